/*
 * Drives the web page used for linking a bank account in MoneyTransferAchFragment: page start and
 * finish show and hide the fragment's loading dialog, load errors show an alert, and URL loads are
 * routed by scheme. Links with the vodiach scheme carry the page's result in their host and query;
 * http and https links open in an outside app through ACTION_VIEW, and other schemes are left to
 * the WebView. A success result either adds a new sending method from the returned token or, when
 * the fragment already holds a token, requests the existing sending method.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.R;

import java.util.HashMap;

public class PaymentWebViewClient extends WebViewClient {
    public final MoneyTransferAchFragment fragment;

    public PaymentWebViewClient(MoneyTransferAchFragment moneyTransferAchFragment) {
        this.fragment = moneyTransferAchFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.fragment.dismissLoadingDialog();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.fragment.showLoadingDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The alert is shown only while the fragment is attached, since it uses the fragment's
        // resources and base activity.
        if (this.fragment.getActivity() != null) {
            CustomAlertDialog.newInstance(this.fragment.getResources().getString(R.string.common_alert_str), description).showFromActivity(this.fragment.mBaseActivity);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Results of the linking page arrive through the custom scheme
        String value = "vodiach";
        Uri uri = Uri.parse(url);
        // Custom-scheme URLs are always consumed with true, even when parsing throws, so the
        // WebView never tries to load them itself.
        if (value.equalsIgnoreCase(uri.getScheme())) {
            try {
                HashMap<String, String> parseQueryParameters = this.fragment.parseQueryParameters(uri);
                String host = uri.getHost();
                value = "success";
                if (value.equalsIgnoreCase(host)) {
                    // With no stored token the result is read from the query; otherwise the stored
                    // token and sending method id are used in the else branch.
                    if (TextUtils.isEmpty(MoneyTransferAchFragment.getPublicToken(this.fragment))) {
                        String accountId;
                        value = "public_token";
                        String institutionName = "";
                        if (parseQueryParameters.containsKey(value)) {
                            value = parseQueryParameters.get(value);
                        } else {
                            value = institutionName;
                        }
                        String accountIdKey = "account_id";
                        String institutionIdKey = "institution_id";
                        String institutionNameKey = "institution_name";
                        if (parseQueryParameters.containsKey(accountIdKey)) {
                            accountId = parseQueryParameters.get(accountIdKey);
                        } else {
                            accountId = institutionName;
                        }
                        String institutionId;
                        if (parseQueryParameters.containsKey(institutionIdKey)) {
                            institutionId = parseQueryParameters.get(institutionIdKey);
                        } else {
                            institutionId = institutionName;
                        }
                        if (parseQueryParameters.containsKey(institutionNameKey)) {
                            institutionName = parseQueryParameters.get(institutionNameKey);
                        }
                        // With an empty token no add request is made; the fragment just navigates
                        // on, passing isPurchase as the flag.
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                MoneyTransferAchFragment.requestAddSendingMethod(this.fragment, value, institutionId, institutionName, accountId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (MoneyTransferAchFragment.isPurchase(this.fragment)) {
                                    MoneyTransferAchFragment.navigateAfterResult(this.fragment, true);
                                } else {
                                    MoneyTransferAchFragment.navigateAfterResult(this.fragment, false);
                                }
                            }
                        } else if (MoneyTransferAchFragment.isPurchase(this.fragment)) {
                            MoneyTransferAchFragment.navigateAfterResult(this.fragment, true);
                        } else {
                            MoneyTransferAchFragment.navigateAfterResult(this.fragment, false);
                        }
                    } else {
                        MoneyTransferAchFragment.requestSendingMethod(this.fragment, MoneyTransferAchFragment.getPublicToken(this.fragment), MoneyTransferAchFragment.getSendingMethodId(this.fragment));
                    }
                } else if ("exit".equalsIgnoreCase(host)) {
                    if (MoneyTransferAchFragment.isPurchase(this.fragment)) {
                        MoneyTransferAchFragment.navigateAfterResult(this.fragment, true);
                    } else {
                        MoneyTransferAchFragment.navigateAfterResult(this.fragment, false);
                    }
                } else if ("event".equalsIgnoreCase(host)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (!uri.getScheme().equals("https") && !uri.getScheme().equals("http")) {
            return false;
        } else {
            view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            return true;
        }
    }
}
