/*
 * Drives a web page fragment's web view. It shows the loading dialog while a page loads and
 * refreshes the fragment's navigation buttons on start, finish and error. Load errors appear in an
 * alert. Links go first to the fragment's handler and then through the store, ext and inapp
 * schemes.
 */
package app.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

public class WebPageCustomSchemeClient extends WebViewClient {
    public final WebPageFragment webHost;

    public WebPageCustomSchemeClient(WebPageFragment webHost) {
        this.webHost = webHost;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.webHost.dismissLoadingDialog();
        WebPageFragment.refreshNavButtons(this.webHost, view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.webHost.showLoadingDialog();
        WebPageFragment.refreshNavButtons(this.webHost, view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A detached fragment has no activity to show the alert on, so errors that arrive after
        // detach are dropped.
        if (this.webHost.getActivity() == null) {
            return;
        }
        CustomAlertDialog sureDialog = CustomAlertDialog.newInstance(this.webHost.getResources()
                .getString(R.string.common_alert_str), description);
        sureDialog.showFromActivity(this.webHost.mBaseActivity);
        WebPageFragment.refreshNavButtons(this.webHost, view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (WebPageFragment.handleLink(this.webHost, url)) {
            return true;
        }
        if (url.startsWith("store://")) {
            try {
                Utils.openStoreLink(view.getContext(), url.replace("store://", "").split(";")[0]);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("ext://")) {
            try {
                Utils.openInChrome(view.getContext(), url.replace("ext://", ""));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (url.startsWith("inapp://")) {
            try {
                view.loadUrl(url.replace("inapp://", ""));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
