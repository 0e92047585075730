/*
 * Lets the user lay a frame overlay over a photo and returns the composed picture. A caller sets
 * the static source bitmap before launch. The screen shows a scaled preview of it under an overlay
 * view and lists 60 frame styles in a horizontal list. Picking a style loads "profile/<name>.png"
 * from assets into the overlay view. Save draws the background frame layout into a bitmap, stores
 * it in ImageHolder and finishes with RESULT_OK. A result for request 1024 replaces the back image
 * with the static resultBitmap.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.ProfileAdapter;
import listeners.ImageTouchListener;

import com.bumptech.glide.Glide;
import com.example.photoeditor_backgroundremover.Editor.PolishDripView;
import com.example.photoeditor_backgroundremover.utils.DripFrameLayout;
import com.piceditor.photoeditor.R;

import utils.CrashHandler;
import imaging.BitmapLoader;
import imaging.BitmapScaler;
import utils.ImageHolder;

import java.util.ArrayList;

import listeners.DripStyleListener;

@SuppressLint("WrongConstant")
public class ProfileActivity extends BaseActivity implements DripStyleListener {

    /**
     * Static, so it must be set through setSourceBitmap before the activity starts, and it
     * outlives any single instance.
     */
    private static Bitmap sourceBitmap;
    /**
     * Public static hand-off slot. It is only read in onActivityResult for request 1024, so the
     * screen that returns that result must fill it first.
     */
    public static Bitmap resultBitmap;

    private PolishDripView styleDripView, backDripView;
    private RecyclerView styleRecycler;
    private DripFrameLayout backgroundFrame;

    private Bitmap previewBitmap;
    private ProfileAdapter styleAdapter;

    private Bitmap editedBitmap;
    private Bitmap overlayBitmap = null;

    private ArrayList<String> frameNames = new ArrayList<>();
    /**
     * Guards only the delayed setup path in onCreate, so that path calls setupPreviewImages at
     * most once.
     */
    private boolean firstLoad = true;
    private boolean userEdited = false;

    private Bitmap whiteBackground = null;


    /**
     * Does nothing until a source bitmap exists. The preview goes through BitmapScaler with
     * 1024x1024 bounds, while the white background is scaled to the full source size. The style
     * view starts with the frame_1 drawable loaded by Glide.
     */
    private void setupPreviewImages() {
        Bitmap src = sourceBitmap;
        if (src == null) return;
        previewBitmap = BitmapScaler.scale(this, src, 1024, 1024);
        whiteBackground = Bitmap.createScaledBitmap(
                BitmapLoader.loadFromAssets(this, "white.png"),
                src.getWidth(), src.getHeight(), true);
        Glide.with(this).load(R.drawable.frame_1).into(styleDripView);
        backDripView.setImageBitmap(previewBitmap);
    }

    public static void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three conditions must hold: any other request code, a cancel, or an empty
        // resultBitmap leaves the current images unchanged.
        if (resultCode == RESULT_OK && requestCode == 1024 && resultBitmap != null) {

            editedBitmap = resultBitmap;

            // Immediate visual feedback
            backDripView.setImageBitmap(editedBitmap);
            userEdited = true;

            // Load overlay if needed
            String assetPath = "profile/" + styleAdapter.getItems().get(styleAdapter.selectedPosition) + ".png";
            Bitmap overlay = BitmapLoader.loadFromAssets(ProfileActivity.this, assetPath);

            // Tests the first list item rather than the selected one. With frameNames starting at
            // "frame_1", the overlay is always kept.
            if (!"none".equals(styleAdapter.getItems().get(0))) {
                overlayBitmap = overlay;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_profile);

        // Replaces the default uncaught-exception handler for every thread in the process, not
        // just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        styleDripView = findViewById(R.id.dripViewStyle);
        backDripView = findViewById(R.id.dripViewBack);
        styleRecycler = findViewById(R.id.recyclerViewStyle);
        backgroundFrame = findViewById(R.id.frameLayoutBackground);

        backDripView.setOnTouchListener(new ImageTouchListener());

        // Set up the preview once, after a short delay
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The 1-second delay is followed by a post on the view. Posted work waits until
                // the view is attached, so setup sees the inflated views.
                backDripView.post(new Runnable() {

                    @Override
                    public void run() {

                        if (firstLoad) {
                            firstLoad = false;
                            setupPreviewImages();
                        }
                    }
                });
            }
        }, 1000);

        // UI listeners
        findViewById(R.id.imageViewCloseSplash).setOnClickListener(v -> onBackPressed());

        findViewById(R.id.imageViewSaveSplash).setOnClickListener(v -> {
            new SaveImageTask().execute();
        });

        // Builds "frame_1" to "frame_60". Each name maps to the asset "profile/frame_N.png" in
        // onStyleSelected.
        for (int i = 1; i <= 60; i++) {
            frameNames.add("frame_" + i);
        }

        styleRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        setupStyleList();

        // Calls setup again with no firstLoad check, so setupPreviewImages also runs through this
        // path.
        backDripView.post(() -> setupPreviewImages());
    }

    /**
     * onPreExecute does the capture on the UI thread, doInBackground only passes the captured
     * bitmap on, and onPostExecute publishes it and closes the screen.
     */
    private class SaveImageTask extends AsyncTask<String, Bitmap, Bitmap> {
        private Bitmap bitmap = null;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // The capture draws views, so it runs here on the UI thread. The cache is switched
            // off again in finally, even when the capture throws.
            backgroundFrame.setDrawingCacheEnabled(true);
            try
            {
                bitmap= captureView(backgroundFrame);

            } catch (Exception e) {
                // capture failed; the result stays null
            }
            finally {
                backgroundFrame.setDrawingCacheEnabled(false);
            }
        }

        @Override
        public Bitmap doInBackground(String... params) {
            return bitmap;
        }

        public Bitmap captureView(View view) {
            // Needs a laid-out view. A width or height of 0 makes createBitmap throw, and the
            // catch in onPreExecute then leaves the result null.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }

        @Override

        public void onPostExecute(Bitmap finalBitmap) {
            super.onPostExecute(finalBitmap);

            // On a failed capture, ImageHolder keeps whatever bitmap it held before, yet the
            // screen still reports RESULT_OK.
            if (finalBitmap != null) {
                ImageHolder.bitmap = finalBitmap;
            }

            // The target class is not started. The intent only carries the "MESSAGE" extra back to
            // the caller through setResult.
            Intent intent = new Intent(ProfileActivity.this, PhotoEditorActivity.class);
            intent.putExtra("MESSAGE", "done");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public void setupStyleList() {

        styleAdapter = new ProfileAdapter(this);
        styleAdapter.setListener(this);
        styleRecycler.setAdapter(styleAdapter);
        styleAdapter.setItems(frameNames);
    }

    @Override
    public void onStyleSelected(View imageView, int position) {

        // The asset path comes from the list entry at the tapped position, for example position 0
        // gives "profile/frame_1.png".
        Bitmap overlay = BitmapLoader.loadFromAssets(this,
                "profile/" + styleAdapter.getItems().get(position) + ".png");

        // The name "none" clears the stored overlay. Any other name both stores the overlay and
        // shows it in the style view.
        if (!"none".equals(styleAdapter.getItems().get(position))) {
            overlayBitmap = overlay;
            styleDripView.setImageBitmap(overlayBitmap);
        } else {
            overlayBitmap = null;
        }
    }
}
