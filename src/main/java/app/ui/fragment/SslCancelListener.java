package app.ui.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Negative button of the untrusted-connection dialog. It resolves the same SslErrorHandler that
 * the matching SslErrorProceedListener would resolve.
 */
public class SslCancelListener implements DialogInterface.OnClickListener
{
    public final PageWebViewClient client;
    public final SslErrorHandler handler;

    public SslCancelListener(PageWebViewClient client, SslErrorHandler handler)
    {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Refuse the untrusted connection and go back to the previous page if there is one
        this.handler.cancel();
        if(this.client.fragment.webView.canGoBack())
        {
            this.client.fragment.webView.goBack();
        }
    }
}
