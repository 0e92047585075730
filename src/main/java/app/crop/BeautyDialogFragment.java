/*
 * Full-screen dialog that warps a bitmap on the GPU with a deform filter. Picking a body area
 * places circle or shape stickers over the image, and the two-way seek bar then bloats, shrinks or
 * pushes the image around those stickers; dragging also pushes pixels freehand. The filter is
 * built on the render thread once the GL surface exists and is shared through the deformWrapper
 * field by the runnables posted to glView, and each deforming runnable checks it for null first.
 * Choosing an area first bakes the current result into the source through SaveBitmapTask, then
 * calls restore() on the filter, so later slider work starts from the baked result. The save
 * button runs the same task, then hands the bitmap to the listener and closes the dialog.
 */
package app.crop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import app.tordarix.BitmapCallback;

import stickers.BaseSticker;
import stickers.Sticker;
import stickers.StickerIcon;
import stickers.StickerView;
import org.wysaid.texUtils.TextureRenderer;
import org.wysaid.view.ImageGLSurfaceView;

import com.example.photoeditor_backgroundremover.Editor.PhotoEditorView;
import com.example.photoeditor_backgroundremover.views.DegreeSeekBar;
import com.piceditor.photoeditor.R;

import java.util.Arrays;
import java.util.List;

import org.wysaid.nativePort.CGEDeformFilterWrapper;
import org.wysaid.nativePort.CGEImageHandler;

import stickericons.ZoomIconEvent;

@SuppressLint("WrongConstant")
public class BeautyDialogFragment extends DialogFragment {

    /**
     * Hosts both the GL surface that renders the filtered image and the sticker overlay whose
     * positions steer the deform steps.
     */
    PhotoEditorView photoEditorView;
    /**
     * The loading overlay is shown while SaveBitmapTask runs; the three option layouts share one
     * click listener, and their backgrounds mark which area is selected.
     */
    RelativeLayout loadingLayout, boobsLayout, hipsLayout, faceLayout;
    ImageView compareImageView;
    /**
     * Read in onCreateView when the surface is created, so it has to be set before the dialog is
     * shown; if it is null, no filter is ever built and every deform runnable skips its work.
     */
    Bitmap sourceBitmap;
    /**
     * Its range is set per option: 30 either way for the first two options and 15 for face. Its
     * sign chooses the deform direction and its magnitude the number of repeated steps.
     */
    DegreeSeekBar intensitySeekBar;

    /**
     * Null until the surface callback creates it on the render thread, and null again after
     * onDestroy releases it there; it is only used inside runnables posted to glView.
     */
    CGEDeformFilterWrapper deformWrapper;
    ViewGroup container;
    /**
     * Start point of the next freehand push: set on touch down, then moved to each drag point
     * after its step has been posted.
     */
    float lastX, lastY;
    ImageGLSurfaceView glView;
    /**
     * Set to 7 by the boobs option, 9 by hips and 4 by face; onScroll picks its deform branch from
     * it, and any other value makes scrolling do nothing.
     */
    int currentMode = 7;
    /**
     * Called only by a SaveBitmapTask built with saveAfter true.
     */
    OnBitmapSavedListener savedListener;

    /**
     * Runs SaveBitmapTask without saveAfter: the current render is baked into the editor's source
     * and the dialog stays open.
     */
    private void startLoadTask() {
        SaveBitmapTask saveBitmapTask = new SaveBitmapTask();
        saveBitmapTask.execute();
    }

