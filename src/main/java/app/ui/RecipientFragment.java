/*
 * Collects a recipient's name and phone number; after the server standardizes the number, it
 * routes it by the "TOPUP" argument to adding a loved one, adding an unlimited-plan number, or
 * picking a top-up amount. While the user types, the number is normalized and matched
 * asynchronously against the cached contact list, and the matching contact is remembered. Server
 * requests are stored in mRequestHashMap by id and removed when their answer reaches
 * onReceivedDataFromApi, which ignores answers that have no entry. Typed values are saved on
 * submit and written back on the next resume after leaving for the amount screen.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.FragmentUtils;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.Filter;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.LovedOnesObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.UnlimitedActionBeanObject;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for entering the name and phone number of a new recipient.
 * <p/>
 */

public class RecipientFragment extends BaseFragment implements OnClickListener, EventBus.EventListener {
	private EditText					nameEditText;
	private CustomEditTextV2			phoneInput;
	private EditText					phoneEditText;
	private VodiTextView				addButton;
	private ArrayList<ContactObject>	contactList;
	private ArrayList<String>			countryCodes;
	/**
	 * Selects the flow; it defaults to "", so the equals checks fall through to the
	 * amount-selection flow and the layout's own labels.
	 */
	private String						sourceTag;
	private String						premiumCallSku;
	private Activity                    attachedActivity;
	/**
	 * Normalized form of the typed number, kept current by PhoneNumberWatcher; it is both the
	 * filter input and the number sent for lookup.
	 */
	private String						searchPhone;
	/**
	 * Contact matched by ContactFilter for the current text; it is cleared on every edit, and its
	 * id and avatar are copied into the recipient built by onPhoneResolved.
	 */
	private ContactObject				selectedContact;
	private ContactFilter				contactFilter;
	/**
	 * When false, the next onResume writes savedPhone and savedName back into the fields and sets
	 * this to true again.
	 */
	private boolean						restoreInputs;

	/**
	 * Trimmed values captured on submit; savedName is also the name sent with both add requests.
	 */
	private String	savedPhone;
	private String	savedName;

