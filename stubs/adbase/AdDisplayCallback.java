// Stand-in for the ads SDK's full-screen content callback.
package adbase;

public abstract class AdDisplayCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