    /**
     * The bitmap and listener are stored before show() so they are already in place when
     * onCreateView reads them. The tag "BeautyDialog" names the fragment in the activity's
     * fragment manager.
     */
    public static BeautyDialogFragment showDialog(AppCompatActivity activity,
                                                  Bitmap sourceBitmap, OnBitmapSavedListener listener) {
        BeautyDialogFragment dialog = new BeautyDialogFragment();
        dialog.setSourceBitmap(sourceBitmap);
        dialog.setCallback(listener);
        dialog.show(activity.getSupportFragmentManager(), "BeautyDialog");
        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // requestFeature has to come before the dialog's content view is set, and DialogFragment
        // sets it only after onCreateView returns, so this is the last point where it can be
        // called.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View view = inflater.inflate(R.layout.fragment_body, container, false);

        intensitySeekBar = view.findViewById(R.id.intensityTwoDirection);
        intensitySeekBar.setCenterTextColor(getResources().getColor(R.color.mainColor));
        intensitySeekBar.setTextColor(getResources().getColor(R.color.white));
        intensitySeekBar.setPointColor(getResources().getColor(R.color.white));
        // Start range only; each option click sets its own range before the bar is shown.
        intensitySeekBar.setDegreeRange(-20, 20);
        photoEditorView = view.findViewById(R.id.photoEditorView);
        // Kept in a field because every render runnable, the viewport reads and onDestroy go
        // through this same surface.
        glView = photoEditorView.getGLSurfaceView();
        loadingLayout = view.findViewById(R.id.relative_layout_loading);
        boobsLayout = view.findViewById(R.id.relativeLayoutBoobs);
        boobsLayout.setOnClickListener(optionClickListener);
        hipsLayout = view.findViewById(R.id.relativeLayoutHips);
        hipsLayout.setOnClickListener(optionClickListener);
        faceLayout = view.findViewById(R.id.relativeLayoutFace);
        faceLayout.setOnClickListener(optionClickListener);
        this.container = container;
        // onScroll does the deform work, onScrollStart refreshes the stickers, and onScrollEnd
        // asks for one more redraw after the last step.
        intensitySeekBar.setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            @Override
            public void onScrollEnd() {
                glView.requestRender();
            }

            @Override
            public void onScrollStart() {
                // The raw double cast lets the BaseSticker list be iterated as Sticker; an element
                // that is not a Sticker fails with ClassCastException inside the loop.
                for (Sticker sticker : (List<Sticker>) (List) photoEditorView.getStickers()) {
                    sticker.refresh();
                }
            }

            @Override
            public void onScroll(final int progress) {
                // The viewport size is read here on the UI thread and captured as finals, together
                // with progress, for the runnables posted below.
                TextureRenderer.Viewport viewport = glView.getRenderViewport();
                final float w = viewport.width;
                final float h = viewport.height;
                // Each scroll runs restore() first and then applies |progress| repeated steps per
                // sticker. Progress 0 runs no steps.
                if (currentMode == 7) {
                    glView.flush(true, new Runnable() {
                        @Override
                        public void run() {
                            // The filter may not exist yet if the surface callback has not run, or
                            // may already have been released in onDestroy.
                            if (deformWrapper != null) {

                                deformWrapper.restore();
                                // This branch iterates BaseSticker and casts each one; it needs
                                // the base type for getWidth() and the Sticker type for
                                // getCenterPoint().
                                for (BaseSticker s : photoEditorView.getStickers()) {
                                    Sticker sticker = (Sticker) s;
                                    PointF center = sticker.getCenterPoint();
                                    Log.i("CURRENT", "" + progress);
                                    for (int i = 0; i < Math.abs(progress); i++) {
                                        // The sign picks bloatDeform() or wrinkleDeform(). Each
                                        // step uses half the sticker width as radius and strength
                                        // 0.03, so progress -5 runs wrinkleDeform() five times per
                                        // sticker.
                                        if (progress > 0) {
                                            deformWrapper.bloatDeform(center.x, center.y, w, h, s.getWidth() / 2, 0.03f);
                                        } else if (progress < 0) {
                                            deformWrapper.wrinkleDeform(center.x, center.y, w, h, s.getWidth() / 2, 0.03f);
                                        }
                                    }

                                }

                            }
                        }
                    });
                } else if (currentMode == 9) {
                    // Each step pushes the left and right edges of every sticker's bound sideways
                    // at the height of its centre, with radius sticker.getRadius() and strength
                    // 0.01.
                    glView.flush(true, new Runnable() {
                        @Override
                        public void run() {
                            if (deformWrapper != null) {
                                deformWrapper.restore();

                                for (Sticker sticker : (List<Sticker>) (List) photoEditorView.getStickers()) {
                                    PointF center = sticker.getCenterPoint();
                                    RectF bound = sticker.getBound();
                                    for (int i = 0; i < Math.abs(progress); i++) {
                                        // With bound.left 100, bound.right 300 and center.y 200, a
                                        // positive step pushes from (280,200) to (320,200) and
                                        // from (120,200) to (80,200), moving both sides outward; a
                                        // negative step swaps the start and end points, so both
                                        // sides move inward.
                                        float offset = 20f;
                                        if (progress > 0) {
                                            deformWrapper.forwardDeform(bound.right - offset, center.y, bound.right + offset, center.y, w, h, sticker.getRadius(), 0.01f);
                                            deformWrapper.forwardDeform(bound.left + offset, center.y, bound.left - offset, center.y, w, h, sticker.getRadius(), 0.01f);
                                        } else {
                                            deformWrapper.forwardDeform(bound.right + offset, center.y, bound.right - offset, center.y, w, h, sticker.getRadius(), 0.01f);
                                            deformWrapper.forwardDeform(bound.left - offset, center.y, bound.left + offset, center.y, w, h, sticker.getRadius(), 0.01f);
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else if (currentMode == 4) {
                    // Each step pushes six points per sticker sideways by half its radius: three
                    // on the right half and three on the left half, going from the top corners
                    // down to mid-height with strengths 0.002, 0.005 and 0.007.
                    glView.flush(true, new Runnable() {
                        @Override
                        public void run() {
                            if (deformWrapper != null) {
                                deformWrapper.restore();
                                for (Sticker s : (List<Sticker>) (List) photoEditorView.getStickers()) {
                                    PointF center = s.getCenterPoint();
                                    RectF rectF = s.getBound();
                                    // Distance each push moves its point; a radius of 200 gives
                                    // 100.
                                    float distance = s.getRadius() / 2;
                                    // With bound 0..400 on both axes and center.x 200, this gives
                                    // points (400,0), (350,100) and (300,200) on the right and
                                    // (0,0), (50,100) and (100,200) on the left, since offsets 1/5
                                    // are halfway to the centre, 2/6 a quarter of the way, 3/7
                                    // mid-height and 4/8 quarter height.
                                    float bodyOffset1 = (rectF.left + center.x) / 2;
                                    float bodyOffset2 = rectF.left + (bodyOffset1 - rectF.left) / 2;
                                    float bodyOffset3 = (rectF.bottom + rectF.top) / 2;
                                    float bodyOffset4 = rectF.top + (bodyOffset3 - rectF.top) / 2;
                                    float bodyOffset5 = (rectF.right + center.x) / 2;
                                    float bodyOffset6 = rectF.right - (rectF.right - bodyOffset5) / 2;
                                    float bodyOffset7 = (rectF.bottom + rectF.top) / 2;
                                    float bodyOffset8 = rectF.top + (bodyOffset7 - rectF.top) / 2;
                                    // Positive progress moves the right points left and the left
                                    // points right, narrowing toward the centre; negative progress
                                    // moves each side outward.
                                    for (int i = 0; i < Math.abs(progress); i++) {
                                        if (progress > 0) {
                                            deformWrapper.forwardDeform(rectF.right, rectF.top, rectF.right - distance, rectF.top, w, h, s.getRadius(), 0.002f);
                                            deformWrapper.forwardDeform(bodyOffset6, bodyOffset8, bodyOffset6 - distance, bodyOffset8, w, h, s.getRadius(), 0.005f);
                                            deformWrapper.forwardDeform(bodyOffset5, bodyOffset7, bodyOffset5 - distance, bodyOffset7, w, h, s.getRadius(), 0.007f);
                                            deformWrapper.forwardDeform(rectF.left, rectF.top, rectF.left + distance, rectF.top, w, h, s.getRadius(), 0.002f);
                                            deformWrapper.forwardDeform(bodyOffset2, bodyOffset4, bodyOffset2 + distance, bodyOffset4, w, h, s.getRadius(), 0.005f);
                                            deformWrapper.forwardDeform(bodyOffset1, bodyOffset3, bodyOffset1 + distance, bodyOffset3, w, h, s.getRadius(), 0.007f);
                                        } else {
                                            deformWrapper.forwardDeform(rectF.right, rectF.top, rectF.right + distance, rectF.top, w, h, s.getRadius(), 0.002f);
                                            deformWrapper.forwardDeform(bodyOffset6, bodyOffset8, bodyOffset6 + distance, bodyOffset8, w, h, s.getRadius(), 0.005f);
                                            deformWrapper.forwardDeform(bodyOffset5, bodyOffset7, bodyOffset5 + distance, bodyOffset7, w, h, s.getRadius(), 0.007f);
                                            deformWrapper.forwardDeform(rectF.left + distance, rectF.top, rectF.left, rectF.top, w, h, s.getRadius(), 0.002f);
                                            deformWrapper.forwardDeform(bodyOffset2, bodyOffset4, bodyOffset2 - distance, bodyOffset4, w, h, s.getRadius(), 0.005f);
                                            deformWrapper.forwardDeform(bodyOffset1, bodyOffset3, bodyOffset1 - distance, bodyOffset3, w, h, s.getRadius(), 0.007f);
                                        }
                                    }

                                }
                            }
                        }
                    });
                }
            }
        });
        StickerIcon rightZoomIcon = new StickerIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_scale), StickerIcon.RIGHT_BOTTOM, "ZOOM");
        rightZoomIcon.setIconEvent(new ZoomIconEvent());

        StickerIcon leftZoomIcon = new StickerIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_outline_scale), StickerIcon.LEFT_BOTTOM, "ZOOM");
        leftZoomIcon.setIconEvent(new ZoomIconEvent());

        photoEditorView.setIcons(Arrays.asList(rightZoomIcon, leftZoomIcon));
        photoEditorView.setBackgroundColor(Color.BLACK);
        photoEditorView.setLocked(false);
        photoEditorView.setConstrained(true);
        // Of these callbacks, only touch down, sticker added and drag do any work here; the others
        // are left empty.
        photoEditorView.setOnStickerOperationListener(new StickerView.StickerViewListener() {
            @Override
            public void onTouchDown(float ratioX, float ratioY) {
                // Records the touch-down point as the start of the first drag step.
                lastX = ratioX;
                lastY = ratioY;
            }

            @Override
            public void onStickerAdded(BaseSticker baseSticker) {
                // Clears the loading overlay once an option's sticker has been placed.
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStickerClicked(BaseSticker stickerView) {

            }

            @Override
            public void onStickerDeleted(BaseSticker stickerView) {

            }

            @Override
            public void onStickerDoubleTapped(BaseSticker stickerView) {

            }

            @Override
            public void onTouchOutside() {

            }

            @Override
            public void onStickerDragFinished(BaseSticker stickerView) {

            }

            @Override
            public void onTouchDrag(final float x, final float y) {
                // Each drag event adds one step with radius 200 and strength 0.02, running from
                // the last point to the new one. The start is captured here, because the step runs
                // on the render thread after lastX and lastY have moved on.
                final TextureRenderer.Viewport viewport = glView.getRenderViewport();
                final float h = viewport.height;
                final float startX = lastX, startY = lastY;
                glView.flush(true, new Runnable() {
                    @Override
                    public void run() {
                        if (deformWrapper != null) {
                            deformWrapper.forwardDeform(startX, startY, x, y, viewport.width, h, 200, 0.02f);
                        }
                    }
                });
                // Moved only after the step has been posted, so the next drag event starts where
                // this one ended and the steps join into one stroke.
                lastX = x;
                lastY = y;
            }

            @Override
            public void onStickerFlipped(BaseSticker stickerView) {

            }

            @Override
            public void onTouchUp(float ratioX, float ratioY) {

            }

            @Override
            public void onStickerTouchedDown(BaseSticker baseSticker) {

            }

            @Override
            public void onStickerZoomFinished(BaseSticker baseSticker) {

            }
        });

        // While the compare button is pressed, the GL surface is made fully transparent so the
        // rendered result is hidden; it becomes opaque again on release or cancel.
        compareImageView = view.findViewById(R.id.image_view_compare_filter);
        compareImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        photoEditorView.getGLSurfaceView().setAlpha(0f);
                        // Returning true on ACTION_DOWN is needed for the view to go on receiving
                        // the rest of this gesture, including the UP or CANCEL that restores the
                        // alpha.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        photoEditorView.getGLSurfaceView().setAlpha(1f);
                        return false;

                    default:
                        // Keeps consuming move events so the gesture stays with this view.
                        return true;
                }

            }
        });

