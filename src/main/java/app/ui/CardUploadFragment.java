/*
 * Edit screen for a saved payment card, built on the add-card form of its superclass. onCreate
 * reads a PaymentSettingObject from the arguments and seeds the inherited card fields. onResume
 * then calls setFieldsEditable, which walks fieldContainer in step with paymentFields either to
 * show the saved values with the card number locked, or to clear the form for new input.
 * submitCard only shows a confirmation dialog, while onSave sends an updateCreditCard request
 * whose id is kept in mRequestHashMap. When the matching EventBus result arrives, a success copies
 * the form back into the field objects and redisplays them, and a failure shows an alert.
 */
package app.ui;

import app.notify.EventBus;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.api.SdkRegistry;
import app.util.CountryLookup;
import app.util.FragmentUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.CreditCardObject;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CreditCardEditText;
import com.valretia.zippie.views.CustomEditTextV2;

import io.miltec.vodi.R;

import java.util.List;

/**
 * Listens on EventBus.EVENT_API from onCreate until onDestroy, and handles a result only when its
 * id is one this fragment put into mRequestHashMap.
 */
public class CardUploadFragment extends AbstractAddCardFragment implements EventBus.EventListener {
    /**
     * Cleared by ScrollTopRunnable once the form has scrolled back to the top.
     */
    public boolean scrollPending;
    /**
     * The card being edited, set from the arguments in onCreate. onSave, saveFieldValues and the
     * locked card-number display all dereference it, so those paths need it non-null.
     */
    public PaymentSettingObject paymentSetting;

    /**
     * True after a card is loaded from the arguments, and onResume passes it to setFieldsEditable.
     * A successful save sets it false, after which setFieldsEditable does nothing on resume.
     */
    public boolean editMode;
    /**
     * Decides in setFieldsEditable whether the view just before the security field is visible or
     * gone.
     */
    public boolean showCvv;
    /**
     * Remembers which onSave branch sent the pending request, so the response handler passes the
     * same choice to saveFieldValues.
     */
    public boolean setAsDefault;

    /**
     * Stores the flag and returns the value passed in, so a caller can assign and test it in one
     * expression. It does not redraw any field.
     */
    public static boolean setShowCvv(CardUploadFragment fragment, boolean showCvv) {
        fragment.showCvv = showCvv;
        return showCvv;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void initView(View view) {
        // Runs the superclass setup first and then adapts the shared form for editing. The submit
        // button shows the edit text, the card type name and save layouts are hidden, and only the
        // main checkbox row stays visible.
        super.initView(view);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(getString(R.string.topmenu_sliding_edit_card_submit_str));
        cardTypeNameLayout.setVisibility(View.GONE);
        saveCardLocked = true;
        saveMainLayout.setVisibility(View.GONE);
        saveCardLayout.setVisibility(View.GONE);
        cardSaveMainResultText.setVisibility(View.GONE);
        saveMainCheckLayout.setVisibility(View.VISIBLE);
        // CVV validation is switched on but skipped until setFieldsEditable has filled up to the
        // last child, which is where skipValidation is cleared.
        useCvvValidation = true;
        skipValidation = true;
    }

    /**
     * Copies what is on screen back into paymentFields after a successful update. Each
     * CustomEditTextV2 is matched to a field object when its view tag equals the field name. A tag
     * on the inner EditText holds the stored value and wins over the visible text. With
     * setAsDefault, the card number is cut to its last four digits and also stored as display
     * info. Without it, the card number and CVV objects keep their previous values.
     */
    private void saveFieldValues(boolean setAsDefault) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }

        // The default flag follows the main checkbox, not the setAsDefault argument.
        if (saveMainChecked) {
            paymentSetting.setIsDefault(true);
        } else {
            paymentSetting.setIsDefault(false);
        }

