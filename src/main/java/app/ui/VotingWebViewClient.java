/*
 * Ties a WebView's page loads to the voting fragment's loading dialog, shows load errors as
 * alerts, and turns share links into the platform share action instead of loading them.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.util.Locale;

public class VotingWebViewClient extends WebViewClient {

    public final VotingSuccessFragment webFragment;

    public VotingWebViewClient(VotingSuccessFragment fragment) {
        webFragment = fragment;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        webFragment.dismissLoadingDialog();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webFragment.showLoadingDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // No alert is shown once the fragment has lost its activity.
        if (webFragment.getActivity() == null) return;
        CustomAlertDialog.newInstance(webFragment.getResources().getString(R.string.common_alert_str), description).showFromActivity(webFragment.mBaseActivity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.toLowerCase(Locale.getDefault()).contains("vodi://share/")) {
            String text = url.substring(13, url.length());
            Utils.shareText(webFragment.mBaseActivity, text);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
