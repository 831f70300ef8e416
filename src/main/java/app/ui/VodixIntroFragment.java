/*
 * Intro screen for the VodiX flow that shows a web page plus create-wallet and claim buttons.
 * initView wires the views, adds web back and next controls to the action-right toolbar and, when
 * the network is up, shows the loading dialog and requests the bounty config. Requests are kept in
 * mRequestHashMap by id, and onReceivedDataFromApi handles only those ids: a config result loads
 * the page and sets the claim button's visibility, and a claim result opens the activity's result
 * or claim-step screen or shows an error. PageWebViewClient drives the progress bar and the
 * back/forward enabled state and hands some URL schemes to other apps.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.ClaimBountyConfig;
import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.enums.VdxCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiButton;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import io.miltec.vodi.R;

import java.net.URISyntaxException;

public class VodixIntroFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Read once when the class loads: the stored VodiX URL if it is non-empty, else a built-in
     * default; used when the bounty config has no web URL.
     */
    public static final String vodixUrl = !TextUtils.isEmpty(SaveData.getInstance().getVodiXUrl())?SaveData.getInstance().getVodiXUrl():"http://wallet.example";
    public VodiButton createWalletButton;
    public VodiButton claimButton;
    public WebView webView;

    public ProgressBar progressBar;

    /**
     * Static accessors used by PageWebViewClient; the progress bar may be null, so callers check
     * it before use.
     */
    public static WebView getWebView(VodixIntroFragment fragment) {
        return fragment.webView;
    }

    public static ProgressBar getProgressBar(VodixIntroFragment fragment) {
        return fragment.progressBar;
    }

    @Override
    public void initView(View frmView) {
        super.initView(frmView);

        createWalletButton = (VodiButton) frmView.findViewById(R.id.vdx_create_wallet_btn_id);
        claimButton = (VodiButton) frmView.findViewById(R.id.vdx_claim_btn_id);
        progressBar = (ProgressBar) frmView.findViewById(R.id.vdx_progress_web_id);
        webView = (WebView) frmView.findViewById(R.id.vdx_intro_web_id);

        createWalletButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);

        // PageWebViewClient handles page start and finish, errors and scheme interception for this
        // WebView.
        webView.setWebViewClient(new PageWebViewClient());
        if (getTitleToolBarLay() != null) {
            getTitleToolBarLay().setClickable(false);
        }
        //add embeded toolbar to webview
        View webViewBackView = createActionRightView(R.layout.common_webview_back_icon_lay);
        ViewGroup actionRightToolBarLay = getViewGroup();
        webViewBackView.setOnClickListener(new VodixIntroWebBackClickListener(this));
        actionRightToolBarLay.addView(webViewBackView);
        View webViewNextView = createActionRightView(R.layout.common_webview_next_icon_lay);
        webViewNextView.setOnClickListener(new NextNavClickListener(this));
        actionRightToolBarLay.addView(webViewNextView);
        setActionRightToolBar(actionRightToolBarLay);
        // Both buttons start disabled and are found through the activity's view tree;
        // updateNavigationButtons enables each one later when the WebView can go back or forward.
        mBaseActivity.findViewById(R.id.back_button).setEnabled(false);
        mBaseActivity.findViewById(R.id.forward_button).setEnabled(false);


        // Without a network no config request is made, so this fragment loads no page and leaves
        // the claim button as the layout sets it.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        // The loading dialog is dismissed in onReceivedDataFromApi when the tracked BOUNTY_CONFIG
        // response arrives.
        showLoadingDialog();
        //call load bounty config
        AppRequest request = SdkRegistry.getInstance().getChat().getAccountClaimBountyConfig(SaveData.getInstance().getAccountId());
        // Storing the request by id is what lets onReceivedDataFromApi accept its response; a null
        // request is not stored.
        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vdx_claim_btn_id:
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    return;
                }
                // Same pattern as the config request: loading dialog first, then the request is
                // tracked so its CLAIM_BOUNTY response is accepted.
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getAccountClaimBounty(SaveData.getInstance().getAccountId());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
                break;
            case R.id.vdx_create_wallet_btn_id:
                // Only a VodiXActivity host can open the wallet steps; with any other host the
                // click does nothing.
                if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                    ((VodiXActivity) mBaseActivity).startVdxCreateWalletStep1Fragment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.vodix_introduction_lay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //we need to listen claim bounty events to redirect to success or error message
        EventBus.getInstance().addObserver(this, EventBus.CLAIM_BOUNTY);
        EventBus.getInstance().addObserver(this, EventBus.BOUNTY_CONFIG);
        mReloadUI = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal matches the two registrations in onCreate, so the bus stops calling this
        // fragment once it is destroyed.
        EventBus.getInstance().removeObserver(this, EventBus.CLAIM_BOUNTY);
        EventBus.getInstance().removeObserver(this, EventBus.BOUNTY_CONFIG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause; initView is where the web back and next items are added to that
        // toolbar.
        removeActionRightToolbar();
    }

    @Override
    public void onReceivedDataFromApi(int eventType, Bundle data, int dataId) {
        // Ids this fragment did not request, or has already handled, are ignored; the id is
        // removed before handling, so a second delivery of the same id is dropped.
        if (dataId > 0 && mRequestHashMap != null && mRequestHashMap.get(dataId) != null) {
            mRequestHashMap.remove(dataId);
            if (eventType == EventBus.CLAIM_BOUNTY) {
                // A result under dataapiresult takes priority over key_message_error; with neither
                // key only the loading dialog is dismissed.
                if (data != null && data.containsKey("dataapiresult")) {
                    ClaimBountyResponse claimBountyResponse = data.getParcelable("dataapiresult");
                    if (claimBountyResponse != null) {
                        // The success code stores the response on the activity's VodiX object and
                        // opens the result screen; 311001 opens claim step 1; any other code shows
                        // the response message in an error dialog when it is non-empty.
                        if (claimBountyResponse.getCode() == VdxCodeType.SUCCESS.getVdxCodeType()) {
                            if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                                ((VodiXActivity) mBaseActivity).getVodiXObject().setClaimBountyResponse(claimBountyResponse);
                                ((VodiXActivity) mBaseActivity).startVdxResultClaimFragment(false);
                            }
                        } else if (claimBountyResponse.getCode() == 311001) {
                            if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
                                ((VodiXActivity) mBaseActivity).startVdxClaimStep1Fragment();
                            }
                        } else {
                            String message = claimBountyResponse.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                            }
                        }
                    }
                } else if (data != null && data.containsKey("key_message_error")) {
                    String message = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(message)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                    }
                }
                // Dismissed for every tracked CLAIM_BOUNTY event, whichever branch ran, including
                // a null response.
                dismissLoadingDialog();
            } else if (eventType == EventBus.BOUNTY_CONFIG) {
                if (data != null && data.containsKey("dataapiresult")) {
                    ClaimBountyConfig claimBountyConfig = data.getParcelable("dataapiresult");
                    if (claimBountyConfig != null) {
                        // An empty config URL falls back to vodixUrl.
                        if (!TextUtils.isEmpty(claimBountyConfig.getWebUrl())) {
                            webView.loadUrl(claimBountyConfig.getWebUrl());
                        } else {
                            webView.loadUrl(vodixUrl);
                        }
                        // Shown here and hidden again by PageWebViewClient when the page finishes
                        // or its main frame fails.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        // The claim button is shown only when the config enables it.
                        if (claimBountyConfig.isEnabledClaimButton()) {
                            claimButton.setVisibility(View.VISIBLE);
                        } else {
                            claimButton.setVisibility(View.GONE);
                        }
                    }
                } else if (data != null && data.containsKey("key_message_error")) {
                    String message = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(message)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inner class, so each client belongs to one fragment and reaches its progress bar through the
     * static accessor.
     */
    public class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (getProgressBar(VodixIntroFragment.this) != null)
                getProgressBar(VodixIntroFragment.this).setVisibility(View.VISIBLE);
            // Back and forward state is refreshed on each page start, from the WebView's history
            // at that moment.
            updateNavigationButtonsFor(VodixIntroFragment.this, view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Only these prefixes are intercepted; http, https and any other URL go to the default
            // WebViewClient handling.
            if (url.startsWith("intent://") || url.startsWith("geo:") || url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("tg:")) {
                try {
                    Context context = view.getContext();
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    if (intent != null) {
                        // Adding CATEGORY_BROWSABLE and clearing the component and selector make
                        // the intent resolve only through normal intent matching to activities
                        // that accept browsable intents, not to a component named inside the URI.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // Stops the current load before handing off, so the WebView does not keep
                        // navigating to the scheme URL.
                        view.stopLoading();

                        PackageManager packageManager = context.getPackageManager();
                        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (info != null) {
                            context.startActivity(intent);
                        } else {
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null && (fallbackUrl.startsWith("https://") || fallbackUrl.startsWith("http://")))
                                view.loadUrl(fallbackUrl);
                        }

                        return true;
                    }
                } catch (URISyntaxException e) {
                    // A malformed URI is only logged and falls through to the default handling.
                    e.printStackTrace();
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // Errors on subresources are ignored; only a main-frame failure shows a toast and
            // hides the progress bar.
            if (!req.isForMainFrame()) {
                return;
            }
            // Delegates to the older overload, so both callback paths show the same toast.
            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            if (getProgressBar(VodixIntroFragment.this) != null)
                getProgressBar(VodixIntroFragment.this).setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The toast shows the WebView's error description.
            Toast.makeText(mBaseActivity, description, Toast.LENGTH_SHORT).show();
            if (getProgressBar(VodixIntroFragment.this) != null)
                getProgressBar(VodixIntroFragment.this).setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getProgressBar(VodixIntroFragment.this) != null)
                getProgressBar(VodixIntroFragment.this).setVisibility(View.GONE);
        }
    }

    /**
     * Static entry point that lets PageWebViewClient update the toolbar buttons for a given
     * fragment.
     */
    public static void updateNavigationButtonsFor(VodixIntroFragment fragment, WebView webView) {
        fragment.updateNavigationButtons(webView);
    }

    private void updateNavigationButtons(WebView webView) {
        // Does nothing when the WebView or either button is missing; otherwise each button's
        // enabled state follows canGoBack and canGoForward.
        if (webView != null && mBaseActivity.findViewById(R.id.back_button) != null && mBaseActivity.findViewById(R.id.forward_button) != null) {
            if (webView.canGoBack()) {
                mBaseActivity.findViewById(R.id.back_button).setEnabled(true);
            } else {
                mBaseActivity.findViewById(R.id.back_button).setEnabled(false);
            }

            if (webView.canGoForward()) {
                mBaseActivity.findViewById(R.id.forward_button).setEnabled(true);
            } else {
                mBaseActivity.findViewById(R.id.forward_button).setEnabled(false);
            }
        }
    }

}
