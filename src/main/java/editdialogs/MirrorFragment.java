/*
 * Shows a full-screen black dialog with the blurred copy in one ImageView and a frame layout sized
 * to the source photo's aspect ratio. showTemplate fills the frame with two or four layer views,
 * each holding the source in a center-cropped ImageView. It links each layer to its partners with
 * linkGestures and sets the right-hand layers' starting transforms from a left-hand one. Saving
 * draws the frame layout into a bitmap of its current on-screen size and hands it to the
 * HslCallback before dismissing. The bitmaps and callback come only from the static show method,
 * and setRetainInstance keeps them across recreation.
 */
package editdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.example.photoeditor_backgroundremover.mirror.Mirror3D_2Layer;
import com.example.photoeditor_backgroundremover.mirror.Mirror3D_4Layer;
import com.piceditor.photoeditor.R;

/**
 * The photo in 2 or 4 mirrored layers over its blurred copy. Dragging one layer moves the others
 * as its mirror images; save captures the frame.
 */
public class MirrorFragment extends DialogFragment {
    Bitmap sourceBitmap, blurredBitmap;
    /**
     * Reuses HslFragment's callback type; only onBitmapEdited is called.
     */
    HslFragment.HslCallback callback;
    LinearLayout mirrorLayout;

    public static MirrorFragment show(AppCompatActivity activity, HslFragment.HslCallback callback, Bitmap bitmap, Bitmap blurred) {
        MirrorFragment fragment = new MirrorFragment();
        fragment.sourceBitmap = bitmap;
        fragment.blurredBitmap = blurred;
        fragment.callback = callback;
        fragment.show(activity.getSupportFragmentManager(), "MirrorFragment");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_mirror, container, false);
        ((ImageView) view.findViewById(R.id.image_view_blur)).setImageBitmap(blurredBitmap);
        mirrorLayout = view.findViewById(R.id.linearLayoutMirror);
        final RelativeLayout wrapper = view.findViewById(R.id.relativeLayoutMirror);
        // Fits the frame to the photo's aspect ratio inside the free space.
        wrapper.post(() -> {
            float scale = Math.min(wrapper.getWidth() / (float) sourceBitmap.getWidth(),
                    wrapper.getHeight() / (float) sourceBitmap.getHeight());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    Math.round(sourceBitmap.getWidth() * scale), Math.round(sourceBitmap.getHeight() * scale));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mirrorLayout.setLayoutParams(params);
        });
        // The two-layer template is built at once, so the frame has content before either template
        // label is tapped.
        showTemplate(2);
        view.findViewById(R.id.textViewMirror2).setOnClickListener(v -> showTemplate(2));
        view.findViewById(R.id.textViewMirror4).setOnClickListener(v -> showTemplate(4));
        view.findViewById(R.id.image_view_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.image_view_save).setOnClickListener(v -> {
            // Captures mirrorLayout and its children at their on-screen size, so the result is
            // smaller than the source whenever the frame was scaled down to fit.
            Bitmap result = Bitmap.createBitmap(mirrorLayout.getWidth(), mirrorLayout.getHeight(), Bitmap.Config.ARGB_8888);
            mirrorLayout.draw(new Canvas(result));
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

    /** Rows of two layers: the right one of each row mirrors the left one across the middle. */
    void showTemplate(int count) {
        Context context = requireContext();
        // Clearing the frame first lets the templates be switched back and forth without rows
        // piling up.
        mirrorLayout.removeAllViews();
        RelativeLayout[] layers = new RelativeLayout[count];
        for (int i = 0; i < count; i++) {
            layers[i] = count == 2 ? new Mirror3D_2Layer(context, null) : new Mirror3D_4Layer(context, null);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(sourceBitmap);
            layers[i].addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Even indexes start a new row of weight 1, and each layer takes weight 1 within row
            // i/2. A count of 2 gives one row of two layers. A count of 4 gives layers 0 and 1 on
            // top and layers 2 and 3 below.
            if (i % 2 == 0) {
                LinearLayout row = new LinearLayout(context);
                mirrorLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            ((LinearLayout) mirrorLayout.getChildAt(i / 2)).addView(layers[i],
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (count == 2) {
            Mirror3D_2Layer left = (Mirror3D_2Layer) layers[0], right = (Mirror3D_2Layer) layers[1];
            // linkGestures is called on both layers, each naming the other, so the pairing runs in
            // both directions.
            left.linkGestures(context, right);
            right.linkGestures(context, left);
            left.applyCurrentTransform();
            // The right layer starts from the left layer's current scale and offsets, with the
            // first scale argument and both offsets negated.
            right.setTransform(-left.scale, left.scale, -left.offsetX, -left.offsetY);
        } else {
            // Each layer's partners: across the middle, the same column's other row, the diagonal.
            Mirror3D_4Layer[] quad = {(Mirror3D_4Layer) layers[0], (Mirror3D_4Layer) layers[1],
                    (Mirror3D_4Layer) layers[2], (Mirror3D_4Layer) layers[3]};
            quad[0].linkGestures(context, quad[1], quad[2], quad[3]);
            quad[1].linkGestures(context, quad[0], quad[3], quad[2]);
            quad[2].linkGestures(context, quad[3], quad[0], quad[1]);
            quad[3].linkGestures(context, quad[2], quad[1], quad[0]);
            // The loop visits the left layer of each row (0 and 2) and applies its own current
            // transform. Both right layers, 1 and 3, take quad[0]'s values, with the first scale
            // argument and offsetX negated and offsetY passed unchanged.
            for (int i = 0; i < 4; i += 2) {
                quad[i].applyCurrentTransform();
                quad[i + 1].setTransform(-quad[0].scale, quad[0].scale, -quad[0].offsetX, quad[0].offsetY);
            }
        }
    }
}
