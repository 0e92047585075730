/*
 * Receives the interstitial load result for CreationActivity and carries the activity and action
 * code. On failure the flow ends at once. On success the ad is stored, the loading dialog is
 * closed, the ad is shown and InterstitialEventCallback is attached, so navigation waits until the
 * ad is dismissed.
 */
package com.example.photoeditor_backgroundremover.activities;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final CreationActivity activity;
    /**
     * Action code passed through to navigateToHome; CreationActivity uses 1 for going home.
     */
    final int action;

    InterstitialLoadCallback(final CreationActivity activity, final int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onAdFailedToLoad(final LoadAdError loadAdError) {
        // Clears the activity's stored instance; without an ad, closes the loading dialog and
        // navigates with the stored action.
        this.activity.interstitialAd = null;
        this.activity.loadingDialog.dismiss();
        this.activity.navigateToHome(this.action);
    }

    @Override
    public void onAdLoaded(final InterstitialAd interstitialAd) {
        // The ad is stored so that InterstitialEventCallback can clear it once it has been shown.
        this.activity.interstitialAd = interstitialAd;
        this.activity.loadingDialog.dismiss();
        if (this.activity.interstitialAd != null) {
            this.activity.interstitialAd.show(this.activity);
        }
        else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        // The event callback takes this load callback so that it can reach the same activity and
        // action.
        this.activity.interstitialAd.setFullScreenContentCallback(new InterstitialEventCallback(this));
    }
}
