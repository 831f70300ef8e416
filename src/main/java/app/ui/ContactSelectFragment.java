/*
 * Shows the device contacts and recent beneficiaries for a money transfer, lets the user search
 * and pick a recipient, and turns each pick into a lookup request whose reply moves the flow to
 * the next screen. Each request sent through SdkRegistry is stored in mRequestHashMap under its
 * id, and onReceivedDataFromApi handles only replies whose id is still in that map. The product
 * outside type on the host activity selects one of two modes. The request-money types (from
 * dashboard or chat) use the ZIPPI contact list and account lookup, then open the send-amount
 * screen. Every other type uses the premium list, recent beneficiaries and beneficiary lookup,
 * then opens the recipient delivery screen. The lifecycle order matters: onAttach stores the
 * activity, onCreate subscribes and resets state, initView builds the adapter, onResume loads
 * data, and onDestroy unsubscribes.
 */
package app.ui;

import app.ui.adapter.MoneyTransferContactListAdapter;
import app.ui.adapter.ContactPhoneAdapter;
import app.ui.adapter.PhoneContactAdapter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.IndexSelectListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialogFragment;
import app.ui.fragment.BaseFragment;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferCurrencyReceivedObject;
import com.valretia.zippie.entities.MoneyTransferRecentBeneficiaryResponse;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click handler, contact change observer, index listener and event bus listener. It gives
 * the change notifier no change info.
 */
public class ContactSelectFragment extends BaseFragment implements View.OnClickListener, ContactChangeNotifier.ContactChangeObserver, IndexSelectListener, EventBus.EventListener{

	/**
	 * Set by the cast in onAttach and cleared in onDetach. It stays null if the host is not a
	 * MoneyTransferActivity, because the cast exception is swallowed.
	 */
	public MoneyTransferActivity activity;
	public RecyclerView contactList;
	public MoneyTransferContactListAdapter contactAdapter;
	/**
	 * Null or empty means no filter. Any other value hides the recent section and is fed to the
	 * adapter filter.
	 */
	public String searchText;
	/**
	 * Kept so setFabVisible can apply the same state again after view creation and on every
	 * resume.
	 */
	public boolean fabVisible;
	/**
	 * Created empty in onCreate and replaced through setContacts. While it is empty, loadData
	 * calls requestContacts instead of refreshing.
	 */
	public ArrayList<ContactObject> contacts;
	/**
	 * Starts as an empty list in initLists and is replaced only by a non-empty list from a
	 * recent-beneficiaries reply.
	 */
	public ArrayList<MoneyTransferBeneficiarySummaryObject> recentBeneficiaries;
	public VodiFloatingButton newRecipientButton;
	/**
	 * Read and written only through the static accessors at the end of this class.
	 */
	public boolean contactsRequested;
	/**
	 * True until the first loadData or the first recent-beneficiaries reply. It makes the
	 * recent-beneficiaries request happen once.
	 */
	public boolean initialLoad;
	public MoneyTransferBeneficiarySummaryObject selectedBeneficiary;
	public VodiLinearLayoutManager layoutManager;

	/**
	 * Wraps this fragment. It is registered for two UI events in onCreate and set to null in
	 * onDestroy after all removals.
	 */
	public UiNotificationCenter.UiObserver apiListener = new ContactSelectNotificationListener(this);

	@Override
	public int getLayoutResourceId() {
		return R.layout.vodi_transfer_select_contact_lay;
	}

	/**
	 * Pushes the held recent list into the adapter. The recent section is shown only when there is
	 * no search text. Does nothing when the list is null.
	 */
	private void refreshBeneficiaryList()
	{
		if(recentBeneficiaries == null){
			return;
		}

		contactAdapter.setRecentBeneficiaries(recentBeneficiaries);
		if(TextUtils.isEmpty(searchText))
			contactAdapter.showRecent();
		contactAdapter.notifyDataSetChanged();
	}

