/*
 * Runs the background-eraser screen: a bitmap handed over through the static importedBitmap is
 * padded, fitted to the canvas area and loaded into an EraserView, and a result bitmap is later
 * handed back to the calling screen. onCreate binds the views and posts a one-second delayed load,
 * which picks the backdrop and calls importImage. importImage prepares the bitmap on a worker
 * thread, and the dismissal of its progress dialog then calls setupEditor or finishes the screen.
 * Until setupEditor has created eraserView, onClick only allows the back button. Tool taps switch
 * EraserView modes, and saving removes the padding and stores the result on the caller's static
 * field chosen by sourceTag.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.piceditor.photoeditor.R;

import utils.CrashHandler;
import constants.IntentKeys;

import eraser.BitmapUtils;
import eraser.PendingImage;

import eraser.EraserView;
import eraser.ZoomTouchListener;

@SuppressLint({"WrongConstant"})
public class EraseActivity extends BaseActivity implements View.OnClickListener {
   // Static, so it is shared by every instance and by other classes; importImage reads it as the
   // input and replaces it with the padded, fitted copy.
   public static Bitmap importedBitmap;
   // Tiled shader built from the untinted, padded and canvas-sized copy of the original in
   // createPreviewBitmap.
   public static BitmapShader patternShader;
   public static Bitmap backgroundBitmap;

   // Display width in pixels and the usable drawing height; both are set in onCreate and used as
   // the target box for every resize and background decode.
   public int screenWidth;
   public int canvasHeight;
   // Size of the unpadded imported image, recorded in importImage and used again by
   // createPreviewBitmap and the save path.
   public static int imageWidth;
   public static int imageHeight;

   // Mutable, unpadded copy of the input taken before padding; it is drawn into the previews and
   // merged into the saved result.
   public Bitmap originalCopy;

   ImageView undoButton;
   ImageView redoButton;
   public ImageView backButton;
   public ImageView saveButton;

   public EraserView eraserView;
   public ImageView previewImage;
   public ImageView backgroundCover;

   public Animation slideUpAnim;
   public Animation slideDownAnim;

   // Result of the last save, also published to the caller's static field.
   public static Bitmap finalBitmap;
   public Animation scaleAnim;

   public RelativeLayout seekBarLayout;
   public RelativeLayout autoLayout;
   public RelativeLayout eraserLayout;
   public RelativeLayout restoreLayout;
   public RelativeLayout extractLayout;
   public RelativeLayout zoomLayout;
   public RelativeLayout mainLayout;
   public RelativeLayout insideCutLayout;
   public RelativeLayout outsideCutLayout;
   RelativeLayout backgroundLayout;

   private LinearLayout autoOptionsLayout;
   private LinearLayout eraserOptionsLayout;
   private LinearLayout extractOptionsLayout;

   private SeekBar sizeSeekBar;
   private SeekBar offsetSeekBar;
   private SeekBar brushOffsetSeekBar;
   private SeekBar extractOffsetSeekBar;
   private TextView brushSizeText;
   private TextView brushOffsetText;
   private TextView offsetText;
   private TextView extractOffsetText;
   private SeekBar thresholdSeekBar;

   private String sourceTag;

   // Chooses tbg3 over tbg in the delayed load when it is true at run time; onCreate sets it to
   // false before posting that load.
   public boolean pendingBackgroundLoad = true;
   // The delayed background load and import posted in onCreate; onDestroy removes it.
   private Runnable delayedLoad;
   // Static position in the six-step backdrop cycle; onCreate resets it to 1 because a static
   // value would otherwise carry over from an earlier instance.
   public static int backgroundIndex = 1;
   // Written by the import worker thread and read by the dialog's dismiss listener to choose
   // between finishing the screen and setupEditor.
   public boolean importFailed = false;

   // Advances the backdrop one step around a cycle of six: index 1 shows tbg1, 2 shows tbg2, and
   // so on up to 5 showing tbg5, and 6 wraps to 1 with tbg. An index outside 1..6 changes nothing.
   // Each step decodes twice: a copy scaled to the canvas for the cover view and a full-size copy
   // kept in backgroundBitmap.
   private void switchBackground() {
      if(backgroundIndex == 1){
         backgroundIndex = 2;
         // Clears the old image from the view before the new decode is set.
         backgroundCover.setImageBitmap(null);
         backgroundCover.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg1, screenWidth, canvasHeight));
         backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg1);
      }
      else if(backgroundIndex == 2){
         backgroundIndex = 3;
         backgroundCover.setImageBitmap(null);
         backgroundCover.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg2, screenWidth, canvasHeight));
         backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg2);
      }
      else if(backgroundIndex == 3){
         backgroundIndex = 4;
         backgroundCover.setImageBitmap(null);
         backgroundCover.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg3, screenWidth, canvasHeight));
         backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg3);
      }
      else if(backgroundIndex == 4){
         backgroundIndex = 5;
         backgroundCover.setImageBitmap(null);
         backgroundCover.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg4, screenWidth, canvasHeight));
         backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg4);
      }
      else if(backgroundIndex == 5){
         backgroundIndex = 6;
         backgroundCover.setImageBitmap(null);
         backgroundCover.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg5, screenWidth, canvasHeight));
         backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg5);
      }
      else if(backgroundIndex == 6){
         backgroundIndex = 1;
         backgroundCover.setImageBitmap(null);
         backgroundCover.setImageBitmap(BitmapUtils.decodeScaledResource(this, R.drawable.tbg, screenWidth, canvasHeight));
         backgroundBitmap = BitmapUtils.decodeResource(this, R.drawable.tbg);
      }
   }

   // Looks up every control and wires its click or seek bar listener to this activity. All of
   // these ids must exist in activity_eraser, or the calls that follow throw.
   private void bindViews() {
      seekBarLayout = findViewById(R.id.relativeLayoutSeekBar);
      autoLayout = findViewById(R.id.relativeLayoutAuto);
      eraserLayout = findViewById(R.id.relativeLayoutEraser);
      restoreLayout = findViewById(R.id.relativeLayoutRestore);
      extractLayout = findViewById(R.id.relativeLayoutExtract);
      zoomLayout = findViewById(R.id.relativeLayoutZoom);
      mainLayout = findViewById(R.id.main_rel);
      autoOptionsLayout = findViewById(R.id.linearLayoutAuto);
      eraserOptionsLayout = findViewById(R.id.linearLayoutEraser);
      extractOptionsLayout = findViewById(R.id.lay_lasso_cut);
      insideCutLayout = findViewById(R.id.inside_cut_lay);
      outsideCutLayout = findViewById(R.id.outside_cut_lay);
      undoButton = findViewById(R.id.imageViewUndo);
      redoButton = findViewById(R.id.imageViewRedo);
      backButton = findViewById(R.id.btn_back);
      saveButton = findViewById(R.id.save_image_btn);
      backgroundLayout = findViewById(R.id.relativeLayoutBackground);
      backgroundCover = findViewById(R.id.imageViewBackgroundCover);
      brushSizeText = findViewById(R.id.textViewBrushSize);
      brushOffsetText = findViewById(R.id.textViewBrushOffset);
      offsetText = findViewById(R.id.textViewOffset);
      extractOffsetText = findViewById(R.id.textViewExtractOffset);


      backButton.setOnClickListener(this);
      undoButton.setOnClickListener(this);
      redoButton.setOnClickListener(this);

      // Undo and redo stay disabled until the EraserView undo/redo listener installed in
      // setupEditor enables them.
      undoButton.setEnabled(false);
      redoButton.setEnabled(false);

      saveButton.setOnClickListener(this);
      backgroundLayout.setOnClickListener(this);
      eraserLayout.setOnClickListener(this);
      autoLayout.setOnClickListener(this);
      extractLayout.setOnClickListener(this);
      zoomLayout.setOnClickListener(this);
      restoreLayout.setOnClickListener(this);

      insideCutLayout.setOnClickListener(this);
      outsideCutLayout.setOnClickListener(this);


      brushOffsetSeekBar = findViewById(R.id.seekBarBrushOffset);
      offsetSeekBar = findViewById(R.id.seekBarOffset);
      extractOffsetSeekBar = findViewById(R.id.seekBarExtractOffset);


      // Each of the three offset bars maps progress to an offset centred on 150: progress 225
      // gives offset 75 and progress 150 gives 0. The label shows the raw progress, not the
      // offset. All three set the same offset on the one view.
      brushOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Bars can move before setupEditor creates the view, so a null view is skipped and its
            // label is left unchanged.
            if (eraserView != null) {
               eraserView.setOffset(progress - 150);
               eraserView.invalidate();
               brushOffsetText.setText(String.valueOf(progress));
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {

         }
      });

      offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (eraserView != null) {
               eraserView.setOffset(progress - 150);
               eraserView.invalidate();
               offsetText.setText(String.valueOf(progress));
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {

         }
      });

      extractOffsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (eraserView != null) {
               eraserView.setOffset(progress - 150);
               eraserView.invalidate();
               extractOffsetText.setText(String.valueOf(progress));
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {

         }
      });

      sizeSeekBar = findViewById(R.id.seekBarSize);
      sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (eraserView != null) {
               // Adding 2 keeps the radius at 2 or more, so progress 18 gives radius 20.
               eraserView.setRadius(progress + 2);
               eraserView.invalidate();
               brushSizeText.setText(String.valueOf(progress));
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {

         }
      });
      thresholdSeekBar = findViewById(R.id.seekBarThreshold);
      // The threshold is applied only when a drag ends, not on every change, so setting the
      // progress in code never calls applyThreshold. Progress 20 would give threshold 30.
      thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
            if (eraserView != null) {
               eraserView.setThreshold(seekBar.getProgress() + 10);
               eraserView.applyThreshold();
            }
         }
      });
   }

   // Builds the two previews inside a frame with the same margin that importImage adds. The
   // returned bitmap has a green overlay at alpha 80 over the image area only. A second, untinted
   // copy becomes the tiled patternShader. Both are resized to screenWidth by canvasHeight. The
   // argument supplies only the bitmap config; the pixels come from originalCopy, so importImage
   // must have set originalCopy, imageWidth and imageHeight first.
   public Bitmap createPreviewBitmap(Bitmap bitmap) {
      Paint paint = new Paint();
      paint.setColor(Color.GREEN);
      paint.setAlpha(80);
      int extra = BitmapUtils.dpToPx(this, 42.0f);
      Bitmap preview = Bitmap.createBitmap(imageWidth + extra + extra, imageHeight + extra + extra, bitmap.getConfig());
      Canvas canvas = new Canvas(preview);
      canvas.drawColor(0);
      canvas.drawBitmap(originalCopy, extra, extra, null);
      // The rectangle covers the image area, extra to imageWidth + extra across, so the
      // transparent margin is not tinted.
      canvas.drawRect(extra, extra, (float) (imageWidth + extra), (float) (extra + imageHeight), paint);
      Bitmap untinted = Bitmap.createBitmap(imageWidth + extra + extra, imageHeight + extra + extra, bitmap.getConfig());
      Canvas untintedCanvas = new Canvas(untinted);
      untintedCanvas.drawColor(0);
      untintedCanvas.drawBitmap(originalCopy, extra, extra, null);
      Bitmap scaled = BitmapUtils.resizeBitmap(untinted, screenWidth, canvasHeight);
      Shader.TileMode tileModeX = Shader.TileMode.REPEAT;
      Shader.TileMode tileModeY = Shader.TileMode.REPEAT;
      patternShader = new BitmapShader(scaled, tileModeX, tileModeY);
      return BitmapUtils.resizeBitmap(preview, screenWidth, canvasHeight);
   }

   // Until eraserView exists, every control except back shows a warning and does nothing, which
   // keeps the cases below from working on a null view.
   @Override
   public void onClick(View view) {
      if (eraserView == null && view.getId() != R.id.btn_back) {
         Toast.makeText(this, getResources().getString(R.string.import_img_warning), Toast.LENGTH_SHORT).show();
         return;
      }

      switch (view.getId()) {
         case R.id.btn_back:
            onBackPressed();
            break;

         case R.id.imageViewRedo:
            // Redo runs on the UI thread while a worker thread waits 500 ms, so the non-cancelable
            // dialog stays up for about half a second and blocks further taps during that time.
            final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
            redoDialog.setCancelable(false);
            new Thread(new Runnable() {
               @Override
               public void run() {
                  try {
                     runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           eraserView.redo();
                        }
                     });
                     Thread.sleep(500);
                  } catch (Exception exception) {
                     exception.printStackTrace();
                  }
                  redoDialog.dismiss();
               }
            }).start();
            break;

         case R.id.imageViewUndo:
            // Same pattern as redo: undo is posted to the UI thread and the dialog is dismissed
            // after a 500 ms pause.
            final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
            undoDialog.setCancelable(false);
            new Thread(new Runnable() {
               @Override
               public void run() {
                  try {
                     runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           eraserView.undo();
                        }
                     });
                     Thread.sleep(500);
                  } catch (Exception exception) {
                     exception.printStackTrace();
                  }
                  undoDialog.dismiss();
               }
            }).start();
            break;

         // Inside and outside cut only flip the EraserView cut side and stop any animation running
         // on the two option buttons.
         case R.id.inside_cut_lay:
            eraserView.setInsideCut(true);
            insideCutLayout.clearAnimation();
            outsideCutLayout.clearAnimation();
            break;

         case R.id.outside_cut_lay:
            eraserView.setInsideCut(false);
            insideCutLayout.clearAnimation();
            outsideCutLayout.clearAnimation();
            break;

         case R.id.save_image_btn:
            // A null result means there is nothing to save, and the screen closes without setting
            // a result.
            finalBitmap = eraserView.getFinalBitmap();
            if (finalBitmap != null) {
               try {
                  // Strip the margin added on import and go back to the original size
                  int margin = BitmapUtils.dpToPx(this, 42.0f);
                  // Undoes the import padding. For example, a 1000x800 image with a 110 px margin
                  // is resized back to 1220x1020 and cropped from (110,110) to 1000x800. The
                  // scaled-bitmap call then forces exactly imageWidth by imageHeight before the
                  // result is merged with originalCopy.
                  finalBitmap = BitmapUtils.resizeBitmap(finalBitmap, imageWidth + margin + margin, imageHeight + margin + margin);
                  int cropWidth = finalBitmap.getWidth() - (margin + margin);
                  int cropHeight = finalBitmap.getHeight() - (margin + margin);
                  finalBitmap = Bitmap.createBitmap(finalBitmap, margin, margin, cropWidth, cropHeight);
                  finalBitmap = Bitmap.createScaledBitmap(finalBitmap, imageWidth, imageHeight, true);
                  finalBitmap = BitmapUtils.combineBitmaps(originalCopy, finalBitmap);
                  // The result goes only to the caller whose tag matches sourceTag. If no tag
                  // matches, RESULT_OK is still set and no field is written.
                  if (sourceTag.equalsIgnoreCase(IntentKeys.neonTag))
                     NeonActivity.erasedBitmap = finalBitmap;
                  else if (sourceTag.equalsIgnoreCase(IntentKeys.dripTag))
                     DripActivity.erasedBitmap = finalBitmap;
                  else if (sourceTag.equalsIgnoreCase(IntentKeys.wingTag))
                     WingActivity.erasedBitmap = finalBitmap;
                  else if (sourceTag.equalsIgnoreCase(IntentKeys.bgChangeTag))
                     BgChangeActivity.erasedBitmap = finalBitmap;

                  setResult(Activity.RESULT_OK);
                  finish();
               } catch (OutOfMemoryError error) {
                  error.printStackTrace();
                  Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
               }
            } else
               finish();
            break;

         // The tool buttons set EraserView modes 2 for auto, 1 for eraser, 3 for extract and 4 for
         // restore. Each re-enables drawing and removes the zoom touch listener from mainLayout.
         case R.id.relativeLayoutAuto:
            showOptionsFor(R.id.relativeLayoutAuto);
            eraserView.setTouchEnabled(true);
            mainLayout.setOnTouchListener(null);
            eraserView.setMode(2);
            eraserView.invalidate();
            break;

         case R.id.relativeLayoutBackground:
            switchBackground();
            break;

         case R.id.relativeLayoutEraser:
            showOptionsFor(R.id.relativeLayoutEraser);
            eraserView.setTouchEnabled(true);
            mainLayout.setOnTouchListener(null);
            eraserView.setMode(1);
            eraserView.invalidate();
            break;

         case R.id.relativeLayoutExtract:
            showOptionsFor(R.id.relativeLayoutExtract);
            eraserView.setTouchEnabled(true);
            mainLayout.setOnTouchListener(null);
            eraserView.setMode(3);
            eraserView.invalidate();
            break;

         case R.id.relativeLayoutRestore:
            showOptionsFor(R.id.relativeLayoutRestore);
            eraserView.setTouchEnabled(true);
            mainLayout.setOnTouchListener(null);
            eraserView.setMode(4);
            eraserView.invalidate();
            break;

         // Zoom is mode 0: drawing is turned off and touches on mainLayout go to a
         // ZoomTouchListener until another tool replaces it.
         case R.id.relativeLayoutZoom:
            eraserView.setTouchEnabled(false);
            mainLayout.setOnTouchListener(new ZoomTouchListener());
            showOptionsFor(R.id.relativeLayoutZoom);
            eraserView.setMode(0);
            eraserView.invalidate();
            break;
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      setContentView(R.layout.activity_eraser);
      // Installs CrashHandler as the handler for uncaught exceptions on every thread in the
      // process, not only for this screen.
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));


      // Tag of the calling screen, read again by the save path to pick which static erasedBitmap
      // receives the result.
      sourceTag = getIntent().getStringExtra(IntentKeys.sourceKey);

      slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_up);
      slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_slide_down);
      scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale_anim);

      bindViews();

      pendingBackgroundLoad = false;
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      int height = displayMetrics.heightPixels;
      screenWidth = displayMetrics.widthPixels;
      // The drawing area is the full display height minus 120 dp converted by BitmapUtils.dpToPx.
      canvasHeight = height - BitmapUtils.dpToPx(this, 120f);
      backgroundIndex = 1;

      // Delayed by one second after content is set. It loads the starting backdrop in both sizes
      // and then starts the import, so bindViews must already have run.
      delayedLoad = new Runnable() {
         @Override
         public void run() {
            int imageRes = R.drawable.tbg;
            if (pendingBackgroundLoad)
               imageRes = R.drawable.tbg3;

            backgroundCover.setImageBitmap(BitmapUtils.decodeScaledResource(EraseActivity.this, imageRes, screenWidth, canvasHeight));
            backgroundBitmap = BitmapUtils.decodeResource(EraseActivity.this, imageRes);
            importImage();

         }
      };
      mainLayout.postDelayed(delayedLoad, 1000);


   }

   // If the screen is destroyed before the first second passes, removing the posted load stops
   // importImage from running on a dead screen.
   @Override
   public void onDestroy() {
      // A screen closed within the first second must not start the import.
      mainLayout.removeCallbacks(delayedLoad);

      // Frees the shared input bitmap and clears the static reference so a later instance does not
      // reuse it.
      if (importedBitmap != null) {
         importedBitmap.recycle();
         importedBitmap = null;
      }

      // eraserView is still null when the screen closes before setupEditor; the
      // NullPointerException branch catches that case. The dialog is dismissed only when the
      // screen is not finishing.
      try {
         if (!isFinishing()) {
            ProgressDialog progressDialog = eraserView.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
               eraserView.progressDialog.dismiss();
            }
         }
      } catch (NullPointerException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      super.onDestroy();
   }

   // Pads and fits the input on a worker thread behind a non-cancelable dialog. Dismissing that
   // dialog triggers the next step: on failure a toast is shown and the screen finishes, on
   // success the pending-image holder is cleared and setupEditor runs.
   public void importImage() {
      importFailed = false;
      final ProgressDialog progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.importing_image), true);
      progressDialog.setCancelable(false);
      new Thread(new Runnable() {
         public void run() {
            try {
               if (importedBitmap == null)
                  importFailed = true;
               else {
                  // Taken before importedBitmap is replaced, so originalCopy and the recorded size
                  // always describe the unpadded image.
                  originalCopy = importedBitmap.copy(importedBitmap.getConfig(), true);
                  int padding = BitmapUtils.dpToPx(EraseActivity.this, 42.0f);
                  imageWidth = importedBitmap.getWidth();
                  imageHeight = importedBitmap.getHeight();
                  // Surround the image with a transparent margin on every side
                  Bitmap paddedBitmap = Bitmap.createBitmap(importedBitmap.getWidth() + padding + padding, importedBitmap.getHeight() + padding + padding, importedBitmap.getConfig());
                  Canvas canvas = new Canvas(paddedBitmap);
                  canvas.drawColor(0);
                  canvas.drawBitmap(importedBitmap, padding, padding, null);
                  importedBitmap = paddedBitmap;
                  // Resizes when the padded bitmap is larger than the canvas in either direction,
                  // or smaller in both. On a 1080x1600 canvas, 1200x900 is resized because the
                  // width exceeds 1080, while 800x1600 is left as it is because its height is not
                  // smaller.
                  if (importedBitmap.getWidth() > screenWidth || importedBitmap.getHeight() > canvasHeight || (importedBitmap.getWidth() < screenWidth && importedBitmap.getHeight() < canvasHeight))
                     importedBitmap = BitmapUtils.resizeBitmap(importedBitmap, screenWidth, canvasHeight);
               }

               // The one-second pause keeps the progress dialog on screen even when preparation is
               // quick.
               Thread.sleep(1000);

            } catch (OutOfMemoryError outOfMemoryError) {
               outOfMemoryError.printStackTrace();
               importFailed = true;
               progressDialog.dismiss();
            } catch (Exception exception) {
               exception.printStackTrace();
               importFailed = true;
               progressDialog.dismiss();
            }
            progressDialog.dismiss();
         }
      }).start();

      // The listener is set after the thread starts. Every path through the thread ends with
      // dismiss, so this listener is the only way forward from the import.
      progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         public void onDismiss(DialogInterface dialogInterface) {
            if (importFailed) {
               Toast.makeText(EraseActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
               finish();
            } else {
               PendingImage.imagePath = "";
               PendingImage.imageName = "";
               PendingImage.image = null;
               setupEditor();
            }
         }
      });
   }

   // Updates a button's icon and enabled state on the UI thread, so EraserView callbacks can call
   // it from any thread.
   public void setButtonImageAndEnabled(int actionId, final ImageView imageView, final int resId, final boolean enabled) {
      runOnUiThread(new Runnable() {
         public void run() {
            imageView.setImageResource(resId);
            imageView.setEnabled(enabled);
         }
      });
   }

   // Builds the editor from the padded importedBitmap. It adds the hidden preview first and the
   // EraserView second, so the eraser is drawn on top, then starts in mode 0 with touch off and
   // wires the undo/redo and action callbacks.
   public void setupEditor() {
      eraserView = new EraserView(this);
      previewImage = new ImageView(this);

      eraserView.setImageBitmap(importedBitmap);
      previewImage.setImageBitmap(createPreviewBitmap(importedBitmap));

      eraserView.setTouchEnabled(false);
      eraserView.setMode(0);
      eraserView.invalidate();

      // Default brush settings: progress 225 gives offset 75 and progress 18 gives radius 20. The
      // threshold progress is set, but it is not applied until the user finishes a drag on that
      // bar.
      brushOffsetSeekBar.setProgress(225);
      sizeSeekBar.setProgress(18);
      thresholdSeekBar.setProgress(20);

      // Clears the placeholder children and any scale left on mainLayout before the new views are
      // added.
      mainLayout.removeAllViews();
      mainLayout.setScaleX(1.0f);
      mainLayout.setScaleY(1.0f);

      mainLayout.addView(previewImage);
      mainLayout.addView(eraserView);

      eraserView.invalidate();
      previewImage.setVisibility(View.GONE);

      eraserView.setUndoRedoListener(new EraserView.UndoRedoListener() {
         public void onUndoStateChanged(boolean enabled, int actionId) {
            setButtonImageAndEnabled(actionId, undoButton, R.drawable.ic_undo, enabled);
         }

         public void onRedoStateChanged(boolean enabled, int actionId) {
            setButtonImageAndEnabled(actionId, redoButton, R.drawable.ic_redo, enabled);
         }
      });

      importedBitmap.recycle();
      eraserView.setActionListener(new EraserView.ActionListener() {
         public void onAction(final int actionId) {
            runOnUiThread(new Runnable() {
               public void run() {

               }
            });
         }

         // State 0 hides the seek bar panel and state 1 shows it; any other state leaves it
         // unchanged.
         public void onActionStateChanged(final int state) {
            runOnUiThread(new Runnable() {
               public void run() {
                  if (state == 0)
                     seekBarLayout.setVisibility(View.GONE);

                  if (state == 1)
                     seekBarLayout.setVisibility(View.VISIBLE);
               }
            });
         }

      });
   }

   // Shows only the option panel for the tapped tool, and zoom hides all three. Restore reuses the
   // eraser panel and its offset bar. Setting a bar to the current offset plus 150 fires its
   // listener, which sets the same offset again and refreshes the label.
   public void showOptionsFor(int id) {
      if (id == R.id.relativeLayoutEraser) {
         brushOffsetSeekBar.setProgress(eraserView.getOffset() + 150);
         eraserOptionsLayout.setVisibility(View.VISIBLE);
         autoOptionsLayout.setVisibility(View.GONE);
         extractOptionsLayout.setVisibility(View.GONE);
      }

      if (id == R.id.relativeLayoutAuto) {
         offsetSeekBar.setProgress(eraserView.getOffset() + 150);
         eraserOptionsLayout.setVisibility(View.GONE);
         autoOptionsLayout.setVisibility(View.VISIBLE);
         extractOptionsLayout.setVisibility(View.GONE);
      }

      if (id == R.id.relativeLayoutExtract) {
         extractOffsetSeekBar.setProgress(eraserView.getOffset() + 150);
         eraserOptionsLayout.setVisibility(View.GONE);
         autoOptionsLayout.setVisibility(View.GONE);
         extractOptionsLayout.setVisibility(View.VISIBLE);
      }

      if (id == R.id.relativeLayoutRestore) {
         brushOffsetSeekBar.setProgress(eraserView.getOffset() + 150);
         eraserOptionsLayout.setVisibility(View.VISIBLE);
         autoOptionsLayout.setVisibility(View.GONE);
         extractOptionsLayout.setVisibility(View.GONE);
      }

      if (id == R.id.relativeLayoutZoom) {
         eraserOptionsLayout.setVisibility(View.GONE);
         autoOptionsLayout.setVisibility(View.GONE);
         extractOptionsLayout.setVisibility(View.GONE);
      }
   }


}
