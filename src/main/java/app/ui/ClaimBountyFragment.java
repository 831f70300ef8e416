/*
 * Runs the second claim step: it shows the receiving address kept in the hosting VodiXActivity's
 * shared object, collects an email and a verification code, and submits all three as a
 * verification request. It also shows an HTML notice in a WebView, fetched once and cached in
 * noticeHtml. Each request goes out through SdkRegistry's chat object, and its id is stored in
 * mRequestHashMap. Replies arrive through EventBus in onReceivedDataFromApi, which handles only
 * ids it tracks. On success the response is saved into the shared object and the result fragment
 * is started; on failure an error dialog appears.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.ClaimBountyResponse;
import com.valretia.zippie.entities.ClaimBountyVerifyRequest;
import com.valretia.zippie.entities.CommonDescriptionObject;
import com.valretia.zippie.enums.VdxCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2New;
import com.valretia.zippie.views.ProductStepViewV2;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;
import com.valretia.zippie.views.observablescrollview.ObservableWebView;

import io.miltec.vodi.R;

import java.util.List;

public class ClaimBountyFragment extends BaseFragment implements View.OnClickListener,
        EventBus.EventListener
{
    /**
     * Hidden until loadBountyNotice finds a network connection, and shown again when the notice
     * content arrives.
     */
    public ObservableWebView noticeWebView;
    public ScrollView scrollView;
    public ProductStepViewV2 claimStepView;
    public ProductStepViewV2 bountyInfoStepView;
    public ProductStepVodiXView productStepView;
    // step1 view
    public CustomEditTextV2New receiveAddressEdit;
    // step2 view
    public CustomEditTextV2New emailEdit;
    public CustomEditTextV2New verifyCodeEdit;
    public VodiButton claimButton;

    /**
     * Cached notice HTML; once set, loadBountyNotice reloads this string instead of requesting it
     * again.
     */
    public String noticeHtml;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment subscribes to both events it requests and drops them in onDestroy, so
        // replies are not delivered after it is destroyed.
        EventBus.getInstance().addListener(this, EventBus.CLAIM_BOUNTY_VERIFY);
        EventBus.getInstance().addListener(this, EventBus.GET_COMMON_DESCRIPTION);
    }

    private void refreshClaimButton()
    {
        if (emailEdit != null && !TextUtils.isEmpty(emailEdit.getEditText().getText())
                && verifyCodeEdit != null && !TextUtils.isEmpty(verifyCodeEdit.getEditText().getText()))
        {
            Utils.setEnabledWithAlpha(claimButton, true);
        } else
        {
            Utils.setEnabledWithAlpha(claimButton, false);
        }
    }

    @Override
    public void initView(View mainView)
    {
        super.initView(mainView);

        initProductStepView(mainView);

        scrollView = (ScrollView) mainView.findViewById(R.id.vdx_scroll_view_id);

        claimStepView = (ProductStepViewV2) mainView.findViewById(R.id.vdx_claim_step_lay_id);
        bountyInfoStepView = (ProductStepViewV2) mainView.findViewById(R.id.vdx_bounty_info_lay_id);

        // step1 view
        receiveAddressEdit = (CustomEditTextV2New) mainView.findViewById(R.id.vdx_receive_address_id);

        // step2 view
        claimButton = (VodiButton) mainView.findViewById(R.id.vdx_claim_now_btn_id);
        emailEdit = (CustomEditTextV2New) mainView.findViewById(R.id.vdx_your_email_id);
        verifyCodeEdit = (CustomEditTextV2New) mainView.findViewById(R.id.vdx_verify_code_id);

        // Starts disabled; the two text watchers below enable it once both fields are filled.
        Utils.setEnabledWithAlpha(claimButton, false);

        noticeWebView = (ObservableWebView) mainView.findViewById(R.id.vdx_claim2_webview_id);

        // A scale of 0 leaves the initial zoom to the WebView's default.
        noticeWebView.setInitialScale(0);

        noticeWebView.setBackgroundColor(0x00000000);
        noticeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        WebSettings webSetting = noticeWebView.getSettings();

        // Zoom is switched off entirely, so the notice renders at a fixed size.
        webSetting.setUseWideViewPort(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);

        webSetting.setDisplayZoomControls(false);

        noticeWebView.setWebViewClient(new WebViewClient());

        // Hidden first so no empty panel shows; loadBountyNotice, called next, shows it again only
        // when the network is available.
        noticeWebView.setVisibility(View.GONE);

        loadBountyNotice();

        claimStepView.setTitle(mBaseActivity.getResources().getString(R.string.vdx_receiving_add_str));
        bountyInfoStepView.setTitle(mBaseActivity.getResources().getString(R.string.vdx_enter_bounty_info_str));

        claimStepView.setVisibleEdit(true);
        bountyInfoStepView.setVisibleEdit(false);

        // The address is display-only: it cannot take focus, and it may wrap over several lines.
        receiveAddressEdit.getEditText().setFocusable(false);
        receiveAddressEdit.getEditText().setSingleLine(false);

        claimButton.setOnClickListener(this);

        // Both watchers re-check the button after every edit of either field.
        emailEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                refreshClaimButton();
            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                refreshClaimButton();
            }
        });

        // The cast requires the host to be VodiXActivity; any other host throws ClassCastException
        // here.
        String receivingAddress = ((VodiXActivity) mBaseActivity).getVodiXObject().getVdxReCeivingAddress();
        if (!TextUtils.isEmpty(receivingAddress))
        {
            receiveAddressEdit.getEditText().setText(receivingAddress);
        }

        // Restores the email and code from an earlier response so the fields keep their values
        // when the user returns to this step.
        ClaimBountyResponse claimBountyResponse = ((VodiXActivity) mBaseActivity).getVodiXObject().getClaimBountyResponse();
        if (claimBountyResponse != null)
        {
            if (!TextUtils.isEmpty(claimBountyResponse.getEmail()))
            {
                emailEdit.getEditText().setText(claimBountyResponse.getEmail());
            }
            if (!TextUtils.isEmpty(claimBountyResponse.getClaimCode()))
            {
                verifyCodeEdit.getEditText().setText(claimBountyResponse.getClaimCode());
            }
        }

        // The edit link on the address step goes back to the previous screen, where the address is
        // entered.
        claimStepView.getEditView().setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mBaseActivity.onBackPressed();
            }
        });

        // This client replaces the plain WebViewClient set earlier in initView.
        noticeWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, final String url)
            {
            }
        });

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.vdx_claim_now_btn_id:
                // Fields are taken as typed, in this order: account id, receiving address, email,
                // verification code.
                ClaimBountyVerifyRequest request = new ClaimBountyVerifyRequest(SaveData.getInstance().getAccountId()
                        , receiveAddressEdit.getEditText().getText().toString(), emailEdit.getEditText().getText().toString(),
                        verifyCodeEdit.getEditText().getText().toString());
                // The loading dialog is shown before sending; if no request object comes back,
                // nothing is tracked for onReceivedDataFromApi to close it, so it is dismissed
                // here.
                showLoadingDialog();
                AppRequest request1 = SdkRegistry.getInstance().getChat().verifyDocument(request);
                if (null != request1)
                {
                    // Keyed by request id so that onReceivedDataFromApi accepts only replies to
                    // this fragment's own requests.
                    mRequestHashMap.put(request1.id, request1);
                } else
                {
                    dismissLoadingDialog();
                }
                break;
        }
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.vdx_claim_step2_lay;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getInstance().removeListener(this, EventBus.CLAIM_BOUNTY_VERIFY);
        EventBus.getInstance().removeListener(this, EventBus.GET_COMMON_DESCRIPTION);
    }

    @Override
    public void onReceivedDataFromApi(int idNotification, Bundle data, int requestId)
    {
        // Ignores ids that are zero or below, as well as untracked ids. Removing the entry first
        // means a second delivery with the same id is dropped.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null)
        {
            mRequestHashMap.remove(requestId);
            if (idNotification == EventBus.CLAIM_BOUNTY_VERIFY)
            {
                if (data != null && data.containsKey("dataapiresult"))
                {
                    ClaimBountyResponse response = data.getParcelable("dataapiresult");
                    if (response != null)
                    {
                        // Only the SUCCESS code saves the response and moves on to the result
                        // screen; any other code falls through to the message dialog.
                        if (response.getCode() == VdxCodeType.SUCCESS.getVdxCodeType())
                        {
                            if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity)
                            {
                                ((VodiXActivity) mBaseActivity).getVodiXObject().setClaimBountyResponse(response);
                                ((VodiXActivity) mBaseActivity).startVdxResultClaimFragment(true);
                            }
                        } else
                        {
                            // A failure with an empty message shows no dialog.
                            String message = response.getMessage();
                            if (!TextUtils.isEmpty(message))
                            {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                            }
                        }
                    }
                } else if (data != null && data.containsKey("key_message_error"))
                {
                    // This branch handles error replies that carry only a message and no result
                    // object.
                    String message = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(message))
                    {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                    }
                }
            } else if (idNotification == EventBus.GET_COMMON_DESCRIPTION && data != null)
            {
                // Every entry whose keyword matches BOUNTY_NOTICE_EMAIL (case ignored) is cached
                // and loaded in turn, so the last match wins.
                if (data.containsKey("dataapiresult"))
                {
                    List<CommonDescriptionObject> commonDescriptionObjectList =
                            data.getParcelableArrayList("dataapiresult");
                    if (commonDescriptionObjectList != null && commonDescriptionObjectList.size() > 0)
                    {
                        for (CommonDescriptionObject commonDescriptionObject : commonDescriptionObjectList)
                        {
                            if ("BOUNTY_NOTICE_EMAIL".equalsIgnoreCase(commonDescriptionObject.getKeyword()))
                            {
                                noticeHtml = commonDescriptionObject.getContent();
                                noticeWebView.setVisibility(View.VISIBLE);
                                noticeWebView.loadData(noticeHtml, "text/html; charset=utf-8", "UTF-8");
                            }
                        }
                    }
                } else if (data.containsKey("key_message_error"))
                {
                    String message = data.getString("key_message_error");
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                }
            }
            // Runs for every tracked reply, whether to the verify request or to the notice
            // request.
            dismissLoadingDialog();
        }
    }

    /**
     * With a network connection, the view is shown and the notice is either requested (when
     * nothing is cached yet) or reloaded from the cache. Without a connection, the view is hidden.
     * The reply to a request is handled in onReceivedDataFromApi.
     */
    public void loadBountyNotice()
    {
        // check network
        if (Utils.isNetworkAvailable((Context) mBaseActivity))
        {
            noticeWebView.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(noticeHtml))
            {
                AppRequest request = SdkRegistry.getInstance().getChat().getCommonDescription(SaveData.getInstance().getAccountId(),
                        "BOUNTY_NOTICE_EMAIL");

                if (null != request)
                {
                    mRequestHashMap.put(request.id, request);
                }
            } else
            {
                noticeWebView.loadData(noticeHtml, "text/html; charset=utf-8", "UTF-8");
            }
        } else
        {
            noticeWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Configures a two-step indicator with the second step selected, splits the width 0.25/0.75
     * with side padding only on the second step, then calls applyUI.
     */
    private void initProductStepView(View mainView)
    {
        productStepView = (ProductStepVodiXView) mainView.findViewById(R.id.vdx_step2_claim_lay_id);
        productStepView.setStepSelectedIndex(2);
        productStepView.setStepSelectedTitle(getString(R.string.vdx_bounty_info_str));
        productStepView.setTotalStepNumber(2);
        productStepView.setStepWeights(new float[]{0.25f, 0.75f});
        productStepView.setStepPaddingLefts(new int[]{0, 40});
        productStepView.setStepPaddingRights(new int[]{0, 40});
        productStepView.applyUI();
        productStepView.setProductStepItemListener(new ProductStepVodiXView.ProductStepItemListener()
        {
            // Tapping the first step goes back, but only when the host is a VodiXActivity and
            // there are two steps; every other tap does nothing.
            @Override
            public void onProductStepItemClick(int position)
            {
                int size = productStepView.getTotalStepNumber();
                if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity)
                {
                    if (size == 2)
                    {
                        if (position == 0)
                        {
                            mBaseActivity.onBackPressed();
                        }
                    }
                }
            }
        });
    }

    /**
     * These static accessors return the fragment's views, which are null until initView has run.
     */
    public static ObservableWebView getNoticeWebView(ClaimBountyFragment fragment) {
        return fragment.noticeWebView;
    }

    public static CustomEditTextV2New getEmailEdit(ClaimBountyFragment fragment) {
        return fragment.emailEdit;
    }

    public static CustomEditTextV2New getVerifyCodeEdit(ClaimBountyFragment fragment) {
        return fragment.verifyCodeEdit;
    }
}
