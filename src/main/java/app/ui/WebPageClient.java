package app.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;

import java.net.URISyntaxException;

import app.ui.dialog.CustomAlertDialog;

public class WebPageClient extends WebViewClient  {
    public final WebPageFragment fragment ;
    public WebPageClient(WebPageFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        fragment.dismissLoadingDialog();
        WebPageFragment.refreshNavButtons(fragment,view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        fragment.showLoadingDialog();
        WebPageFragment.refreshNavButtons(fragment,view);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Skips the alert once the fragment has no activity, since its resources and base activity
        // are then unavailable.
        if(fragment.getActivity()==null){
            return;
        }
        CustomAlertDialog.newInstance(fragment.getResources().getString(R.string.common_alert_str), description).showFromActivity(fragment.mBaseActivity);
        WebPageFragment.refreshNavButtons(fragment,view);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.startsWith("intent://") || url.startsWith("geo:")|| url.startsWith("mailto:")|| url.startsWith("tel:")) {
            try {
                Context context = view.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if(intent != null) {
                    view.stopLoading();

                    // Keeps only browsable activities and clears the explicit component and
                    // selector, so resolution goes by action, data and categories rather than by a
                    // component named in the URI.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    PackageManager packageManager = context.getPackageManager();
                    ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if(info != null) {
                        context.startActivity(intent);
                    } else {
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null && (fallbackUrl.startsWith("https://") || fallbackUrl.startsWith("http://")))
                            view.loadUrl(fallbackUrl);
                    }

                    // Returns true after either outcome, so the WebView does not try to load the
                    // scheme URL itself.
                    return true;
                }
            } catch (URISyntaxException e) {
                // An unparsable URI is printed and falls through to the default handling at the
                // end.
                e.printStackTrace();
            }
        } else if (url.contains("vodi://raffles/get_more_ticket")){
            // A URL containing the raffle link opens a new WebPageFragment in the base activity,
            // with INVITE_CONTENT set to RAFFLE_HOW_TO_GET_MORE, instead of loading the URL.
            Fragment webPage = new WebPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("INVITE_CONTENT", "RAFFLE_HOW_TO_GET_MORE");
            webPage.setArguments(bundle);
            fragment.mBaseActivity.startFragmentInBase(webPage, "RAFFLE_HOW_TO_GET_MORE", true, false);
            return true;

        } else if(WebPageFragment.handleLink(fragment, url)){
            return true;
        }else {
            //store link: the key is the part before the first ';'
            if (url.startsWith("store://")) {
                try {
                    String skuKey = url.replace("store://", "").split(";")[0];
                    Utils.openStoreItem(view.getContext(), skuKey);
                    return true;
                } catch (Exception e) {
                    // A failure while opening the store item is printed, and the URL goes on to
                    // the default handling below.
                    e.printStackTrace();
                }
            }
            //external link
            else if (url.startsWith("ext://")) {
                try {
                    // Everything after the prefix is passed to openExternalLink unchanged.
                    String skuKey = url.replace("ext://", "");
                    Utils.openExternalLink(view.getContext(), skuKey);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //deep link in web page, load it directly
            else if (url.startsWith("inapp://")) {
                try {
                    String loadUrl = url.replace("inapp://", "");
                    // The view loads the rest of the URL itself, after the prefix has been
                    // stripped.
                    view.loadUrl(loadUrl);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Unmatched URLs, and those whose handler threw, get the default WebViewClient decision.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
