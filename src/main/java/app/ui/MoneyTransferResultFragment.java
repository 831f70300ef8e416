/*
 * Shows the outcome of a money transfer as four numbered, read-only sections (sender, recipient
 * with estimated delivery, sending amount with exchange rate, payment summary) under a status
 * header styled for success or failure. Data comes from a transaction detail passed in the
 * arguments under "detail_response" when one is present, otherwise from the shared money transfer
 * object held by MoneyTransferActivity. onCreate must run before initView, since it settles which
 * source is used. On the activity path it can also trigger the activity's send message, delete the
 * cached transaction file and post a finished notification. initView binds and fills every section
 * and ends with updateResultStatus, which writes into header views bound earlier in the same
 * method.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferExchangeRateObject;
import com.valretia.zippie.entities.MoneyTransferRemitterPersonalInfoObject;
import com.valretia.zippie.entities.MoneyTransferSendConfirmResponse;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.enums.MoneyTransferResultStatus;
import com.valretia.zippie.enums.MoneyTransferStartType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.MoneyTransferPaymentInfoItemView;
import com.valretia.zippie.views.MoneyTransferReceiverItemView;
import com.valretia.zippie.views.MoneyTransferSenderItemView;
import com.valretia.zippie.views.MoneyTransferSendingAmountItemView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductItemReviewView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;

import app.notify.NotificationCenter3;
import app.ui.fragment.BaseFragment;
import app.util.DateUtils;
import app.util.FileUtils;
import app.util.PermissionHelper;

import io.miltec.vodi.R;

/**
 * Result screen of a money transfer.
 */
