/*
 * Sends a tap on a native ad row to the InMobi native ad, which reports the click and opens the
 * ad's landing page.
 */
package app.ui.adapter;

import android.view.View;

import com.inmobi.ads.InMobiNative;

public class NativeAdClickListener implements View.OnClickListener {
    public final MessageListAdapter.AdViewHolder holder;
    public final InMobiNative nativeAd;

    public NativeAdClickListener(MessageListAdapter.AdViewHolder holder, InMobiNative nativeAd) {
        this.holder = holder;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onClick(View v) {
        nativeAd.reportAdClickAndOpenLandingPage();
    }
}
