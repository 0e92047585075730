/*
 * Keeps strokes as paths paired with the paints fixed when each stroke starts, and replays them
 * into an offscreen layer both on screen and when baking into a photo. Touch events grow the last
 * stroke; undo and redo move strokes between two lists, and any new stroke empties the redo list.
 * The listener, set by PhotoEditor, hears of stroke start, finish and undo.
 */
package photoedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The stroke layer over the photo. A finger draws strokes in paint mode (1), neon mode (2: a wide
 * soft glow under a light core) or as the eraser, which clears earlier strokes where it passes.
 * Undo and redo take and give back whole strokes.
 */
public class BrushDrawingView extends View {
    /**
     * Drawn in order, so a later eraser stroke clears only strokes before it.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Redo stack, with the last undone stroke on top.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private boolean drawingEnabled;
    private boolean erasing;
    private int brushMode = 1;
    private float brushSize = 25f;
    private float eraserSize = 50f;
    // The palette's first colour, which the paint panel marks as picked when it opens.
    private int brushColor = Color.WHITE;
    /**
     * Package-private so PhotoEditor can assign it; it may stay null, and each call site checks.
     */
    PhotoEditorListener listener;

    public BrushDrawingView(Context context) {
        super(context);
    }

    public void setBrushDrawingMode(boolean enabled) {
        drawingEnabled = enabled;
    }

    public void setBrushMode(int mode) {
        brushMode = mode;
        // Picking a mode leaves eraser mode.
        erasing = false;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setBrushColor(int color) {
        brushColor = color;
    }

    public void setEraserSize(float size) {
        eraserSize = size;
    }

    /**
     * Also turns drawing on, so the eraser works without a separate setBrushDrawingMode(true).
     */
    public void brushEraser() {
        drawingEnabled = true;
        erasing = true;
    }

    public boolean undo() {
        if (strokes.isEmpty()) return false;
        undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
        // Reports how many strokes remain; redo and clearAll send no event.
        if (listener != null) listener.onRemoveViewListener(ViewType.BRUSH_DRAWING, strokes.size());
        return true;
    }

    public boolean redo() {
        if (undone.isEmpty()) return false;
        strokes.add(undone.remove(undone.size() - 1));
        invalidate();
        return true;
    }

    public void clearAll() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    /** A new bitmap: the photo with the strokes drawn on it, moved from view to photo coordinates. */
    public Bitmap drawOnBitmap(Bitmap photo) {
        Bitmap layer = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        // Fit-and-centre placement: a 1080x1080 view and a 2000x1000 photo give scale 0.54 and a
        // 1080x540 rect 270 px down; the matrix maps that rect back onto the full photo.
        float scale = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
        RectF shown = new RectF(0, 0, photo.getWidth() * scale, photo.getHeight() * scale);
        shown.offset((getWidth() - shown.width()) / 2, (getHeight() - shown.height()) / 2);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(shown, new RectF(0, 0, photo.getWidth(), photo.getHeight()), Matrix.ScaleToFit.FILL);
        canvas.concat(matrix);
        // Drawn on a blank layer first, so eraser strokes clear only stroke pixels before the
        // layer goes over the photo copy.
        drawStrokes(canvas);
        Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(layer, 0, 0, null);
        return out;
    }

    private void drawStrokes(Canvas canvas) {
        // Each stroke is drawn once per paint in list order, so a neon core lands on top of its
        // glow.
        for (Stroke stroke : strokes) {
            for (Paint paint : stroke.paints) canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A layer of its own, so the eraser clears strokes and not the photo below.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawStrokes(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach views below while drawing is off.
        if (!drawingEnabled) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Stroke stroke = new Stroke();
                stroke.path.moveTo(x, y);
                // A zero-length segment, so a tap with round caps leaves a dot.
                stroke.path.lineTo(x, y);
                strokes.add(stroke);
                // A new stroke drops the redo stack.
                undone.clear();
                if (listener != null) listener.onStartViewChangeListener(ViewType.BRUSH_DRAWING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Relies on ACTION_DOWN having added the stroke being grown.
                strokes.get(strokes.size() - 1).path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopViewChangeListener(ViewType.BRUSH_DRAWING);
                    listener.onAddViewListener(ViewType.BRUSH_DRAWING, strokes.size());
                }
                break;
        }
        invalidate();
        // Consumes every event while drawing is on, so the whole gesture comes here.
        return true;
    }

    private Paint paint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    /**
     * Reads the outer fields when created, so later size, colour or mode changes leave existing
     * strokes as drawn.
     */
    private class Stroke {
        final Path path = new Path();
        final List<Paint> paints = new ArrayList<>();

        Stroke() {
            if (erasing) {
                Paint clear = paint(Color.TRANSPARENT, eraserSize);
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paints.add(clear);
            } else if (brushMode == 2) {
                Paint glow = paint(brushColor, brushSize);
                glow.setMaskFilter(new BlurMaskFilter(brushSize / 2, BlurMaskFilter.Blur.NORMAL));
                paints.add(glow);
                // The core: the colour two thirds of the way to white.
                int core = Color.rgb((Color.red(brushColor) + 510) / 3, (Color.green(brushColor) + 510) / 3,
                        (Color.blue(brushColor) + 510) / 3);
                paints.add(paint(core, brushSize / 3));
            } else {
                paints.add(paint(brushColor, brushSize));
            }
        }
    }
}
