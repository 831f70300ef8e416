/*
 * Shows the user's scheduled automatic recharge, or an empty state, and lets the user edit it or
 * set one up from a past purchase. On resume with shouldRefresh set, handlePendingAction does one
 * of three things: it restarts the top-up activity toward the operator screen, requests the
 * auto-recharge list once, or redraws. API responses arrive through the event bus and are handled
 * only for request ids stored in mRequestHashMap. A schedule response sets recharge and the
 * SaveData schedule flag, then redraws. A payment-settings response feeds selectFromHistory, which
 * opens either the edit screen or payment type selection, both built from purchasedHistory.
 */
package app.ui;

import android.widget.ScrollView;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.TopUpScheduleBaseFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.PaymentInfoV2;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MetricUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Listens for two event types, RECHARGE_SCHEDULE and PAYMENT_SETTINGS. It registers for both in
 * onCreate and unregisters both in onDestroy, so the two lists must change together.
 */
public class RechargeScheduleFragment extends TopUpScheduleBaseFragment implements EventBus.EventListener {

    /**
     * The schedule currently displayed; null means none. It is set by a schedule response, by
     * selectFromHistory, by setRecharge, or built from purchasedHistory during a redraw.
     */
    public RechargeBean recharge;
    /**
     * The past purchase passed in the arguments. It is the source for buildRechargeBean.
     */
    public AccountPurchasedHistory purchasedHistory;
    /**
     * These flags are read by retryPendingAction and handlePendingAction. shouldRefresh is never
     * cleared here, so every resume repeats the pending-action check while it is true.
     */
    public boolean returnToOperator, shouldRefresh;
    /**
     * True after onCreate. handlePendingAction clears it before issuing the auto-recharge request,
     * so that request is attempted at most once per clear.
     */
    public boolean needsPaymentLoad;
    /**
     * Starts as an empty list and is replaced by each payment-settings result, which may be null.
     */
    public List<PaymentSettingObject> paymentSettings;
    /**
     * Once true, the no-data button reuses the cached paymentSettings instead of requesting them
     * again.
     */
    public boolean paymentSettingsLoaded;

