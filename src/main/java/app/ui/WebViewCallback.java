/*
 * Keeps link navigation inside the pin redemption fragment's web view, and closes its loading
 * dialog when a page finishes or fails to load.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewCallback extends WebViewClient {

    public final RedeemPinFragment fragment;

    public WebViewCallback(RedeemPinFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Loading the URL in the same view and returning true keeps the system from handing it to
     * another app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The activity check skips the dismissal once the fragment is detached.
        if (fragment.getActivity() != null)
            fragment.dismissLoadingDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (fragment.getActivity() != null)
            fragment.dismissLoadingDialog();
    }
}
