/*
 * Lets the user place blur mask stickers over a photo on a SquareView in a full-screen dialog, and
 * returns the composed bitmap through SplashCallback. newInstance passes the bitmaps, the callback
 * and hasImage through fields and shows the dialog right away. hasImage decides whether the source
 * photo and a default mask and frame from the blur assets are loaded. Mask picks add stickers,
 * each seek bar move blurs backgroundBitmap in a BlurTask and shows the result in squareView, and
 * save hands squareView's bitmap, built with backgroundBitmap, to the callback before dismissing.
 */
package app.crop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.photoeditor_backgroundremover.square.SquareView;

import model.BlurMaskFrame;
import app.ui.adapters.BlurMaskAdapter;
import app.sticker.FilterItems;
import app.sticker.StickerAssets;

@SuppressLint("WrongConstant")
public class SplashFragment extends androidx.fragment.app.DialogFragment implements BlurMaskAdapter.BlurMaskSelectListener {

    private Bitmap sourceBitmap;
    private ViewGroup container;
    private SeekBar brushSeekBar;
    /**
     * The default mask sticker, created only when hasImage is true.
     */
    private BlurMaskFrame blurEffect;

    /**
     * Must be set before onCreateView runs. newInstance does this through the setter before
     * calling show.
     */
    public boolean hasImage;
    public TextView titleText;
    public RecyclerView brushRecycler;
    public SquareView squareView;
    /**
     * This bitmap is shown behind the editor, blurred again on every seek bar change, and passed
     * to getBitmap on save. It is never recycled here; onDestroy only drops the reference.
     */
    public Bitmap backgroundBitmap;
    public SplashCallback callback;

    private FrameLayout frameLayout;
    private ImageView backgroundImage;

    TextView valueText;

    public static SplashFragment newInstance(androidx.appcompat.app.AppCompatActivity activity,  Bitmap backgroundBitmap, Bitmap blurEffectBitmap, Bitmap sourceBitmap, SplashCallback callback, boolean hasImage) {
        final SplashFragment fragment = new SplashFragment();
        fragment.setBackgroundBitmap(backgroundBitmap);
        fragment.setSourceBitmap(sourceBitmap);
        fragment.setCallback(callback);
        fragment.setHasImage(hasImage);
        fragment.show(activity.getSupportFragmentManager(), "SplashFragment");

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Features have to be requested before the dialog's content is added, as in RatioFragment.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final View view = inflater.inflate(com.piceditor.photoeditor.R.layout.fragment_square, container, false);
        this.container = container;

        backgroundImage = view.findViewById(com.piceditor.photoeditor.R.id.image_view_background);
        squareView = view.findViewById(com.piceditor.photoeditor.R.id.splash_view);
        frameLayout = view.findViewById(com.piceditor.photoeditor.R.id.frame_layout);
        valueText = view.findViewById(com.piceditor.photoeditor.R.id.textViewValue);

        backgroundImage.setImageBitmap(backgroundBitmap);

        titleText = view.findViewById(com.piceditor.photoeditor.R.id.textViewTitle);
        // Without an image, squareView gets no source bitmap until a BlurTask result arrives.
        if(hasImage) {
            squareView.setImageBitmap(sourceBitmap);
        }

        brushRecycler = view.findViewById(com.piceditor.photoeditor.R.id.recycler_view_splash);
        brushRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        brushRecycler.setHasFixedSize(true);
        // The adapter receives hasImage too, so both the list and this fragment depend on the same
        // flag.
        brushRecycler.setAdapter(new BlurMaskAdapter(requireContext(), this, hasImage));
        if(hasImage) {
            // Loads a matching mask and frame pair from the blur assets and adds the pair as the
            // first sticker.
            blurEffect = new BlurMaskFrame(StickerAssets.loadAssetBitmap(requireContext(), "blur/image_mask_1.png"), StickerAssets.loadAssetBitmap(requireContext(), "blur/image_frame_1.png"));
            squareView.addSticker(blurEffect);
        }

        brushSeekBar = view.findViewById(com.piceditor.photoeditor.R.id.seekbar_brush);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress change starts its own task. execute queues the tasks on
                // AsyncTask's serial executor, so they finish in order and the last blur shown
                // matches the final progress. The int progress becomes the float radius, so
                // progress 0 passes a radius of 0.
                BlurTask blurTask = new BlurTask(progress);
                blurTask.execute();

                valueText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        squareView.refreshDrawableState();
        squareView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches squareView to touch mode 0, shows the brush list again, and redraws the
                // view.
                squareView.setTouchMode(0);
                brushRecycler.setVisibility(View.VISIBLE);
                squareView.refreshDrawableState();
                squareView.invalidate();
            }
        });

        view.findViewById(com.piceditor.photoeditor.R.id.image_view_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The result is composed with backgroundBitmap before dismiss, and the callback
                // receives it synchronously.
                callback.onImageReady(squareView.getBitmap(backgroundBitmap));
                // Dismissing happens only after the callback has returned, so the bitmap it
                // received is already built.
                dismiss();
            }
        });

        view.findViewById(com.piceditor.photoeditor.R.id.image_view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With a retained instance, onDestroy runs only on final removal, not on configuration
        // changes. At that point the current sticker is released and the source photo is recycled.
        squareView.getSticker().release();

        if(sourceBitmap != null)
            sourceBitmap.recycle();
        sourceBitmap = null;
        backgroundBitmap = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if(dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onMaskSelected(BlurMaskFrame mask) {
        // Each mask pick goes to squareView as a sticker; this fragment keeps no reference to it.
        squareView.addSticker(mask);
    }

    /**
     * Blurs backgroundBitmap with one fixed radius and puts the result into squareView.
     */
    class BlurTask extends AsyncTask<Void, Bitmap, Bitmap> {

        private float radius;
        public BlurTask(float radius) {
            this.radius = radius;
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public Bitmap doInBackground(Void... voids) {
            // Runs on a worker thread and reads the shared backgroundBitmap field. The original
            // bitmap is left unchanged; only the returned bitmap is shown.
            return FilterItems.applyBlur(backgroundBitmap, radius);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, replacing whatever squareView was showing with the newest
            // blur.
            squareView.setImageBitmap(bitmap);
        }
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public void setCallback(SplashCallback callback) {
        this.callback = callback;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = com.piceditor.photoeditor.R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fields set by newInstance across configuration changes, since they were never
        // put into arguments.
        setRetainInstance(true);
    }

    /**
     * Receives the composed result synchronously from the save click, before the dialog dismisses.
     */
    public interface SplashCallback {
        void onImageReady(Bitmap bitmap);
    }
}
