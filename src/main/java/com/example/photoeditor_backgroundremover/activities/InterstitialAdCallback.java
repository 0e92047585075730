package com.example.photoeditor_backgroundremover.activities;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Links ad loading to runAfterAd with the action code. On a load failure the action
 * runs at once; when the ad shows, it runs after dismissal.
 */
class InterstitialAdCallback extends InterstitialAdLoadCallback {
 final int actionCode;
  final PhotoEditorActivity activity;

  InterstitialAdCallback(PhotoEditorActivity photoEditorActivity,int actionCode){
    activity= photoEditorActivity;
    this.actionCode=actionCode;
  }
  @Override
  public void onAdFailedToLoad(LoadAdError error) {
   activity.interstitialAd = null;
   activity.loadingDialog.dismiss();
   activity.runAfterAd(actionCode);
  }


  @Override
  public void onAdLoaded(InterstitialAd ad) {
    activity.interstitialAd = ad;
    activity.loadingDialog.dismiss();

    if (activity.interstitialAd != null) {
      activity.interstitialAd.show(activity);
    } else {
      Log.d("TAG", "The interstitial ad wasn't ready yet.");
    }
    activity.interstitialAd.setFullScreenContentCallback(new AdCloseCallback(InterstitialAdCallback.this));
  }
}
