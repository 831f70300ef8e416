/*
 * Connects a WebView's page events to a WebViewFragment. A page start shows the fragment's loading
 * dialog, finishes and errors dismiss it, and each event is forwarded to the matching fragment
 * hook. SSL errors become a continue-or-cancel prompt handled by SslErrorProceedListener and
 * SslCancelListener. Links with special schemes are handed to other apps through an intent.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.miltec.vodi.R;

public class PageWebViewClient extends WebViewClient
{
    public final WebViewFragment fragment;
    /**
     * Set to false by onPageStarted and back to true by any finish that is not ignored.
     */
    public boolean pageLoaded = true;
    /**
     * When true, the next finish leaves the dialog up and resets this flag. Nothing in this class
     * sets it to true.
     */
    public boolean ignoreFinish = false;

    public PageWebViewClient(WebViewFragment webViewFragment)
    {
        super();
        this.fragment = webViewFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // With ignoreFinish false, pageLoaded becomes true and the dialog is dismissed. With it
        // true, pageLoaded keeps its value, the dialog stays up and the flag is cleared, so only
        // one finish is skipped.
        if(!this.ignoreFinish)
        {
            this.pageLoaded = true;
        }

        if(this.pageLoaded && !this.ignoreFinish)
        {
            this.fragment.dismissLoadingDialog();
        } else
        {
            this.ignoreFinish = false;
        }

        // The fragment hook runs on every finish, whether skipped or not.
        this.fragment.onPageLoadFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        this.pageLoaded = false;
        this.fragment.showLoadingDialog();
        this.fragment.onPageLoadStarted(view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        // Errors dismiss the dialog but leave pageLoaded unchanged.
        this.fragment.dismissLoadingDialog();
        this.fragment.onLoadError(view);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        this.fragment.dismissLoadingDialog();
        this.fragment.onHttpLoadError(view);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError)
    {
        // Let the user decide whether to continue on an untrusted connection
        AlertDialog.Builder builder = new AlertDialog.Builder( fragment.mBaseActivity);
        builder.setMessage(fragment.mBaseActivity.getResources().getString(R.string.webview_connecttion_untrusted_str));
        builder.setPositiveButton(fragment.mBaseActivity.getResources().getString(R.string.common_continute_button_str), new SslErrorProceedListener(this, sslErrorHandler));
        builder.setNegativeButton(fragment.mBaseActivity.getResources().getString(R.string.common_cancel_str), new SslCancelListener(this, sslErrorHandler));
        AlertDialog alerDialog = builder.create();
        alerDialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
        // Any URL that starts with none of these six prefixes is loaded in this WebView and
        // reported to the fragment through onUrlOpened.
        if(!url.startsWith("market://") && !url.startsWith("vnd:youtube") && !url.startsWith("foursquare://") && !url.startsWith("intent://") && !url.startsWith("tel:") && !url.startsWith("mailto:"))
        {
            webView.loadUrl(url);
            this.fragment.onUrlOpened(webView, url);
            return false;
        } else
        {
            // Hand special schemes over to other apps
            try
            {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.setData(Uri.parse(url));
                if (url.startsWith("intent://"))
                {
                    shareIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    shareIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    shareIntent.setComponent(null);
                    shareIntent.setSelector(null);
                }
                fragment.startActivity(shareIntent);
                // Returning true tells the WebView the URL was handled outside it.
                return true;
            } catch (Exception exception)
            {
                // If parsing fails or no app can handle the intent, the error is printed and false
                // is returned.
                exception.printStackTrace();
                return false;
            }

        }
    }
}
