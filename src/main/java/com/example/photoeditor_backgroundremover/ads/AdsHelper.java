package com.example.photoeditor_backgroundremover.ads;

import android.app.Activity;

/** Starts the ads SDK; the ad stand-in in stubs/ needs no set-up, so there is nothing to start. */
public class AdsHelper {

    public static void loadAds(Activity activity) {
    }
}
