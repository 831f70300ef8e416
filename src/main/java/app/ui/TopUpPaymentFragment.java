/*
 * Collects payment details for a top-up and hands the filled OrderInputPayment to the hosting
 * activity through PaymentListener. onCreate reads the order, picks the payment bean for the
 * Single or Double method and sets the schedule. initView and onLayoutReady then adapt the labels,
 * toggles and country field. onSaveRequested validates, then either attaches the built card and
 * dispatches at once, or sends an add-card or add-bank request whose id goes into mRequestHashMap.
 * onReceivedDataFromApi accepts only responses for those ids and dispatches on success. Event bus
 * registration in onCreate is undone in onDestroy.
 */
package app.ui;

import app.notify.EventBus;
import app.ui.callback.PaymentListener;
import app.ui.dialog.CustomAlertDialog;
import app.api.SdkRegistry;
import app.util.CountryLookup;
import app.util.PhoneNumberFormatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.CreditCardObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.TopUpSchedule;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

import java.util.List;

public class TopUpPaymentFragment extends AbstractAddCardFragment implements EventBus.EventListener {

    /**
     * Picks which bean of the order's amount list supplies the payment fields: Single uses index
     * 0, Double uses index 1.
     */
    public NumberPaymentMethod numberPaymentMethod;

    /**
     * Read from the arguments in onCreate, and NONE when the key is absent; it decides both the
     * button label and which callback dispatchPaymentResult uses.
     */
    public TopUpSchedule topUpSchedule;

    /**
     * Parcelled in through the arguments; onSaveRequested and the API responses fill in its card
     * and payment setting before dispatch.
     */
    public OrderInputPayment orderInputPayment;

    public PaymentListener paymentCallback;

    /**
     * Derived in onCreate from the chosen bean's group code; when null, initView skips all of its
     * configuration.
     */
    public PaymentGroupType paymentGroupType;

    /**
     * Needs paymentCallback set by onAttach. NONE re-enables the submit button and places the
     * order with 0 and false. EDIT, SETUP_NEW and SETUP_FROM_HISTORY instead dismiss the
     * non-cancelable dialog and change the schedule's payment method.
     */
    private void dispatchPaymentResult() {
        switch (topUpSchedule) {
            case NONE:
                mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                paymentCallback.onMakeOrder(orderInputPayment, numberPaymentMethod, paymentGroupType, 0, false);
                break;
            case EDIT:
            case SETUP_NEW:
                dismissLoadingDialogNotCancel();
                paymentCallback.onChangePaymentMethodSchedule(orderInputPayment, numberPaymentMethod, paymentGroupType);
                break;
            case SETUP_FROM_HISTORY:
                dismissLoadingDialogNotCancel();
                paymentCallback.onChangePaymentMethodSchedule(orderInputPayment, numberPaymentMethod, paymentGroupType);
                break;
        }
    }