    public RechargeScheduleFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.RECHARGE_SCHEDULE);
        EventBus.getInstance().register(this, EventBus.PAYMENT_SETTINGS);
        needsPaymentLoad = true;
        returnToOperator = false;
        paymentSettingsLoaded = false;
        paymentSettings = new ArrayList<>();

        Bundle bundle = getArguments();
        // The parcelable stored under "RECHARGE_BEAN" is read as an AccountPurchasedHistory.
        if (bundle != null && bundle.containsKey("RECHARGE_BEAN")) {
            purchasedHistory = bundle.getParcelable("RECHARGE_BEAN");
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Clears the click listeners on the day, amount, operator and payment-method rows, so
        // tapping those rows does nothing on this screen.
        view.findViewById(R.id.topup_schedule_select_day_lay_id).setOnClickListener(null);
        view.findViewById(R.id.topup_schedule_select_amount_lay_id).setOnClickListener(null);
        mobileOperatorLayout.setOnClickListener(null);
        view.findViewById(R.id.topup_schedule_select_payment_method_lay_id).setOnClickListener(null);

        // The fragment starts in the empty state with its button hidden, until a response or a
        // redraw shows the schedule.
        scrollView.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.VISIBLE);
        this.noDataButton.setVisibility(View.GONE);
        this.noDataText.setText(getActivity().getResources().getString(R.string.recharge_my_mobile_no_data_button_auto_recharge_str));
        this.noDataButton.setText(getActivity().getResources().getString(R.string.recharge_my_mobile_no_data_button_auto_recharge_str));
        this.noDataButtonImage.setImageResource(R.drawable.top_up_no_schedule_dra);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.RECHARGE_SCHEDULE);
        EventBus.getInstance().unregister(this, EventBus.PAYMENT_SETTINGS);
    }

    @Override
    public void onResume() {
        super.onResume();
        retryPendingAction();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle message, int id) {
        // Ignores events that are not pending requests from this fragment. Removing the id
        // afterwards drops any second delivery for the same request.
        if (id <= 0 || mRequestHashMap == null || mRequestHashMap.get(id) == null)
            return;

        mRequestHashMap.remove(id);
        // Do action when got data from API
        if (type == EventBus.RECHARGE_SCHEDULE) {
            // get result, then do the action
			if (message != null) {
				if (message.containsKey("dataapiresult")) {
					recharge = (RechargeBean) message.getParcelable("dataapiresult");
                    // A usable schedule needs a non-null amount and a non-empty product code.
                    // Anything else counts as no schedule: the shared flag is cleared and recharge
                    // is nulled.
                    if (recharge != null && recharge.getAmount() != null
                            && !TextUtils.isEmpty(recharge.getProductCode())) {
                        SaveData.getInstance().setScheduleTopUp(true);
                    } else {
                        SaveData.getInstance().setScheduleTopUp(false);
                        recharge = null;
                    }
				} else if (message.containsKey("key_message_error")) {
					String sessionMessage = message.getString("key_message_error");
					if (!TextUtils.isEmpty(sessionMessage)) {
						CustomAlertDialog.newInstance(
								getString(R.string.common_error_title), sessionMessage)
								.showFromActivity(mBaseActivity);
                    }
                    SaveData.getInstance().setScheduleTopUp(false);
                    recharge = null;
                } else {
                    SaveData.getInstance().setScheduleTopUp(false);
                    recharge = null;
                }
            }
			// Runs even when message is null. In that case recharge and the shared flag keep their
			// earlier values.
			refreshScheduleView();
			dismissLoadingDialogNotCancel();
        } else if (type == EventBus.PAYMENT_SETTINGS) {
            if (message != null) {
                if (message.containsKey("dataapiresult")) {
                    // Marked loaded even if the list is null. selectFromHistory treats a null or
                    // empty list as no match.
                    paymentSettingsLoaded = true;
                    paymentSettings = message.getParcelableArrayList("dataapiresult");
                    selectFromHistory();
                } else if (message.containsKey("key_message_error")) {
                    String sessionMessage = message.getString("key_message_error");
                    if (!TextUtils.isEmpty(sessionMessage)) {
                        showAlertError(sessionMessage);
                    }
                }
            }
            dismissLoadingDialogNotCancel();
        }
    }

    private void refreshScheduleView() {

        // Skips the redraw when isFragmentActive reports the fragment is not active, because the
        // view fields are touched below.
        if (!FragmentUtils.isFragmentActive(this)) { return; }

        // With no server schedule, one is built from the past purchase. The empty view still shows
        // unless the SaveData schedule flag is true.
        if (purchasedHistory != null && recharge == null) {
            recharge = buildRechargeBean(purchasedHistory);
        }

        if (recharge == null || !SaveData.getInstance().isScheduleTopUp()) {
            scrollView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataButton.setVisibility(View.GONE);
            return;
        }

        noDataView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        noDataButton.setVisibility(View.GONE);

        try {
            // A single params object, zero width and wrap-content height, right-aligned with a
            // 13dp margin, is shared by all four row icons.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = MetricUtils.dpToPx(13);
            selectAmountIcon.setLayoutParams(params);
            selectDayTitleIcon.setLayoutParams(params);
            paymentMethodIcon.setLayoutParams(params);
            mobileOperatorTitleIcon.setLayoutParams(params);

            header.setVisibility(View.GONE);
            hiddenRowsLayout.setVisibility(View.VISIBLE);
            viewDetailText.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
            infoFooterLayout.setVisibility(View.VISIBLE);

            mobileOperatorLayout.setVisibility(View.VISIBLE);
            mobileOperatorLine.setVisibility(View.VISIBLE);
            mobileOperatorValue.setText(recharge.getProductGroup());
            // The explanation row appears only for a positive day. formatExpireTime may hide it
            // again if the dates fail to parse.
            if (recharge.getDay() > 0) {
                mobileOperatorExplainText.setVisibility(View.VISIBLE);
                mobileOperatorExplainLine.setVisibility(View.VISIBLE);
                mobileOperatorExplainText.setText(Html.fromHtml(formatExpireTime(recharge.getCurrentTime(), recharge.getNextChargeDate())));
            } else {
                mobileOperatorExplainText.setVisibility(View.GONE);
                mobileOperatorExplainLine.setVisibility(View.GONE);
            }

            // The destination amount and currency win when both are present. For example, amount
            // 10 USD with destination 350 in another currency shows "350" followed by that
            // currency.
            String topUpAmount = Utils.formatCurrency(recharge.getAmount()) + " " + recharge.getCurrency();
            if (recharge.getDestAmount() != null && !TextUtils.isEmpty(recharge.getDestCurrency())) {
                topUpAmount = Utils.formatCurrency(recharge.getDestAmount()) + " " + recharge.getDestCurrency();
            }

            selectAmountValue.setText(topUpAmount);
            costValue.setText(Utils.formatCurrency(recharge.getCost()) + " " + recharge.getCurrency());
            convenientFeeValue.setText(Utils.formatCurrency(recharge.getConvenienceFee()) + " " + recharge.getCurrency());

            // The total is amount plus convenience fee, in the recharge currency. For example, 10
            // + 0.50 gives 10.50. A null fee leaves just the amount.
            BigDecimal totalPaymentBig = recharge.getAmount();
            if (recharge.getConvenienceFee() != null) {
                totalPaymentBig = recharge.getAmount().add(recharge.getConvenienceFee());
            }
            this.totalPaymentValue.setText(Utils.formatCurrency(totalPaymentBig) + " " + recharge.getCurrency());

            // Only CREDIT and PAYPAL_ALL write the payment-method text. Any other group leaves its
            // previous text.
            PaymentGroupType paymentTypeGroup = PaymentGroupType.fromTypeCode(recharge.getPaymentTypeGroup());
            switch (paymentTypeGroup) {
                case CREDIT:
                    // support Amex
                    String paymentMethodServiceValue = "";
                    PaymentSettingObject paymentMethodServiceValueObj = recharge.getPaymentSettingObject();
                    if (paymentMethodServiceValueObj != null) {
                        // Asterisks are stripped from the display info, so "****1234" becomes
                        // "1234". The MasterCard and Amex codes are swapped for string resources;
                        // other type names are shown as they are.
                        paymentMethodServiceValue = recharge.getPaymentSettingObject().getDisplayInfo().replace("*", "");
                        String paymentTypeName = recharge.getPaymentSettingObject().getPaymentTypeName();
                        if (paymentTypeName.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                            paymentTypeName = getActivity().getResources().getString(R.string.card_type_master_str);
                        } else if (paymentTypeName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                            paymentTypeName = getActivity().getResources().getString(R.string.card_type_amex_str);
                        }
                        paymentMethodValue.setText(paymentTypeName + " " + paymentMethodServiceValue);
                    } else if (recharge.getRechargePaymentInfo() != null && recharge.getRechargePaymentInfo().getPaymentInfo() != null){
                        if (recharge.getLastNumber() != null) {
                            paymentMethodServiceValue = recharge.getLastNumber().replace("*", "");
                        }

                        if (recharge.getPaymentType() != null) {
                            String paymentTypeValue = recharge.getPaymentType();
                            if (paymentTypeValue.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                                paymentTypeValue = getActivity().getResources().getString(R.string.card_type_master_str);
                            } else if (paymentTypeValue.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                                paymentTypeValue = getActivity().getResources().getString(R.string.card_type_amex_str);
                            }
                            paymentMethodValue.setText(paymentTypeValue + " " + paymentMethodServiceValue);
                        }
                    }
                    break;
                case PAYPAL_ALL:
                    paymentMethodValue.setText(PaymentGroupType.PAYPAL_ALL.getTypeCode());
                    break;
            }

            // The shown day is capped at 28. For example, 31 displays as "28" with its suffix in
            // superscript via HTML.
            int newDay = recharge.getDay();
            if (recharge.getDay() <= 28) {
                newDay = recharge.getDay();
            } else {
                newDay = 28;
            }
            String text = newDay + "<sup><small>" + DateUtils.getDaySuffix(newDay) + "</small></sup> ";

            selectDayValue.setText(Html.fromHtml(text));

            submitButton.setText(getResources().getString(R.string.topup_select_amount_update_str));

            // animation for move to top
            scrollView.post(() -> scrollView.smoothScrollTo(0, 0));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a schedule from a past purchase. The day is today's day of month clamped to 1..28,
     * the convenience fee is zero, cost equals amount, and update is false. Payment details are
     * rebuilt from the purchase's display info, method and payment setting id. It returns the
     * result of RechargeBean.copy rather than the instance built here. A null input gives null.
     */
    private RechargeBean buildRechargeBean(AccountPurchasedHistory purchasedHistory) {

        if (purchasedHistory == null) {
            return null;
        }

        RechargeBean history = new RechargeBean();
        // Calendar.DATE is the day of month. Capping at 28 keeps a day that every month has, so
        // the 30th becomes 28.
        int day = Calendar.getInstance().get(Calendar.DATE);

        if (day > 28) {
            day = 28;
        } else if (day < 1) {
            day = 1;
        }

        history.setProductGroupCode(purchasedHistory.getProductGroupCode());
        history.setProductCode(purchasedHistory.getProductCode());
        history.setProductGroup(purchasedHistory.getProductGroupName());
        history.setAmount(purchasedHistory.getAmount());
        history.setDestAmount(purchasedHistory.getDestAmount());
        history.setCountry(purchasedHistory.getCountry());

        history.setDay(day);
        history.setConvenienceFee(new BigDecimal(0));
        history.setCost(purchasedHistory.getAmount());
        history.setPaymentTypeValue(purchasedHistory.getPaymentMethodServiceValue());

        history.setCurrency(purchasedHistory.getCurrency());
        history.setDestCurrency(purchasedHistory.getDestCurrency());
        history.setPaymentTypeGroup(purchasedHistory.getPaymentTypeGroup());

        history.setUpdate(false);

        PaymentSettingObject paymentSettingObject = new PaymentSettingObject();
        paymentSettingObject.setDisplayInfo(purchasedHistory.getDisplayInfo());
        paymentSettingObject.setPaymentTypeName(purchasedHistory.getPaymentMethod());
        history.setPaymentSettingObject(paymentSettingObject);

        PaymentInfoV2 paymentInfo = new PaymentInfoV2();
        paymentInfo.setPaymentSettingId(purchasedHistory.getPaymentSettingId());
        history.getRechargePaymentInfo().setPaymentInfo(paymentInfo);

        return RechargeBean.copy(history);
    }

    /**
     * Parses both timestamps with the "yyyy-MM-dd'T'HH:mm:ssZ" pattern, reformats them with the
     * DateUtils pattern, and counts the days between them. Zero or fewer days gives only the
     * expiry line. More days adds a grey line using the plural resource; 5 days selects the plural
     * form for 5. On any failure it hides the explanation views and returns an empty string.
     */
    private String formatExpireTime(String currentDate, String nextDate) {
        String expireTimeStr = "";
        try {
            SimpleDateFormat simpleDateFormatSecond = new SimpleDateFormat(DateUtils.getDatePattern(true, false), Locale.US);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            Date date1 = simpleDateFormat.parse(currentDate);
            Date date2 = simpleDateFormat.parse(nextDate);
            int amountOfDay = DateUtils.getDaysBetween(simpleDateFormatSecond.format(date1), simpleDateFormatSecond.format(date2));
            if (amountOfDay <= 0) {
                expireTimeStr = String.format(getResources().getString(R.string.topup_schedule_time_expire_str), simpleDateFormatSecond.format(date2));
            } else if (amountOfDay > 0) {
                String dayExpire = String.format(getResources().getString(R.string.topup_schedule_time_expire_str), simpleDateFormatSecond.format(date2));
                String dayAmount = String.format(getResources().getQuantityString(R.plurals.topup_schedule_time_expire_amount_str, amountOfDay, amountOfDay));
                expireTimeStr = dayExpire + "<br><font color='#666666'>" + dayAmount + "</font></br>";
            }
        } catch (Exception e) {
            e.printStackTrace();
            mobileOperatorExplainText.setVisibility(View.GONE);
            mobileOperatorExplainLine.setVisibility(View.GONE);
        }

        return expireTimeStr;
    }

    /**
     * Dispatches taps by view id. Ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topup_schedule_infor_footer_recharge_now_id:
                if (getActivity() instanceof TopUpActivity) {
                    ((TopUpActivity)getActivity()).startRechargeMyPhoneOperator();
                }
                break;
            case R.id.topup_schedule_infor_footer_view_detail_tv:
                // Expands the hidden detail rows and hides the link that opened them.
                hiddenRowsLayout.setVisibility(View.VISIBLE);
                viewDetailText.setVisibility(View.GONE);
                break;
            case R.id.topup_schedule_infor_footer_edit_auto_id:
                if (getActivity() != null) {
                    // The edit screen needs the network, so it is blocked when offline. It
                    // receives the result of RechargeBean.copy, not the recharge field itself.
                    if(!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        Utils.showNoConnectionWarning(mBaseActivity);
                        return;
                    }
                    if (getRecharge() != null) {
                        RechargeBean recharge = RechargeBean.copy(getRecharge());
                        ((TopUpActivity) getActivity()).startScheduleRechargeEditFragment(recharge, TopUpSchedule.EDIT);
                    }
                }
                break;
            case R.id.topup_schedule_view_convenient_fee_title_id:
                CustomAlertDialog.newInstance("", mBaseActivity.getResources().getString(R.string.topup_schedule_convenient_fee_detail_str), mBaseActivity.getResources().getString(R.string.common_ian_panel_got_it_str))
                        .showFromActivity(mBaseActivity);
                break;
            case R.id.common_no_data_result_have_button_btn_id:
            case R.id.common_no_data_result_have_button_iv_id:
                // The first tap requests the payment settings for all groups; the response later
                // calls selectFromHistory. Once the settings are loaded, taps call it directly.
                if (!paymentSettingsLoaded) {
                    if(!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        Utils.showNoConnectionWarning(mBaseActivity);
                        return;
                    }
                    try {
                        showLoadingDialogNotCancel();
                        AppRequest appRequest = SdkRegistry.getInstance().getChat().buildPaymentSettingListRequest(SaveData.getInstance().getAccountId(), PaymentGroupType.ALL.getTypeCode(),
                                new AppRequest.REQUEST_TYPE_CODE[]{AppRequest.REQUEST_TYPE_CODE.REQ_GET_LIST_PAYMENT_SETTING_BY_GROUP_BY_RECHARGE});
                        if (appRequest != null) {
                            // Storing the request lets onReceivedDataFromApi accept its response
                            // by id.
                            mRequestHashMap.put(appRequest.id, appRequest);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    selectFromHistory();
                }
                break;
            case R.id.topup_schedule_infor_status_tv_id:
                if(getActivity() instanceof TopUpActivity) {
                    ((TopUpActivity)getActivity()).actionBackFragment();
                }
                break;
        }
    }

    /**
     * Rebuilds recharge from the past purchase, replacing any server schedule. If the purchase's
     * payment setting id matches a loaded setting's id, the edit screen opens in
     * SETUP_FROM_HISTORY mode. For example, with settings [A, B] and id B it matches at index 1.
     * With no match or no settings, payment type selection opens instead. A null purchase opens
     * nothing.
     */
    private void selectFromHistory() {
        recharge = buildRechargeBean(getPurchasedHistory());
        if (recharge != null) {
            if (paymentSettings != null && paymentSettings.size() > 0) {
                boolean found = false;
                for (int i = 0; i < paymentSettings.size(); i++) {
                    if (recharge.getRechargePaymentInfo() != null && recharge.getRechargePaymentInfo().getPaymentInfo() != null
                            && recharge.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId() != null
                            && recharge.getRechargePaymentInfo().getPaymentInfo().getPaymentSettingId().equals(paymentSettings.get(i).getId())) {
                        ((TopUpActivity) getActivity()).startScheduleRechargeEditFragment(recharge, TopUpSchedule.SETUP_FROM_HISTORY);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    startPaymentTypeSelection(recharge);
                }
            } else {
                startPaymentTypeSelection(recharge);
            }
        }
    }

    public AccountPurchasedHistory getPurchasedHistory() {
        return purchasedHistory;
    }

    public RechargeBean getRecharge() {
        return recharge;
    }

    public boolean isReturnToOperator() {
        return returnToOperator;
    }

    public boolean isShouldRefresh() {
        return shouldRefresh;
    }

    public boolean isNeedsPaymentLoad() {
        return needsPaymentLoad;
    }

    /**
     * Acts only while the fragment is active and shouldRefresh is set.
     */
    public void retryPendingAction() {
        if(FragmentUtils.isFragmentActive(this)){
            if(shouldRefresh){
                handlePendingAction();
            }
        }
    }

    /**
     * Priority is returnToOperator, then needsPaymentLoad, then a plain redraw. Each flag is
     * cleared before its action runs, so the next call falls through to the following case.
     */
    public void handlePendingAction(){
        if (isReturnToOperator()) {
            returnToOperator = false;
            if (getActivity() != null && getActivity() instanceof TopUpActivity) {
                Intent intent = new Intent(getActivity(), TopUpActivity.class);
                // Relaunches TopUpActivity with CLEAR_TOP and operator-screen extras, then
                // finishes the current activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("IS_MYSELF", true);
                intent.putExtra("IS_GO_TO_OPERATOR_FRAGMENT", true);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        } else if (isNeedsPaymentLoad()) {
            // Cleared before the network check. When offline, only the warning shows, and later
            // calls redraw instead of requesting again.
            needsPaymentLoad = false;
            if(!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }
            try {
                showLoadingDialogNotCancel();
                // The auto-recharge list request is stored by id so its response is accepted in
                // onReceivedDataFromApi.
                AppRequest appRequest = SdkRegistry.getInstance().getChat().listAutoRecharge(SaveData.getInstance().getAccountId());
                if (appRequest != null) {
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // handle the refresh
            refreshScheduleView();
        }
    }

    public void setReturnToOperator(boolean returnToOperator) {
        this.returnToOperator = returnToOperator;
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    public void setNeedsPaymentLoad(boolean needsPaymentLoad) {
        this.needsPaymentLoad = needsPaymentLoad;
    }

    public void setRecharge(RechargeBean recharge) {
        this.recharge = recharge;
    }

    public void setPurchasedHistory(AccountPurchasedHistory purchasedHistory) {
        this.purchasedHistory = purchasedHistory;
    }

    /**
     * Copies the amount, product code, fee, currencies, group name and country into a new
     * ProductObject. It passes that object and the bean to payment type selection in
     * SETUP_FROM_HISTORY mode, only when hosted by TopUpActivity.
     */
    private void startPaymentTypeSelection(RechargeBean rechargeBean) {
        ProductObject productObject = new ProductObject();
        productObject.setAmount(rechargeBean.getAmount());
        productObject.setProductCode(rechargeBean.getProductCode());
        productObject.setFee(rechargeBean.getConvenienceFee());
        productObject.setCurrentcy(rechargeBean.getCurrency());
        productObject.setDestAmount(rechargeBean.getDestAmount());
        productObject.setDestCurr(rechargeBean.getDestCurrency());
        productObject.setProductGroupName(rechargeBean.getProductGroup());
        productObject.setCountry(rechargeBean.getCountry());

        if (getActivity() instanceof TopUpActivity) {
            ((TopUpActivity) getActivity()).startCommonPaymentTypeFragment(TopUpSchedule.SETUP_FROM_HISTORY, productObject, rechargeBean);
        }
    }

    /**
     * Static accessor for another class to reach this fragment's scroll view.
     */
    public static ScrollView getScrollView(RechargeScheduleFragment fragment) {
        return fragment.scrollView;
    }
}