	private void requestContacts()
	{
		// Sends a request when no contacts are held or mReloadUI is set. initLists sets mReloadUI,
		// so the first call after onCreate always sends one. Clearing the flag afterwards means a
		// later call sends again only if the list is still empty or the flag is set again.
		if(contacts == null || contacts.size() == 0 || mReloadUI) {

			showLoadingDialog();
			AppRequest request = null;
			// Both request-money types ask for the ZIPPI contact list. Any other type, including
			// null, asks for the premium list.
			if(activity.getProductOutSideType()!= null && (activity.getProductOutSideType()== ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD || activity.getProductOutSideType()== ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT))
			{
				request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_ZIPPI");
			}
			else
				request = SdkRegistry.getInstance().getSettings().getContactList("GET_CONTACT_PREMIUM");

			// Stores the request under its id so that onReceivedDataFromApi will accept the reply.
			mRequestHashMap.put(request.id, request);
			mReloadUI = false;
		}
	}

	/**
	 * Requests the recent beneficiaries of the saved account id for the chosen destination
	 * country. It runs only with network, a transfer object and a country set, and only outside
	 * the two request-money modes.
	 */
	private void requestAccountLookup()
	{
		if(Utils.isNetworkAvailable(ZippieApplication.instance) && activity.getMoneyTransferObject()!= null && activity.getMoneyTransferObject().getMoneyTransferCountryObject() != null)
		{
			if(activity.getProductOutSideType()== null || (activity.getProductOutSideType()!= ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD && activity.getProductOutSideType()!= ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT))
			{
				String subcriber = SaveData.getInstance().getAccountId();
				String isoCode = activity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode();
				AppRequest request = SdkRegistry.getInstance().getChat().requestRecentBeneficiaries(subcriber, isoCode);
				// A null request is not stored, so no reply can be matched to it.
				if(request!= null)
				{
					mRequestHashMap.put(request.id, request);
				}
			}
		}
	}

	/**
	 * Resets the recent list and sets both flags, so the next loadData requests contacts and
	 * recent beneficiaries.
	 */
	private void initLists()
	{
		recentBeneficiaries = new ArrayList<>();
		mReloadUI = true;
		initialLoad = true;
	}

	private void initNewRecipientButton()
	{
		this.newRecipientButton = mLayoutView.findViewById(R.id.money_transfer_contact_new_recipient_text_id);
		// Applies the stored visibility flag to the button just found and to the adapter's recent
		// section.
		setFabVisible(fabVisible);
		newRecipientButton.setOnClickListener(this);
	}


	/**
	 * Runs on every resume. It refreshes from the held contacts or requests them. On the first
	 * load it sends the recent-beneficiaries request; on later loads it refreshes list state
	 * instead. It then applies any saved search again.
	 */
	private void loadData()
	{
		boolean hasContacts = (contacts != null && contacts.size() != 0);
		if(hasContacts)
			refreshContacts();
		else
			requestContacts();

		// request if first time
		if(initialLoad){

			requestAccountLookup();
			initialLoad = false;
		} else
			refreshListState();

		// Filtering again after a resume keeps the list narrowed to the query the user had typed.
		if(!TextUtils.isEmpty(getSearchText()))
			search(getSearchText());
	}

