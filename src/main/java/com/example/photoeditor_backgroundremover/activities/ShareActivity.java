/*
 * Loads the file named by the "path" extra into the preview with Glide. Share sends it as a
 * content URI from the app's FileProvider authority and grants read permission to the chosen app.
 * Home returns to HomeActivity, clearing the screens above it.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.piceditor.photoeditor.R;

import java.io.File;

/** Shows the saved image (extra "path") and offers the system share and a way home. */
public class ShareActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.activity_share);
        // A missing "path" extra makes the File constructor throw on the null name.
        File file = new File(getIntent().getStringExtra("path"));
        Glide.with(this).load(file).into((ImageView) findViewById(R.id.imageViewPreview));
        findViewById(R.id.buttonShare).setOnClickListener(view -> {
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(this, "com.example.photoeditor_backgroundremover.provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share_image)));
        });
        findViewById(R.id.buttonHome).setOnClickListener(view -> {
            startActivity(new Intent(this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
