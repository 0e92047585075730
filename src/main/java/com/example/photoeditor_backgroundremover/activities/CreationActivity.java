/*
 * Hosts DownloadedFragment and routes every exit, whether back or the exit icon, through an
 * interstitial ad. loadInterstitialAd shows a blocking dialog and starts the load.
 * InterstitialLoadCallback and InterstitialEventCallback then use the package-visible
 * interstitialAd and loadingDialog fields. They call navigateToHome with the stored action once
 * the ad fails to load or is dismissed.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import com.piceditor.photoeditor.R;

import app.crop.DownloadedFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import utils.StorageUtils;

public class CreationActivity extends BaseActivity {
    InterstitialAd interstitialAd;
    ProgressDialog loadingDialog;

    /**
     * Only action 1 starts HomeActivity; any other code does nothing.
     */
    final void navigateToHome(int action) {
        if (action == 1) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        }
    }

    /**
     * Shows a non-cancelable dialog until InterstitialLoadCallback dismisses it (ad loaded or failed). The action code is
     * carried through to navigateToHome.
     */
    void loadInterstitialAd(int action) {
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage("Loading Ads...");
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        InterstitialAd.load(this, SplashScreenActivity.googleFullAdId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, action));
    }

    public void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment is in the container, so calling this again leaves a single
        // DownloadedFragment.
        transaction.replace(R.id.fragment_container, new DownloadedFragment());
        transaction.commit();
    }

    /**
     * super is not called, so back never closes the screen directly; leaving always goes through
     * the ad flow.
     */
    public void onBackPressed() {
        loadInterstitialAd(1);
    }

    public void onCreate(Bundle bundle) {
        // Window features are requested before super.onCreate and setContentView, as the platform
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        setContentView(R.layout.activity_creation);
        showFragment();
        StorageUtils.init();
        findViewById(R.id.image_view_exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CreationActivity.this.onBackPressed();
            }
        });
    }
}