	private void showContactList(){
		mLayoutView.findViewById(R.id.money_transfer_no_contact_list_id).setVisibility(View.GONE);
		contactList.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns early when the fragment is not active. The FAB is applied first; after that, the
	 * search text alone decides whether recent items are shown.
	 */
	private void refreshListState()
	{
		if(!FragmentUtils.isFragmentActive(this))return;
		setFabVisible(fabVisible);
		if(activity != null && contacts != null && contacts.size() > 0) {
			activity.onShowOrHideSearch(true);
		}

		// An empty recent list leaves the adapter's recent section as setFabVisible left it.
		if(recentBeneficiaries != null && recentBeneficiaries.size()>0)
		{
			if(!TextUtils.isEmpty(searchText))
				contactAdapter.hideRecent();
			else
				contactAdapter.showRecent();
			refreshBeneficiaryList();
		}
	}

	public String getSearchText() {
		return searchText;
	}

	/**
	 * With contacts, this shows the list, gives the contacts to the adapter and filters by the
	 * current search text, toggling the search view to match. Without contacts, it hides search
	 * and shows the no-contacts layout (isFilterData false). Both branches then queue
	 * ScrollToSecondItemRunnable on the stage queue.
	 */
	public void refreshContacts() {
        if(!FragmentUtils.isFragmentActive(this))return;
        if(contacts != null && contacts.size() > 0)
        {
			showContactList();
			contactAdapter.setContacts(contacts);
			if(!TextUtils.isEmpty(searchText))
			{
				activity.showSearchView();
				contactAdapter.getFilter().filter(searchText);
			}
			else
			{
				activity.hideSearchView();
			}

			contactAdapter.notifyDataSetChanged();
		}
        else {
			activity.onShowOrHideSearch(false);
			showEmptyState(false);
		}

        Utils.runOnStageQueue(new ScrollToSecondItemRunnable(this));
	}

	/**
	 * Needs activity to be set, because it reads the product type and the transfer object. The
	 * adapter starts with the current contacts list. It receives the beneficiary summary in the
	 * request-money modes and the remitter info otherwise.
	 */
	@SuppressLint("InflateParams")
	@Override
	public void initView(View view) {
		super.initView(view);
		// Hides the empty-state container until refreshContacts or showEmptyState decides what to
		// show.
		mLayoutView.findViewById(R.id.money_transfer_no_contact_list_id).setVisibility(View.GONE);
		contactList =  view.findViewById(R.id.money_transfer_contact_list_id);
		Utils.attachTouchListenerToRecycler(activity, contactList);
		contactAdapter = new MoneyTransferContactListAdapter(activity, contacts, true);
		contactList.setHasFixedSize(true);
		layoutManager = new VodiLinearLayoutManager(mBaseActivity);
		contactList.setLayoutManager(layoutManager);
		contactList.setAdapter(contactAdapter);
		contactAdapter.setCallback(this);
		contactAdapter.setOutsideType(activity.getProductOutSideType());
		if(activity.getProductOutSideType()!= null && (activity.getProductOutSideType()== ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD || activity.getProductOutSideType()== ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT))
		{
			contactAdapter.setBeneficiarySummary(activity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject());
		}
		else{
			contactAdapter.setRemitterInfo(activity.getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject());
		}
		// List taps go through ContactSelectionCallback. handleSelectedContact is reachable from
		// outside this class through selectContact.
		contactAdapter.setSelectionListener(new ContactSelectionCallback(this));
		initNewRecipientButton();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.activity = (MoneyTransferActivity)activity;
		} catch (final Exception e) {
		}
	}

	@Override
	public void onClick(final View v) {
		// The new-recipient button clears any chosen beneficiary summary, then opens the delivery
		// screen. The see-all id is matched but does nothing.
		switch (v.getId()) {
		case R.id.money_transfer_contact_new_recipient_text_id:
			if (activity != null) {
				activity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject(null);
				activity.startMoneyTransferRecipientDeliveryFragment();
			}
			break;
		case R.id.topup_see_all_tv:
			break;
		}
	}

