/*
 * Lets the user paint blur onto a photo and erase it back. A RenderScript blur of the source
 * bitmap is handed to BlurView as the brush bitmap, and in eraser mode the unblurred source is the
 * brush instead. The bitmaps, views and sliders sit in static fields, so the click listeners,
 * BlurTask and onActivityResult all reach the same state. The size slider changes the brush at
 * once. A blur slider change only sets the radius until the warning dialog is confirmed; then
 * BlurTask recomputes the blurred bitmap off the UI thread. Save passes BlurView's result back
 * through ImageHolder.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.example.photoeditor_backgroundremover.draw.BlurBrushView;
import com.example.photoeditor_backgroundremover.draw.BlurView;
import com.piceditor.photoeditor.R;

import java.io.File;
import java.io.IOException;

import utils.ImageHolder;
import imaging.UriUtils;
import utils.CrashHandler;
import utils.FileUtils;

@SuppressLint("WrongConstant")
public class BlurActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Blurred version of originalBitmap at the blur radius in force when it was made. It is the
     * brush bitmap in blur mode and is replaced by onCreate, loadSourceImage and BlurTask.
     */
    public static Bitmap blurredBitmap;
    /**
     * Unblurred source. It comes from ImageHolder.bitmap in onCreate or is decoded by
     * loadSourceImage, and it is the brush bitmap in eraser mode.
     */
    public static Bitmap originalBitmap;
    static BlurView blurView;
    public static BlurBrushView brushView;
    /**
     * Set from the display size in onCreate.
     */
    static int screenHeight;
    public static int screenWidth;
    public static SeekBar blurSeekBar;
    public static SeekBar sizeSeekBar;
    /**
     * Set by the eraser, blur and reset buttons. BlurTask reads it to decide whether the freshly
     * blurred bitmap becomes the brush right away.
     */
    private boolean isEraserMode;
    private ImageView blurButton;
    RelativeLayout container;
    private ImageView eraserButton;
    private ImageView zoomButton;
    public String imagePath;
    public Uri imageUri;
    public String capturedImagePath;
    private ProgressDialog progressDialog;
    /**
     * Blur slider value when a drag starts, restored if the warning dialog is cancelled.
     */
    private int savedBlurProgress;
    private TextView blurValueText;
    private TextView sizeValueText;

    // Returns a blurred copy of the bitmap, rendered with RenderScript.
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) {
        // A mutable ARGB_8888 copy gives four bytes per pixel, matching the U8_4 element the blur
        // script is created with.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // output takes its size and config from the copy, so the two allocations match for
        // forEach.
        Bitmap output = Bitmap.createBitmap(bitmap);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        // setRadius accepts only values above 0 and up to 25, so blurRadius must stay in that
        // range.
        blurScript.setRadius(radius);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
        // The result is in output now; the script, allocations and context are freed.
        inputAllocation.destroy();
        outputAllocation.destroy();
        blurScript.destroy();
        renderScript.destroy();
        return output;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A successful result for request 2 uses capturedImagePath, and only when it is valid and
        // the file exists.
        if (resultCode == RESULT_OK && requestCode == 2) {
            this.imagePath = this.capturedImagePath;
            if (!FileUtils.isValidPath(this.imagePath)) {
                return;
            }
            File file = new File(this.imagePath);
            if (file.exists()) {
                // Below API 24 (N) a plain file URI is used, and from N on a FileProvider content
                // URI.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    this.imageUri = Uri.fromFile(file);
                } else {
                    this.imageUri = FileProvider.getUriForFile(this, "com.example.photoeditor_backgroundremover.provider", file);
                }
                loadSourceImage();
                return;
            }
            return;
        }
        // Any other result that carries a data URI: request 3 resolves a path from that URI, while
        // other codes reuse capturedImagePath. In both cases the path is only checked here,
        // because loadSourceImage decodes from imageUri.
        if (intent != null && intent.getData() != null) {
            if (requestCode == 3) {
                this.imageUri = intent.getData();
                if (this.imageUri == null) {
                    Toast.makeText(this, getString(R.string.please_try_again), Toast.LENGTH_SHORT).show();
                } else {
                    this.imagePath = UriUtils.getPath(this, this.imageUri);
                }
            } else {
                this.imagePath = this.capturedImagePath;
            }
            if (!FileUtils.isValidPath(this.imagePath)) {
                return;
            }
            loadSourceImage();
            return;
        }
        Log.e("TAG", "");
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_blur);
        // FLAG_FULLSCREEN is passed as both the flag and the mask.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so CrashHandler receives
        // uncaught exceptions from every thread, not only this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        this.container = findViewById(R.id.relativeLayoutContainer);
        blurView = findViewById(R.id.drawingImageView);
        // If ImageHolder has no bitmap, originalBitmap keeps whatever static value it already had.
        // blurBitmap dereferences it, so it must be non-null by this point.
        if (ImageHolder.bitmap != null) {
            originalBitmap = ImageHolder.bitmap;
        }
        blurredBitmap = blurBitmap(this, originalBitmap, blurView.blurRadius);
        this.eraserButton = findViewById(R.id.imageViewEraser);
        this.blurButton = findViewById(R.id.imageViewBlur);
        this.zoomButton = findViewById(R.id.imageViewZoom);
        sizeSeekBar = findViewById(R.id.seekBarSize);
        blurSeekBar = findViewById(R.id.seekBarBlur);
        this.sizeValueText = findViewById(R.id.textViewSizeValue);
        this.blurValueText = findViewById(R.id.textViewBlurValue);
        brushView = findViewById(R.id.brushView);
        // The ratio uses the progress and max from the layout, before the progress is changed
        // below.
        brushView.setShapeRadiusRatio(((float) sizeSeekBar.getProgress()) / ((float) sizeSeekBar.getMax()));
        // The listeners are attached further down, so these setProgress calls do not run
        // onProgressChanged: there is no preview, no redraw and no value text.
        // They start at the brush values less the +10 and +1 that onProgressChanged adds.
        sizeSeekBar.setProgress((int) blurView.brushSize - 10);
        blurSeekBar.setProgress(blurView.blurRadius - 1);
        Bitmap copy = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(1);
        paint.setColor(-16711936);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Clears any strokes carried over in the static BlurView state before editing starts.
        blurView.resetDrawing();
        // Created once here, shown by BlurTask.onPreExecute and dismissed in onPostExecute.
        this.progressDialog = new ProgressDialog(this);
        findViewById(R.id.imageViewSaveBlur).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The edited image reaches the caller through ImageHolder rather than the intent.
                // If resultBitmap is null, ImageHolder keeps its previous bitmap.
                Bitmap bitmap = blurView.resultBitmap;
                if (bitmap != null) {
                    ImageHolder.bitmap = bitmap;
                }
                Intent intent = new Intent(BlurActivity.this, PhotoEditorActivity.class);
                intent.putExtra("MESSAGE", "done");
                BlurActivity.this.setResult(RESULT_OK, intent);
                BlurActivity.this.finish();
            }
        });
        findViewById(R.id.imageViewCloseBlur).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlurActivity.this.onBackPressed();
                BlurActivity.this.finish();
            }
        });
        findViewById(R.id.imageViewEraser).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlurActivity.this.eraserButton.setBackgroundResource(R.drawable.background_selected_color);
                BlurActivity.this.eraserButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.mainColor));
                BlurActivity.this.blurButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.white));
                BlurActivity.this.zoomButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.white));
                BlurActivity.this.blurButton.setBackgroundResource(R.drawable.background_unslelected);
                BlurActivity.this.zoomButton.setBackgroundResource(R.drawable.background_unslelected);
                BlurActivity.this.isEraserMode = true;
                // touchMode 0 is painting and the zoom button sets 1, so picking eraser or blur
                // also leaves zoom.
                BlurActivity.blurView.touchMode = 0;
                // With the unblurred source as the brush, painting restores original pixels over
                // blurred ones.
                BlurActivity.blurView.brushBitmap = BlurActivity.originalBitmap;
                BlurActivity.blurView.applyBrushBitmap();
                BlurActivity.blurView.refreshCanvas();
                BlurActivity.blurView.eraseMode = true;
            }
        });
        findViewById(R.id.imageViewBlur).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlurActivity.this.blurButton.setBackgroundResource(R.drawable.background_selected_color);
                BlurActivity.this.blurButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.mainColor));
                BlurActivity.this.eraserButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.white));
                BlurActivity.this.zoomButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.white));
                BlurActivity.this.eraserButton.setBackgroundResource(R.drawable.background_unslelected);
                BlurActivity.this.zoomButton.setBackgroundResource(R.drawable.background_unslelected);
                BlurActivity.this.isEraserMode = false;
                BlurActivity.blurView.touchMode = 0;
                // With the blurred bitmap as the brush, painting lays blur over the image.
                BlurActivity.blurView.brushBitmap = BlurActivity.blurredBitmap;
                BlurActivity.blurView.applyBrushBitmap();
                BlurActivity.blurView.refreshCanvas();
                BlurActivity.blurView.eraseMode = false;
            }
        });
        findViewById(R.id.imageViewReset).setOnClickListener(new View.OnClickListener() {
            // This clears strokes, returns to scale 1 and to eraser mode, as the highlighted button
            // shows, using the same resetDrawing, scale, applyScale, updateMatrix, redraw order as
            // loadSourceImage and BlurTask.
            public void onClick(View view) {
                BlurActivity.this.eraserButton.setBackgroundResource(R.drawable.background_selected_color);
                BlurActivity.this.blurButton.setBackgroundResource(R.drawable.background_unslelected);
                BlurActivity.this.zoomButton.setBackgroundResource(R.drawable.background_unslelected);
                BlurActivity.this.eraserButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.mainColor));
                BlurActivity.this.blurButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.white));
                BlurActivity.this.zoomButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.white));
                BlurActivity.this.isEraserMode = true;
                BlurActivity.blurView.touchMode = 0;
                BlurActivity.blurView.eraseMode = true;
                BlurActivity.blurView.resetDrawing();
                BlurActivity.blurView.scale = 1.0f;
                BlurActivity.blurView.applyScale();
                BlurActivity.blurView.updateMatrix();
                BlurActivity.blurView.redraw();
            }
        });
        findViewById(R.id.imageViewFit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BlurActivity.blurView.scale = 1.0f;
                // At scale 1 the brush size is just progress plus 10; for example, progress 20
                // gives 30.
                BlurActivity.blurView.brushSize = ((float) (BlurActivity.sizeSeekBar.getProgress() + 10)) / BlurActivity.blurView.scale;
                BlurActivity.brushView.setShapeRadiusRatio(((float) (BlurActivity.sizeSeekBar.getProgress() + 10)) / BlurActivity.blurView.scale);
                BlurActivity.blurView.applyScale();
                BlurActivity.blurView.updateMatrix();
            }
        });
        findViewById(R.id.imageViewZoom).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only touchMode changes here, so eraseMode and isEraserMode keep their last
                // values while zooming.
                BlurActivity.blurView.touchMode = 1;
                BlurActivity.this.zoomButton.setBackgroundResource(R.drawable.background_selected_color);
                BlurActivity.this.zoomButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.mainColor));
                BlurActivity.this.eraserButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.white));
                BlurActivity.this.blurButton.setColorFilter(BlurActivity.this.getResources().getColor(R.color.white));
                BlurActivity.this.eraserButton.setBackgroundResource(R.drawable.background_unslelected);
                BlurActivity.this.blurButton.setBackgroundResource(R.drawable.background_unslelected);
            }
        });
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        // Both sliders share this listener, so the view id picks the branch, and any other id does
        // nothing.
        if (id != R.id.seekBarBlur) {
            if (id == R.id.seekBarSize) {
                brushView.previewSize = true;
                brushView.shape.setAlpha(255);
                // The size is divided by the zoom scale so the brush covers the same screen area;
                // for example, progress 20 at scale 2 gives (20 + 10) / 2 = 15.
                brushView.setShapeRadiusRatio(((float) (sizeSeekBar.getProgress() + 10)) / blurView.scale);
                brushView.invalidate();
                float size = (float) (sizeSeekBar.getProgress() + 10);
                blurView.brushSize = size / blurView.scale;
                blurView.redraw();
                // The label shows the raw progress, without the +10 offset.
                this.sizeValueText.setText(String.valueOf(progress));
            }
            return;
        }
        brushView.previewSize = false;
        brushView.setShapeRadiusRatio(blurView.brushSize);
        // The preview shape's alpha follows the blur slider's progress, and previewSize false
        // marks this as a blur preview.
        brushView.shape.setAlpha(blurSeekBar.getProgress());
        brushView.invalidate();
        // Only the radius changes here; progress 9 gives radius 10. blurredBitmap is not rebuilt
        // until the dialog from onStopTrackingTouch is confirmed.
        blurView.blurRadius = progress + 1;
        blurView.redraw();
        this.blurValueText.setText(String.valueOf(progress));
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seekBarBlur) {
            this.savedBlurProgress = blurSeekBar.getProgress();
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seekBarBlur) {
            // The warning dialog runs after every blur drag. Because it is cancelable, dismissing
            // it with back runs neither handler, so the new radius stays without a new blur.
            final Dialog dialog = new Dialog(this, R.style.UploadDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_warning);
            dialog.setCancelable(true);
            dialog.show();
            dialog.findViewById(R.id.textViewContinue).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BlurActivity.this.onBlurConfirmed(dialog, view);
                }
            });
            dialog.findViewById(R.id.textViewCancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BlurActivity.this.onBlurCancelled(dialog, view);
                }
            });
        }
    }

    public void onBlurConfirmed(Dialog dialog, View view) {
        // The String parameters are not read by doInBackground, so an empty array is passed.
        new BlurTask().execute(new String[0]);
        dialog.dismiss();
    }

    public void onBlurCancelled(Dialog dialog, View view) {
        // The listener is attached by now, so this setProgress runs onProgressChanged when the
        // value changes, putting blurRadius back to savedBlurProgress + 1 and resetting the label.
        blurSeekBar.setProgress(this.savedBlurProgress);
        dialog.dismiss();
    }

    public void loadSourceImage() {
        // The work is queued on the UI thread so it runs after the pending layout, when the
        // container's measured size can serve as the decode bounds. The decode and the blur both
        // run on the UI thread.
        this.container.post(new Runnable() {
            public void run() {
                try {
                    BlurActivity.originalBitmap = UriUtils.decodeBitmap(BlurActivity.this, BlurActivity.this.imageUri, BlurActivity.this.container.getMeasuredWidth(), BlurActivity.this.container.getMeasuredHeight());
                    BlurActivity.blurredBitmap = BlurActivity.blurBitmap(BlurActivity.this.getApplicationContext(), BlurActivity.originalBitmap, BlurActivity.blurView.blurRadius);
                    BlurActivity.blurView.resetDrawing();
                    BlurActivity.blurView.scale = 1.0f;
                    BlurActivity.blurView.applyScale();
                    BlurActivity.blurView.updateMatrix();
                    BlurActivity.blurView.redraw();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds blurredBitmap at the current blurView.blurRadius. A modal dialog blocks input until
     * onPostExecute.
     */
    private class BlurTask extends AsyncTask<String, Integer, Bitmap> {
        public Bitmap doInBackground(String... params) {
            // Runs off the UI thread and writes the shared static field, which onPostExecute then
            // reads on the UI thread.
            BlurActivity.blurredBitmap = BlurActivity.blurBitmap(BlurActivity.this.getApplicationContext(), BlurActivity.originalBitmap, BlurActivity.blurView.blurRadius);
            return BlurActivity.blurredBitmap;
        }

        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // In eraser mode the brush stays the original. The new blurred bitmap is picked up
            // when the blur button is pressed next.
            if (!BlurActivity.this.isEraserMode) {
                BlurActivity.blurView.brushBitmap = BlurActivity.blurredBitmap;
                BlurActivity.blurView.applyBrushBitmap();
                BlurActivity.blurView.refreshCanvas();
            }
            // As with the reset button, strokes are cleared and the zoom returns to scale 1, so
            // painting made at the old radius is dropped.
            BlurActivity.blurView.resetDrawing();
            BlurActivity.blurView.scale = 1.0f;
            BlurActivity.blurView.applyScale();
            BlurActivity.blurView.updateMatrix();
            BlurActivity.blurView.redraw();
            if (BlurActivity.this.progressDialog.isShowing()) {
                BlurActivity.this.progressDialog.dismiss();
            }
        }

        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        public void onPreExecute() {
            super.onPreExecute();
            BlurActivity.this.progressDialog.setMessage("Blurring...");
            BlurActivity.this.progressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            BlurActivity.this.progressDialog.setCancelable(false);
            BlurActivity.this.progressDialog.show();
        }
    }
}
