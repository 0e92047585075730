/*
 * Holds two ARGB_8888 copies of the image given to setImageBitmap. original is immutable and
 * serves as the restore source; bitmap is mutable, is displayed, and receives every edit. Each
 * touch is mapped through the inverse image matrix into bitmap pixels. ACTION_DOWN pushes a
 * snapshot onto the undo stack, then the current mode draws on move or on release. Undo and redo
 * swap whole bitmaps between the two stacks and report the stack state to the UndoRedoListener.
 * When an ActionListener is set, each finished stroke is numbered by actionId.
 */
package eraser;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Edits a copy of the image by touch. Modes: 0 zoom (no touch), 1 erase along the stroke, 2 auto
 * (erase every colour near the touched one), 3 extract (lasso: keep inside or outside), 4 restore
 * from the original along the stroke. The stroke point sits offset pixels above the finger.
 */
public class EraserView extends AppCompatImageView {

    public interface UndoRedoListener {
        void onUndoStateChanged(boolean enabled, int actionId);

        void onRedoStateChanged(boolean enabled, int actionId);
    }

    public interface ActionListener {
        void onAction(int actionId);

        // 0 when a stroke starts, 1 when it ends.
        void onActionStateChanged(int state);
    }

    /**
     * At most ten snapshots are kept; pushing an eleventh drops the oldest.
     */
    private static final int MAX_UNDO = 10;

