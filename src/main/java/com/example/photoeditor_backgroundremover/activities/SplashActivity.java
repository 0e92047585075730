/*
 * Lets the user recolor an image held in a SplashView by choosing a mode: full color, grayscale, a
 * tinted grayscale picked from a horizontal drip-color list, or zoom, with seek bars for brush
 * size and opacity. The input comes from ImageHolder.bitmap into the static originalBitmap, and
 * every grayscale or tinted overlay is a new bitmap derived from it by toGrayscale. The mode
 * buttons, the color callback and the seek bars each write straight into splashView's public
 * fields (mode, overlayBitmap, selectedColor, brushSize, brushOpacity, zoomScale) and then ask it
 * to redraw. Saving copies splashView.resultBitmap back into ImageHolder and finishes with
 * RESULT_OK. Results from other screens are routed through onActivityResult to reloadImage, which
 * rebuilds the overlay and view state from originalBitmap.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.DripColorAdapter;

import com.example.photoeditor_backgroundremover.draw.SplashBrushView;
import com.example.photoeditor_backgroundremover.draw.SplashView;
import com.piceditor.photoeditor.R;

import utils.ImageHolder;

import utils.CrashHandler;
import utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Serves as the listener for both seek bars, told apart by view id in onProgressChanged, and
 * receives picks from the DripColorAdapter list. Most state is held in static fields, so it
 * outlives a single instance of the activity.
 */
@SuppressLint({"WrongConstant"})
public class SplashActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, DripColorAdapter.OnDripColorSelectedListener {
    public static SplashBrushView brushView;
    // Source image for every overlay; the color button shows this bitmap itself, while the other
    // modes show grayscale copies made from it.
    public static Bitmap originalBitmap;
    // Filled from the default display in onCreate and never changed later here.
    public static int screenHeight;
    public static int screenWidth;
    // Replaced by a new grayscale bitmap on each color pick, reset and reload, so earlier tints
    // are not built on.
    public static Bitmap filteredBitmap;
    public static SeekBar opacitySeekBar;
    public static SeekBar sizeSeekBar;
    public static SplashView splashView;
    // Raw Vector created afresh in each onCreate and emptied by the reset button and reloadImage.
    public static Vector history;
    private ImageView colorImageView;
    private ImageView grayImageView;
    private ImageView manualImageView;
    private ImageView zoomImageView;
    private RelativeLayout colorsLayout;
    private RecyclerView colorRecyclerView;
    private RelativeLayout containerLayout;
    private Handler handler;
    // Paired with handler; it must be removed in onDestroy or it keeps rescheduling itself.
    private Runnable tickRunnable;
    public String imagePath;
    public Uri imageUri;
    // Must be set before requests other than 3 are started, because onActivityResult copies it
    // into imagePath.
    public String pendingPath;
    // Each picked item is appended, duplicates included; nothing here ever clears the list.
    private List<DripColorAdapter.DripColorItem> appliedItems = new ArrayList<>();
    // Taken from the recycler view when the manual button is clicked; null until then.
    DripColorAdapter colorAdapter;
    // Both text views show the raw seek bar progress, not the mapped brush values.
    private TextView opacityValueText;
    private TextView sizeValueText;


