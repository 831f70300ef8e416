package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.Locale;

/**
 * Shows the loading dialog while the cash payment page loads. A PDF link (such as the payment
 * slip) is handed to the app that views PDFs, since the WebView cannot show it.
 */
public class PdfWebViewClient extends WebViewClient {
    public final PaymentCashWebFragment fragment;

    public PdfWebViewClient(PaymentCashWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.showLoadingDialog();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.dismissLoadingDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.toLowerCase(Locale.getDefault()).endsWith(".pdf") && fragment.getActivity() != null) {
            try {
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(fragment.getActivity(), "No app found to open this PDF.", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
