/*
 * Handles the result of loading the end-call native ad. On success it puts the ad into the view
 * and notifies the view's ad listener. On failure it notifies that listener and schedules an
 * EndCallAdReloader 5 seconds later. Retries stop once the view's impression count, which the
 * reloader raises on each attempt, reaches the maximum ad count.
 */
package app.calling.ui;

import android.os.Handler;

import com.valretia.zippie.calling.ui.CallingAdEndCallView;
import com.valretia.zippie.utils.log.ZippiLog;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

public class EndCallAdListener extends NativeAdEventListener {

    /**
     * Public so EndCallAdReloader can reach the view it reloads ads for.
     */
    public final CallingAdEndCallView endCallView;

    public EndCallAdListener(CallingAdEndCallView endCallView) {
        this.endCallView = endCallView;
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
        super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
        if (CallingAdEndCallView.getAdListener(endCallView) != null) {
            CallingAdEndCallView.getAdListener(endCallView).onAdFailed();
        }

        ZippiLog.e("=== End call onAdLoadFailed " + inMobiAdRequestStatus.getMessage());

        // Retry after a delay while the view is alive and attempts remain
        if (endCallView != null && endCallView.getContext() != null && CallingAdEndCallView.getImpressionCount(endCallView) < CallingAdEndCallView.getMaxAdCount()) {
            // new Handler() binds to the current thread's Looper, so this callback must arrive on
            // a thread that has one.
            new Handler().postDelayed(new EndCallAdReloader(this), 5 * 1000);
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        super.onAdLoadSucceeded(inMobiNative);
        CallingAdEndCallView.showAd(endCallView, inMobiNative);
        if (CallingAdEndCallView.getAdListener(endCallView) != null) {
            CallingAdEndCallView.getAdListener(endCallView).onAdLoaded();
        }
        ZippiLog.e("=== End call onAdLoadSucceeded ");
    }
}
