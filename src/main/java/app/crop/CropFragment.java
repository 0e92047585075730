/*
 * Shows a bitmap in a full-screen dialog where the user picks an aspect ratio, rotates or flips
 * the image, and then saves the crop. newInstance stores the bitmap and callback in fields and
 * shows the dialog, and onViewCreated later loads that bitmap into the crop view. Saving runs
 * SaveCropTask, which takes the crop off the main thread while a loading overlay covers the screen
 * and the activity window ignores touches. The result then goes to CropCallback and the dialog
 * closes. The fragment is retained, so these fields outlive a configuration change.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.isseiaoki.simplecropview.CropImageView;
import com.piceditor.photoeditor.R;

import app.ui.adapters.CropRatioAdapter;
import model.AspectRatio;
import util.FlipDirection;
import util.ImageFlipUtils;

/**
 * Full-screen cropper for a bitmap, with ratio presets, rotation and flips. It returns the cropped
 * bitmap through CropCallback.
 */
@SuppressLint("WrongConstant")
public class CropFragment extends androidx.fragment.app.DialogFragment implements CropRatioAdapter.OnRatioSelectedListener {
    public CropImageView cropImageView;
    /**
     * Held only in this field, not in the fragment's arguments, so the setRetainInstance call in
     * onCreate is what keeps it across a recreation.
     */
    private Bitmap sourceBitmap;
    public CropCallback callback;
    private RelativeLayout loadingLayout;

    public static CropFragment newInstance(AppCompatActivity activity, CropCallback callback, Bitmap bitmap){
        CropFragment fragment = new CropFragment();
        fragment.setBitmap(bitmap);
        fragment.setCallback(callback);
        // show only schedules the transaction, so the view callbacks run later and find the bitmap
        // and callback already set.
        fragment.show(activity.getSupportFragmentManager(), "CropFragment");
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // no title bar, fullscreen
        Window window=getDialog().getWindow();
        // requestFeature has to come before the dialog gets its content, which happens after this
        // method returns the inflated view.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View root = inflater.inflate(R.layout.fragment_cropper, viewGroup, false);
        CropRatioAdapter cropRatioAdapter = new CropRatioAdapter();
        cropRatioAdapter.setListener(this);
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view_ratio);
        // The ratio list scrolls sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(cropRatioAdapter);
        this.cropImageView = root.findViewById(R.id.crop_image_view);
        // Free mode matches the 10:10 preset, so the view starts as if that preset were chosen.
        this.cropImageView.setCropMode(CropImageView.CropMode.FREE);
        root.findViewById(R.id.imageViewRotateLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropFragment.this.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            }
        });
        root.findViewById(R.id.imageViewRotateRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropFragment.this.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });
        root.findViewById(R.id.imageViewFlipV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageFlipUtils.flip(CropFragment.this.cropImageView, FlipDirection.VERTICAL);
            }
        });
        root.findViewById(R.id.imageViewFlipH).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageFlipUtils.flip(CropFragment.this.cropImageView, FlipDirection.HORIZONTAL);
            }
        });
        root.findViewById(R.id.imageViewSaveCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is made for each tap, because an AsyncTask instance can be executed
                // only once.
                new SaveCropTask().execute();
            }
        });
        this.loadingLayout = root.findViewById(R.id.relative_layout_loading);
        // The overlay stays hidden until setLoading(true) shows it.
        this.loadingLayout.setVisibility(View.GONE);
        root.findViewById(R.id.imageViewCloseCrop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropFragment.this.dismiss();
            }
        });
        return root;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // This runs after super.onStart has shown the dialog, so the full-screen size replaces
            // the window's default size.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This repeats the lookup from onCreateView. sourceBitmap must already be set by this
        // point; newInstance does that before it shows the fragment.
        this.cropImageView = view.findViewById(R.id.crop_image_view);
        this.cropImageView.setImageBitmap(this.sourceBitmap);
    }

    /**
     * Uses loadingLayout, so it may only be called after onCreateView has run. Each call with true
     * needs a later call with false, or the activity window stays untouchable.
     */
    public void setLoading(boolean loading) {
        // block touches on the activity window while loading
        if (loading) {
            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.loadingLayout.setVisibility(View.VISIBLE);
            return;
        }
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closed with back while a crop was still being made: the activity gets its touch back here.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void onRatioSelected(AspectRatio aspectRatio) {
        // a 10:10 ratio stands for free cropping
        if (aspectRatio.getWidth() == 10 && aspectRatio.getHeight() == 10) {
            this.cropImageView.setCropMode(CropImageView.CropMode.FREE);
        } else {
            // Any other pair is passed through as it is, so a 16:9 preset gives setCustomRatio(16,
            // 9), while 10:10 gives free mode rather than a square.
            this.cropImageView.setCustomRatio(aspectRatio.getWidth(), aspectRatio.getHeight());
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    public void setCallback(CropCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setting the style on the window attributes chooses the enter and exit animations, and it
        // runs here because the dialog already exists at this point.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not rebuilt on a configuration change, so sourceBitmap and
        // callback, which are never written to a Bundle, stay set.
        setRetainInstance(true);
    }

    /**
     * Inner, not static: it reaches the fragment's crop view and callback through
     * CropFragment.this for its whole run.
     */
    class SaveCropTask extends AsyncTask<Void, Bitmap, Bitmap> {
        @Override
        public Bitmap doInBackground(Void... voids) {
            // Runs on a worker thread, between onPreExecute and onPostExecute, which both run on
            // the main thread.
            return CropFragment.this.cropImageView.getCroppedBitmap();
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Closed while cropping: the fragment is gone, and its result with it.
            if (!CropFragment.this.isAdded()) {
                return;
            }
            // setLoading calls requireActivity, which throws once the fragment is detached, and
            // the isAdded check above guards that. Touch is given back before the callback runs,
            // so the callback works with a usable activity.
            CropFragment.this.setLoading(false);
            CropFragment.this.callback.onCropped(bitmap);
            // The app may be in the background by now, with the activity's state already saved.
            CropFragment.this.dismissAllowingStateLoss();
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so the overlay is up and touches are
            // blocked for the whole crop.
            CropFragment.this.setLoading(true);
        }
    }

    /**
     * Receives the cropped bitmap on the main thread, just before the dialog is dismissed.
     */
    public interface CropCallback {
        void onCropped(Bitmap bitmap);
    }
}