    public ProgressDialog progressDialog;
    private Bitmap bitmap, original;
    /**
     * The last element of each list is the most recent. The top of undoStack is the state from
     * before the latest stroke.
     */
    private final ArrayList<Bitmap> undoStack = new ArrayList<>();
    private final ArrayList<Bitmap> redoStack = new ArrayList<>();
    private final Path path = new Path();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] point = new float[2];
    /**
     * radius is in bitmap pixels, since both stroke and onDraw work in bitmap coordinates.
     * threshold is compared with the sum of the red, green and blue differences, which ranges from
     * 0 to 765.
     */
    private int mode, radius = 20, offset, threshold = 30, autoX, autoY, actionId;
    private boolean touchEnabled = true, insideCut = true, touching, autoLast;
    private UndoRedoListener undoRedoListener;
    private ActionListener actionListener;

    public EraserView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
        linePaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap image) {
        // Both are new copies, so strokes never draw on the caller's bitmap.
        original = image.copy(Bitmap.Config.ARGB_8888, false);
        show(image.copy(Bitmap.Config.ARGB_8888, true));
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setInsideCut(boolean insideCut) {
        this.insideCut = insideCut;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        undoRedoListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /** The edited image, or null when nothing has been changed. */
    public Bitmap getFinalBitmap() {
        // Returns a copy, so later strokes do not change the bitmap handed out.
        return undoStack.isEmpty() ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Runs the last auto erase again with the current threshold. */
    public void applyThreshold() {
        // autoLast is true only when the last finished stroke was an auto erase and no undo or
        // redo followed. The top snapshot is then the state from before that erase, so running it
        // again replaces that erase's result rather than erasing on top of it.
        if (autoLast) {
            autoErase(undoStack.get(undoStack.size() - 1));
        }
    }

    public void undo() {
        move(undoStack, redoStack);
    }

    public void redo() {
        move(redoStack, undoStack);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so this view receives no further events of
        // that gesture.
        if (!touchEnabled || mode == 0 || bitmap == null) {
            return false;
        }
        // The offset is subtracted in view pixels before the inverse mapping. If the image matrix
        // is a plain scale of 2, a touch at (300, 500) with offset 100 maps to bitmap point (150,
        // 200).
        point = new float[]{event.getX(), event.getY() - offset};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The snapshot is taken before anything is drawn, so undo returns to the state
                // before the stroke; saving also clears the redo stack.
                saveState();
                path.reset();
                path.moveTo(point[0], point[1]);
                if (actionListener != null) actionListener.onActionStateChanged(0);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(point[0], point[1]);
                // Erase and restore redraw the whole path from the stroke's start on every move
                // and on release.
                if (mode == 1 || mode == 4) stroke();
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) break;
                touching = false;
                // Auto erase and cut act only once, on release: auto erase uses the last stroke
                // point, and cut uses the path drawn so far.
                if (mode == 2) {
                    autoX = (int) point[0];
                    autoY = (int) point[1];
                    // Erases from the snapshot taken at ACTION_DOWN, so the stroke's own changes
                    // are discarded first.
                    autoErase(undoStack.get(undoStack.size() - 1));
                } else if (mode == 3) {
                    cut();
                }
                // Records whether applyThreshold may repeat this stroke's erase.
                autoLast = mode == 2;
                if (actionListener != null) {
                    actionListener.onActionStateChanged(1);
                    actionListener.onAction(++actionId);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While a finger is down, draws the lasso in mode 3 or a brush-radius circle at the stroke
        // point otherwise. The concat puts both in the same bitmap coordinates as point and path.
        if (touching) {
            canvas.concat(getImageMatrix());
            if (mode == 3) canvas.drawPath(path, linePaint);
            else canvas.drawCircle(point[0], point[1], radius, linePaint);
        }
    }

    private void stroke() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        // The width is twice the radius, so the painted band matches the circle drawn in onDraw.
        paint.setStrokeWidth(radius * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        if (mode == 4) {
            // Restore paints the original's pixels at the same coordinates. SRC replaces the
            // target pixels outright, including their alpha, so erased areas become opaque again.
            paint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        new Canvas(bitmap).drawPath(path, paint);
    }

    // Inside cut keeps what the lasso encloses; outside cut erases it.
    private void cut() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // INVERSE_WINDING fills everything outside the closed lasso, so CLEAR erases the outside
        // and keeps the inside. WINDING erases the inside instead.
        path.close();
        path.setFillType(insideCut ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
        new Canvas(bitmap).drawPath(path, paint);
        path.setFillType(Path.FillType.WINDING);
    }

    // Erases, starting again from the given state, every pixel whose colour is within the
    // threshold of the touched pixel's colour.
    private void autoErase(Bitmap from) {
        // Pixels come from the snapshot, and alpha is ignored in the comparison. With threshold 30
        // and target (200,100,50), a pixel (210,95,60) has distance 10+5+10 = 25 and is cleared.
        int w = from.getWidth(), h = from.getHeight();
        int[] pixels = new int[w * h];
        from.getPixels(pixels, 0, w, 0, 0, w, h);
        // If the touch lands outside the bitmap, nothing is cleared, but the bitmap is still reset
        // to the snapshot below.
        if (autoX >= 0 && autoY >= 0 && autoX < w && autoY < h) {
            int target = pixels[autoY * w + autoX];
            for (int i = 0; i < pixels.length; i++) {
                if (Math.abs((pixels[i] >> 16 & 0xFF) - (target >> 16 & 0xFF)) + Math.abs((pixels[i] >> 8 & 0xFF) - (target >> 8 & 0xFF))
                        + Math.abs((pixels[i] & 0xFF) - (target & 0xFF)) <= threshold) {
                    pixels[i] = 0;
                }
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        invalidate();
    }

    private void saveState() {
        undoStack.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        // Trims from the front, so the oldest state is the one lost.
        if (undoStack.size() > MAX_UNDO) undoStack.remove(0);
        // A new edit makes the redone branch unreachable, so redo is emptied.
        redoStack.clear();
        notifyUndoRedo();
    }

    private void move(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) return;
        // The displayed bitmap itself goes onto the other stack, and the popped snapshot becomes
        // the bitmap that is edited. This works because snapshots are taken as mutable copies.
        to.add(bitmap);
        show(from.remove(from.size() - 1));
        // Cleared so that applyThreshold cannot rerun an erase from a snapshot that no longer
        // comes before the shown state.
        autoLast = false;
        notifyUndoRedo();
    }

    private void show(Bitmap image) {
        bitmap = image;
        super.setImageBitmap(bitmap);
    }

    private void notifyUndoRedo() {
        if (undoRedoListener != null) {
            // Both states are reported with the number of the last finished action.
            undoRedoListener.onUndoStateChanged(!undoStack.isEmpty(), actionId);
            undoRedoListener.onRedoStateChanged(!redoStack.isEmpty(), actionId);
        }
    }
}