public class MoneyTransferResultFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Logo view, sized in initView as a fixed fraction of the device width.
     */
    public PixelatedSimpleDraweeView unitellerImage;

    /**
     * Numbered sections 1 to 4, each shown with editing hidden; a section's content layout is made
     * visible only when data for it is found.
     */
    public ProductStepView senderStep, recipientStep, sendingAmountStep, paymentSummaryStep;
    /**
     * Set only from the "detail_response" argument; when non-null it takes priority over the
     * activity's data in every section and in the status header.
     */
    public MoneyTransferTransactionDetailResponse transactionDetail;
    /**
     * Filled in onCreate only on the activity path, with an empty response substituted for null,
     * so updateResultStatus has a last fallback.
     */
    public MoneyTransferSendConfirmResponse sendConfirmResponse;

    /**
     * Status header texts filled by updateResultStatus; headerView's background follows the same
     * success or failure choice.
     */
    public VodiTextView resultValueText;
    public VodiTextView transactionIdText;
    public VodiTextView descriptionText;

    public RelativeLayout headerView;

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_result_lay;
    }

    /**
     * Chooses the data source: a readable detail in the arguments wins. Any exception while
     * reading them is only printed, which leaves transactionDetail null, so the activity path
     * below is taken.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle b = getArguments();
            if (b != null)
                loadDetailFromBundle(b);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //no detail in the arguments: show the result held by the activity
        if (transactionDetail == null && mBaseActivity instanceof MoneyTransferActivity) {
            // Keeps a non-null response so later code can read it without further checks.
            sendConfirmResponse = ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                    .getMoneyTransferSendConfirmResponse();
            if (sendConfirmResponse == null)
                sendConfirmResponse = new MoneyTransferSendConfirmResponse();

            // The activity sends its message only when the confirm response has a non-empty
            // transaction status; a missing response or blank status skips this.
            if (((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                    .getMoneyTransferSendConfirmResponse() != null && !TextUtils.isEmpty(
                    ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                            .getMoneyTransferSendConfirmResponse().getTxStatus())) {
                ((MoneyTransferActivity) mBaseActivity).onSendMessage();
            }

            // When the result is opened from transaction history, the cached file and the finished
            // notice are left alone.
            if (mBaseActivity instanceof MoneyTransferActivity && !((MoneyTransferActivity) mBaseActivity)
                    .getMoneyTransferObject().isFromTransactionHistory()) {
                // Removes the cached transaction file once the result screen is reached outside
                // transaction history.
                FileUtils.deleteFile(mBaseActivity, "money_transfer_cache_transaction.dat");
                // Only transfers started from MESSAGE_DETAIL or CONTACT_DETAIL post
                // MONEY_TRANSFER_FINISHED; a null start type or any other type posts nothing.
                if (((MoneyTransferActivity) mBaseActivity).getMoneyTransferStartType() != null
                        && (((MoneyTransferActivity) mBaseActivity).getMoneyTransferStartType() == MoneyTransferStartType.MESSAGE_DETAIL
                        || ((MoneyTransferActivity) mBaseActivity)
                        .getMoneyTransferStartType() == MoneyTransferStartType.CONTACT_DETAIL)) {
                    NotificationCenter3.getInstance().postNotification(NotificationCenter3.MONEY_TRANSFER_FINISHED);
                }
            }


        }
    }

    /**
     * Reads the parcelable stored under "detail_response"; a null bundle or a missing key leaves
     * transactionDetail unchanged.
     */
    public void loadDetailFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey("detail_response"))
            transactionDetail = bundle.getParcelable("detail_response");
    }


    /**
     * Runs after onCreate has settled transactionDetail. Each section reads from it when it is
     * non-null, otherwise from the activity's money transfer object, and stays without content
     * when neither source has data.
     */
    @Override
    public void initView(View baseView) {

        // Sets the support row height through Utils.setViewHeightScaled with 145 and routes its
        // taps to onClick.
        Utils.setViewHeightScaled(baseView.findViewById(R.id.money_transfer_call_support_id), 145);
        baseView.findViewById(R.id.money_transfer_call_support_id).setOnClickListener(this);

        senderStep = (ProductStepView) baseView
                .findViewById(R.id.money_transfer_select_payment_method_step_1_lay_id);

        //scale the logo to the device width

        unitellerImage = (PixelatedSimpleDraweeView) baseView
                .findViewById(R.id.money_transfer_uniteller_iv_id);

        // Both sizes are proportional to a 1080-wide reference: a width of 1080 gives 84 by 280,
        // and a width of 1440 gives 1440*84/1080 = 112 high and 1440*280/1080 = 373 wide, because
        // integer division drops the .33.
        int unitellerHeight = SaveData.getInstance().getDeviceWidth() * 84 / 1080;
        unitellerImage.getLayoutParams().height = unitellerHeight;

        int unitellerWidth = SaveData.getInstance().getDeviceWidth() * 280 / 1080;
        unitellerImage.getLayoutParams().width = unitellerWidth;

        unitellerImage.setImageDrawable(mBaseActivity.getResources().getDrawable(R.drawable.uniteller_color_icon));

        resultValueText = (VodiTextView) baseView
                .findViewById(R.id.money_transfer_success_transaction_result_value_id);

        transactionIdText = (VodiTextView) baseView
                .findViewById(R.id.money_transfer_success_transaction_id_value_id);

        descriptionText = (VodiTextView) baseView
                .findViewById(R.id.money_transfer_success_description_id);

        headerView = (RelativeLayout) baseView.findViewById(R.id.money_transfer_success_header_view_id);

        //sender info
        senderStep.setIconBgActive(false);
        senderStep.setTitleActive(false);
        senderStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sender_information_str));
        senderStep.setIconNumber("1");
        senderStep.setVisibleEdit(false);
        // Sender comes from the detail's remitter info, or else from the activity's sender
        // personal info; if both are null the section stays empty.
        MoneyTransferRemitterPersonalInfoObject senderInfo = null;
        if (transactionDetail != null) {
            senderInfo = transactionDetail.getTransactionDetail().getRemitterInfo();
        } else {
            if (mBaseActivity instanceof MoneyTransferActivity
                    && ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                    .getMoneyTransferSenderPersonalInfoObject() != null) {
                senderInfo = ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                        .getMoneyTransferSenderPersonalInfoObject();
            }
        }
        if (senderInfo != null) {
            MoneyTransferSenderItemView senderItem = new MoneyTransferSenderItemView(mBaseActivity, senderInfo);
            senderStep.setContainView(senderItem);
            senderStep.setVisibleContainLayout(true);

        }

        //recipient and delivery
        recipientStep = (ProductStepView) baseView
                .findViewById(R.id.money_transfer_select_payment_method_step_2_lay_id);
        recipientStep.setIconBgActive(false);
        recipientStep.setTitleActive(false);
        recipientStep
                .setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_recipient_delivery_str));
        recipientStep.setIconNumber("2");
        recipientStep.setVisibleEdit(false);
        MoneyTransferBeneficiarySummaryObject receiverInfo = null;
        // Stays empty unless a date string parses, and that alone decides whether the delivery row
        // is added later.
        String estimateDelivery = "";
        if (transactionDetail != null) {
            receiverInfo = transactionDetail.getTransactionDetail().getBeneficiarySummary();
            if (!TextUtils.isEmpty(transactionDetail.getTransactionDetail().getTransactionPayableDate())) {
                // The payable date is expected as MMddyyyy, meaning a two-digit month and day
                // followed by a four-digit year; a parse or format failure is printed and the row
                // is skipped.
                try {
                    estimateDelivery = DateUtils.formatDate(DateUtils
                            .parseDate("MMddyyyy",
                                    transactionDetail.getTransactionDetail().getTransactionPayableDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mBaseActivity instanceof MoneyTransferActivity
                    && ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                    .getMoneyTransferBeneficiarySummaryObject() != null) {
                receiverInfo = ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                        .getMoneyTransferBeneficiarySummaryObject();
            }
            // Without a detail, the delivery date comes from the confirm response's available
            // date, in the same MMddyyyy form.
            if (mBaseActivity instanceof MoneyTransferActivity && ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                    .getMoneyTransferSendConfirmResponse() != null && !TextUtils.isEmpty(((MoneyTransferActivity) mBaseActivity)
                    .getMoneyTransferObject().getMoneyTransferSendConfirmResponse().getAvailableDate())) {
                try {
                    estimateDelivery = DateUtils.formatDate(DateUtils.parseDate("MMddyyyy",
                            ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                                    .getMoneyTransferSendConfirmResponse().getAvailableDate()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The delivery date row is appended only under an existing receiver view, so a date
        // without receiver info is never shown.
        if (receiverInfo != null) {
            //build money transfer item view
            MoneyTransferReceiverItemView receiverItem = new MoneyTransferReceiverItemView(mBaseActivity,
                    receiverInfo);
            recipientStep.setContainView(receiverItem);
            recipientStep.setVisibleContainLayout(true);

            if (!TextUtils.isEmpty(estimateDelivery)) {
                ProductItemReviewView productItemReview = new ProductItemReviewView(mBaseActivity);
                productItemReview.setData(getResources().getString(R.string.estimated_delivery_date_str),
                        estimateDelivery);
                productItemReview.setVisibleLine(false);
                recipientStep.addContainView(productItemReview);
            }
        }

        /**
         * sending amount
         */
        sendingAmountStep = (ProductStepView) baseView
                .findViewById(R.id.money_transfer_select_payment_method_step_3_lay_id);
        sendingAmountStep.setIconBgActive(false);
        sendingAmountStep.setTitleActive(false);
        sendingAmountStep
                .setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sending_amount_str));
        sendingAmountStep.setIconNumber("3");
        sendingAmountStep.setVisibleEdit(false);

        // From a detail, the destination currency is the pay currency's ISO code and the received
        // amount is the paying amount; null parts stay unset or become empty strings.
        if (transactionDetail != null) {
            MoneyTransferExchangeRateObject exchangeRate = new MoneyTransferExchangeRateObject();
            if (transactionDetail.getTransactionDetail().getPayCurrency() != null) {
                exchangeRate.setDestCurrencyISOCode(
                        transactionDetail.getTransactionDetail().getPayCurrency().getIsoCode());
            }

            if (transactionDetail.getTransactionDetail().getExchangeRate() != null) {
                exchangeRate.setExchangeRate(transactionDetail.getTransactionDetail().getExchangeRate());
            }

            String sendingAmountStr = transactionDetail.getTransactionDetail().getTransactionAmount() != null ?
                    transactionDetail.getTransactionDetail().getTransactionAmount().toString() : "";

            String receiverAmountStr = transactionDetail.getTransactionDetail().getPayingAmount() != null ?
                    transactionDetail.getTransactionDetail().getPayingAmount().toString() : "";

            MoneyTransferSendingAmountItemView moneyTransferSendingAmountItem = new MoneyTransferSendingAmountItemView(
                    mBaseActivity, exchangeRate, sendingAmountStr, receiverAmountStr);

            sendingAmountStep.setContainView(moneyTransferSendingAmountItem);
            sendingAmountStep.setVisibleContainLayout(true);
        } else {
            // Without a detail, the confirm response supplies currency, rate and amounts, with its
            // total receivable amount as the received amount; no confirm response leaves the
            // section empty.
            if (mBaseActivity instanceof MoneyTransferActivity && ((MoneyTransferActivity) mBaseActivity)
                    .getMoneyTransferObject().getMoneyTransferSendConfirmResponse() != null) {
                MoneyTransferSendConfirmResponse response = ((MoneyTransferActivity) mBaseActivity)
                        .getMoneyTransferObject().getMoneyTransferSendConfirmResponse();
                MoneyTransferExchangeRateObject exchangeRate = new MoneyTransferExchangeRateObject();

                //fill exchange rate
                if (response.getPayCurrency() != null) {
                    exchangeRate.setDestCurrencyISOCode(response.getPayCurrency());
                }

                if (response.getExchangeRate() != null) {
                    exchangeRate.setExchangeRate(response.getExchangeRate());
                }

                String sendingAmountStr = response.getTransactionAmount() != null ?
                        response.getTransactionAmount().toString() : "";

                String receiverAmountStr = response.getTotalReceivableAmount() != null ?
                        response.getTotalReceivableAmount().toString() : "";

                //build money transfer item view
                MoneyTransferSendingAmountItemView moneyTransferSendingAmountItem = new MoneyTransferSendingAmountItemView(
                        mBaseActivity, exchangeRate, sendingAmountStr, receiverAmountStr);

                sendingAmountStep.setContainView(moneyTransferSendingAmountItem);
                sendingAmountStep.setVisibleContainLayout(true);
            }

        }

        /**
         * payment summary
         */
        paymentSummaryStep = (ProductStepView) baseView
                .findViewById(R.id.money_transfer_select_payment_method_step_4_lay_id);
        paymentSummaryStep.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_payment_summary_str));
        paymentSummaryStep.setIconNumber("4");
        paymentSummaryStep.setVisibleEdit(false);
        MoneyTransferPaymentInfoItemView paymentInfoItem = null;
        // The summary uses the whole transaction detail, or else the activity's send preview
        // response rather than the confirm response used by the other sections.
        if (transactionDetail != null) {
            paymentInfoItem = new MoneyTransferPaymentInfoItemView(mBaseActivity,
                    transactionDetail.getTransactionDetail());
        } else {
            if (mBaseActivity instanceof MoneyTransferActivity && ((MoneyTransferActivity) mBaseActivity)
                    .getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse() != null) {
                paymentInfoItem = new MoneyTransferPaymentInfoItemView(mBaseActivity,
                        ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject()
                                .getMoneyTransferSendMoneyPreviewResponse());
            }
        }
        if (paymentInfoItem != null) {
            paymentSummaryStep.setContainView(paymentInfoItem);
            paymentSummaryStep.setVisibleContainLayout(true);
        }

        // Called last because it writes into resultValueText, transactionIdText, descriptionText
        // and headerView, which are bound above.
        updateResultStatus();
    }

    /**
     * Only the support row has an action; the apply button id and any other view fall through with
     * no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.money_transfer_call_support_id:
                callSupport();
                break;
            case R.id.money_transfer_apply_button_id:

                break;
            default:
                break;
        }
    }

    /**
     * The lifecycle overrides below only delegate to the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * call support
     */
    private void callSupport() {
        // Asks for the voice-call permission set defined by CallingActivity;
        // CustomerSupportPermissionListener, bound to this fragment, receives the outcome.
        PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE,
                new CustomerSupportPermissionListener(this), true);
    }

    /**
     * Applies the failure style first, then switches to the success style only for PAID, PAYABLE,
     * HOLD or IN_PROCESS, so any other status keeps the failure look.
     */
    private void updateResultStatus() {
        //failure style by default, success style for paid or pending statuses
        resultValueText.setVisibility(View.VISIBLE);
        resultValueText.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.zippi_out_add_credit_result_fail_text_col));
        // Failure background; the success branches below overwrite it with a different color.
        headerView.setBackgroundColor(Color.parseColor("#fee9e8"));

        if (transactionDetail != null) {
            MoneyTransferResultStatus resultStatusType = MoneyTransferResultStatus
                    .fromStatus(transactionDetail.getTransactionDetail().getTransactionStatus());
            if (MoneyTransferResultStatus.PAID == resultStatusType
                    || MoneyTransferResultStatus.PAYABLE == resultStatusType
                    || MoneyTransferResultStatus.HOLD == resultStatusType
                    || MoneyTransferResultStatus.IN_PROCESS == resultStatusType) {
                resultValueText.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.contact_add_new_button_col));
                headerView.setBackgroundColor(Color.parseColor("#e0f8ea"));
            }

            // The texts come from the same source used for the status decision: the detail's
            // display status, transaction number and description status, with an empty description
            // shown as "".
            resultValueText.setText(transactionDetail.getTransactionDetail().getTxDisplayStatus());
            transactionIdText.setText(transactionDetail.getTransactionDetail().getTransactionNumber());
            descriptionText.setText(!TextUtils.isEmpty(transactionDetail.getTransactionDetail().getDescriptionStatus()) ?
                    transactionDetail.getTransactionDetail().getDescriptionStatus() : "");
        } else {
            // Without a detail and outside MoneyTransferActivity, the header keeps only the
            // failure style and no texts are set.
            if (mBaseActivity instanceof MoneyTransferActivity) {
                // Fallback order for the status: the activity's confirm response, then the one
                // saved in onCreate, then a new empty response, so the reads below always have an
                // object.
                MoneyTransferSendConfirmResponse sendConfirmTransactionResponse = ((MoneyTransferActivity)
                        mBaseActivity).getMoneyTransferObject().getMoneyTransferSendConfirmResponse();
                if (sendConfirmTransactionResponse == null)
                    sendConfirmTransactionResponse = sendConfirmResponse != null ? sendConfirmResponse
                            : new MoneyTransferSendConfirmResponse();
                MoneyTransferResultStatus resultStatusType = MoneyTransferResultStatus
                        .fromStatus(sendConfirmTransactionResponse.getTxStatus());
                if (MoneyTransferResultStatus.PAID == resultStatusType
                        || MoneyTransferResultStatus.PAYABLE == resultStatusType
                        || MoneyTransferResultStatus.HOLD == resultStatusType
                        || MoneyTransferResultStatus.IN_PROCESS == resultStatusType) {
                    resultValueText.setTextColor(ContextCompat.getColor(mBaseActivity, R.color.contact_add_new_button_col));
                    headerView.setBackgroundColor(Color.parseColor("#e0f8ea"));
                }

                resultValueText.setText(sendConfirmTransactionResponse.getTxDisplayStatus());
                transactionIdText.setText(sendConfirmTransactionResponse.getTxNumber());
                descriptionText.setText(!TextUtils.isEmpty(sendConfirmTransactionResponse.getDescriptionStatus()) ?
                        sendConfirmTransactionResponse.getDescriptionStatus() : "");
            }
        }
    }
}
