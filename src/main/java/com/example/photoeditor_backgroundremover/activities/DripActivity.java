/*
 * Composes three ImageViews (back, person and front style) inside frameLayout; two lists of six
 * asset names choose the style and background PNGs. The person starts as the raw photo and is
 * replaced by the segmentation cut-out when SegmentationTask calls back. It is replaced again by
 * the eraser's result when EraseActivity returns with request code 1024. Save draws frameLayout
 * into a bitmap. The static helpers here are shared with NeonActivity and WingActivity.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.photoeditor_backgroundremover.utils.DripFrameLayout;
import com.piceditor.photoeditor.R;

import java.util.ArrayList;

import app.ui.adapters.DripBackgroundAdapter;
import app.ui.adapters.DripStyleAdapter;
import constants.IntentKeys;
import imaging.BitmapLoader;
import listeners.DripBackgroundListener;
import listeners.DripStyleListener;
import segmentation.SegmentationCallback;
import segmentation.SegmentationTask;
import utils.ImageHolder;

/** Lays a drip style over the cut-out person, on a chosen background. */
public class DripActivity extends BaseActivity implements DripStyleListener, DripBackgroundListener {

    /**
     * Static, so it outlives this instance; onActivityResult checks it for null before using it.
     */
    public static Bitmap erasedBitmap;
    /**
     * Read once, in onCreate, for the first picture of the person.
     */
    private static Bitmap sourceBitmap;
    private ImageView backView, personView, styleView;
    private DripFrameLayout frameLayout;
    private DripStyleAdapter styleAdapter;
    private DripBackgroundAdapter backgroundAdapter;
    /**
     * Null until segmentation finishes, so an eraser tap before then passes null to EraseActivity.
     */
    private Bitmap cutout;

    public static void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.activity_drip);
        frameLayout = findViewById(R.id.frameLayoutBackground);
        backView = findViewById(R.id.imageViewBack);
        personView = findViewById(R.id.imageViewPerson);
        styleView = findViewById(R.id.imageViewFront);
        personView.setImageBitmap(sourceBitmap);

        styleAdapter = new DripStyleAdapter(this);
        styleAdapter.setListener(this);
        styleAdapter.setItems(names(6));
        setupList(this, R.id.recyclerViewStyle, styleAdapter);
        backgroundAdapter = new DripBackgroundAdapter(this);
        backgroundAdapter.setListener(this);
        backgroundAdapter.setItems(names(6));
        setupList(this, R.id.recyclerViewBackground, backgroundAdapter);
        // Shows the first style and background before any tap; the view is passed as null because
        // both callbacks ignore it.
        onStyleSelected(null, 0);
        onDripBackgroundSelected(null, 0);

        findViewById(R.id.imageViewClose).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.imageViewSave).setOnClickListener(v -> save(this, frameLayout));
        findViewById(R.id.imageViewEraser).setOnClickListener(v -> openEraser(this, cutout, IntentKeys.dripTag));
        // The lambda keeps the cut-out for the eraser; segment also shows it.
        segment(this, personView, cutout -> this.cutout = cutout);
    }

    @Override
    public void onStyleSelected(View view, int position) {
        // Asset path drip/style/<name>.png, e.g. drip/style/3.png for the third item.
        styleView.setImageBitmap(BitmapLoader.loadFromAssets(this, "drip/style/" + styleAdapter.getItems().get(position) + ".png"));
    }

    @Override
    public void onDripBackgroundSelected(View view, int position) {
        backView.setImageBitmap(BitmapLoader.loadFromAssets(this, "drip/background/" + backgroundAdapter.getItems().get(position) + ".png"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the request code openEraser uses.
        if (requestCode == 1024 && resultCode == RESULT_OK && erasedBitmap != null) {
            cutout = erasedBitmap;
            personView.setImageBitmap(cutout);
        }
    }

    /** Shows the adapter in the horizontal list with that id. */
    static void setupList(BaseActivity activity, int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = activity.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    /** Asset names "1".."count". */
    static ArrayList<String> names(int count) {
        ArrayList<String> names = new ArrayList<>();
        // Counting starts at 1, so names(3) gives "1", "2", "3".
        for (int i = 1; i <= count; i++) {
            names.add(String.valueOf(i));
        }
        return names;
    }

    /** Cuts the person out of the editor's photo and shows it in personView; the receiver keeps it. */
    static void segment(BaseActivity activity, ImageView personView, CutoutReceiver receiver) {
        new SegmentationTask(new SegmentationCallback() {
            @Override
            public void onSegmentationDone(Bitmap cutout, Bitmap mask, int width, int height) {
                // Posted to the UI thread, where the views must be touched.
                activity.runOnUiThread(() -> {
                    receiver.onCutout(cutout);
                    personView.setImageBitmap(cutout);
                });
            }
        }, activity, activity.findViewById(R.id.crop_progress_bar)).execute();
    }

    interface CutoutReceiver {
        void onCutout(Bitmap cutout);
    }

    /** Hands a copy of the cut-out to EraseActivity, which returns its result in the static erasedBitmap of the screen named by tag. */
    static void openEraser(BaseActivity activity, Bitmap cutout, String tag) {
        // Copied as mutable so the eraser works on its own bitmap; null passes through when there
        // is no cut-out yet.
        EraseActivity.importedBitmap = cutout == null ? null : cutout.copy(cutout.getConfig(), true);
        Intent intent = new Intent(activity, EraseActivity.class);
        intent.putExtra(IntentKeys.sourceKey, tag);
        activity.startActivityForResult(intent, 1024);
    }

    /** Captures the composition into ImageHolder.bitmap and returns it to the editor; a failed capture returns nothing. */
    static void save(BaseActivity activity, View content) {
        try {
            // A view that has not been laid out has zero size, and createBitmap then throws.
            Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
            content.draw(new Canvas(bitmap));
            ImageHolder.bitmap = bitmap;
            Intent intent = new Intent(activity, PhotoEditorActivity.class);
            intent.putExtra("MESSAGE", "done");
            activity.setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on both paths, so the screen closes even when the capture fails.
        activity.finish();
    }
}
