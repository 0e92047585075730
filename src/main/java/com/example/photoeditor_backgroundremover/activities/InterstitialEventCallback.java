/*
 * Handles the full-screen events of an interstitial shown from CreationActivity. After display it
 * drops the stored ad, and on dismissal it closes the loading dialog and navigates with the load
 * callback's action.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialEventCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;
    InterstitialEventCallback(final InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * For a loaded ad, this dismissal is the only place where navigation happens.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        this.loadCallback.activity.loadingDialog.dismiss();
        this.loadCallback.activity.navigateToHome(this.loadCallback.action);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
