/*
 * Shows a full-screen black dialog in which three seek bars build one ColorMatrix that is applied
 * live to the preview ImageView as a colour filter. On save, the same matrix is used to draw the
 * source bitmap into a new ARGB_8888 bitmap of the same size, which goes to the callback before
 * the dialog closes. The source bitmap is only read, never drawn on. The bitmap and callback are
 * set only by the static show method, not from fragment arguments.
 */
package editdialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.piceditor.photoeditor.R;

/** Hue, saturation and lightness bars over a preview of the photo; save hands the result back. */
public class HslFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * These are plain fields filled in by show before the fragment is shown. A fragment created
     * any other way has them null.
     */
    Bitmap sourceBitmap;
    HslCallback callback;
    ImageView previewImageView;
    SeekBar hueSeekBar, saturationSeekBar, lightnessSeekBar;

    public interface HslCallback {
        void onBitmapEdited(Bitmap bitmap);
    }

    public static HslFragment show(AppCompatActivity activity, HslCallback callback, Bitmap bitmap) {
        HslFragment fragment = new HslFragment();
        fragment.sourceBitmap = bitmap;
        fragment.callback = callback;
        fragment.show(activity.getSupportFragmentManager(), "HslFragment");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps sourceBitmap and callback across recreation of the
        // activity, since neither is saved in a Bundle.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_hsl, container, false);
        previewImageView = view.findViewById(R.id.imageViewHsl);
        previewImageView.setImageBitmap(sourceBitmap);
        hueSeekBar = view.findViewById(R.id.seekbarHue);
        saturationSeekBar = view.findViewById(R.id.seekbarSaturation);
        lightnessSeekBar = view.findViewById(R.id.seekbarLightness);
        hueSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        lightnessSeekBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.image_view_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.image_view_save).setOnClickListener(v -> {
            // Save renders from the unfiltered source with a matrix read fresh from the bars, so
            // the result has the source's full pixel size however the preview is scaled on screen.
            Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(getColorMatrix()));
            new Canvas(result).drawBitmap(sourceBitmap, 0, 0, paint);
            callback.onBitmapEdited(result);
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
    }

    /** Hue turned by -180..180 degrees, saturation scaled by 0..2, lightness moved toward black or white. */
    ColorMatrix getColorMatrix() {
        // Progress 180 means no hue change: the angle is 0, cos is 1 and sin is 0, and each of the
        // first three rows reduces to a single 1 on the diagonal.
        double angle = Math.toRadians(hueSeekBar.getProgress() - 180);
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        // These are luminance weights for red, green and blue. The hue rotation is built around
        // them so a pixel's brightness changes little as its hue turns.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        ColorMatrix matrix = new ColorMatrix(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
        ColorMatrix saturation = new ColorMatrix();
        // Progress is divided by 100: at 100 the saturation is unchanged, at 0 the image is
        // greyscale, and at 200 the saturation is doubled.
        saturation.setSaturation(saturationSeekBar.getProgress() / 100f);
        matrix.postConcat(saturation);
        // Lightness runs from -1 to 1 around progress 100. Progress 150 gives 0.5, so each channel
        // becomes c*0.5 + 127.5, halfway to white. Progress 50 gives scale 0.5 and shift 0,
        // halfway to black.
        float lightness = (lightnessSeekBar.getProgress() - 100) / 100f;
        float scale = 1 - Math.abs(lightness), shift = lightness > 0 ? 255 * lightness : 0;
        // postConcat applies the new matrix after the existing one, so the steps run in the order
        // hue, then saturation, then lightness.
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift, 0, scale, 0, 0, shift, 0, 0, scale, 0, shift, 0, 0, 0, 1, 0}));
        return matrix;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any bar change rebuilds the whole matrix from all three bars, so the preview filter
        // never stacks earlier changes.
        previewImageView.setColorFilter(new ColorMatrixColorFilter(getColorMatrix()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
