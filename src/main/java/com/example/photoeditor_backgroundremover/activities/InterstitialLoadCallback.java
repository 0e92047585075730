package com.example.photoeditor_backgroundremover.activities;

import android.util.Log;

import l4.o_2;

import m4.b_2;
import m4.c_2;

/**
 * Carries the activity and the action code so the follow-up callback can navigate.
 */
class InterstitialLoadCallback extends c_2 {
    final CreationActivity activity;
    final int action;

    InterstitialLoadCallback(final CreationActivity activity, final int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void a(final o_2 loadAdError) {
        // Clears the activity's stored instance.
        this.activity.interstitialAd = null;
    }

    @Override
    public void b(final b_2 interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        this.activity.loadingDialog.dismiss();
        if (this.activity.interstitialAd != null) {
            this.activity.interstitialAd.b(this.activity);
        }
        else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
        // The callback receives this object, so the later navigation uses the same action code.
        this.activity.interstitialAd.a(new InterstitialEventCallback(this));
    }
}
