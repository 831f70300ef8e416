// Stand-in for IronSource's ad mediation entry point (not served; its methods keep the short names the app calls): no ad is ever available, loaded or shown.
package com.ironsource.mediationsdk;

import android.app.Activity;

import adsdk.error.AdError;

public class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO,
        OFFERWALL,
        BANNER
    }

    static String appKey;
    static String userId;
    static RewardedVideoListener rewardedVideoListener;

    /**
     * Starts the SDK for the given ad units.
     */
    public static synchronized void a(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
    }

    /**
     * Sets the user id that rewards are credited to.
     */
    public static synchronized void m(String id) {
        userId = id;
    }

    /**
     * Sets the listener of rewarded videos.
     */
    public static synchronized void a(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * Makes a banner view; it stays empty.
     */
    public static BannerLayout a(Activity activity, BannerSize size) {
        return new BannerLayout(activity);
    }

    /**
     * Loads a banner into the view for the placement; no banner is filled.
     */
    public static void a(BannerLayout banner, String placementName) {
    }

    /**
     * Destroys a banner view.
     */
    public static void a(BannerLayout banner) {
    }

    /**
     * The activity paused.
     */
    public static void a(Activity activity) {
    }

    /**
     * The activity resumed.
     */
    public static void b(Activity activity) {
    }

    /**
     * Whether an offerwall can be shown: never.
     */
    public static boolean e() {
        return false;
    }

    /**
     * Whether a rewarded video can be shown: never.
     */
    public static boolean f() {
        return false;
    }

    /**
     * Shows the offerwall of the placement; there is none to show.
     */
    public static void q(String placementName) {
    }

    /**
     * Shows a rewarded video of the placement; the listener hears that none could be shown.
     */
    public static void r(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        if (listener != null) {
            listener.a(new AdError(AdError.NO_FILL, "No rewarded video available for " + placementName));
        }
    }
}