	@Override
	public void onContactChanged(final ContactChangeAction actionId, final Object... args) {
		// Only ADD is handled. The refresh runs later on the UI thread through
		// DeferredRefreshTask.
		switch (actionId) {
		case ADD:
			this.runOnUIThread(new DeferredRefreshTask(this));
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Two UiNotificationCenter events and four EventBus topics are subscribed here. onDestroy
		// must remove each of them.
		UiNotificationCenter.getInstance().addObserver(apiListener, UiNotificationCenter.EVENT_ID_3);
		UiNotificationCenter.getInstance().addObserver(apiListener, UiNotificationCenter.EVENT_ID_12);
		EventBus.getInstance().register(this, EventBus.RECENT_BENEFICIARIES);
		EventBus.getInstance().register(this, EventBus.PHONE_LOOKUP);
		EventBus.getInstance().register(this, EventBus.ACCOUNT_LOOKUP);
		EventBus.getInstance().register(this, EventBus.BENEFICIARY_LOOKUP);
		// Contacts start empty and the FAB hidden before initLists sets the reload flags.
		contacts = new ArrayList<>();
		fabVisible = false;
		initLists();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// clean up;
		UiNotificationCenter.getInstance().removeObserverForAll(apiListener);
		EventBus.getInstance().unregister(this, EventBus.ACCOUNT_LOOKUP);
		EventBus.getInstance().unregister(this, EventBus.PHONE_LOOKUP);
		EventBus.getInstance().unregister(this, EventBus.RECENT_BENEFICIARIES);
		EventBus.getInstance().unregister(this, EventBus.BENEFICIARY_LOOKUP);
		if(this.contactAdapter!= null)
		{
			// Detaches the fragment from the adapter so the adapter no longer calls back into it.
			contactAdapter.setCallback(null);
		}
		UiNotificationCenter.getInstance().removeObserver(apiListener, UiNotificationCenter.EVENT_ID_3);
		UiNotificationCenter.getInstance().removeObserver(apiListener, UiNotificationCenter.EVENT_ID_12);
		apiListener = null;
	}

	@Override
	public void onDetach() {
		// Clears the activity reference before the base class detaches.
		this.activity = null;

		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public ContactChangeEvent getChangeInfo() {
		return null;
	}

	@Override
	public void onIndexSelected(int index) {
        if(!FragmentUtils.isFragmentActive(this))return;
        if(!TextUtils.isEmpty(getSearchText()))
        {
            if (index > 0) {

                showContactList();
            }
            else {
                showEmptyState(true);
            }
        }
	}

	@Override
	public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
		// Ignores non-positive ids and ids not sent by this fragment, for example 0 or an id
		// already handled. The id is removed before handling, so a second reply with the same id
		// is dropped.
		if(requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null)
		{
			// ignore event
			return;
		}

		mRequestHashMap.remove(requestId);
		// Clears initialLoad even when the reply has no result. An empty or missing list keeps the
		// previous recent list. List state is refreshed only when the result key is present.
		if(eventId == EventBus.RECENT_BENEFICIARIES)
		{
			setInitialLoad(false);
			if (bundle!=null && bundle.containsKey("dataapiresult")) {
				MoneyTransferRecentBeneficiaryResponse data = bundle.getParcelable("dataapiresult");
				if(data!= null)
				{
					if(data.getRecentBeneficiary()!= null && data.getRecentBeneficiary().size() > 0)
						recentBeneficiaries = data.getRecentBeneficiary();
				}
				refreshListState();
			}
		}
		else if(eventId == EventBus.PHONE_LOOKUP)
		{
			// Builds a receiver that holds only the national number and, if given, the
			// three-letter country code, then opens delivery. Without a usable number, it proceeds
			// only if a receiver is already set.
			dismissLoadingDialog();
			if (bundle!=null) {
				if(bundle.containsKey("dataapiresult")) {
					PhoneObject phoneObject = bundle.getParcelable("dataapiresult");
					if(phoneObject!= null && !TextUtils.isEmpty(phoneObject.getNationalNumber()))
					{
						ContactObject newObject = new ContactObject();
						ArrayList<String> list = new ArrayList<>();
						list.add(phoneObject.getNationalNumber());
						newObject.setListPhone(list);
						if(!TextUtils.isEmpty(phoneObject.getCountryCodeA3()))
							newObject.setCountryCodeA3(phoneObject.getCountryCodeA3());

						activity.getMoneyTransferObject().setMoneyTransferContactReceiver(newObject);
						activity.startMoneyTransferRecipientDeliveryFragment();
					}
					else{
						if(activity.getMoneyTransferObject().getMoneyTransferReceiverObject()!= null){
							// a receiver is already set
							activity.startMoneyTransferRecipientDeliveryFragment();
						}
					}
				}
				else if(bundle.containsKey("key_message_error")) {
					String strError = bundle.getString("key_message_error");
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), strError)
							.showFromActivity(mBaseActivity);
				}
				else{
					if(activity.getMoneyTransferObject().getMoneyTransferReceiverObject()!= null){
						// a receiver is already set
						activity.startMoneyTransferRecipientDeliveryFragment();
					}
				}
			}
		}
		else if(eventId == EventBus.ACCOUNT_LOOKUP)
		{
			// The result must be an AccountObject with a three-letter country code. Only in the
			// request-money modes does it save the contact and set the request contact from the
			// account's user id and phone, then open the send-amount screen. In other modes a
			// valid account causes no action. Any other result shows the not-a-number dialog.
			if (bundle != null) {
				if (bundle.containsKey("dataapiresult") && bundle.getParcelable("dataapiresult") instanceof AccountObject) {
					AccountObject account = bundle.getParcelable("dataapiresult");

					if (account != null && account.getCountryCodeNameV3() != null) {

						if (activity.getProductOutSideType() != null && (activity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD || activity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {
							SdkRegistry.getInstance().getSettings().saveContact(account.getRcsUserId(), account.getPhoneNumber(), false, account.getIM(), account.getVM(), account.getWS());

							ArrayList<String> list = new ArrayList<>();
							list.add(account.getPhoneNumber());
							ContactObject object = new ContactObject();
							object.setRcsUserid(account.getRcsUserId());
							object.setListPhone(list);
							activity.getMoneyTransferObject().setMoneyTransferContactRequest(object);
							activity.startMoneyTransferSendAmountFragment();
						}
					}
					else {
						CustomAlertDialog.newInstance(getString(R.string.common_custom_dialog_not_yp_number_str),
								getString(R.string.common_custom_dialog_not_yp_number_msg_str))
								.showFromActivity(mBaseActivity);
					}
				}
				else if(bundle.containsKey("key_message_error")) {
					String strError = bundle.getString("key_message_error");
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), strError)
							.showFromActivity(mBaseActivity);
				}
				else
				{
					CustomAlertDialog.newInstance(getString(R.string.common_custom_dialog_not_yp_number_str),
							getString(R.string.common_custom_dialog_not_yp_number_msg_str))
							.showFromActivity(mBaseActivity);
				}
			}

			// Dismisses the loading dialog after every account-lookup reply, including one with a
			// null bundle.
			dismissLoadingDialog();
		}
		else if(eventId == EventBus.BENEFICIARY_LOOKUP)
		{
			// The result list is positional. Index 2 (a PhoneObject with a national number) sets
			// the receiver first; otherwise index 0 (a ContactObject) does. Index 1, if it is a
			// beneficiary summary, is stored and drives navigation. A list with fewer than three
			// entries proceeds only with a receiver that is already set.
			dismissLoadingDialog();
			if (bundle != null) {
				if (bundle.containsKey("dataapiresult")) {
					ArrayList returnedList = bundle.getParcelableArrayList("dataapiresult");
					// Clears the summary first, so an earlier one cannot survive a reply that
					// lacks index 1.
					activity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject(null);
					if (returnedList != null && returnedList.size() >= 3) {

						if(returnedList.get(2)!= null && returnedList.get(2) instanceof PhoneObject)
						{
							PhoneObject phoneObject = (PhoneObject) returnedList.get(2);
							if(!TextUtils.isEmpty(phoneObject.getNationalNumber())) {
								ContactObject newObject = new ContactObject();
								ArrayList<String> list = new ArrayList<>();
								list.add(phoneObject.getNationalNumber());
								newObject.setListPhone(list);
								if(!TextUtils.isEmpty(phoneObject.getCountryCodeA3()))
									newObject.setCountryCodeA3(phoneObject.getCountryCodeA3());

								activity.getMoneyTransferObject().setMoneyTransferContactReceiver(newObject);
							}
						}
						else if(returnedList.get(0)!= null && returnedList.get(0) instanceof ContactObject) {

							activity.getMoneyTransferObject().setMoneyTransferContactReceiver((ContactObject) returnedList.get(0));
						}

						if(returnedList.get(1)!= null && returnedList.get(1) instanceof MoneyTransferBeneficiarySummaryObject) {
							// set to transfer object
							activity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject((MoneyTransferBeneficiarySummaryObject) returnedList.get(1));
							// Builds the received-currency info from the summary's destination
							// country code, currency code and currency name. For example, a
							// summary with country code IN and currency INR gives an object with
							// those same codes before delivery opens.
							MoneyTransferCurrencyReceivedObject _currencyObject = new MoneyTransferCurrencyReceivedObject();
							_currencyObject.setDestCountryISOCode(((MoneyTransferBeneficiarySummaryObject) returnedList.get(1)).getDestCountryISOCode());
							_currencyObject.setDestCurrencyISOCode(((MoneyTransferBeneficiarySummaryObject) returnedList.get(1)).getDestCurrencyISOCode());
							_currencyObject.setDestCurrencyISOName(((MoneyTransferBeneficiarySummaryObject) returnedList.get(1)).getDestinationCurrency());
							activity.getMoneyTransferObject().setMoneyTransferCurrencyReceivedObject(_currencyObject);
							activity.startMoneyTransferRecipientDeliveryFragment();
						}
						else{
							if(activity.getMoneyTransferObject().getMoneyTransferReceiverObject()!= null){
								// a receiver is already set
								activity.startMoneyTransferRecipientDeliveryFragment();
							}
						}
					}
					else{
						if(activity.getMoneyTransferObject().getMoneyTransferReceiverObject()!= null){
							// a receiver is already set
							activity.startMoneyTransferRecipientDeliveryFragment();
						}
					}
				}
				else if(bundle.containsKey("key_message_error")) {
					String strError = bundle.getString("key_message_error");
					CustomAlertDialog.newInstance(getString(R.string.common_error_title), strError)
							.showFromActivity(mBaseActivity);
				}
				else{
					if(activity.getMoneyTransferObject().getMoneyTransferReceiverObject()!= null){
						// a receiver is already set
						activity.startMoneyTransferRecipientDeliveryFragment();
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
		setFabVisible(fabVisible);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Replaces the list reference only. The adapter gets the list on the next refreshContacts.
	 */
	public void setContacts( ArrayList<ContactObject> contacts) {
		this.contacts = contacts;
	}

	/**
	 * Stores the keywords before filtering, so later loadData and refreshListState calls see the
	 * same query.
	 */
	public void search(String keywords) {

		setSearchText(keywords);
		contactAdapter.getFilter().filter(getSearchText());
	}

	public void setSearchText(String input) {
		this.searchText = input;
	}

	/**
	 * True shows the no-match text, false shows the no-contacts layout. Both show the empty
	 * container and hide the list.
	 */
	private void showEmptyState(boolean isFilterData) {
		if (isFilterData) {
			mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.GONE);
			mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.VISIBLE);
		} else {
			mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.VISIBLE);
			mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.GONE);
		}
		mLayoutView.findViewById(R.id.money_transfer_no_contact_list_id).setVisibility(View.VISIBLE);
		contactList.setVisibility(View.GONE);
	}

