// Stand-in for the ads SDK's full-screen ad load callback.
package interstitial;

import adbase.AdLoadError;

public abstract class AdLoadCallback {

    public void onAdLoaded(FullscreenAd ad) {
    }

    public void onAdFailedToLoad(AdLoadError error) {
    }
}
