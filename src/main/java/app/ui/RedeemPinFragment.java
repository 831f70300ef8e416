/*
 * Shows a top-up PIN redemption page in a web view. The URL is read from the fragment arguments in
 * onCreate, and onAttach takes the hosting activity as a payment listener. Each onResume that has
 * a URL sets the web view up for zoomed-out viewing, shows a loading dialog, attaches a
 * WebViewCallback and loads the page. The header back button reports to the payment listener.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.ui.callback.PaymentListener;
import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

public class RedeemPinFragment extends BaseFragment implements View.OnClickListener {

    public WebView webView;
    public String pinUrl;
    public PaymentListener listener;

    @Override
    public int getLayoutResourceId() {

        return R.layout.common_redeem_pin_fragment_lay;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        webView = (WebView) v.findViewById(R.id.common_payment_pin_body_id);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            // A host that is not a PaymentListener throws on the cast, which is caught, so
            // listener stays null and back clicks then do nothing.
            listener = (PaymentListener) activity;
        } catch (Exception e) {
            // nothing
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.common_header_back_iv_lay_id) {

            if (listener != null) {

                listener.onLeftButtonInPayment();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getArguments();

            if (bundle != null && bundle.containsKey("OPEN_NOW_MY_TOPUP")) {

                // Without this key, pinUrl stays null and onResume loads nothing.
                pinUrl = bundle.getString("OPEN_NOW_MY_TOPUP");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {

        super.onResume();
        // This runs on every resume, so returning to the fragment loads the page again from the
        // start.
        if (!TextUtils.isEmpty(pinUrl)) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            if (getActivity() != null) {

                showLoadingDialog();
            }
            // An initial scale of 50 starts the page at half size. Wide viewport and overview mode
            // fit the page to the screen width, and pinch zoom stays on while the on-screen zoom
            // buttons are hidden.
            webView.setInitialScale(50);
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setDisplayZoomControls(false);

            webView.setWebViewClient(new WebViewCallback(this));
            webView.loadUrl(pinUrl);
        }
    }
}
