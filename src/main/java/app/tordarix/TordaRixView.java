/*
 * A custom View that keeps mutable copies of one photo and shows one of them scaled to fit and
 * centred. Callers fill the public landmark lists and then call the prepare methods. Each of those
 * methods turns landmarks into paths, rectangles, pixel arrays and bitmaps, usually shifted into
 * the local frame of a rectangle, and raises a ready flag. Edits are kept in resultBitmap;
 * applyResult copies them onto sourceCopy, which onDraw paints and saveImage writes as a PNG.
 * viewMatrix maps bitmap coordinates to view coordinates and is rebuilt on every size change.
 * onDraw paints marker spots over the image and, for each lens spot, a loupe that magnifies
 * resultBitmap.
 */
package app.tordarix;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import constants.SaveNames;
import face.FaceInfo;
import util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class TordaRixView extends View {
    /**
     * The mutable copy that onDraw paints through viewMatrix, that applyResult overwrites with
     * resultBitmap through sourceCanvas, and that saveImage compresses to disk.
     */
    public Bitmap sourceCopy;
    public Bitmap contourBitmap, leftBlushBitmap;
    public Bitmap leftUnderEyeBitmap, rightUnderEyeBitmap;
    public Bitmap leftLensBitmap, rightLensBitmap;
    public Bitmap overlayBitmap;
    public Bitmap tordaRixBitmap, maskBitmap;
    public Canvas sourceCanvas, contourCanvas;
    public Canvas leftBlushCanvas, rightBlushCanvas;
    public Canvas spareCanvas, overlayCanvas;
    public int spareValue;
    Path maskOutlinePath;
    public FaceInfo faceInfo;
    private Paint outlinePaint;
    public Paint shadowPaint;

    private Paint dotPaint;
    private HashSet<Spot> lensSpots, markerSpots;

    /**
     * workBitmap is the copy the prepare methods measure against: it supplies bounds, average
     * colours and pixel reads. resultBitmap holds the edited image that applyResult commits and
     * that the loupe in drawLens magnifies.
     */
    public Bitmap rightBlushBitmap, workBitmap, resultBitmap;
    public Canvas resultCanvas;
    public Paint contourPaint;
    /**
     * Maps bitmap coordinates to view coordinates. In this file it is assigned only in fitMatrix,
     * so onDraw and drawLens depend on a size change having happened first.
     */
    public Matrix viewMatrix;
    public Path leftEyeCutoutPath, rightEyeCutoutPath, lipCutoutPath;
    public Path cornerPath1, cornerPath2, cornerPath3, cornerPath4;
    public Path leftUnderEyePath, leftEyePath, rightBlushPath;
    public Path rightEyePath;
    public Path leftBlushPath;
    public Path rightUnderEyePath;
    public Path contourPath;
    public Path innerContourPath;
    public Rect leftUnderEyeRect, rightUnderEyeRect, leftBlushRect;
    public Rect rightBlushRect;
    public Rect contourRect;
    public Rect leftEyePaddedRect, rightEyePaddedRect;

    public Paint basePaint, xferPaint, blushPaint;
    public Paint maskPaint, overlayPaint;
    public Paint blurPaint;
    public Paint bitmapPaint = new Paint();
    public Paint clearPaint, contourFillPaint;
    /**
     * maskPixels holds the scaled lens mask row by row, so it has lensSize × lensSize entries.
     * contourPixels covers contourRect of workBitmap, with a stride of contourRect.width().
     */
    public int[] maskPixels, contourPixels, maskPixelsCache;
    public int[] leftPixels, rightPixels;
    public Point leftCenter, rightCenter;

    /**
     * Half the side of the square loupe source, measured in view pixels before drawLens maps it
     * into the bitmap.
     */
    private int lensRadius;
    /**
     * Side length, in bitmap pixels, of the square lens images; prepareTordaRix fixes it on its
     * first successful call.
     */
    public int lensSize;

    public Rect faceBounds, leftBounds, rightBounds;
    public Rect leftLensRect, rightLensRect;
    private Rect leftEyeRect, rightEyeRect;
    /**
     * Scratch rectangles that every drawLens call overwrites. lensRect is the source square in
     * view space and mappedRect is its image in bitmap space.
     */
    private RectF lensRect, mappedRect;
    private Rect lensBounds, lensSourceRect;
    private Rect lensHitRect;

    private Matrix inverseMatrix;

    public List<Landmark> leftLandmarks;
    public List<Landmark> rightLandmarks;
    private List<Landmark> boundsLandmarks;
    public List<Landmark> leftCheekLandmarks;
    public List<Landmark> rightCheekLandmarks;
    public List<Landmark> innerLandmarks;
    public List<Landmark> contourLandmarks;

    private Context context;
    private Bitmap sourceBitmap;
    private File savedFile;

    public enum Tool {
        NONE, APPLY, CANCEL
    }

    private String saveFileName = "";
    /**
     * Stays true until prepareTordaRix has sized the lens once, so later calls keep the first
     * lensSize.
     */
    public boolean firstDraw = true;
    /**
     * Each flag is raised by its prepare method once that method's outputs exist. Nothing in this
     * file sets any of them back to false.
     */
    public boolean whiteningReady = false;
    public boolean rightBlushReady = false;
    public boolean eyesReady = false;
    public boolean boundsReady = false;
    public boolean lensReady = false;
    public boolean contourReady = false;
    public boolean rightDone;
    public boolean leftDone;

    /**
     * Remembers which of the two loupe target rectangles the previous drawLens call used, so the
     * loupe does not flicker between them.
     */
    private EditState lensState = new EditState();
    public Canvas tempCanvas = new Canvas();

    public TordaRixView(Context context, Bitmap bitmapOriginal) {
        super(context);
        this.context = context;
        this.sourceBitmap = bitmapOriginal;
        // Filtering smooths the bitmap when it is scaled, both by viewMatrix in onDraw and by the
        // source-to-target stretch in drawLens.
        bitmapPaint.setFilterBitmap(true);
        basePaint = new Paint();
        xferPaint = new Paint();
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1.0F);
        outlinePaint.setColor(Color.BLACK);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0x7FFF7F50);
        shadowPaint.setStyle(Paint.Style.FILL);
        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStrokeWidth(3);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);

        leftLandmarks = new ArrayList<>();
        rightLandmarks = new ArrayList<>();
        boundsLandmarks = new ArrayList<>();
        leftCheekLandmarks = new ArrayList<>();
        rightCheekLandmarks = new ArrayList<>();
        innerLandmarks = new ArrayList<>();
        contourLandmarks = new ArrayList<>();
        leftDone = false;
        rightDone = false;

        // Bitmap.copy returns a new bitmap, so these are three independent mutable ARGB_8888
        // images and edits to one never reach the others. sourceBitmap itself is kept for its
        // dimensions and for prepareBounds.
        sourceCopy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        sourceCanvas = new Canvas(sourceCopy);
        workBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultCanvas = new Canvas(resultBitmap);
    }

    /**
     * Picks which target rectangle the loupe uses, builds a square of side 2 × lensRadius around
     * the touch in view space, maps it into the bitmap, and stretches that part of resultBitmap
     * into the target.
     */
    private void drawLens(Canvas canvas, int x, int y) {
        // The loupe moves out of the finger's way. If the touch enters the rectangle in use
        // (lensHitRect when leftHit, lensBounds when rightHit), the other one is chosen. Otherwise
        // the previous choice stays. When neither flag is set yet, leftHit is chosen.
        if (lensHitRect.contains(x, y) && lensState.leftHit) {
            lensState.leftHit = false;
            lensState.rightHit = true;
        } else if (lensBounds.contains(x, y) && lensState.rightHit) {
            lensState.leftHit = true;
            lensState.rightHit = false;
        } else if (!lensState.leftHit && lensState.rightHit) {
            lensState.leftHit = false;
            lensState.rightHit = true;
        } else {
            lensState.leftHit = true;
            lensState.rightHit = false;
        }

        // The left and top edges are clamped at 0, so a touch at x = 30 with radius 100 gives left
        // = 0 instead of -70. The square keeps its full size and extends to the right and down.
        int radius = lensRadius;
        int left;
        if (x < radius) {
            left = 0;
        } else {
            left = x - radius;
        }

        int top;
        if (y < radius) {
            top = 0;
        } else {
            top = y - radius;
        }

        int size = radius * 2;
        lensRect.left = left;
        lensRect.top = top;
        lensRect.right = left + size;
        lensRect.bottom = size + top;
        // The inverse matrix turns view pixels into bitmap pixels. With a fit scale of 0.5, a
        // 200-pixel view square covers 400 bitmap pixels.
        viewMatrix.invert(inverseMatrix);
        inverseMatrix.mapRect(mappedRect, lensRect);
        // Each overflow shifts the whole rectangle back inside the bitmap without shrinking it.
        // For example, if a 1000-wide bitmap gets a mapped right edge of 1080, both edges move
        // left by 80. A source region larger than the bitmap would still stick out on the opposite
        // side.
        if (mappedRect.left < 0.0F) {
            mappedRect.right -= mappedRect.left;
            mappedRect.left = 0.0F;
        }

        if (mappedRect.top < 0.0F) {
            mappedRect.bottom -= mappedRect.top;
            mappedRect.top = 0.0F;
        }

        if (mappedRect.right > sourceBitmap.getWidth()) {
            mappedRect.left -= mappedRect.right - sourceBitmap.getWidth();
            mappedRect.right = sourceBitmap.getWidth();
        }

        if (mappedRect.bottom > sourceBitmap.getHeight()) {
            mappedRect.top -= mappedRect.bottom - sourceBitmap.getHeight();
            mappedRect.bottom = sourceBitmap.getHeight();
        }

        // Rounds to whole pixels, because drawBitmap takes an integer source Rect.
        mappedRect.round(lensSourceRect);
        // leftHit selects lensHitRect as the target and rightHit selects lensBounds, matching the
        // hit tests above.
        if (lensState.leftHit) {
            canvas.drawBitmap(resultBitmap, lensSourceRect, lensHitRect, bitmapPaint);
        } else {
            canvas.drawBitmap(resultBitmap, lensSourceRect, lensBounds, bitmapPaint);
        }
    }

    /**
     * Computes a bounding rectangle for each eye's landmarks, together with boundsLandmarks,
     * against the source bitmap's size, and marks the bounds as ready.
     */
    public void prepareBounds() {
        leftBounds = PathUtils.getLandmarkBounds(leftLandmarks, boundsLandmarks, sourceBitmap);
        rightBounds = PathUtils.getLandmarkBounds(rightLandmarks, boundsLandmarks, sourceBitmap);
        boundsReady = true;
    }

    /**
     * Asks the media scanner to index the path. Its completion callback does nothing, and any
     * exception from starting the scan is only logged.
     */
    private void scanMedia(Context context, String path) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue scanning gallery.");
        }
    }

    /**
     * Fits the whole bitmap inside the view at uniform scale and centres it. For a 1080×1920 view
     * and a 2000×3000 bitmap, the scales are 0.54 and 0.64, so 0.54 is used. The scaled height is
     * 1620, which gives a vertical offset of 150 and a horizontal offset of 0. Zero-sized layouts
     * leave the matrix unchanged.
     */
    private void fitMatrix(int width, int height) {
        if (width > 0 && height > 0) {
            float minScale = Math.min((float) width / this.sourceBitmap.getWidth(), (float) height / this.sourceBitmap.getHeight());
            this.viewMatrix = new Matrix();
            this.viewMatrix.reset();
            this.viewMatrix.postScale(minScale, minScale);
            this.viewMatrix.postTranslate((width - this.sourceBitmap.getWidth() * minScale) / 2.0F, (height - this.sourceBitmap.getHeight() * minScale) / 2.0F);
            invalidate();
        }
    }

    /**
     * eyesReady is set before the landmark check, so it is true even when no path was built. The
     * right outline is built only when a left one exists. Each smoothed path gets 5 pixels of
     * padding and is moved into the local coordinates of its rectangle.
     */
    public void prepareEyes() {
        eyesReady = true;
        // With SRC_IN, anything drawn with xferPaint keeps its colour only where the destination
        // already has alpha, so a shape painted with basePaint acts as a stencil.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        basePaint.setColor(Color.WHITE);
        basePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        basePaint.setAntiAlias(true);

        if (this.leftLandmarks != null && this.leftLandmarks.size() != 0) {
            this.leftEyePath = PathUtils.createPath(Landmark.smooth(this.leftLandmarks, 2, 20, false));
            this.leftEyePaddedRect = PathUtils.getPaddedBounds(this.leftEyePath, this.workBitmap, 5);
            // The path is moved so that the top-left corner of its padded rectangle becomes (0,0),
            // ready to draw into a bitmap of that rectangle's size.
            this.leftEyePath.offset(-this.leftEyePaddedRect.left, -this.leftEyePaddedRect.top);

            if (this.rightLandmarks != null && this.rightLandmarks.size() != 0) {
                this.rightEyePath = PathUtils.createPath(Landmark.smooth(this.rightLandmarks, 2, 20, false));
                this.rightEyePaddedRect = PathUtils.getPaddedBounds(this.rightEyePath, this.workBitmap, 5);
                this.rightEyePath.offset(-this.rightEyePaddedRect.left, -this.rightEyePaddedRect.top);
            }
        }
    }

    public void prepareUnderEyes() {
        // This flag is raised on entry, before any landmark check, so it is true even when no
        // under-eye shape is built.
        rightDone = true;
        this.xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (this.leftLandmarks != null && this.leftLandmarks.size() != 0) {
            this.leftUnderEyePath = PathUtils.createCurvePath(Landmark.smoothPoints(this.leftLandmarks, 2, 20));
            this.leftUnderEyeRect = PathUtils.getBounds(this.leftUnderEyePath, this.workBitmap);
            if (this.rightLandmarks != null && this.rightLandmarks.size() != 0) {
                this.rightUnderEyePath = PathUtils.createCurvePath(Landmark.smoothPoints(this.rightLandmarks, 2, 20));
                this.rightUnderEyeRect = PathUtils.getBounds(this.rightUnderEyePath, this.workBitmap);
                // Each side is filled with the mean colour of its own bounding rectangle in
                // workBitmap, so the two sides can differ in tint.
                this.basePaint.setColor(PathUtils.getAverageColor(this.workBitmap, this.leftUnderEyeRect));
                this.leftUnderEyeBitmap = Bitmap.createBitmap(this.leftUnderEyeRect.width(), this.leftUnderEyeRect.height(), Bitmap.Config.ARGB_8888);
                PathUtils.fillPathBitmap(this.tempCanvas, this.leftUnderEyePath, this.leftUnderEyeRect, this.workBitmap, this.leftUnderEyeBitmap, this.basePaint);
                this.basePaint.setColor(PathUtils.getAverageColor(this.workBitmap, this.rightUnderEyeRect));
                this.rightUnderEyeBitmap = Bitmap.createBitmap(this.rightUnderEyeRect.width(), this.rightUnderEyeRect.height(), Bitmap.Config.ARGB_8888);
                PathUtils.fillPathBitmap(this.tempCanvas, this.rightUnderEyePath, this.rightUnderEyeRect, this.workBitmap, this.rightUnderEyeBitmap, this.basePaint);
                // fillPathBitmap receives both paths while they are still in bitmap coordinates.
                // Only after that are they moved into their rectangles' local frames, so moving
                // these offsets earlier would hand it shifted paths.
                this.leftUnderEyePath.offset(-this.leftUnderEyeRect.left, -this.leftUnderEyeRect.top);
                this.rightUnderEyePath.offset(-this.rightUnderEyeRect.left, -this.rightUnderEyeRect.top);
            }
        }
    }

    /**
     * Builds the cheek blush shapes for both sides. type 3 and 4 use every landmark, 2 drops the
     * first, and 1 drops the first and last; only these four values build a new path. Nothing
     * changes unless both leftCheekLandmarks and rightCheekLandmarks are non-empty.
     */
    public void prepareBlush(int type) {
        Log.e("BlushInit", "===========()");
        // The default blur is 50 pixels; with a face rectangle it is one twelfth of the face
        // width, so a 600-pixel-wide face also gives 50. Integer division rounds down, so faces
        // narrower than 12 pixels give 0.
        int blushRadius = 50;
        if (faceInfo != null)
            blushRadius = faceInfo.getFaceRect().width() / 12;
        if (leftCheekLandmarks == null || leftCheekLandmarks.size() == 0)
            return;
        if (rightCheekLandmarks == null || rightCheekLandmarks.size() == 0)
            return;

        // Working copies, so the removals below never shorten the caller's landmark lists.
        List<Landmark> leftCheekPoints = new ArrayList<>();
        leftCheekPoints.addAll(leftCheekLandmarks);

        List<Landmark> rightCheekPoints = new ArrayList<>();
        rightCheekPoints.addAll(rightCheekLandmarks);

        if (leftCheekPoints.size() == 0 && faceInfo != null && faceInfo.getLeftCheekLandmarks().size() != 0) {
            leftCheekPoints.addAll(faceInfo.getLeftCheekLandmarks());
        }

        if (leftCheekPoints.size() == 0) {
            leftBlushPath = new Path();
        } else {
            // The pivot code below indexes these lists. Type 4 needs at least four points, type 3
            // needs five, and types 2 and 1 need five before their removals; with fewer, get
            // throws IndexOutOfBoundsException.
            if (type == 3 || type == 4) {
                leftBlushPath = PathUtils.createPath(leftCheekPoints);
            } else if (type == 2) {
                leftCheekPoints.remove(0);

                leftBlushPath = PathUtils.createPath(leftCheekPoints);
            } else if (type == 1) {
                leftCheekPoints.remove(0);
                leftCheekPoints.remove(leftCheekPoints.size() - 1);
                leftBlushPath = PathUtils.createPath(leftCheekPoints);
            }
        }

        // The rectangle is padded by the same blushRadius that later sets the blur, so the blurred
        // edge has room inside the bitmap.
        leftBlushRect = PathUtils.getPaddedBounds(leftBlushPath, workBitmap, blushRadius);
        leftBlushPath.offset(-leftBlushRect.left, -leftBlushRect.top);

        // The previous left bitmap is released before it is replaced, so repeated calls do not
        // hold both buffers at once.
        if (leftBlushBitmap != null)
            leftBlushBitmap.recycle();
        leftBlushBitmap = Bitmap.createBitmap(leftBlushRect.width(), leftBlushRect.height(), Bitmap.Config.ARGB_8888);
        if (leftBlushBitmap == null || leftBlushBitmap.isRecycled())
            return;

        leftBlushCanvas = new Canvas(leftBlushBitmap);
        blurPaint = new Paint();
        blurPaint.setMaskFilter(new BlurMaskFilter(blushRadius, BlurMaskFilter.Blur.NORMAL));

        // scale the blush shape around a pivot derived from the landmarks
        Matrix matrix = new Matrix();
        if (leftCheekPoints.size() != 0) {
            // The pivot is computed in bitmap space and then made local by subtracting the
            // rectangle origin. For type 4 with point 1 at (100,200), point 3 at (180,160) and the
            // rectangle origin at (40,120), the pivot x is 80/8 + 100 − 40 = 70 and the pivot y is
            // 40/4 + 160 − 120 = 50.
            if (type == 4) {
                matrix.setScale(0.45F, 0.65F,
                        (leftCheekPoints.get(3).getPoint().x - leftCheekPoints.get(1).getPoint().x) / 8.0F + leftCheekPoints.get(1).getPoint().x - leftBlushRect.left,
                        (leftCheekPoints.get(1).getPoint().y - leftCheekPoints.get(3).getPoint().y) / 4.0F + leftCheekPoints.get(3).getPoint().y - leftBlushRect.top);
            } else if (type == 2) {
                matrix.setScale(0.45F, 0.55F,
                        (leftCheekPoints.get(3).getPoint().x - leftCheekPoints.get(1).getPoint().x) / 4.0F + leftCheekPoints.get(1).getPoint().x - leftBlushRect.left,
                        (leftCheekPoints.get(1).getPoint().y - leftCheekPoints.get(3).getPoint().y) / 2.0F + leftCheekPoints.get(3).getPoint().y - leftBlushRect.top);
            } else if (type == 1) {
                matrix.setScale(0.65F, 0.5F,
                        (leftCheekPoints.get(2).getPoint().x - leftCheekPoints.get(0).getPoint().x) / 2.0F + leftCheekPoints.get(0).getPoint().x - leftBlushRect.left,
                        leftCheekPoints.get(0).getPoint().y - leftBlushRect.top);
            } else if (type == 3) {
                matrix.setScale(0.45F, 0.55F,
                        (leftCheekPoints.get(4).getPoint().x - leftCheekPoints.get(1).getPoint().x) / 3.0F + leftCheekPoints.get(1).getPoint().x - leftBlushRect.left,
                        leftCheekPoints.get(1).getPoint().y - leftBlushRect.top);
            }
        }
        // The shape shrinks toward the pivot, to 45% of its width and 65% of its height for type
        // 4. For any other type the matrix stays identity and the path is unchanged.
        leftBlushPath.transform(matrix);

        blushPaint = new Paint();
        // One int per pixel of the left rectangle, laid out row-major with a stride of
        // leftBlushRect.width().
        leftPixels = new int[leftBlushRect.width() * leftBlushRect.height()];

        if (rightCheekPoints.size() == 0 && faceInfo != null && faceInfo.getRightCheekLandmarks().size() != 0) {
            rightCheekPoints.addAll(faceInfo.getRightCheekLandmarks());
        }

        // The right side repeats the left-side steps on rightCheekLandmarks.
        if (rightCheekPoints.size() == 0) {
            this.rightBlushPath = new Path();
        } else {
            if (type == 3 || type == 4) {
                this.rightBlushPath = PathUtils.createPath(rightCheekPoints);
            } else if (type == 2) {
                rightCheekPoints.remove(0);

                rightBlushPath = PathUtils.createPath(rightCheekPoints);
            } else if (type == 1) {
                rightCheekPoints.remove(0);
                rightCheekPoints.remove(rightCheekPoints.size() - 1);
                rightBlushPath = PathUtils.createPath(rightCheekPoints);
            }
        }
        rightBlushRect = PathUtils.getPaddedBounds(this.rightBlushPath, this.workBitmap, blushRadius);
        this.rightBlushPath.offset(-this.rightBlushRect.left, -this.rightBlushRect.top);

        // The previous right bitmap is not recycled here the way the left one is. The right
        // canvas, pivot and pixel buffer are only set up when creation succeeds.
        this.rightBlushBitmap = Bitmap.createBitmap(this.rightBlushRect.width(), this.rightBlushRect.height(), Bitmap.Config.ARGB_8888);
        if (this.rightBlushBitmap != null && !this.rightBlushBitmap.isRecycled()) {
            this.rightBlushCanvas = new Canvas(this.rightBlushBitmap);
            Matrix rightMatrix = new Matrix();
            if (rightCheekPoints.size() != 0) {
                if (type == 4) {
                    // The pivot is written as p1 − (p1 − p3)/8, which is the same value as the
                    // left side's (p3 − p1)/8 + p1, taken from the right-side points.
                    rightMatrix.setScale(0.45F, 0.65F,
                            rightCheekPoints.get(1).getPoint().x - (rightCheekPoints.get(1).getPoint().x - rightCheekPoints.get(3).getPoint().x) / 8.0F - rightBlushRect.left,
                            (rightCheekPoints.get(1).getPoint().y - rightCheekPoints.get(3).getPoint().y) / 4.0F + rightCheekPoints.get(3).getPoint().y - rightBlushRect.top);
                } else if (type == 2) {
                    rightMatrix.setScale(0.45F, 0.55F,
                            rightCheekPoints.get(1).getPoint().x - (rightCheekPoints.get(1).getPoint().x - rightCheekPoints.get(3).getPoint().x) / 4.0F - rightBlushRect.left,
                            (rightCheekPoints.get(1).getPoint().y - rightCheekPoints.get(3).getPoint().y) / 2.0F + rightCheekPoints.get(3).getPoint().y - rightBlushRect.top);
                } else if (type == 1) {
                    rightMatrix.setScale(0.65F, 0.5F,
                            rightCheekPoints.get(0).getPoint().x - (rightCheekPoints.get(0).getPoint().x - rightCheekPoints.get(2).getPoint().x) / 2.0F - rightBlushRect.left,
                            rightCheekPoints.get(0).getPoint().y - rightBlushRect.top);
                } else if (type == 3) {
                    rightMatrix.setScale(0.45F, 0.55F,
                            rightCheekPoints.get(1).getPoint().x - (rightCheekPoints.get(1).getPoint().x - rightCheekPoints.get(4).getPoint().x) / 3.0F - rightBlushRect.left,
                            rightCheekPoints.get(1).getPoint().y - rightBlushRect.top);
                }
            }
            this.rightBlushPath.transform(rightMatrix);

            rightPixels = new int[rightBlushRect.width() * rightBlushRect.height()];
            // rightBlushReady is set only once the right bitmap exists.
            rightBlushReady = true;
        }
    }

    public void prepareTordaRix() {
        if (leftLandmarks == null || leftLandmarks.size() == 0)
            return;

        if (rightLandmarks == null || rightLandmarks.size() == 0)
            return;
        // Unlike prepareEyes, these paths use the raw landmarks without smoothing and stay in
        // bitmap coordinates.
        this.leftEyePath = PathUtils.createPath(leftLandmarks);
        this.rightEyePath = PathUtils.createPath(rightLandmarks);
        this.leftEyeRect = PathUtils.getBounds(leftEyePath, workBitmap);
        this.rightEyeRect = PathUtils.getBounds(rightEyePath, workBitmap);
        // Sized once from the left eye: an eye rectangle 40 pixels tall gives lensSize = (int)(40
        // × 1.5) = 60. Later calls reuse it, even if the landmarks change.
        if (firstDraw) {
            firstDraw = false;
            lensSize = (int) (leftEyeRect.height() * 1.5f);
        }
        // Centres are created only when null. Once set, they persist across calls and any value
        // assigned elsewhere is kept.
        if (leftCenter == null && leftEyeRect != null)
            leftCenter = new Point(leftEyeRect.centerX(), leftEyeRect.centerY());
        leftLensRect = new Rect();
        // Each lens rectangle is the union of the eye rectangle and a lensSize square around the
        // centre. Eye (100,200,180,240) with centre (140,220) and a square of 60 gives the square
        // (110,190,170,250), so the union is (100,190,180,250).
        leftLensRect.left = leftEyeRect.left > leftCenter.x - lensSize / 2 ? leftCenter.x - lensSize / 2 : leftEyeRect.left;
        leftLensRect.top = leftEyeRect.top > leftCenter.y - lensSize / 2 ? leftCenter.y - lensSize / 2 : leftEyeRect.top;
        leftLensRect.right = leftEyeRect.right <= leftCenter.x + lensSize / 2 ? leftCenter.x + lensSize / 2 : leftEyeRect.right;
        leftLensRect.bottom = leftEyeRect.bottom <= leftCenter.y + lensSize / 2 ? leftCenter.y + lensSize / 2 : leftEyeRect.bottom;

        if (rightCenter == null && rightEyeRect != null)
            rightCenter = new Point(rightEyeRect.centerX(), rightEyeRect.centerY());
        rightLensRect = new Rect();
        rightLensRect.left = rightEyeRect.left > rightCenter.x - lensSize / 2 ? rightCenter.x - lensSize / 2 : rightEyeRect.left;
        rightLensRect.top = rightEyeRect.top > rightCenter.y - lensSize / 2 ? rightCenter.y - lensSize / 2 : rightEyeRect.top;
        rightLensRect.right = rightEyeRect.right <= rightCenter.x + lensSize / 2 ? rightCenter.x + lensSize / 2 : rightEyeRect.right;
        rightLensRect.bottom = rightEyeRect.bottom <= rightCenter.y + lensSize / 2 ? rightCenter.y + lensSize / 2 : rightEyeRect.bottom;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        if (maskBitmap != null && !maskBitmap.isRecycled())
            maskBitmap.recycle();
        // The decode options make the decoded bitmaps mutable. Both the mask and the lens image
        // are then stretched to a lensSize square without filtering, so they line up pixel for
        // pixel.
        maskBitmap = BitmapFactory.decodeResource(context.getResources(), com.piceditor.photoeditor.R.drawable.eyelensmask, options);
        maskBitmap = Bitmap.createScaledBitmap(maskBitmap, lensSize, lensSize, false);
        // The mask is read once into an array, so per-pixel work can use the array instead of
        // repeated bitmap reads.
        maskPixels = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];
        maskBitmap.getPixels(maskPixels, 0, maskBitmap.getWidth(), 0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
        if (tordaRixBitmap != null && !maskBitmap.isRecycled())
            tordaRixBitmap.recycle();
        tordaRixBitmap = BitmapFactory.decodeResource(context.getResources(), com.piceditor.photoeditor.R.drawable.eye_lens, options);
        tordaRixBitmap = Bitmap.createScaledBitmap(tordaRixBitmap, lensSize, lensSize, false);
        if (leftLensBitmap != null && !leftLensBitmap.isRecycled())
            leftLensBitmap.recycle();

        // Each lens bitmap matches its union rectangle, and so can be larger than the lensSize
        // square when the eye extends past it.
        leftLensBitmap = Bitmap.createBitmap(leftLensRect.width(), leftLensRect.height(), Bitmap.Config.ARGB_8888);
        if (rightLensBitmap != null && !rightLensBitmap.isRecycled())
            rightLensBitmap.recycle();
        rightLensBitmap = Bitmap.createBitmap(rightLensRect.width(), rightLensRect.height(), Bitmap.Config.ARGB_8888);
        lensReady = true;
    }

    /**
     * Builds the contour and inner contour paths in one local frame and allocates the contour
     * bitmap. If innerLandmarks is empty it returns after contourPath is replaced, and
     * innerContourPath keeps its previous value.
     */
    public void prepareContour() {
        if (this.contourLandmarks == null || this.contourLandmarks.size() == 0) {
            return;
        }

        // createPath output is kept, and the moveTo below starts a second contour in the same
        // Path, so contourPath holds both the plain outline and the smoothed curve.
        this.contourPath = PathUtils.createPath(contourLandmarks);

        if (innerLandmarks == null || innerLandmarks.size() == 0) {
            return;
        }

        this.innerContourPath = PathUtils.createPath(innerLandmarks);

        // One control point per landmark, with the tangent that the cubic segments below use.
        ControlPoint[] controlPoints = new ControlPoint[contourLandmarks.size()];
        // A list with a single landmark would fail in the first branch when it reads index 1, so
        // at least two are needed.
        for (int i = 0; i < contourLandmarks.size(); i++) {
            ControlPoint controlPoint = new ControlPoint();
            controlPoints[i] = controlPoint;
            controlPoint.pointX = contourLandmarks.get(i).getPoint().x;
            controlPoint.pointY = contourLandmarks.get(i).getPoint().y;
            if (i == 0) {
                ControlPoint workPoint = new ControlPoint();
                workPoint.pointX = contourLandmarks.get(i + 1).getPoint().x;
                workPoint.pointY = contourLandmarks.get(i + 1).getPoint().y;
                // End points use a one-sided difference to their only neighbour. Interior points
                // use the difference of both neighbours, and every tangent is divided by 3.
                controlPoint.tangentX = (workPoint.pointX - controlPoint.pointX) / 3.0f;
                controlPoint.tangentY = (workPoint.pointY - controlPoint.pointY) / 3.0f;
            } else if (i == contourLandmarks.size() - 1) {
                ControlPoint workPoint = new ControlPoint();
                workPoint.pointX = contourLandmarks.get(i - 1).getPoint().x;
                workPoint.pointY = contourLandmarks.get(i - 1).getPoint().y;
                controlPoint.tangentX = (controlPoint.pointX - workPoint.pointX) / 3.0f;
                controlPoint.tangentY = (controlPoint.pointY - workPoint.pointY) / 3.0f;
            } else {
                ControlPoint workPoint1 = new ControlPoint();
                ControlPoint workPoint2 = new ControlPoint();
                workPoint1.pointX = contourLandmarks.get(i + 1).getPoint().x;
                workPoint1.pointY = contourLandmarks.get(i + 1).getPoint().y;
                workPoint2.pointX = contourLandmarks.get(i - 1).getPoint().x;
                workPoint2.pointY = contourLandmarks.get(i - 1).getPoint().y;
                // For the points (0,0), (30,0) and (60,30), the tangent at the middle point is
                // (60/3, 30/3) = (20,10).
                controlPoint.tangentX = (workPoint1.pointX - workPoint2.pointX) / 3.0f;
                controlPoint.tangentY = (workPoint1.pointY - workPoint2.pointY) / 3.0f;
            }
        }

        // This flag is true only on the first pass, which gives the moveTo; every later point adds
        // a cubic segment from the previous point.
        boolean firstSet = true;
        for (int i = 0; i < contourLandmarks.size(); i++) {
            ControlPoint workPoint = controlPoints[i];
            if (firstSet) {
                contourPath.moveTo(workPoint.pointX, workPoint.pointY);
                firstSet = false;
            } else {
                ControlPoint prevPoint = controlPoints[i - 1];// the previous point
                // The first control point lies at the previous point plus its tangent and the
                // second at this point minus its tangent. With the example above, the segment from
                // (0,0) to (30,0) gets controls (10,0) and (10,−10).
                contourPath.cubicTo(prevPoint.pointX + prevPoint.tangentX,
                        prevPoint.pointY + prevPoint.tangentY,
                        workPoint.pointX - workPoint.tangentX,
                        workPoint.pointY - workPoint.tangentY,
                        workPoint.pointX, workPoint.pointY);
            }
        }

        // Both paths are shifted by the same origin, so the inner contour stays aligned with the
        // outer one inside contourBitmap.
        contourRect = PathUtils.getPaddedBounds(contourPath, this.workBitmap, 5);
        contourPath.offset(-this.contourRect.left, -this.contourRect.top);
        innerContourPath.offset(-this.contourRect.left, -this.contourRect.top);

        // The fill paint softens edges by 5 pixels. clearPaint erases to transparent with a
        // 2-pixel soft edge.
        this.contourFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.contourFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.contourFillPaint.setMaskFilter(new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.NORMAL));
        this.clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.clearPaint.setColor(0);
        this.clearPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.clearPaint.setMaskFilter(new BlurMaskFilter(2.0F, BlurMaskFilter.Blur.NORMAL));
        // The guard skips the pixel read and the bitmap creation when the padded rectangle has no
        // area.
        if (this.contourRect.width() * this.contourRect.height() > 0) {
            this.contourPixels = new int[this.contourRect.width() * this.contourRect.height()];
            // This copies the contourRect region of workBitmap into the array, with the stride
            // equal to the region width, so the row-major layout matches contourBitmap.
            this.workBitmap.getPixels(this.contourPixels, 0, this.contourRect.width(), this.contourRect.left, this.contourRect.top, this.contourRect.width(), this.contourRect.height());
            if (this.contourBitmap != null && !this.contourBitmap.isRecycled())
                this.contourBitmap.recycle();

            this.contourBitmap = Bitmap.createBitmap(this.contourRect.width(), this.contourRect.height(), Bitmap.Config.ARGB_8888);// a bitmap for the contour line
            if (this.contourBitmap != null && !this.contourBitmap.isRecycled()) {
                this.contourCanvas = new Canvas(this.contourBitmap);
                this.contourPaint = new Paint();
                this.contourReady = true;
            }
        }
    }

    public void applyResult() {
        // Commits the edits: once resultBitmap is painted at the origin of sourceCopy, onDraw
        // shows them and saveImage stores them.
        sourceCanvas.drawBitmap(resultBitmap, 0F, 0F, null);
    }

    /**
     * Builds the overlay buffer and helper shapes sized to faceBounds, which must be non-empty.
     * The landmark paths and whiteningReady follow only when leftLandmarks, rightLandmarks and
     * contourLandmarks are all non-empty.
     */
    public void prepareWhitening() {
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
        }
        // The product check also rejects negative sizes. On return the previous overlay has
        // already been recycled.
        if (this.faceBounds == null || this.faceBounds.width() == 0 || this.faceBounds.height() == 0 || this.faceBounds.width() * this.faceBounds.height() <= 0)
            return;
        this.overlayBitmap = Bitmap.createBitmap(this.faceBounds.width(), this.faceBounds.height(), Bitmap.Config.ARGB_8888);
        if (this.overlayBitmap == null || this.overlayBitmap.isRecycled())
            return;
        this.overlayCanvas = new Canvas(this.overlayBitmap);
        this.maskOutlinePath = new Path();
        // A closed rectangle covering the whole overlay, in the overlay's local frame.
        this.maskOutlinePath.moveTo(0.0F * this.faceBounds.width(), 0.0F * this.faceBounds.height());
        this.maskOutlinePath.lineTo(1.0F * this.faceBounds.width(), 0.0F * this.faceBounds.height());
        this.maskOutlinePath.lineTo(1.0F * this.faceBounds.width(), 1.0F * this.faceBounds.height());
        this.maskOutlinePath.lineTo(0.0F * this.faceBounds.width(), 1.0F * this.faceBounds.height());
        this.maskOutlinePath.lineTo(0.0F * this.faceBounds.width(), 0.0F * this.faceBounds.height());
        this.maskOutlinePath.close();
        this.maskPaint = new Paint();
        // The blur radius is a sixth of the face width after integer division, so a face 600
        // pixels wide gives 100.
        this.maskPaint.setMaskFilter(new BlurMaskFilter(this.faceBounds.width() / 6, BlurMaskFilter.Blur.NORMAL));
        // This is allocated only on the first call, sized from the faceBounds of that call.
        if (this.maskPixelsCache == null) {
            this.maskPixelsCache = new int[this.faceBounds.width() * this.faceBounds.height()];
        }
        this.overlayPaint = new Paint();
        // The overlay buffer, mask path and paints above remain usable after these early returns,
        // but whiteningReady stays false and only the cutouts built so far are replaced.
        if (this.leftLandmarks == null || this.leftLandmarks.size() == 0) {
            return;
        }
        this.leftEyeCutoutPath = PathUtils.createPath(this.leftLandmarks);
        if (this.rightLandmarks == null || this.rightLandmarks.size() == 0) {
            return;
        }
        this.rightEyeCutoutPath = PathUtils.createPath(this.rightLandmarks);
        if (this.contourLandmarks == null || this.contourLandmarks.size() == 0) {
            return;
        }
        this.lipCutoutPath = PathUtils.createPath(this.contourLandmarks);

        // Four corner triangles in the overlay's frame. For w = 600 and h = 800 they are
        // (0,0)-(200,0)-(0,400), (396,0)-(600,0)-(600,400), (600,800)-(300,800)-(600,400) and
        // (0,800)-(300,800)-(0,400).
        this.cornerPath1 = new Path();
        this.cornerPath1.moveTo(0.0F, 0.0F);
        this.cornerPath1.lineTo(this.faceBounds.width() / 3, 0.0F);
        this.cornerPath1.lineTo(0.0F, this.faceBounds.height() / 2);
        this.cornerPath1.lineTo(0.0F, 0.0F);
        this.cornerPath1.close();
        this.cornerPath2 = new Path();
        this.cornerPath2.moveTo(0.66F * this.faceBounds.width(), 0.0F);
        this.cornerPath2.lineTo(this.faceBounds.width(), 0.0F);
        this.cornerPath2.lineTo(this.faceBounds.width(), this.faceBounds.height() / 2);
        this.cornerPath2.lineTo(0.66F * this.faceBounds.width(), 0.0F);
        this.cornerPath2.close();
        this.cornerPath3 = new Path();
        this.cornerPath3.moveTo(this.faceBounds.width(), this.faceBounds.height());
        this.cornerPath3.lineTo(this.faceBounds.width() / 2, this.faceBounds.height());
        this.cornerPath3.lineTo(this.faceBounds.width(), this.faceBounds.height() / 2);
        this.cornerPath3.lineTo(this.faceBounds.width(), this.faceBounds.height());
        this.cornerPath3.close();
        this.cornerPath4 = new Path();
        this.cornerPath4.moveTo(0.0F, this.faceBounds.height());
        this.cornerPath4.lineTo(this.faceBounds.width() / 2, this.faceBounds.height());
        this.cornerPath4.lineTo(0.0F, this.faceBounds.height() / 2);
        this.cornerPath4.lineTo(0.0F, this.faceBounds.height());
        this.cornerPath4.close();

        // Cutouts built from bitmap-space landmarks are moved by the face origin so that they line
        // up with overlayBitmap.
        this.leftEyeCutoutPath.offset(-this.faceBounds.left, -this.faceBounds.top);
        this.rightEyeCutoutPath.offset(-this.faceBounds.left, -this.faceBounds.top);
        this.lipCutoutPath.offset(-this.faceBounds.left, -this.faceBounds.top);
        this.whiteningReady = true;
    }

    /**
     * Writes sourceCopy into the app's private directory named after SaveNames.saveName and
     * returns the file's path. Any existing file is replaced first. On an IOException the error is
     * logged, and null is returned.
     */
    public String saveImage() {
        String dirName = SaveNames.saveName;
        File saveDir = new ContextWrapper(context).getDir(dirName, Context.MODE_PRIVATE);
        // The name depends only on SaveNames.saveName, so every save overwrites the same file.
        saveFileName = dirName + ".png";
        File imagePath = new File(saveDir, saveFileName);

        try {
            FileOutputStream fos;
            savedFile = imagePath;
            if (savedFile.exists()) {
                savedFile.delete();
            }

            savedFile.createNewFile();
            fos = new FileOutputStream(imagePath);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            sourceCopy.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
            return null;
        }
        // The scan is started on the directory path rather than the saved file, and runs without
        // waiting for completion.
        scanMedia(context, saveDir.getAbsolutePath());
        return String.valueOf(imagePath);
    }

    /**
     * Draws sourceCopy fitted by viewMatrix, then the marker spots, then one loupe for each entry
     * in lensSpots.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The whole image is drawn through viewMatrix, so landmark-space coordinates below must be
        // mapped the same way.
        canvas.drawBitmap(sourceCopy, viewMatrix, bitmapPaint);

        if (markerSpots != null) {
            for (Spot spot : markerSpots) {
                // Spot positions are in bitmap coordinates and are mapped into view space here.
                // mapRadius scales the sizes too: lensSize 60 at scale 0.5 gives a 15-pixel shadow
                // and a 3-pixel dot for type −1.
                float[] view = {spot.spotX, spot.spotY};
                viewMatrix.mapPoints(view);
                dotPaint.setColor(spot.spotColor);
                if (spot.spotType == -1) {
                    canvas.drawCircle(view[0], view[1], viewMatrix.mapRadius(lensSize / 2), shadowPaint);
                    canvas.drawCircle(view[0], view[1], viewMatrix.mapRadius(lensSize / 10), dotPaint);
                } else {
                    // Other spots get a filled dot in their own colour, with a one-pixel black
                    // ring of the same radius on top.
                    canvas.drawCircle(view[0], view[1], viewMatrix.mapRadius(spot.spotRadius), dotPaint);
                    canvas.drawCircle(view[0], view[1], viewMatrix.mapRadius(spot.spotRadius), outlinePaint);
                }
            }
        }
        if (lensSpots != null) {
            for (Spot spot : lensSpots) {
                // touchX and touchY are passed unchanged, so they must already be view
                // coordinates; drawLens does its own mapping into the bitmap.
                drawLens(canvas, spot.touchX, spot.touchY);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitMatrix(w, h);
    }

    /**
     * A marker or loupe position. spotX and spotY are in bitmap space, touchX and touchY are in
     * view space, and a spotType of −1 selects the lens-style marker in onDraw.
     */
    private class Spot {
        int spotX;
        int spotY;
        int spotType;
        int spotColor;
        int spotRadius;
        int touchX;
        int touchY;
    }

    /**
     * One contour knot for prepareContour, with its tangent already divided by 3 for use as a
     * cubic control offset.
     */
    class ControlPoint {
        float tangentX; // tangent vector
        float tangentY;
        float pointX;
        float pointY;

        @Override
        public String toString() {
            // Prints only the position; the tangent is left out.
            return pointX + ", " + pointY;
        }
    }

    /**
     * drawLens uses leftHit and rightHit to remember which loupe rectangle it used last. Only
     * TordaRixView can call the private constructor.
     */
    public class EditState {
        public List<Landmark> leftIndex = new ArrayList<>();
        public List<Landmark> rightIndex = new ArrayList<>();
        public boolean leftHit = false;
        public boolean rightHit = false;
        public Point leftPoint = new Point();
        public List<Landmark> leftAux = new ArrayList<>();
        public List<Landmark> rightAux = new ArrayList<>();
        public int leftX = 0;
        public int leftY = 0;
        public int rightX = 0;
        public int rightY = 0;
        public int leftSize = 0;
        public int rightSize = 0;
        public Point rightPoint = new Point();
        public int mode = 0;

        private EditState() {
        }
    }
}