	/**
	 * Initialize UI
	 * @param rootView the fragment's root view
	 */
	@Override
	public void initView(View rootView) {

		int heightScreen = SaveData.getInstance().getDeviceWidth();

		addButton = rootView.findViewById(R.id.topup_btn_topup_now_id);
		addButton.setOnClickListener(this);
		LayoutParams params = addButton.getLayoutParams();
		// Button height is 145/1080 of the device width held in heightScreen, using integer
		// division: 1080 gives 145, and 720 gives 96.
		params.height = heightScreen * 145 / 1080;

		// initiate the name view
		CustomEditTextV2 activityProductSubcriber = rootView.findViewById(R.id.topup_selectphone_edt_name_id);
		nameEditText = activityProductSubcriber.getEditText();
		nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		phoneInput = rootView.findViewById(R.id.topup_select_phone_id);
		// digitsFilter is a field initializer, so it is already set when initView runs.
		phoneInput.getEditText().setFilters(new InputFilter[] {digitsFilter});
		phoneEditText = phoneInput.getEditText();
		phoneEditText.setEllipsize(TextUtils.TruncateAt.END);
		// Every edit reruns the contact match through PhoneNumberWatcher.
		phoneInput.addTextChangedListener(new PhoneNumberWatcher());
		phoneEditText.setSelection(phoneEditText.getText().toString().length());

		VodiTextView titleName = rootView.findViewById(R.id.topup_new_recipient_str_id);

		// The loved-one tag and "TAG_UNLIMIT_PINOY_FRAGMENT" get the same add-contact labels; the
		// amount flow keeps the layout's texts.
		if (!TextUtils.isEmpty(sourceTag)) {
			if (sourceTag.equals(RecipientFragment.class.getName())) {
				addButton.setText(getActivity().getResources().getString(R.string.top_menu_add_contact_add_str));
				titleName.setText(getActivity().getResources().getString(R.string.recharge_my_mobile_enter_new_loved_ones_title_str));
				phoneInput.getTextView().setText(getActivity().getResources().getString(R.string.common_phone_number_str));
				phoneInput.getEditText()
						 .setHint(getActivity().getResources().getString(R.string.common_phone_number_str));
				activityProductSubcriber.getTextView()
						 .setText(getActivity().getResources().getString(R.string.createprofile_text_hint_name_str));
			} else if (sourceTag.equals("TAG_UNLIMIT_PINOY_FRAGMENT")) {
				addButton.setText(getActivity().getResources().getString(R.string.top_menu_add_contact_add_str));
				titleName.setText(getActivity().getResources().getString(R.string.recharge_my_mobile_enter_new_loved_ones_title_str));
				phoneInput.getTextView().setText(getActivity().getResources().getString(R.string.common_phone_number_str));
				phoneInput.getEditText()
						 .setHint(getActivity().getResources().getString(R.string.common_phone_number_str));
				activityProductSubcriber.getTextView()
						 .setText(getActivity().getResources().getString(R.string.createprofile_text_hint_name_str));

			}
		}

	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the unlimited-plan branch, which opens phone registration through this activity
        // when it is a VodiOutProductActivity.
        this.attachedActivity = activity;
    }

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.topup_btn_topup_now_id) {
			Utils.hideKeyboard(getActivity(), phoneEditText);
			Utils.hideKeyboard(getActivity(), nameEditText);
			// keep the entered values
			savedPhone = phoneEditText.getText().toString().trim();
			savedName = nameEditText.getText().toString().trim();
			// Without a connection, no request is made and no loading dialog is shown.
			if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				Utils.showNoConnectionWarning(mBaseActivity);
				return;
			}

			showLoadingDialog();

			// Look up the entered phone number; the result arrives in onReceivedDataFromApi
			AppRequest request = SdkRegistry.getInstance()
											.getChat()
											.getStandardizedPhone(searchPhone,SaveData.getInstance().getAccountId());
			// The request id is the key that onReceivedDataFromApi later checks against
			// requestCode.
			if (request != null) {
				mRequestHashMap.put(request.id, request);
			}

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These three events are the answer types handled in onReceivedDataFromApi; onDestroy
		// removes the same three.
		EventBus.getInstance().addListener(this, EventBus.EVENT_PHONE_LOOKUP);
		EventBus.getInstance().addListener(this, EventBus.EVENT_LOVED_ONE);
		EventBus.getInstance().addListener(this, EventBus.EVENT_UNLIMITED_ACTION);

		contactList = new ArrayList<>();
		countryCodes = new ArrayList<>();
		sourceTag = "";

		try {
			Bundle bundle = getArguments();
			if (bundle != null) {
				// Each key is optional; without a country-code list, countryCodes stays empty and
				// onPhoneResolved rejects every country.
				if (bundle.containsKey("LIST_COUNTRY_CODE")) {
					countryCodes = bundle.getStringArrayList("LIST_COUNTRY_CODE");
				}

				if (bundle.containsKey("TOPUP")) {
					sourceTag = bundle.getString("TOPUP");
				}

				if (bundle.containsKey("PREMIUM_CALL_SKU")) {
					premiumCallSku = bundle.getString("PREMIUM_CALL_SKU");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Observe contact updates
		UiNotificationCenter.getInstance().addObserver(dataListener, UiNotificationCenter.EVENT_ID_12);

		// Creates the filter and sets restoreInputs and firstResume to true, so the first resume
		// focuses the phone field but restores nothing.
		resetState();

	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.topup_new_recipient_lay;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registrations made in onCreate before dropping the observer.
		UiNotificationCenter.getInstance().removeObserverForAll(dataListener);

		EventBus.getInstance().removeListener(this, EventBus.EVENT_PHONE_LOOKUP);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_LOVED_ONE);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_UNLIMITED_ACTION);
		UiNotificationCenter.getInstance().removeObserver(dataListener, UiNotificationCenter.EVENT_ID_12);
		dataListener = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides the keyboard when the view is torn down.
		Utils.hideSoftKeyboard(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onReceivedDataFromApi(int type, Bundle bundle, int requestCode) {
		// Only answers whose requestCode is still in the map are handled; removing the entry first
		// means a repeated answer for the same request is ignored.
		if (requestCode > 0 && mRequestHashMap != null && mRequestHashMap.get(requestCode) != null) {
			mRequestHashMap.remove(requestCode);

			// Result of the phone number lookup
			if (type == EventBus.EVENT_PHONE_LOOKUP) {
				if (bundle != null) {
					if (bundle.containsKey("dataapiresult")) {
						// For success
						PhoneObject object = bundle.getParcelable("dataapiresult");
						if (!TextUtils.isEmpty(object.getPhoneNumber())) {
							// Routes by sourceTag. The loading dialog is not closed on this path;
							// the called method or a later answer closes it.
							if (sourceTag.equals(RecipientFragment.class.getName())) {
								addLoverNumber(object.getPhoneNumber());
							} else if (sourceTag.equals("TAG_UNLIMIT_PINOY_FRAGMENT")) {
								addPinoyNumber(object.getPhoneNumber());
							} else {
								// goto select amount fragment
								onPhoneResolved(object.getPhoneNumber(), object.getCountryCodeA3());
							}
						} else {
							CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
											getResources().getString(R.string.topup_error_title_productgroup_notexists))
											 .showFromActivity(mBaseActivity);
							dismissLoadingDialog();
						}
					}
					// For error
					else if (bundle.containsKey("key_message_error")) {
						String error = bundle.getString("key_message_error");
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), error)
										 .showFromActivity(mBaseActivity);
						dismissLoadingDialog();
					} else {
						// An answer with neither key only closes the dialog.
						dismissLoadingDialog();
					}
				}
			}
			else if (type == EventBus.EVENT_LOVED_ONE) {

				if (bundle != null) {
					dismissLoadingDialog();

					if (bundle.containsKey("dataapiresult")) {
						// For success
						LovedOnesObject object = bundle.getParcelable("dataapiresult");
						if (object != null) {

							// On success, the dashboard is found by its class-name tag, its tab is
							// marked active, and the dashboard screen starts when the host is a
							// TopUpActivity; if no dashboard is found, nothing more happens.
							FragmentManager fragmentManager = FragmentUtils.getFragmentManager(getActivity());
							if (fragmentManager == null) {
								return;
							}
							Fragment fragment = fragmentManager.findFragmentByTag(TopUpDashboardFragment.class.getName());
							if (fragment != null && fragment instanceof TopUpDashboardFragment) {
								((TopUpDashboardFragment)fragment).setTabActive(true);
								if (mBaseActivity instanceof TopUpActivity) {
									((TopUpActivity)mBaseActivity).startMyMobileDashboardFragment(true);
								}
								return;
							}

						}
					}
					// For error
					else if (bundle.containsKey("key_message_error")) {
						String error = bundle.getString("key_message_error");
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), error)
										 .showFromActivity(mBaseActivity);
					}
				}
			}
			else if (type == EventBus.EVENT_UNLIMITED_ACTION) {

				dismissLoadingDialog();

				if (bundle != null) {
					if (bundle.containsKey("dataapiresult")) {
						// For success
						UnlimitedActionBeanObject object = bundle.getParcelable("dataapiresult");
						if (object != null) {
							FragmentManager fragmentManager = FragmentUtils.getFragmentManager(getActivity());
							if (fragmentManager == null) {
								return;
							}
							// Any code other than 1 shows the server message. For code 1, an
							// existing UnlimitedAccountInfoFragment is reloaded and shown first.
							// Otherwise, if an UnlimitedComboPlanFragment exists, an existing
							// RegisterPhoneFragment is shown, or else one is opened through the
							// attached VodiOutProductActivity. With neither of the first two
							// fragments present, nothing happens.
							if (object.getCode() != 1) {
								Utils.showAlertDialog(mBaseActivity, object.getMessage());
							} else {
								Fragment fragment = fragmentManager.findFragmentByTag(UnlimitedAccountInfoFragment.class.getName());
								if (fragment != null && fragment instanceof UnlimitedAccountInfoFragment) {
									((UnlimitedAccountInfoFragment) fragment).setReloadOnResume(true);
									mBaseActivity.goToFragment(UnlimitedAccountInfoFragment.class.getName());
								} else {

									fragment = fragmentManager.findFragmentByTag(UnlimitedComboPlanFragment.class.getName());
									if (fragment != null && fragment instanceof UnlimitedComboPlanFragment) {
										((UnlimitedComboPlanFragment) fragment).setFetchPending(true);

										fragment = fragmentManager.findFragmentByTag(RegisterPhoneFragment.class.getName());
										if (fragment != null && fragment instanceof RegisterPhoneFragment) {

											((RegisterPhoneFragment) fragment).setLoadOnResume(true);
											mBaseActivity.goToFragment(RegisterPhoneFragment.class.getName());
										} else {
											if (attachedActivity != null && attachedActivity instanceof
													VodiOutProductActivity) {
												Bundle b = new Bundle();
												// The flag and premiumCallSku reach the new
												// RegisterPhoneFragment as its arguments.
												b.putBoolean("key_phone_number", true);
												b.putString("PREMIUM_CALL_SKU", premiumCallSku);
												((VodiOutProductActivity) attachedActivity).openFragmentSelected(RegisterPhoneFragment.class.getName(), RegisterPhoneFragment.class.getName(), true, b);
											}
										}

									}

								}
							}
						}
					}
					// For error
					else if (bundle.containsKey("key_message_error")) {
						String error = bundle.getString("key_message_error");
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(mBaseActivity);
					}
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// Requests the contact list only while the local copy is empty, and registers the request
		// id like the others.
		if (contactList == null || contactList.size() == 0) {
			AppRequest request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");

			if (request != null) {
				mRequestHashMap.put(request.id, request);
			}
		}

		// firstResume is set only by resetState, so the 300 ms delayed focus happens once per
		// instance.
		if (firstResume) {
			firstResume = false;
			Utils.focusEditTextDelayed(getActivity(), phoneEditText, 300);
		}
		// Restore the entered phone number and name
		if (!restoreInputs) {
			if (!TextUtils.isEmpty(savedPhone)) {
				phoneEditText.setText(savedPhone);
			}
			if (!TextUtils.isEmpty(savedName)) {
				nameEditText.setText(savedName);
			}
			// Set back to true so that later resumes do not overwrite what the user has typed
			// since.
			restoreInputs = true;
		}
	}

	private void resetState() {
		contactFilter = new ContactFilter();
		restoreInputs = true;
		firstResume = true;
	}

	/**
	 * Looks up the searched phone number in the contact list
	 */
	class ContactFilter extends Filter {
		/**
		 * Exposes the enclosing fragment to holders of this filter, such as the object created in
		 * publishResults.
		 */
		public final RecipientFragment fragment = RecipientFragment.this;

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			// Runs off the main thread, as Filter does for performFiltering; only numbers that
			// formatPhoneNumber accepts (0) are matched, and anything else yields null.
			if (!TextUtils.isEmpty(searchPhone)) {
				String normalized = PhoneNumberFormatter.getInstance().normalize(searchPhone);
				if (formatPhoneNumber(PhoneNumberFormatter.getInstance().normalize(normalized)) == 0) {
					ContactObject match = ContactHelper.findContactByNumber(contactList, normalized);
					// Retry with other forms of the number
					if (match == null || match.getId() <= 0) {
						// With country code "+84", "0912345678" loses its leading zeros to become
						// "912345678", and the next lookup tries "+84912345678".
						if (SaveData.getInstance().getCountryCode().equals("+84")) {
							while (normalized.substring(0, 1).equals("0")) {
								normalized = normalized.substring(1);
							}
							match = ContactHelper.findContactByNumber(contactList, normalized);

						}
						// Prefix the user's own country code
						if (match == null || match.getId() <= 0) {
							match = ContactHelper.findContactByNumber(contactList,
											SaveData.getInstance().getCountryCode() + normalized);
						}
						// Tries the "521" and "52" forms in turn: "5215512345678" becomes
						// "525512345678"; if that also misses, the following step puts the "1"
						// back, giving "5215512345678" again.
						if ((match == null || match.getId() <= 0) && normalized.substring(0, 3)
														.equals("521")) {
							normalized = "52" + normalized.substring(3);
							match = ContactHelper.findContactByNumber(contactList, normalized);
						}
						if ((match == null || match.getId() <= 0) && normalized.substring(0, 2)
														.equals("52")) {
							normalized = "521" + normalized.substring(2);
							match = ContactHelper.findContactByNumber(contactList, normalized);
						}

					}
					// A result is returned even without a match. publishResults then clears
					// selectedContact and fills nothing.
					FilterResults results = new FilterResults();
					results.values = match;
					return results;
				}
			}
			return null;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults results) {
			String current = TextUtils.isEmpty(searchPhone) ? null : PhoneNumberFormatter.getInstance().normalize(searchPhone);
			// Results for older text are dropped: the filtered text must equal the current
			// normalized searchPhone, so a slow match for an earlier number cannot overwrite the
			// contact for the newest text.
			if (current == null || !TextUtils.equals(current, charSequence)) {
				return;
			}
			selectedContact = results != null ? (ContactObject) results.values : null;
			if (results != null && results.values != null) {
				final ContactObject contact = (ContactObject) results.values;
				// The first runnable is the top-level app.ui.ContactNameFiller, given this filter;
				// the second is the inner class of the same simple name, queued on the stage
				// queue.
				Utils.runOnMainThread(new app.ui.ContactNameFiller(this, contact));
				Utils.runOnStageQueue(new ContactNameFiller(contact));
			}
		}

	}

	/**
	 * Validates the number in international form
	 * @param number the phone number
	 * @return 0 when the number is accepted
	 */
	private int formatPhoneNumber(String number) {
		// Normalizes again before validating, so callers may pass raw or normalized text; callers
		// treat a result of 0 as accepted.
		number = PhoneNumberFormatter.getInstance().normalize(number);
		return InputValidator.validateDigits(number, true);
	}

	public void applyContactFilter() {
		// Filter.filter runs asynchronously; nothing is filtered while the number is empty or
		// before resetState has created contactFilter.
		if (!TextUtils.isEmpty(searchPhone)) {
			// do filter
			String normalized = PhoneNumberFormatter.getInstance().normalize(searchPhone);
			if (normalized != null) {
				if (contactFilter != null) {
					contactFilter.filter(normalized);
				}
			}

		}
	}

	/**
	 * Observer for contact updates
	 */
	private UiNotificationCenter.UiObserver	dataListener	= new ContactsNotificationListener(this);

	/**
	 * Clears the typed name when the matched contact's id is not among the saved contacts.
	 */
	class ContactNameFiller implements Runnable {

		private ContactObject	contact;

		public ContactNameFiller(ContactObject contact) {
			this.contact = contact;
		}

		@Override
		public void run() {
			// The contact lookup runs on the stage queue, while the name field is changed only on
			// the main thread.
			if (SdkRegistry.getInstance().getSettings().getContactById(contact.getId()) == null) {
				Utils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						nameEditText.setText("");
					}
				});

			}
		}
	}

	/**
	 * Receives this fragment and is applied to the phone field in initView.
	 */
	private InputFilter	digitsFilter	= new PhonePrefixInputFilter(this);

	class PhoneNumberWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			searchPhone = s.toString();
			// Clearing this on every edit stops a contact matched for an earlier number from being
			// attached to a new one until the filter matches again.
			selectedContact = null;
			if (!TextUtils.isEmpty(searchPhone)) {
				searchPhone = PhoneNumberFormatter.getInstance().normalize(searchPhone);
			}
			applyContactFilter();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

	}

	/**
	 * Set only by resetState and cleared on the first resume.
	 */
	private boolean	firstResume;
	private void onPhoneResolved(String number, String countryCode) {
		boolean nearAvailable = false;
		// The server's country code is converted by CountryLookup.getIso3ByCodeName and must
		// appear somewhere in countryCodes.
		String code = CountryLookup.getIso3ByCodeName(countryCode);
		for (String c : countryCodes) {
			if (code.equals(c)) {
				nearAvailable = true;
			}
		}

		// Only a TopUpActivity host is handled; with any other host the resolved number is not
		// used.
		if (mBaseActivity != null && mBaseActivity instanceof TopUpActivity) {
			if (nearAvailable){
				// let goto select amount screen
				ArrayList<String> listPhone = new ArrayList<>();
				listPhone.add(number);
				// The recipient holds just the resolved number; name, id, avatar and country code
				// are added only when present.
				ContactObject recipientObject = new ContactObject();
				recipientObject.setListPhone(listPhone);

				String name = nameEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(name)) {
					recipientObject.setFirstName(nameEditText.getText().toString());
				}
				if (selectedContact != null) {
					recipientObject.setId(selectedContact.getId());
					recipientObject.setURLAvatar(selectedContact.getURLAvatar());
				}
				if (!TextUtils.isEmpty(countryCode)) {
					recipientObject.setCountryCodeA3(countryCode);
				}
				// Cleared so that the typed number and name are written back when the user returns
				// to this screen.
				restoreInputs = false;
				dismissLoadingDialog();
				((TopUpActivity)mBaseActivity).startSelectAmountFragment(recipientObject, false, false);
			}
			else {
				((TopUpActivity)mBaseActivity).showCountryErrorDialog();
			}

		}


	}

	// ///////////////////////////////////////////////
	// SET AND GET FOR MEMBER
	public static EditText getNameEditText(RecipientFragment mParent) {
		return mParent.nameEditText;
	}

	public static CustomEditTextV2 getPhoneInput(RecipientFragment mParent) {
		return mParent.phoneInput;
	}

	public static EditText getPhoneEditText(RecipientFragment mParent) {
		return mParent.phoneEditText;
	}

	public static ArrayList setContactList(RecipientFragment mParent, ArrayList list) {
		// Stores the given list itself, not a copy, and returns it.
		mParent.contactList = list;
		return list;
	}
	public static ArrayList<ContactObject> getContactList(RecipientFragment mParent) {
		return mParent.contactList;
	}
	public static ContactObject getSelectedContact(RecipientFragment mParent) {
		return mParent.selectedContact;
	}
	public static ContactObject setSelectedContact(RecipientFragment mParent, ContactObject mContact) {
		mParent.selectedContact = mContact;
		return mContact;
	}
	/**
	 * The three map accessors return the same request map.
	 */
	public static HashMap getPendingRequests(RecipientFragment mParent) {
		return mParent.mRequestHashMap;
	}

	public static HashMap getRequestMap(RecipientFragment mParent) {
		return mParent.mRequestHashMap;
	}

	public static HashMap getRequestTable(RecipientFragment mParent) {
		return mParent.mRequestHashMap;
	}

	public static Handler getUiHandler(RecipientFragment mParent) {
		return mParent.mUIHandler;
	}

	public static VodiTextView getAddButton(RecipientFragment mParent) {
		return mParent.addButton;
	}

	public static String getSearchPhone(RecipientFragment mParent) {
		return mParent.searchPhone;
	}

	public static String setSearchPhone(RecipientFragment mParent,String val) {
		mParent.searchPhone = val;
		return mParent.searchPhone;
	}

	public static int formatPhoneFor(RecipientFragment mParent, String number) {
		return mParent.formatPhoneNumber(number);
	}
	/**
	 * Refuses the user's own number, checked against the normalized country code plus stored phone
	 * number and then through the contact's RCS user id. Each refusal shows an alert and closes
	 * the loading dialog. Otherwise the add request is sent with savedName and its id is
	 * registered for onReceivedDataFromApi.
	 */
	private void addLoverNumber(String phone){
		if (phone.equals(PhoneNumberFormatter.getInstance()
				.normalize(
						SaveData.getInstance().getCountryCode()
								+ SaveData.getInstance()
								.getPhoneNumber()))) {
			Utils.showAlertDialog(mBaseActivity, getActivity()
					.getResources().getString(
							R.string.message_cant_add_lover_yourself_str));
			dismissLoadingDialog();
			return;
		}

		ContactInfoDetail contactInfoDetail = SdkRegistry.getInstance()
				.getSettings()
				.getContactDetailByPhone(phone);
		if (contactInfoDetail != null
				&& !TextUtils.isEmpty(contactInfoDetail.getRCSUserId())) {
			if (SaveData.getInstance()
					.getRCSUserId().equals(
							contactInfoDetail.getRCSUserId())) {
				Utils.showAlertDialog(mBaseActivity, getActivity()
						.getResources().getString(
								R.string.message_cant_add_lover_yourself_str));
				dismissLoadingDialog();
				return;
			}
		}

		// Request adding the number
		AppRequest request = SdkRegistry.getInstance().getChat().createAddLovedOneRequest(phone,savedName);
		if (request != null) {
			mRequestHashMap.put(request.id, request);
		}
	}

	/**
	 * Makes the same own-number checks as addLoverNumber with the unlimited-plan message; the
	 * request also carries the account id and premiumCallSku.
	 */
	private void addPinoyNumber(String phone){
		if (phone.equals(PhoneNumberFormatter.getInstance()
				.normalize(
						SaveData.getInstance().getCountryCode()
								+ SaveData.getInstance()
								.getPhoneNumber()))) {
			Utils.showAlertDialog(mBaseActivity, getActivity()
					.getResources().getString(
							R.string.message_cant_add_pinoy_yourself_str));
			dismissLoadingDialog();
			return;
		}

		ContactInfoDetail contactInfoDetail = SdkRegistry.getInstance()
				.getSettings()
				.getContactDetailByPhone(phone);
		if (contactInfoDetail != null
				&& !TextUtils.isEmpty(contactInfoDetail.getRCSUserId())) {
			if (SaveData.getInstance()
					.getRCSUserId().equals(
							contactInfoDetail.getRCSUserId())) {
				Utils.showAlertDialog(mBaseActivity, getActivity()
						.getResources().getString(
								R.string.message_cant_add_pinoy_yourself_str));
				dismissLoadingDialog();
				return;
			}
		}
		// Request adding the number
		AppRequest request = SdkRegistry.getInstance().getChat().buildAddBPhoneRequest(SaveData.getInstance().getAccountId(),phone,savedName,premiumCallSku);
		if (request != null) {
			mRequestHashMap.put(request.id, request);
		}
	}


}
