/*
 * Lets the user pick a recipient phone number in step 1 of a three-step flow inside VodiXActivity.
 * Contact rows come from the adapter, and the per-number detail rows are fetched through an SDK
 * request that is logged in mRequestHashMap. API replies are acted on only while their id is still
 * in that map. Observers are registered in onCreate and removed in onDestroy. A stored contact
 * opens a number picker. A typed number is either recognised as the user's own or sent off for
 * standardising. The chosen contact is then written to the activity's VodiXObject, which starts
 * the send or request step 2.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.ui.adapter.SelectPhoneNumberAdapter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EgiftPhoneNumberDialog;
import app.ui.dialog.SelectPhoneDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.VodiXObject;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.horizontalproductstepview.ProductStepVodiXView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectPhoneNumberFragment extends BaseFragment implements IndexSelectListener, View.OnClickListener,
        EventBus.EventListener, ContactChangeNotifier.ContactChangeObserver, KeyedViewListener<ContactObject> {

	public boolean isRequesting;
	public int requestType;
	/**
	 * Source rows for the adapter. The list starts empty in onCreate, so the first onResume always
	 * requests data.
	 */
	public ArrayList<ContactObject> contacts;
	/**
	 * Per-number detail rows. They are matched to a contact through getLocalAppContactId, and only
	 * those with a country code A3 are offered.
	 */
	public List<ContactInfoDetail> contactInfoDetails;
	/**
	 * Current search text, kept so refreshList and getChangeInfo can reuse it. It stays null until
	 * filterContacts or setFilterText assigns it.
	 */
	public String filterText;
	public ProductStepVodiXView stepView;
	public RecyclerView contactRecyclerView;
	public SelectPhoneNumberAdapter contactAdapter;
	/**
	 * Observer registered in onCreate for UiNotificationCenter EVENT_ID_3 and EVENT_ID_16. It is
	 * set to null in onDestroy after being unregistered.
	 */
	public UiNotificationCenter.UiObserver contactChangeListener = new ContactLoadCallback(this);

	public ContactObject selectedContact;
	public VodiFloatingButton newRecipientButton;

	@Override
	public void initView(View rootView) {
		super.initView(rootView);
		setupStepView(rootView);
		contactRecyclerView = (RecyclerView) rootView.findViewById(R.id.vodi_x_contact_list_id);
		// The adapter receives the contacts list reference that exists at this point. Later
		// replacements reach it only through setSourceContacts in refreshList.
		contactAdapter = new SelectPhoneNumberAdapter(getActivity(), contacts,true,this);
		// This fragment receives onIndexSelected callbacks, which decide between showing the list
		// and the not-found panel.
		contactAdapter.setCountListener(this);
		contactRecyclerView.setHasFixedSize(true);
		VodiLinearLayoutManager llm = new VodiLinearLayoutManager(mBaseActivity);
		contactRecyclerView.setLayoutManager(llm);
		contactRecyclerView.setAdapter(contactAdapter);
		Utils.hideKeyboard(getActivity(), contactRecyclerView);
		newRecipientButton = (VodiFloatingButton) rootView.findViewById(R.id.vodi_x_selectcontact_new_recipient_text_id);
		newRecipientButton.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// SelectPhoneResultRunnable runs on a new background thread with only the request
			// code. resultCode and data are not passed to it.
			Thread t = new Thread(new SelectPhoneResultRunnable(this, requestCode));
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.vodi_x_selectcontact_new_recipient_text_id:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This subscription delivers onReceivedDataFromApi. The UiNotificationCenter registrations
		// below route to contactChangeListener instead.
		EventBus.getInstance().addObserver(this, EventBus.DATA_API);
		contacts = new ArrayList<>();
		contactInfoDetails = new ArrayList<>();
		UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_3);
		UiNotificationCenter.getInstance().addObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_16);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UiNotificationCenter.getInstance().removeObserverForAll(contactChangeListener);
		EventBus.getInstance().removeObserver(this, EventBus.DATA_API);
		ContactChangeNotifier.getInstance().removeObserver(this);
		// Puts the window back to ADJUST_PAN when arguments were supplied, undoing the
		// ADJUST_NOTHING that onResume sets inside VodiXActivity.
		if (getArguments() != null) {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_3);
		UiNotificationCenter.getInstance().removeObserver(contactChangeListener, UiNotificationCenter.EVENT_ID_16);
		contactChangeListener = null;
		if (contactAdapter != null) {
			// Detaches this fragment from the adapter so that later count callbacks do not reach a
			// destroyed fragment.
			contactAdapter.setCountListener(null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getArguments() != null) {
			// onPause restores ADJUST_PAN under the same arguments condition as onDestroy.
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public void onReceivedDataFromApi(int event, Bundle data, int requestId) {
		// Replies are handled only for ids this fragment registered. Removing the entry first
		// means a second delivery of the same id is ignored.
		if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
			mRequestHashMap.remove(requestId);
			if (event == EventBus.DATA_API) {
				if (data != null) {
					if (data.containsKey("dataapiresult")) {
						PhoneObject phoneObject = data.getParcelable("dataapiresult");
						// A PhoneObject with a non-empty national number shows a confirmation
						// dialog. A missing object, or one without a national number, shows an
						// error dialog instead.
						if (phoneObject != null && !TextUtils.isEmpty(phoneObject.getNationalNumber())) {
							new ArrayList<String>();
							String confirmMessage = getResources().getString(R.string.egift_delivery_message_mexico_error_input_phone_str);
							CustomAlertDialog.newInstance(getResources().getString(R.string.common_confirmation_str), confirmMessage, getResources()
											.getString(R.string.common_ok_str)).showFromActivity(mBaseActivity);
						} else {
							CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.topup_error_title_productgroup_notexists))
									.showFromActivity(mBaseActivity);
						}
					} else if (data.containsKey("key_message_error")) {
						String errorMessage = data.getString("key_message_error");
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorMessage).showFromActivity(mBaseActivity);
					}
				}
				// The loading dialog closes for every matching DATA_API reply, including one with
				// null data or neither known key.
				dismissLoadingDialog();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null) {
			if (getActivity() instanceof VodiXActivity) {
				// Input resizing is disabled only inside VodiXActivity. onPause and onDestroy put
				// it back to ADJUST_PAN.
				getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			}
		}
		// Runs on every resume. It either fetches contacts or redraws from the cached list.
		loadContacts();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (getActivity() != null) {
			dismissLoadingDialog();
		}
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.vodix_select_phone_number_screen_lay;
	}

	public void filterContacts(String filterText) {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}
		// Non-empty text hides the tabs. Empty text shows them again and refreshes the adapter
		// before the filter runs on the empty string.
		if (!TextUtils.isEmpty(filterText)) {
			contactAdapter.setTabsVisible(false);
		} else {
			contactAdapter.setTabsVisible(true);
			contactAdapter.refreshList();
		}
		// The text is stored before filtering so a later refreshList with the contact-list tag
		// re-applies the same filter.
		setFilterText(filterText);
		contactAdapter.getFilter().filter(this.filterText);
	}

	public void setFilterText(String filterText) {
		this.filterText = filterText;
	}

	private void loadContacts() {
		// A fetch happens when there are no cached contacts or mReloadUI is set, and mReloadUI is
		// then cleared. The request is registered in mRequestHashMap, the map
		// onReceivedDataFromApi checks before acting.
		if (contacts == null || contacts.size() == 0 || mReloadUI) {
			showLoadingDialog();
			AppRequest request = SdkRegistry.getInstance().getSettings().getContactInfoDetails();
			mRequestHashMap.put(request.id, request);
			mReloadUI = false;
		} else {
			// The contact-list tag makes refreshList re-apply a non-empty filter to the cached
			// rows.
			refreshList("TAG_VODI_X_CONTACTLIST_FRAGMENT");
			notifyContactsChanged(contactInfoDetails);
		}
	}

	private void setupStepView(View view) {
		stepView = (ProductStepVodiXView) view.findViewById(R.id.vodi_x_step_all_lay_id);
		stepView.setStepSelectedIndex(1);
		stepView.setStepSelectedTitle(getString(R.string.egift_purchase_send_titile_str));
		stepView.setTotalStepNumber(3);
		// The selected first step gets half the width and the other two steps a quarter each.
		// Horizontal padding of 40 is applied to the first step only.
		stepView.setStepWeights(new float[] { 0.5f, 0.25f, 0.25f });
		stepView.setStepPaddingLefts(new int[] { 40, 0, 0 });
		stepView.setStepPaddingRights(new int[] { 40, 0, 0 });
		// applyUI comes after every setter above, so the selections made here take effect when the
		// view is built.
		stepView.applyUI();
		stepView.setProductStepItemListener(new SelectPhoneNumberStepClickListener(this));
	}

	private void showPhoneSelectionDialog(ContactObject contact, int requestType) {
		// The dialog opens only if the contact has at least one phone in its list. The numbers
		// offered, however, come from contactInfoDetails.
		if (contact != null && contact.getListPhone() != null && contact.getListPhone().size() > 0) {
			ArrayList<String> listPhoneNumber = new ArrayList<>();
			List<ContactInfoDetail> availableContacts = new ArrayList<>();
			// Collects distinct raw phones for this contact, keeping the first detail row for
			// each. For example, contact 7 might have three rows: "A" with A3 set, "A" again, and
			// "B" with a null A3. The dialog then offers only "A", paired with the first row.
			for (ContactInfoDetail contactDetail : contactInfoDetails) {
				if (contactDetail.getLocalAppContactId() == contact.getId()
						&& contactDetail.getCountryCodeA3() != null) {
					if (!listPhoneNumber.contains(contactDetail.getRawPhone())) {
						listPhoneNumber.add(contactDetail.getRawPhone());
						availableContacts.add(contactDetail);
					}
				}
			}
			// The check sits after the list is built but before the dialog is created, so nothing
			// is shown once the activity is gone or finishing.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			SelectPhoneDialog dialog = SelectPhoneDialog.newInstance(listPhoneNumber);
			// The pick callback receives the filtered detail rows, which stay parallel to
			// listPhoneNumber, together with the original contact and requestType.
			dialog.setPhoneSelectedListener(new ContactPickCallback(this, availableContacts, contact, requestType));
			dialog.setListener(new ContactCopyCallback(this, contact));
			dialog.showFromActivity(mBaseActivity);
		}
	}

	private void notifyContactsChanged(List<ContactInfoDetail> contacts) {
		// The adapter is notified only when the given detail list is non-empty. A null or empty
		// list leaves the adapter untouched.
		if (contacts != null && contacts.size() > 0) {
			contactAdapter.notifyDataSetChanged();
		}
	}

	private void refreshList(String tag) {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}
		// With contacts, the recycler is shown and rebound to the current list. With none, the
		// not-found panel is shown instead. Nothing happens while the adapter is still null.
		if (contactAdapter != null && contacts != null && contacts.size() > 0) {
			mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
			contactRecyclerView.setVisibility(View.VISIBLE);
			// The filter is re-applied only for a non-empty filterText and the contact-list tag.
			// Any other tag rebinds the full list unfiltered.
			if (filterText != null && filterText.length() > 0
					&& "TAG_VODI_X_CONTACTLIST_FRAGMENT".equals(tag)) {
				contactAdapter.setSourceContacts(contacts);
				contactAdapter.getFilter().filter(filterText);
			} else {
				contactAdapter.setSourceContacts(contacts);
			}
			contactAdapter.notifyDataSetChanged();
		} else if (contactAdapter != null && (contacts == null || contacts.size() <= 0)) {
			mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
			contactRecyclerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onIndexSelected(int index) {
		if (!FragmentUtils.isFragmentActive(this)) {
			return;
		}
		try {
			// With an empty filter, visibility depends on whether contacts exist. With a filter, a
			// value above 0 shows the list, and 0 or less shows the not-found text.
			if (filterText.trim().isEmpty()) {
				if (contacts == null || contacts.size() <= 0 || getActivity() == null) {
					mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.VISIBLE);
					mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.GONE);
				} else {
					mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
					contactRecyclerView.setVisibility(View.VISIBLE);
				}
			} else {
				if (index > 0) {
					mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
					contactRecyclerView.setVisibility(View.VISIBLE);
				} else {
					mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
					mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.GONE);
					mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.VISIBLE);
					contactRecyclerView.setVisibility(View.GONE);
					if (getActivity() != null) {
						if (getActivity() instanceof VodiXActivity) {

						}
					}
				}
			}
		} catch (Exception e) {
			// Exceptions thrown while changing visibility are printed and swallowed, so the
			// callback never throws into the adapter.
			e.printStackTrace();
		}
	}

	private void startRequestFlow(List<ContactInfoDetail> availableContacts, ContactObject contactAvailable, String aA3,
								  int requestType) {
		// A fresh ContactObject is built, so the contact held by the list is left unchanged.
		ContactObject contactObject = new ContactObject();
		// Each detail row whose raw phone equals the picked number overwrites the fields. The last
		// match wins, and with no match the object stays empty.
		for (ContactInfoDetail contactClick : availableContacts) {
			if (aA3.equals(contactClick.getRawPhone())) {
				ArrayList<String> listPhones = new ArrayList<>();
				// The phone stored is "+" followed by PhoneNumberFormatter's normalized form of
				// the raw number.
				listPhones.add("+" + PhoneNumberFormatter.getInstance().normalize(aA3));
				contactObject.setId(contactAvailable.getId());
				contactObject.setFirstName(contactAvailable.getFirstName());
				contactObject.setLastName(contactAvailable.getLastName());
				contactObject.setListPhone(listPhones);
				contactObject.setURLAvatar(contactAvailable.getURLAvatar());
				contactObject.setRcsUserid(contactClick.getRCSUserId());
			}
		}
		if (mBaseActivity != null && mBaseActivity instanceof VodiXActivity) {
			VodiXObject vodiXObject = ((VodiXActivity) mBaseActivity).getVodiXObject();
			if (vodiXObject != null) {
				((VodiXActivity) mBaseActivity).getVodiXObject().setContactObject(contactObject);
				// The VodiXObject's send flag picks the next screen: send-wallet step 2 when true,
				// request step 2 otherwise.
				if (vodiXObject.getSend()) {
					((VodiXActivity) mBaseActivity).startVdxSendWalletStep2Fragment();
				} else {
					((VodiXActivity) mBaseActivity).startVdxRequestStep2Fragment();
				}

			}
		}
	}

	private void showOrderInfoDialog(ContactObject contact, OrderInfoObject orderInfoObject,
			String normalizedPhone) {
		// Shows an EgiftPhoneNumberDialog built from the order info, the contact and the
		// already-normalized phone.
		EgiftPhoneNumberDialog dialog = EgiftPhoneNumberDialog.newInstance(mBaseActivity,
				orderInfoObject, contact, normalizedPhone);
		dialog.showFromActivity(mBaseActivity);
	}

	@Override
	public void onContactChanged(ContactChangeAction action, Object... args) {
		switch (action) {
		// Only ADD is handled, by posting UnregisterRunnable to the UI thread. Every other action
		// is ignored.
		case ADD:
			runOnUIThread(new UnregisterRunnable(this));
			break;

		default:
			break;
		}
	}

	@Override
	public ContactChangeEvent getChangeInfo() {
		// Always reports an ADD change that carries the current filter text, which may be null.
		ContactChangeEvent change = new ContactChangeEvent();
		change.setAction(ContactChangeAction.ADD);
		change.setText(filterText);
		return change;
	}

	@Override
	public void onItemClick(View view, ContactObject model) {
		// A positive id marks a stored contact. Its phones are reloaded from the SDK settings
		// before the picker opens, and the picker uses request type 6.
		if (model.getId() > 0) {
			model.setListPhone(SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(model.getId()));
			this.selectedContact = model;
			showPhoneSelectionDialog(model, 6);
		} else {
			// A non-positive id goes down this path. The first number counts as the user's own if
			// its normalized form matches normalized(countryCode + phoneNumber), either as written
			// or with the country code prefixed. For example, with code "84" and phone
			// "912345678", a typed "912345678" matches on the second comparison.
			if (model.getListPhone() != null && model.getListPhone().size() > 0) {
				// The picked number is the user's own: fill in the account's own details
				if (PhoneNumberFormatter
						.getInstance()
						.normalize( model.getListPhone().get(0)).equals(
						PhoneNumberFormatter
								.getInstance()
								.normalize(
										SaveData.getInstance().getCountryCode()
												+ SaveData.getInstance()
														.getPhoneNumber()))
						|| PhoneNumberFormatter
								.getInstance()
								.normalize( SaveData.getInstance().getCountryCode()+model.getListPhone().get(0))
								.equals(PhoneNumberFormatter
										.getInstance()
										.normalize(
												SaveData.getInstance()
														.getCountryCode()
														+ SaveData
																.getInstance()
																.getPhoneNumber()))) {
					// Replaces the entry with the stored full number and fills in the user's own
					// RCS id and A3 code. No request is made and no dialog opens.
					model.getListPhone().set(0, SaveData
							.getInstance().getCountryCode()+SaveData
							.getInstance().getPhoneNumber());
					model.setRcsUserid(SaveData.getInstance().getRCSUserId());
					model.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());

				} else {
					this.selectedContact = model;
					// Without a network connection, an error dialog is shown and no request is
					// sent.
					if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
						Utils.showNetworkErrorDialog(mBaseActivity);
					}else {
						showLoadingDialog();
						// Asks the SDK to standardise the typed number for the current account.
						AppRequest request = SdkRegistry.getInstance().getChat()
								.getStandardizedPhone( model.getListPhone().get(0), SaveData.getInstance().getAccountId()
								);
						if (request != null) {
							// The request is registered in mRequestHashMap, which
							// onReceivedDataFromApi requires before it acts on a reply.
							mRequestHashMap.put(request.id, request);
						}
					}
				}
			}
		}

	}

	@Override
	public boolean onItemLongClick(View view, ContactObject model) {
		return false;
	}

	public Handler getUIHandler() {
		return mUIHandler;
	}

	/**
	 * Only these accessors read or write isRequesting here.
	 */
	public boolean isRequesting() {
		return isRequesting;
	}

	public void setRequesting(boolean isRequesting) {
		this.isRequesting = isRequesting;
	}

	/**
	 * Public entry to loadContacts, with the same fetch-or-redraw rule.
	 */
	public void reloadContacts() {
		loadContacts();
	}

	/**
	 * Exposes the request map so code outside this class can register or check request ids.
	 */
	public HashMap getRequestMap() {
		return mRequestHashMap;
	}

	public View getLayoutView() {
		return mLayoutView;
	}

	public RecyclerView getRecyclerView() {
		return contactRecyclerView;
	}

	/**
	 * Only the field is replaced here. The adapter shows the new list after refreshList calls
	 * setSourceContacts.
	 */
	public void setContacts(ArrayList<ContactObject> contacts) {
		this.contacts = contacts;
	}

	public SelectPhoneNumberAdapter getContactAdapter() {
		return contactAdapter;
	}

	public void refreshListWithTag(String tag) {
		refreshList(tag);
	}

	public List<ContactInfoDetail> getContactDetails() {
		return contactInfoDetails;
	}

	public void setContactDetails(List<ContactInfoDetail> contactInfoDetails) {
		this.contactInfoDetails = contactInfoDetails;
	}

	/**
	 * Notifies the adapter only and does not store the list. setContactDetails is what stores it.
	 */
	public void applyContactDetails(List<ContactInfoDetail> contactInfoDetails) {
		notifyContactsChanged(contactInfoDetails);
	}

	/**
	 * Static bridge so other classes can start the private startRequestFlow for a given fragment.
	 */
	public static void startRequestContacts(SelectPhoneNumberFragment fragment, List<ContactInfoDetail> availableContacts, ContactObject contact, String phone, int requestType) {
		fragment.startRequestFlow(availableContacts, contact, phone, requestType);
	}
}
