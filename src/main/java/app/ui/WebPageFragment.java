package app.ui;

import app.notify.EventBus;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.RedeemGiftCodeResponseObject;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.PhotoPreviewDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.util.List;

import org.json.JSONObject;

public class WebPageFragment extends BaseFragment implements EventBus.EventListener {
    /**
     * A direct page to load; when set, onResume loads it ahead of any contentKey source.
     */
    public String webUrl;
    public ObservableWebView webView;
    /**
     * Holds the argument value, compared against names such as TOPUP_PROMOTION_URL to pick the
     * toolbar title and the content source; any other value is sent as the description key.
     */
    public String contentKey;
    /**
     * Last description HTML received, reloaded in onResume when mReloadUI is set instead of being
     * requested again.
     */
    public String contentHtml;
    /**
     * When true, the toolbar gets back and forward buttons that step through the WebView history.
     */
    public boolean showBackButton;
    /**
     * Null leaves the toolbar untouched in initView, while an empty string still builds a toolbar
     * with a blank title.
     */
    public String pageTitle;
    /**
     * Link type of the pending redeem or product-group request, read when that request's reply
     * arrives.
     */
    public LinkifyUtils.LinkifyVodiType vodiType = null;
    /**
     * SKU from the last purchase link; only the common and vodiout unlimited matches compare
     * against it.
     */
    public String sku = "";

    private boolean handleLink(String url) {
        try {
            String clicktype = "";
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("vof")) {
                    // A non-empty code extracted here selects the redeem path below.
                    clicktype = MessageUtil.getVodiCode(url);
                } else if (url.contains("ulf")) {
                    clicktype = MessageUtil.getUlfCode(url);
                }
            }