    // Makes a fresh grayscale copy of originalBitmap, scales each of its channels by the picked
    // color's channel, and installs the result as the overlay, dropping any strokes drawn so far.
    // Either kind of item builds the same diagonal matrix from item.value.
    @Override
    public void onDripColorSelected(int index, DripColorAdapter.DripColorItem item) {

        Canvas canvas;
        Paint paint;
        ColorMatrixColorFilter colorFilter;

        if (item.isColor) {


            filteredBitmap =  toGrayscale(originalBitmap);
            canvas = new Canvas(filteredBitmap);
            paint = new Paint();
            int c = item.value;

            // The shifts pull the ARGB channels out of item.value; for 0xFF804020 red is 0x80 =
            // 128, giving 0.5, green 64 gives 0.25 and blue 32 gives 0.125.
            float red = ((c >> 16) & 0xFF) / 256f;   // max 0.996
            float green = ((c >> 8) & 0xFF) / 256f;  // max 0.996
            float blue = (c & 0xFF) / 256f;          // max 0.996
            float alpha = ((c >> 24) & 0xFF) / 256f; // max 0.996

            // A 4x5 row-major color matrix with only the diagonal set and a zero offset column, so
            // each output channel is input times its factor; a gray pixel of 200 tinted by
            // 0xFF804020 becomes red 100, green 50, blue 25.
            float[] matrix = new float[]{
                    red,   0,     0,     0, 0,
                    0,     green, 0,     0, 0,
                    0,     0,     blue,  0, 0,
                    0,     0,     0,     alpha, 0
            };
            colorFilter = new ColorMatrixColorFilter(matrix);


        } else {

            float[] matrix;
            filteredBitmap =toGrayscale(originalBitmap);
            canvas = new Canvas(filteredBitmap);
            paint = new Paint();
            int c = item.value;

            float red = ((c >> 16) & 0xFF) / 256f;   // max 0.996
            float green = ((c >> 8) & 0xFF) / 256f;  // max 0.996
            float blue = (c & 0xFF) / 256f;          // max 0.996
            float alpha = ((c >> 24) & 0xFF) / 256f; // max 0.996

            matrix = new float[]{
                    red,   0,     0,     0, 0,
                    0,     green, 0,     0, 0,
                    0,     0,     blue,  0, 0,
                    0,     0,     0,     alpha, 0
            };


            colorFilter = new ColorMatrixColorFilter(matrix);


        }

        paint.setColorFilter(colorFilter);
        // The canvas wraps filteredBitmap, so the tinted result is drawn onto the grayscale copy
        // that then becomes the overlay.
        canvas.drawBitmap(filteredBitmap, 0, 0, paint);
        splashView.overlayBitmap = filteredBitmap;
        splashView.invalidateOverlay();
        // Strokes made under the previous overlay are discarded whenever a new color is chosen.
        splashView.clearStrokes();
        // Stores the full ARGB value; the color and gray buttons store -1 and -2 here instead.
        splashView.selectedColor = item.value;
        appliedItems.add(item);

    }

