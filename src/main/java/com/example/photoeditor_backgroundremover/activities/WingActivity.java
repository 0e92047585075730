/*
 * Reuses the activity_background_change layout with the adjust panel hidden. A wings picture is
 * chosen from six styles in wings/<n>.png, and the person view starts as the raw photo. The person
 * becomes the segmentation cut-out once it arrives, and gets its touches through
 * ImageTouchListener. The eraser round trip is tagged wingTag, and save captures mContentRootView.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;


import com.piceditor.photoeditor.R;

import app.ui.adapters.StyleAdapter;
import constants.IntentKeys;
import imaging.BitmapLoader;
import listeners.DripStyleListener;
import listeners.ImageTouchListener;

/** The cut-out person in front of a wings picture; BgChangeActivity's screen without the adjust panel. */
public class WingActivity extends BaseActivity implements DripStyleListener {

    /**
     * Filled for the wing tag and read in onActivityResult only when it is not null.
     */
    public static Bitmap erasedBitmap;
    private static Bitmap sourceBitmap;
    private ImageView wingsView, personView;
    private StyleAdapter styleAdapter;
    private Bitmap cutout;

    public static void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.activity_background_change);
        wingsView = findViewById(R.id.imageViewWings);
        // FIT_CENTER shows each wings picture whole and keeps its aspect ratio.
        wingsView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        personView = findViewById(R.id.imageViewBackground);
        personView.setImageBitmap(sourceBitmap);
        personView.setOnTouchListener(new ImageTouchListener(this, true));
        findViewById(R.id.linearLayoutAdjust).setVisibility(View.GONE);

        styleAdapter = new StyleAdapter(this);
        styleAdapter.folder = "wings";
        styleAdapter.setItemClickListener(this);
        styleAdapter.setItems(DripActivity.names(6));
        DripActivity.setupList(this, R.id.recyclerViewStyle, styleAdapter);
        onStyleSelected(null, 0);

        findViewById(R.id.imageViewCloseWings).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.imageViewSaveWings).setOnClickListener(v -> DripActivity.save(this, findViewById(R.id.mContentRootView)));
        findViewById(R.id.imageViewEraser).setOnClickListener(v -> DripActivity.openEraser(this, cutout, IntentKeys.wingTag));
        DripActivity.segment(this, personView, cutout -> this.cutout = cutout);
    }

    @Override
    public void onStyleSelected(View view, int position) {
        // For example, item "4" loads wings/4.png.
        wingsView.setImageBitmap(BitmapLoader.loadFromAssets(this, "wings/" + styleAdapter.getItems().get(position) + ".png"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the request code DripActivity.openEraser uses.
        if (requestCode == 1024 && resultCode == RESULT_OK && erasedBitmap != null) {
            cutout = erasedBitmap;
            personView.setImageBitmap(cutout);
        }
    }
}
