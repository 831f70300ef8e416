// Stand-in for the ad SDK's adsdk.error.AdError (not served): why an ad was not loaded or shown.
package adsdk.error;

public class AdError {

    public static final int NO_FILL = 509;

    final int code;
    final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