        if (setAsDefault) {
            for (int i = 0, size = fieldContainer.getChildCount(); i < size; i++) {
                View view = fieldContainer.getChildAt(i);

                if (view instanceof CustomEditTextV2) {
                    CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) view;

                    for (PaymentFieldObject object : paymentFields) {
                        String tagValue = customEditTextV2.getTag().toString();
                        if (!TextUtils.isEmpty(tagValue) && tagValue.equals(object.getField())) {
                            // As setFieldsEditable does for lists and countries, the inner tag
                            // carries the stored code while the text only shows its label.
                            if (customEditTextV2.getEditText().getTag() != null) {
                                object.setSelectValue(customEditTextV2.getEditText().getTag().toString());
                            } else {
                                if (object.getField().equals("Path-Card-Num")) {
                                    // Spaces are removed before cutting, so "4111 1111 1111 1234"
                                    // becomes "4111111111111234" and then "1234". The number needs
                                    // at least four characters for the substring.
                                    String rawCardNumber = customEditTextV2.getEditText().getText().toString().trim().replace(" ", "");
                                    String lastFourChars = rawCardNumber.substring(rawCardNumber.length() - 4);
                                    paymentSetting.setDisplayInfo(lastFourChars);
                                    object.setSelectValue(lastFourChars);
                                } else {
                                    object.setSelectValue(customEditTextV2.getEditText().getText().toString());
                                }

                            }
                        }
                    }
                } else if (view instanceof LinearLayout) {
                    // Rows held in a LinearLayout, such as expiry month and year, copy only values
                    // kept in an inner tag. Typed text in those rows is ignored.
                    LinearLayout linearLayout = (LinearLayout) view;
                    for (int indexInside = 0, sizeInside = linearLayout.getChildCount(); indexInside < sizeInside; indexInside++) {
                        View insideView = linearLayout.getChildAt(indexInside);

                        if (insideView instanceof CustomEditTextV2) {
                            CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) insideView;
                            for (PaymentFieldObject object : paymentFields) {
                                String tagValue = customEditTextV2.getTag().toString();
                                if (!TextUtils.isEmpty(tagValue) && tagValue.equals(object.getField())) {
                                    if (customEditTextV2.getEditText().getTag() != null) {
                                        object.setSelectValue(customEditTextV2.getEditText().getTag().toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0, size = fieldContainer.getChildCount(); i < size; i++) {
                View view = fieldContainer.getChildAt(i);
                if (view instanceof CustomEditTextV2) {
                    CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) view;
                    for (PaymentFieldObject object : paymentFields) {
                        String tagValue = customEditTextV2.getTag().toString();
                        if (!TextUtils.isEmpty(tagValue) && tagValue.equals(object.getField())) {
                            if (customEditTextV2.getEditText().getTag() != null) {
                                object.setSelectValue(customEditTextV2.getEditText().getTag().toString());
                            } else {
                                // Card number and CVV without a tag are skipped here, so their
                                // field objects keep what they held before the save.
                                if (object.getField().equals("Path-Card-Cvv") || object.getField().equals("Path-Card-Num")) {
                                } else {
                                    object.setSelectValue(customEditTextV2.getEditText().getText().toString());
                                }

                            }
                        }
                    }
                } else if (view instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) view;
                    for (int indexInside = 0, sizeInside = linearLayout.getChildCount(); indexInside < sizeInside; indexInside++) {
                        View insideView = linearLayout.getChildAt(indexInside);

                        if (insideView instanceof CustomEditTextV2) {
                            CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) insideView;
                            for (PaymentFieldObject object : paymentFields) {
                                String tagValue = customEditTextV2.getTag().toString();
                                if (!TextUtils.isEmpty(tagValue) && tagValue.equals(object.getField())) {
                                    if (customEditTextV2.getEditText().getTag() != null) {
                                        object.setSelectValue(customEditTextV2.getEditText().getTag().toString());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so API results can reach the fragment for
        // its whole lifetime.
        EventBus.getInstance().register(this, EventBus.EVENT_API);
        try {
            // If there are no arguments, the null access jumps to the catch and paymentSetting
            // stays null. Without the key, the fragment never enters edit mode.
            Bundle arg = getArguments();
            if (arg.containsKey("key_payment_setting_id")) {
                paymentSetting = arg.getParcelable("key_payment_setting_id");
                paymentFields = paymentSetting.getFieldObjects();
                cardTypeIndex = paymentSetting.getPaymentValue();
                // The default flag and the main checkbox start cleared, whatever the saved card
                // held. saveFieldValues later sets the flag from the checkbox.
                paymentSetting.setIsDefault(false);
                saveMainChecked = false;
                cardImageUrl = paymentSetting.getLogo();
                cardTypeCode = paymentSetting.getPaymentTypeName();
                editMode = true;
                cardNumberMasked = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setupHeader() {
        // Resets both save flags and does nothing else for this screen.
        saveCardLocked = false;
        saveMainChecked = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_API);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getActivity is null once the fragment is detached, so the keyboard is hidden only while
        // it is attached.
        if (getActivity() != null) {
            Utils.hideSoftKeyboard(getActivity());
        }
    }

    @Override
    public void submitCard() {
        // Nothing is sent from here; the card is only submitted after confirmation. The listener
        // receives both this fragment and the dialog.
        HtmlConfirmDialog dialog = HtmlConfirmDialog.newInstance(getResources().getString(R.string.common_confirmation_str),
                getResources().getString(R.string.verify_change_infor_credit_card_str),
                getResources().getString(R.string.common_ok_str));
        dialog.setListener(new ConfirmDialogClickListener(this, dialog));
        dialog.showFromActivity(mBaseActivity);
    }

    @Override
    public void goBack() {
        onLeftButtonTap();
    }

    @Override
    public void onSave(boolean setAsDefault) {
        // Without a network, a warning is shown and neither a request nor the loading dialog
        // starts.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }
        if (setAsDefault) {
            // Making the card default requires validateRequiredFields to pass. Otherwise the alert
            // shows lastInvalidValue as its message.
            if (validateRequiredFields()) {
                // In both branches, a card without a server id is never sent, and no message tells
                // the user.
                if (!TextUtils.isEmpty(paymentSetting.getId())) {
                    // Recorded before sending, so onReceivedDataFromApi replays the same choice
                    // through saveFieldValues.
                    this.setAsDefault = true;
                    CreditCardObject creditCardObject = buildCardForSave(true);
                    creditCardObject.setPaymentSettingId(paymentSetting.getId());
                    try {
                        showLoadingDialogNotCancel();
                        // The request is tracked by its id, and onReceivedDataFromApi ignores any
                        // result whose id is not in mRequestHashMap. saveMainChecked is passed
                        // along with the card.
                        AppRequest request = SdkRegistry.getInstance().getChat().updateCreditCard(SaveData.getInstance().getAccountId(), cardTypeIndex, creditCardObject, saveMainChecked, "YOUR_CIPHERING_ID");
                        if (request != null) {
                            mRequestHashMap.put(request.id, request);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                CustomAlertDialog.newInstance(getActivity().getString(R.string.common_error_title), lastInvalidValue).showFromActivity(mBaseActivity);
            }
        } else {
            // This branch runs no field validation before sending.
            if (!TextUtils.isEmpty(paymentSetting.getId())) {
                this.setAsDefault = false;
                CreditCardObject creditCardObject = buildCardForSave(false);
                creditCardObject.setPaymentSettingId(paymentSetting.getId());
                try {
                    showLoadingDialogNotCancel();
                    AppRequest request = SdkRegistry.getInstance().getChat().updateCreditCard(SaveData.getInstance().getAccountId(), cardTypeIndex, creditCardObject, saveMainChecked, "YOUR_CIPHERING_ID");
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSubmitted() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // isClearData is false, so resuming in edit mode refills the handled field types from
        // paymentFields and replaces unsaved typing in them.
        setFieldsEditable(editMode, false);
    }

    /**
     * To change editable
     *
     * @param fragment    the fragment whose fields are updated
     * @param editMode    separate mode edit or clear edittext
     * @param isClearData true if user want to clear data
     */
    public static void updateEditable(CardUploadFragment fragment, boolean editMode, boolean isClearData) {
        fragment.setFieldsEditable(editMode, isClearData);
    }

    /**
     * To set editable and non editable ccfields.
     *
     * @param editMode    Separate is masked data or not
     * @param isClearData True if user want to clear data else fill the old data.
     */
    private void setFieldsEditable(boolean editMode, boolean isClearData) {
        // Reads paymentFields at the same index as each fieldContainer child, so both must stay
        // aligned one to one. When editMode is false, nothing happens in either branch.
        if (editMode) {
            // Clear branch: every CustomEditTextV2 is enabled with its background shown. NUMBER
            // fields are emptied and focused, while SECURITY fields keep their content.
            if (isClearData) {
                for (int i = 0, size = fieldContainer.getChildCount(); i < size; i++) {
                    View view = fieldContainer.getChildAt(i);

                    if (view instanceof CustomEditTextV2) {

                        CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) view;
                        customEditTextV2.getBackgroundEditText().setVisibility(View.VISIBLE);
                        customEditTextV2.getEditText().setEnabled(true);

                        switch (paymentFields.get(i).getControlType()) {
                            case NUMBER: {
                                PaymentFieldObject field = paymentFields.get(i);
                                // A max length of zero or less sets no filter. The card number
                                // uses adjustMaxLength of the limit instead of the raw value.
                                if (field.getMaxLength() > 0) {
                                    if (field.getField().equals("Path-Card-Num")) {
                                        customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(adjustMaxLength(field.getMaxLength()))});
                                    } else {
                                        customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(field.getMaxLength())});
                                    }
                                }
                                if (customEditTextV2.getEditText() instanceof CreditCardEditText) {
                                    CreditCardEditText creditCardEditText = (CreditCardEditText) customEditTextV2.getEditText();
                                    creditCardEditText.setIsTextChanged(true);
                                    creditCardEditText.setText("");
                                    creditCardEditText.setEnabled(true);
                                    creditCardEditText.requestFocus();
                                } else {
                                    customEditTextV2.getEditText().setText("");
                                    customEditTextV2.getEditText().setEnabled(true);
                                    customEditTextV2.getEditText().requestFocus();
                                }
                                break;
                            }
                            case SECURITY:
                                // The view just before the security field is shown only when
                                // showCvv is set.
                                View hintDate = fieldContainer.getChildAt(i - 1);
                                if (!showCvv) {
                                    hintDate.setVisibility(View.GONE);
                                } else {
                                    hintDate.setVisibility(View.VISIBLE);
                                }
                                // Fetches the same child again and hides its background while
                                // leaving it enabled.
                                View linearLayout = fieldContainer.getChildAt(i);

                                if (linearLayout instanceof CustomEditTextV2) {
                                    CustomEditTextV2 customEditTextV22 = (CustomEditTextV2) linearLayout;
                                    customEditTextV22.getBackgroundEditText().setVisibility(View.INVISIBLE);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Queued once for each child visited, so the scroll runs after the field
                    // changes made in this pass.
                    cardScrollView.post(new ScrollTopRunnable(this));
                }
            } else {
                // Fill branch: shows the stored values from paymentFields, with the card number
                // disabled and shown as a label.
                for (int i = 0, size = fieldContainer.getChildCount(); i < size; i++) {
                    View view = fieldContainer.getChildAt(i);

                    if (view instanceof CustomEditTextV2) {
                        CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) view;
                        customEditTextV2.getBackgroundEditText().setVisibility(View.VISIBLE);
                        customEditTextV2.getEditText().setEnabled(true);

                        switch (paymentFields.get(i).getControlType()) {
                            case NUMBER:
                                customEditTextV2.getBackgroundEditText().setVisibility(View.INVISIBLE);
                                customEditTextV2.getEditText().setEnabled(false);
                                customEditTextV2.getEditText().clearFocus();
                                // Only MasterCard and American Express are replaced with localized
                                // names; other types show their raw type code.
                                String paymentName = paymentSetting.getPaymentTypeName();
                                if (paymentName.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                                    paymentName = getActivity().getResources().getString(R.string.card_type_master_str);
                                } else if (paymentName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                                    paymentName = getActivity().getResources().getString(R.string.card_type_amex_str);
                                }
                                // With displayInfo "****1234", the stars are dropped and the text
                                // becomes the name, a space and "1234". The length filter then
                                // matches that text exactly, so it cannot be extended.
                                String cardNumber = paymentName + " " + paymentSetting.getDisplayInfo().replace("*", "");
                                if (!TextUtils.isEmpty(cardNumber)) {
                                    customEditTextV2.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardNumber.length())});
                                    customEditTextV2.getEditText().setText(cardNumber);
                                }
                                break;
                            case SECURITY:
                                View hintDate = fieldContainer.getChildAt(i - 1);
                                if (!showCvv) {
                                    hintDate.setVisibility(View.GONE);
                                } else {
                                    hintDate.setVisibility(View.VISIBLE);
                                }
                                View linearLayout = fieldContainer.getChildAt(i);

                                if (linearLayout instanceof CustomEditTextV2) {
                                    CustomEditTextV2 customEditTextV22 = (CustomEditTextV2) linearLayout;
                                    customEditTextV22.getBackgroundEditText().setVisibility(View.INVISIBLE);
                                }
                                break;
                            case TEXT:
                                // The country field stores the code in the tag and shows the
                                // country name. The code must be present in CountryLookup's map
                                // for the name lookup to succeed.
                                if (paymentFields.get(i).getField().equals("Path-Address-CountryCode")) {
                                    customEditTextV2.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                    CountryObject countryObject = CountryLookup.getCountryMap().get(paymentFields.get(i).getSelectValue());
                                    customEditTextV2.getEditText().setText(countryObject.getCountryName());
                                } else {
                                    customEditTextV2.getEditText().setText(paymentFields.get(i).getSelectValue());
                                }
                                break;
                            case LIST:
                            case CHECKBOX:
                            case RADIO:
                                // Shows the key of the ValueObject whose value equals the stored
                                // selection. If none matches, the text and tag are left as they
                                // were.
                                List<ValueObject> objectList = paymentFields.get(i).getValueObjects();
                                for (ValueObject object : objectList) {
                                    if (object.getValue().equals(paymentFields.get(i).getSelectValue())) {
                                        customEditTextV2.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                        customEditTextV2.getEditText().setText(object.getKey());
                                    }
                                }
                                break;
                            case COUNTRY_CODE_A2:
                                customEditTextV2.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                CountryObject countryObject = CountryLookup.getCountryMap().get(paymentFields.get(i).getSelectValue());
                                customEditTextV2.getEditText().setText(countryObject.getCountryName());
                                break;
                            default:
                                break;
                        }

                        // Reaching the last child as an input clears skipValidation, so CVV checks
                        // apply only once the form has been filled.
                        if (useCvvValidation) {
                            if (i == size - 1) {
                                skipValidation = false;
                            }
                        }
                    } else if (view instanceof LinearLayout) {
                        // A row holds two consecutive fields: month is read at inner index 0 and
                        // year at inner index 1.
                        LinearLayout linearLayout = (LinearLayout) view;
                        for (int indexInside = 0, sizeInside = linearLayout.getChildCount(); indexInside < sizeInside; indexInside++) {
                            View insideView = linearLayout.getChildAt(indexInside);

                            if (indexInside == 0) {
                                if (insideView instanceof CustomEditTextV2) {
                                    CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) insideView;
                                    customEditTextV2.getBackgroundEditText().setVisibility(View.VISIBLE);
                                    customEditTextV2.getEditText().setEnabled(true);
                                    customEditTextV2.getEditText().requestFocus();

                                    switch (paymentFields.get(i).getControlType()) {
                                        case LIST:
                                            if (paymentFields.get(i).getField().equals("Path-Card-ExpireMonth")) {
                                                List<ValueObject> objectList = paymentFields.get(i).getValueObjects();
                                                for (ValueObject object : objectList) {
                                                    if (object.getValue().equals(paymentFields.get(i).getSelectValue())) {
                                                        customEditTextV2.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                                        customEditTextV2.getEditText().setText(object.getKey());
                                                    }
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    // Advancing i here makes the second inner child read the next
                                    // paymentFields entry. It also means the outer loop's next
                                    // child index moves on by two.
                                    i++;
                                }
                            } else if (indexInside == 1) {
                                if (insideView instanceof CustomEditTextV2) {
                                    CustomEditTextV2 customEditTextV2 = (CustomEditTextV2) insideView;
                                    customEditTextV2.getBackgroundEditText().setVisibility(View.VISIBLE);
                                    customEditTextV2.getEditText().setEnabled(true);
                                    customEditTextV2.getEditText().requestFocus();

                                    switch (paymentFields.get(i).getControlType()) {
                                        case LIST:
                                            if (paymentFields.get(i).getField().equals("Path-Card-ExpireYear")) {
                                                List<ValueObject> objectList = paymentFields.get(i).getValueObjects();
                                                for (ValueObject object : objectList) {
                                                    if (object.getValue().equals(paymentFields.get(i).getSelectValue())) {
                                                        customEditTextV2.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                                        customEditTextV2.getEditText().setText(object.getKey());
                                                    }
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveRequested() {

    }

    @Override
    public void onLayoutReady() {

    }

    @Override
    public void onReceivedDataFromApi(int apiType, Bundle bundle, int eventId) {
        // Only ids this fragment sent are handled. Removing the id first means a repeated delivery
        // of the same id is ignored.
        if (eventId > 0 && mRequestHashMap != null && mRequestHashMap.get(eventId) != null) {
            mRequestHashMap.remove(eventId);
            switch (apiType) {
                case EventBus.EVENT_API:
                    if (bundle != null) {
                        if (bundle.containsKey("dataapiresult")) {
                            List<Parcelable> objectList = bundle.getParcelableArrayList("dataapiresult");

                            // An empty list, or one whose first item is not a ResponseResult, is
                            // reported as a failed edit.
                            if (objectList != null
                                    && objectList.size() > 0
                                    && objectList.get(0) instanceof ResponseResult) {
                                ResponseResult responseResult = (ResponseResult) objectList.get(0);
                                if (responseResult.getStatus() == ResponseCodeType.SUCCESS) {
                                    // The field objects are reloaded from paymentSetting and
                                    // overwritten with the form values. The form is then redrawn
                                    // in its filled, number-locked state, and editMode false stops
                                    // later resumes from refilling it.
                                    paymentFields = paymentSetting.getFieldObjects();
                                    saveFieldValues(setAsDefault);
                                    editMode = false;
                                    setFieldsEditable(true, false);
                                    if (listener != null) {
                                        listener.onAddCardSuccess();
                                    }
                                } else {
                                    CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), responseResult.getMessages()).showFromActivity(mBaseActivity);
                                }
                            } else {
                                CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.error_edit_credit_card)).showFromActivity(mBaseActivity);
                            }
                        } else if (bundle.containsKey("key_message_error")) {
                            String errorMessage = bundle.getString("key_message_error");
                            if (!TextUtils.isEmpty(errorMessage)) {
                                showAlertError(errorMessage);
                            }
                        }
                    } else {
                        showAlertError(getResources().getString(R.string.error_edit_credit_card));
                        CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.error_edit_credit_card)).showFromActivity(mBaseActivity);
                    }
                    // Runs for every tracked EVENT_API result, whether it succeeded or failed, so
                    // the loading dialog from onSave is closed.
                    dismissLoadingDialogNotCancel();
                    break;
                default:
                    break;

            }
        }
    }
}
