package app.ui.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Proceeds with the page load when the SSL error dialog button is clicked.
 */
public class SslErrorProceedListener implements DialogInterface.OnClickListener {
    public final PageWebViewClient fragment;
    public final SslErrorHandler sslHandler;
    
    public SslErrorProceedListener(PageWebViewClient pageWebViewClient, SslErrorHandler sslErrorHandler) {
        this.fragment = pageWebViewClient;
        this.sslHandler = sslErrorHandler;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        sslHandler.proceed();
    }
}
