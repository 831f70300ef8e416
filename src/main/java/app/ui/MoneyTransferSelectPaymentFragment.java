/*
 * Drives the payment step of a money transfer: the sender picks bank account, credit card or debit
 * card (each row showing its fee), then a saved sending method of that type, may apply a promo
 * code, and asks the server for a send-money preview before review. Picking a type runs
 * updatePaymentMethod and showPaymentMethod, which reuse a cached sending-methods response per
 * type or request the list. Replies arrive in onReceivedDataFromApi, matched by request id in
 * mRequestHashMap. State lives in the host activity's transfer object, written to a cache file
 * after each selection. Checkbox and dialog listeners reach the fragment through the static
 * accessors.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.BankTypeDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.PaymentMethodDialog;
import app.ui.fragment.BaseFragment;
import app.util.FileUtils;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewRequest;
import com.valretia.zippie.entities.MoneyTransferSendMoneyPreviewResponse;
import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferServiceFeeObject;
import com.valretia.zippie.entities.MoneyTransferUniTellerSendingMethodsSummaryResp;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferPaymentMethod;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MoneyTransferReceiverItemView;
import com.valretia.zippie.views.MoneyTransferSenderItemView;
import com.valretia.zippie.views.MoneyTransferSendingAmountItemView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks on its own views through the switch in onClick, and receives API results as an
 * EventBus listener for the three event types registered in onCreate. Most methods dereference
 * moneyTransferActivity, so they are only usable between onAttach and onDetach.
 */
public class MoneyTransferSelectPaymentFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {
    private LinearLayout iconMethodLayout;
    private VodiTextView selectPaymentNextButton;
    private VodiTextView applyPromoButton;
    private MoneyTransferActivity moneyTransferActivity;
    private ContactObject contact;
    private ProductStepView senderStepView;
    private ProductStepView receiverStepView;
    private ProductStepView amountStepView;
    private ProductStepView paymentStepView;
    private LinearLayout bankAccountLayout;
    private LinearLayout creditCardLayout;
    private LinearLayout debitCardLayout;
    private CheckBox bankAccountCheckBox;
    private CheckBox creditCardCheckBox;
    private CheckBox debitCardCheckBox;
    private LinearLayout paymentSummaryLayout;
    private VodiTextView bankAmountText;
    private VodiTextView creditAmountText;
    private VodiTextView debitAmountText;
    private VodiTextView typeText;
    private VodiTextView amountText;
    private VodiTextView feeText;
    private VodiTextView promoCodeText;
    private VodiTextView promoCodeValueText;
    private VodiTextView totalText;
    private VodiTextView costText;
    private VodiTextView statusPointText;
    private VodiTextView statusTitleText;
    private VodiTextView statusPointCouldText;
    /**
     * Per-type fee rows taken from the transfer object once in initView; updateServiceFees reads
     * them to show rows and fill the three fee strings below.
     */
    private List<MoneyTransferServiceFeeObject> serviceFees;
    /**
     * Fee strings for each type as the server sent them. They stay null until updateServiceFees
     * sees a matching row, and while empty no fee or total is shown for that type. When set they
     * are parsed with BigDecimal and added to the send amount, e.g. fee 1.50 and amount 100 give a
     * total of 101.50.
     */
    private String bankFee;
    private String creditFee;
    private String debitFee;
    /**
     * Its text is what sendPromoPreviewRequest sends as the promo code when applying one;
     * showBankAccountDialog also writes the chosen bank type into it, and its TextWatcher toggles
     * the apply button.
     */
    private CustomEditTextV2 bankAccountCheck;
    private RelativeLayout havePromoCodeLayout;
    private LinearLayout noPromoCodeLayout;

    private LinearLayout addPaymentNewLayout;
    private RelativeLayout showPaymentChosenLayout;
    private PixelatedSimpleDraweeView methodIconView;
    private VodiTextView paymentTitleText;
    private VodiTextView paymentContentText;
    private VodiTextView changePaymentButton;
    private VodiTextView addMethodText;
    private ScrollView mainScrollView;
    /**
     * Set from the reset_checkbox argument and consumed once in onViewStateRestored, which then
     * turns it back off.
     */
    private boolean shouldResetCheckbox;
    /**
     * Id of a sending method to preselect, from the sending_method_id argument; 0 means none.
     * Every branch that settles a selection sets it back to 0, so a preselection applies at most
     * once.
     */
    private int selectedSendingMethodId = 0;
    /**
     * Type the user has chosen; null until readArguments or updatePaymentMethod sets it. The
     * summary-response handler files its reply under whatever value this holds when the reply
     * arrives.
     */
    private MoneyTransferPaymentMethod paymentMethod;
    /**
     * Saved method used to build the preview request; sendPromoPreviewRequest does nothing while
     * it is null.
     */
    private MoneyTransferSendingMethodDetailsObject selectedSendingMethod;
    /**
     * Card field definitions for the add-card screen; null means proceedPaymentMethod must fetch
     * them first. The same object serves both card types, its type name overwritten on each use.
     */
    private PaymentTypeObject paymentTypeObject;
    /**
     * Last sending-methods response per type. onCreate starts them as empty objects, the summary
     * handler replaces them, and onViewStateRestored can null all three, after which
     * showPaymentMethod treats the type as not yet loaded and fetches it.
     */
    private MoneyTransferUniTellerSendingMethodsSummaryResp bankAccountResp;
    private MoneyTransferUniTellerSendingMethodsSummaryResp creditCardResp;
    private MoneyTransferUniTellerSendingMethodsSummaryResp debitCardResp;
    /**
     * Tells the preview handler why the preview was requested: true for the apply button, so the
     * summary is updated in place; false for Next, so the selection is saved and the review screen
     * opens.
     */
    private boolean applyingPromoCode;

