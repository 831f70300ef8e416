package app.ui;

import adsdk.error.AdError;
import adsdk.listener.AdEventListener;

/**
 * Ad event listener whose callbacks are all empty, so every load, show, click and completion event
 * is ignored.
 */
public class EmptyCallbackAdapter implements AdEventListener {
    public final GetMoreFragment owner;
    public EmptyCallbackAdapter(final GetMoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShowFailed(AdError adError) {

    }

    @Override
    public void onAdLoadFailed(AdError adError) {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdCompleted(boolean b) {

    }

    /**
     * Returns false for any event code and flag.
     */
    @Override
    public boolean handleAdEvent(int i, int i1, boolean b) {
        return false;
    }
}
