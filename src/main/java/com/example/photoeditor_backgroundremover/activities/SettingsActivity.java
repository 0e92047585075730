/*
 * Shows the settings layout; the only control set up in code is the back arrow, which closes the
 * screen.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.os.Bundle;

import com.piceditor.photoeditor.R;

public class SettingsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.activity_settings);
        findViewById(R.id.imageViewBack).setOnClickListener(view -> finish());
    }
}
