/*
 * Read-only view of a saved payment card, built on the add-card fragment's field rendering.
 * onCreate takes the PaymentSettingObject from the arguments and seeds the inherited state (field
 * list, card type, logo, masked number) with editing turned off. initView hides the submit and
 * save-as-main controls once fields are present. Each onResume then walks the rendered field views
 * and either unlocks them or fills them with the saved values in display form. The inherited
 * submit and save hooks do nothing here, and applyCardState passes the card to the host activity's
 * edit screen.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.ValueObject;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;

import app.util.CountryLookup;

import io.miltec.vodi.R;

public class SavedCardDetailFragment
        extends AbstractAddCardFragment {

    /**
     * Host activity, set in onAttach only when the host is a TopMenuSlidingPaymentInfoActivity;
     * otherwise it stays null.
     */
    public TopMenuSlidingPaymentInfoActivity activity;

    /**
     * The saved card shown on this screen, read from the arguments in onCreate; its field objects
     * back paymentFields.
     */
    public PaymentSettingObject paymentSetting;

    /**
     * Selects which branch of setFieldsEditable runs on every onResume; onCreate sets it to false.
     */
    public boolean editable;

    @Override
    public void goBack() {
        onLeftButtonTap();
    }

    @Override
    public void setupHeader() {
        // Clears the base class save flags so that neither the save-card option nor the
        // save-as-main option starts locked or checked.
        saveCardLocked = false;
        saveMainChecked = false;
    }

    @Override
    public void onSubmitted() {

    }

    @Override
    public void onSaveRequested() {

    }

    @Override
    public void submitCard() {

    }

    @Override
    public void onSave(boolean state) {
        //Do nothing
    }

    /**
     * Switches the host activity to its edit card screen for the same setting; this relies on
     * activity having been set in onAttach.
     */
    public void applyCardState() {
        activity.startEditCardFragment(paymentSetting);
    }

    @Override
    public void onLayoutReady() {
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Only once saved fields are loaded: the add-card controls (type name, submit, save
        // options) are hidden, saving is locked, and the save-as-main result text is shown
        // instead.
        if (paymentFields != null && paymentFields.size() > 0) {
            cardTypeNameLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            saveMainLayout.setEnabled(false);
            saveMainLayout.setVisibility(View.GONE);
            saveCardLocked = true;
            saveCardLayout.setVisibility(View.GONE);
            cardSaveMainResultText.setVisibility(View.VISIBLE);
            saveMainCheckLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host of any other type makes the cast throw; the exception is swallowed and activity
        // keeps its previous value.
        try {
            this.activity = (TopMenuSlidingPaymentInfoActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args;
        try {
            args = getArguments();
            // Missing arguments throw here and are caught below, leaving paymentSetting and the
            // inherited fields unset; a bundle without the key is simply ignored.
            if (args.containsKey("key_payment_setting_id")) {
                paymentSetting = args.getParcelable("key_payment_setting_id");

                paymentFields = paymentSetting.getFieldObjects();
                cardTypeIndex = paymentSetting.getPaymentValue();
                // The setting is marked non-default and save-as-main is left unchecked.
                paymentSetting.setIsDefault(false);
                saveMainChecked = false;
                cardImageUrl = paymentSetting.getLogo();
                cardTypeCode = paymentSetting.getPaymentTypeName();

                // The card number is masked and the screen opens read-only.
                cardNumberMasked = true;
                editable = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Child i of fieldContainer is paired with paymentFields entry i, so the rendered views must
     * follow the order of the field list.
     */
    private void setFieldsEditable(boolean editable) {
        /** The card number field always stays locked. */
        if (editable) {
            // Editing branch: every text cell except the card number shows its background and is
            // enabled. Each cell requests focus in turn, so the last enabled cell ends up focused.
            int size = fieldContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                if (paymentFields.get(i).getField().equals("Path-Card-Num")) {
                    continue;
                }
                View view = fieldContainer.getChildAt(i);
                if (view instanceof CustomEditTextV2) {
                    CustomEditTextV2 customEditText = (CustomEditTextV2) view;
                    customEditText.getBackgroundEditText().setVisibility(View.VISIBLE);
                    customEditText.getEditText().setEnabled(true);
                    customEditText.getEditText().requestFocus();
                }
            }
        } else {
            // Read-only branch: every text cell is disabled, its background is hidden and its text
            // color is muted. It is then filled from its saved field according to the field's
            // control type.
            int size = fieldContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = fieldContainer.getChildAt(i);
                if (view instanceof CustomEditTextV2) {
                    CustomEditTextV2 customEditText = (CustomEditTextV2) view;
                    customEditText.getBackgroundEditText().setVisibility(View.INVISIBLE);
                    customEditText.getEditText().setEnabled(false);

                    /** Set color for text */
                    customEditText.getTextView().setTextColor(ContextCompat.getColor(getActivity(), R.color.common_background_Textview_none_focus_col));
                    switch (paymentFields.get(i).getControlType()) {
                        case LIST:
                        case CHECKBOX:
                        case RADIO:
                            // Choice fields keep the raw selected value in the tag and display the
                            // key of the matching option; for example, a value "1" whose option
                            // key is "Yes" displays "Yes". If no option matches, the text is left
                            // untouched.
                            for (ValueObject valueObject : paymentFields.get(i).getValueObjects()) {
                                if (valueObject.getValue().equals(paymentFields.get(i).getSelectValue())) {
                                    customEditText.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                    customEditText.getEditText().setText(valueObject.getKey());
                                }
                            }
                            break;

                        case TEXT:
                            // A country code held in a text field is shown as the country name
                            // from CountryLookup, with the raw code kept in the tag and the
                            // compound drawables removed. An unknown code leaves the text
                            // unchanged.
                            if (paymentFields.get(i).getField().equals("Path-Address-CountryCode")) {
                                customEditText.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                CountryObject country = CountryLookup.getCountryMap().get(paymentFields.get(i).getSelectValue());
                                if (country != null) {
                                    customEditText.getEditText().setText(country.getCountryName());
                                    customEditText.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                            } else {
                                String value = paymentFields.get(i).getSelectValue();
                                // Other text fields with no saved value are hidden entirely rather
                                // than shown blank.
                                if (TextUtils.isEmpty(value)) {
                                    fieldContainer.getChildAt(i).setVisibility(View.GONE);
                                    customEditText.getEditText().setVisibility(View.GONE);
                                } else {
                                    customEditText.getEditText().setText(value);
                                }
                            }
                            break;
                        case COUNTRY_CODE_A2:
                            customEditText.getEditText().setTag(paymentFields.get(i).getSelectValue());
                            CountryObject country = CountryLookup.getCountryMap().get(paymentFields.get(i).getSelectValue());
                            if (country != null) {
                                customEditText.getEditText().setText(country.getCountryName());
                                customEditText.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            }
                            break;
                        case NUMBER:
                            // The number cell shows the card type followed by the visible digits.
                            // The two PaymentType codes checked here become localized labels, and
                            // other codes stay as given. Asterisks are stripped, so a display info
                            // of "****1234" gives "<label> 1234", and the length filter caps the
                            // text at exactly that length.
                            String cardTypeName = paymentSetting.getPaymentTypeName();
                            if(cardTypeName.equals(PaymentType.MASTER_CARD.getTypeCode()))
                                cardTypeName = getActivity().getResources().getString(R.string.card_type_master_str);
                            else if(cardTypeName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode()))
                                cardTypeName = getActivity().getResources().getString(R.string.card_type_amex_str);
                            String cardNumberFormatted = cardTypeName +
                                    " " + paymentSetting.getDisplayInfo().replace("*", "");
                            if(!TextUtils.isEmpty(cardNumberFormatted)) {
                                customEditText.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(cardNumberFormatted.length())});
                                customEditText.getEditText().setText(cardNumberFormatted);
                            }
                            break;
                        case SECURITY:
                            // A security code cell hides the view just before it and keeps its own
                            // background visible. Its height is scaled from 102 on a 1080-wide
                            // device, so a 720-wide device gets 102 * 720 / 1080 = 68.
                            fieldContainer.getChildAt(i - 1).setVisibility(View.GONE);
                            view = fieldContainer.getChildAt(i);
                            if (view instanceof CustomEditTextV2) {
                                customEditText = (CustomEditTextV2) view;
                                int deviceWidth = SaveData.getInstance().getDeviceWidth();
                                customEditText.getEditText().getLayoutParams().height = 102 * deviceWidth / 1080;
                                customEditText.getBackgroundEditText().setVisibility(View.VISIBLE);
                            }
                            break;
                        case PHONE:
                            // Phone fields get the phone input type, the saved number, and a fixed
                            // view id.
                            customEditText.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
                            customEditText.getEditText().setText(paymentFields.get(i).getSelectValue());
                            customEditText.getEditText().setId(R.id.topmenusliding_paymentcarddetail_phonenumbercode_edittext_id);
                            break;
                    }
                }
                else if (view instanceof LinearLayout) {
                    // Expiry month and year share one row
                    LinearLayout linearLayout;
                    // One row holds two cells, the month in child 0 and the year in child 1, while
                    // paymentFields has a separate entry for each of them.
                    linearLayout = (LinearLayout) view;
                    if (linearLayout.getChildAt(0) instanceof CustomEditTextV2) {
                        CustomEditTextV2 subCustomEditText = (CustomEditTextV2) linearLayout.getChildAt(0);
                        subCustomEditText.getBackgroundEditText().setVisibility(View.INVISIBLE);
                        subCustomEditText.getEditText().setEnabled(false);
                        subCustomEditText.getEditText().requestFocus();
                        switch (paymentFields.get(i).getControlType()) {
                            case LIST:
                                // The month cell shows the key of the option that matches the
                                // saved month and drops its drawables; other control types are
                                // left as they are.
                                if (paymentFields.get(i).getField().equals("Path-Card-ExpireMonth")) {
                                    for (ValueObject valueObject : paymentFields.get(i).getValueObjects()) {
                                        if (valueObject.getValue().equals(paymentFields.get(i).getSelectValue())) {
                                            subCustomEditText.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                            subCustomEditText.getEditText().setText(valueObject.getKey());

                                            subCustomEditText.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // Advances i so that the year cell reads the next paymentFields entry; the
                        // loop's own increment then moves past that entry as well.
                        i++;
                    }
                    // The year cell is handled like the month cell, matching the saved year among
                    // its options.
                    if (linearLayout.getChildAt(1) instanceof CustomEditTextV2) {

                        CustomEditTextV2 subCustomEditText = (CustomEditTextV2) linearLayout.getChildAt(1);
                        subCustomEditText.getBackgroundEditText().setVisibility(View.INVISIBLE);
                        subCustomEditText.getEditText().setEnabled(false);
                        subCustomEditText.getEditText().requestFocus();

                        switch (paymentFields.get(i).getControlType()) {
                            case LIST:
                                if (paymentFields.get(i).getField().equals("Path-Card-ExpireYear")) {
                                    for (ValueObject valueObject : paymentFields.get(i).getValueObjects()) {
                                        if (valueObject.getValue().equals(paymentFields.get(i).getSelectValue())) {
                                            subCustomEditText.getEditText().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                            subCustomEditText.getEditText().setTag(paymentFields.get(i).getSelectValue());
                                            subCustomEditText.getEditText().setText(valueObject.getKey());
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

    @Override
    public void onResume() {
        super.onResume();
        // Rerun on every resume, so the fields reflect the current editable flag and the saved
        // values each time the screen returns.
        setFieldsEditable(editable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when leaving; this is skipped if the fragment is no longer
        // attached.
        if (getActivity() != null) Utils.hideSoftKeyboard(getActivity());
    }
}
