package com.example.photoeditor_backgroundremover.activities;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Runs the pending action once the ad closes. onAdShowedFullScreenContent drops the activity's
 * reference to the ad after it is shown.
 */
class AdCloseCallback extends FullScreenContentCallback {

  final InterstitialAdCallback interstitialCallback;
  AdCloseCallback(InterstitialAdCallback interstitialAdCallback){
    interstitialCallback =interstitialAdCallback;
  }
  @Override
  public void onAdDismissedFullScreenContent() {

    interstitialCallback.activity.loadingDialog.dismiss();
    interstitialCallback.activity.runAfterAd(interstitialCallback.actionCode);
  }

  @Override
  public void onAdShowedFullScreenContent() {

    interstitialCallback.activity.interstitialAd = null;
    Log.d("TAG", "The ad was shown.");
  }
}
