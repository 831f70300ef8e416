/*
 * Lets the user review and submit a recurring top-up schedule held in a single RechargeBean.
 * onCreate builds that bean from the order arguments and registers for the schedule create and
 * info events. onResume requests product details when the bean is flagged for update and otherwise
 * fills the views at once. Replies reach onReceivedDataFromApi and are matched by request id
 * against mRequestHashMap: info replies copy cost, fee, total and day into the bean before the
 * views are drawn, and create replies show a success or failure dialog. Row taps pass the bean to
 * TopUpActivity screens for editing operator, amount, day or payment method.
 */
package app.ui;

import app.ui.dialog.HtmlConfirmDialog;
import app.notify.EventBus;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.RechargeBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.OsType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import app.api.SdkRegistry;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.TopUpScheduleBaseFragment;
import app.util.DateUtils;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.Calendar;

public class TopUpScheduleFragment extends TopUpScheduleBaseFragment implements EventBus.EventListener {
    /**
     * Schedule state shared by every method here. It is set from the arguments in onCreate or
     * through setRechargeBean, and onResume reads it, so it must be non-null by then.
     */
    public RechargeBean rechargeBean;

    private void populateViews() {
        // Returns before touching any view when FragmentUtils reports the fragment inactive.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        mobileOperatorExplainText.setVisibility(View.VISIBLE);
        mobileOperatorExplainLine.setVisibility(View.VISIBLE);

        mobileOperatorLayout.setVisibility(View.VISIBLE);
        mobileOperatorLine.setVisibility(View.VISIBLE);
        mobileOperatorValue.setText(rechargeBean.getProductGroup());
        String desc = String.format(getResources().getString(R.string.topup_schedule_mobile_operator_explanation_str), rechargeBean.getProductGroup());
        mobileOperatorExplainText.setText(desc);

        // When a destination amount and currency both exist, the amount row shows them instead of
        // the source amount and currency. For example, source 10 USD with a destination of 150 MXN
        // shows the 150 MXN figure.
        String amountStr = Utils.formatCurrency(rechargeBean.getAmount()) + " " + rechargeBean.getCurrency();
        if (rechargeBean.getDestAmount() != null
                && !TextUtils.isEmpty(rechargeBean.getDestCurrency())) {
            amountStr = Utils.formatCurrency(rechargeBean.getDestAmount()) + " " + rechargeBean.getDestCurrency();
        }

        selectAmountValue.setText(amountStr);

        costValue.setText(Utils.formatCurrency(rechargeBean.getCost()) + " " + rechargeBean.getCurrency());
        convenientFeeValue.setText(Utils.formatCurrency(rechargeBean.getConvenienceFee()) + " " + rechargeBean.getCurrency());

        if (rechargeBean != null && rechargeBean.getConvenienceFee() != null
        ) {
            // The total shown is cost plus convenience fee in the source currency. For example,
            // 10.00 + 0.50 shows 10.50. Without a fee, this field and the submit button are left
            // as they were.
            BigDecimal cardFee = rechargeBean.getCost().add(rechargeBean.getConvenienceFee());
            if (cardFee != null) {
                submitButton.setEnabled(true);
            }
            totalPaymentValue.setText(Utils.formatCurrency(cardFee) + " " + rechargeBean.getCurrency());
        }

        // The payment row depends on the group. Card groups show the card brand and its display
        // info with asterisks removed, and the Master Card and American Express codes are replaced
        // by localized names. PayPal shows the group code, and any other group leaves the row
        // unchanged.
        PaymentGroupType type = PaymentGroupType.fromTypeCode(rechargeBean.getPaymentTypeGroup());
        switch (type) {
            case CREDIT:
                if (rechargeBean.getPaymentSettingObject() != null) {
                    String cardInfo = rechargeBean.getPaymentSettingObject().getDisplayInfo().replace("*", "");
                    String paymentStr = rechargeBean.getPaymentSettingObject().getPaymentTypeName();
                    if (paymentStr.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                        paymentStr = getActivity().getResources().getString(R.string.card_type_master_str);
                    } else if (paymentStr.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                        paymentStr = getActivity().getResources().getString(R.string.card_type_amex_str);
                    }
                    paymentMethodValue.setText(paymentStr + " " + cardInfo);
                }
                break;
            case PAYPAL_ALL:
                paymentMethodValue.setText(PaymentGroupType.PAYPAL_ALL.getTypeCode());
                break;
        }

        // Days past 28 are shown as 28, so a bean day of 31 renders as 28 with its suffix in an
        // HTML superscript; onResume caps the requested day the same way.
        int numDay = (rechargeBean.getDay() <= 28) ? rechargeBean.getDay() : 28;
        String dayStr = new StringBuilder().append(numDay)
                .append("<sup><small>")
                .append(DateUtils.getDaySuffix(numDay))
                .append("</small></sup> ").toString();
        selectDayValue.setText(Html.fromHtml(dayStr));
        submitButton.setText(getResources().getString(R.string.topup_setup_schedule_button_str));

        // Posting queues the scroll on the view, so it runs after the text updates above have been
        // handled.
        scrollView.post(new TopUpScheduleScrollToTopRunnable(this));
    }

