/*
 * Forwards a tap on the end-call ad view to the InMobi native ad, which records the click and
 * opens the ad's landing page.
 */
package app.calling.ui;

import android.view.View;

import com.valretia.zippie.calling.ui.CallingAdEndCallView;
import com.inmobi.ads.InMobiNative;

public class AdClickListener implements android.view.View.OnClickListener {
    private final CallingAdEndCallView view;
    private final InMobiNative nativeAd;

    public AdClickListener(CallingAdEndCallView view, InMobiNative nativeAd) {
        this.view = view;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onClick(View v) {
        nativeAd.reportAdClickAndOpenLandingPage();
    }
}
