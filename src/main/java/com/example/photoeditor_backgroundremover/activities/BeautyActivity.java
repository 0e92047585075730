/*
 * Loads the photo handed in through setSourceBitmap into a TordaRixView and runs FaceLandmarker on
 * it. When a face is found, the face rectangle, cheek points and eye and lip landmark sets are
 * copied into the view. Picking an effect snapshots the view's sourceCopy into base, and apply
 * then paints base into resultCanvas and draws the effect on top. A colour change re-runs apply on
 * the same base, so colours replace each other rather than piling up. Without a face, picking an
 * effect shows a toast and nothing is drawn. Save hands sourceCopy over through ImageHolder and
 * returns RESULT_OK.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import app.tordarix.TordaRixView;
import app.ui.adapters.BeautyColorAdapter;
import app.ui.adapters.BeautyToolAdapter;
import app.ui.adapters.EyeToolAdapter;
import face.FaceInfo;
import facelandmarks.FaceLandmarker;
import toolmodes.EditEffect;
import utils.ImageHolder;

/**
 * The BEAUTY screen: finds the face in the photo and makes it up through TordaRixView. Each tool
 * prepares its shapes with the view's own methods, paints them into the view's resultCanvas over
 * the picture as it was when the tool was picked, and commits with applyResult.
 */
public class BeautyActivity extends BaseActivity implements BeautyToolAdapter.BeautyToolListener, EyeToolAdapter.EyeToolListener {
    /**
     * Lip colours, as five ARGB values; the colour adapter is built from this array and apply
     * indexes it by the adapter's selectedPosition.
     */
    private static final int[] LIP_COLORS = {0xFFC2185B, 0xFFE53935, 0xFFAD1457, 0xFF8E244D, 0xFFFF7043};
    /**
     * Cheek colours, used the same way when CHEEK_BEAUTY is picked.
     */
    private static final int[] CHEEK_COLORS = {0xFFFF8A80, 0xFFF48FB1, 0xFFFFAB91, 0xFFE57373, 0xFFCE93D8};
    /**
     * Static, so a caller can set it before starting the screen; onCreate reads it with no null
     * check.
     */
    private static Bitmap sourceBitmap;
    public TordaRixView tordaRixView;
    public FaceInfo faceInfo;
    RecyclerView eyeRecycler, colorRecycler;
    BeautyColorAdapter colorAdapter;
    int[] colors;
    /**
     * The effect apply draws; NONE matches no case, so apply only repaints base and commits.
     */
    EditEffect effect = EditEffect.NONE;
    /**
     * Snapshot of sourceCopy taken when an effect is picked; it stays null until then, and while
     * it is null apply returns at once.
     */
    Bitmap base;