            if (!TextUtils.isEmpty(clicktype)){
                // The type code follows the same vof-before-ulf order as the extraction above, so
                // the type and the code always come from the same branch.
                fetchProduct(url.contains("vof")?LinkifyUtils.LinkifyVodiType.fromTypeCode("vof"):LinkifyUtils.LinkifyVodiType.fromTypeCode("ulf"), clicktype);
                return true;
            } else {
                LinkifyUtils.LinkifyVodiType vodiType = null;
                String sku = "";
                String[] clicktypaSplit = url.replace("vodi://", "").split("\\?sku=");
                if (clicktypaSplit != null && clicktypaSplit.length >= 2) {
                    vodiType = LinkifyUtils.LinkifyVodiType.fromTypeCode(clicktypaSplit[0]);
                    sku = clicktypaSplit[1];
                } else {
                    vodiType = LinkifyUtils.LinkifyVodiType.fromTypeCode(url.replace("vodi://", ""));
                }

                if (vodiType != null) {
                    if (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT)
                            || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD)) {
                        // The reply is matched to a single product group under GET_PRODUCT_GROUPS
                        // in onReceivedDataFromApi.
                        startPurchase(vodiType, sku);
                        return true;
                    }
                }

                if(!TextUtils.isEmpty(url.replace("vodi://", "")) && url.replace("vodi://", "").contains("type=popup&media=photo")){
                    String photoUrl = url.replace("vodi://", "");
                    // Turns the query into JSON text by mapping = to ":" and & to ","; for example
                    // type=popup&media=photo&url=P becomes
                    // {"type":"popup","media":"photo","url":"P"}. A value that itself contains =
                    // or & produces text that fails to parse, and the catch then makes the method
                    // return false.
                    photoUrl = "{\""+photoUrl.replace("=", "\":\"").replace("&", "\",\"")+"\"}";
                    JSONObject jsonObject = new JSONObject(photoUrl);
                    // JSONObject.get throws when there is no url key, which also ends in the
                    // catch.
                    String mediaPath = jsonObject.get("url").toString();

                    PhotoPreviewDialog.newInstance(mediaPath).showFromActivity(mBaseActivity);
                    return true;
                }

                // Reached by known types that are neither purchase types nor photo popups.
                if (vodiType != null) {
                    LinkifyUtils.openLinkifyTarget(mBaseActivity, vodiType, null);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when the type is unknown, so the caller learns that the link was not
        // handled.
        return false;
    }

    /**
     * Resets the toolbar to its main state with the given title and the default left action,
     * clearing any right-side actions. Only when showBackButton is set does it add back and
     * forward buttons to the right side. initView may call it twice, and each call starts by
     * removing the right-side actions again.
     */
    private void setupToolbar(String title) {
        showMainOrSearch(true);

        setTitleToolbar(title, 0f);
        setActionLeftToolbar();
        removeActionRightToolbar();

        if (showBackButton) {
            if (getTitleToolBarLay() != null) {
                // Title taps are turned off while the history buttons are shown.
                getTitleToolBarLay().setClickable(false);
            }

            View.OnClickListener backClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        // Refreshes the button states at once; ExternalLinkWebViewClient refreshes
                        // them again when the page finishes loading.
                        updateNavButtons(webView);
                    }
                }
            };

            View.OnClickListener forwardClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoForward()) {
                        webView.goForward();
                        updateNavButtons(webView);
                    }
                }
            };

            View backView = createActionRightView(R.layout.common_magiacword_back_icon_lay);
            ViewGroup additionLayout = getViewGroup();
            backView.setOnClickListener(backClickListener);
            additionLayout.addView(backView);

            View forwardView = createActionRightView(R.layout.common_magiacword_next_icon_lay);
            forwardView.setOnClickListener(forwardClickListener);
            additionLayout.addView(forwardView);

            setActionRightToolBar(additionLayout);

            // Both buttons start disabled because no history exists yet; updateNavButtons enables
            // them as the WebView gains history.
            mBaseActivity.findViewById(R.id.back_button).setEnabled(false);
            mBaseActivity.findViewById(R.id.forward_button).setEnabled(false);
        }
    }

    private void loadPage(String url) {
        webView.setWebViewClient(new ExternalLinkWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.invite_friend_referral_info_lay;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        webView = (ObservableWebView) rootView.findViewById(R.id.webView);

        // A scale of 0 leaves the initial zoom at the WebView default, and turning wide viewport
        // off keeps the layout at the view's own width.
        webView.setInitialScale(0);
        webView.getSettings().setUseWideViewPort(false);

        // An explicit empty title is checked first because TextUtils.isEmpty treats it the same as
        // null.
        if ("".equals(pageTitle)) {
            setupToolbar("");
        } else if (!TextUtils.isEmpty(pageTitle)) {
            setupToolbar(pageTitle);
        }

        // A known key overrides the title set above. Both winners keys zero the WebView margins
        // for either a LinearLayout or a FrameLayout parent, but the plain winners key keeps the
        // earlier title.
        if (!TextUtils.isEmpty(contentKey)) {
            try {
                if (contentKey.equals("INVITE_MY_REFERAL_CODE")) {
                    setupToolbar(getResources().getString(R.string.invite_friend_header_title_str));
                } else if (contentKey.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS")) {
                    if (webView.getLayoutParams() != null) {
                        if (webView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) webView.getLayoutParams()).setMargins(0, 0, 0, 0);
                        } else if (webView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) webView.getLayoutParams()).setMargins(0, 0, 0, 0);
                        }
                    }
                } else if (contentKey.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
                    if (webView.getLayoutParams() != null) {
                        if (webView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) webView.getLayoutParams()).setMargins(0, 0, 0, 0);
                        } else if (webView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) webView.getLayoutParams()).setMargins(0, 0, 0, 0);
                        }
                    }
                    setupToolbar(getResources().getString(R.string.zpoint_promotion_previous_month_winners_str));
                } else if (contentKey.equals("COMMON_DESCRIPTION_VODI_VOTING_PLATFORM_KEY")) {
                    setupToolbar(getResources().getString(R.string.missuniverse_voting_about_title_str));
                } else if (contentKey.equals("RAFFLE_HOW_TO_GET_MORE")) {
                    setupToolbar(getResources().getString(R.string.raffle_get_more_tickets_str));
                } else if (contentKey.equals("RAFFLE_PREVIOUS_MONTH_WINNERS")) {
                    setupToolbar(getResources().getString(R.string.zpoint_promotion_previous_month_winners_str));
                } else if (contentKey.equals("FAQ_MONEY_TRANSFER")) {
                    setupToolbar(getResources().getString(R.string.support_faq_str));
                }
            } catch (Exception e) {
                // On failure the exception is printed and the view stays as already set up.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens here, before onResume can send any request, so no reply is missed.
        EventBus.getInstance().register(this, EventBus.GET_COMMON_DESCRIPTION);
        EventBus.getInstance().register(this, EventBus.REDEEM_GIFT_CODE);
        EventBus.getInstance().register(this, EventBus.GET_PRODUCT_GROUPS);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("WEB_URL")) {
                webUrl = bundle.getString("WEB_URL");
            }
            // Only the first of these keys that is present sets contentKey, with INVITE_CONTENT
            // checked first; the argument's string value is stored, not the key name.
            if (bundle.containsKey("INVITE_CONTENT")) {
                contentKey = bundle.getString("INVITE_CONTENT");
            } else if (bundle.containsKey("KEY_EXCHANGE_DESCRIPTION_KEY")) {
                contentKey = bundle.getString("KEY_EXCHANGE_DESCRIPTION_KEY");
            } else if (bundle.containsKey("COMMON_DESCRIPTION_VODI_VOTING_PLATFORM_KEY")) {
                contentKey = bundle.getString("COMMON_DESCRIPTION_VODI_VOTING_PLATFORM_KEY");
            } else if (bundle.containsKey("TOPUP_PROMOTION_URL")) {
                contentKey = bundle.getString("TOPUP_PROMOTION_URL");
            } else if (bundle.containsKey("FAQ_MONEY_TRANSFER")) {
                contentKey = bundle.getString("FAQ_MONEY_TRANSFER");
            }
            if (bundle.containsKey("WEB_SHOW_BACK")) {
                showBackButton = bundle.getBoolean("WEB_SHOW_BACK");
            }
            if (bundle.containsKey("WEB_TITLE")) {
                pageTitle = bundle.getString("WEB_TITLE");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the three registrations from onCreate, then also calls the unregister that takes
        // only the listener.
        EventBus.getInstance().unregister(this, EventBus.GET_COMMON_DESCRIPTION);
        EventBus.getInstance().unregister(this, EventBus.REDEEM_GIFT_CODE);
        EventBus.getInstance().unregister(this, EventBus.GET_PRODUCT_GROUPS);
        EventBus.getInstance().unregister(WebPageFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any loading dialog left by a pending request when the fragment leaves the
        // foreground.
        dismissLoadingDialog();
    }

    @Override
    public void onReceivedDataFromApi(int basePacketType, Bundle bundle, int requestId) {
        // Handles only replies whose requestId this fragment stored in mRequestHashMap. The entry
        // is removed first so each reply is handled once, and a fragment that is no longer active
        // drops the reply without touching the dialogs.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);

            if (!FragmentUtils.isFragmentActive(this))
                return;

            if (basePacketType == EventBus.GET_COMMON_DESCRIPTION) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<Parcelable> result = bundle.getParcelableArrayList("dataapiresult");

                        if (result != null && result.size() > 0) {
                            CommonDescriptionObject common = (CommonDescriptionObject) result.get(0);
                            // Content with keyword ZIPPISTATUS_PROMO is ignored; any other content
                            // is kept in contentHtml for later reloads and shown as UTF-8 HTML.
                            if (!common.getKeyword().equals("ZIPPISTATUS_PROMO")) {
                                contentHtml = common.getContent();

                                if (FragmentUtils.isFragmentActive(this)) {
                                    webView.loadData(common.getContent(), "text/html; charset=utf-8", "UTF-8");
                                } else {
                                    mReloadUI = true;
                                }
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errMsg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errMsg).showFromActivity(mBaseActivity);
                    }
                }

                dismissLoadingDialog();
            } else if (basePacketType == EventBus.REDEEM_GIFT_CODE) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        RedeemGiftCodeResponseObject result = bundle.getParcelable("dataapiresult");
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            CustomAlertDialog dialog = CustomAlertDialog.newInstance(getString(R.string.common_alert_str), result.getMessage());
                            // Cannot be cancelled, so closing it goes through
                            // GiftCodeDialogListener.
                            dialog.setDialogCancelable(false);
                            // GiftCodeDialogListener receives this fragment and the redeem result
                            // for when the dialog is closed.
                            dialog.setListener(new GiftCodeDialogListener(this, result));
                            dialog.showFromActivity(mBaseActivity);
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errMsg = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), errMsg).showFromActivity(mBaseActivity);
                    }
                }
                dismissLoadingDialog();
            } else if (basePacketType == EventBus.GET_PRODUCT_GROUPS) {
                if (bundle != null) {
                    if (bundle.containsKey("dataapiresult")) {
                        List<ProductGroupObject> result = bundle.getParcelableArrayList("dataapiresult");

                        // Takes the first group whose sub-product type code matches the saved
                        // vodiType. The common and vodiout unlimited types also need a
                        // case-insensitive SKU match, so an empty sku finds nothing for them, and
                        // both credit types map to the standard premium-call group. When nothing
                        // matches, no target opens and only the dialog is dismissed.
                        if (result != null && result.size() > 0) {
                            ProductGroupObject pg = null;
                            if (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_MEXICO)) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getSubProductTypeCode().equals(SubProductType.MEXICO_UNLIMIT.getTypeCode())) {
                                        pg = result.get(i);
                                        break;
                                    }
                                }
                            } else if (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_PINOY)) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getSubProductTypeCode().equals(SubProductType.PINOY_UNLIMIT.getTypeCode())) {
                                        pg = result.get(i);
                                        break;
                                    }
                                }
                            } else if (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMMON)) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getSubProductTypeCode().equals(SubProductType.COMMON_UNLIMITED.getTypeCode())
                                            && !TextUtils.isEmpty(sku) && sku.equalsIgnoreCase(result.get(i).getSku())) {
                                        pg = result.get(i);
                                        break;
                                    }
                                }
                            } else if (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_VODIOUT)) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getSubProductTypeCode().equals(SubProductType.VODIOUT_UNLIMITED.getTypeCode())
                                            && !TextUtils.isEmpty(sku) && sku.equalsIgnoreCase(result.get(i).getSku())) {
                                        pg = result.get(i);
                                        break;
                                    }
                                }
                            } else if (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_SMART)) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getSubProductTypeCode().equals(SubProductType.UNLIMITED_SMART.getTypeCode())) {
                                        pg = result.get(i);
                                        break;
                                    }
                                }
                            } else if (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_UN_LIMIT_COMBO)) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getSubProductTypeCode().equals(SubProductType.UNLIMITED_COMBO.getTypeCode())) {
                                        pg = result.get(i);
                                        break;
                                    }
                                }
                            } else if (vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT_ADD) || vodiType.equals(LinkifyUtils.LinkifyVodiType.VODI_OUT_CREDIT)) {
                                for (int i = 0; i < result.size(); i++) {
                                    if (result.get(i).getSubProductTypeCode().equals(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())) {
                                        pg = result.get(i);
                                        break;
                                    }
                                }
                            }
                            if (pg != null) {
                                LinkifyUtils.openLinkifyTarget(mBaseActivity, vodiType, pg);
                            }
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        String errMsg = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(errMsg))
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), errMsg).showFromActivity(mBaseActivity);
                    }
                }
                // The non-cancelable dismiss matches the showLoadingDialogNotCancel call in
                // startPurchase.
                dismissLoadingDialogNotCancel();
            }
        }
    }

    /**
     * Picks what to load on every resume. A direct webUrl comes first; otherwise cached HTML is
     * used when mReloadUI is set. Otherwise, with a network, the winners, raffle and promotion
     * keys load a URL read from SaveData, and any other key sends a description request. Without a
     * network a warning is shown. Exceptions, including a null contentKey when no webUrl was
     * given, are printed and nothing loads.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!TextUtils.isEmpty(webUrl)) {
                loadPage(webUrl);
            } else {
                if (mReloadUI && !TextUtils.isEmpty(contentHtml)) {
                    webView.loadData(contentHtml, "text/html; charset=utf-8", "UTF-8");
                } else {
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        if (contentKey.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS") || contentKey.equals("USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL")) {
                            loadPage(SaveData.getInstance().getContestResultFinal());
                        } else if (contentKey.equals("RAFFLE_PREVIOUS_MONTH_WINNERS")) {
                            webView.setWebViewClient(new WebPageClient());
                            webView.loadUrl(SaveData.getInstance().getRaffleResult());
                        } else if (contentKey.equals("TOPUP_PROMOTION_URL")) {
                            webView.setWebViewClient(new PromotionRedirectClient());
                            webView.loadUrl(SaveData.getInstance().getRechargePromotionUrl());
                        } else {
                            // The dialog is dismissed when the GET_COMMON_DESCRIPTION reply
                            // arrives in onReceivedDataFromApi.
                            showLoadingDialog();

                            AppRequest dapi = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(), contentKey);
                            if (dapi != null) {
                                // Storing the id lets the reply be recognised; if the request is
                                // null nothing is tracked, and the dialog stays open until
                                // something else dismisses it, such as onPause.
                                mRequestHashMap.put(dapi.id, dapi);
                            }
                        }
                    } else {
                        Utils.showNoConnectionWarning(mBaseActivity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ExternalLinkWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateNavButtons(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.toLowerCase().startsWith("vodi://")) {
                handleLink(url);
                return true;
            }
            return false;
        }
    }

    /**
     * Loads each requested link in this same WebView and returns true, so the WebView does not
     * hand the link to the system.
     */
    private class WebPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Same as WebPageClient, except that a finished page whose URL contains #announcement causes
     * the promotion URL to be loaded again.
     */
    private class PromotionRedirectClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (url.contains("#announcement")) {
                view.loadUrl(SaveData.getInstance().getRechargePromotionUrl());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Sets each history button's enabled state from whether the WebView can go back or forward.
     * Does nothing when showBackButton is false, or when the view or either button is missing.
     */
    private void updateNavButtons(WebView view) {
        if (!showBackButton)
            return;

        if (view != null && mBaseActivity.findViewById(R.id.back_button) != null && mBaseActivity.findViewById(R.id.forward_button) != null) {
            if (view.canGoBack()) {
                mBaseActivity.findViewById(R.id.back_button).setEnabled(true);
            } else {
                mBaseActivity.findViewById(R.id.back_button).setEnabled(false);
            }
            if (view.canGoForward()) {
                mBaseActivity.findViewById(R.id.forward_button).setEnabled(true);
            } else {
                mBaseActivity.findViewById(R.id.forward_button).setEnabled(false);
            }
        }
    }

    /**
     * Sends a redeem request for a code taken from a vof or ulf link and saves the link type for
     * the reply. urlObj must be a non-empty String; anything else returns without a request or a
     * dialog.
     */
    private void fetchProduct(LinkifyUtils.LinkifyVodiType vodiType, Object urlObj) {
        if (vodiType == null || urlObj == null || !(urlObj instanceof String))
            return;

        String url = (String) urlObj;
        if(!TextUtils.isEmpty(url)) {
            showLoadingDialog();

            this.vodiType = vodiType;

            // The reply arrives as REDEEM_GIFT_CODE and is handled in onReceivedDataFromApi.
            AppRequest dapi = SdkRegistry.getInstance().getChat().makeRedeem(url);
            if (dapi != null) {
                mRequestHashMap.put(dapi.id, dapi);
            }
        }
    }

    /**
     * Requests premium-call product groups for the saved account and phone number behind a loading
     * dialog that cannot be cancelled; the reply is matched against the type and sku saved here.
     */
    private void startPurchase(LinkifyUtils.LinkifyVodiType vodiType, String sku) {
        if (vodiType == null)
            return;

        showLoadingDialogNotCancel();

        // The reply handler reads these fields, not the local variables of the same names in
        // handleLink.
        this.vodiType = vodiType;
        this.sku = sku;

        AppRequest dapi = SdkRegistry.getInstance().getChat().buildProductGroupListRequest(SaveData.getInstance().getAccountId(), SaveData.getInstance().getPhoneNumber(), ProductType.PREMIUMCALL, null, null, null);
        if (dapi != null) {
            mRequestHashMap.put(dapi.id, dapi);
        }
    }

    /**
     * Static entry points give other classes access to the private nav-button update and link
     * routing.
     */
    public static void refreshNavButtons(WebPageFragment fragment, WebView view) {
        fragment.updateNavButtons(view);
    }

    public static ObservableWebView getWebView(WebPageFragment fragment) {
        return fragment.webView;
    }

    public static LinkifyUtils.LinkifyVodiType getVodiType(WebPageFragment fragment) {
        return fragment.vodiType;
    }

    /**
     * Same routing and return value as the private handleLink.
     */
    public static boolean handleLink(WebPageFragment fragment, String url) {
        return fragment.handleLink(url);
    }
}
