/*
 * Composes an uploaded photo with a chosen background style, lets the user adjust its colours and
 * erase parts, then saves the result. The static uploadedBitmap is scaled to the image view and
 * passed to SegmentationTask, and the cutout it returns is shown in backgroundView, while the
 * style list puts asset images into wingsView. Five indicator views record which colour adjustment
 * is active; the seek bar drives a live colour filter, and bakeFilter turns that filter into
 * pixels before the next mode starts. Erasing goes to EraseActivity through static fields and
 * request code 1024. Saving renders contentRootView into ImageHolder.bitmap and finishes with
 * RESULT_OK.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.piceditor.photoeditor.R;

import constants.IntentKeys;
import utils.CrashHandler;
import imaging.BitmapLoader;
import imaging.BitmapScaler;
import imaging.ColorFilters;
import utils.ImageHolder;
import segmentation.SegmentationTask;
import segmentation.SegmentationCallback;
import app.ui.adapters.StyleAdapter;
import listeners.DripStyleListener;
import listeners.ImageTouchListener;

import java.util.ArrayList;

/**
 * Implements DripStyleListener so that taps in the style adapter reach onStyleSelected. The
 * visibility of the indicator views is the mode state: after any adjustment button tap only one of
 * them is visible, and that one picks the filter the seek bar applies.
 */
@SuppressLint({"WrongConstant"})
public class BgChangeActivity extends BaseActivity implements DripStyleListener {

    // EraseActivity sets this before it returns, and it is read only in onActivityResult for
    // request 1024. Because it is static, it is shared by every instance and stays set after this
    // activity finishes.
    public static Bitmap erasedBitmap;
    // Static input image that must be set through setUploadedBitmap before this activity is laid
    // out; applyBackground does nothing while it is null.
    private static Bitmap uploadedBitmap;
    public LinearLayout adjustPanel;
    public SeekBar adjustSeekBar;
    public LinearLayout brightnessButton;
    ConstraintLayout adjustConstraint;
    private LinearLayout saturationButton;
    private LinearLayout contrastButton;
    private LinearLayout hueButton;
    private ImageView backgroundView, wingsView;
    
    private RecyclerView styleRecycler;
    private RelativeLayout contentRootView;
    private Context context;
    // The subject image currently shown in backgroundView, replaced either by segmentation output
    // or by an erased image.
    private Bitmap resultBitmap;
    // The style image chosen last, or null when the selected name is "none".
    private Bitmap styleBitmap=null;
    // The uploaded image scaled to backgroundView's size. Segmentation reads its dimensions and
    // the eraser receives a copy of it; erase results do not update it, so each erase starts again
    // from this image.
    private Bitmap croppedBitmap;
    private StyleAdapter styleAdapter;
    public View brightnessIndicator;
    public View saturationIndicator;
    public View contrastIndicator;
    public View exposureIndicator;
    public View hueIndicator;

    public LinearLayout linearLayoutAdj;
    // Counts progress timer ticks across segmentation runs and is never reset here, so a second
    // run continues its progress from where the first one stopped.
    public int tickCount = 0;
    // Cleared once applyBackground has started a load, so the delayed load in onCreate runs it at
    // most once and only when the posted call found nothing.
    boolean pendingLoad = true;
    private LinearLayout exposureButton;

    private ImageView brightnessIcon;
    private ImageView saturationIcon;
    private ImageView contrastIcon;
    private ImageView exposureIcon;
    private ImageView hueIcon;


    // Number of asset styles; onCreate turns it into the names b1 through b15.
    private int styleCount = 15;
    private ArrayList<String> styleNames = new ArrayList<>();

