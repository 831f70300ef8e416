/*
 * Runs one ad retry for the end-call view. It destroys the previous native ad, counts the attempt,
 * then creates and loads a new ad with the end-call placement and the view's existing listener.
 * For example, with a maximum of 3 and a count of 0 at the first failure, the retry check passes
 * at counts 0, 1 and 2 and fails at 3.
 */
package app.calling.ui;

import com.valretia.zippie.calling.ui.CallingAdEndCallView;
import com.valretia.zippie.utils.Constants;
import com.inmobi.ads.InMobiNative;

public class EndCallAdReloader implements Runnable {

    private final EndCallAdListener listener;

    public EndCallAdReloader(EndCallAdListener endCallAdListener) {
        this.listener = endCallAdListener;
    }

    @Override
    public void run() {
        if (CallingAdEndCallView.getNativeAd(listener.endCallView) != null) {
            CallingAdEndCallView.getNativeAd(listener.endCallView).destroy();
        }

        CallingAdEndCallView.incrementImpressionCount(listener.endCallView);
        CallingAdEndCallView endCallView = listener.endCallView;
        CallingAdEndCallView.setNativeAd(endCallView, new InMobiNative(endCallView.getContext(), Constants.INMOBI_PLACEMENT_ID_END_CALL, CallingAdEndCallView.getNativeAdListener(listener.endCallView)));
        CallingAdEndCallView.getNativeAd(listener.endCallView).load();
    }
}