    /**
     * Shows the stored promo code and its discounted figures, but only when a stored preview
     * response backs it. Fee, discount and total all come from that preview, with the discount
     * prefixed by a minus sign. Nothing changes when the transfer object is null or holds no code.
     */
    private void refreshPromoCodeView() {
        if (moneyTransferActivity.getMoneyTransferObject() != null && !TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getPromoCode())) {
            if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse() != null) {
                loadPromoCodeCloseIcon(moneyTransferActivity.getMoneyTransferObject().getPromoCode());
                havePromoCodeLayout.setVisibility(View.VISIBLE);
                noPromoCodeLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getServiceFee().toString())) {
                    feeText.setText(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getSendMoneyPreview().getServiceFee().toString() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                }

                if (!TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getApplyPromotionCode().getDiscountAmount().toString())) {
                    promoCodeText.setText(" - " + moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getApplyPromotionCode().getDiscountAmount().toString() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                }

                if (!TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getApplyPromotionCode().getTxAmountAfterDiscount().toString())) {
                    totalText.setText(String.valueOf(moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSendMoneyPreviewResponse().getApplyPromotionCode().getTxAmountAfterDiscount()) + " "
                            + mBaseActivity.getResources().getString(R.string.common_usd_str));
                }
            } else {
                // No preview exists for this code, so it is dropped rather than displayed without
                // figures, and it will not be resent by the next Next request.
                moneyTransferActivity.getMoneyTransferObject().setPromoCode("");
            }

        }
    }

    /**
     * Hides the chosen-method card, the summary and the Next button together; callers decide
     * separately whether the add-method row is shown.
     */
    private void hideSelectionViews() {
        showPaymentChosenLayout.setVisibility(View.GONE);
        paymentSummaryLayout.setVisibility(View.GONE);
        selectPaymentNextButton.setVisibility(View.GONE);
    }

    /**
     * Attaches the three checkbox listeners only when the activity, its transfer object and the
     * send amount all exist; otherwise the boxes get no listener at all. The fee totals elsewhere
     * parse that amount with BigDecimal, which needs a non-null value.
     */
    private void setCheckBoxListeners() {
        if (moneyTransferActivity != null
                && moneyTransferActivity.getMoneyTransferObject() != null
                && moneyTransferActivity.getMoneyTransferObject().getAmountSend() != null
        ) {
            bankAccountCheckBox.setOnCheckedChangeListener(new BankAccountCheckListener(this));
            creditCardCheckBox.setOnCheckedChangeListener(new CreditCardCheckedListener(this));
            debitCardCheckBox.setOnCheckedChangeListener(new DebitCardCheckListener(this));
        }
    }

    /**
     * Matches each fee row to one of the three types by case-insensitive name, shows that type's
     * row and stores its fee string and label. Rows with any other name are skipped, types without
     * a row stay hidden from initView, and a repeated name overwrites the earlier fee. For
     * example, rows for bank account and credit card only leave the debit card row hidden and
     * debitFee null. The send amount is shown afterwards whether or not any fee rows exist.
     */
    private void updateServiceFees() {
        if (serviceFees != null && serviceFees.size() > 0) {
            for (MoneyTransferServiceFeeObject serviceFeeObject : serviceFees
            ) {
                if (serviceFeeObject.getSendingMethodName().equalsIgnoreCase(MoneyTransferPaymentMethod.BANK_ACCOUNT.getPaymentMethodValue())) {
                    bankAccountLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty((serviceFeeObject.getServiceFee().toString()))) {
                        bankFee = serviceFeeObject.getServiceFee().toString();
                        bankAmountText.setText(bankFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                    }
                } else if (serviceFeeObject.getSendingMethodName().equalsIgnoreCase(MoneyTransferPaymentMethod.CREDIT_CARD.getPaymentMethodValue())) {
                    creditCardLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty((serviceFeeObject.getServiceFee().toString()))) {
                        creditFee = serviceFeeObject.getServiceFee().toString();
                        creditAmountText.setText(creditFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                    }
                } else if (serviceFeeObject.getSendingMethodName().equalsIgnoreCase(MoneyTransferPaymentMethod.DEBIT_CARD.getPaymentMethodValue())) {
                    debitCardLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty((serviceFeeObject.getServiceFee().toString()))) {
                        debitFee = serviceFeeObject.getServiceFee().toString();
                        debitAmountText.setText(debitFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                    }
                }
            }

        }

        if (!TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getAmountSend())) {
            amountText.setText(moneyTransferActivity.getMoneyTransferObject().getAmountSend() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
        }
    }

    /**
     * Drops the promo view and recomputes the chosen type's fee and total from the local fee
     * strings, with no discount. Clearing the promo input also dims the apply button through its
     * TextWatcher. Example: amount 100 with creditFee 3.99 sets fee to 3.99 and total to 103.99,
     * each followed by the currency string. With no chosen type only the promo views change, and
     * with an empty fee the labels keep their previous text.
     */
    private void resetPaymentAmounts() {
        bankAccountCheck.getEditText().setText("");
        havePromoCodeLayout.setVisibility(View.GONE);
        noPromoCodeLayout.setVisibility(View.VISIBLE);

        if (paymentMethod != null) {
            // The send amount must parse as a decimal number here, or the BigDecimal constructor
            // throws NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal(moneyTransferActivity.getMoneyTransferObject().getAmountSend());

            if (paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
                if (!TextUtils.isEmpty(bankFee)) {
                    feeText.setText(bankFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                    totalText.setText(new BigDecimal(bankFee).add(bigDecimal).toString() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                }
            } else if (paymentMethod == MoneyTransferPaymentMethod.CREDIT_CARD) {
                if (!TextUtils.isEmpty(creditFee)) {
                    feeText.setText(creditFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                    totalText.setText(new BigDecimal(creditFee).add(bigDecimal).toString() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                }
            } else if (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD) {
                if (!TextUtils.isEmpty(debitFee)) {
                    feeText.setText(debitFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                    totalText.setText(new BigDecimal(debitFee).add(bigDecimal).toString() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));

                }
            }
        }
    }

    /**
     * Clearing a checked box fires its OnCheckedChangeListener if one is attached, so this can
     * call back into the listener objects.
     */
    private void uncheckAllCheckBoxes() {
        bankAccountCheckBox.setChecked(false);
        creditCardCheckBox.setChecked(false);
        debitCardCheckBox.setChecked(false);
    }

    /**
     * Bank accounts go to the bank-type dialog. Cards need the field definitions first: when
     * paymentTypeObject is missing, the country's fields are requested, and the
     * PAYMENT_TYPE_FIELDS reply stores them and calls this method again, which then takes the
     * second branch and opens the add-card screen. With an empty country code nothing happens and
     * no loading dialog appears.
     */
    private void proceedPaymentMethod() {
        if (paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
            showBankAccountDialog();
        } else {
            if (paymentTypeObject == null) {
                if (!Utils.isNetworkAvailable(mBaseActivity)) {
                    // Without a network no request is made and the loading dialog is never shown.
                    Utils.showNoConnectionWarning(mBaseActivity);
                    return;
                }

                if (!TextUtils.isEmpty(SaveData.getInstance().getCurrentCountryCodeName())) {
                    showLoadingDialogNotCancel();

                    AppRequest request = SdkRegistry.getInstance().getChat().requestCreditFields(SaveData.getInstance().getCurrentCountryCodeName());
                    if (request != null) {
                        // Registering the request id lets onReceivedDataFromApi accept its reply;
                        // a reply with an unregistered id is ignored.
                        mRequestHashMap.put(request.id, request);
                    }
                }
            } else {
                if (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD) {
                    // The first flag is true only for debit cards; this method passes false as the
                    // second flag in both calls.
                    moneyTransferActivity.setTitleDebitCard(true, false);
                } else {
                    moneyTransferActivity.setTitleDebitCard(false, false);
                }

                // Stamps the current type into the shared object before handing it on, since
                // credit and debit reuse the same instance.
                paymentTypeObject.setPaymentTypeName(paymentMethod.getPaymentMethodValue());
                moneyTransferActivity.startMoneyTransferAddCreditCardFragment(paymentTypeObject);
            }
        }
    }

    /**
     * A non-empty bank type is written into the bankAccountCheck field with the cursor moved to
     * its end, and the TextWatcher then updates the apply button. The dialog is dismissed on any
     * result, empty or not.
     */
    private void showBankAccountDialog() {
        BankTypeDialog bankTypeDialog = BankTypeDialog.newInstance(mBaseActivity);
        bankTypeDialog.setListener(new BankTypeDialog.BankTypeListener() {
            @Override
            public void onBankTypeSelected(String result) {
                if (!TextUtils.isEmpty(result)) {
                    bankAccountCheck.getEditText().setText(result);
                    bankAccountCheck.getEditText().setSelection(bankAccountCheck.getEditText().getText().toString().length());
                }
                bankTypeDialog.dismiss();
            }
        });
        bankTypeDialog.showFromActivity(mBaseActivity);
    }

    /**
     * Shows the code followed by a close icon; tapping this label goes to onClick, which clears
     * the promo. An empty value leaves the label unchanged.
     */
    private void loadPromoCodeCloseIcon(String valueString) {
        if (!TextUtils.isEmpty(valueString)) {
            Utils.setTextWithAlignedDrawable(mBaseActivity, promoCodeValueText,
                    valueString, R.drawable.money_transfer_promo_code_close_vector,
                    42, 42, false);
        }
    }

    public ContactObject getContact() {
        return contact;
    }

    /**
     * Binds every view and wires listeners. serviceFees is read first, and updateServiceFees and
     * setCheckBoxListeners run only after all views are bound because they touch the fee rows,
     * labels and checkboxes. Steps one to three are drawn inactive and step four active; only
     * steps two and three offer an edit link.
     */
    @Override
    public void initView(View rootView) {
        serviceFees = moneyTransferActivity.getMoneyTransferObject().getListMoneyTransferServiceFeeObject();

        iconMethodLayout = rootView.findViewById(R.id.money_transfer_icon_method_lay_id);
        selectPaymentNextButton = rootView.findViewById(R.id.money_transfer_select_payment_method_next_id);
        Utils.setViewHeightScaled(selectPaymentNextButton, 145);
        applyPromoButton = rootView.findViewById(R.id.money_transfer_apply_button_id);
        Utils.setViewHeightScaled(applyPromoButton, 145);
        // Starts dimmed and unclickable because the promo field is empty; the TextWatcher below
        // changes this as text is typed.
        setViewEnabled(applyPromoButton, true);

        selectPaymentNextButton.setVisibility(View.GONE);
        selectPaymentNextButton.setOnClickListener(this);
        applyPromoButton.setOnClickListener(this);
        senderStepView = rootView.findViewById(R.id.money_transfer_select_payment_method_step_1_lay_id);
        senderStepView.setIconBgActive(false);
        senderStepView.setTitleActive(false);
        senderStepView.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sender_information_str));
        senderStepView.setIconNumber("1");
        senderStepView.setVisibleEdit(false);
        // The sender summary is attached only when the transfer object holds sender info;
        // otherwise the step shows just its title and number.
        if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null) {
            MoneyTransferSenderItemView senderItemView = new MoneyTransferSenderItemView(moneyTransferActivity, moneyTransferActivity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject());
            senderStepView.setContainView(senderItemView);
            senderStepView.setVisibleContainLayout(true);
        }

        receiverStepView = rootView.findViewById(R.id.money_transfer_select_payment_method_step_2_lay_id);
        receiverStepView.setIconBgActive(false);
        receiverStepView.setTitleActive(false);
        receiverStepView.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_recipient_delivery_str));
        receiverStepView.setIconNumber("2");
        receiverStepView.setVisibleEdit(true);
        if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null) {
            MoneyTransferReceiverItemView receiverItemView = new MoneyTransferReceiverItemView(moneyTransferActivity, moneyTransferActivity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject());
            receiverStepView.setContainView(receiverItemView);
            receiverStepView.setVisibleContainLayout(true);
        }
        receiverStepView.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyTransferActivity.startMoneyTransferRecipientDeliveryFragment();
            }
        });

        amountStepView = rootView.findViewById(R.id.money_transfer_select_payment_method_step_3_lay_id);
        amountStepView.setIconBgActive(false);
        amountStepView.setTitleActive(false);
        amountStepView.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_sending_amount_str));
        amountStepView.setIconNumber("3");
        amountStepView.setVisibleEdit(true);
        if (moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject() != null) {
            MoneyTransferSendingAmountItemView amountItemView = new MoneyTransferSendingAmountItemView(
                    moneyTransferActivity,
                    moneyTransferActivity.getMoneyTransferObject().getMoneyTransferCurrencyReceivedObject(),
                    moneyTransferActivity.getMoneyTransferObject().getAmountSend(),
                    moneyTransferActivity.getMoneyTransferObject().getAmountReceive());
            amountStepView.setContainView(amountItemView);
            amountStepView.setVisibleContainLayout(true);
        }
        amountStepView.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving to change the amount drops the applied promo code and restores
                // undiscounted fee and total before the amount step opens.
                moneyTransferActivity.getMoneyTransferObject().setPromoCode("");
                resetPaymentAmounts();
                moneyTransferActivity.startMoneyTransferSendAmountFragment();
            }
        });


        paymentStepView = rootView.findViewById(R.id.money_transfer_select_payment_method_step_4_lay_id);
        paymentStepView.setIconBgActive(true);
        paymentStepView.setTitleActive(true);
        paymentStepView.setTitle(mBaseActivity.getResources().getString(R.string.money_transfer_select_payment_method_str));
        paymentStepView.setIconNumber("4");
        paymentStepView.setVisibleEdit(false);

        bankAccountLayout = rootView.findViewById(R.id.money_transfer_bank_acc_lay_id);
        creditCardLayout = rootView.findViewById(R.id.money_transfer_credit_card_lay_id);
        debitCardLayout = rootView.findViewById(R.id.money_transfer_debit_card_lay_id);

        // All three type rows start hidden; updateServiceFees shows those the fee list names.
        bankAccountLayout.setVisibility(View.GONE);
        creditCardLayout.setVisibility(View.GONE);
        debitCardLayout.setVisibility(View.GONE);

        bankAmountText = rootView.findViewById(R.id.money_transfer_select_payment_method_bank_amount_id);
        creditAmountText = rootView.findViewById(R.id.money_transfer_select_payment_method_credit_amount_id);
        debitAmountText = rootView.findViewById(R.id.money_transfer_select_payment_method_debit_amount_id);

        bankAccountCheckBox = rootView.findViewById(R.id.money_transfer_bank_acc_img_id);
        creditCardCheckBox = rootView.findViewById(R.id.money_transfer_credit_card_img_id);
        debitCardCheckBox = rootView.findViewById(R.id.money_transfer_debit_card_img_id);

        paymentSummaryLayout = rootView.findViewById(R.id.money_transfer_payment_summary_lay_id);
        paymentSummaryLayout.setVisibility(View.GONE);

        typeText = rootView.findViewById(R.id.money_transfer_type_id);
        amountText = rootView.findViewById(R.id.money_transfer_amount_id);
        feeText = rootView.findViewById(R.id.money_transfer_fee_id);
        promoCodeText = rootView.findViewById(R.id.money_transfer_promo_code_id);
        promoCodeValueText = rootView.findViewById(R.id.money_transfer_promo_code_value_id);
        // Tapping the applied code removes it through onClick.
        promoCodeValueText.setOnClickListener(this);
        totalText = rootView.findViewById(R.id.money_transfer_total_id);
        costText = rootView.findViewById(R.id.money_transfer_cost_id);

        statusPointText = rootView.findViewById(R.id.money_transfer_status_point_tv_id);
        statusTitleText = rootView.findViewById(R.id.egift_select_amount_status_title_tv_id);
        statusPointCouldText = rootView.findViewById(R.id.money_transfer_status_point_could_tv_id);
        bankAccountCheck = rootView.findViewById(R.id.money_transfer_apply_promo_code_id);

        havePromoCodeLayout = rootView.findViewById(R.id.money_transfer_have_promo_code_id);
        havePromoCodeLayout.setVisibility(View.GONE);
        noPromoCodeLayout = rootView.findViewById(R.id.money_transfer_no_promo_code_id);
        noPromoCodeLayout.setVisibility(View.VISIBLE);

        addPaymentNewLayout = rootView.findViewById(R.id.money_transfer_add_payment_new_id);
        addMethodText = rootView.findViewById(R.id.money_transfer_add_method_id);
        addPaymentNewLayout.setVisibility(View.GONE);
        addPaymentNewLayout.setOnClickListener(this);

        showPaymentChosenLayout = rootView.findViewById(R.id.money_transfer_show_payment_choosed_id);
        showPaymentChosenLayout.setVisibility(View.GONE);
        showPaymentChosenLayout.setOnClickListener(this);

        methodIconView = rootView.findViewById(R.id.money_transfer_icon_method_id);
        paymentTitleText = rootView.findViewById(R.id.money_transfer_payment_title_id);
        paymentContentText = rootView.findViewById(R.id.money_transfer_payment_content_id);
        changePaymentButton = rootView.findViewById(R.id.money_transfer_change_button_id);
        changePaymentButton.setOnClickListener(this);

        String statusCouldStr = String.format(getActivity().getResources().getString(R.string.you_could_get_str), " 100");
        statusPointCouldText.setText(statusCouldStr);

        updateServiceFees();
        setCheckBoxListeners();

        // Non-blank text makes the apply button clickable; blank or whitespace-only text dims it
        // again, since setViewEnabled takes true to mean disabled.
        bankAccountCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    setViewEnabled(applyPromoButton, false);
                } else {
                    setViewEnabled(applyPromoButton, true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mainScrollView = rootView.findViewById(R.id.money_transfer_scroll_main_lay_id);
        // Returning false leaves every touch to the ScrollView's own handling.
        mainScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Keeps the host as a MoneyTransferActivity; any other host throws ClassCastException here.
     * The reference is cleared again in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        moneyTransferActivity = (MoneyTransferActivity) activity;
    }

    /**
     * The change button and the chosen-method card both reopen the picker for the current type
     * with that type's cached response. Next requests a preview without applying a code and leads
     * to review on success; Apply does the same with the typed code. Tapping the shown code clears
     * it, and the add row starts adding a method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_transfer_change_button_id:
            case R.id.money_transfer_show_payment_choosed_id:
                if (paymentMethod != null) {
                    if (paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
                        showSendingMethodDialog(paymentMethod.getPaymentMethodValue(), bankAccountResp);
                    } else if (paymentMethod == MoneyTransferPaymentMethod.CREDIT_CARD) {
                        showSendingMethodDialog(paymentMethod.getPaymentMethodValue(), creditCardResp);
                    } else if (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD) {
                        showSendingMethodDialog(paymentMethod.getPaymentMethodValue(), debitCardResp);
                    }
                }
                break;

            case R.id.money_transfer_select_payment_method_next_id:
                applyingPromoCode = false;
                sendPromoPreviewRequest(applyingPromoCode);
                break;

            case R.id.money_transfer_apply_button_id:
                String promoStr = bankAccountCheck.getEditText().getText().toString();
                // The raw text is checked here but the request trims it, so input of only spaces
                // passes this check and is sent as an empty promo code.
                if (!TextUtils.isEmpty(promoStr)) {
                    loadPromoCodeCloseIcon(promoStr);
                    applyingPromoCode = true;
                    sendPromoPreviewRequest(applyingPromoCode);
                } else {
                    CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str), mBaseActivity.getResources().getString(R.string.common_please_input_text_str)).showFromActivity(mBaseActivity);
                }
                break;
            case R.id.money_transfer_promo_code_value_id:
                moneyTransferActivity.getMoneyTransferObject().setPromoCode("");
                resetPaymentAmounts();
                break;
            case R.id.money_transfer_add_payment_new_id:
                proceedPaymentMethod();

                break;
            default:
                break;
        }
    }

    /**
     * Registers for the three API result types handled in onReceivedDataFromApi, starts the
     * per-type caches as empty objects, and sets mReloadUI so the first onResume rebuilds the
     * selection. readArguments runs last and may set paymentMethod, selectedSendingMethodId and
     * the reset flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.PAYMENT_TYPE_FIELDS);
        EventBus.getInstance().register(this, EventBus.SENDING_METHODS_SUMMARY);
        EventBus.getInstance().register(this, EventBus.SEND_MONEY_PREVIEW);
        bankAccountResp = new MoneyTransferUniTellerSendingMethodsSummaryResp();
        creditCardResp = new MoneyTransferUniTellerSendingMethodsSummaryResp();
        debitCardResp = new MoneyTransferUniTellerSendingMethodsSummaryResp();
        mReloadUI = true;

        readArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this listener from the event bus, balancing the three registrations made in
        // onCreate.
        EventBus.getInstance().unregister(this);
    }

    /**
     * After this, methods that dereference moneyTransferActivity would throw, so none may run once
     * detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        moneyTransferActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only replies to requests registered in mRequestHashMap are handled: the id must be positive
     * and present, and it is removed at once so a second delivery of the same id is ignored. Each
     * branch dismisses the loading dialog when it finishes.
     */
    @Override
    public void onReceivedDataFromApi(int typeApi, Bundle resultBundle, int referID) {
        if (referID > 0 && mRequestHashMap != null && mRequestHashMap.get(referID) != null) {
            mRequestHashMap.remove(referID);
            if (typeApi == EventBus.PAYMENT_TYPE_FIELDS) {
                if (resultBundle != null) {
                    if (resultBundle.containsKey("dataapiresult")) {
                        ArrayList data = resultBundle.getParcelableArrayList("dataapiresult");
                        // An empty or missing list leaves paymentTypeObject null, so the add-card
                        // screen does not open; only the loading dialog is dismissed.
                        if (data != null && data.size() > 0) {
                            paymentTypeObject = new PaymentTypeObject();
                            paymentTypeObject.setPaymentFieldObjects(data);
                            // Re-entering with paymentTypeObject now set opens the add-card
                            // screen.
                            proceedPaymentMethod();
                        }
                    } else if (resultBundle.containsKey("key_message_error")) {
                        String errorMessage = resultBundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(mBaseActivity.getString(R.string.common_error_title), errorMessage)
                                .showFromActivity(mBaseActivity);
                    }
                }

                dismissLoadingDialogNotCancel();

            } else if (typeApi == EventBus.SENDING_METHODS_SUMMARY) {
                if (resultBundle != null && resultBundle.containsKey("dataapiresult")) {
                    // The reply is filed under the type selected when it arrives, and the summary
                    // and Next button are hidden until a method is chosen below.
                    MoneyTransferUniTellerSendingMethodsSummaryResp sendingMethodsSummaryResp = resultBundle.getParcelable("dataapiresult");
                    paymentSummaryLayout.setVisibility(View.GONE);
                    selectPaymentNextButton.setVisibility(View.GONE);

                    if (sendingMethodsSummaryResp != null) {
                        if (paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
                            bankAccountResp = sendingMethodsSummaryResp;
                        } else if (paymentMethod == MoneyTransferPaymentMethod.CREDIT_CARD) {
                            creditCardResp = sendingMethodsSummaryResp;
                        } else if (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD) {
                            debitCardResp = sendingMethodsSummaryResp;
                        }

                        // Zero methods show only the add row; exactly one is chosen automatically,
                        // saved on the transfer object and in the cache file, and displayed; more
                        // than one uses the preselected id if it matches, else opens the picker
                        // dialog.
                        if (sendingMethodsSummaryResp.getSendingMethodSummary() != null && sendingMethodsSummaryResp.getSendingMethodSummary().size() == 0) {
                            //no sending method
                            addPaymentNewLayout.setVisibility(View.VISIBLE);
                            showPaymentChosenLayout.setVisibility(View.GONE);
                        } else if (sendingMethodsSummaryResp.getSendingMethodSummary() != null && sendingMethodsSummaryResp.getSendingMethodSummary().size() == 1) {
                            //one sending method
                            addPaymentNewLayout.setVisibility(View.GONE);
                            showPaymentChosenLayout.setVisibility(View.VISIBLE);
                            selectedSendingMethod = sendingMethodsSummaryResp.getSendingMethodSummary().get(0);

                            moneyTransferActivity.getMoneyTransferObject().setMoneyTransferUniTellerSendingMethodSummary(selectedSendingMethod);

                            FileUtils.writeObject(moneyTransferActivity, "money_transfer_cache_transaction.dat",
                                    moneyTransferActivity.getMoneyTransferObject());

                            showSelectedMethod(selectedSendingMethod);
                            selectedSendingMethodId = 0;

                        } else {
                            //multiple sending method
                            MoneyTransferSendingMethodDetailsObject selectedSendingMethod = null;
                            if (selectedSendingMethodId > 0) {
                                for (int i = 0; i < sendingMethodsSummaryResp.getSendingMethodSummary().size(); i++) {
                                    if (sendingMethodsSummaryResp.getSendingMethodSummary().get(i).getId() == selectedSendingMethodId) {
                                        selectedSendingMethod = sendingMethodsSummaryResp.getSendingMethodSummary().get(i);
                                        // Marking the match as checked lets a later
                                        // showPaymentMethod with id 0 find it again through
                                        // isCheckItem.
                                        selectedSendingMethod.setCheckItem(true);
                                        break;
                                    }
                                }
                            }

                            if (selectedSendingMethod != null) {
                                addPaymentNewLayout.setVisibility(View.GONE);
                                showPaymentChosenLayout.setVisibility(View.VISIBLE);
                                this.selectedSendingMethod = selectedSendingMethod;
                                // Stored on the fragment and the transfer object, then cached, so
                                // all three hold the same method.
                                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferUniTellerSendingMethodSummary(selectedSendingMethod);

                                FileUtils.writeObject(moneyTransferActivity, "money_transfer_cache_transaction.dat",
                                        moneyTransferActivity.getMoneyTransferObject());

                                showSelectedMethod(selectedSendingMethod);
                            } else {
                                addPaymentNewLayout.setVisibility(View.GONE);
                                showPaymentChosenLayout.setVisibility(View.GONE);
                                // No id matched, so the user picks from the dialog; the
                                // chosen-method card stays hidden meanwhile.
                                showSendingMethodDialog(paymentMethod.getPaymentMethodValue(), sendingMethodsSummaryResp);
                            }
                            selectedSendingMethodId = 0;
                        }
                        // Cleared on every non-null reply so the preselection is used at most
                        // once.
                        selectedSendingMethodId = 0;

                        // Posted so the scroll to the bottom runs after this handler returns.
                        mainScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mainScrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    } else {
                        selectedSendingMethodId = 0;
                    }

                } else if (resultBundle != null && resultBundle.containsKey("key_message_error")) {
                    String error = resultBundle.getString("key_message_error");
                    if (!TextUtils.isEmpty(error)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                    }
                    selectedSendingMethodId = 0;
                }

                dismissLoadingDialogNotCancel();
            } else if (typeApi == EventBus.SEND_MONEY_PREVIEW) {
                if (resultBundle != null && resultBundle.containsKey("dataapiresult")) {
                    MoneyTransferSendMoneyPreviewResponse previewResponse = resultBundle.getParcelable("dataapiresult");
                    if (previewResponse != null) {
                        if (previewResponse.getErrorCode() != null
                                && MoneyTransferErrorCodeType.fromValue(previewResponse.getErrorCode().getErrorCode()) != MoneyTransferErrorCodeType.SUCCESS
                                && !TextUtils.isEmpty(previewResponse.getErrorCode().getErrorMessage())) {
                            dismissLoadingDialogNotCancel();

                            CustomAlertDialog.newInstance(getString(R.string.common_alert_str), previewResponse.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);

                            return;
                        } else if (previewResponse.getSendMoneyPreview() != null
                                && previewResponse.getSendMoneyPreview().getErrorCode() != null
                                && MoneyTransferErrorCodeType.fromValue(previewResponse.getSendMoneyPreview().getErrorCode().getErrorCode()) != MoneyTransferErrorCodeType.SUCCESS
                                && !TextUtils.isEmpty(previewResponse.getSendMoneyPreview().getErrorCode().getErrorMessage())) {
                            dismissLoadingDialogNotCancel();

                            CustomAlertDialog.newInstance(getString(R.string.common_alert_str), previewResponse.getSendMoneyPreview().getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);

                            return;
                        } else if (previewResponse.getApplyPromotionCode() != null
                                && previewResponse.getApplyPromotionCode().getErrorCode() != null
                                && MoneyTransferErrorCodeType.fromValue(previewResponse.getApplyPromotionCode().getErrorCode().getErrorCode()) != MoneyTransferErrorCodeType.SUCCESS
                                && !TextUtils.isEmpty(previewResponse.getApplyPromotionCode().getErrorCode().getErrorMessage())) {
                            moneyTransferActivity.getMoneyTransferObject().setPromoCode("");
                            dismissLoadingDialogNotCancel();

                            CustomAlertDialog.newInstance(getString(R.string.common_alert_str), previewResponse.getApplyPromotionCode().getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);

                            return;
                        } else if (previewResponse.getSendMoneyPreview() != null) {
                            // A successful preview is kept on the transfer object;
                            // refreshPromoCodeView needs it there to show a promo code.
                            moneyTransferActivity.getMoneyTransferObject().setMoneyTransferSendMoneyPreviewResponse(previewResponse);

                            // For an applied code the summary switches to the promo layout with
                            // the server's fee, discount and post-discount total; for Next the
                            // selected method is saved and cached and the review screen opens.
                            if (applyingPromoCode) {
                                havePromoCodeLayout.setVisibility(View.VISIBLE);
                                noPromoCodeLayout.setVisibility(View.GONE);

                                String value = String.valueOf(previewResponse.getSendMoneyPreview().getServiceFee());

                                if (!TextUtils.isEmpty(value)) {
                                    feeText.setText(value + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                                }

                                value = String.valueOf(previewResponse.getApplyPromotionCode().getDiscountAmount());

                                if (!TextUtils.isEmpty(value)) {
                                    promoCodeText.setText(" - " + value + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                                }

                                value = String.valueOf(previewResponse.getApplyPromotionCode().getTxAmountAfterDiscount());

                                if (!TextUtils.isEmpty(value)) {
                                    totalText.setText(value + " " + mBaseActivity.getResources().getString(R.string.common_usd_str));
                                }
                            } else {
                                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferUniTellerSendingMethodSummary(selectedSendingMethod);
                                FileUtils.writeObject(moneyTransferActivity, "money_transfer_cache_transaction.dat",
                                        moneyTransferActivity.getMoneyTransferObject());
                                moneyTransferActivity.startMoneyTransferReviewBeforeSubmitFragment();
                            }
                        }
                    }
                } else if (resultBundle != null && resultBundle.containsKey("key_message_error")) {
                    String error = resultBundle.getString("key_message_error");
                    if (!TextUtils.isEmpty(error)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
                    }
                }

                dismissLoadingDialogNotCancel();
            }
        }
    }

    /**
     * Except when the transfer was started as a request from the dashboard or chat, the first
     * resume clears the receiver, request contact, preview and confirm response, caches the object
     * and refreshes the promo view; with the preview gone, that refresh clears any stored promo
     * code. Then, for a valid chosen type, the activity's reload flag fetches that type's methods
     * again, or else the first resume rebuilds the selection through updatePaymentMethod.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ((moneyTransferActivity.getProductOutSideType() == null
                || (moneyTransferActivity.getProductOutSideType() != ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                && moneyTransferActivity.getProductOutSideType() != ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT))) {

            if (mReloadUI) {
                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferContactReceiver(null);
                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferContactRequest(null);
                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferSendMoneyPreviewResponse(null);
                moneyTransferActivity.getMoneyTransferObject().setMoneyTransferSendConfirmResponse(null);

                FileUtils.writeObject(moneyTransferActivity, "money_transfer_cache_transaction.dat",
                        moneyTransferActivity.getMoneyTransferObject());

                refreshPromoCodeView();
            }
        }

        if (paymentMethod != null && paymentMethod != MoneyTransferPaymentMethod.INVALID) {
            if (moneyTransferActivity.isReloadSelectPayment()) {
                if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    showLoadingDialogNotCancel();
                    AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodList(SaveData.getInstance().getAccountId(),
                            paymentMethod.getPaymentMethodValue(), "");
                    // The activity's reload flag is consumed as soon as the request is sent, so
                    // one request is made per flag.
                    moneyTransferActivity.setReloadSelectPayment(false);
                    mRequestHashMap.put(request.id, request);
                } else {
                    Utils.showNoConnectionWarning(mBaseActivity);
                }
            } else if (mReloadUI) {
                // Passes changePayment true only when that type's box is already checked, so
                // showPaymentMethod runs; otherwise the box is just checked and the fee labels
                // filled.
                if ((paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT && bankAccountCheckBox.isChecked())
                        || (paymentMethod == MoneyTransferPaymentMethod.CREDIT_CARD && creditCardCheckBox.isChecked())
                        || (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD && debitCardCheckBox.isChecked())) {
                    updatePaymentMethod(true, paymentMethod, true);
                } else {
                    updatePaymentMethod(true, paymentMethod, false);
                }
            }
        }

        // Turned off so later resumes skip both rebuilds until something sets it again.
        mReloadUI = false;

        // Scrolls to the bottom and straight back to the top in one posted step, leaving the
        // screen at its top.
        mainScrollView.post(new Runnable() {
            @Override
            public void run() {
                mainScrollView.fullScroll(View.FOCUS_DOWN);
                mainScrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs after the views' saved state is restored, so unchecking here overrides any restored
     * checkbox. When the reset flag is set all boxes are cleared; if the type was bank account,
     * the selection views are hidden and the type and all three cached responses are forgotten, so
     * the next choice reloads from the server. Card types keep their type and caches. The flag is
     * cleared so this happens once.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (shouldResetCheckbox) {
            uncheckAllCheckBoxes();

            if (paymentMethod != null && paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
                hideSelectionViews();
                addPaymentNewLayout.setVisibility(View.GONE);
                paymentMethod = null;
                bankAccountResp = null;
                creditCardResp = null;
                debitCardResp = null;
            }

            shouldResetCheckbox = false;
        }
    }

    /**
     * Builds a preview request from the beneficiary, the selected method, the send amount and a
     * fixed USD currency, marking it as from a request when the activity's out-side type is
     * PURCHASE_REQUEST. Does nothing while the transfer object or selectedSendingMethod is null,
     * so Next and Apply are silent then. The beneficiary summary must be set, since its id and
     * phone are read without a check.
     */
    private void sendPromoPreviewRequest(boolean isApply) {
        if (moneyTransferActivity.getMoneyTransferObject() != null
                && selectedSendingMethod != null) {
            MoneyTransferSendMoneyPreviewRequest request = new MoneyTransferSendMoneyPreviewRequest();
            MoneyTransferObject moneyTransferObject = moneyTransferActivity.getMoneyTransferObject();

            request.setBeneficiaryId(String.valueOf(moneyTransferObject.getMoneyTransferBeneficiarySummaryObject().getId()));
            request.setSendingMethodId(String.valueOf(selectedSendingMethod.getId()));
            request.setSendingMethodName(selectedSendingMethod.getSendingMethodName());
            request.setTransactionAmount(moneyTransferObject.getAmountSend());
            request.setTransactionCurrencyISOCode("USD");
            request.setAdditionalFieldInfo(new ArrayList<>());
            request.setDestPhone(moneyTransferObject.getMoneyTransferBeneficiarySummaryObject().getCellPhone());
            request.setFromRequest(moneyTransferActivity.getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST);

            // Apply sends the trimmed input and Next resends the stored code; either way an empty
            // value becomes an empty string. Example: typing " SAVE " and tapping Apply sends
            // "SAVE".
            if (isApply) {
                if (!TextUtils.isEmpty(bankAccountCheck.getEditText().getText().toString().trim()))
                    request.setPromoCode(bankAccountCheck.getEditText().getText().toString().trim());
                else
                    request.setPromoCode("");
            } else {
                if (!TextUtils.isEmpty(moneyTransferActivity.getMoneyTransferObject().getPromoCode()))
                    request.setPromoCode(moneyTransferActivity.getMoneyTransferObject().getPromoCode());
                else
                    request.setPromoCode("");
            }

            showLoadingDialogNotCancel();
            AppRequest request1 = SdkRegistry.getInstance().getChat().getSendMoneyPreview(SaveData.getInstance().getAccountId(), request);
            if (request1 != null) {
                mRequestHashMap.put(request1.id, request1);
            }

            // The sent code is stored before the reply comes back; a promo error in the reply
            // clears it again, and a later Next resends it.
            moneyTransferActivity.getMoneyTransferObject().setPromoCode(request.getPromoCode());
        }
    }

    public void setContact(ContactObject contact) {
        this.contact = contact;
    }

    /**
     * Radio-style selection: clears all three, then checks the given box; null leaves all three
     * cleared.
     */
    private void selectCheckBox(CheckBox checkBox) {
        uncheckAllCheckBoxes();
        if (checkBox != null) {
            checkBox.setChecked(true);
        }
    }

    /**
     * Refreshes the promo view first, then fills the chosen-method card. The title joins type and
     * number with asterisks removed, e.g. type Checking and number ****1234 give "Checking 1234".
     * Bank methods get the bank icon and bank name; other methods get card art from a URL keyed by
     * type, or a generic card icon on a bordered background when no URL exists. A null method
     * leaves only the promo refresh done.
     */
    private void showSelectedMethod(MoneyTransferSendingMethodDetailsObject selectedMethod) {
        refreshPromoCodeView();

        if (selectedMethod != null) {
            if (!TextUtils.isEmpty(selectedMethod.getSendingMethodType())
                    && !TextUtils.isEmpty(selectedMethod.getSendingMethodNumber())) {
                paymentTitleText.setText(selectedMethod.getSendingMethodType() + " "
                        + selectedMethod.getSendingMethodNumber().replace("*", ""));
            }

            if (MoneyTransferPaymentMethod.BANK_ACCOUNT.getPaymentMethodValue().equalsIgnoreCase(selectedMethod.getSendingMethodName())) {
                methodIconView.setImageResource(R.drawable.transfer_icon_bank_debit_vector);

                if (!TextUtils.isEmpty(selectedMethod.getBankName())) {
                    paymentContentText.setText(selectedMethod.getBankName());
                    paymentContentText.setVisibility(View.VISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(SaveData.getInstance().getCardUrl(selectedMethod.getSendingMethodType()))) {
                    int width = SaveData.getInstance().getDeviceWidth();
                    // Icon size scales with device width in integer math, multiplying before
                    // dividing: width 1080 gives 163 by 104, width 720 gives 108 by 69.
                    int realWidth = width * 163 / 1080;
                    int realHeight = width * 104 / 1080;


                    methodIconView.getLayoutParams().width = realWidth;
                    methodIconView.getLayoutParams().height = realHeight;

                    Utils.loadImage(
                            mBaseActivity,
                            true,
                            false,
                            false,
                            0,
                            0,
                            SaveData.getInstance().getCardUrl(selectedMethod.getSendingMethodType()),
                            realWidth, realHeight,
                            methodIconView,
                            R.drawable.transfer_icon_credit_vector,
                            ScalingUtils.ScaleType.FIT_CENTER
                    );
                    // The card art is shown without the bordered background; the fallback branch
                    // below puts that background back.
                    iconMethodLayout.setBackground(null);

                } else {
                    methodIconView.setImageResource(R.drawable.transfer_icon_credit_vector);
                    iconMethodLayout.setBackground(mBaseActivity.getResources().getDrawable(R.drawable.common_bg_white_boder_gray_coner_dra));
                }

                // The expiry placeholder is set but the line is hidden for cards; only the bank
                // branch makes this line visible, and only with a bank name.
                paymentContentText.setText(mBaseActivity.getResources().getString(R.string.money_transfer_exp_date_str) + " _ _ /_ _ _ _");
                paymentContentText.setVisibility(View.GONE);
            }

            // A shown method makes the card, summary and Next button visible and hides the add
            // row, then scrolls to the top.
            addPaymentNewLayout.setVisibility(View.GONE);
            showPaymentChosenLayout.setVisibility(View.VISIBLE);
            paymentSummaryLayout.setVisibility(View.VISIBLE);
            selectPaymentNextButton.setVisibility(View.VISIBLE);


            mainScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mainScrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    /**
     * Reads three optional keys; a null bundle changes nothing. An exception while reading is
     * printed and swallowed, keeping whatever keys were read before it.
     */
    public void readArguments(Bundle bundle) {
        if (bundle == null) return;

        try {
            if (bundle.containsKey("reset_checkbox")) {
                shouldResetCheckbox = bundle.getBoolean("reset_checkbox");
            }
            if (bundle.containsKey("sending_method_name")) {
                paymentMethod = MoneyTransferPaymentMethod.fromValue(bundle.getString("sending_method_name"));
            }
            if (bundle.containsKey("sending_method_id")) {
                selectedSendingMethodId = bundle.getInt("sending_method_id");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passing true dims the button to 60 percent opacity and makes it unclickable; false restores
     * full opacity and clicks.
     */
    private void setViewEnabled(VodiTextView button, boolean disable) {
        if (disable) {
            button.setClickable(false);
            button.setAlpha((float) 0.6);
        } else {
            button.setClickable(true);
            button.setAlpha((float) 1);
        }
    }

    /**
     * With isChecked false, hides the selection views and the add row. Otherwise switching to
     * another type drops the stored promo code, the given box becomes the only checked one and is
     * disabled so it cannot be unticked by tapping, and fee and total come from the local fee.
     * Example: amount 50 and debitFee 2.50 give fee 2.50 and total 52.50. A type with no fee
     * leaves both labels empty. changePayment then shows that type's saved methods.
     */
    private void updatePaymentMethod(boolean isChecked, MoneyTransferPaymentMethod paymentMethod, boolean changePayment) {
        if (isChecked) {
            String feeStr = "";
            String totalStr = "";

            if (this.paymentMethod != paymentMethod) {
                moneyTransferActivity.getMoneyTransferObject().setPromoCode("");
            }

            // Stored before the boxes change, so a listener fired by setChecked that reads
            // getPaymentMethod already sees the new type.
            this.paymentMethod = paymentMethod;
            BigDecimal bigDecimal = new BigDecimal(moneyTransferActivity.getMoneyTransferObject().getAmountSend());
            if (paymentMethod == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
                selectCheckBox(bankAccountCheckBox);
                if (!TextUtils.isEmpty(bankFee)) {
                    feeStr = bankFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str);
                    totalStr = new BigDecimal(bankFee).add(bigDecimal).toString() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str);
                }

                updateCheckBoxes(bankAccountCheckBox);
            } else if (paymentMethod == MoneyTransferPaymentMethod.CREDIT_CARD) {
                selectCheckBox(creditCardCheckBox);
                if (!TextUtils.isEmpty(creditFee)) {
                    feeStr = creditFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str);
                    totalStr = new BigDecimal(creditFee).add(bigDecimal).toString() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str);
                }
                updateCheckBoxes(creditCardCheckBox);
            } else if (paymentMethod == MoneyTransferPaymentMethod.DEBIT_CARD) {
                selectCheckBox(debitCardCheckBox);
                if (!TextUtils.isEmpty(debitFee)) {
                    feeStr = debitFee + " " + mBaseActivity.getResources().getString(R.string.common_usd_str);
                    totalStr = new BigDecimal(debitFee).add(bigDecimal).toString() + " " + mBaseActivity.getResources().getString(R.string.common_usd_str);
                }
                updateCheckBoxes(debitCardCheckBox);
            }

            feeText.setText(feeStr);
            totalText.setText(totalStr);

            if (changePayment) showPaymentMethod(this.paymentMethod);
        } else {
            hideSelectionViews();
            addPaymentNewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-enables all boxes, then disables only the chosen one, so the current type cannot be
     * unticked while the others can still be picked.
     */
    private void updateCheckBoxes(CheckBox checkBox) {
        bankAccountCheckBox.setEnabled(true);
        creditCardCheckBox.setEnabled(true);
        debitCardCheckBox.setEnabled(true);

        checkBox.setEnabled(false);
    }

    /**
     * Picks the cached response for the type. With a list whose first entry names this exact type
     * (case-sensitive, unlike updateServiceFees), one method is selected automatically; several
     * use the preselected id, else the entry already marked checked, else the picker dialog. A
     * first entry of another type hides everything; an empty list shows only the add row. A
     * missing cache or list triggers a fetch answered in onReceivedDataFromApi. The add-row label
     * and a scroll to the bottom follow in every case.
     */
    private void showPaymentMethod(MoneyTransferPaymentMethod method) {
        typeText.setText(method.getPaymentMethodValue());
        // This default only remains for a type other than the three handled below.
        MoneyTransferUniTellerSendingMethodsSummaryResp methodsSummaryResp = new MoneyTransferUniTellerSendingMethodsSummaryResp();
        if (method == MoneyTransferPaymentMethod.BANK_ACCOUNT) {
            methodsSummaryResp = bankAccountResp;
        } else if (method == MoneyTransferPaymentMethod.CREDIT_CARD) {
            methodsSummaryResp = creditCardResp;
        } else if (method == MoneyTransferPaymentMethod.DEBIT_CARD) {
            methodsSummaryResp = debitCardResp;
        }

        if (methodsSummaryResp != null && methodsSummaryResp.getSendingMethodSummary() != null) {
            if (methodsSummaryResp.getSendingMethodSummary().size() > 0) {

                // Guards against a cached list that belongs to another type.
                if (methodsSummaryResp.getSendingMethodSummary().get(0).getSendingMethodName().equals(method.getPaymentMethodValue())) {
                    //has sending method
                    showPaymentChosenLayout.setVisibility(View.VISIBLE);
                    addPaymentNewLayout.setVisibility(View.GONE);
                    if (methodsSummaryResp.getSendingMethodSummary().size() == 1) {
                        selectedSendingMethod = methodsSummaryResp.getSendingMethodSummary().get(0);
                        selectedSendingMethod.setCheckItem(true);
                        moneyTransferActivity.getMoneyTransferObject().setMoneyTransferUniTellerSendingMethodSummary(selectedSendingMethod);

                        FileUtils.writeObject(moneyTransferActivity, "money_transfer_cache_transaction.dat",
                                moneyTransferActivity.getMoneyTransferObject());

                        showSelectedMethod(selectedSendingMethod);

                        selectedSendingMethodId = 0;
                    } else {
                        MoneyTransferSendingMethodDetailsObject selectedSendingMethod = null;

                        if (selectedSendingMethodId > 0) {
                            for (int i = 0; i < methodsSummaryResp.getSendingMethodSummary().size(); i++) {
                                if (methodsSummaryResp.getSendingMethodSummary().get(i).getId() == selectedSendingMethodId) {
                                    selectedSendingMethod = methodsSummaryResp.getSendingMethodSummary().get(i);
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < methodsSummaryResp.getSendingMethodSummary().size(); i++) {
                                if (methodsSummaryResp.getSendingMethodSummary().get(i).isCheckItem()) {
                                    selectedSendingMethod = methodsSummaryResp.getSendingMethodSummary().get(i);
                                    break;
                                }
                            }
                        }

                        if (selectedSendingMethod != null) {
                            this.selectedSendingMethod = selectedSendingMethod;
                            moneyTransferActivity.getMoneyTransferObject().setMoneyTransferUniTellerSendingMethodSummary(selectedSendingMethod);

                            FileUtils.writeObject(moneyTransferActivity, "money_transfer_cache_transaction.dat",
                                    moneyTransferActivity.getMoneyTransferObject());

                            showSelectedMethod(selectedSendingMethod);
                        } else {
                            hideSelectionViews();
                            addPaymentNewLayout.setVisibility(View.GONE);

                            // The dialog opens only while the fragment is resumed; otherwise the
                            // selection views just stay hidden.
                            if (isResumed()) {
                                showSendingMethodDialog(method.getPaymentMethodValue(), methodsSummaryResp);
                            }
                        }
                        selectedSendingMethodId = 0;
                    }
                } else {
                    selectedSendingMethodId = 0;
                    hideSelectionViews();
                    addPaymentNewLayout.setVisibility(View.GONE);
                }
            } else {
                selectedSendingMethodId = 0;
                hideSelectionViews();
                addPaymentNewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                showLoadingDialogNotCancel();
                AppRequest request = SdkRegistry.getInstance().getChat().getSendingMethodList(SaveData.getInstance().getAccountId(),
                        method.getPaymentMethodValue(), "");
                // Clears the activity's reload flag so the next onResume does not request the same
                // list again.
                moneyTransferActivity.setReloadSelectPayment(false);
                mRequestHashMap.put(request.id, request);
            } else {
                Utils.showNoConnectionWarning(mBaseActivity);
            }
        }

        // The type's value, with a leading space, is formatted into the add-method string
        // resource.
        String addPaymentStr = String.format(getActivity().getResources().getString(R.string.common_add_string_str), " " + method.getPaymentMethodValue());
        addMethodText.setText(addPaymentStr);

        mainScrollView.post(new Runnable() {
            @Override
            public void run() {
                mainScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * The listener is built with the fragment, the response shown and the dialog itself;
     * responseData is passed through unchanged.
     */
    private void showSendingMethodDialog(String methodName, MoneyTransferUniTellerSendingMethodsSummaryResp responseData) {
        PaymentMethodDialog paymentMethodDialog = PaymentMethodDialog.newInstance(mBaseActivity, methodName, responseData);
        paymentMethodDialog.setListener(new SendingMethodListener(this, responseData, paymentMethodDialog));
        paymentMethodDialog.showFromActivity(mBaseActivity);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_select_payment_method_fragment_lay;
    }

    /**
     * The static accessors below give the listeners of this screen access to its fields and
     * private methods.
     */
    public static MoneyTransferActivity getMoneyTransferActivity(MoneyTransferSelectPaymentFragment fragment) { return fragment.moneyTransferActivity; }
    public static ScrollView getScrollView(MoneyTransferSelectPaymentFragment fragment) { return fragment.mainScrollView; }
    public static MoneyTransferPaymentMethod getPaymentMethod(MoneyTransferSelectPaymentFragment fragment) { return fragment.paymentMethod; }
    public static PaymentTypeObject getPaymentType(MoneyTransferSelectPaymentFragment fragment) { return fragment.paymentTypeObject; }
    public static MoneyTransferSendingMethodDetailsObject getSelectedSendingMethod(MoneyTransferSelectPaymentFragment fragment) { return fragment.selectedSendingMethod; }
    /**
     * Replaces the method sendPromoPreviewRequest will use, without saving it to the transfer
     * object or updating any view.
     */
    public static void assignSelectedMethod(MoneyTransferSelectPaymentFragment fragment, MoneyTransferSendingMethodDetailsObject method) { fragment.selectedSendingMethod = method; }
    public static CheckBox getBankAccountCheckBox(MoneyTransferSelectPaymentFragment fragment) { return fragment.bankAccountCheckBox; }
    public static CheckBox getCreditCardCheckBox(MoneyTransferSelectPaymentFragment fragment) { return fragment.creditCardCheckBox; }
    public static CheckBox getDebitCardCheckBox(MoneyTransferSelectPaymentFragment fragment) { return fragment.debitCardCheckBox; }
    public static LinearLayout getPaymentSummaryLayout(MoneyTransferSelectPaymentFragment fragment) { return fragment.paymentSummaryLayout; }
    public static VodiTextView getApplyPromoButton(MoneyTransferSelectPaymentFragment fragment) { return fragment.applyPromoButton; }
    /**
     * A request whose id is put here passes the referID check in onReceivedDataFromApi; ids
     * missing from it are ignored.
     */
    public static HashMap getRequestHashMap(MoneyTransferSelectPaymentFragment fragment) { return fragment.mRequestHashMap; }
    public static void invokeResetPaymentAmounts(MoneyTransferSelectPaymentFragment fragment) { fragment.resetPaymentAmounts(); }
    public static void invokeProceedPayment(MoneyTransferSelectPaymentFragment fragment) { fragment.proceedPaymentMethod(); }
    public static void invokeShowSelectedMethod(MoneyTransferSelectPaymentFragment fragment, MoneyTransferSendingMethodDetailsObject method) { fragment.showSelectedMethod(method); }
    public static void invokeSetViewEnabled(MoneyTransferSelectPaymentFragment fragment, VodiTextView button, boolean disable) { fragment.setViewEnabled(button, disable); }
    /**
     * Runs updatePaymentMethod with the same three arguments for callers outside the fragment.
     */
    public static void invokeUpdatePaymentMethod(MoneyTransferSelectPaymentFragment fragment, boolean isChecked, MoneyTransferPaymentMethod method, boolean changePayment) {
        fragment.updatePaymentMethod(isChecked, method, changePayment);
    }
}
