package com.example.photoeditor_backgroundremover.activities;

import android.util.Log;

import l4.m_2;

/**
 * Keeps the load callback so it can reach the activity and its action code.
 */
class InterstitialEventCallback extends m_2 {
    final InterstitialLoadCallback loadCallback;
    InterstitialEventCallback(final InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Dismisses the loading dialog, then navigates with the stored action.
     */
    @Override
    public void a() {
        this.loadCallback.activity.loadingDialog.dismiss();
        InterstitialLoadCallback loadCallback = this.loadCallback;
        loadCallback.activity.navigateToHome(loadCallback.action);
    }

    @Override
    public void c() {
        this.loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
