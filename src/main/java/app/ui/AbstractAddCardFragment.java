/*
 * Builds an add-card form at runtime from a list of PaymentFieldObject descriptors, keeps the
 * submit button's enabled state in step with what the user types, and packs the entered values
 * into a CreditCardObject. initView sorts the descriptors and creates one CustomEditTextV2 per
 * descriptor, tagged with the descriptor's field name. It adds each one to fieldContainer, with
 * expiry month and year sharing one horizontal row, then sets up the save toggles through
 * applyCardState. Every field reports text changes to this fragment. The validators and the build
 * methods walk fieldContainer's children and match each view's tag against paymentFields,
 * preferring a value stored in the inner EditText's tag over its typed text. onCreate replaces
 * paymentFields with an empty list and resets the save flags, so a subclass must fill them after
 * that and before initView builds the form.
 */
package app.ui;

import app.comparators.PaymentFieldOrderComparator;
import app.ui.dialog.ConfirmDialog;
import app.ui.callback.AddCardListener;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;
import app.util.CryptoHelper;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.CreditCardObject;
import com.valretia.zippie.entities.PaymentFieldObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ControlType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CreditCardEditText;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance of this fragment is the TextWatcher for every generated field and the click
 * listener for the toggles, header and submit button, so onTextChanged and onClick cannot tell
 * which view fired and re-check the whole form each time.
 */