	/**
	 * Requires newRecipientButton, which initNewRecipientButton sets during initView. The recent
	 * section follows the button: shown with it and hidden with it. refreshListState may then
	 * change the section again based on the search text.
	 */
	public void setFabVisible(boolean fabVisible)
	{
		this.fabVisible = fabVisible;

		if(fabVisible)
		{
			newRecipientButton.show();
			if(contactAdapter!= null)
				contactAdapter.showRecent();
		}
		else
		{
			newRecipientButton.hide();
			if(contactAdapter!= null)
				contactAdapter.hideRecent();
		}
	}

	public void setInitialLoad(boolean initialLoad) {
		this.initialLoad = initialLoad;
	}

	/**
	 * Returns without action when the host activity is missing or finishing, or the contact is
	 * null. Every other path either navigates, opens a picker or error dialog, or sends a tracked
	 * lookup.
	 */
	private void handleSelectedContact(ContactObject object)
	{
		if(mBaseActivity == null || mBaseActivity.isFinishing() || object == null) {
			return;
		}

		// In the request-money modes, each contact detail that has a user id is matched against
		// the device numbers by comparing its raw phone with each normalized number. On a match,
		// the raw phone is replaced by the device form and the detail is added once.
		if(activity.getProductOutSideType()!= null && (activity.getProductOutSideType()== ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD || activity.getProductOutSideType()== ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT))
		{
			// check if contact has rcs
			List<ContactInfoDetail> listDetailInfo = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(object.getId());
			List<ContactInfoDetail> listDetail = new ArrayList<>();
			if(object != null && object.getId() >0)
			{
				ArrayList<String> phoneInfoList = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(object.getId());
				if(phoneInfoList!= null && phoneInfoList.size() > 0 && listDetailInfo != null)
				{
					for(ContactInfoDetail detail: listDetailInfo) {
						if (!TextUtils.isEmpty(detail.getRCSUserId()))
						{
							for(int i = 0; i < phoneInfoList.size(); ++i)
							{
								if(!TextUtils.isEmpty(phoneInfoList.get(i))) {
									if (detail.getRawPhone().equals(PhoneNumberFormatter.getInstance().normalize(phoneInfoList.get(i)))) {
										detail.setRawPhone(phoneInfoList.get(i));
										listDetail.add(detail);
										break;
									}
								}
							}
						}
					}
				}
			}

			// One match copies the contact with that user id and number and opens the send-amount
			// screen. Several matches open a picker handled by ContactPickListener.
			if(listDetail.size() > 0)
			{
				if(listDetail.size() == 1)
				{
					// only has one detail, select it
					ArrayList<String> list = new ArrayList<>();
					list.add(listDetail.get(0).getRawPhone());
					ContactObject _forRequestObject = object.copy();
					_forRequestObject.setRcsUserid(listDetail.get(0).getRCSUserId());
					_forRequestObject.setListPhone(list);

					activity.getMoneyTransferObject().setMoneyTransferContactRequest(_forRequestObject);
					activity.startMoneyTransferSendAmountFragment();
				}
				else
				{
					ContactPhoneAdapter adapter = new ContactPhoneAdapter(getActivity(), listDetail);
					CustomDialogFragment dialog = new CustomDialogFragment.DialogBuilder(
							getResources().getString(R.string.common_custom_dialog_contact_egift_str), null)
							.setAdapter(adapter).setCompact(true).show(mBaseActivity);
					dialog.setItemListener(new ContactPickListener(this, dialog, object));
					dialog.showFromActivity(mBaseActivity);
				}
			}
			else
			{
				// call account look up with first phone number of contact
				if(object.getListPhone()!= null && object.getListPhone().size() > 0 && !TextUtils.isEmpty((CharSequence) object.getListPhone().get(0)))
				{
					if(!Utils.isNetworkAvailable(ZippieApplication.instance)) {
						Utils.createNoConnectionDialog(mBaseActivity);
						return;
					}
					showLoadingDialog();
					String strPhoneNumber = PhoneNumberFormatter.getInstance().normalize(object.getListPhone().get(0));
					String e164Format = PhoneNumberFormatter.getInstance().normalize(strPhoneNumber);
					AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfoByPhone(e164Format);
					if (request != null)
						mRequestHashMap.put(request.id, request);
				}
				else
				{
					CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title),
							getResources().getString(R.string.topup_error_title_productgroup_notexists))
							.showFromActivity(mBaseActivity);
				}
			}
		}
		else
		{
			// look up the beneficiary for the selected contact
			if(!Utils.isNetworkAvailable(ZippieApplication.instance)) {
				Utils.createNoConnectionDialog(mBaseActivity);
				return;
			}

			ArrayList<String> validNumbers = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(object.getId());
			if(validNumbers != null && validNumbers.size() > 0)
			{
				// A single number is normalized, becomes the contact's only phone and sets the
				// receiver. With a destination country, a beneficiary lookup follows
				// (BENEFICIARY_LOOKUP branch); without one, delivery opens directly.
				if(validNumbers.size() == 1)
				{
					// only has one number, select it
					ArrayList<String> list = new ArrayList<>();
					list.add(PhoneNumberFormatter.getInstance().normalize(PhoneNumberFormatter.getInstance().normalize(validNumbers.get(0))));
					object.setListPhone(list);
					activity.getMoneyTransferObject().setMoneyTransferContactReceiver(object);
					if(activity.getMoneyTransferObject().getMoneyTransferCountryObject()!= null)
					{
						// call beneficiary look up api
						showLoadingDialog();
						AppRequest request = SdkRegistry.getInstance().getChat().getAndAddBeneficiaryByReceiveInfo(object, activity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode(), false);
						if(request!= null)
							mRequestHashMap.put(request.id, request);
					}
					else {

						activity.startMoneyTransferRecipientDeliveryFragment();
					}
				}
				else if(validNumbers.size() > 1)
				{
					// Several numbers open a picker. MoneyTransferPhonePickListener receives the
					// same list and contact to finish the selection.
					PhoneContactAdapter mContactPhoneAdapter = new PhoneContactAdapter(mBaseActivity, validNumbers);
					CustomDialogFragment mSelectNumberDialog = new CustomDialogFragment.DialogBuilder(
							mBaseActivity.getResources().getString(R.string.common_select_number_to_invite_str), null)
							.setAdapter(mContactPhoneAdapter).setCompact(true).show(mBaseActivity);
					mSelectNumberDialog.setItemListener(new MoneyTransferPhonePickListener(this, validNumbers, object));
					mSelectNumberDialog.showFromActivity(mBaseActivity);
				}
			}
			else
			{
				// With no stored numbers, the contact's own first phone is normalized onto a new
				// ContactObject that holds only that number. That object becomes the receiver in
				// place of the tapped contact.
				if(object.getListPhone()!= null && object.getListPhone().size() > 0 && !TextUtils.isEmpty((CharSequence) object.getListPhone().get(0)))
				{
					if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
						Utils.createNoConnectionDialog(mBaseActivity);
						return;
					}
					// format the first number and look up the beneficiary
					ArrayList<String> list_selectedPhone = new ArrayList<>();
					String strPhone = object.getListPhone().get(0);
					strPhone = PhoneNumberFormatter.getInstance().normalize(strPhone);
					strPhone = PhoneNumberFormatter.getInstance().normalize(strPhone);
					list_selectedPhone.add(strPhone);
					ContactObject newObject = new ContactObject();
					newObject.setListPhone(list_selectedPhone);

					activity.getMoneyTransferObject().setMoneyTransferContactReceiver(newObject);
					if(activity.getMoneyTransferObject().getMoneyTransferCountryObject()!= null)
					{
						// call beneficiary look up api
						showLoadingDialog();
						AppRequest request = SdkRegistry.getInstance().getChat().getAndAddBeneficiaryByReceiveInfo(newObject, activity.getMoneyTransferObject().getMoneyTransferCountryObject().getIsoCode(), false);
						if(request!= null)
							mRequestHashMap.put(request.id, request);
					}
					else {

						activity.startMoneyTransferRecipientDeliveryFragment();
					}
				}
			}
		}
	}

	/**
	 * These static accessors give helper classes access to fragment state. The two activity
	 * getters return the same field.
	 */
	public static MoneyTransferActivity getMoneyTransferActivity(ContactSelectFragment fragment) {
		return fragment.activity;
	}

	public static MoneyTransferActivity getMoneyTransferListener(ContactSelectFragment fragment) {
		return fragment.activity;
	}

	public static ArrayList<ContactObject> getContactList(ContactSelectFragment fragment) {
		return fragment.contacts;
	}

	public static boolean isContactsRequested(ContactSelectFragment fragment) {
		return fragment.contactsRequested;
	}

	public static void setContactsRequested(ContactSelectFragment fragment, boolean value) {
		fragment.contactsRequested = value;
	}

	/**
	 * Sets mReloadUI, so the next requestContacts sends a request even when contacts are held.
	 */
	public static void setReloadUI9(ContactSelectFragment fragment, boolean value) {
		fragment.mReloadUI = value;
	}

	/**
	 * Sends a request only under the same conditions as requestContacts: no contacts held, or
	 * reload set.
	 */
	public static void triggerContactRequest(ContactSelectFragment fragment) {
		fragment.requestContacts();
	}

	public static java.util.HashMap<Integer, AppRequest> getRequestMap(ContactSelectFragment fragment) {
		return fragment.mRequestHashMap;
	}

	/**
	 * Returns the live request map itself, the same object as getRequestMap.
	 */
	public static java.util.HashMap<Integer, AppRequest> getPendingRequests(ContactSelectFragment fragment) {
		return fragment.mRequestHashMap;
	}

	/**
	 * Returns the live map itself, not a separate copy, so changes made through it affect reply
	 * matching.
	 */
	public static java.util.HashMap<Integer, AppRequest> getPendingRequestsCopy(ContactSelectFragment fragment) {
		return fragment.mRequestHashMap;
	}

	/**
	 * Returns the same live map as the other request-map getters.
	 */
	public static java.util.HashMap<Integer, AppRequest> getPendingRequestsSnapshot(ContactSelectFragment fragment) {
		return fragment.mRequestHashMap;
	}

	public static android.os.Handler getHandler(ContactSelectFragment fragment) {
		return fragment.mUIHandler;
	}

	/**
	 * Runs the full selection path, including its guard on a null contact or a finishing activity.
	 */
	public static void selectContact(ContactSelectFragment fragment, ContactObject contact) {
		fragment.handleSelectedContact(contact);
	}

	public static VodiLinearLayoutManager getLayoutManager(ContactSelectFragment fragment) {
		return fragment.layoutManager;
	}
}
