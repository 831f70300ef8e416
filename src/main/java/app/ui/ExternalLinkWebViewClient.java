/*
 * WebViewClient for WebPageFragment. It shows a loading dialog while a page loads, refreshes the
 * fragment's navigation buttons on start, finish and error, and shows an alert carrying the error
 * description. Each link goes first to the fragment's handleLink, then to handling by scheme, and
 * any URL not claimed falls back to the default WebViewClient behaviour.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valretia.zippie.utils.Utils;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.net.URISyntaxException;

public class ExternalLinkWebViewClient extends WebViewClient {
    public final WebPageFragment owner;

    public ExternalLinkWebViewClient(WebPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.dismissLoadingDialog();
        WebPageFragment.refreshNavButtons(owner, view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        owner.showLoadingDialog();
        WebPageFragment.refreshNavButtons(owner, view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Skipped when the fragment has no activity, since building the alert reads the fragment's
        // resources.
        if (owner.getActivity() == null)
            return;

        String message = owner.getResources().getString(R.string.common_alert_str);
        CustomAlertDialog.newInstance(message, description).showFromActivity(owner.mBaseActivity);
        WebPageFragment.refreshNavButtons(owner, view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        //URL is handled by Application.
        if (WebPageFragment.handleLink(owner, url))
            return true;

        if (url.startsWith("intent://") || url.startsWith("geo:") || url.startsWith("mailto:") || url.startsWith("tel:")) {
            try {
                final Context context = view.getContext();
                final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    // The component and selector are cleared and the browsable category is added,
                    // so the intent resolves only through intent filters. Any URI read or write
                    // grant flags are removed.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    // Loading stops before anything is launched, so the WebView does not also try
                    // to open the URL.
                    view.stopLoading();
                    final PackageManager packageManager = context.getPackageManager();
                    final ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (info != null) {
                        context.startActivity(intent);
                    }
                    else {
                        // When no activity matches, only an http or https browser_fallback_url
                        // extra is loaded. In every case the URL counts as handled.
                        final String fallookUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallookUrl != null && (fallookUrl.startsWith("https://") || fallookUrl.startsWith("http://")))
                            view.loadUrl(fallookUrl);
                    }
                    return true;
                }
            }
            catch (URISyntaxException e) {
                // A parse failure falls through to the default handling at the end.
                e.printStackTrace();
            }
        }
        else if (url.startsWith("store://")) {
            try {
                Utils.openStore(view.getContext(), url.replace("store://", "").split(";")[0]);
                return true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.startsWith("ext://")) {
            try {
                Utils.openExternalLink(view.getContext(), url.replace("ext://", ""));
                return true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (url.startsWith("inapp://")) {
            try {
                view.loadUrl(url.replace("inapp://", ""));
                return true;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