    // A successful request 2 reads the file path from pendingPath, checks that it is valid and
    // exists, then builds imageUri from it. Every other case needs a result URI: request 3 takes
    // it as imageUri and other codes fall back to pendingPath. reloadImage itself reads neither
    // imagePath nor imageUri; it rebuilds from originalBitmap.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 2 the image location comes from pendingPath,
        // which must be set before that request is started.
        if (resultCode == RESULT_OK && requestCode == 2) {
            imagePath = pendingPath;
            if (!FileUtils.isValidPath(imagePath)) return;

            File imgFile = new File(imagePath);
            if (!imgFile.exists()) return;

            // Below Android N a plain file URI is used; from N on a FileProvider content URI is
            // built, and its authority string has to match a provider declared in the manifest.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageUri = Uri.fromFile(imgFile);
            } else {
                imageUri = FileProvider.getUriForFile(this, "com.example.photoeditor_backgroundremover.provider", imgFile);
            }

        } else {
            // This branch also runs for a cancelled request 2, so without a result URI nothing is
            // reloaded.
            if (data == null || data.getData() == null) {
                Log.e("TAG", "");
                return;
            }
            if (requestCode == 3) {
                imageUri = data.getData();
            } else {
                imagePath = pendingPath;
            }

            // Ensure the path is valid before proceeding; request 3 carries a URI, not a path
            if (requestCode != 3 && !FileUtils.isValidPath(imagePath)) return;
        }


        reloadImage();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_effect);

        // Replaces the default handler for uncaught exceptions on every thread of the process, not
        // only this activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));


        containerLayout = findViewById(R.id.relativeLayoutContainer);

        brushView = findViewById(R.id.brushView);


        history = new Vector();


        /**
         *  Getting the current Screen measurements
         */
        Display display = getWindowManager().getDefaultDisplay();
        // getSize reports the app's display area, which can exclude system bars, so these values
        // may be smaller than the physical screen.
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;

        splashView = findViewById(R.id.drawingImageView);

        // When ImageHolder has no bitmap, the static field keeps whatever an earlier instance left
        // in it.
        if (ImageHolder.bitmap != null) originalBitmap = ImageHolder.bitmap;


        // originalBitmap must be non-null by this point, because toGrayscale reads its height.
        filteredBitmap = toGrayscale(originalBitmap);

        colorImageView = findViewById(R.id.imageViewColor);
        grayImageView = findViewById(R.id.imageViewGray);
        manualImageView = findViewById(R.id.imageViewManual);
        zoomImageView = findViewById(R.id.imageViewZoom);
        sizeValueText = findViewById(R.id.textViewSizeValue);
        opacityValueText = findViewById(R.id.textViewOpacityValue);
        colorsLayout = findViewById(R.id.linearLayoutColors);
        sizeSeekBar = findViewById(R.id.seekBarSize);
        opacitySeekBar = findViewById(R.id.seekBarOpacity);
        // Opacity progress 0..240 maps to brushOpacity 15..255 through the +15 in
        // onProgressChanged. Size progress 0..100 maps to 10..110 divided by zoomScale, so progress
        // 40 at zoomScale 2 gives 25.
        sizeSeekBar.setMax(100);
        opacitySeekBar.setMax(240);
        // Inverts the size mapping from splashView's current brush size, so a size of 30 gives
        // progress 20.
        sizeSeekBar.setProgress((int) splashView.brushSize - 10);
        opacitySeekBar.setProgress(splashView.brushOpacity - 15);
        // Listeners are attached only after the initial progress values are set, so setting them
        // does not trigger onProgressChanged.
        sizeSeekBar.setOnSeekBarChangeListener(this);
        opacitySeekBar.setOnSeekBarChangeListener(this);

        // Called after the seek bars are configured, which brings splashView to its starting state
        // before any mode button is used.
        splashView.reset();

        // Create a Handler and a Runnable
        handler = new Handler();
        // Reschedules itself every 2000 ms on the main thread and does nothing else, until
        // onDestroy removes it.
        tickRunnable = new Runnable() {
            @Override
            public void run() {

                handler.postDelayed(this, 2000); // run again after 2 seconds
            }
        };

        // Start the repeating task
        handler.post(tickRunnable);
        // Horizontal list whose adapter gets this activity both as context and as the
        // color-selection listener.
        colorRecyclerView = findViewById(R.id.recyclerViewColor);
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        colorRecyclerView.setAdapter(new DripColorAdapter(this, this));
        colorRecyclerView.setVisibility(View.VISIBLE);

        // When splashView has no result bitmap, ImageHolder keeps the bitmap it already held, so
        // the caller receives the input image unchanged.
        findViewById(R.id.imageViewSaveSplash).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (splashView.resultBitmap != null) {
                            ImageHolder.bitmap = splashView.resultBitmap;
                        }
                        Intent intent = new Intent(SplashActivity.this, PhotoEditorActivity.class);
                        intent.putExtra("MESSAGE", "done");
                        setResult(RESULT_OK, intent);

                        finish();


                    }
                });

        // Runs the default back handling and then finishes the activity.
        findViewById(R.id.imageViewCloseSplash).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();

                        finish();
                    }
                });


        // Manual mode shows the color list over a grayscale overlay, clears strokes, and moves the
        // list selection back to its first entry.
        findViewById(R.id.imageViewManual).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        manualImageView.setBackgroundResource(R.drawable.background_selected_color);
                        colorImageView.setBackgroundResource(R.drawable.background_unslelected);
                        zoomImageView.setBackgroundResource(R.drawable.background_unslelected);
                        grayImageView.setBackgroundResource(R.drawable.background_unslelected);
                        manualImageView.setColorFilter(getResources().getColor(R.color.mainColor));
                        colorImageView.setColorFilter(getResources().getColor(R.color.white));
                        zoomImageView.setColorFilter(getResources().getColor(R.color.white));
                        grayImageView.setColorFilter(getResources().getColor(R.color.white));
                        colorsLayout.setVisibility(View.VISIBLE);
                        splashView.mode = 0;
                        splashView.overlayBitmap = toGrayscale(originalBitmap);
                        splashView.invalidateOverlay();
                        splashView.clearStrokes();
                        splashView.selectedColor = -2;
                        // The cast relies on the adapter set in onCreate being a DripColorAdapter;
                        // a missing adapter is skipped by the null checks below.
                        colorAdapter = (DripColorAdapter) colorRecyclerView.getAdapter();
                        if (colorAdapter != null) {
                            colorAdapter.setSelectedPosition(0); // select first
                        }
                        if (colorAdapter != null)
                            colorAdapter.notifyDataSetChanged();
                    }

                });
        // Color mode uses originalBitmap itself as the overlay rather than a copy, hides the color
        // list and marks selectedColor as -1.
        findViewById(R.id.imageViewColor).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        colorImageView.setBackgroundResource(R.drawable.background_selected_color);
                        manualImageView.setBackgroundResource(R.drawable.background_unslelected);
                        zoomImageView.setBackgroundResource(R.drawable.background_unslelected);
                        grayImageView.setBackgroundResource(R.drawable.background_unslelected);
                        colorImageView.setColorFilter(getResources().getColor(R.color.mainColor));
                        manualImageView.setColorFilter(getResources().getColor(R.color.white));
                        zoomImageView.setColorFilter(getResources().getColor(R.color.white));
                        grayImageView.setColorFilter(getResources().getColor(R.color.white));
                        colorsLayout.setVisibility(View.GONE);
                        splashView.mode = 0;
                        splashView.overlayBitmap = originalBitmap;
                        splashView.invalidateOverlay();
                        splashView.clearStrokes();
                        splashView.selectedColor = -1;
                    }

                });
        // Gray mode shares the -2 marker with manual mode but hides the color list.
        findViewById(R.id.imageViewGray).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        grayImageView.setBackgroundResource(R.drawable.background_selected_color);
                        colorImageView.setBackgroundResource(R.drawable.background_unslelected);
                        zoomImageView.setBackgroundResource(R.drawable.background_unslelected);
                        manualImageView.setBackgroundResource(R.drawable.background_unslelected);
                        grayImageView.setColorFilter(getResources().getColor(R.color.mainColor));
                        colorImageView.setColorFilter(getResources().getColor(R.color.white));
                        zoomImageView.setColorFilter(getResources().getColor(R.color.white));
                        manualImageView.setColorFilter(getResources().getColor(R.color.white));
                        colorsLayout.setVisibility(View.GONE);
                        splashView.mode = 0;
                        splashView.overlayBitmap = toGrayscale(originalBitmap);
                        splashView.invalidateOverlay();
                        splashView.clearStrokes();
                        splashView.selectedColor = -2;
                    }

                });
        findViewById(R.id.imageViewReset).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        colorImageView.setBackgroundResource(R.drawable.background_selected_color);
                        manualImageView.setBackgroundResource(R.drawable.background_unslelected);
                        zoomImageView.setBackgroundResource(R.drawable.background_unslelected);
                        grayImageView.setBackgroundResource(R.drawable.background_unslelected);
                        colorImageView.setColorFilter(getResources().getColor(R.color.mainColor));
                        manualImageView.setColorFilter(getResources().getColor(R.color.white));
                        zoomImageView.setColorFilter(getResources().getColor(R.color.white));
                        grayImageView.setColorFilter(getResources().getColor(R.color.white));
                        colorsLayout.setVisibility(View.GONE);

                        // Highlights the color button but leaves selectedColor and the overlay to
                        // splashView.reset(). zoomScale must be 1 before fitToScreen recomputes it.
                        filteredBitmap = toGrayscale(originalBitmap);
                        splashView.reset();
                        splashView.zoomScale = 1.0f;
                        splashView.fitToScreen();
                        splashView.mode = 0;
                        splashView.updateScale();
                        splashView.refresh();
                        // Emptied after the view is reset so no entries survive from before the
                        // reset.
                        history.clear();
                    }

                });

        findViewById(R.id.imageViewFit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        splashView.zoomScale = 1.0f;
                        // Computed while zoomScale is forced to 1, so the size is the unscaled
                        // progress + 10 until the next size change.
                        splashView.brushSize = (float) (sizeSeekBar.getProgress() + 10) / splashView.zoomScale;
                        // fitToScreen runs after zoomScale is forced to 1, then updateScale
                        // applies the resulting scale.
                        splashView.fitToScreen();
                        splashView.updateScale();
                    }

                });

        // Only highlights the zoom button and switches splashView to mode 1; the overlay, strokes
        // and color list are left as they are.
        findViewById(R.id.imageViewZoom).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        zoomImageView.setBackgroundResource(R.drawable.background_selected_color);
                        manualImageView.setBackgroundResource(R.drawable.background_unslelected);
                        colorImageView.setBackgroundResource(R.drawable.background_unslelected);
                        grayImageView.setBackgroundResource(R.drawable.background_unslelected);
                        zoomImageView.setColorFilter(getResources().getColor(R.color.mainColor));
                        manualImageView.setColorFilter(getResources().getColor(R.color.white));
                        colorImageView.setColorFilter(getResources().getColor(R.color.white));
                        grayImageView.setColorFilter(getResources().getColor(R.color.white));
                        splashView.mode = 1;
                    }

                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-posting runnable; the Handler was created on the main thread in onCreate,
        // so it uses the main looper.
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Called for user and programmatic changes alike. For opacity the brush preview gets the raw
    // progress while splashView gets progress + 15, so progress 100 shows 100 in the text and
    // preview but sets brushOpacity to 115.
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.seekBarOpacity) {
            // Updates the preview view's brush radius and opacity without letting it draw strokes.
            brushView.drawingEnabled = false;
            brushView.setShapeRadiusRatio(splashView.brushSize);
            brushView.brush.setOpacity(opacitySeekBar.getProgress());
            brushView.invalidate();

            splashView.brushOpacity = progress + 15;
            splashView.refresh();
            opacityValueText.setText(String.valueOf(progress));
        } else if (id == R.id.seekBarSize) {

            Log.wtf("radious :", sizeSeekBar.getProgress() + "");
            // Dividing by zoomScale makes the same progress give a smaller stored size when zoomed
            // in; progress 90 at zoomScale 1 gives 100.
            splashView.brushSize = (float) (sizeSeekBar.getProgress() + 10) / splashView.zoomScale;
            splashView.refresh();
            sizeValueText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        Paint paint;
        Bitmap overlayBitmap;
        Bitmap resultBitmap;
        int width = 300;
        int height = 300;
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        resultBitmap = overlayBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Pen settings
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    // Returns a new same-size ARGB_8888 bitmap with saturation set to 0. A null argument throws on
    // getHeight.
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // A new bitmap is drawn into, so bmpOriginal is left untouched.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmpGrayscale);

        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each pixel's red, green and blue to a single weighted luminance value,
        // while alpha passes through.
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);

        paint.setColorFilter(filter);

        c.drawBitmap(bmpOriginal, 0, 0, paint);

        return bmpGrayscale;
    }

    // View.post queues the rebuild on the UI thread, so it runs after onActivityResult has
    // returned. It takes the same steps as the reset button except for the button styling and mode
    // change, and zoomScale must be 1 before fitToScreen recomputes it.
    public void reloadImage() {
        containerLayout.post(new Runnable() {
            public void run() {
                filteredBitmap = toGrayscale(originalBitmap);


                splashView.reset();
                splashView.zoomScale = 1.0f;
                splashView.fitToScreen();
                splashView.updateScale();
                splashView.refresh();
                history.clear();
            }
        });
    }
}