    public static void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.activity_beauty);
        // The view is added whether or not a face is found; only the landmark fields below depend
        // on detection.
        tordaRixView = new TordaRixView(this, sourceBitmap);
        ((FrameLayout) findViewById(R.id.frameLayoutBeauty)).addView(tordaRixView);
        // A null result leaves faceInfo null, and onEyeToolSelected checks for that before any
        // drawing.
        FaceLandmarker.Face face = FaceLandmarker.detect(sourceBitmap);
        if (face == null) {
            Toast.makeText(this, R.string.beauty_no_face, Toast.LENGTH_LONG).show();
        } else {
            faceInfo = new FaceInfo(face);
            tordaRixView.faceInfo = faceInfo;
            tordaRixView.faceBounds = faceInfo.getFaceRect();
            tordaRixView.leftCheekLandmarks = faceInfo.getLeftCheekLandmarks();
            tordaRixView.rightCheekLandmarks = faceInfo.getRightCheekLandmarks();
            // Default sets: both eyes plus the outer and inner lip.
            setLandmarks(FaceLandmarker.LEFT_EYE, FaceLandmarker.RIGHT_EYE, FaceLandmarker.OUTER_LIP, FaceLandmarker.INNER_LIP);
        }
        ((RecyclerView) findViewById(R.id.recyclerViewBeautyTools)).setAdapter(new BeautyToolAdapter(this));
        eyeRecycler = findViewById(R.id.recyclerViewEye);
        eyeRecycler.setAdapter(new EyeToolAdapter(this));
        colorRecycler = findViewById(R.id.recyclerViewBeautyColor);
        findViewById(R.id.imageViewCloseBeauty).setOnClickListener(view -> finish());
        findViewById(R.id.textViewSaveBeauty).setOnClickListener(view -> {
            // The view's own sourceCopy bitmap is handed over through ImageHolder; the intent only
            // carries the MESSAGE flag.
            ImageHolder.bitmap = tordaRixView.sourceCopy;
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "done");
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private void setLandmarks(int left, int right, int contour, int inner) {
        tordaRixView.leftLandmarks = faceInfo.getLandmarks(left);
        tordaRixView.rightLandmarks = faceInfo.getLandmarks(right);
        tordaRixView.contourLandmarks = faceInfo.getLandmarks(contour);
        tordaRixView.innerLandmarks = faceInfo.getLandmarks(inner);
    }

    @Override
    public void onToolSelected(EditEffect effectType) {
        // EYE_BEAUTY itself draws nothing; it only shows the eye list, whose picks arrive through
        // onEyeToolSelected.
        eyeRecycler.setVisibility(effectType == EditEffect.EYE_BEAUTY ? View.VISIBLE : View.GONE);
        boolean colored = effectType == EditEffect.LIP_BEAUTY || effectType == EditEffect.CHEEK_BEAUTY;
        colorRecycler.setVisibility(colored ? View.VISIBLE : View.GONE);
        if (colored) {
            colors = effectType == EditEffect.LIP_BEAUTY ? LIP_COLORS : CHEEK_COLORS;
            // A new adapter on each pick, so switching between lips and cheeks starts the colour
            // choice afresh.
            colorAdapter = new BeautyColorAdapter(this, colors, true);
            // The adapter has no listener: a tap shows up as a change of its rows.
            colorAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Repaints from the same base with the newly selected colour.
                    apply();
                }
            });
            colorRecycler.setAdapter(colorAdapter);
        }
        // Every other effect goes straight to drawing.
        if (effectType != EditEffect.EYE_BEAUTY) onEyeToolSelected(effectType);
    }

    @Override
    public void onEyeToolSelected(EditEffect effectType) {
        if (faceInfo == null) {
            Toast.makeText(this, R.string.beauty_no_face, Toast.LENGTH_SHORT).show();
            return;
        }
        effect = effectType;
        // ARGB_8888 and immutable, since base is only read from.
        base = tordaRixView.sourceCopy.copy(Bitmap.Config.ARGB_8888, false);
        apply();
    }

    private void apply() {
        if (base == null) return;
        TordaRixView v = tordaRixView;
        // Painting base first wipes the previous attempt from resultCanvas.
        v.resultCanvas.drawBitmap(base, 0, 0, null);
        // Reset before every effect, because EYES_DARK and FACE_BEAUTY swap in other sets and the
        // last run may have left them in place.
        setLandmarks(FaceLandmarker.LEFT_EYE, FaceLandmarker.RIGHT_EYE, FaceLandmarker.OUTER_LIP, FaceLandmarker.INNER_LIP);
        switch (effect) {
            case EYES_COLOR:
                // prepareTordaRix fills the centres, lens rectangles and buffers that drawLens
                // reads, one set per eye.
                v.prepareTordaRix();
                drawLens(v.leftEyePath, v.leftCenter, v.leftLensRect, v.leftLensBitmap);
                drawLens(v.rightEyePath, v.rightCenter, v.rightLensRect, v.rightLensBitmap);
                break;
            case EYES_BRIGHTEN:
                v.prepareEyes();
                Paint bright = new Paint(v.xferPaint);
                // Each channel is multiplied by 0xFF/0xFF, which leaves it unchanged, and then
                // 0x30 is added: a channel at 100 becomes 148, capped at 255. The paint is copied
                // from xferPaint, so its other settings carry over.
                bright.setColorFilter(new LightingColorFilter(0xFFFFFF, 0x303030));
                cutOut(v.leftEyePath, v.leftEyePaddedRect, bright);
                cutOut(v.rightEyePath, v.rightEyePaddedRect, bright);
                break;
            case EYES_DARK:
                // The under-eye sets replace the eye sets for prepareUnderEyes.
                setLandmarks(FaceLandmarker.LEFT_UNDER_EYE, FaceLandmarker.RIGHT_UNDER_EYE, FaceLandmarker.OUTER_LIP, FaceLandmarker.INNER_LIP);
                v.prepareUnderEyes();
                Paint soft = new Paint();
                // 160 of 255, so about 63% of the under-eye patch shows over base.
                soft.setAlpha(160);
                v.resultCanvas.drawBitmap(v.leftUnderEyeBitmap, v.leftUnderEyeRect.left, v.leftUnderEyeRect.top, soft);
                v.resultCanvas.drawBitmap(v.rightUnderEyeBitmap, v.rightUnderEyeRect.left, v.rightUnderEyeRect.top, soft);
                break;
            case EYES_ENLARGE:
                // prepareBounds fills leftBounds and rightBounds for enlarge.
                v.prepareBounds();
                enlarge(v.leftBounds);
                enlarge(v.rightBounds);
                break;
            case LIP_BEAUTY:
                // Colour at the adapter's selected index; alpha 120 applies to the whole contour
                // bitmap.
                drawContour(colors[colorAdapter.selectedPosition], 120);
                break;
            case FACE_BEAUTY:
                // The face outline and inner face replace the lip sets, so drawContour tints the
                // band between them instead of the lips.
                setLandmarks(FaceLandmarker.LEFT_EYE, FaceLandmarker.RIGHT_EYE, FaceLandmarker.FACE, FaceLandmarker.INNER_FACE);
                drawContour(0xFF8D5524, 70);
                break;
            case WHITEN_BEAUTY:
                v.prepareWhitening();
                v.maskPaint.setColor(Color.WHITE);
                // Coordinates are local to the overlay, which is placed at faceBounds' top-left
                // corner below.
                v.overlayCanvas.drawRect(0, 0, v.faceBounds.width(), v.faceBounds.height(), v.maskPaint);
                Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // Clears the eyes and lips out of the white layer so they are not whitened.
                for (Path path : new Path[]{v.leftEyeCutoutPath, v.rightEyeCutoutPath, v.lipCutoutPath}) {
                    v.overlayCanvas.drawPath(path, clear);
                }
                // Soft corners, so no edge shows on the skin.
                clear.setMaskFilter(new BlurMaskFilter(v.faceBounds.width() / 16f, BlurMaskFilter.Blur.NORMAL));
                for (Path path : new Path[]{v.cornerPath1, v.cornerPath2, v.cornerPath3, v.cornerPath4}) {
                    v.overlayCanvas.drawPath(path, clear);
                }
                // 70 of 255 keeps the white layer faint, about 27%.
                v.overlayPaint.setAlpha(70);
                v.resultCanvas.drawBitmap(v.overlayBitmap, v.faceBounds.left, v.faceBounds.top, v.overlayPaint);
                break;
            case CHEEK_BEAUTY:
                v.prepareBlush(4);
                // Each cheek is painted into its own buffer, and the buffer is placed at its
                // rectangle on the result.
                v.blurPaint.setColor(colors[colorAdapter.selectedPosition]);
                v.leftBlushCanvas.drawPath(v.leftBlushPath, v.blurPaint);
                v.rightBlushCanvas.drawPath(v.rightBlushPath, v.blurPaint);
                v.blushPaint.setAlpha(110);
                v.resultCanvas.drawBitmap(v.leftBlushBitmap, v.leftBlushRect.left, v.leftBlushRect.top, v.blushPaint);
                v.resultCanvas.drawBitmap(v.rightBlushBitmap, v.rightBlushRect.left, v.rightBlushRect.top, v.blushPaint);
                break;
        }
        // Reached from every case, NONE included.
        v.applyResult();
        v.invalidate();
    }

    // The lens artwork inside its round mask, centred on the eye and clipped to the eye outline.
    private void drawLens(Path eye, Point center, Rect crop, Bitmap buffer) {
        TordaRixView v = tordaRixView;
        Canvas canvas = new Canvas(buffer);
        // Top-left of the lens inside the buffer: with centre (300,200), crop at (260,170) and
        // lensSize 40, this gives (20,10).
        float x = center.x - crop.left - v.lensSize / 2f, y = center.y - crop.top - v.lensSize / 2f;
        canvas.drawBitmap(v.maskBitmap, x, y, null);
        Paint lens = new Paint();
        // SRC_IN keeps the artwork only where the mask just drawn is opaque.
        lens.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(v.tordaRixBitmap, x, y, lens);
        // save and restore keep the eye clip from limiting later drawing on resultCanvas.
        v.resultCanvas.save();
        v.resultCanvas.clipPath(eye);
        v.resultCanvas.drawBitmap(buffer, crop.left, crop.top, null);
        v.resultCanvas.restore();
    }

    // The picture inside a part's outline (local to rect), drawn back through paint.
    private void cutOut(Path part, Rect rect, Paint paint) {
        TordaRixView v = tordaRixView;
        // A fresh bitmap the size of rect on each call; tempCanvas is redirected to it.
        Bitmap cut = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        v.tempCanvas.setBitmap(cut);
        v.tempCanvas.drawPath(part, v.basePaint);
        // Shifting by -rect.left and -rect.top puts the rect's area of base at (0,0): for a rect
        // at (120,80), base pixel (120,80) lands at the origin.
        v.tempCanvas.drawBitmap(base, -rect.left, -rect.top, paint);
        v.resultCanvas.drawBitmap(cut, rect.left, rect.top, null);
    }

    // Magnifies the middle of an oval around the part into the whole oval.
    private void enlarge(Rect bounds) {
        Rect dst = new Rect(bounds);
        // Grows the box by half the part's height on every side: bounds of 60x30 become 90x60.
        dst.inset(-bounds.height() / 2, -bounds.height() / 2);
        Rect src = new Rect(dst);
        // Shrinks the source by an eighth of dst on each side: 90x60 is inset by (11,7) to 68x46,
        // and drawing that into 90x60 magnifies it about 1.3 times.
        src.inset(dst.width() / 8, dst.height() / 8);
        Path oval = new Path();
        oval.addOval(new RectF(dst), Path.Direction.CW);
        Canvas canvas = tordaRixView.resultCanvas;
        canvas.save();
        // The oval clip hides the corners of the magnified rectangle.
        canvas.clipPath(oval);
        canvas.drawBitmap(base, src, dst, tordaRixView.bitmapPaint);
        canvas.restore();
    }

    // Fills the outer outline (contourLandmarks) less the inner one (innerLandmarks) with a soft edge.
    private void drawContour(int color, int alpha) {
        TordaRixView v = tordaRixView;
        // prepareContour works from the current contour and inner landmark sets, so those must be
        // set before this call.
        v.prepareContour();
        v.contourFillPaint.setColor(color);
        v.contourCanvas.drawPath(v.contourPath, v.contourFillPaint);
        v.contourCanvas.drawPath(v.innerContourPath, v.clearPaint);
        v.contourPaint.setAlpha(alpha);
        // Alpha is applied to the whole bitmap as it is drawn.
        v.resultCanvas.drawBitmap(v.contourBitmap, v.contourRect.left, v.contourRect.top, v.contourPaint);
    }
}
