// Stand-in for the ad SDK's adsdk.listener.AdEventListener (not served): told what happened to an ad.
package adsdk.listener;

import adsdk.error.AdError;

public interface AdEventListener {

    void onAdShowFailed(AdError adError);

    void onAdLoadFailed(AdError adError);

    void onAdLoaded();

    void onAdClicked();

    void onAdCompleted(boolean rewarded);

    boolean handleAdEvent(int event, int value, boolean flag);
}
