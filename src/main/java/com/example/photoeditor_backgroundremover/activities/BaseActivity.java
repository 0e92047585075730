package com.example.photoeditor_backgroundremover.activities;

import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/** Base of every screen: no title and full screen, asked for before setContentView. */
public class BaseActivity extends AppCompatActivity {

    public void initActivity() {
        setupWindow();
    }

    public void setupWindow() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
