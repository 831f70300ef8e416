/*
 * Shows a native end-of-call ad from the InMobi SDK inside this frame. loadAd inflates the ad
 * layout, attaches it and starts a load with one listener object per view. That listener and
 * AdClickListener live in another package and reach this view's state through the public static
 * accessors. When an ad is ready, showAd fills the inflated layout's icon, title, description,
 * rating and call-to-action from it and inserts the SDK's primary view. The impression counter and
 * the shared maxAdCount are kept here for those listener classes to read and change.
 */
package com.valretia.zippie.calling.ui;

import app.calling.ui.AdClickListener;
import app.calling.ui.EndCallAdListener;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;

import io.miltec.vodi.R;

public class CallingAdEndCallView extends FrameLayout {
    public InMobiNative nativeAd;
    public AdEndCallListener adListener;
    /**
     * Static, so one value is shared by every instance and read through getMaxAdCount; nothing in
     * this class compares impressionCount against it.
     */
    public static int maxAdCount = 3;
    /**
     * Per-view counter that starts at 0 and is read and changed only through the static accessors.
     */
    public int impressionCount = 0;

    /**
     * Created during field initialization, so the same listener object is handed to every
     * InMobiNative that loadAd builds for this view.
     */
    public NativeAdEventListener nativeAdListener = new EndCallAdListener(this);
    public LinearLayout adView;

    public CallingAdEndCallView(@NonNull Context context) {
        super(context);
    }

    public CallingAdEndCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CallingAdEndCallView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Static accessors used by the ad listener classes
    public static void showAd(CallingAdEndCallView view, InMobiNative ad) {
        view.populateAdViews(ad);
    }

    public static int getImpressionCount(CallingAdEndCallView view) {
        return view.impressionCount;
    }

    // Returns the count before it is incremented
    public static int incrementImpressionCount(CallingAdEndCallView view) {
        return view.impressionCount++;
    }

    public static InMobiNative getNativeAd(CallingAdEndCallView view) {
        return view.nativeAd;
    }

    public static NativeAdEventListener getNativeAdListener(CallingAdEndCallView view) {
        return view.nativeAdListener;
    }

    public static AdEndCallListener getAdListener(CallingAdEndCallView view) {
        return view.adListener;
    }

    /**
     * Returns the ad it stored, so a caller can assign it and use it in one expression.
     */
    public static InMobiNative setNativeAd(CallingAdEndCallView view, InMobiNative ad) {
        view.nativeAd = ad;
        return ad;
    }

    public void setAdListener(AdEndCallListener adListener) {
        this.adListener = adListener;
    }

    public interface AdEndCallListener {
        void onAdLoaded();
        void onAdFailed();
    }

    /**
     * Precondition: the context must be a BaseActivityWithApplication, or the cast throws
     * ClassCastException. Each call drops the previous layout and ad object and replaces them with
     * new ones.
     */
    public void loadAd() {
        // Inflated with a null parent, so the root's XML layout params are ignored and addView
        // below gives it this frame's default params.
        adView = (LinearLayout) ((BaseActivityWithApplication) getContext()).getLayoutInflater().inflate(R.layout.ad_calling_endcall, null);
        removeAllViews();
        addView(adView);

        nativeAd = new InMobiNative(getContext(), Constants.INMOBI_PLACEMENT_ID_END_CALL, nativeAdListener);
        nativeAd.load();
    }

    public static int getMaxAdCount() {
        return maxAdCount;
    }

    /**
     * False before the first loadAd and while a load has not yet become ready.
     */
    public boolean isAdReady() {
        return nativeAd != null && nativeAd.isReady();
    }

    /**
     * Returns without changes unless loadAd has inflated adView and the ad reports ready, so an
     * early call leaves the layout as it was.
     */
    private void populateAdViews(final InMobiNative ad) {
        if (adView == null || ad == null || !ad.isReady()) return;
        try {
            PixelatedSimpleDraweeView appIcon = adView.findViewById(R.id.appinstall_app_icon);
            VodiTextView headLine = adView.findViewById(R.id.appinstall_headline);
            VodiTextView store = adView.findViewById(R.id.appinstall_store);
            VodiTextView price = adView.findViewById(R.id.appinstall_price);
            VodiButton callToAction = adView.findViewById(R.id.appinstall_call_to_action);
            FrameLayout adsLay = adView.findViewById(R.id.ads_lay);
            RatingBar ratingBar = adView.findViewById(R.id.appinstall_stars);
            LinearLayout parent = adView.findViewById(R.id.end_call_ads_item_id);

            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setFadeDuration(300)
                    .build();

            appIcon.setHierarchy(hierarchy);

            //Setting image icon
            if (TextUtils.isEmpty(ad.getAdIconUrl())) {
                appIcon.setVisibility(View.INVISIBLE);
            } else {
                appIcon.setVisibility(View.VISIBLE);
                appIcon.setImageURI(ad.getAdIconUrl());
            }

            //Setting headline
            if (TextUtils.isEmpty(ad.getAdTitle())) {
                headLine.setVisibility(View.INVISIBLE);
            } else {
                headLine.setVisibility(View.VISIBLE);
                headLine.setText(ad.getAdTitle());
            }

            //Setting price
            price.setVisibility(View.GONE);

            //Setting description over store
            if (TextUtils.isEmpty(ad.getAdDescription())) {
                store.setVisibility(View.INVISIBLE);
            } else {
                store.setVisibility(View.VISIBLE);
                store.setText(ad.getAdDescription());
            }

            //Setting rating bar
            if (ad.getAdRating() <= 0) {
                ratingBar.setVisibility(View.INVISIBLE);
            } else {
                ratingBar.setRating(ad.getAdRating());
                ratingBar.setVisibility(View.VISIBLE);
            }

            //Setting CTA
            if (TextUtils.isEmpty(ad.getAdCtaText())) {
                callToAction.setVisibility(View.INVISIBLE);
            } else {
                callToAction.setVisibility(View.VISIBLE);
                callToAction.setText(ad.getAdCtaText());
            }

            // The SDK builds its main creative view to the device width stored in SaveData, and
            // that view is placed inside adsLay.
            View primaryView = ad.getPrimaryViewOfWidth(getContext(), adView, parent, SaveData.getInstance().getDeviceWidth());
            adsLay.addView(primaryView);
            // Only the call-to-action button gets a click handler, and it receives both this view
            // and the ad.
            callToAction.setOnClickListener(new AdClickListener(this, ad));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