public abstract class AbstractAddCardFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

	/**
	 * Key passed to CryptoHelper.encrypt for the card number and CVV in both build methods.
	 * Changing it changes every encrypted value those methods put into the CreditCardObject and
	 * its JSON.
	 */
	private final static String CARD_ENCRYPT_KEY = "YOUR_16_CHAR_KEY";

	/**
	 * When false, the card-number field is built as CreditCardEditText(activity, true) and
	 * prefillCountryAndPhone fills the country and phone fields. When true, both of those are
	 * skipped.
	 */
	public boolean cardNumberMasked = false;
	/**
	 * Holds the generated fields either as direct children or inside one horizontal LinearLayout
	 * row. Every walk in this class handles exactly these two levels, so a deeper nesting would be
	 * ignored.
	 */
	public LinearLayout fieldContainer;
	/**
	 * Non-focusable heading inserted just before the phone field. Its tag
	 * "Path-Card-Billing_Information" is what validateRequiredFields uses to skip it.
	 */
	public CustomEditTextV2 billingInfoField;
	public Button submitButton;
	
	public RelativeLayout saveMainLayout;
	public VodiTextView saveMainOnText;
	public VodiTextView saveMainOffText;		
	
	public RelativeLayout saveCardLayout;
	public VodiTextView saveOnText;
	public VodiTextView saveOffText;
	
	
	public LinearLayout cardTypeNameLayout;
	public ScrollView cardScrollView;
	public VodiTextView cardTypeNameText;

	public static final int FIELD_COLUMN_COUNT = 4;

	public VodiTextView cardSaveMainResultText;

	public LinearLayout saveMainCheckLayout;

	/**
	 * Field descriptors that drive the form. initView sorts this list in place, so its order after
	 * initView is the on-screen order.
	 */
	public List<PaymentFieldObject> paymentFields;

	public String cardTypeCode;

	public String cardImageUrl;

	public int cardTypeIndex;

	/**
	 * Whether the card should be marked as main. It is cleared whenever saving the card is
	 * switched off in onClick.
	 */
	public boolean saveMainChecked;

	public boolean showPointHeader;

	/**
	 * Current state of the save-card toggle. applyCardState forces it to match saveCardEnabled.
	 */
	public boolean saveCardOn;

	/**
	 * When true, applyCardState hides the save-card row but still makes the main toggle clickable.
	 */
	public boolean saveCardLocked;

	/**
	 * When false, updateSaveCardButtons disables the main toggle and shows "no" in the result
	 * text.
	 */
	public boolean saveCardEnabled;

	public AddCardListener listener;

	/**
	 * Label of the first required field that failed validateRequiredFields. It is set only for
	 * direct children of fieldContainer, not for fields inside the expiry row.
	 */
	public String lastInvalidValue;

	/**
	 * Selects which check onTextChanged uses: true uses hasFilledFields, false uses
	 * validateRequiredFields.
	 */
	public boolean useCvvValidation;

	/**
	 * In CVV mode, true switches onTextChanged from "any field filled" to the number and security
	 * check of hasFilledFields(true).
	 */
	public boolean strictValidation;

	/**
	 * In non-strict CVV mode, true makes onTextChanged leave the submit button's state unchanged.
	 */
	public boolean skipValidation;

	/**
	 * Set by hasFilledFields(true) when it sees a NUMBER field. The value persists between calls,
	 * so a result from an earlier pass can still count.
	 */
	public boolean numberFieldValid;

	/**
	 * Set by hasFilledFields(true) when it sees a SECURITY field. It is true only if the field
	 * holds at least the descriptor's maximum number of characters.
	 */
	public boolean securityFieldValid;

    /**
     * Trimmed plain CVV from the most recent build call, kept even when the JSON and the object
     * receive the encrypted form.
     */
    public String cvvValue;

	/**
	 * When true, the submit button calls submitCard instead of the save hooks.
	 */
	public boolean hasPendingSubmit;

	/**
	 * Set after submitCard runs. In CVV mode it makes the next submit tap call onSave(true)
	 * instead of onSave(false).
	 */
	public boolean submitted;

	/**
	 * onLayoutReady runs first so a subclass can still change saveCardEnabled, saveCardLocked or
	 * showPointHeader before they are read below.
	 */
	private void applyCardState() {

		onLayoutReady();

		// When save-card is enabled, the toggle always starts on and both rows accept taps. When
		// disabled, the toggle is forced off.
		if (saveCardEnabled)
		{
			saveCardOn = true;
			saveMainLayout.setEnabled(true);
			saveMainLayout.setOnClickListener(this);
			saveCardLayout.setOnClickListener(this);
		}
		else
		{
			saveCardOn = false;
		}
		// A locked save-card row is hidden, but the main toggle stays clickable.
		if (saveCardLocked) {
			saveMainLayout.setEnabled(true);
			saveMainLayout.setOnClickListener(this);

			saveCardLayout.setVisibility(View.GONE);

		} else {
			if (saveCardOn) {
				saveMainLayout.setEnabled(true);
				saveMainLayout.setOnClickListener(this);
				saveCardLayout.setOnClickListener(this);
			}
		}

		// The order matters: the main buttons are painted first, because updateSaveCardButtons
		// overwrites cardSaveMainResultText with "no" when save-card is disabled, so the disabled
		// state wins.
		updateSaveMainButtons();
		updateSaveCardButtons();

		if (showPointHeader) {
			bindHeaderPoints(mLayoutView);
		}

		// Runs after the fields exist, because it finds the country and phone EditTexts by id
		// inside fieldContainer.
		prefillCountryAndPhone();
		setupHeader();
	}

	/**
	 * Paints the save-card toggle: only the active side shows its label and a bordered background,
	 * and the other side is blank and grey. When saving is off or disabled, the main toggle loses
	 * its click listener and drops to half opacity, so a card cannot be marked as main without
	 * being saved.
	 */
	private void updateSaveCardButtons() {
		if (saveCardEnabled) {
			saveMainLayout.setEnabled(true);

			if (saveCardOn) {
				saveMainLayout.setEnabled(true);
				saveOnText.setTextColor(ContextCompat.getColor(getActivity() , android.R.color.white));
				saveOnText.setText(getResources().getString(R.string.common_yes_str));
				saveOnText.setBackgroundResource(R.drawable.common_border_on_right_button_dra);

				saveOffText.setTextColor(ContextCompat.getColor(getActivity() , R.color.message_gray_col));
				saveOffText.setText("");
				saveOffText.setBackgroundResource(0);

				saveMainLayout.setOnClickListener(this);

				saveMainOffText.setAlpha(1f);
				saveMainOnText.setAlpha(1f);
			} else {
				saveOffText.setTextColor(ContextCompat.getColor(getActivity() , android.R.color.white));
				saveOffText.setText(getResources().getString(R.string.common_no_str));
				saveOffText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);

				saveOnText.setTextColor(ContextCompat.getColor(getActivity() , R.color.message_gray_col));
				saveOnText.setText("");
				saveOnText.setBackgroundResource(0);

				saveMainLayout.setOnClickListener(null);
				saveMainOffText.setAlpha(0.5f);
				saveMainOnText.setAlpha(0.5f);
			}
		} else {
			saveMainLayout.setEnabled(false);
			saveOffText.setTextColor(ContextCompat.getColor(getActivity() , android.R.color.white));
			saveOffText.setText(getResources().getString(R.string.common_no_str));
			saveOffText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);

			saveOnText.setTextColor(ContextCompat.getColor(getActivity() , R.color.message_gray_col));
			saveOnText.setText("");
			saveOnText.setBackgroundResource(0);

			cardSaveMainResultText.setText(getResources().getString(R.string.common_no_str));
			saveMainLayout.setOnClickListener(null);

			saveMainOffText.setAlpha(0.5f);
			saveMainOnText.setAlpha(0.5f);
		}
	}

	/**
	 * Paints the main toggle the same way, with the active side labelled, and mirrors the choice
	 * as "yes" or "no" in cardSaveMainResultText.
	 */
	private void updateSaveMainButtons() {
		if (saveMainChecked) {
			saveMainOnText.setTextColor(ContextCompat.getColor(getActivity() , android.R.color.white));
			saveMainOnText.setText(getResources().getString(R.string.common_yes_str));
			saveMainOnText.setBackgroundResource(R.drawable.common_border_on_right_button_dra);

			saveMainOffText.setTextColor(ContextCompat.getColor(getActivity() , R.color.message_gray_col));
			saveMainOffText.setBackgroundResource(0);
			saveMainOffText.setText("");
			cardSaveMainResultText.setText(getResources().getString(R.string.common_yes_str));
		} else {
			saveMainOffText.setTextColor(ContextCompat.getColor(getActivity() , android.R.color.white));
			saveMainOffText.setText(getResources().getString(R.string.common_no_str));
			saveMainOffText.setBackgroundResource(R.drawable.common_border_off_left_button_dra);

			saveMainOnText.setTextColor(ContextCompat.getColor(getActivity() , R.color.message_gray_col));
			saveMainOnText.setBackgroundResource(0);
			saveMainOnText.setText("");

			cardSaveMainResultText.setText(getResources().getString(R.string.common_no_str));
		}
	}

	/**
	 * Turns on the back header, hides the search area, and wires the back and points views to this
	 * fragment's onClick. It sets the title and shows the saved point balance formatted through
	 * Utils.formatPoint.
	 */
	private void bindHeaderPoints(View view) {
		view.findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
		view.findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
		view.findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
		TextView headerBackTV = (VodiTextView) view.findViewById(R.id.common_header_back_tv_id);
		TextView tv = (VodiTextView) view.findViewById(R.id.common_user_point_header_point_tv_id);
		view.findViewById(R.id.common_header_my_point_id).setOnClickListener(this);
		view.findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);
		headerBackTV.setText(getResources().getString(R.string.topmenu_sliding_add_new_card_title_str));
		tv.setText(Utils.formatPoint(new BigDecimal(SaveData.getInstance().getYourPoint())));

		TextView pointTotalTV = (VodiTextView) view
				.findViewById(R.id.common_user_point_manage_notification_earn_point_tv_id);
		// The earned-points badge is shown only when the count is above zero. Otherwise INVISIBLE
		// hides it while keeping its space in the layout. The null checks let a layout without the
		// badge still work.
		if (SaveData.getInstance().getCountPointEarn() > 0) {
			if (pointTotalTV != null)
				pointTotalTV.setText(String.valueOf(SaveData.getInstance()
						.getCountPointEarn()));
			if ((mLayoutView
					.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null)) {
				mLayoutView
						.findViewById(
								R.id.common_user_point_manage_notification_earn_point_lay_id)
						.setVisibility(View.VISIBLE);
			}

		} else {
			if ((mLayoutView
					.findViewById(R.id.common_user_point_manage_notification_earn_point_lay_id) != null))
				mLayoutView
						.findViewById(
								R.id.common_user_point_manage_notification_earn_point_lay_id)
						.setVisibility(View.INVISIBLE);
		}
	}

	/** Returns false as soon as a required field is empty or invalid. */
	public boolean validateRequiredFields() {
		// Direct children get type-specific checks. Children inside the expiry row only get an
		// emptiness check, and a failure there returns false without setting lastInvalidValue.
		int childCount = fieldContainer.getChildCount();

		for (int i = 0; i < childCount ; i ++) {
			View view = fieldContainer.getChildAt(i);
			if (view instanceof CustomEditTextV2) {
				CustomEditTextV2 field = (CustomEditTextV2) view;

				for(PaymentFieldObject paymentFieldObject : paymentFields) {

					// The billing heading carries a tag but no descriptor, so it is excluded
					// explicitly.
					if (field.getTag() != null  && !field.getTag().equals("Path-Card-Billing_Information")) {
						String fieldTag = field.getTag().toString();
						if (!TextUtils.isEmpty(fieldTag) && fieldTag.equals(paymentFieldObject.getField())) {
							if (paymentFieldObject.getRequired()) {
								// List, checkbox and radio fields keep the chosen value in the
								// inner EditText's tag, so a null tag means nothing was picked,
								// whatever text is shown.
								if (paymentFieldObject.getControlType() == ControlType.LIST || paymentFieldObject.getControlType() == ControlType.CHECKBOX || paymentFieldObject.getControlType() == ControlType.RADIO) {
									if (field.getEditText().getTag() == null) {
										lastInvalidValue = field.getTextView().getText().toString();
										return false;
									}
								} else if (paymentFieldObject.getControlType() == ControlType.EMAIL) {
									if (TextUtils.isEmpty(field.getEditText().getText())) {
										lastInvalidValue = field.getTextView().getText().toString();
										return false;
									} else if(InputValidator.validateEmail(field.getEditText().getText().toString() , true) != 0) {
										lastInvalidValue = field.getTextView().getText().toString();
										field.onErrorEditText(getResources().getString(R.string.signup_dialog_profile_email_fail_str));
										return false;
									}
								} else if (paymentFieldObject.getControlType() == ControlType.SECURITY) {
									if (TextUtils.isEmpty(field.getEditText().getText())) {
										lastInvalidValue = field.getTextView().getText().toString();
										return false;
									} else if (field.getEditText().getText().length() < paymentFieldObject.getMaxLength()) {
										lastInvalidValue = field.getTextView().getText().toString();
										field.onErrorEditText(String.format(getResources().getString(R.string.error_input_enough_add_card_cvv) , paymentFieldObject.getMaxLength() + ""));
										return false;
									}
								} else {
									if (TextUtils.isEmpty(field.getEditText().getText())) {
										lastInvalidValue = field.getTextView().getText().toString();
										return false;
									}
								}
							}
						}
					}
				}
			} else if(view instanceof LinearLayout) {
				LinearLayout columnLayout = (LinearLayout) view;
				int childCountColumn = columnLayout.getChildCount();

				for (int j = 0; j < childCountColumn; j++) {
					View mView = columnLayout.getChildAt(j);

					for(PaymentFieldObject paymentFieldObject : paymentFields) {

						if (mView instanceof CustomEditTextV2) {
							CustomEditTextV2 field = (CustomEditTextV2) mView;

							if (field.getTag() != null  && !field.getTag().equals("Path-Card-Billing_Information")) {

								String fieldTag = field.getTag().toString();

								String fieldName = paymentFieldObject.getField();
								boolean isRequired = paymentFieldObject.getRequired();

								// Row fields such as expiry month and year pass once they hold any
								// text.
								if (!TextUtils.isEmpty(fieldTag) && fieldTag.equals(fieldName) && isRequired) {
									if(TextUtils.isEmpty(field.getEditText().getText().toString())) {
										return false;
									}
								}
							}
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Joins the saved country code and phone number, normalizes the result and parses it with the
	 * formatter's default region. It then resolves the country from the parsed code and national
	 * number. The country name becomes the visible text and its code name becomes the tag, and the
	 * build methods send that tag value.
	 */
	public void prefillCountryAndPhone()
	{
		if (!cardNumberMasked) {
			EditText countryCodeEdit = (EditText) fieldContainer.findViewById(R.id.common_addcard_countrycode_edittext_id);
			EditText phoneNumberCodeEdit = (EditText) fieldContainer.findViewById(R.id.common_addcard_phonenumber_code_edittext_id);

			if (countryCodeEdit != null) {
				PhoneObject phone = PhoneNumberFormatter.getInstance().parse(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()), PhoneNumberFormatter.getInstance().getDefaultRegion());

				if (phone != null) {
					CountryObject selectedPreselectCountryObject = CountryLookup.getCountryByResolvedCode(phone.getCountryCode(), PhoneNumberFormatter.getInstance()
							.normalize(phone.getNationalNumber()));

					if (selectedPreselectCountryObject != null && !TextUtils.isEmpty(selectedPreselectCountryObject.getCountryName())) {
						countryCodeEdit.setText(selectedPreselectCountryObject.getCountryName());
						countryCodeEdit.setTag(selectedPreselectCountryObject.getCountryCodeName());
					}
				}
			}

			if (phoneNumberCodeEdit != null) {
				// The phone field is filled only when both saved parts are non-empty. Text and tag
				// receive the same normalized string, so the build methods send it as is.
				if (!TextUtils.isEmpty(SaveData.getInstance().getCountryCode()) && !TextUtils.isEmpty(SaveData.getInstance().getPhoneNumber())) {
					if (phoneNumberCodeEdit != null) {
						phoneNumberCodeEdit.setText(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
						phoneNumberCodeEdit.setTag(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
					}
				}
			}
		}
	}

	public AddCardListener getListener() {
		return listener;
	}

	public void setListener(AddCardListener listener) {
		this.listener = listener;
	}

	/**
	 * With withValidation false, returns true as soon as any field that matches a descriptor holds
	 * text, including fields in the expiry row. With true, only direct children are examined: each
	 * is re-enabled and its background shown. NUMBER and SECURITY fields update the two validity
	 * flags, and the loop stops at the first child after which both flags are true.
	 */
	public boolean hasFilledFields(boolean withValidation) {

		boolean state = false;

		int childCount = fieldContainer.getChildCount();

			for (int i = 0; i < childCount ; i ++) {
				View view = fieldContainer.getChildAt(i);
				if (!withValidation)
				{
					if (view instanceof CustomEditTextV2) {
						CustomEditTextV2 field = (CustomEditTextV2) view;

						for(PaymentFieldObject paymentFieldObject : paymentFields) {

							if (field.getTag() != null) {
								String fieldName = field.getTag().toString();
								if (!TextUtils.isEmpty(fieldName) && fieldName
										.equals(paymentFieldObject.getField()) && !TextUtils.isEmpty(field.getEditText().getText())) {
									if (state == false) {

										state = true;
									}
								}
							}
						}
					} else if (view instanceof LinearLayout) {
						LinearLayout columnLayout = (LinearLayout) view;
						int childCountColumn = columnLayout.getChildCount();


						for (int j = 0; j < childCountColumn; j++) {
							View mView = columnLayout.getChildAt(j);
							if (mView instanceof CustomEditTextV2) {
								CustomEditTextV2 field = (CustomEditTextV2) mView;

								for (PaymentFieldObject paymentFieldObject : paymentFields) {

									if (field.getTag() != null) {
										String fieldTag = field.getTag().toString();
										String fieldName = paymentFieldObject.getField();

										if (!TextUtils.isEmpty(fieldTag) && fieldTag
												.equals(fieldName) && !TextUtils.isEmpty(field.getEditText().getText())) {
											if (state == false) {
												state = true;
											}
										}

									}
								}
							}
						}
					}
				}
				else
				{
					if (view instanceof CustomEditTextV2) {
						CustomEditTextV2 field = (CustomEditTextV2) view;
						field.getBackgroundEditText().setVisibility(View.VISIBLE);
						field.getEditText().setEnabled(true);

						PaymentFieldObject paymentField = findPaymentField(field);
						// A field without a matching descriptor is treated as TEXT, which no case
						// handles, so it only gets the enable and background reset above.
						ControlType controlType = paymentField != null ? paymentField.getControlType() : ControlType.TEXT;

						switch (controlType)
						{
							case NUMBER:

								boolean isNumberEmpty = TextUtils.isEmpty(field.getEditText().getText().toString());

								if (isNumberEmpty)
								{
									numberFieldValid = false;
								}
								else
								{
									numberFieldValid = true;
								}

								break;

							case SECURITY:

								// Reads the security value back from the same child index. If the
								// value has at least the descriptor's maximum length, the security
								// check passes. For example, a maximum of 4 accepts "1234" but not
								// "123". The background is then hidden again for this field.
								int position = i;
								View view1 = fieldContainer.getChildAt(position);
								if (view1 instanceof CustomEditTextV2) {
									CustomEditTextV2 field1 = (CustomEditTextV2) view1;
									String valueEdit = field1.getEditText().getText().toString();
									boolean isSecurityEmpty = TextUtils.isEmpty(valueEdit);
									if (isSecurityEmpty)
									{
										securityFieldValid = false;
									}
									else
									{
										if (valueEdit.length() >= paymentField.getMaxLength())
										{
											securityFieldValid = true;
										}
										else
										{
											securityFieldValid = false;
										}
									}

									View view2 = fieldContainer.getChildAt(i);
									if (view2 instanceof CustomEditTextV2) {
										CustomEditTextV2 field2 = (CustomEditTextV2) view2;
										field2.getBackgroundEditText().setVisibility(View.INVISIBLE);
									}
								}

								break;
						}
					}

					// The check runs after every child, so a NUMBER field earlier in the list and
					// a SECURITY field later together end the loop. Children after the stopping
					// point keep their previous enabled and background state.
					if (numberFieldValid && securityFieldValid)
					{
						state = true;

						break;
					}
				}
			}

		return state;
	}

	/**
	 * Returns the first descriptor whose field name equals the view's tag, or null if the view has
	 * no tag or nothing matches.
	 */
	private PaymentFieldObject findPaymentField(View field) {
		for (PaymentFieldObject paymentFieldObject : paymentFields) {
			if (field.getTag() != null && field.getTag().toString().equals(paymentFieldObject.getField())) {
				return paymentFieldObject;
			}
		}
		return null;
	}

	/**
	 * A value held in the inner EditText's tag always wins over typed text. The CVV is encrypted
	 * and encoded when its descriptor asks for it. setCvv always receives that form, and the JSON
	 * receives the raw CVV only when plainValues is true. The card number has its spaces removed,
	 * so "4111 1111" becomes "41111111". setNum always gets the raw digits, while the JSON gets
	 * the encrypted form only when the descriptor asks for encryption and plainValues is false.
	 */
	public CreditCardObject buildCreditCard(boolean plainValues) {

		CreditCardObject creditCardObject = new CreditCardObject();

		// JSONObject.put declares a checked exception, so any failure ends the walk and returns
		// the object with whatever was set before the failure.
		try {
			int childCount = fieldContainer.getChildCount();

			JSONObject json = new JSONObject();

			for (int i = 0; i < childCount ; i ++)
			{
				View view = fieldContainer.getChildAt(i);
				if (view instanceof CustomEditTextV2) {
					CustomEditTextV2 field = (CustomEditTextV2) view;

					for(PaymentFieldObject paymentFieldObject : paymentFields) {

						String fieldTag = field.getTag().toString();

						if (!TextUtils.isEmpty(fieldTag) && fieldTag.equals(paymentFieldObject.getField()))
						{
							if (field.getEditText().getTag() != null) {
								json.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
							} else {
								if (paymentFieldObject.getField().equals("Path-Card-Cvv"))
								{
									String cvv = field.getEditText().getText().toString().trim();
									String encryptedCvv = "";
									if (paymentFieldObject.isEncrypt()) {

										String s = CryptoHelper.getInstance().encrypt(cvv, CARD_ENCRYPT_KEY);
										encryptedCvv = CryptoHelper.getInstance().encode(s);
									} else {
										encryptedCvv = cvv;
									}

									if (plainValues) {
										creditCardObject.setCvv(encryptedCvv);
										json.put(paymentFieldObject.getField(), cvv);
									} else {
										creditCardObject.setCvv(encryptedCvv);
										json.put(paymentFieldObject.getField(), encryptedCvv);
									}

									cvvValue = cvv;

								}
								else if (paymentFieldObject.getField().equals("Path-Card-Num"))
								{
									String num = field.getEditText().getText().toString().trim();

									num = num.replace(" " , "");

									String encryptedNum = num;
									if (paymentFieldObject.isEncrypt() && !plainValues) {
										String s = CryptoHelper.getInstance().encrypt(num, CARD_ENCRYPT_KEY);
										encryptedNum = CryptoHelper.getInstance().encode(s);
									}

									creditCardObject.setNum(num);

									json.put(paymentFieldObject.getField(), encryptedNum);

								}
								else
								{
									json.put(paymentFieldObject.getField(), field.getEditText().getText().toString());
								}
							}
						}
					}
				}
				else if(view instanceof LinearLayout) {
						// Fields inside the expiry row contribute only a value stored in their
						// EditText tag. Typed text in them is not written to the JSON.
						LinearLayout columnLayout = (LinearLayout) view;
						int childCountColumn = columnLayout.getChildCount();

						for (int j = 0; j < childCountColumn; j++) {
						View mView = columnLayout.getChildAt(j);

						for(PaymentFieldObject paymentFieldObject : paymentFields) {

							if (mView instanceof CustomEditTextV2) {
								CustomEditTextV2 field = (CustomEditTextV2) mView;

								String fieldTag = field.getTag().toString();

								String fieldName = paymentFieldObject.getField();

								if (!TextUtils.isEmpty(fieldTag) && fieldTag.equals(fieldName))
								{
									if (field.getEditText().getTag() != null) {
										json.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
									}
								}
							}
						}
					}
				}

				// The extra data is rewritten after every child, so the final value is the JSON of
				// the whole form.
				creditCardObject.setExtraData(json.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return creditCardObject;
	}

	@SuppressLint("DefaultLocale")
	public CreditCardObject buildCardForSave(boolean makeEncrypted) {

		CreditCardObject creditCardObject = new CreditCardObject();

		try {
			if (makeEncrypted) {

				int childCount = fieldContainer.getChildCount();


				JSONObject json = new JSONObject();

				for (int i = 0; i < childCount; i++) {
					View view = fieldContainer.getChildAt(i);
					if (view instanceof CustomEditTextV2) {
						CustomEditTextV2 field = (CustomEditTextV2) view;

						for (PaymentFieldObject paymentFieldObject : paymentFields) {

							String fieldTag = field.getTag().toString();

							if (!TextUtils.isEmpty(fieldTag) && fieldTag.equals(paymentFieldObject.getField())) {
								if (field.getEditText().getTag() != null) {
									json.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
								} else {



									if (paymentFieldObject.getField().equals("Path-Card-Cvv"))
									{

										String cvv = field.getEditText().getText().toString().trim();
										String encryptedCvv = "";
										if (paymentFieldObject.isEncrypt()) {

											String s = CryptoHelper.getInstance().encrypt(cvv, CARD_ENCRYPT_KEY);
											encryptedCvv = CryptoHelper.getInstance().encode(s);
										} else {
											encryptedCvv = cvv;
										}



										creditCardObject.setCvv(encryptedCvv);

										json.put(paymentFieldObject.getField(), encryptedCvv);

										// Keeps the plain CVV even though the object and JSON hold
										// the possibly encrypted form.
										cvvValue = cvv;

									}
									else if (paymentFieldObject.getField().equals("Path-Card-Num"))
									{

										String num = field.getEditText().getText().toString().trim();

										num = num.replace(" " , "");

										String encryptedNum = num;
										if (paymentFieldObject.isEncrypt()) {

											String s = CryptoHelper.getInstance().encrypt(num, CARD_ENCRYPT_KEY);
											encryptedNum = CryptoHelper.getInstance().encode(s);
										}

										creditCardObject.setNum(num);
										json.put(paymentFieldObject.getField(), encryptedNum);

									}
									else
									{
										json.put(paymentFieldObject.getField(), field.getEditText().getText().toString());
									}

								}
							}
						}
					} else if (view instanceof LinearLayout) {
						LinearLayout columnLayout = (LinearLayout) view;
						int childCountColumn = columnLayout.getChildCount();

						for (int j = 0; j < childCountColumn; j++) {
							View mView = columnLayout.getChildAt(j);

							for (PaymentFieldObject paymentFieldObject : paymentFields) {

								if (mView instanceof CustomEditTextV2) {
									CustomEditTextV2 field = (CustomEditTextV2) mView;

									String fieldTag = field.getTag().toString();

									String fieldName = paymentFieldObject.getField();

									if (!TextUtils.isEmpty(fieldTag) && fieldTag.equals(fieldName)) {
										if (field.getEditText().getTag() != null) {
											json.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
										}
									}
								}
							}
						}
					}

					// As in buildCreditCard, the JSON is rewritten after each child so that the
					// last write covers the full form.
					creditCardObject.setExtraData(json.toString());
				}
			} else {
				int childCount = fieldContainer.getChildCount();


				JSONObject json = new JSONObject();

				for (int i = 0; i < childCount; i++) {
					View view = fieldContainer.getChildAt(i);
					if (view instanceof CustomEditTextV2) {
						CustomEditTextV2 field = (CustomEditTextV2) view;

						for (PaymentFieldObject paymentFieldObject : paymentFields) {

							String fieldTag = field.getTag().toString();

							if (!TextUtils.isEmpty(fieldTag) && fieldTag.equals(paymentFieldObject.getField())) {
								if (field.getEditText().getTag() != null) {
									json.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
								} else {
									// Card number and CVV are left out here
									if (!paymentFieldObject.getField().equals("Path-Card-Cvv")
											&& !paymentFieldObject.getField().equals("Path-Card-Num"))
									{
										json.put(paymentFieldObject.getField(), field.getEditText().getText().toString());
									}

								}
							}
						}
					} else if (view instanceof LinearLayout) {
						LinearLayout columnLayout = (LinearLayout) view;
						int childCountColumn = columnLayout.getChildCount();

						for (int j = 0; j < childCountColumn; j++) {
							View mView = columnLayout.getChildAt(j);

							for (PaymentFieldObject paymentFieldObject : paymentFields) {

								if (mView instanceof CustomEditTextV2) {
									CustomEditTextV2 field = (CustomEditTextV2) mView;

									String fieldTag = field.getTag().toString();

									String fieldName = paymentFieldObject.getField();

									if (!TextUtils.isEmpty(fieldTag) && fieldTag.equals(fieldName)) {
										if (field.getEditText().getTag() != null) {
											json.put(paymentFieldObject.getField(), field.getEditText().getTag().toString());
										}
									}
								}
							}
						}
					}

					creditCardObject.setExtraData(json.toString());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return creditCardObject;

	}

	/**
	 * Called at the end of applyCardState, so it only runs when the form has at least one
	 * descriptor.
	 */
	public abstract void setupHeader();

	@SuppressLint({ "DefaultLocale", "ClickableViewAccessibility" })
	@Override
	public void initView(View view)
	{
		super.initView(view);

		// Sizes throughout are scaled from a reference width of 1080 pixels using integer
		// division. For example, on a 720-pixel-wide device the header row is 250*720/1080 = 166
		// pixels high and the card image is 104 by 69 pixels.
		int deviceWidth = SaveData.getInstance().getDeviceWidth();
		int deviceHeight = SaveData.getInstance().getDeviceHeight();

		fieldContainer = (LinearLayout) view
				.findViewById(R.id.common_add_card_list_id);

		cardTypeNameLayout = (LinearLayout) view
				.findViewById(R.id.common_card_type_name_lay_id);

		cardSaveMainResultText = (VodiTextView) view
				.findViewById(R.id.common_save_this_card_as_main_result_tv_id);
		saveMainCheckLayout = (LinearLayout) view
				.findViewById(R.id.common_save_this_card_as_main_check_id);

		cardScrollView = (ScrollView) view
				.findViewById(R.id.common_card_scroll_lay_id);

		TextView headerTextView = (VodiTextView) view
				.findViewById(R.id.common_card_type_tv_id);
		PixelatedSimpleDraweeView mCardIV = (PixelatedSimpleDraweeView) view.findViewById(R.id.common_card_type_iv_id);
		cardTypeNameLayout.getLayoutParams().height = 250 * deviceWidth
				/ 1080;
		int widthCardType = 156 * deviceWidth / 1080;
		int heightCardType = 104 * deviceWidth / 1080;
		mCardIV.getLayoutParams().width = widthCardType;
		mCardIV.getLayoutParams().height = heightCardType;

		cardTypeNameText = (VodiTextView) view
				.findViewById(R.id.common_card_type_name_id);

		// Known card types get a localized name. Any other non-empty code is shown as is.
		if (!TextUtils.isEmpty(cardTypeCode))
			if (cardTypeCode.equals(PaymentType.AMERICAN_EXPRESS
					.getTypeCode()))
				headerTextView
						.setText(getResources()
								.getString(
										R.string.card_type_amex_str));
			else if (cardTypeCode
					.equals(PaymentType.MASTER_CARD.getTypeCode()))
				headerTextView
						.setText(getResources()
								.getString(
										R.string.card_type_master_str));
			else
				headerTextView.setText(cardTypeCode);

		if (!TextUtils.isEmpty(cardImageUrl)) {
			Utils.loadImage(ZippieApplication.instance, true, false, false, 0.0f, Color.TRANSPARENT, cardImageUrl, widthCardType, heightCardType, mCardIV, 0, null);
		}


		// A single row is created for the whole form, so expiry month and year land side by side.
		// It is added to fieldContainer only when the first of them arrives. The margins are set
		// on the same params object after assignment, so they still apply.
		LinearLayout columnLayout = new LinearLayout(getActivity());
		columnLayout.setOrientation(LinearLayout.HORIZONTAL);
		columnLayout.setWeightSum(1);
		int topMarginColumnLayout = 12 * deviceWidth / 1080;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		columnLayout.setLayoutParams(lp);
		lp.setMargins(0 , topMarginColumnLayout, 0, topMarginColumnLayout);

		if (paymentFields != null && paymentFields.size() > 0) {

			// Descriptors are prepared and then sorted before any view is built, so the comparator
			// alone decides the field order and the keyboard action of each field.
			Utils.preparePaymentFields(paymentFields);

			Collections.sort(paymentFields, new PaymentFieldOrderComparator());

			int size = paymentFields.size();

			for (int i = 0; i < size ; i ++) {

				final CustomEditTextV2 field = new CustomEditTextV2(getActivity());

				final PaymentFieldObject paymentField = paymentFields.get(i);
				switch (paymentField.getControlType()) {
					case TEXT : {
						field.setEditText(new EditText(getActivity()));

						if (paymentField.getMaxLength() > 0)
						{
							// The card-number limit is widened by adjustMaxLength so that the
							// group separators fit.
							if (paymentField.getField().equals("Path-Card-Num"))
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(adjustMaxLength(paymentField.getMaxLength()))
								});
							}
							else
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(paymentField.getMaxLength())
								});
							}

						}

						boolean typeCountry = false;
						// The country field becomes a picker: it takes no typing and no focus,
						// opens through CountryCodeTouchListener, and gets the id that
						// prefillCountryAndPhone looks up. Unlike the other TEXT fields, it does
						// not receive the descriptor's select value.
						if (paymentField.getField().equals("Path-Address-CountryCode"))
						{
							typeCountry = true;
							paymentField.setCountryCode(true);
						}



						if (typeCountry)
						{
							field.getEditText().setKeyListener(null);
							field.getEditText().setFocusable(false);

							if (paymentField.isCountryCode()) {
								field.getEditText().setId(R.id.common_addcard_countrycode_edittext_id);
							}

							field.getEditText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_add_card_arrow_down_icon,0);

							field.getEditText().setOnTouchListener(new CountryCodeTouchListener(this , field));
						}
						else
						{
							field.getEditText().setText(paymentField.getSelectValue());
						}


						field.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);



					}
					break;
					case NUMBER: {
						boolean isCardNumber = paymentField.getField().equals("Path-Card-Num");
						// Only an unmasked card-number field gets CreditCardEditText with true.
						// Every other NUMBER field gets false.
						if (!cardNumberMasked && isCardNumber) {
							field.setEditText(new CreditCardEditText(getActivity() , true));
						} else {
							field.setEditText(new CreditCardEditText(getActivity() , false));
						}
						field.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
						field.getEditText().setText(paymentField.getSelectValue());
						if (paymentField.getMaxLength() > 0)
						{
							if (paymentField.getField().equals("Path-Card-Num"))
							{
								int mMaxLength = adjustMaxLength(paymentField.getMaxLength());

								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(mMaxLength)
								});
							}
							else
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(paymentField.getMaxLength())
								});
							}

						}
					}
					break;
					// A PHONE descriptor first inserts the billing heading above the field. The
					// phone field itself is shown with a phone keyboard and the id used for
					// prefill only when the descriptor has a label. Otherwise it is added as GONE
					// but keeps its tag.
					case PHONE: {
						billingInfoField = new CustomEditTextV2(getActivity());
						billingInfoField.getEditText().setTextColor(ContextCompat.getColor(getActivity() , R.color.common_add_card_black_col));
						billingInfoField.getEditText().setText(getResources().getString(R.string.common_add_credit_billing_information_str));
						billingInfoField.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(18));

						billingInfoField.getBackgroundEditText().setVisibility(View.GONE);

						LinearLayout.LayoutParams layoutParamsD =
								new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// This margin uses a reference height of 1920. For example, a device 1280
						// pixels high gets 40*1280/1920 = 26 pixels.
						int topMarginD = 40 * deviceHeight / 1920;
						layoutParamsD.setMargins(0, topMarginD, 0, topMarginD);
						billingInfoField.setLayoutParams(layoutParamsD);

						billingInfoField.setTag("Path-Card-Billing_Information");

						fieldContainer.addView(billingInfoField);

						billingInfoField.getEditText().setFocusable(false);


						if (!TextUtils.isEmpty(paymentField.getDisplayField()))
						{
							field.setVisibility(View.VISIBLE);

							field.setEditText(new EditText(getActivity()));
							field.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
							field.getEditText().setText(paymentField.getSelectValue());
							field.getEditText().setId(R.id.common_addcard_phonenumber_code_edittext_id);

							if (paymentField.getMaxLength() > 0)
							{
								if (paymentField.getField().equals("Path-Card-Num"))
								{
									field.getEditText().setFilters(new InputFilter[]{
											new InputFilter.LengthFilter(adjustMaxLength(paymentField.getMaxLength()))
									});
								}
								else
								{
									field.getEditText().setFilters(new InputFilter[]{
											new InputFilter.LengthFilter(paymentField.getMaxLength())
									});
								}

							}
						}
						else
						{
							field.setVisibility(View.GONE);
						}


					}
					break;
					case EMAIL: {
						field.setEditText(new EditText(getActivity()));
						field.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
						field.getEditText().setText(paymentField.getSelectValue());
						if (paymentField.getMaxLength() > 0)
						{
							if (paymentField.getField().equals("Path-Card-Num"))
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(adjustMaxLength(paymentField.getMaxLength()))
								});
							}
							else
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(paymentField.getMaxLength())
								});
							}

						}
					}
					break;
					case PASS: {
						field.setEditText(new EditText(getActivity()));
						field.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
						field.getEditText().setText(paymentField.getSelectValue());
						if (paymentField.getMaxLength() > 0)
						{
							if (paymentField.getField().equals("Path-Card-Num"))
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(adjustMaxLength(paymentField.getMaxLength()))
								});
							}
							else
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(paymentField.getMaxLength())
								});
							}

						}
					}
					break;
					case SECURITY: {
						field.setEditText(new EditText(getActivity()));
						field.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
						field.getEditText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_add_card_question_icon,0);
						field.getEditText().setText(paymentField.getSelectValue());

						field.getEditText().setOnTouchListener(new CvvHelpTouchListener(this, field.getEditText()));

						if (paymentField.getMaxLength() > 0)
						{
							if (paymentField.getField().equals("Path-Card-Num"))
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(adjustMaxLength(paymentField.getMaxLength()))
								});
							}
							else
							{
								field.getEditText().setFilters(new InputFilter[]{
										new InputFilter.LengthFilter(paymentField.getMaxLength())
								});
							}

						}
					}
					break;
					// Choice fields take no typing and open PaymentFieldClickListener on tap. The
					// validators expect the chosen value to arrive in the EditText's tag.
					case RADIO:
					case LIST:
					case CHECKBOX: {
						field.setEditText(new EditText(getActivity()));
						field.getEditText().setId(R.id.common_addcard_paymentfield_order_id);
						field.getEditText().setKeyListener(null);
						field.getEditText().setFocusable(false);
						field.getEditText().setOnClickListener(new PaymentFieldClickListener(this , paymentField , field));


						field.getEditText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_add_card_arrow_down_icon,0);
						field.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

					}
					break;
					// Shares the country id with the TEXT country picker, so
					// prefillCountryAndPhone fills whichever form the server sends.
					case COUNTRY_CODE_A2: {
						field.setEditText(new EditText(getActivity()));
						field.getEditText().setKeyListener(null);
						field.getEditText().setFocusable(false);
						field.getEditText().setId(R.id.common_addcard_countrycode_edittext_id);
						field.getEditText().setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.common_add_card_arrow_down_icon,0);
						field.getEditText().setCompoundDrawablePadding(MetricUtils.dpFToPx(5));
						field.getEditText().setOnTouchListener(new AbstractAddCardCountryCodeTouchListener(this , field));
						field.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
					}
					break;
				}



				// This tag is the only link between a view and its descriptor. The validators and
				// both build methods match on it, so a changed field name stops the view from
				// being read.
				field.setTag(paymentField.getField());


				field.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(18));
				field.getTextView().setText(paymentField.getDisplayField());

				// The last field gets Done. Any other field gets Next only when the following
				// field is typed into and has a label. Before expiry or country pickers, or an
				// unlabelled field, it gets Done so the keyboard closes instead of moving to a
				// field that cannot be typed into.
				if (i == size - 1) {
					field.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
				} else {
					if (!paymentFields.get(i + 1).getField().equals("Path-Card-ExpireMonth") && !paymentFields.get(i + 1).getField().equals("Path-Card-ExpireYear") && !paymentFields.get(i + 1).getField().equals("Path-Address-CountryCode") && !TextUtils.isEmpty(paymentFields.get(i + 1).getDisplayField()))
					{
						field.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
					}
					else
					{
						field.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
					}
				}

				// Connects every field to onTextChanged, which re-checks the whole form to set the
				// submit button.
				field.addTextChangedListener(this);


				// Expiry month and year share one row
				if (paymentField.getField().equals("Path-Card-ExpireYear")|| paymentField.getField().equals("Path-Card-ExpireMonth")) {
					// Each expiry field is 470/1080 of the width, and the second one gets a
					// 50/1080 left margin. At a width of 1080 the row measures 470 + 50 + 470 =
					// 990 pixels.
					int viewWidth = 470 * deviceWidth /1080;
					int horizontalMarginForField = 50 * deviceWidth /1080;
					LinearLayout.LayoutParams layoutParams =
							new LinearLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
					field.setLayoutParams(layoutParams);
					if (columnLayout.getChildCount() == 0) {
						fieldContainer.addView(columnLayout);
						columnLayout.addView(field);
					} else {
						layoutParams.setMargins(horizontalMarginForField , 0, 0, 0);
						columnLayout.addView(field);
					}
				}
				else
				{
					LinearLayout.LayoutParams layoutParams =
							new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					field.setLayoutParams(layoutParams);
					layoutParams.setMargins(0, topMarginColumnLayout, 0, topMarginColumnLayout);
					fieldContainer.addView(field);
				}

				// Optional fields get the label plus the "optional" word as a hint, but only while
				// they are empty. Required fields always get the plain label.
				if (!paymentField.getRequired())
				{
					if (TextUtils.isEmpty(field.getEditText().getText().toString()))
					{
						field.setEditTextHint(paymentField.getDisplayField() + " " + getResources().getString(R.string.common_add_credit_optional_str));
					}
				}
				else
				{
					field.setEditTextHint(paymentField.getDisplayField());
				}


				// This overrides the input type set in the switch above, capitalizing words for
				// name and address fields.
				if (paymentField.getField().equals("Path-Card-Name")||paymentField.getField().equals("Path-Address-Street") || paymentField.getField().equals("Path-Address-Suite")
						|| paymentField.getField().equals("Path-Address-City") || paymentField.getField().equals("Path-Address-State")|| paymentField.getField().equals("Path-Address-CountryCode")) {
					field.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				}
			}
		}

		submitButton = (Button) view.findViewById(R.id.common_add_card_button_id);

		// The submit button height follows the same 1080 reference, for example 96 pixels on a
		// 720-pixel-wide device.
		submitButton.getLayoutParams().height = 145 * deviceWidth /1080;


		submitButton.setOnClickListener(this);

		saveMainLayout = (RelativeLayout) view.findViewById(R.id.common_save_this_card_as_main_lay);
		// The main toggle row starts hidden. applyCardState only changes its enabled state and
		// listener, not its visibility.
		saveMainLayout.setVisibility(View.GONE);
		saveCardLayout = (RelativeLayout) view.findViewById(R.id.common_save_this_card_lay);

		int widthForMainLayoutOnButton = 130 * deviceWidth /1080;
		int heightForMainLayoutOnButton = 105 * deviceWidth /1080;


		saveMainOnText = (VodiTextView) view.findViewById(R.id.common_save_this_card_as_main_on_id);
		saveMainOffText = (VodiTextView) view.findViewById(R.id.common_save_this_card_as_main_off_id);

		saveMainOnText.getLayoutParams().height = heightForMainLayoutOnButton;
		saveMainOnText.getLayoutParams().width = widthForMainLayoutOnButton;

		saveMainOffText.getLayoutParams().height = heightForMainLayoutOnButton;
		saveMainOffText.getLayoutParams().width = widthForMainLayoutOnButton;


		saveOnText = (VodiTextView) view.findViewById(R.id.common_save_this_card_on_id);
		saveOffText = (VodiTextView) view.findViewById(R.id.common_save_this_card_off_id);

		saveOnText.getLayoutParams().height = heightForMainLayoutOnButton;
		saveOnText.getLayoutParams().width = widthForMainLayoutOnButton;

		saveOffText.getLayoutParams().height = heightForMainLayoutOnButton;
		saveOffText.getLayoutParams().width = widthForMainLayoutOnButton;

		// applyCardState needs the toggle views found just above, so it must run last. With no
		// descriptors it is skipped, which also skips onLayoutReady and setupHeader.
		if (paymentFields != null && paymentFields.size() > 0) {



			applyCardState();
		}
	}

	// Leaves room for a separator between each group of four characters.
	public int adjustMaxLength(int realMaxLength)
	{
		// For example, 16 becomes 16 + 3 = 19. 15 becomes 15 + 2 + 1 = 18, since its remainder of
		// 3 needs an extra separator. 19 becomes 19 + 3 + 1 = 23.
		if (realMaxLength <= 4)
		{
			return realMaxLength;
		}

		int addition = realMaxLength % 4;
		int mMaxLength = realMaxLength;
		mMaxLength += (realMaxLength / 4) - 1;

		if (addition > 0)
		{
			mMaxLength += 1;
		}

		return mMaxLength;
	}
	
	
	@Override
	public void onAttach(Activity acitvity){
		super.onAttach(acitvity);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Flips the main choice. In CVV mode any toggle also enables the submit button,
			// whatever the field contents.
			case R.id.common_save_this_card_as_main_lay:
			{


					if (saveMainChecked) {
						saveMainChecked = false;
					} else {
						saveMainChecked = true;
					}

					if (useCvvValidation)
					{
						submitButton.setEnabled(true);
					}

					updateSaveMainButtons();


			}
			break;
			// Switching saving off also clears the main choice. The main buttons are repainted
			// only when the save row is not locked.
			case R.id.common_save_this_card_lay:
			{
				if (saveCardOn) {
					saveCardOn = false;
					saveMainChecked = false;

				} else {
					saveCardOn = true;
				}

				updateSaveCardButtons();

				if (!saveCardLocked)
				{
					updateSaveMainButtons();
				}

			}
			break;
			// A pending submit calls submitCard and marks submitted. Otherwise CVV mode calls
			// onSave with that flag, and the other mode calls onSaveRequested.
			case R.id.common_add_card_button_id:
			{
				if (hasPendingSubmit)
				{
					submitCard();

					submitted = true;
				}
				else
				{
					if (useCvvValidation)
					{
						if (submitted)
						{
							onSave(true);
						}
						else
						{
							onSave(false);
						}
					}
					else
					{
						onSaveRequested();
					}
				}
			}
			break;
			case R.id.common_header_back_iv_lay_id: {
				goBack();
				break;
			}
			// Asks the user to confirm leaving. AddCardPointsDialogListener handles the stay and
			// leave answers.
			case R.id.common_header_my_point_id: {
				MixPanelUtil.trackVCoinsButton(getActivity());

				final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(
						getResources().getString(R.string.common_confirmation_str),
						getResources().getString(R.string.confirm_close_product_str),
						false,
						getResources().getString(R.string.common_stay_str),
						getResources().getString(R.string.common_leave_str));
				confirmDialog.setListener(new AddCardPointsDialogListener(this, confirmDialog));
				confirmDialog.showFromActivity(mBaseActivity);

			}
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Resets all form state, so anything a subclass assigns before this point is lost. Saving
		// starts enabled and on, and nothing is pending or submitted.
		paymentFields = new ArrayList<PaymentFieldObject>();
		saveMainChecked = false;
		showPointHeader = false;

		saveCardOn = true;
		saveCardLocked = false;
		saveCardEnabled = true;
		hasPendingSubmit = false;
		submitted = false;
	}

	/**
	 * Called at the start of applyCardState, before the save flags are read.
	 */
	public abstract void onLayoutReady();

	/**
	 * Called by the submit button while hasPendingSubmit is true.
	 */
	public abstract void submitCard();

	public abstract void onSubmitted();

	public abstract void goBack();

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The activity can already be gone when the view is destroyed, so the keyboard is hidden
		// only when it is still present.
		if (getActivity() != null)
			Utils.hideKeyboard(getActivity());
	}


	@Override
	public void onResume() {
		super.onResume();


	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {


	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {


		// In CVV mode, the non-strict check passes once any field has text, skipValidation leaves
		// the button unchanged, and strict mode requires the number and security checks. Otherwise
		// validateRequiredFields decides.
		if (useCvvValidation)
		{
			if (!strictValidation)
			{
				if (!skipValidation)
				{
					if (hasFilledFields(false))
					{
						submitButton.setEnabled(true);
					}
					else
					{
						submitButton.setEnabled(false);
					}
				}
			}
			else
			{
				if (hasFilledFields(true))
				{
					submitButton.setEnabled(true);
				}
				else
				{
					submitButton.setEnabled(false);
				}
			}
		}
		else
		{
			// submitButton is assigned only after the field loop in initView, so this path checks
			// it for null.
			if (submitButton != null) {
				if (validateRequiredFields()) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}

			}
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public int getLayoutResourceId() {
		// The layout must contain every id that initView and bindHeaderPoints look up, or those
		// lookups fail.
		return R.layout.common_add_card_fragment_lay;
	}

	/**
	 * Called by the submit button when CVV mode is off and no submit is pending.
	 */
	public abstract void onSaveRequested();

	/**
	 * Receives true once a pending submit has already been sent through submitCard.
	 */
	public abstract void onSave(boolean submit);


}
