// Stand-in for IronSource's rewarded video listener (not served; the code named it a.g.d.h.V, and its methods keep the names the app overrides).
package com.ironsource.mediationsdk;

import adsdk.error.AdError;

public interface RewardedVideoListener {

    /**
     * Availability of a video changed.
     */
    void b(boolean available);

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    /**
     * A video started playing.
     */
    void f();

    /**
     * A video could not be shown.
     */
    void a(AdError error);

    /**
     * A video finished playing.
     */
    void g();

    /**
     * The user earned the placement's reward.
     */
    void a(Placement placement);

    /**
     * The video was clicked.
     */
    void b(Placement placement);
}
