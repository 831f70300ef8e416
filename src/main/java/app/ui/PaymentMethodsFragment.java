/*
 * Shows the account's saved payment settings in two sections, cards and PayPal, each ending in an
 * "add" row. The first onResume requests the settings list through the chat SDK and stores the
 * request in mRequestHashMap. onReceivedDataFromApi handles only replies whose id is in that map,
 * then redraws the sections from paymentTypes, which come from the arguments, and from
 * paymentSettings, which come from the reply. Deleting uses selectedSettings as a queue: an
 * auto-recharge reply either asks for confirmation or deletes the head. deleteSelectedSettings
 * then drops that head and moves on until the queue is empty. A PayPal future-payment
 * authorization returns through onActivityResult and is sent as JSON to add the account.
 */
package app.ui;

import app.notify.EventBus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.view.DraweeView;
import com.paypal.android.sdk.payments.PayPalAuthorization;

import io.miltec.vodi.R;

import app.api.SdkRegistry;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PayPalHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethodsFragment extends BaseFragment implements EventBus.EventListener {

    /**
     * Replaced wholesale by each list reply. Rows are built from it, and removeSetting and
     * deleteSelectedSettings shrink it.
     */
    public List<PaymentSettingObject> paymentSettings = new ArrayList<PaymentSettingObject>();

    /**
     * Decides which sections appear. If it is null or empty, updatePaymentOptions and
     * showPaymentSections leave the screen untouched.
     */
    public List<PaymentTypeObject> paymentTypes;

    /**
     * Singleton helper. It supplies the client metadata id for the authorization JSON and has its
     * PayPal service stopped in onDetach.
     */
    public PayPalHelper settingsHelper;
    /**
     * Null while detached, or when the host is a different activity, because the cast in onAttach
     * then fails silently.
     */
    public TopMenuSlidingPaymentInfoActivity paymentActivity;

    /**
     * Both flags are reset only in onCreate and are only ever set to true in updatePaymentOptions.
     * Once a type has been seen, its section stays shown for the fragment's life.
     */
    public boolean hasCreditType;
    public boolean hasPaypalFuture;

    public LinearLayout creditLayout;
    public LinearLayout paypalLayout;

    /**
     * True until the first settings-list request is actually sent, so a resume while offline
     * retries later.
     */
    public boolean initialLoad;

    /**
     * In edit mode, rows show a selection icon and the add rows are hidden. selectedSettings holds
     * both the current selection and the delete queue; index 0 is the setting being deleted now.
     */
    public boolean editMode = false;
    public List<PaymentSettingObject> selectedSettings = new ArrayList<PaymentSettingObject>();

    /**
     * Stays -1 until updatePaymentOptions finds a PAYPAL_FUTURE type. It is passed as-is to the
     * add-PayPal request.
     */
    public int paymentValue = -1;

    @Override
    public void initView(View view) {
        super.initView(view);

        // The two containers are filled later by showPaymentSections and emptied again on every
        // redraw.
        creditLayout = (LinearLayout) view.findViewById(R.id.topmenu_sliding_payment_methods_credit_settings_lay_id);
        paypalLayout = (LinearLayout) view.findViewById(R.id.topmenu_sliding_payment_methods_paypal_settings_lay_id);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topmenu_sliding_payment_methods_lay;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PayPal future payment authorization
        if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                // The authorization arrives in the PayPal SDK's result extra.
                PayPalAuthorization auth = data.getParcelableExtra("com.paypal.android.sdk.authorization");
                if (auth != null) {
                    String authorization_code = auth.getAuthorizationCode();
                    // While detached, the authorization is dropped and no request is sent.
                    if (paymentActivity != null) {
                        try {
                            // The JSON is built before showLoadingDialog, so a JSONException
                            // leaves no loading dialog open.
                            JSONObject authobj = buildPaypalAuthJson(authorization_code, settingsHelper.getClientMetadataId());
                            showLoadingDialog();

                            // paymentValue comes from the PAYPAL_FUTURE payment type recorded in
                            // updatePaymentOptions.
                            AppRequest req = SdkRegistry.getInstance().getChat().buildAddPaypalAccountRequest(SaveData.getInstance().getAccountId(),
                                    paymentValue, authobj.toString(), false);
                            if (req != null) {
                                // Registering the id is required; onReceivedDataFromApi ignores
                                // replies whose id is not in this map.
                                this.mRequestHashMap.put(req.id, req);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
            } else if (resultCode == 2) {
                // invalid PayPal extras
                Utils.showNetworkError(mBaseActivity);
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Any other host activity throws ClassCastException here, which is swallowed and
            // leaves paymentActivity null.
            paymentActivity = (TopMenuSlidingPaymentInfoActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These three registrations must match the removals in onDestroy, or the bus keeps calling
        // a destroyed fragment.
        EventBus.getInstance().addListener(this, EventBus.PAYMENT_SETTING_LIST);
        EventBus.getInstance().addListener(this, EventBus.ADD_PAYMENT_SETTING);
        EventBus.getInstance().addListener(this, EventBus.AUTO_RECHARGE_SETTING);

        settingsHelper = PayPalHelper.getInstance();

        // Makes the first onResume fetch the settings list instead of only redrawing.
        initialLoad = true;

        hasCreditType = false;
        hasPaypalFuture = false;

        // The default empty list means a bundle without the key hides both sections rather than
        // failing.
        paymentTypes = new ArrayList<PaymentTypeObject>();

        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("PAYMENT_LIST_AVAILABLE_OBJECT")) {
                    // Bundle.getParcelableArrayList returns null when the value is not a
                    // parcelable list. The null checks in updatePaymentOptions and
                    // showPaymentSections cover that case.
                    paymentTypes = bundle.getParcelableArrayList("PAYMENT_LIST_AVAILABLE_OBJECT");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes exactly the three event types added in onCreate.
        EventBus.getInstance().removeListener(this, EventBus.PAYMENT_SETTING_LIST);
        EventBus.getInstance().removeListener(this, EventBus.ADD_PAYMENT_SETTING);
        EventBus.getInstance().removeListener(this, EventBus.AUTO_RECHARGE_SETTING);
    }

    @Override
    public void onDetach() {
        // Stopped before paymentActivity is cleared, while the fragment is still attached.
        settingsHelper.stopPayPalService();

        paymentActivity = null;

        super.onDetach();
    }

    @Override
    public void onReceivedDataFromApi(int taskCode, Bundle data, int requestId) {

        // Only replies to requests issued from this fragment are handled. The id is removed first,
        // so a second delivery with the same id is ignored.
        if (requestId > 0 && this.mRequestHashMap != null && this.mRequestHashMap.get(requestId) != null) {
            this.mRequestHashMap.remove(requestId);

            if (taskCode == EventBus.PAYMENT_SETTING_LIST) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        // The new list replaces the old one completely. On an error reply the
                        // previous list stays.
                        paymentSettings = data.getParcelableArrayList("dataapiresult");
                    } else {
                        if (data.containsKey("key_message_error")) {
                            String errorDetail = data.getString("key_message_error");
                            if (!TextUtils.isEmpty(errorDetail)) {
                                showAlertError(errorDetail);
                            }
                        }
                    }
                }
                // Runs on success and on error alike, so the sections and add rows are drawn even
                // when the fetch failed.
                updatePaymentOptions();

                dismissLoadingDialog();
            } else if (taskCode == EventBus.ADD_PAYMENT_SETTING) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        List<Parcelable> resultDataList = data.getParcelableArrayList("dataapiresult");
                        if (resultDataList != null && resultDataList.size() > 0) {
                            // Only the first element is read, and only if it is a ResponseResult.
                            if (resultDataList.get(0) instanceof ResponseResult) {
                                ResponseResult resultData = (ResponseResult) resultDataList.get(0);
                                // On success the whole list is fetched again rather than the new
                                // setting being inserted locally.
                                if (resultData.getStatus().equals(ResponseCodeType.SUCCESS)) {
                                    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                        Utils.showNetworkError(mBaseActivity);
                                    } else {
                                        showLoadingDialog();

                                        AppRequest request = SdkRegistry.getInstance().getChat()
                                                .buildPaymentSettingListRequest(SaveData.getInstance().getAccountId(),
                                                        PaymentGroupType.ALL.getTypeCode(),
                                                        new AppRequest.REQUEST_TYPE_CODE[0]);
                                        if (request != null) {
                                            this.mRequestHashMap.put(request.id, request);
                                        }
                                    }
                                } else {
                                    // On a non-success status, the server's messages are shown
                                    // as-is.
                                    CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                            resultData.getMessages()).showFromActivity(mBaseActivity);
                                }
                            }
                        }
                    } else {
                        if (data.containsKey("key_message_error")) {
                            String errorDetail = data.getString("key_message_error");
                            if (!TextUtils.isEmpty(errorDetail)) {
                                showAlertError(errorDetail);
                            }
                        }
                    }
                }

                dismissLoadingDialog();
            }
            else if (taskCode == EventBus.AUTO_RECHARGE_SETTING) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {

                        RechargeBean rechargeBean = data.getParcelable("dataapiresult");
                        // A recharge counts as set only when amount, product code and payment info
                        // are all present. Anything less falls to the branch below, which deletes
                        // without asking.
                        if(rechargeBean != null &&
                                rechargeBean.getAmount() != null &&
                                !TextUtils.isEmpty(rechargeBean.getProductCode()) &&
                                rechargeBean.getRechargePaymentInfo() != null &&
                                rechargeBean.getRechargePaymentInfo().getPaymentInfo() != null){
                            PaymentSettingObject deletedPaymentObj = null;
                            // Looks for the first selected setting whose id equals the payment
                            // setting id used by the auto-recharge.
                            for (int i = 0; i < selectedSettings.size(); i++) {
                                if(rechargeBean.getRechargePaymentInfo() != null &&
                                        rechargeBean.getRechargePaymentInfo().getPaymentInfo() != null &&
                                        rechargeBean.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId()
                                                .equals(selectedSettings.get(i).getId())){
                                    deletedPaymentObj = selectedSettings.get(i);
                                    break;
                                }
                            }
                            if(deletedPaymentObj != null){
                                String warningMsg = "";
                                // With several selected, the warning names the card that funds the
                                // recharge. For example, a card type matching the MasterCard type
                                // code gets the localized MasterCard label plus its display info
                                // with the asterisks removed, so "****1234" becomes "1234". With
                                // one selection, a default name is used.
                                if(selectedSettings.size() > 1){
                                    // get the best card name.
                                    String cardDisplayName = deletedPaymentObj.getPaymentTypeName();
                                    if(cardDisplayName.equals(PaymentType.MASTER_CARD.getTypeCode())){
                                        cardDisplayName = getActivity().getResources().getString(R.string.card_type_master_str);
                                    }else if(cardDisplayName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())){
                                        cardDisplayName = getActivity().getResources().getString(R.string.card_type_amex_str);
                                    }
                                    cardDisplayName = cardDisplayName + " " + deletedPaymentObj.getDisplayInfo().replace("*","");
                                    warningMsg = getActivity().getResources().getString(R.string.delete_card_warning_auto_recharge, cardDisplayName);
                                }else{
                                    warningMsg = getActivity().getResources().getString(R.string.delete_card_warning_auto_recharge,
                                            getActivity().getResources().getString(R.string.delete_card_name_default));
                                }

                                ConfirmDialog deleteConfirmDialog = ConfirmDialog.newInstance(
                                        getActivity().getResources().getString(R.string.common_warning_str),
                                        warningMsg, false,
                                        getActivity().getResources().getString(R.string.common_yes_str),
                                        getActivity().getResources().getString(R.string.common_no_str));
                                // The listener gets both this fragment and the dialog, so it can
                                // act on the user's answer.
                                deleteConfirmDialog.setListener(new PaymentDeleteListener(this, deleteConfirmDialog));
                                deleteConfirmDialog.showFromActivity(paymentActivity);
                            }else{
                                // The recharge is funded by a setting that is not selected, so the
                                // head of the queue is deleted without a warning.
                                if(selectedSettings != null && selectedSettings.size() > 0){
                                    paymentActivity.deletePaymentSettingAPI(selectedSettings.get(0));
                                }
                            }
                        } else if (selectedSettings != null && selectedSettings.size() > 0) {
                            // The reply names no auto recharge, so nothing that the settings pay
                            // for is in the way.
                            paymentActivity.deletePaymentSettingAPI(selectedSettings.get(0));
                        }

                    } else {
                        // An error reply stops the deletion and shows the error. A reply with
                        // neither a result nor an error goes ahead with deleting the head.
                        if (data.containsKey("key_message_error")) {
                            String errorDetail = data.getString("key_message_error");
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                    errorDetail).showFromActivity(mBaseActivity);
                        }else{
                            if(selectedSettings != null && selectedSettings.size() > 0){
                                paymentActivity.deletePaymentSettingAPI(selectedSettings.get(0));
                            }
                        }
                    }
                }

                dismissLoadingDialogNotCancel();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first successful pass fetches from the server. Later resumes redraw from the
        // cached lists.
        if (initialLoad) {
            // Offline: initialLoad is still true at this point, so a later resume requests the
            // list again.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                if (getActivity() != null) {
                    dismissLoadingDialog();
                    Utils.showNetworkError(mBaseActivity);
                }
                return;
            }

            // Cleared before the request is built, so a later resume does not fetch again even if
            // this request fails.
            initialLoad = false;
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getChat().buildPaymentSettingListRequest(SaveData.getInstance().getAccountId(),
                    PaymentGroupType.ALL.getTypeCode(), new AppRequest.REQUEST_TYPE_CODE[0]);
            if (request != null) {
                this.mRequestHashMap.put(request.id, request);
            }
        } else {
            // Redrawing recreates every row in view state, so in edit mode the selection marks
            // must be applied again afterwards.
            updatePaymentOptions();
            if (editMode)
                rebuildSettingViews();
        }
    }

    public boolean isInitialLoad() {
        return initialLoad;
    }

    public void setInitialLoad(boolean initialLoad) {
        this.initialLoad = initialLoad;
    }

    // Accessors used by the listener classes.
    public static List getPaymentTypes(PaymentMethodsFragment fragment) {
        return fragment.paymentTypes;
    }

    public static TopMenuSlidingPaymentInfoActivity getPaymentActivity(PaymentMethodsFragment fragment) {
        return fragment.paymentActivity;
    }

    public static int getPaymentValue(PaymentMethodsFragment fragment) {
        return fragment.paymentValue;
    }

    public static boolean isEditMode(PaymentMethodsFragment fragment) {
        return fragment.editMode;
    }

    public static void refreshSettingViews(PaymentMethodsFragment fragment) {
        fragment.rebuildSettingViews();
    }

    public static HashMap getRequestMap(PaymentMethodsFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setEditMode(PaymentMethodsFragment fragment, boolean editMode) {
        fragment.editMode = editMode;
        return editMode;
    }

    /**
     * Leaves edit mode, empties the selection, and repaints the existing rows without recreating
     * them.
     */
    public void cancelEdit() {
        editMode = false;
        selectedSettings.clear();
        rebuildSettingViews();
    }

    public void showDeleteConfirm() {
        //show delete dialog
        String avatarDeleteString = getActivity().getResources().getString(R.string.topmenu_sliding_payment_method_delete_str);
        // More than one selected setting switches to the plural confirmation text.
        if (selectedSettings != null && selectedSettings.size() > 1) {
            avatarDeleteString = getActivity().getResources().getString(R.string.topmenu_sliding_payment_method_multi_delete_str);
        }

        DeleteAvatarDialog opWhiteListAlertDialog = DeleteAvatarDialog.newInstance(getActivity(), null, avatarDeleteString,
                getActivity().getResources().getString(R.string.common_delete_button_str));
        // The user's choice is handled by PaymentMethodDialogListener, which gets this fragment
        // and the dialog.
        opWhiteListAlertDialog.setListener(new PaymentMethodDialogListener(this, opWhiteListAlertDialog));
        opWhiteListAlertDialog.showFromActivity(paymentActivity);
    }

    /**
     * Produces, for example, {"Path-Paypal-AuthorizationCode": code, "Path-Paypal-CorrelationId":
     * id}, which is sent as a string in the add-PayPal request.
     */
    public JSONObject buildPaypalAuthJson(String authCode, String correlactionId) throws JSONException {
        JSONObject authObj = new JSONObject();

        authObj.put("Path-Paypal-AuthorizationCode", authCode);
        authObj.put("Path-Paypal-CorrelationId", correlactionId);

        return authObj;
    }

    /**
     * Moves the delete queue forward by one. For example, with selection [A, B], the first call
     * removes A and requests deletion of B. The next call removes B, finds the queue empty, ends
     * editing through the activity and shows the success alert.
     */
    public void deleteSelectedSettings() {
        if (selectedSettings != null && selectedSettings.size() > 0) {
            // removeSetting takes the row off the screen and drops the paymentSettings entry with
            // the same id.
            removeSetting(selectedSettings.get(0));
            paymentSettings.remove(selectedSettings.get(0));
            selectedSettings.remove(0);
        }

        if (selectedSettings != null && selectedSettings.size() > 0) {
            paymentActivity.deletePaymentSettingAPI(selectedSettings.get(0));
        } else {
            paymentActivity.actionDeleteDoneFragment();

            CustomAlertDialog createDialog = CustomAlertDialog.newInstance(getString(R.string.common_alert_str),
                    getString(R.string.topmenu_sliding_payment_method_delete_success_str));
            createDialog.showFromActivity(paymentActivity);
        }
    }

    public void updatePaymentOptions() {
        // Skipped when the fragment is no longer active, because the views it would touch may be
        // gone.
        if(!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (paymentTypes != null && paymentTypes.size() > 0) {
            for (PaymentTypeObject paymentType : paymentTypes) {
                // Any single CREDIT type is enough to show the card section.
                if (paymentType.getPaymentTypeGroup().equals(PaymentGroupType.CREDIT)) {
                    hasCreditType = true;
                }

                if (paymentType.getPaymentTypeGroup() == PaymentGroupType.PAYPAL_ALL) {
                    // Only a PAYPAL_FUTURE type inside the PAYPAL_ALL group enables PayPal. If
                    // there are several, the last one's value wins.
                    if (paymentType.getPaymentType() == PaymentType.PAYPAL_FUTURE) {
                        hasPaypalFuture = true;
                        paymentValue = paymentType.getPaymentValue();
                    }
                }
            }

            // Called even when no flag is set, so both sections get hidden.
            showPaymentSections(hasCreditType, hasPaypalFuture);
        }
    }

    @SuppressLint("InflateParams")
    private void addSettingView(PaymentSettingObject setting, LinearLayout layout) {
        // Icon size scales from a 1080-pixel-wide base. A 1080 width gives 70 by 105; a 720 width
        // gives 46 by 70, since integer division truncates 46.67 to 46.
        int w = SaveData.getInstance().getDeviceWidth();
        View v = paymentActivity.getLayoutInflater().inflate(R.layout.topmenu_sliding_payment_methods_item_lay, null);
        // The tag carries the setting. removeSetting, updateItemState and the click listeners read
        // it back from the row.
        v.setTag(setting);

        TextView textView = (VodiTextView) v.findViewById(R.id.topmenu_sliding_payment_methods_item_text_id);
        PixelatedSimpleDraweeView img = (PixelatedSimpleDraweeView) v.findViewById(R.id.topmenu_sliding_payment_methods_item_icon_id);
        int height = (w * 70 / 1080);
        img.getLayoutParams().height = height;
        int _width = (w * 105 / 1080);
        img.getLayoutParams().width = _width;

        textView.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
        String displayName = "";
        // Groups other than CREDIT and PAYPAL_ALL leave the row text empty.
        switch (setting.getTypeGroup()) {
            case CREDIT:
                String cardDisplayName = setting.getPaymentTypeName();
                if(cardDisplayName.equals(PaymentType.MASTER_CARD.getTypeCode())){
                    cardDisplayName = getActivity().getResources().getString(R.string.card_type_master_str);
                }else if(cardDisplayName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())){
                    cardDisplayName = getActivity().getResources().getString(R.string.card_type_amex_str);
                }
                // Card rows show the localized brand name for MasterCard and American Express, or
                // otherwise the raw type name, followed by the display info without asterisks.
                displayName = cardDisplayName + " " + setting.getDisplayInfo().replace("*","");
                break;
            case PAYPAL_ALL:
                displayName = setting.getDisplayInfo();
                break;
        }
        textView.setText(displayName);
        Utils.loadImage(getActivity(), true, false, false, 0f, 0,
                setting.getLogo(), _width, height, img, 0, null);

        v.setOnLongClickListener(new HeaderLongClickListener(this));
        v.setOnClickListener(new PaymentMethodClickListener(this));

        // Inserting at index 0 keeps the add row, appended earlier, as the last child. It also
        // puts settings in reverse list order. updateItemState relies on the add row being last.
        layout.addView(v, 0);
    }

    @SuppressLint("InflateParams")
    private void addAddButton(String addText, LinearLayout layout, PaymentGroupType groupType) {
        View v = paymentActivity.getLayoutInflater().inflate(R.layout.topmenu_sliding_payment_methods_item_lay, null);
        TextView textView = (VodiTextView) v.findViewById(R.id.topmenu_sliding_payment_methods_item_text_id);
        DraweeView img = (PixelatedSimpleDraweeView) v.findViewById(R.id.topmenu_sliding_payment_methods_item_icon_id);

        // The add row always shows its divider. updateDividerLines later hides it again when the
        // row is last among several.
        View line = v.findViewById(R.id.topmenu_sliding_payment_methods_item_line1_id);
        line.setVisibility(View.VISIBLE);

        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.signup_default_none_col));
        textView.setText(addText);

        img.setImageDrawable(getResources().getDrawable(R.drawable.add_new_payment_methods_dra));

        // The tag is the group type, which tells PaymentGroupClickListener which kind of method to
        // add.
        v.setTag(groupType);
        v.setOnClickListener(new PaymentGroupClickListener(this));

        Utils.applyTextStyle(paymentActivity, new View[]{textView});

        layout.addView(v);
    }

    public void showPaymentSections(boolean hasCredit, boolean hasPaypal) {
        // Both containers are cleared first, so repeated calls do not duplicate rows.
        creditLayout.removeAllViews();
        paypalLayout.removeAllViews();

        // When paymentTypes is empty, the containers stay cleared and section visibility is left
        // as it was.
        if (paymentTypes != null && paymentTypes.size() > 0) {
            if (hasCredit) {
                mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_credit_settings_lay_id).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_credit_text_id).setVisibility(View.VISIBLE);
                // The add row goes in before any setting rows, which addSettingView then inserts
                // above it.
                addAddButton(getString(R.string.topmenu_sliding_payment_methods_credit_add_text_str), creditLayout, PaymentGroupType.CREDIT);
            } else {
                mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_credit_settings_lay_id).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_credit_text_id).setVisibility(View.GONE);
            }

            if (hasPaypal) {
                mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_paypal_settings_lay_id).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_paypal_text_id).setVisibility(View.VISIBLE);
                addAddButton(getString(R.string.topmenu_sliding_payment_methods_paypal_add_text_str), paypalLayout, PaymentGroupType.PAYPAL_ALL);
            } else {
                mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_paypal_settings_lay_id).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.topmenu_sliding_payment_methods_paypal_text_id).setVisibility(View.GONE);
            }

            if (paymentSettings != null && paymentSettings.size() > 0) {
                for (PaymentSettingObject ps : paymentSettings) {
                    // Settings of any other group get no row.
                    switch (ps.getTypeGroup()) {
                        case CREDIT:
                            addSettingView(ps, creditLayout);
                            break;
                        case PAYPAL_ALL:
                            addSettingView(ps, paypalLayout);
                            break;
                    }
                }
            }

            updateDividerLines();
        }
    }

    private boolean isSelectedSetting(PaymentSettingObject setting) {
        if (setting == null) {
            // Only the inner test decides here. A null setting with a non-empty selection goes on
            // to the loop below.
            if (selectedSettings == null && selectedSettings.size() <= 0) {
                return false;
            }
        }

        for (int i = 0; i < selectedSettings.size(); i++) {
            // Matches by id rather than by object identity.
            if (setting.getId().equals(selectedSettings.get(i).getId())) {
                return true;
            }
        }

        return false;
    }

    public void removeSetting(PaymentSettingObject setting) {
        switch (setting.getTypeGroup()) {
            case CREDIT:
                int crCount = creditLayout.getChildCount();
                // After a removal, later children shift down one slot. Stepping back both i and
                // the count re-checks that slot. For example, in [X, A, Y], removing A at index 1
                // drops the count to 2 and sets i to 0, so Y at index 1 is checked next.
                for (int i = 0; i < crCount; i++) {
                    View child = creditLayout.getChildAt(i);
                    if (child.getTag() instanceof PaymentSettingObject) {
                        if (((PaymentSettingObject) child.getTag()).getId().equals(setting.getId())) {
                            creditLayout.removeView(child);
                            crCount = crCount - 1;
                            i = i - 1;
                        }
                    }
                }
                break;
            case PAYPAL_ALL:
                int pyCount = paypalLayout.getChildCount();
                for (int i = 0; i < pyCount; i++) {
                    View child = paypalLayout.getChildAt(i);
                    if (child.getTag() instanceof PaymentSettingObject) {
                        if (((PaymentSettingObject) child.getTag()).getId().equals(setting.getId())) {
                            paypalLayout.removeView(child);
                            pyCount = pyCount - 1;
                            i = i - 1;
                        }
                    }
                }
                break;
        }

        // Removes only the first entry with that id. The break matters because removing from a
        // list during a for-each loop would otherwise throw ConcurrentModificationException.
        for (PaymentSettingObject s : paymentSettings) {
            if (s.getId().equals(setting.getId())) {
                paymentSettings.remove(s);
                break;
            }
        }

        updateDividerLines();
    }

    /**
     * With several rows, the last row (normally the add row) loses its divider and the first row
     * keeps one. A lone row keeps its divider. Rows in between are not touched.
     */
    private void updateDividerLines() {
        if (creditLayout.getChildCount() > 1) {
            creditLayout.getChildAt(creditLayout.getChildCount() - 1).findViewById(R.id.topmenu_sliding_payment_methods_item_line1_id).setVisibility(View.GONE);
            creditLayout.getChildAt(0).findViewById(R.id.topmenu_sliding_payment_methods_item_line1_id).setVisibility(View.VISIBLE);
        } else if(creditLayout.getChildCount() > 0) {
            creditLayout.getChildAt(0).findViewById(R.id.topmenu_sliding_payment_methods_item_line1_id).setVisibility(View.VISIBLE);
        }

        if (paypalLayout.getChildCount() > 1) {
            paypalLayout.getChildAt(paypalLayout.getChildCount() - 1).findViewById(R.id.topmenu_sliding_payment_methods_item_line1_id).setVisibility(View.GONE);
            paypalLayout.getChildAt(0).findViewById(R.id.topmenu_sliding_payment_methods_item_line1_id).setVisibility(View.VISIBLE);
        } else if(paypalLayout.getChildCount() > 0) {
            paypalLayout.getChildAt(0).findViewById(R.id.topmenu_sliding_payment_methods_item_line1_id).setVisibility(View.VISIBLE);
        }

        // Every redraw or removal therefore also closes the loading dialog.
        dismissLoadingDialog();
    }

    /**
     * Applies the current editMode and selection to every existing row of both containers, without
     * recreating them.
     */
    private void rebuildSettingViews() {
        if(!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        int crCount = creditLayout.getChildCount();
        for (int i = 0; i < crCount; i++) {
            View child = creditLayout.getChildAt(i);
            updateItemState(crCount, i, child);
        }

        int pyCount = paypalLayout.getChildCount();
        for (int i = 0; i < pyCount; i++) {
            View child = paypalLayout.getChildAt(i);
            updateItemState(pyCount, i, child);
        }
    }

    private void updateItemState(int ttlCount, int i, View content) {
        // The last child is treated as the add row: it is hidden while editing and shown
        // otherwise.
        if (i == ttlCount - 1) {
            if (editMode) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
            }
        } else {
            View statusIcon = content.findViewById(R.id.topmenu_sliding_payment_methods_item_status_id);

            if (editMode) {
                // Every child except the last is expected to be a setting row, so its tag is a
                // PaymentSettingObject.
                PaymentSettingObject setting = (PaymentSettingObject) content.getTag();

                if (setting != null && isSelectedSetting(setting)) {
                    statusIcon.setSelected(true);
                    content.setSelected(true);
                } else {
                    statusIcon.setSelected(false);
                    content.setSelected(false);
                }

                statusIcon.setVisibility(View.VISIBLE);
            } else {
                // Leaving edit mode clears any highlight and hides the selection icon, whatever
                // the selection still holds.
                content.setSelected(false);
                statusIcon.setVisibility(View.GONE);
            }
        }
    }
}