    // Must run after styleNames is filled, because selecting position 0 reads the first name and
    // get(0) throws on an empty list. That selection shows the first style as soon as the screen
    // opens.
    private void initStyleList() {
        contentRootView = findViewById(R.id.mContentRootView);
        wingsView = findViewById(R.id.imageViewWings);
        backgroundView = findViewById(R.id.imageViewBackground);
        styleRecycler = findViewById(R.id.recyclerViewStyle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        styleRecycler.setLayoutManager(linearLayoutManager);
        styleAdapter = new StyleAdapter(context);
        styleAdapter.setItemClickListener(this);
        styleRecycler.setAdapter(styleAdapter);
        styleAdapter.setItems(styleNames);
        onStyleSelected(null, 0);
        // post delays applyBackground until backgroundView has been laid out, so the width and
        // height used for scaling are real sizes and not zero.
        backgroundView.post(new Runnable() {
            @Override
            public void run() {
                applyBackground();
            }
        });
    }

    // Renders the view as it is drawn now, colour filter included, into a new bitmap. Any
    // exception, such as a null drawing cache from a view with no size, returns null.
    public static Bitmap captureView(ImageView imageView) {
        Bitmap returnedBitmap = null;
        try {
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();

            Bitmap drawCacheBitmap = imageView.getDrawingCache();
            returnedBitmap = Bitmap.createBitmap(drawCacheBitmap);

            imageView.destroyDrawingCache();
            imageView.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            return null;
        }
        return returnedBitmap;
    }

    // Needs the views already laid out. It scales the image to backgroundView's size, sizes
    // contentRootView to wingsView's current size, then starts segmentation. Clearing pendingLoad
    // stops the one-second retry in onCreate from loading a second time.
    private void applyBackground() {
        if (uploadedBitmap != null) {
            pendingLoad = false;
            croppedBitmap = uploadedBitmap;
            croppedBitmap = BitmapScaler.scale(context, croppedBitmap, backgroundView.getWidth(), backgroundView.getHeight());

            contentRootView.setLayoutParams(new LinearLayout.LayoutParams(wingsView.getWidth(), wingsView.getHeight()));
            runSegmentation();

        }
    }

    // Must be called before this activity is created, because onCreate copies the value into
    // croppedBitmap and applyBackground reads it.
    public static void setUploadedBitmap(Bitmap bitmap) {
        uploadedBitmap = bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 1024 matches the request code the eraser button passes to startActivityForResult. A
            // cancelled result or a null erasedBitmap leaves the shown image as it was.
            if (requestCode == 1024) {
                if (erasedBitmap != null) {
                    resultBitmap = erasedBitmap;
                    backgroundView.setImageBitmap(erasedBitmap);
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_background_change);
        // Installs the crash handler as the default for every thread in the process, not just this
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        this.context = this;
        // Copied here so the delayed retry can tell whether there is an image to load.
        croppedBitmap = uploadedBitmap;

        // A second attempt one second after creation, in case the first posted call found nothing
        // to load. pendingLoad makes this path run only when no load has started, and only when
        // croppedBitmap was set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backgroundView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingLoad) {
                            if (croppedBitmap != null) {
                                pendingLoad = false;
                                applyBackground();
                            }
                        }
                    }
                });
            }
        }, 1000);

        // Must fill the names before initStyleList reads position 0. For example, styleCount 15
        // gives b1 to b15, which load as bg/b1.png and so on.
        for (int i = 1; i <= styleCount; i++) {
            styleNames.add("b" + i);
        }

        initStyleList();
        backgroundView.setOnTouchListener(new ImageTouchListener(this, Boolean.valueOf(true)));
        findViewById(R.id.imageViewCloseWings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.imageViewSaveWings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The task uses no parameters; the empty array only satisfies the varargs
                // signature.
                new SaveTask().execute(new String[0]);
            }
        });
        findViewById(R.id.imageViewEraser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A copy goes to EraseActivity through its static field, as EraseActivity recycles
                // it. The edited image comes back through the static erasedBitmap, read in
                // onActivityResult.
                EraseActivity.importedBitmap = croppedBitmap == null ? null : croppedBitmap.copy(croppedBitmap.getConfig(), true);
                Intent intent = new Intent(BgChangeActivity.this, EraseActivity.class);
                intent.putExtra(IntentKeys.sourceKey, IntentKeys.bgChangeTag);
                startActivityForResult(intent, 1024);
            }
        });

        initAdjustViews();
    }

    // Resets the seek bar to neutral: range 0 to 200 with 100 in the middle, which the listener
    // maps to an adjustment of 0. It only acts while an indicator is visible, and each adjustment
    // button shows one before calling it. When the progress was elsewhere, setProgress fires
    // onProgressChanged, so the new mode's filter is applied at 0.
    public void showAdjustSeekBar() {
        if(brightnessIndicator.getVisibility() == View.VISIBLE||contrastIndicator.getVisibility() == View.VISIBLE||saturationIndicator.getVisibility() == View.VISIBLE||exposureIndicator.getVisibility() == View.VISIBLE||hueIndicator.getVisibility() == View.VISIBLE){
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);
        }
    }

    // With all five hidden no mode is active; the button handlers then show exactly one.
    public void hideIndicators() {
        brightnessIndicator.setVisibility(View.INVISIBLE);
        contrastIndicator.setVisibility(View.INVISIBLE);
        exposureIndicator.setVisibility(View.INVISIBLE);
        hueIndicator.setVisibility(View.INVISIBLE);
        saturationIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onStyleSelected(View view, int position) {
        // Loads from assets under bg/; for example position 0, named b1, gives bg/b1.png. The load
        // runs before the "none" check, so it happens for that name as well.
        Bitmap styleImage = BitmapLoader.loadFromAssets(this, "bg/" + this.styleAdapter.getItems().get(position) + ".png");
        if (!"none".equals(this.styleAdapter.getItems().get(position))) {
            styleBitmap = styleImage;
            wingsView.setImageBitmap(styleImage);
        } else {
            // The "none" case clears styleBitmap but leaves wingsView showing the previous style.
            styleBitmap = null;
        }
    }


    // Makes the live filter permanent before a mode switch: it renders backgroundView with its
    // filter into a bitmap, removes the filter and shows the rendered pixels, so adjustments
    // stack. It does nothing when no indicator is visible, as on the first tap. resultBitmap keeps
    // the unfiltered image.
    public void bakeFilter() {
        if(brightnessIndicator.getVisibility() == View.VISIBLE||contrastIndicator.getVisibility() == View.VISIBLE||saturationIndicator.getVisibility() == View.VISIBLE||exposureIndicator.getVisibility() == View.VISIBLE||hueIndicator.getVisibility() == View.VISIBLE){
            Bitmap capturedImage = captureView(backgroundView);
            backgroundView.setColorFilter(null);    // Clear the filter
            backgroundView.setImageBitmap(capturedImage);
            // Hidden here; the button handler that called this shows it again right afterwards.
            adjustSeekBar.setVisibility(View.GONE);
        }
    }
    // Wires up the adjustment panel. Must run after setContentView, since every view is looked up
    // by id.
    public void initAdjustViews() {
        adjustPanel = findViewById(R.id.linearLayoutAdjust);
        adjustConstraint = findViewById(R.id.constraintAdjust);
        linearLayoutAdj = findViewById(R.id.linearLayoutAdj);

            brightnessIcon=findViewById(R.id.img_brightness);
            saturationIcon=findViewById(R.id.img_saturation);
            exposureIcon=findViewById(R.id.img_exposure);
            contrastIcon=findViewById(R.id.img_contrast);
            hueIcon=findViewById(R.id.img_hue);


        adjustSeekBar = findViewById(R.id.seekbar_adjust);

        brightnessButton = findViewById(R.id.ll_img_brightness);
        saturationButton = findViewById(R.id.ll_img_saturation);
        contrastButton = findViewById(R.id.ll_img_contrast);
        exposureButton = findViewById(R.id.ll_img_exposure);
        hueButton = findViewById(R.id.ll_img_hue);


        brightnessIndicator = findViewById(R.id.indicator_brightness);
        saturationIndicator = findViewById(R.id.indicator_saturation);
        contrastIndicator = findViewById(R.id.indicator_contrast);
        exposureIndicator = findViewById(R.id.indicator_exposure);
        hueIndicator = findViewById(R.id.indicator_hue);


        findViewById(R.id.imageViewClean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes only the live filter; adjustments already baked by bakeFilter stay in
                // the shown bitmap.
                backgroundView.setColorFilter(null);
            }
        });

        adjustSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Checked in the order brightness, contrast, saturation, exposure, hue, and only
                // the first visible indicator counts. When no indicator is visible, the change is
                // ignored.
                if (brightnessIndicator.getVisibility() == View.VISIBLE) {
                    // Apply brightness adjustment filter
                    int adjustedProgress = progress != 100 ? progress - 100 : 0; // Adjust progress based on brightness
                    backgroundView.setColorFilter(ColorFilters.brightness(adjustedProgress));
                } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
                    // Apply contrast adjustment filter
                    int adjustedProgress = progress != 100 ? progress - 100 : 0; // Adjust progress based on contrast
                    backgroundView.setColorFilter(ColorFilters.contrast(adjustedProgress));
                } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
                    // Apply saturation adjustment filter
                    int adjustedProgress = progress != 100 ? progress - 100 : 0; // Adjust progress based on saturation
                    backgroundView.setColorFilter(ColorFilters.saturation(adjustedProgress));
                } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
                    // Apply exposure adjustment filter
                    int adjustedProgress = progress != 100 ? progress - 100 : 0; // Adjust progress based on exposure
                    backgroundView.setColorFilter(ColorFilters.exposure(adjustedProgress));
                } else if (hueIndicator.getVisibility() == View.VISIBLE) {
                    // Apply hue adjustment filter
                    int adjustedProgress = progress != 100 ? progress - 100 : 0; // Adjust progress based on hue
                    backgroundView.setColorFilter(ColorFilters.hue(adjustedProgress));
                }


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }
        });

        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Baking must come before hideIndicators, because bakeFilter only acts while the
                // previous mode's indicator is still visible. In the other order, the pending
                // filter would be replaced by the new mode's filter and lost.
                bakeFilter();
                hideIndicators();
                brightnessIndicator.setVisibility(View.VISIBLE);
                linearLayoutAdj.requestChildFocus(brightnessButton, brightnessButton);
                showAdjustSeekBar();
                adjustConstraint.setVisibility(View.VISIBLE);
                if (adjustSeekBar.getVisibility() != View.VISIBLE) {
                    adjustSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });

        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                bakeFilter();
                hideIndicators();
                contrastIndicator.setVisibility(View.VISIBLE);
                linearLayoutAdj.requestChildFocus(contrastIndicator, contrastIndicator);
                showAdjustSeekBar();
                adjustConstraint.setVisibility(View.VISIBLE);
                if (adjustSeekBar.getVisibility() != View.VISIBLE) {
                    adjustSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });

        saturationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                bakeFilter();
                hideIndicators();
                saturationIndicator.setVisibility(View.VISIBLE);
                linearLayoutAdj.requestChildFocus(saturationIndicator, saturationIndicator);
                showAdjustSeekBar();
                adjustConstraint.setVisibility(View.VISIBLE);
                if (adjustSeekBar.getVisibility() != View.VISIBLE) {
                    adjustSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });

        exposureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                bakeFilter();
                hideIndicators();
                exposureIndicator.setVisibility(View.VISIBLE);
                linearLayoutAdj.requestChildFocus(exposureIndicator, exposureIndicator);
                showAdjustSeekBar();
                adjustConstraint.setVisibility(View.VISIBLE);
                if (adjustSeekBar.getVisibility() != View.VISIBLE) {
                    adjustSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });

        hueButton.setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(final View view) {
                bakeFilter();
                hideIndicators();
                hueIndicator.setVisibility(View.VISIBLE);
                linearLayoutAdj.requestChildFocus(hueIndicator, hueIndicator);
                showAdjustSeekBar();
                adjustConstraint.setVisibility(View.VISIBLE);
                if (adjustSeekBar.getVisibility() != View.VISIBLE) {
                    adjustSeekBar.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    // Shows the progress bar, starts a five-second timer that moves it forward by 5 per tick, and
    // starts SegmentationTask, which also receives the bar. The callback builds resultBitmap and
    // shows it on the UI thread.
    public void runSegmentation() {
        ProgressBar progressBar = findViewById(R.id.crop_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        CountDownTimer timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                BgChangeActivity.this.tickCount++;
                // Updates continue only while the bar is at 90 or below; for example, after the
                // third tick it shows 15.
                if (progressBar.getProgress() <= 90) {
                    progressBar.setProgress(BgChangeActivity.this.tickCount * 5);
                }
            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
        new SegmentationTask(new SegmentationCallback() {
            @Override
            public void onSegmentationDone(Bitmap cutout, Bitmap mask, int maskWidth, int maskHeight) {
                // The result's size comes from applyMask on croppedBitmap with a blank mask of the
                // same size whose pixels are all zero, that is, transparent. resultBitmap ends up
                // as the cutout scaled to that size without filtering.
                BgChangeActivity.this.croppedBitmap.getWidth();
                BgChangeActivity.this.croppedBitmap.getHeight();
                int width = BgChangeActivity.this.croppedBitmap.getWidth();
                int height = BgChangeActivity.this.croppedBitmap.getHeight();
                int[] pixels = new int[(width * height)];
                BgChangeActivity.this.croppedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                int[] blankPixels = new int[(width * height)];
                Bitmap blankMask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                blankMask.setPixels(blankPixels, 0, width, 0, 0, width, height);
                BgChangeActivity.this.resultBitmap = BitmapScaler.applyMask(BgChangeActivity.this.context, BgChangeActivity.this.croppedBitmap, blankMask, width, height);
                BgChangeActivity.this.resultBitmap = Bitmap.createScaledBitmap(cutout, BgChangeActivity.this.resultBitmap.getWidth(), BgChangeActivity.this.resultBitmap.getHeight(), false);
                BgChangeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null dominant swatch from Palette is taken to mean no person was
                        // detected. The toast appears, but the result is still shown.
                        if (Palette.from(BgChangeActivity.this.resultBitmap).generate().getDominantSwatch() == null){
                            Toast.makeText(BgChangeActivity.this,BgChangeActivity.this.getString(R.string.txt_not_detect_human),Toast.LENGTH_SHORT).show();
                        }
                        BgChangeActivity.this.backgroundView.setImageBitmap(BgChangeActivity.this.resultBitmap);

                    }
                });
            }
        }, this, progressBar).execute();
    }

    // Renders the whole content root, background and wings layers together, into one bitmap and
    // returns it to the caller. The views are drawn in onPreExecute, on the UI thread.
    private class SaveTask extends AsyncTask<String, Bitmap, Bitmap> {
        /**
         * Filled in onPreExecute on the UI thread and passed on unchanged by doInBackground.
         */
        private Bitmap drawBitmap;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            contentRootView.setDrawingCacheEnabled(true);
            drawBitmap = drawView(contentRootView);
            contentRootView.setDrawingCacheEnabled(false);
        }

        @Override
        public Bitmap doInBackground(String... params) {
            return drawBitmap;
        }

        /**
         * The view must be laid out with a non-zero size, as Bitmap.createBitmap rejects a zero
         * width or height. The bitmap takes the view's pixel size, not the source image's.
         */
        public Bitmap drawView(View view) {
            int w = view.getWidth();
            int h = view.getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // The saved image is passed on through ImageHolder.bitmap, not the result intent; a
                // null render leaves the previous value.
                ImageHolder.bitmap = bitmap;
            }
            // Targets PhotoEditorActivity with MESSAGE set to "done". setResult delivers it to
            // whichever activity started this one for a result.
            Intent returnIntent = new Intent(BgChangeActivity.this, PhotoEditorActivity.class);
            returnIntent.putExtra("MESSAGE", "done");
            // The activity finishes even when rendering returned null.
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

}
