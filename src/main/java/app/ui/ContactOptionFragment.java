/*
 * Drives the top-up recipient screen: a contact list with a recent-purchases section, plus a
 * floating button for entering a new recipient. On first resume it requests the countries that
 * support top-up, falling back to a country list cached in a file when offline or when the reply
 * carries no result. It caches a good list and then asks for contacts in those countries. Purchase
 * history is loaded separately, filtered to successful, deduplicated entries and merged into the
 * adapter. Replies reach onReceivedDataFromApi and are accepted only if they match a pending
 * request in mRequestHashMap. Listener objects and static accessors let outside classes read and
 * change the fragment's state; observers are registered in onCreate and removed in onDestroy.
 */
package app.ui;

import app.api.SdkRegistry;
import app.comparators.CountryNameComparator;
import app.notify.EventBus;
import app.notify.NetworkStateCenter;
import app.notify.NotificationCenter2;
import app.notify.UiNotificationCenter;
import app.ui.adapter.TopUpContactListAdapter;
import app.ui.adapter.ContactPhoneAdapter;
import app.ui.callback.IndexSelectListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.CustomDialogFragment;
import app.ui.dialog.ImageIntroDialog;
import app.ui.fragment.BaseFragment;
import app.util.ContactHelper;
import app.util.CountryLookup;
import app.util.FileUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;
import app.util.StorageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.CountryProductObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class ContactOptionFragment extends BaseFragment implements View.OnClickListener, IndexSelectListener, EventBus.EventListener {
    public RecyclerView contactList;
    public TopUpContactListAdapter contactAdapter;
    /**
     * Created empty in onCreate, before initView hands this same list object to the adapter;
     * outside classes replace it through the static setContacts.
     */
    public ArrayList<ContactObject> contacts;
    /**
     * Starts as an empty list from initLists; after a history reply it holds only SUCCESS entries,
     * deduplicated, with phone numbers rewritten in plus-prefixed normalized form.
     */
    public ArrayList<AccountPurchasedHistory> purchaseHistory;
    public VodiFloatingButton newRecipientButton;
    /**
     * True until the first loadOrRefreshData call runs loadTopupData; later resumes only refresh
     * what is already loaded.
     */
    public boolean firstLoad;
    /**
     * Set when a country reply yields no usable names; from then on loadOrRefreshData returns at
     * once, so later resumes load nothing.
     */
    public boolean countryError = false;
    /**
     * When non-empty, refreshContacts shows the search view and filters the adapter, and
     * updateListState collapses the recent section.
     */
    public String searchQuery;
    /**
     * Set in onAttach only when the host is a TopUpActivity and cleared in onDetach, so any code
     * that may run outside that window must allow for null.
     */
    public TopUpActivity topUpActivity;
    /**
     * Sorted country code names; the new-recipient button refuses to continue while this is null
     * or empty.
     */
    public ArrayList<String> countryNames;
    /**
     * Remembered so onResume and updateListState can reapply the button and recent-section state
     * after the view is rebuilt.
     */
    public boolean buttonEnabled;
    /**
     * Read when a contact lookup reply arrives, to give the built contact a name, id and avatar;
     * when null, those fields are left unset.
     */
    public AccountPurchasedHistory selectedHistory;
    /**
     * When non-empty during a first top-up, onResume shows this intro directly instead of looking
     * for the downloaded intro image.
     */
    public String pendingIntroCode;

    public ContactOptionFragment() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.topup_select_phone_number_screen_lay;
    }

    @Override
    @SuppressLint("InflateParams")
    public void initView(View v) {
        super.initView(v);
        contactList = (RecyclerView) v.findViewById(R.id.topup_contact_list_id);
        Utils.attachTouchListenerToRecycler(topUpActivity, contactList);

        // The adapter gets the list created in onCreate, so this must run after onCreate; with a
        // null list the adapter would start without the shared reference.
        contactAdapter = new TopUpContactListAdapter(topUpActivity, contacts, true);
        contactList.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        contactList.setLayoutManager(layoutManager);
        contactList.setAdapter(contactAdapter);
        contactAdapter.setCallback(this);
        contactAdapter.setListener(new TopupCallback(this));
        // The list stays disabled and search stays hidden until a reply reaches updateListState,
        // which enables both.
        contactList.setEnabled(false);
        if (topUpActivity != null) topUpActivity.onShowOrHideSearch(false);

        initNewRecipientButton();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host of any other type leaves topUpActivity null instead of failing the attach.
            topUpActivity = (TopUpActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topup_selectcontact_new_recipient_text_id:
                // A new recipient can only be entered once the country list is known; until then
                // the user sees the country error dialog.
                if (countryNames != null && countryNames.size() > 0)
                    topUpActivity.startNewRecipientFragment(countryNames);
                else {
                    CustomAlertDialog dialog = CustomAlertDialog.newInstance(
                            getString(R.string.common_error_title),
                            getString(R.string.topup_error_message_country));
                    dialog.showFromActivity(topUpActivity);
                }
                break;
            case R.id.topup_see_all_tv:
                if (topUpActivity != null)
                    topUpActivity.startRecentRechargeFragment(purchaseHistory);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each subscription here has a matching removal in onDestroy; adding an event id here
        // without removing it there would keep the fragment registered after destruction.
        UiNotificationCenter.getInstance().addObserver(contactListener, UiNotificationCenter.EVENT_ID_12);
        EventBus.getInstance().addObserver(this, EventBus.PURCHASE_HISTORY_EVENT);
        EventBus.getInstance().addObserver(this, EventBus.COUNTRY_LIST_EVENT);
        EventBus.getInstance().addObserver(this, EventBus.PURCHASE_SYNC_EVENT);
        EventBus.getInstance().addObserver(this, EventBus.CONTACT_LOOKUP_EVENT);
        NotificationCenter2.getInstance().addObserver(storageListener, NotificationCenter2.firstId);
        NetworkStateCenter.getInstance().addObserver(pageListener, NetworkStateCenter.stateOne);
        // Must be created before initView, which passes this list to the adapter.
        contacts = new ArrayList<>();
        buttonEnabled = true;
        initLists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the all-events removals and the per-event removals are called for every centre.
        UiNotificationCenter.getInstance().removeObserverForAll(contactListener);
        NotificationCenter2.getInstance().removeObserverFromAll(storageListener);
        NetworkStateCenter.getInstance().removeObserverFromAll(pageListener);
        UiNotificationCenter.getInstance().removeObserver(contactListener, UiNotificationCenter.EVENT_ID_12);
        EventBus.getInstance().removeObserver(this, EventBus.CONTACT_LOOKUP_EVENT);
        EventBus.getInstance().removeObserver(this, EventBus.PURCHASE_SYNC_EVENT);
        EventBus.getInstance().removeObserver(this, EventBus.COUNTRY_LIST_EVENT);
        EventBus.getInstance().removeObserver(this, EventBus.PURCHASE_HISTORY_EVENT);
        NotificationCenter2.getInstance().removeObserver(storageListener, NotificationCenter2.firstId);
        NetworkStateCenter.getInstance().removeObserver(pageListener, NetworkStateCenter.stateOne);
        // Nulling the listener fields and clearing the adapter callback drops the fragment's links
        // to them, so the adapter no longer calls onIndexSelected.
        storageListener = null;
        contactListener = null;
        pageListener = null;
        if (contactAdapter != null) contactAdapter.setCallback(null);
    }

    @Override
    public void onDetach() {
        // Cleared before the base detach, so later callbacks see null instead of the old activity.
        topUpActivity = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void onReceivedDataFromApi(int requestID, Bundle data, int errorCode) {
        // A reply is handled only when errorCode is positive and is the key of a pending request;
        // removing that entry first means a second delivery with the same key is ignored.
        if (errorCode > 0 && mRequestHashMap != null) {
            AppRequest request = mRequestHashMap.get(errorCode);
            if (request != null) {
                mRequestHashMap.remove(errorCode);
                if (requestID == EventBus.PURCHASE_HISTORY_EVENT) {
                    // Requires the "dataapiresult" key; a reply without it is dropped here without
                    // updating the list state.
                    if (data != null && data.containsKey("dataapiresult")) {
                        ArrayList<AccountPurchasedHistory> list, result = (ArrayList) data.getParcelableArrayList("dataapiresult");
                        if (result != null) {
                            list = new ArrayList<>();
                            for (AccountPurchasedHistory item : result) {
                                // Only SUCCESS purchases are kept; failed or pending ones never
                                // reach the recent section.
                                if (item.getStatus() == PaymentStatus.SUCCESS) list.add(item);
                            }

                            // The LinkedHashSet drops duplicates, as judged by the entity's equals
                            // and hashCode, while keeping the first-seen order; the list is then
                            // refilled from it.
                            LinkedHashSet<AccountPurchasedHistory> hashSet = new LinkedHashSet<>(list);
                            list.clear();
                            list.addAll(hashSet);
                            purchaseHistory = list;
                            for (AccountPurchasedHistory purchase : purchaseHistory) {
                                // Each non-empty number is stored as a plus sign followed by its
                                // normalized form, the same form used for contact lookup in the
                                // sync branch.
                                if (!TextUtils.isEmpty(purchase.getPhoneNumber()))
                                    purchase.setPhoneNumber("+" + PhoneNumberFormatter.getInstance().normalize(purchase.getPhoneNumber()));
                                if (!TextUtils.isEmpty(purchase.getDestPhone()))
                                    purchase.setDestPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchase.getDestPhone()));
                            }
                            // The settings call returns the list that replaces purchaseHistory, so
                            // the adapter receives its result rather than the list built above.
                            purchaseHistory = SdkRegistry.getInstance().getSettings().attachContactsToHistory(purchaseHistory);
                        }
                        // Runs even when the result list is null, so the loading dialog is still
                        // dismissed and the list enabled.
                        updateListState();
                    }
                } else if (requestID == EventBus.COUNTRY_LIST_EVENT) {
                    if (data != null) {
                        if (data.containsKey("dataapiresult")) {
                            ArrayList<CountryProductObject> list = data.getParcelableArrayList("dataapiresult");
                            if (list != null && list.size() > 0) {
                                // countryNames is replaced only by a non-empty reply; an empty
                                // reply keeps any earlier value, and the check below decides
                                // whether that is usable.
                                countryNames = extractCountryNames(list);
                            }
                            // With no usable names, the cached file is deleted so it cannot be
                            // reused, countryError blocks further loading, and ExitConfirmListener
                            // handles the dialog.
                            if (countryNames == null || countryNames.size() == 0) {
                                FileUtils.deleteFile(topUpActivity, "list_country_code_name.dat");
                                countryError = true;
                                CustomAlertDialog dialog = CustomAlertDialog.newInstance(
                                        getString(R.string.common_error_title),
                                        getString(R.string.topup_error_message_country));
                                dialog.setListener(new ExitConfirmListener(this, dialog));
                                dialog.showFromActivity(topUpActivity);
                            } else {
                                // The good list is cached first, so the offline path in
                                // loadTopupData can reuse it; only then are contacts requested for
                                // those countries.
                                FileUtils.writeObject(topUpActivity, "list_country_code_name.dat", countryNames);
                                AppRequest req1 = SdkRegistry.getInstance().getSettings().requestContactsByCountry(countryNames);
                                // The returned request is stored under its id, which is how its
                                // later reply passes the check at the top of this method.
                                if (req1 != null)
                                    mRequestHashMap.put(req1.id, req1);
                            }

                        } else {
                            // Without a result, any server message is shown, and the cached
                            // country list is used if present; a missing or empty cache requests
                            // nothing.
                            if (data.containsKey("key_message_error")) {
                                String error = data.getString("key_message_error");
                                topUpActivity.showServerErrorDialog(error);
                            }
                            Object country_list = FileUtils.readObject(topUpActivity, "list_country_code_name.dat");
                            if (country_list != null && country_list instanceof ArrayList) {
                                countryNames = (ArrayList<String>) country_list;
                                if (countryNames != null && countryNames.size() > 0) {
                                    AppRequest req1 = SdkRegistry.getInstance().getSettings().requestContactsByCountry(countryNames);
                                    if (req1 != null)
                                        mRequestHashMap.put(req1.id, req1);
                                }
                            }
                        }
                    }
                } else if (requestID == EventBus.PURCHASE_SYNC_EVENT) {
                    if (data != null) {
                        if (data.containsKey("dataapiresult")) {
                            List<AccountPurchasedHistory> list = data.getParcelableArrayList("dataapiresult");
                            if (list != null && list.size() > 0) {
                                for (AccountPurchasedHistory item : list) {
                                    // Each item gets the contact found by its destination number
                                    // in plus-prefixed normalized form before the list is passed
                                    // to the insert request for the TOPUP type code.
                                    item.setContactObject(SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(item.getDestPhone())));
                                }
                                SdkRegistry.getInstance().getTokens().createInsertByProductTypeRequest(list, ProductType.TOPUP.getTypeCode());
                            }

                            // dataList is built fresh each time; a null or empty reply leaves
                            // purchaseHistory empty, so updateListState collapses the recent
                            // section.
                            List<AccountPurchasedHistory> dataList = new ArrayList<>();
                            if (list != null && !list.isEmpty()) {
                                for (AccountPurchasedHistory item : list) {
                                    if (item.getStatus() == PaymentStatus.SUCCESS) dataList.add(item);
                                }
                            }

                            LinkedHashSet<AccountPurchasedHistory> hashSet = new LinkedHashSet<>(dataList);
                            dataList.clear();
                            dataList.addAll(hashSet);
                            // The cast holds because dataList was created as an ArrayList above.
                            purchaseHistory = (ArrayList<AccountPurchasedHistory>) dataList;
                            for (AccountPurchasedHistory purchase : purchaseHistory) {
                                if (!TextUtils.isEmpty(purchase.getPhoneNumber()))
                                    purchase.setPhoneNumber("+" + PhoneNumberFormatter.getInstance().normalize(purchase.getPhoneNumber()));
                                if (!TextUtils.isEmpty(purchase.getDestPhone()))
                                    purchase.setDestPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchase.getDestPhone()));
                            }
                            purchaseHistory = SdkRegistry.getInstance().getSettings().attachContactsToHistory(purchaseHistory);
                            updateListState();
                        } else {
                            // On failure, history is requested from createGetByProductTypeRequest
                            // instead, and the request is stored so its reply is accepted.
                            AppRequest request1 = SdkRegistry.getInstance().getTokens().createGetByProductTypeRequest(ProductType.TOPUP.getTypeCode());
                            if (request1 != null)
                                mRequestHashMap.put(request1.id, request1);

                            if (data.containsKey("key_message_error")) {
                                String error = data.getString("key_message_error");
                                CustomAlertDialog dialog = CustomAlertDialog.newInstance(
                                        getString(R.string.common_error_title),
                                        error);
                                dialog.showFromActivity(mBaseActivity);
                            }
                        }
                    }
                } else if (requestID == EventBus.CONTACT_LOOKUP_EVENT) {
                    // Dismisses the loading dialog that handleContactSelected showed before
                    // starting the lookup, whatever the reply holds.
                    dismissLoadingDialog();
                    if (data != null) {
                        if (data.containsKey("dataapiresult")) {
                            PhoneObject result = data
                                    .getParcelable("dataapiresult");
                            // An empty national number means no usable number came back, and the
                            // user is shown the product-group error instead of moving on.
                            if (!TextUtils.isEmpty(result.getNationalNumber())) {
                                ContactObject co = new ContactObject();
                                ArrayList<String> listNumber = new ArrayList<String>();
                                if (selectedHistory != null) {
                                    // The display name of the history's contact is preferred; the
                                    // destination phone is the fallback name.
                                    String displayName = ContactHelper.getDisplayName(selectedHistory.getContactObject());
                                    if (!TextUtils.isEmpty(displayName)) {
                                        co.setFirstName(displayName);
                                    } else {
                                        co.setFirstName(selectedHistory.getDestPhone());
                                    }
                                    // Id and avatar are copied only for a contact with an id above
                                    // zero.
                                    if (selectedHistory.getContactObject().getId() > 0) {
                                        co.setId(selectedHistory.getContactObject().getId());
                                        co.setURLAvatar(selectedHistory.getContactObject().getURLAvatar());
                                    }
                                }

                                listNumber.add(result.getNationalNumber());
                                co.setListPhone(listNumber);
                                // The country code is set only when the reply includes one, so an
                                // empty code leaves the new contact's value untouched.
                                if (!TextUtils.isEmpty(result.getCountryCodeA3()))
                                    co.setCountryCodeA3(result.getCountryCodeA3());

                                topUpActivity.startSelectAmountFragment(co, false, false);
                            } else {
                                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources()
                                        .getString(R.string.topup_error_title_productgroup_notexists));
                                dialog.showFromActivity(mBaseActivity);
                            }
                        } else if (data.containsKey("key_message_error")) {
                            String error = data.getString("key_message_error");
                            CustomAlertDialog dialog = CustomAlertDialog.newInstance(
                                    getString(R.string.common_error_title),
                                    error);
                            dialog.showFromActivity(mBaseActivity);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any user id passed from a message each time this screen resumes.
        if (topUpActivity != null)
            topUpActivity.setRCSUserIdFromMessage(null);
        loadOrRefreshData();
        // On a first top-up, a pending intro code wins; otherwise the code checks external
        // storage, shows a downloaded intro image if it exists, or requests a download when
        // online.
        if (SaveData.getInstance().isFirstTopup())
        {
            if (!TextUtils.isEmpty(pendingIntroCode)){
                showIntroIfNeeded(pendingIntroCode);
            }
            else {
                try {
                    // An empty external storage path shows an error and skips the intro check
                    // entirely.
                    if (TextUtils.isEmpty(StorageUtils.getExternalStoragePath())) {
                        CustomAlertDialog dialog = CustomAlertDialog.newInstance(getActivity()
                                .getResources().getString(R.string.common_error_title), getActivity().getResources().getString(
                                R.string.common_error_external_storage));
                        dialog.showFromActivity(mBaseActivity);
                    } else {
                        File f = new File(StorageUtils.getExternalStoragePath()
                                + "/Vodi/.app_image/introduce/"
                                + ProductType.TOPUP.getTypeCode()
                                + "_intro.jpeg");
                        if (f.exists()) {
                            // The first-topup flag is cleared before the dialog is shown, so the
                            // intro appears once even if the dialog is dismissed early.
                            SaveData.getInstance().setFirstTopup(false);
                            ImageIntroDialog introDialog = ImageIntroDialog.newInstance(ProductType.TOPUP, f.toString());
                            introDialog.setListener(new TopupIntroFileDismissCallback(this, introDialog));
                            introDialog.showFromActivity(mBaseActivity);
                        } else {
                            // With no network the download is skipped and the flag stays set, so
                            // the next resume checks again.
                            if (Utils.isNetworkAvailable(ZippieApplication.instance))
                                SdkRegistry.getInstance().getNotifications().requestIntroFirstDownload(ProductType.TOPUP.getTypeCode());
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
        // Passes the time of the last check-in for this page so checkinPageIfDue can decide
        // whether to check in again.
        SdkRegistry.getInstance().getRequests().checkinPageIfDue(PageType.RECHARGE_F_MOBILE, SaveData.getInstance().getLastTimeCheckinPageTopupFriend());
        // Reapplies the remembered button state, since the button may have been recreated with the
        // view.
        setButtonEnabled(buttonEnabled);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Requires initView to have run, because it uses contactAdapter directly.
     */
    public void setSearchAndFilter(String searchQuery) {
        setSearchQuery(searchQuery);
        contactAdapter.getFilter().filter(getSearchQuery());
    }

    private void initLists() {
        purchaseHistory = new ArrayList<>();
        firstLoad = true;
    }

    private void initNewRecipientButton() {
        // Looked up in mLayoutView, so this is valid only once the layout view exists; it starts
        // with the remembered enabled state.
        newRecipientButton = (VodiFloatingButton) mLayoutView.findViewById(R.id.topup_selectcontact_new_recipient_text_id);
        newRecipientButton.setEnabled(buttonEnabled);
        newRecipientButton.setOnClickListener(this);
    }

    private void loadTopupData() {
        // Offline, the cached country list is the only source; a missing, non-list or empty cache
        // shows the no-connection warning and requests nothing.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            // Offline: fall back to the cached country list
            Object country_list = FileUtils.readObject(topUpActivity, "list_country_code_name.dat");
            if (country_list != null && country_list instanceof ArrayList) {
                countryNames = (ArrayList<String>) country_list;
                if (countryNames == null || countryNames.size() <= 0) {
                    Utils.showNoConnectionWarning(topUpActivity);
                    return;
                }
                // With a cached list, contacts are requested straight away and no country request
                // is made.
                AppRequest req1 = SdkRegistry.getInstance().getSettings().requestContactsByCountry(countryNames);
                if (req1 != null)
                    mRequestHashMap.put(req1.id, req1);
                return;
            }
            Utils.showNoConnectionWarning(topUpActivity);
            return;
        }
        try {
            // Online, the loading dialog is shown only when a request was actually created, so a
            // null request leaves no dialog open.
            AppRequest request = SdkRegistry.getInstance().getChat().buildCountryListRequest(ProductType.TOPUP);
            if (request != null) {
                showLoadingDialog();
                mRequestHashMap.put(request.id, request);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadOrRefreshData() {
        // After a country error, resuming loads nothing until the flag is cleared.
        if (countryError) return;
        // For example, the first resume runs loadTopupData and clears the flag; every later resume
        // refreshes contacts and the list state instead.
        if (firstLoad) {
            loadTopupData();
            firstLoad = false;
        } else {
            refreshContacts();
            updateListState();
        }

    }

    private void loadPurchaseHistory() {
        AppRequest request;
        // Offline, history comes from the stored purchases for the TOPUP type code; online, it is
        // requested with the account id, TOPUP and a third argument of 0.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            request = SdkRegistry.getInstance().getTokens().createGetByProductTypeRequest(ProductType.TOPUP.getTypeCode());
            if (request != null)
                mRequestHashMap.put(request.id, request);
        } else {
            request = SdkRegistry.getInstance().getChat().buildPurchaseHistoryRequest(SaveData.getInstance().getAccountId(), ProductType.TOPUP, 0);
            if (request != null)
                mRequestHashMap.put(request.id, request);
        }
    }

    public void refreshContacts() {
        // Does nothing when the fragment is not active, so a late caller cannot touch a torn-down
        // view.
        if (!FragmentUtils.isFragmentActive(this)) return;
        // A non-empty list is shown and, with a query, filtered; an empty or null list shows the
        // no-contact state, not the search "not found" state.
        if (contacts != null && contacts.size() > 0) {
            showContactList();
            contactAdapter.setContacts(contacts);
            if (!TextUtils.isEmpty(searchQuery)) {
                topUpActivity.showSearchView();
                contactAdapter.getFilter().filter(searchQuery);
            } else
                topUpActivity.hideSearchView();

            contactAdapter.notifyDataSetChanged();
        } else {
            showEmptyState(false);
        }
    }

    private void showContactList() {
        mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
        contactList.setVisibility(View.VISIBLE);
    }

    private void updateListState() {
        // The loading dialog is dismissed before the active check, so it is closed even when the
        // view is no longer usable.
        dismissLoadingDialog();
        if (!FragmentUtils.isFragmentActive(this)) return;
        // The button is enabled first; setButtonEnabled then shows or hides it, and the lines
        // below settle the final state of the recent section.
        newRecipientButton.setEnabled(true);
        setButtonEnabled(buttonEnabled);
        contactList.setEnabled(true);
        // Search is offered only when there are contacts to search.
        if (topUpActivity != null && (contacts != null && contacts.size() > 0)) {
            topUpActivity.onShowOrHideSearch(true);
        }
        if (purchaseHistory != null && purchaseHistory.size() > 0) {
            // With history present, an active query collapses the recent section so results stand
            // alone; without history the section is always collapsed.
            if (!TextUtils.isEmpty(searchQuery)) {
                contactAdapter.collapseRecent();
            } else {
                contactAdapter.expandRecent();
            }
            refreshContactAdapter();
        } else {
            contactAdapter.collapseRecent();
        }
    }

    private void refreshContactAdapter() {
        // Null history leaves the adapter untouched; otherwise the adapter gets the list and the
        // section is expanded and redrawn.
        if (purchaseHistory == null) return;
        contactAdapter.setRecentPurchases(purchaseHistory);
        contactAdapter.expandRecent();
        contactAdapter.notifyDataSetChanged();
    }

    private void handleContactSelected(ContactObject bean) {
        // Details are fetched by contact id; for an id above zero each detail's raw phone is
        // swapped for the stored number whose normalized form matches it.
        List<ContactInfoDetail> listContactInfoDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsById(bean.getId());
        if (listContactInfoDetail != null && bean.getId() > 0) {
            ArrayList<String> listNumber = SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(bean.getId());
            for (ContactInfoDetail c : listContactInfoDetail) {
                // The first matching number wins; for example, if the second stored number
                // normalizes to the detail's raw phone, that number replaces the raw phone.
                for (int i = 0; i < listNumber.size(); i++) {
                    if (!TextUtils.isEmpty(listNumber.get(i))
                            && c.getRawPhone().equals(
                            PhoneNumberFormatter.getInstance()
                                    .normalize(listNumber.get(i)))) {
                        c.setRawPhone(listNumber.get(i));
                        break;
                    }
                }

            }
        }

        if (listContactInfoDetail != null && listContactInfoDetail.size() > 0) {
            // Exactly one number goes straight to amount selection; two or more open a picker
            // whose click handler gets the dialog and the original contact.
            if (listContactInfoDetail.size() == 1) {
                ArrayList<String> listNumber = new ArrayList<String>();
                listNumber.add(listContactInfoDetail.get(0).getRawPhone());

                ContactObject co = ContactHelper.duplicateContactWithPhones(bean, listNumber);
                topUpActivity.startSelectAmountFragment(co, false, false);
            } else {
                // The picker is not built for a missing or finishing activity.
                if (getActivity() == null || getActivity().isFinishing()) return;
                ContactPhoneAdapter adapter = new ContactPhoneAdapter(getActivity(), listContactInfoDetail);
                CustomDialogFragment dialog = new CustomDialogFragment.DialogBuilder(getActivity().getResources().getString(R.string.common_custom_dialog_contact_topup_str), null)
                        .setAdapter(adapter).setCompact(true).show(getActivity());
                dialog.setItemListener(new ContactItemClickListener(this, dialog, bean));
                dialog.showFromActivity(mBaseActivity);
            }
        } else {
            // With no known details, the number must be standardized by the server, which needs a
            // network; the reply is handled in the contact lookup branch.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(mBaseActivity);
                return;
            }
            if (bean.getListPhone() != null
                    && bean.getListPhone().size() > 0) {
                // Only the first phone is sent; the loading dialog stays up until that reply
                // arrives.
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getStandardizedPhone(bean.getListPhone().get(0), SaveData.getInstance()
                        .getAccountId());
                if (request != null)
                    mRequestHashMap.put(request.id, request);
            } else {
                // A contact with no phones at all cannot be topped up, so the product-group error
                // is shown.
                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(
                        R.string.topup_error_title_productgroup_notexists));
                dialog.showFromActivity(mBaseActivity);
            }
        }
    }

    private ArrayList<String> extractCountryNames(List<CountryProductObject> list) {
        ArrayList<String> listName = new ArrayList<>();
        // The map resolves code names to country objects, which sortCountryNames needs to sort
        // them.
        HashMap<String, CountryObject> all_countries = CountryLookup
                .getCountryMap();
        for (CountryProductObject ct : list) {
            // Products whose ISO3 code maps to an empty name are skipped; for example, three
            // products with one unknown code give two names.
            String name = CountryLookup.getCodeNameByIso3(ct.getCountryCodeNameV3());
            if (!TextUtils.isEmpty(name))
                listName.add(name);
        }
        return sortCountryNames(listName, all_countries);

    }

    private void showEmptyState(boolean isSearch) {
        mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
        // True marks a search with no hits, showing the not-found text; false shows the
        // no-contacts layout.
        if (isSearch) {
            mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.VISIBLE);
        } else {
            mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.VISIBLE);
            mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.GONE);
        }
        contactList.setVisibility(View.GONE);
    }

    /**
     * Static entry point so outside listener classes can trigger the intro on this fragment.
     */
    public static void showIntro(ContactOptionFragment fragment, String data) {
        fragment.showIntroIfNeeded(data);
    }

    private void showIntroIfNeeded(String data) {
        // Only data containing the TOPUP type code opens the dialog; the first-topup flag is
        // cleared before showing it.
        if (data.contains(ProductType.TOPUP.getTypeCode()) && !TextUtils.isEmpty(data)) {
            SaveData.getInstance().setFirstTopup(false);
            ImageIntroDialog introDialog = ImageIntroDialog.newInstance(ProductType
                    .TOPUP, data);
            introDialog.setListener(new TopupIntroCodeDismissListener(this, introDialog));
            introDialog.showFromActivity(mBaseActivity);
        }
    }

    /**
     * Each listener is built with a reference to this fragment when the fragment is constructed,
     * registered in onCreate and set to null in onDestroy.
     */
    public NetworkStateCenter.NetworkObserver pageListener = new TopUpFriendNetworkStateListener(this);

    public NotificationCenter2.Observer storageListener = new TopUpFriendIntroListener(this);

    public UiNotificationCenter.UiObserver contactListener = new ContactsResultListener(this);

    /**
     * Needs newRecipientButton to exist; enabling shows the button and expands the recent section,
     * disabling hides it and collapses the section.
     */
    public void setButtonEnabled(boolean enable) {
        buttonEnabled = enable;
        if (buttonEnabled) {
            newRecipientButton.show();
            if (contactAdapter != null)
                contactAdapter.expandRecent();

        } else {
            newRecipientButton.hide();
            if (contactAdapter != null)
                contactAdapter.collapseRecent();

        }
    }

    /**
     * Each non-null name is mapped to its country object, the objects are sorted with
     * CountryNameComparator, and their code names are returned in that order; duplicates are kept.
     */
    public ArrayList<String> sortCountryNames(ArrayList<String> listName, HashMap<String, CountryObject> all_countries) {
        ArrayList<CountryObject> countryObjects = new ArrayList<>();
        ArrayList<String> sortedList = new ArrayList<>();
        for (String tmp : listName) {
            if (tmp != null)
                countryObjects.add(all_countries.get(tmp));
        }
        Collections.sort(countryObjects, new CountryNameComparator());
        for (CountryObject cn : countryObjects) {
            sortedList.add(cn.getCountryCodeName());
        }
        return sortedList;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    @Override
    public void onIndexSelected(int position) {
        if (!FragmentUtils.isFragmentActive(this)) return;
        if (position > 0) {
            showContactList();
        } else {
            showEmptyState(true);
        }
    }

    public static ArrayList<ContactObject> getContacts(ContactOptionFragment fragment) {
        return fragment.contacts;
    }

    public static void setContacts(ContactOptionFragment fragment, ArrayList<ContactObject> contacts) {
        fragment.contacts = contacts;
    }

    /**
     * These four request-map getters all return the same map, so a request stored through any of
     * them is matched by onReceivedDataFromApi.
     */
    public static HashMap<Integer, AppRequest> getRequestMap(ContactOptionFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapForCountries(ContactOptionFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapForHistory(ContactOptionFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static HashMap<Integer, AppRequest> getRequestMapForNewRecipient(ContactOptionFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Exposes the base class's UI handler so outside classes can post work for this fragment.
     */
    public static android.os.Handler getUiHandler(ContactOptionFragment fragment) {
        return fragment.mUIHandler;
    }

    /**
     * Lets outside classes start the purchase-history load, which picks stored or server history
     * based on network state.
     */
    public static void loadPurchases(ContactOptionFragment fragment) {
        fragment.loadPurchaseHistory();
    }

    public static TopUpActivity getTopUpActivity(ContactOptionFragment fragment) {
        return fragment.topUpActivity;
    }

    public static ArrayList<AccountPurchasedHistory> getPurchaseHistory(ContactOptionFragment fragment) {
        return fragment.purchaseHistory;
    }

    /**
     * Should be set before a lookup reply arrives, since that branch reads it to name the new
     * contact.
     */
    public static void setSelectedHistory(ContactOptionFragment fragment, AccountPurchasedHistory history) {
        fragment.selectedHistory = history;
    }

    /**
     * Forwards a chosen contact to the same flow that picks a number or asks the server to
     * standardize one.
     */
    public static void selectContact(ContactOptionFragment fragment, ContactObject contact) {
        fragment.handleContactSelected(contact);
    }
}
