// Stand-in for the ads SDK's full-screen (interstitial) ad: no network; every load gives an ad,
// and showing it reports "shown" then "dismissed" so the action waiting on the ad runs.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adbase.AdDisplayCallback;

public class FullscreenAd {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AdDisplayCallback contentCallback;

    public static void load(Context context, String adUnitId, AdLoadRequest request, AdLoadCallback callback) {
        HANDLER.post(() -> callback.onAdLoaded(new FullscreenAd()));
    }

    public void setContentCallback(AdDisplayCallback callback) {
        this.contentCallback = callback;
    }

    /** Reports to the callback set when the posted report runs, as callers set it after show(). */
    public void show(Activity activity) {
        HANDLER.post(() -> {
            AdDisplayCallback callback = contentCallback;
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
