package com.example.photoeditor_backgroundremover.activities;

import android.util.Log;

import adbase.AdLoadError;

import interstitial.AdLoadCallback;
import interstitial.FullscreenAd;

/**
 * Carries the activity and the action code so the follow-up callback can navigate.
 */
class InterstitialLoadCallback extends AdLoadCallback {
    final CreationActivity activity;
    final int action;

    InterstitialLoadCallback(final CreationActivity activity, final int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onAdFailedToLoad(final AdLoadError loadAdError) {
        // Clears the activity's stored instance; without an ad, closes the loading dialog and
        // navigates with the stored action.
        this.activity.interstitialAd = null;
        this.activity.loadingDialog.dismiss();
        this.activity.navigateToHome(this.action);
    }

    @Override
    public void onAdLoaded(final FullscreenAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        this.activity.loadingDialog.dismiss();
        if (this.activity.interstitialAd != null) {
            this.activity.interstitialAd.show(this.activity);
        }
        else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        // The callback receives this object, so the later navigation uses the same action code.
        this.activity.interstitialAd.setContentCallback(new InterstitialEventCallback(this));
    }
}
