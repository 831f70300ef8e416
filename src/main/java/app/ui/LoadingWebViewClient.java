/*
 * Ties a web view's page lifecycle to the voting profile fragment's loading dialog. A started page
 * shows it and a finished page dismisses it, a load error opens an alert with the error
 * description, and links load inside the same view.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

public class LoadingWebViewClient extends WebViewClient {
    public final VotingProfileWebPageFragment fragment;

    public LoadingWebViewClient(VotingProfileWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favion) {
        fragment.showLoadingDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Skips the alert once the fragment has no activity, since getResources below needs the
        // fragment attached.
        if (fragment.getActivity() == null) {
            return;
        }

        CustomAlertDialog.newInstance(fragment.getResources().getString(R.string.common_alert_str), description)
                .showFromActivity(fragment.mBaseActivity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation inside this web view.
        view.loadUrl(url);
        return true;
    }
}