    /**
     * These static accessors let helper classes outside this fragment reach its scroll view and
     * its back navigation.
     */
    public static ScrollView getScrollView(TopUpScheduleFragment fragment) {
        return fragment.scrollView;
    }

    public static void goBack(TopUpScheduleFragment fragment) {
        fragment.backFragment();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // Opens the activity's payment type screen with a product built from the bean's amount
            // and product code plus the bean itself. Nothing happens when the host is not a
            // TopUpActivity.
            case R.id.topup_schedule_select_payment_method_lay_id:
                ProductObject productObject = new ProductObject();
                productObject.setAmount(rechargeBean.getAmount());
                productObject.setProductCode(rechargeBean.getProductCode());
                if (getActivity() instanceof TopUpActivity) {
                    ((TopUpActivity) getActivity()).startCommonPaymentTypeFragment(scheduleMode, productObject, rechargeBean);
                }
                break;
            case R.id.topup_schedule_submit_id:
                // Submitting shows the loading dialog and stores the request under its id, so the
                // create reply can be matched in onReceivedDataFromApi, which then dismisses the
                // dialog.
                try {
                    showLoadingDialog();

                    // Apply Sdk Api
                    AppRequest request = SdkRegistry.getInstance().getChat().buildAutoRechargeRequest(SaveData.getInstance().getAccountId(), OsType.ANDROID.getTypeCode(), rechargeBean, SaveData.getInstance().getDisplayCurrency());
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.topup_schedule_mobile_operator_lay_id:
                if (getActivity() instanceof TopUpActivity) {
                    ((TopUpActivity) getActivity()).startSelectOperatorScheduleFragment(scheduleMode, rechargeBean, false);
                }
                break;
            case R.id.topup_schedule_select_amount_lay_id:
                if (getActivity() instanceof TopUpActivity) {
                    ((TopUpActivity) getActivity()).startSelectAmountScheduleFragment(scheduleMode, rechargeBean, false);
                }

                break;
            case R.id.topup_schedule_select_day_lay_id:
                if (getActivity() instanceof TopUpActivity) {
                    ((TopUpActivity) getActivity()).startScheduleRechargeEditDayFragment(rechargeBean, scheduleMode);
                }
                break;
            case R.id.topup_schedule_view_convenient_fee_title_id:
                CustomAlertDialog.newInstance(mBaseActivity.getResources()
                        .getString(R.string.topup_schedule_convenient_fee_title_str),
                        mBaseActivity.getResources()
                                .getString(R.string.topup_schedule_convenient_fee_detail_str),
                        mBaseActivity.getResources()
                         .getString(R.string.common_ian_panel_got_it_str))
                        .showFromActivity(mBaseActivity);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These registrations are paired with unregistrations in onDestroy, so replies for both
        // events reach this fragment for as long as it exists.
        EventBus.getInstance().register(this, EventBus.TOPUP_SCHEDULE_CREATE);
        EventBus.getInstance().register(this, EventBus.TOPUP_SCHEDULE_INFO);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                OrderInfoObject orderInfoObject = new OrderInfoObject();
                // The bean is built only when an order input argument carries at least one payment
                // entry. In every other case rechargeBean keeps whatever it held, such as a bean
                // set through setRechargeBean.
                if (bundle.containsKey("ORDER_INFO_OBJECT")) {
                    orderInfoObject = bundle.getParcelable("ORDER_INFO_OBJECT");
                }

                if (bundle.containsKey("ORDER_INPUT_OBJECT")) {
                    rechargeBean = new RechargeBean();

                    OrderInputPayment orderInputObject = bundle.getParcelable("ORDER_INPUT_OBJECT");
                    if (orderInputObject.getAmountPaymentBean() != null
                            && orderInputObject.getAmountPaymentBean().size() > 0) {
                        int paymentValue = 0;
                        // With one payment entry, that entry supplies the payment value and group;
                        // with two, the second entry does. With three or more, the value stays 0
                        // and no group is set, while the payment type name below always comes from
                        // the first entry.
                        if (orderInputObject.getAmountPaymentBean().size() == 1) {
                            paymentValue = orderInputObject.getAmountPaymentBean().get(0).getPaymentValue();
                            rechargeBean.setPaymentTypeGroup(orderInputObject.getAmountPaymentBean().get(0).getPaymentGroupType());
                        } else if (orderInputObject.getAmountPaymentBean().size() == 2) {
                            paymentValue = orderInputObject.getAmountPaymentBean().get(1).getPaymentValue();
                            rechargeBean.setPaymentTypeGroup(orderInputObject.getAmountPaymentBean().get(1).getPaymentGroupType());
                        }

                        rechargeBean.setAmount(orderInfoObject.getProduct().getAmount());
                        rechargeBean.setDestAmount(orderInfoObject.getProduct().getDestAmount());

                        // Cost starts equal to the product amount; the info reply later replaces
                        // it and adds any convenience fee.
                        rechargeBean.setCost(orderInfoObject.getProduct().getAmount());

                        rechargeBean.setPaymentSettingObject(orderInputObject.getPaymentSettingObjects());

                        // The schedule day defaults to today's day of the month. On the 31st, for
                        // example, it stores 31, which the display and the detail request both cap
                        // to 28.
                        Calendar now = Calendar.getInstance();
                        int currentDay = now.get(Calendar.DAY_OF_MONTH);

                        rechargeBean.setDay(currentDay);

                        rechargeBean.setCurrency(orderInfoObject.getProduct().getCurrentcy());
                        rechargeBean.setDestCurrency(orderInfoObject.getProduct().getDestCurr());

                        rechargeBean.setCountry(orderInfoObject.getProduct().getCountry());
                        rechargeBean.setOperator(orderInfoObject.getBrand().getName());

                        rechargeBean.setPaymentTypeValue(paymentValue);
                        rechargeBean.setPaymentType(orderInputObject.getAmountPaymentBean().get(0).getPaymentTypeName());

                        rechargeBean.setProductCode(orderInfoObject.getProduct().getProductCode());
                        rechargeBean.setProductGroupCode(orderInfoObject.getBrand().getCode());

                        rechargeBean.setProductGroup(orderInfoObject.getBrand().getName());
                        // Flagging the bean for update makes onResume request product details
                        // instead of drawing the views straight away.
                        rechargeBean.setUpdate(true);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions while reading the arguments are only logged, so the bean may be left
            // partly filled or not created at all.
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getInstance().unregister(this, EventBus.TOPUP_SCHEDULE_CREATE);
        EventBus.getInstance().unregister(this, EventBus.TOPUP_SCHEDULE_INFO);
    }

    @Override
    public void onReceivedDataFromApi(int whatData, Bundle resultBundle, int requestId) {
        // Only replies whose id this fragment stored are handled. Each id is removed on first use,
        // so a repeated reply with the same id is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);

            if (whatData == EventBus.TOPUP_SCHEDULE_CREATE) {
                if (resultBundle != null) {
                    if (resultBundle.containsKey("dataapiresult")) {
                        final ResponseResult responseResult = resultBundle.getParcelable("dataapiresult");
                        // On success, a confirmation dialog opens whose listener receives both
                        // this fragment and the dialog. On failure, the server's message is shown,
                        // or a generic failure text when that message is empty.
                        if (responseResult.getStatus() == ResponseCodeType.SUCCESS) {
                            HtmlConfirmDialog confirm2Dialog = HtmlConfirmDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                    getResources().getString(R.string.topup_payment_schedule_success_message_str),
                                    getResources().getString(R.string.common_back_str), false);
                            confirm2Dialog.setListener(new ScheduleTopUpConfirmListener(this, confirm2Dialog));
                            confirm2Dialog.showFromActivity(mBaseActivity);
                        } else {
                            if (!TextUtils.isEmpty(responseResult.getMessages())) {
                                CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                        responseResult.getMessages())
                                        .showFromActivity(mBaseActivity);
                            } else {
                                CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                        getResources().getString(R.string.topup_payment_schedule_fail_message_str))
                                        .showFromActivity(mBaseActivity);
                            }
                        }
                    } else if (resultBundle.containsKey("key_message_error")) {
                        // A reply that carries an error key instead of a result shows that error
                        // text under the common error title.
                        String strErrorMessage = resultBundle.getString("key_message_error");

                        CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                strErrorMessage)
                                .showFromActivity(mBaseActivity);
                    }
                }
                // The loading dialog is dismissed for every matched create reply, including one
                // with a null bundle.
                dismissLoadingDialog();
            } else if (whatData == EventBus.TOPUP_SCHEDULE_INFO) {
                if (resultBundle != null) {
                    try {
                        if (resultBundle.containsKey("dataapiresult")) {
                            RechargeBean rechargeResultBean = resultBundle.getParcelable("dataapiresult");
                            // The total is cost plus fee when a fee is present and cost alone
                            // otherwise. For example, cost 20 with fee 1.50 gives 21.50, and with
                            // no fee it gives 20. A reply without a cost leaves the bean unchanged
                            // and still flagged for update.
                            if (rechargeResultBean != null && rechargeResultBean.getCost() != null) {
                                BigDecimal payment = new BigDecimal("0");

                                if (rechargeResultBean.getConvenienceFee() != null) {
                                    rechargeBean.setConvenienceFee(rechargeResultBean.getConvenienceFee());
                                    payment = rechargeResultBean.getCost().add(rechargeResultBean.getConvenienceFee());
                                } else {
                                    payment = rechargeResultBean.getCost();
                                }

                                rechargeBean.setCost(rechargeResultBean.getCost());

                                rechargeBean.setPaymentTotal(payment);

                                rechargeBean.setDay(rechargeResultBean.getDay());

                                // Clearing the flag makes later onResume calls draw the views from
                                // the bean instead of requesting details again.
                                rechargeBean.setUpdate(false);
                            }
                        } else if (resultBundle.containsKey("key_message_error")) {
                            String strErrorMessage = resultBundle.getString("key_message_error");

                            CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                    strErrorMessage)
                                    .showFromActivity(mBaseActivity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Views are drawn after every matched info reply, even one that carried an error,
                // using whatever the bean now holds.
                populateViews();

                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a network connection, a warning is shown and neither the request nor the views
        // are made.
        if (rechargeBean.isUpdate()) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }

            try {
                // The requested day is capped at 28, so 30 is sent as 28, which matches the day
                // shown by populateViews.
                int day = rechargeBean.getDay();
                if (day >= 28) {
                    day = 28;
                } else {
                    day = rechargeBean.getDay();
                }

                showLoadingDialog();

                // The request is stored under its id so that onReceivedDataFromApi accepts the
                // matching reply, then fills in cost and fee and dismisses the loading dialog
                // shown above.
                AppRequest request = SdkRegistry.getInstance().getChat().createProductDetailAutoRechargeRequest(SaveData.getInstance().getAccountId(), rechargeBean.getProductCode(), OsType.ANDROID.getTypeCode(), rechargeBean.getCurrency(), rechargeBean.getPaymentTypeValue(), day);
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            populateViews();
        }
    }

    public RechargeBean getRechargeBean() {
        return rechargeBean;
    }

    /**
     * Replaces the shared bean. onResume dereferences it, so it must be set before the fragment
     * resumes unless onCreate builds it from the arguments.
     */
    public void setRechargeBean(RechargeBean rechargeBean) {
        this.rechargeBean = rechargeBean;
    }
}