        view.findViewById(R.id.image_view_save)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // saveAfter true makes the task pass the baked bitmap to savedListener and
                        // then dismiss the dialog.
                        SaveBitmapTask saveBitmapTask = new SaveBitmapTask(true);
                        saveBitmapTask.execute();
                    }
                });

        view.findViewById(R.id.image_view_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without calling savedListener, so the caller gets no bitmap.
                        dismiss();
                    }
                });

        // The image is put on the GL view only after its surface exists, and the filter is then
        // built on the render thread through queueEvent, which is the thread every later deform
        // runnable runs on.
        photoEditorView.loadImage(sourceBitmap, new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                if (sourceBitmap != null) {
                    glView.setImageBitmap(sourceBitmap);
                    glView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            float w = sourceBitmap.getWidth();
                            float h = sourceBitmap.getHeight();
                            final TextureRenderer.Viewport viewport = glView.getRenderViewport();
                            // The filter is sized to the bitmap scaled down to fit the viewport,
                            // and never scaled up: a 2000x1000 bitmap in a 1000x800 viewport gives
                            // scale min(0.5, 0.8) = 0.5 and a 1000x500 filter, while a 500x400
                            // bitmap keeps 500x400 because its scale of 2 is above 1.
                            float scale = Math.min(viewport.width / w, viewport.height / h);
                            if (scale < 1f) {
                                w *= scale;
                                h *= scale;
                            }
                            // The float size is truncated to int here.
                            deformWrapper = CGEDeformFilterWrapper.create((int) w, (int) h, 10);
                            deformWrapper.setUndoSteps(200);
                            if (deformWrapper != null) {
                                final CGEImageHandler imageHandler = glView.getImageHandler();
                                // Installs the filter on the image handler by its native address
                                // and processes it once, so the image is drawn through it from
                                // then on.
                                imageHandler.setFilterWithAddress(deformWrapper.getNativeAddress());
                                imageHandler.processFilters();
                            }
                        }
                    });
                }
            }
        });
        // Posted so it runs after the current layout pass; it then sizes the editor view to the
        // render viewport and centres it.
        photoEditorView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(glView.getRenderViewport().width, glView.getRenderViewport().height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoEditorView.setLayoutParams(params);
            }
        });
        // The slider and loading overlay stay hidden until an option is chosen.
        hideControls();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released on the render thread, after the runnables still queued there, so none of them
        // meets a freed wrapper; any queued later finds the field null and skips its deform work.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (deformWrapper != null) {
                    deformWrapper.release(true);
                    deformWrapper = null;
                }
            }
        });

        glView.release();
        glView.onPause();
    }

    /**
     * Once the dialog's window exists, makes it fill the screen and gives it a black background
     * behind the editor.
     */
    @Override
    public void onStart() {
        super.onStart();


        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    /**
     * Also called before any option is chosen, so only the option buttons are visible at first.
     */
    public void hideControls() {
        intensitySeekBar.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Each option bakes the current result, shows the slider with its own range reset to 0, sets
     * currentMode, swaps in its stickers and highlights its own layout. The bake runs
     * asynchronously, so the stickers are replaced before it finishes.
     */
    View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.relativeLayoutBoobs:
                    startLoadTask();
                    intensitySeekBar.setVisibility(View.VISIBLE);
                    intensitySeekBar.setDegreeRange(-30, 30);
                    photoEditorView.setDrawCirclePoint(false);
                    currentMode = 7;
                    // Reset to 0 so the new stickers start with no deform until the slider is
                    // moved.
                    intensitySeekBar.setCurrentDegrees(0);
                    // Clears the list getStickers() returns, so the earlier area's stickers go
                    // before this area's are added.
                    photoEditorView.getStickers().clear();
                    // Two circle stickers for this option; the hips and face options each add a
                    // single sticker.
                    photoEditorView.addSticker(new Sticker(requireContext(), 0, ContextCompat.getDrawable(requireContext(), R.drawable.circle)));
                    photoEditorView.addSticker(new Sticker(requireContext(), 1, ContextCompat.getDrawable(requireContext(), R.drawable.circle)));
                    boobsLayout.setBackgroundResource(R.drawable.background_item_selected);
                    hipsLayout.setBackgroundResource(R.drawable.background_item);
                    faceLayout.setBackgroundResource(R.drawable.background_item);
                    break;
                case R.id.relativeLayoutHips:
                    startLoadTask();
                    intensitySeekBar.setVisibility(View.VISIBLE);
                    intensitySeekBar.setDegreeRange(-30, 30);
                    photoEditorView.setDrawCirclePoint(false);
                    intensitySeekBar.setCurrentDegrees(0);
                    currentMode = 9;
                    photoEditorView.getStickers().clear();
                    photoEditorView.addSticker(new Sticker(requireContext(), 2, ContextCompat.getDrawable(requireContext(), R.drawable.hip_1)));
                    boobsLayout.setBackgroundResource(R.drawable.background_item);
                    hipsLayout.setBackgroundResource(R.drawable.background_item_selected);
                    faceLayout.setBackgroundResource(R.drawable.background_item);
                    break;
                case R.id.relativeLayoutFace:
                    startLoadTask();
                    intensitySeekBar.setVisibility(View.VISIBLE);
                    intensitySeekBar.setDegreeRange(-15, 15);
                    photoEditorView.setDrawCirclePoint(false);
                    currentMode = 4;
                    intensitySeekBar.setCurrentDegrees(0);
                    photoEditorView.getStickers().clear();
                    photoEditorView.addSticker(new Sticker(requireContext(), 4, ContextCompat.getDrawable(requireContext(), R.drawable.chin)));
                    boobsLayout.setBackgroundResource(R.drawable.background_item);
                    hipsLayout.setBackgroundResource(R.drawable.background_item);
                    faceLayout.setBackgroundResource(R.drawable.background_item_selected);
                    break;
            }
        }
    };

    /**
     * Must be called before onCreateView runs, since the surface callback there loads this bitmap.
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the window's enter and exit animation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    /**
     * Must be set before the save button is used, because a save task calls this listener without
     * a null check.
     */
    public void setCallback(OnBitmapSavedListener listener) {
        savedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so sourceBitmap and savedListener,
        // which are never written to a Bundle, are still there afterwards.
        setRetainInstance(true);
    }

    /**
     * Receives the filtered bitmap once, when the save button's task finishes.
     */
    public interface OnBitmapSavedListener {
        void onBitmapSaved(Bitmap bitmap);
    }

    /**
     * Reads the current filtered render into a bitmap off the UI thread, then makes it the
     * editor's new source. The no-argument form only bakes the result; saveAfter true also
     * delivers it and closes the dialog.
     */
    public class SaveBitmapTask extends AsyncTask<Void, Void, Bitmap> {

        boolean saveAfter;

        SaveBitmapTask() {
        }

        SaveBitmapTask(boolean saveAfter) {
            this.saveAfter = saveAfter;
        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // A one-element array lets the anonymous callback store a result that this method can
            // read, since only effectively final locals can be captured.
            Bitmap bmp[] = {null};
            photoEditorView.saveFilteredBitmap(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    bmp[0] = bitmap;
                }
            });

            // Blocks the background thread, checking every 100 ms, until the callback has stored a
            // bitmap; an interrupt is logged and the wait goes on.
            while (bmp[0] == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return bmp[0];
        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the background work; the dialog stops taking touches
            // and the loading overlay covers it until the bake completes.
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingLayout.setVisibility(View.VISIBLE);
        }


        @Override
        public void onPostExecute(final Bitmap bitmap) {
            // The baked bitmap, which already carries the deform, becomes the image that later
            // steps start from.
            photoEditorView.setImageSource(bitmap);
            loadingLayout.setVisibility(View.GONE);
            // Wrapped so that a dialog or window that is already gone does not crash the callback.
            try {
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } catch (Exception ignore) {
            }
            // After the new source is in place, the filter's mesh is reset on the render thread
            // and a redraw is requested, so the warp already baked into the bitmap is not applied
            // a second time.
            glView.lazyFlush(true, new Runnable() {
                @Override
                public void run() {
                    if (deformWrapper != null) {
                        deformWrapper.restore();
                        glView.requestRender();
                    }
                }
            });
            // Only save-button tasks deliver the bitmap and close the dialog; savedListener must
            // be set for these.
            if(saveAfter){
                savedListener.onBitmapSaved(bitmap);
                dismissAllowingStateLoss();
            }
        }
    }

}
