/*
 * Posts openHome to the main looper 1500 ms after onCreate. onDestroy removes the post, so leaving
 * the splash early does not start HomeActivity afterwards.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.piceditor.photoeditor.R;

/** The launcher: shows briefly, then opens HomeActivity. */
public class SplashScreenActivity extends BaseActivity {
    /** Ad unit of the full-screen ads; the ad stand-in needs none. */
    public static String googleFullAdId;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Finishes after starting Home, so back from Home does not return to the splash.
     */
    private final Runnable openHome = () -> {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
        setContentView(R.layout.activity_splash_screen);
        handler.postDelayed(openHome, 1500);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(openHome);
        super.onDestroy();
    }
}
