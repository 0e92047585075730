/*
 * Reuses the activity_drip layout with the background list hidden. A single list of six neon
 * styles loads a back and a front PNG on either side of the person. Segmentation, the eraser round
 * trip (tagged neonTag) and save go through DripActivity's static helpers. Save captures the
 * frameLayoutBackground view.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;


import com.piceditor.photoeditor.R;

import app.ui.adapters.NeonAdapter;
import constants.IntentKeys;
import imaging.BitmapLoader;
import listeners.DripStyleListener;

/** Puts the cut-out person between the back and front layers of a neon style. */
public class NeonActivity extends BaseActivity implements DripStyleListener {

    /**
     * Filled for the neon tag; onActivityResult only uses it when it is not null.
     */
    public static Bitmap erasedBitmap;
    /**
     * Read once, in onCreate, as the first picture of the person.
     */
    private static Bitmap sourceBitmap;
    private ImageView backView, personView, frontView;
    private NeonAdapter neonAdapter;
    private Bitmap cutout;

    public static void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.activity_drip);
        backView = findViewById(R.id.imageViewBack);
        personView = findViewById(R.id.imageViewPerson);
        frontView = findViewById(R.id.imageViewFront);
        personView.setImageBitmap(sourceBitmap);
        // The background comes from the neon style itself, so its list is not shown.
        findViewById(R.id.recyclerViewBackground).setVisibility(View.GONE);

        neonAdapter = new NeonAdapter(this);
        neonAdapter.setSelectionListener(this);
        neonAdapter.setItems(DripActivity.names(6));
        DripActivity.setupList(this, R.id.recyclerViewStyle, neonAdapter);
        onStyleSelected(null, 0);

        findViewById(R.id.imageViewClose).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.imageViewSave).setOnClickListener(v -> DripActivity.save(this, findViewById(R.id.frameLayoutBackground)));
        findViewById(R.id.imageViewEraser).setOnClickListener(v -> DripActivity.openEraser(this, cutout, IntentKeys.neonTag));
        DripActivity.segment(this, personView, cutout -> this.cutout = cutout);
    }

    @Override
    public void onStyleSelected(View view, int position) {
        // For example, item "2" loads neon/2_back.png and neon/2_front.png.
        String name = "neon/" + neonAdapter.getItems().get(position);
        backView.setImageBitmap(BitmapLoader.loadFromAssets(this, name + "_back.png"));
        frontView.setImageBitmap(BitmapLoader.loadFromAssets(this, name + "_front.png"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 matches the request code in DripActivity.openEraser.
        if (requestCode == 1024 && resultCode == RESULT_OK && erasedBitmap != null) {
            cutout = erasedBitmap;
            personView.setImageBitmap(cutout);
        }
    }
}