    /**
     * For cash payments, prefills the country field from the user's saved country code and phone
     * number.
     */
    @Override
    public void onLayoutReady() {
        if (paymentGroupType == PaymentGroupType.CASH) {
            CustomEditTextV2 countryEditText = null;
            // Starts as an empty object, not null, so the checks below can run even when no
            // matching field exists.
            PaymentFieldObject countryPaymentObjects = new PaymentFieldObject();
            int count = fieldContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View c = fieldContainer.getChildAt(i);
                if (c instanceof CustomEditTextV2) {
                    // Each editor is matched to its PaymentFieldObject by a shared tag; getTag is
                    // called on every CustomEditTextV2 in the container, so each one must carry a
                    // tag.
                    if (((CustomEditTextV2) c).getTag().equals("Path-Address-CountryCode")) {
                        countryEditText = (CustomEditTextV2) c;
                        for (PaymentFieldObject paymentObject : paymentFields) {
                            if (paymentObject.getField().equals("Path-Address-CountryCode")) {
                                countryPaymentObjects = paymentObject;
                                break;
                            }
                        }
                    }
                }
            }

            // The lookup gets the saved country code plus the calling code prefixed with a plus
            // sign, e.g. "+65" when the extractor returns "65".
            CountryObject countryCode = CountryLookup.getCountryByResolvedCode(SaveData.getInstance().getCountryCode(), "+" + PhoneNumberFormatter.getInstance().extractCountryCallingCode(SaveData.getInstance().getPhoneNumber()));
            if (countryEditText != null && countryPaymentObjects.getValueObjects() != null && countryPaymentObjects.getValueObjects().size() > 0) {
                // A single option is fixed: the picker click is removed, and the option is filled
                // in only if it equals either code name of the user's country.
                if (countryPaymentObjects.getValueObjects().size() == 1) {
                    countryEditText.getEditText().setOnClickListener(null);
                    if (countryPaymentObjects.getValueObjects().get(0).getValue().equals(countryCode.getCountryCodeName())
                            || countryPaymentObjects.getValueObjects().get(0).getValue().equals(countryCode.getCountryCodeNameV3())) {
                        // The tag keeps the option's value and the text shows its key.
                        countryEditText.getEditText().setTag(countryPaymentObjects.getValueObjects().get(0).getValue());
                        countryEditText.getEditText().setText(countryPaymentObjects.getValueObjects().get(0).getKey());
                    }
                } else {
                    // With several options, the picker stays wired to this fragment's click
                    // handler and the loop preselects the option that matches the user's country;
                    // if more than one matches, the last one wins.
                    countryEditText.getEditText().setOnClickListener(this);
                    for (ValueObject valueObject : countryPaymentObjects.getValueObjects()) {
                        if (valueObject.getValue().equals(countryCode.getCountryCodeName()) || valueObject.getValue().equals(countryCode.getCountryCodeNameV3())) {
                            countryEditText.getEditText().setTag(valueObject.getValue());
                            countryEditText.getEditText().setText(valueObject.getKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * This callback and goBack both do nothing once onDetach has cleared paymentCallback.
     */
    @Override
    public void onSubmitted() {
        if (paymentCallback != null) {
            paymentCallback.onGoHomeInPayment();
        }
    }

    @Override
    public void goBack() {
        if (paymentCallback != null) {
            paymentCallback.onLeftButtonInPayment();
        }
    }

    /**
     * This fragment sets up no header of its own.
     */
    @Override
    public void setupHeader() {
    }

    @Override
    public void onSave(boolean checked) {

    }

    /**
     * Submit handler. Failed validation only shows lastInvalidValue. With no network the
     * button is re-enabled so the user can retry.
     */
    @Override
    public void onSaveRequested() {
        // The network check comes only after validation passes, so invalid input shows its message
        // even when offline.
        if (validateRequiredFields()) {
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                return;
            }
            CreditCardObject card;
            switch (paymentGroupType) {
                case CREDIT:
                    // saveCardEnabled comes from the bean's addable flag in onCreate; a new card
                    // is saved only when both it and saveCardOn are true.
                    if (saveCardOn && saveCardEnabled) { // Add new card
                        // Disabled here so a second tap cannot submit again; dispatchPaymentResult
                        // with NONE, or an error response, turns it back on.
                        mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(false);
                        switch (topUpSchedule) {
                            case NONE:
                                // NONE keeps the card local: it is attached to the order together
                                // with a payment setting holding the default flag, the save flag
                                // and the CVV, then dispatched without any request.
                                card = buildCreditCard(true);
                                card.setPaymentTypeName(cardTypeCode);
                                card.setPaymentTypeValue(cardTypeIndex);
                                orderInputPayment.setCardObjects(card);
                                PaymentSettingObject paymentSettingObject = new PaymentSettingObject();
                                paymentSettingObject.setIsDefault(saveMainChecked);
                                paymentSettingObject.setAddCard(saveCardOn);
                                paymentSettingObject.setCvvCode(cvvValue);
                                paymentSettingObject.setPaymentTypeName(card.getPaymentTypeName());
                                paymentSettingObject.setDisplayInfo(card.getDisplayNum());
                                orderInputPayment.setPaymentSettingObjects(paymentSettingObject);
                                dispatchPaymentResult();

                                // The same setting also goes to a TopUpActivity host, after
                                // dispatch; any other host does not receive it.
                                if (getActivity() != null && getActivity() instanceof TopUpActivity) {
                                    ((TopUpActivity) getActivity()).setPaymentSettingObjectTemp(paymentSettingObject);
                                }
                                break;
                            case EDIT:
                            case SETUP_FROM_HISTORY:
                                // The edit and history flows first register the card on the
                                // server; the order is dispatched only when onReceivedDataFromApi
                                // sees a success for this request.
                                try {
                                    showLoadingDialogNotCancel();
                                    AppRequest request = SdkRegistry.getInstance().getChat().buildAddCreditCardRequest(
                                            SaveData.getInstance().getAccountId(),
                                            cardTypeIndex,
                                            buildCreditCard(false),
                                            saveMainChecked,
                                            "PAYMENT_API_KEY_PLACEHOLDER"
                                    );
                                    // onReceivedDataFromApi ignores any response whose id is not
                                    // in mRequestHashMap, so this entry is what lets the reply
                                    // through.
                                    if (request != null) {
                                        mRequestHashMap.put(request.id, request);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            case SETUP_NEW:
                                // For credit cards, SETUP_NEW takes the same server path as EDIT
                                // and SETUP_FROM_HISTORY.
                                try {
                                    showLoadingDialogNotCancel();
                                    AppRequest request = SdkRegistry.getInstance().getChat().buildAddCreditCardRequest(
                                            SaveData.getInstance().getAccountId(),
                                            cardTypeIndex,
                                            buildCreditCard(false),
                                            saveMainChecked,
                                            "PAYMENT_API_KEY_PLACEHOLDER"
                                    );
                                    if (request != null) {
                                        mRequestHashMap.put(request.id, request);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                        }
                    } else {
                        // Without saving, the card is attached with its type code and index and
                        // dispatched at once, with no payment setting.
                        card = buildCreditCard(false);
                        card.setPaymentTypeName(cardTypeCode);
                        card.setPaymentTypeValue(cardTypeIndex);
                        orderInputPayment.setCardObjects(card);
                        dispatchPaymentResult();
                    }
                    break;
                case BANK:
                    if (saveCardOn && saveCardEnabled) { // Add new card
                        mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(false);
                        switch (topUpSchedule) {
                            case NONE:
                                // Same local path as for credit cards, except that the payment
                                // setting carries no CVV.
                                card = buildCreditCard(true);
                                card.setPaymentTypeName(cardTypeCode);
                                card.setPaymentTypeValue(cardTypeIndex);
                                orderInputPayment.setCardObjects(card);
                                PaymentSettingObject paymentSettingObject = new PaymentSettingObject();
                                paymentSettingObject.setIsDefault(saveMainChecked);
                                paymentSettingObject.setAddCard(saveCardOn);
                                paymentSettingObject.setPaymentTypeName(card.getPaymentTypeName());
                                paymentSettingObject.setDisplayInfo(card.getDisplayNum());
                                orderInputPayment.setPaymentSettingObjects(paymentSettingObject);
                                dispatchPaymentResult();

                                if (getActivity() != null && getActivity() instanceof TopUpActivity) {
                                    ((TopUpActivity) getActivity()).setPaymentSettingObjectTemp(paymentSettingObject);
                                }
                                break;
                            case EDIT:
                            case SETUP_FROM_HISTORY:
                                try {
                                    showLoadingDialogNotCancel();
                                    // Bank accounts use their own request builder, which takes one
                                    // argument fewer than the card request.
                                    AppRequest request = SdkRegistry.getInstance().getChat().buildAddBankAccountRequest(
                                            SaveData.getInstance().getAccountId(),
                                            cardTypeIndex,
                                            buildCreditCard(false),
                                            saveMainChecked
                                    );
                                    if (request != null) {
                                        mRequestHashMap.put(request.id, request);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                break;
                            // Unlike credit cards, a new bank schedule builds the account locally
                            // as NONE does and dispatches, and dispatch then takes the
                            // schedule-change callback.
                            case SETUP_NEW:
                                card = buildCreditCard(true);
                                card.setPaymentTypeName(cardTypeCode);
                                card.setPaymentTypeValue(cardTypeIndex);
                                orderInputPayment.setCardObjects(card);
                                PaymentSettingObject settingObject = new PaymentSettingObject();
                                settingObject.setIsDefault(saveMainChecked);
                                settingObject.setAddCard(saveCardOn);
                                settingObject.setPaymentTypeName(card.getPaymentTypeName());
                                settingObject.setDisplayInfo(card.getDisplayNum());
                                orderInputPayment.setPaymentSettingObjects(settingObject);
                                dispatchPaymentResult();

                                if (getActivity() != null && getActivity() instanceof TopUpActivity) {
                                    ((TopUpActivity) getActivity()).setPaymentSettingObjectTemp(settingObject);
                                }
                                break;
                        }
                    } else {
                        // Without saving, only the built account is attached; its type name and
                        // index are not set on this path.
                        orderInputPayment.setCardObjects(buildCreditCard(false));
                        dispatchPaymentResult();
                    }
                    break;
                case CASH:
                    // Cash always disables the button and dispatches at once; with NONE, dispatch
                    // turns the button back on.
                    mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(false);
                    orderInputPayment.setCardObjects(buildCreditCard(false));
                    dispatchPaymentResult();
                    break;
            }

        } else {
            CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title), lastInvalidValue);
            customAlertDialog.showFromActivity(mBaseActivity);
        }
    }

    /**
     * Adapts the form after the base view is built. The default-card row is hidden for every
     * group, and the save-card row is shown only for credit. Cash also hides the billing block
     * when it exists. The schedule switch below then sets the button label.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void initView(View view) {
        super.initView(view);
        if (paymentGroupType != null) {
            switch (paymentGroupType) {
                case CREDIT:
                    cardTypeNameText.setText(getResources().getString(R.string.common_add_credit_card_name_type_str));
                    saveMainLayout.setVisibility(View.GONE);
                    saveCardLayout.setVisibility(View.VISIBLE);
                    break;
                case BANK:
                    cardTypeNameText.setText(getResources().getString(R.string.common_add_bank_type_str));
                    saveMainLayout.setVisibility(View.GONE);
                    saveCardLayout.setVisibility(View.GONE);
                    break;
                case CASH:
                    cardTypeNameText.setText(getResources().getString(R.string.common_add_cash_type_str));
                    saveMainLayout.setVisibility(View.GONE);
                    saveCardLayout.setVisibility(View.GONE);
                    if (billingInfoField != null) {
                        billingInfoField.setVisibility(View.GONE);
                    }
                    break;
            }
            // EDIT and SETUP_FROM_HISTORY relabel the button as an update and lock the save-card
            // row; NONE and SETUP_NEW keep that row active.
            switch (topUpSchedule) {
                case NONE:
                    submitButton.setText(getString(R.string.topup_confirmation_submit_payment_str));
                    saveCardLayout.setEnabled(true);
                    saveCardLayout.setClickable(true);
                    break;
                case EDIT:
                case SETUP_FROM_HISTORY:
                    submitButton.setText(getResources().getString(R.string.topup_select_amount_update_str));
                    saveCardLayout.setEnabled(false);
                    saveCardLayout.setClickable(false);
                    break;
                case SETUP_NEW:
                    submitButton.setText(getString(R.string.topup_confirmation_submit_payment_str));
                    saveCardLayout.setEnabled(true);
                    saveCardLayout.setClickable(true);
                    break;
            }
        }
    }

    /**
     * If the host does not implement PaymentListener, the cast fails, the trace is printed and
     * paymentCallback stays null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.paymentCallback = (PaymentListener) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the arguments are read; onDestroy unregisters the same two events.
        EventBus.getInstance().register(this, EventBus.EVENT_ADD_CARD);
        EventBus.getInstance().register(this, EventBus.EVENT_PAYMENT_UPDATE);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // The order must be present whenever a payment method is given, because the Single
                // and Double branches read its amount list.
                if (bundle.containsKey("ORDER_INPUT_OBJECT")) {
                    orderInputPayment = (OrderInputPayment) bundle.getParcelable("ORDER_INPUT_OBJECT");
                }
                if (bundle.containsKey("START_PAYMENT_METHOD")) {
                    ProductDetailPaymentAmountBean bean = new ProductDetailPaymentAmountBean();
                    numberPaymentMethod = (NumberPaymentMethod) getArguments().getSerializable("START_PAYMENT_METHOD");
                    // Example: Double with a two-element list uses the second bean. A shorter list
                    // or a null entry leaves the new empty bean, and its values then fill the
                    // fields below.
                    switch (numberPaymentMethod) {
                        case Single:
                            if (orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 0 && orderInputPayment.getAmountPaymentBean().get(0) != null) {
                                bean = orderInputPayment.getAmountPaymentBean().get(0);
                            }
                            break;
                        case Double:
                            if (orderInputPayment.getAmountPaymentBean() != null && orderInputPayment.getAmountPaymentBean().size() > 1 && orderInputPayment.getAmountPaymentBean().get(1) != null) {
                                bean = orderInputPayment.getAmountPaymentBean().get(1);
                            }
                            break;
                    }
                    // These inherited fields drive the form built by the base class and the card
                    // built in onSaveRequested.
                    paymentFields = bean.getPaymentFields();
                    cardImageUrl = bean.getPaymentUrl();
                    cardTypeCode = bean.getPaymentTypeName();
                    cardTypeIndex = bean.getPaymentValue();
                    saveCardEnabled = bean.isAddable();
                    paymentGroupType = PaymentGroupType.fromTypeCode(bean.getPaymentGroupType());
                }
                if (bundle.containsKey("TOPUP_SCHEDULE")) {
                    topUpSchedule = (TopUpSchedule) bundle.getSerializable("TOPUP_SCHEDULE");
                } else {
                    topUpSchedule = TopUpSchedule.NONE;
                }
            }
        } catch (Exception ex) {
            // Any exception while reading the arguments is only logged, and fields set before it
            // keep their values.
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_ADD_CARD);
        EventBus.getInstance().unregister(this, EventBus.EVENT_PAYMENT_UPDATE);
    }

    @Override
    public void submitCard() {

    }

    @Override
    public void onDetach() {
        // Clears the host reference taken in onAttach, so the null-checked callers then do
        // nothing.
        super.onDetach();
        this.paymentCallback = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both kinds of loading dialog are closed so that neither stays shown over a paused
        // screen.
        dismissLoadingDialog();
        dismissLoadingDialogNotCancel();
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle data, int requestId) {
        // Only replies to requests this fragment stored are handled; the id is removed first, so a
        // second delivery for the same id is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (eventId == EventBus.EVENT_ADD_CARD) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        // The result list holds a ResponseResult first and, optionally, the saved
                        // PaymentSettingObject second.
                        List<Parcelable> parcelable = data.getParcelableArrayList("dataapiresult");
                        if (parcelable != null && parcelable.size() > 0 && parcelable.get(0) instanceof ResponseResult) {
                            ResponseResult responseResult = (ResponseResult) parcelable.get(0);
                            if (responseResult.getStatus() == ResponseCodeType.SUCCESS) {
                                dismissLoadingDialog();
                                if (parcelable.size() > 1 && parcelable.get(1) != null && parcelable.get(1) instanceof PaymentSettingObject) {
                                    PaymentSettingObject paymentSettingObject = (PaymentSettingObject) parcelable.get(1);
                                    // The CVV entered in the form is copied onto the returned
                                    // setting before that setting replaces the order's.
                                    paymentSettingObject.setCvvCode(cvvValue);
                                    orderInputPayment.setPaymentSettingObjects(paymentSettingObject);
                                }
                                // Dispatch runs even without a returned setting, and the order
                                // then keeps whatever setting it already had.
                                dispatchPaymentResult();
                            } else {
                                // A rejected request closes the dialog, re-enables the button and
                                // shows the server's messages.
                                dismissLoadingDialogNotCancel();
                                mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                                CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), responseResult.getMessages());
                                customAlertDialog.showFromActivity(mBaseActivity);
                            }
                        } else {
                            // A missing or malformed result shows the generic add-card error.
                            dismissLoadingDialogNotCancel();
                            mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                            CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.error_add_new_card));
                            customAlertDialog.showFromActivity(mBaseActivity);
                        }
                    } else if (data.containsKey("key_message_error")) {
                        // An error message from the request layer is shown only when it is
                        // non-empty; the button is re-enabled either way.
                        dismissLoadingDialogNotCancel();
                        mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                        String message = data.getString("key_message_error");
                        if (!TextUtils.isEmpty(message)) {
                            showAlertError(message);
                        }
                    } else {
                        dismissLoadingDialogNotCancel();
                        mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                        CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.error_add_new_card));
                        customAlertDialog.showFromActivity(mBaseActivity);
                    }
                }
            } else if (eventId == EventBus.EVENT_PAYMENT_UPDATE) {
                if (data != null) {
                    if (data.containsKey("dataapiresult")) {
                        List<Parcelable> parcelable = data.getParcelableArrayList("dataapiresult");
                        // On this path the non-cancelable dialog is closed before the result is
                        // inspected.
                        dismissLoadingDialogNotCancel();
                        if (parcelable != null && parcelable.size() > 0 && parcelable.get(0) instanceof ResponseResult) {
                            ResponseResult responseResult = (ResponseResult) parcelable.get(0);
                            if (responseResult.getStatus() == ResponseCodeType.SUCCESS) {
                                dismissLoadingDialog();
                                if (parcelable.size() > 1 && parcelable.get(1) != null && parcelable.get(1) instanceof PaymentSettingObject) {
                                    PaymentSettingObject paymentSettingObject = (PaymentSettingObject) parcelable.get(1);
                                    // Unlike the add-card path, no CVV is copied onto this
                                    // setting.
                                    orderInputPayment.setPaymentSettingObjects(paymentSettingObject);
                                }
                                dispatchPaymentResult();
                            } else {
                                mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                                CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), responseResult.getMessages());
                                customAlertDialog.showFromActivity(mBaseActivity);
                            }
                        } else {
                            mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                            CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.error_add_new_card));
                            customAlertDialog.showFromActivity(mBaseActivity);
                        }
                    } else if (data.containsKey("key_message_error")) {
                        dismissLoadingDialogNotCancel();
                        String message = data.getString("key_message_error");
                        if (!TextUtils.isEmpty(message)) {
                            showAlertError(message);
                        }
                    } else {
                        dismissLoadingDialogNotCancel();
                        mLayoutView.findViewById(R.id.common_add_card_button_id).setEnabled(true);
                        CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.error_add_new_card));
                        customAlertDialog.showFromActivity(mBaseActivity);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Built like the error dialogs, but titled with the generic alert string.
     */
    public void showAlertMessage(String errorMSg) {
        CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_alert_str), errorMSg);
        customAlertDialog.showFromActivity(mBaseActivity);
    }
}
