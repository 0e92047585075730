// Stand-in for the ads SDK's ad request: carries nothing.
package interstitial;

public class AdLoadRequest {

    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
