/*
 * Routes links from a ClaimBountyFragment web view. Web addresses open outside the view through
 * Utils.openInChrome, a fixed set of app schemes launch an Intent, and everything else gets the
 * default WebViewClient handling. A load error hides the fragment's notice web view, and page
 * start and finish do nothing.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valretia.zippie.utils.Utils;

public class SettingsWebViewClient extends WebViewClient {
    public final ClaimBountyFragment webFragment;

    public SettingsWebViewClient(ClaimBountyFragment webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        ClaimBountyFragment.getNoticeWebView(this.webFragment).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String message) {

        // Returning true stops the WebView from loading the URL itself. An empty string skips this
        // branch and matches no prefix below, so it reaches super.
        if (!TextUtils.isEmpty(message) && (message.startsWith("http") || message.startsWith("https"))) {
            Utils.openInChrome(this.webFragment.mBaseActivity, message);
            return true;
        } else if (message.startsWith("market://") || message.startsWith("vnd:youtube") || message.startsWith("foursquare://") || message.startsWith("intent://") || message.startsWith("tel:") || message.startsWith("mailto:")) {
            try {
                Intent intent;
                if (message.startsWith("intent://")) {
                    intent = Intent.parseUri(message, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(message));
                }
                this.webFragment.startActivity(intent);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return super.shouldOverrideUrlLoading(webView, message);
    }


}
