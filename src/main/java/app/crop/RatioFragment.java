/*
 * Shows the photo inside a resizable frame over a chosen background in a full-screen dialog, and
 * returns a filtered snapshot of that frame through RatioCallback. newInstance stores the bitmaps
 * and the callback in fields and then shows the dialog. onCreateView wires four tool buttons; each
 * button reveals one of four horizontal lists, and the lists' adapters call back into the listener
 * methods below. A ratio pick resizes frameWrapper through computeFrameSize, background and border
 * picks restyle frameWrapper and ratioImageView, and the padding seek bar sets margins on the
 * photo. Save draws frameWrapper into a bitmap, filters it on a background thread in SaveTask, and
 * blocks touches through setLoading until the result is delivered.
 */
package app.crop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.DisplayUtils;
import app.ui.adapters.BackgroundRadioAdapter;
import app.ui.adapters.BorderRadioAdapter;
import app.ui.adapters.CropRatioAdapter;
import app.ui.adapters.ImageBackgroundAdapter;
import model.AspectRatio;
import app.sticker.FilterItems;

/**
 * The fragment implements all four adapter listeners itself, so a selection in any list goes
 * straight to this fragment's views with no extra wiring.
 */
@SuppressLint("WrongConstant")
public class RatioFragment extends androidx.fragment.app.DialogFragment implements CropRatioAdapter.OnRatioSelectedListener,
        ImageBackgroundAdapter.OnImageBackgroundSelectedListener, BackgroundRadioAdapter.OnBackgroundSelectedListener, BorderRadioAdapter.OnBorderSelectedListener {

    private ImageView blurImageView;
    private ConstraintLayout constraintLayout;
    private RelativeLayout loadingLayout;

    /**
     * Holds the last ratio chosen. It starts as 1:1 in onCreateView, which matches the square
     * frame set up there.
     */
    private AspectRatio cropRatio;

    /**
     * This bitmap is shown in blurImageView and is recycled in onDestroyView, so the caller's
     * bitmap can no longer be drawn once the dialog's view is gone.
     */
    private Bitmap blurBitmap;
    /**
     * Only shown in ratioImageView; onDestroyView drops the reference without recycling it.
     */
    private Bitmap originalBitmap;

    /**
     * This is the area that is resized for each ratio and drawn into the saved bitmap, so
     * everything inside it, including blurImageView and the margins around the photo, becomes part
     * of the result.
     */
    public FrameLayout frameWrapper;
    public ImageView ratioImageView;

    public RecyclerView backgroundRecycler;
    public RecyclerView ratioRecycler;
    public RecyclerView colorRecycler;
    public RecyclerView borderRecycler;

    ImageView colorButton;
    ImageView borderButton;
    ImageView gradientButton;
    ImageView cropButton;
    TextView valueText;

    /**
     * Receives the filtered bitmap from SaveTask.onPostExecute, on the main thread.
     */
    public RatioCallback callback;

    /**
     * Shows the dialog at once. The bitmaps and the callback travel in fields, not in a Bundle,
     * which is why onCreate retains the instance.
     */
    public static RatioFragment newInstance(androidx.appcompat.app.AppCompatActivity activity, RatioCallback callback, Bitmap originalBitmap, Bitmap blurBitmap) {
        RatioFragment fragment = new RatioFragment();
        fragment.setOriginalBitmap(originalBitmap);
        fragment.setBlurBitmap(blurBitmap);
        fragment.setCallback(callback);

        fragment.show(activity.getSupportFragmentManager(), "RatioFragment");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features have to be requested before the dialog's content is added, so the call
        // must stay here in onCreateView and cannot move to a later callback.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(com.piceditor.photoeditor.R.layout.fragment_ratio, container, false);

        CropRatioAdapter cropRatioAdapter = new CropRatioAdapter(true);
        cropRatioAdapter.setListener(this);

        loadingLayout = view.findViewById(com.piceditor.photoeditor.R.id.relative_layout_loading);
        // The loading overlay stays hidden until a save starts.
        loadingLayout.setVisibility(View.GONE);

        ratioRecycler = view.findViewById(com.piceditor.photoeditor.R.id.recycler_view_ratio);
        ratioRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        ratioRecycler.setAdapter(cropRatioAdapter);
        // The default 1:1 ratio matches the square frame built further down from the screen width.
        cropRatio = new AspectRatio(1, 1);

        backgroundRecycler = view.findViewById(com.piceditor.photoeditor.R.id.recycler_view_background);
        backgroundRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        backgroundRecycler.setAdapter(new ImageBackgroundAdapter(requireContext(), this));

        colorRecycler = view.findViewById(com.piceditor.photoeditor.R.id.recycler_view_color);
        colorRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        colorRecycler.setAdapter(new BackgroundRadioAdapter(requireContext(), this));

        valueText = view.findViewById(com.piceditor.photoeditor.R.id.textViewValue);

        cropButton = view.findViewById(com.piceditor.photoeditor.R.id.imageViewCrop);
        gradientButton = view.findViewById(com.piceditor.photoeditor.R.id.imageViewGradient);

        borderRecycler = view.findViewById(com.piceditor.photoeditor.R.id.recycler_vew_border);
        borderButton = view.findViewById(com.piceditor.photoeditor.R.id.imageViewBorder);
        colorButton = view.findViewById(com.piceditor.photoeditor.R.id.imageViewColor);
        // The four tool buttons act as one tab group. Each click shows its own list and hides the
        // other three, gives its button the selected background and the main color, and resets the
        // other buttons to the unselected background with a white tint. A new button has to update
        // all four branches to keep this rule.
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratioRecycler.setVisibility(View.VISIBLE);
                backgroundRecycler.setVisibility(View.GONE);
                borderRecycler.setVisibility(View.GONE);
                colorRecycler.setVisibility(View.GONE);

                cropButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_selected_color);
                cropButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.mainColor));

                gradientButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                gradientButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                borderButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                borderButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                colorButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                colorButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));
            }
        });
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratioRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.VISIBLE);
                borderRecycler.setVisibility(View.GONE);
                colorRecycler.setVisibility(View.GONE);

                cropButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                cropButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                gradientButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_selected_color);
                gradientButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.mainColor));

                borderButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                borderButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                colorButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                colorButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));
            }
        });
        borderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                borderRecycler.setVisibility(View.VISIBLE);
                ratioRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.GONE);
                colorRecycler.setVisibility(View.GONE);

                cropButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                cropButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                gradientButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                gradientButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                borderButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_selected_color);
                borderButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.mainColor));

                colorButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                colorButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorRecycler.setVisibility(View.VISIBLE);
                borderRecycler.setVisibility(View.GONE);
                ratioRecycler.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.GONE);

                cropButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                cropButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                gradientButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                gradientButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                borderButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_unslelected);
                borderButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.white));

                colorButton.setBackgroundResource(com.piceditor.photoeditor.R.drawable.background_selected_color);
                colorButton.setColorFilter(getResources().getColor(com.piceditor.photoeditor.R.color.mainColor));
            }
        });

        borderRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        borderRecycler.setHasFixedSize(true);
        borderRecycler.setAdapter(new BorderRadioAdapter(requireContext(), this));

        // Padding is set as margins on ratioImageView inside frameWrapper, so the photo shrinks
        // and more of the frame's background shows around it.
        SeekBar seekBar = view.findViewById(com.piceditor.photoeditor.R.id.seekbarPadding);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value counts as dp and becomes pixels through DisplayUtils. The
                // same offset goes on all four sides, and the raw progress is shown in valueText.
                int offset = DisplayUtils.dpToPx(requireContext(), progress);

                // The cast holds only while ratioImageView's parent is a FrameLayout. The listener
                // reads ratioImageView, which is assigned further down; that works because
                // progress changes arrive only after onCreateView has returned.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ratioImageView.getLayoutParams();
                params.setMargins(offset, offset, offset, offset);
                ratioImageView.setLayoutParams(params);
                valueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        ratioImageView = view.findViewById(com.piceditor.photoeditor.R.id.image_view_ratio);
        ratioImageView.setImageBitmap(originalBitmap);
        ratioImageView.setAdjustViewBounds(true);

        // Gives the screen size in pixels. Only point.x is used here, as the side of the starting
        // square frame.
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        constraintLayout = view.findViewById(com.piceditor.photoeditor.R.id.constraint_layout_ratio);

        blurImageView = view.findViewById(com.piceditor.photoeditor.R.id.image_view_blur);
        blurImageView.setImageBitmap(blurBitmap);

        frameWrapper = view.findViewById(com.piceditor.photoeditor.R.id.frame_layout_wrapper);
        // New ConstraintLayout.LayoutParams carry no constraints, so the frame has to be
        // reconnected to the parent right after they are set.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(point.x, point.x);
        frameWrapper.setLayoutParams(params);

        // Pin the frame to all four sides of the layout so it stays centered
        ConstraintSet set = new ConstraintSet();
        // clone copies the layout's current constraints, so applyTo keeps the constraints of the
        // other children while only the frame's four connections are added.
        set.clone(constraintLayout);
        set.connect(frameWrapper.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
        set.connect(frameWrapper.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT, 0);
        set.connect(frameWrapper.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(frameWrapper.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT, 0);
        set.applyTo(constraintLayout);

        view.findViewById(com.piceditor.photoeditor.R.id.image_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing saves nothing and never calls the callback.
                dismiss();
            }
        });
        view.findViewById(com.piceditor.photoeditor.R.id.image_view_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can run only once, so every click creates a new task. The
                // capture happens on the main thread before execute, and from then on the task
                // owns that bitmap.
                SaveTask saveTask = new SaveTask();
                saveTask.execute(captureView(frameWrapper));
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closed with back while a save was filtering: the activity gets its touch back here.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Only the blur bitmap is recycled here. originalBitmap is just released as a reference.
        if(blurBitmap != null) {
            blurBitmap.recycle();
        }
        blurBitmap = null;
        originalBitmap = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if(dialog != null) {
            // Runs on every onStart, not just once, so the dialog is always full size and black behind
            // the frame.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    // Largest frame of the given ratio that fits the screen width and the layout height
    private int[] computeFrameSize(AspectRatio ratio, Point screenSize) {

        // Uses the layout's current height, which is 0 until the layout has been measured. Ratio
        // picks arrive after the dialog is on screen, so the height is known by then.
        int frameHeight = constraintLayout.getHeight();

        // Ratios whose width exceeds their height are limited by width. If getRatio() is 2, the
        // screen width 1080 and the layout height 1500, the wanted width is 3000, which is not
        // under 1080, so the height becomes 1080 / 2 = 540 and the result is {1080, 540}. A wanted
        // width exactly equal to the screen width also goes to the else branch.
        if(ratio.getWidth() > ratio.getHeight()) {
            int wantFrameWidth = (int) (frameHeight * ratio.getRatio());
            if(wantFrameWidth < screenSize.x) {
                return new int[] { wantFrameWidth, frameHeight };
            }
            else {
                // The int cast truncates, so a result can be up to one pixel smaller than the
                // exact value.
                int newFrameHeight = (int) (screenSize.x / ratio.getRatio());
                return new int[] { screenSize.x, newFrameHeight };
            }
        }
        else {
            // This value is the height that fills the screen width. If
            // getRatio() is 0.5 with a width of 1080 and a layout height of 1500, the value is
            // 2160 and exceeds 1500, so the result is {750, 1500}. At 1:1 the result is {1080,
            // 1080}.
            int wantFrameHeight = (int) (screenSize.x / ratio.getRatio());
            // Square and tall ratios take this branch, because the width-over-height test above is
            // strict.
            if(wantFrameHeight > frameHeight) {
                int newFrameWidth = (int) (frameHeight * ratio.getRatio());
                return new int[] { newFrameWidth, frameHeight };
            }
            else {
                return new int[] { screenSize.x, wantFrameHeight };
            }
        }
    }

    @Override
    public void onRatioSelected(AspectRatio ratio) {
        // The screen size is read again on every selection instead of being stored, so each call
        // uses the current display size.
        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        cropRatio = ratio;

        int[] frameSize = computeFrameSize(ratio, point);
        // Replacing the params drops the frame's constraints, which is why the four connections
        // below are needed.
        frameWrapper.setLayoutParams(new ConstraintLayout.LayoutParams(frameSize[0], frameSize[1]));

        // Repeats the four-sided pinning from onCreateView after the frame size changes.
        ConstraintSet set = new ConstraintSet();
        set.clone(constraintLayout);
        set.connect(frameWrapper.getId(), ConstraintSet.TOP, constraintLayout.getId(), ConstraintSet.TOP, 0);
        set.connect(frameWrapper.getId(), ConstraintSet.LEFT, constraintLayout.getId(), ConstraintSet.LEFT, 0);
        set.connect(frameWrapper.getId(), ConstraintSet.BOTTOM, constraintLayout.getId(), ConstraintSet.BOTTOM, 0);
        set.connect(frameWrapper.getId(), ConstraintSet.RIGHT, constraintLayout.getId(), ConstraintSet.RIGHT, 0);
        set.applyTo(constraintLayout);
    }

    public Bitmap captureView(View view) {

        // Bitmap.createBitmap throws when the width or height is 0, so the view must already be
        // laid out. ARGB_8888 keeps the alpha channel.
        Bitmap screenShot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShot);
        // draw paints the view's background and all its children at their current size, with no
        // scaling to the original photo's resolution.
        view.draw(canvas);
        return screenShot;
    }

    @Override
    public void onBorderSelected(int position, BorderRadioAdapter.BorderItem borderItem) {

        // A color border is ratioImageView's own background showing through 3 dp of padding around
        // the photo.
        if(borderItem.isColor) {
            ratioImageView.setBackgroundColor(borderItem.value);
            int offset = DisplayUtils.dpToPx(requireContext(), 3);
            ratioImageView.setPadding(offset, offset, offset, offset);
        }
        else {
            // The "Blur" item is matched by its text. It removes the padding, so no border band
            // remains, and it leaves the previous background color in place.
            if(borderItem.text.equals("Blur")) {
                ratioImageView.setPadding(0, 0, 0, 0);
                frameWrapper.invalidate();
            }
            else {
                // Any other item also uses value as a color, with the same 3 dp band.
                int offset = DisplayUtils.dpToPx(requireContext(), 3);
                ratioImageView.setPadding(offset, offset, offset, offset);
                ratioImageView.setBackgroundColor(borderItem.value);

            }
        }
    }

    /**
     * Its input is the captured frame bitmap. The task filters it, recycles the capture, and
     * delivers the filtered bitmap to the callback.
     */
    class SaveTask extends AsyncTask<Bitmap, Bitmap, Bitmap> {

        @Override
        public void onPreExecute() {
            // Runs on the main thread before the background work starts, so touches are blocked
            // from the moment save is tapped.
            setLoading(true);
        }

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {
            // The filter runs off the main thread. The input array holds exactly the one bitmap
            // passed to execute.
            Bitmap resBitmap = FilterItems.applyFilter(bitmaps[0]);
            // The capture is recycled after filtering, and its slot in the array is cleared.
            bitmaps[0].recycle();
            bitmaps[0] = null;
            return resBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Closed with back while filtering: the fragment is gone, and its result with it.
            if (!isAdded()) {
                return;
            }
            // The touch block is lifted before the callback runs, so the receiver gets an activity
            // that responds to touch again.
            setLoading(false);
            callback.onImageSaved(bitmap);
            // The app may be in the background by now, with the activity's state already saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the activity's window while a save runs; in the dialog,
     * the loading layout over everything takes every tap, so no second save or selection can start.
     */
    public void setLoading(boolean value) {
        if(value) {
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
        else {
            // This is the only clearing on the save path. onDestroyView clears the same flag when
            // the dialog closes before this point is reached.
            requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    @Override
    public void onBackgroundSelected(int position, BackgroundRadioAdapter.BackgroundItem colorItem) {

        // There are three cases. A color fills frameWrapper and hides the blurred copy. The "Blur"
        // item shows the blurred copy and leaves the last background beneath it. Any other item's
        // value is used as a drawable resource id, and the blurred copy is hidden.
        if(colorItem.isColor) {
            frameWrapper.setBackgroundColor(colorItem.value);
            blurImageView.setVisibility(View.GONE);
        }
        else {
            if(colorItem.text.equals("Blur")) {
                blurImageView.setVisibility(View.VISIBLE);
            }
            else {
                frameWrapper.setBackgroundResource(colorItem.value);
                blurImageView.setVisibility(View.GONE);
            }
        }
        // Forces a redraw of the frame, so the next capture reflects the new background.
        frameWrapper.invalidate();
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    public void setCallback(RatioCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onImageBackgroundSelected(int position, ImageBackgroundAdapter.ImageBackgroundItem backgroundItem) {
        // Follows exactly the same three cases as onBackgroundSelected, so both lists restyle the
        // frame in the same way.
        if(backgroundItem.isColor) {
            frameWrapper.setBackgroundColor(backgroundItem.value);
            blurImageView.setVisibility(View.GONE);
        }
        else {
            if(backgroundItem.text.equals("Blur")) {
                blurImageView.setVisibility(View.VISIBLE);
            }
            else {
                frameWrapper.setBackgroundResource(backgroundItem.value);
                blurImageView.setVisibility(View.GONE);
            }
        }
        frameWrapper.invalidate();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the enter and exit animations on the dialog window. getDialog() is non-null at this
        // stage of the DialogFragment lifecycle.
        getDialog().getWindow().getAttributes().windowAnimations = com.piceditor.photoeditor.R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the bitmaps and the callback held in fields across
        // configuration changes, because they were never put into arguments.
        setRetainInstance(true);
    }

    /**
     * Implemented by the caller of newInstance. onImageSaved gets the filtered snapshot of the
     * frame just before the dialog dismisses itself.
     */
    public interface RatioCallback {
        void onImageSaved(Bitmap bitmap);
    }
}
