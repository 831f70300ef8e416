/*
 * Shows the recent money-transfer beneficiaries held on the host MoneyTransferActivity, lets the
 * user select and deactivate them, and continues the transfer flow. Responses arrive through the
 * EventBus. A user-profile response stores the sender info and issues a destination-countries
 * request. That response picks the destination country and opens the next screen, and a
 * deactivation response prunes the beneficiary list. A response is accepted only if its request id
 * is in mRequestHashMap, so whoever issues a request must put it there. The activity field is set
 * in onAttach and is dereferenced by initView and the response handler.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.RecentRemittentsAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.fragment.BaseFragment;
import app.util.CountryLookup;
import app.util.FileUtils;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MoneyTransferBeneficiarySummaryObject;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferCurrencyReceivedObject;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.ResponseDeactivateBeneficiaryObject;
import com.valretia.zippie.entities.ResponseDeactivateBeneficiaryResultObject;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * RecentBeneficiariesFragment page.
 */
public class RecentBeneficiariesFragment extends BaseFragment implements EventBus.EventListener {

    /**
     * RecyclerView object.
     */
    public RecyclerView recyclerView;
    /**
     * Listener from Activity.
     */
    public MoneyTransferActivity activity;
    /**
     * Adapter object.
     */
    public RecentRemittentsAdapter adapter;
    /**
     * Empty message view.
     */
    public VodiTextView emptyView;
    /**
     * List contains selected beneficiary objects.
     */
    public ArrayList<MoneyTransferBeneficiarySummaryObject> selectedBeneficiaries;
    /**
     * The beneficiary chosen for a transfer. It is read when the profile and country responses
     * arrive; while it is null, the beneficiary-specific branches are skipped.
     */
    public MoneyTransferBeneficiarySummaryObject selectedBeneficiary = null;

    /**
     * Static accessors that read or set a given fragment's fields, for classes that hold a
     * fragment instance.
     */
    public static MoneyTransferBeneficiarySummaryObject getSelectedBeneficiaryFrom(RecentBeneficiariesFragment fragment) {
        return fragment.selectedBeneficiary;
    }

    public static MoneyTransferActivity getActivityFrom(RecentBeneficiariesFragment fragment) {
        return fragment.activity;
    }

    /**
     * Returns the pending-request map; putting a request here is what lets its response pass the
     * check in onReceivedDataFromApi.
     */
    public static HashMap getRequestMapFrom(RecentBeneficiariesFragment fragment) {
        return fragment.mRequestHashMap;
    }

    public static ArrayList<MoneyTransferBeneficiarySummaryObject> getSelectedBeneficiariesFrom(RecentBeneficiariesFragment fragment) {
        return fragment.selectedBeneficiaries;
    }

    /**
     * Returns the same map as getRequestMapFrom.
     */
    public static HashMap getPendingRequestsFrom(RecentBeneficiariesFragment fragment) {
        return fragment.mRequestHashMap;
    }

    /**
     * Clear list of selected beneficiary objects.
     */
    public void clearSelection() {
        // Leaves selection mode: hides the activity's delete view, empties the selection, turns
        // selection off in the adapter and redraws every row.
        activity.showDeleteView(false);
        selectedBeneficiaries.clear();
        adapter.setSelectionEnabled(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Show dialog to confirm deactivate selected beneficiary objects.
     */
    public void showDeleteConfirmation() {
        // Builds the confirmation dialog from string resources; the action taken on confirm is
        // handled by BeneficiaryDialogCallback, which receives both this fragment and the dialog.
        final DeleteAvatarDialog deleteAvatarDialog = DeleteAvatarDialog.newInstance(getActivity(), getResources().getString(R.string.common_confirmation_str),
                getResources().getString(R.string.do_you_want_to_delete_this_remittant_str),
                getActivity().getResources().getString(R.string.common_delete_button_str));
        deleteAvatarDialog.setListener(new BeneficiaryDialogCallback(this, deleteAvatarDialog));
        deleteAvatarDialog.showFromActivity(mBaseActivity);
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_recent_remittents_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // A fresh, empty selection is made for each view creation; clearSelection and the
        // deactivation handler both expect it to be non-null.
        selectedBeneficiaries = new ArrayList<>();
        emptyView = view.findViewById(R.id.money_transfer_recent_not_found_id);

        recyclerView = view.findViewById(R.id.money_transfer_recent_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Vertical list laid out with the application context.
        LinearLayoutManager layoutManager = new VodiLinearLayoutManager(ZippieApplication.instance);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Needs activity to have been set by onAttach; the adapter is given the list returned by
        // the activity's getListRecentBeneficiary.
        adapter = new RecentRemittentsAdapter(mBaseActivity, activity.getMoneyTransferObject().getListRecentBeneficiary());
        recyclerView.setAdapter(adapter);
        // Row events go to BeneficiaryCallback, which is handed this fragment.
        adapter.setListener(new BeneficiaryCallback(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MoneyTransferActivity host is kept; with any other host, activity stays null, and
        // initView and the response handler need it set.
        if (activity instanceof MoneyTransferActivity) {
            this.activity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the three events handled in onReceivedDataFromApi; the registration lasts
        // until onDestroy.
        EventBus.getInstance().addListener(this, EventBus.USER_PROFILE_EVENT);
        EventBus.getInstance().addListener(this, EventBus.DEST_COUNTRIES_EVENT);
        EventBus.getInstance().addListener(this, EventBus.DEACTIVATE_BENEFICIARY_EVENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every registration made in onCreate.
        EventBus.getInstance().removeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host reference.
        activity = null;
    }

    @Override
    public void onReceivedDataFromApi(final int eventId, final Bundle bundle, final int requestId) {
        // Accepts only responses to requests this fragment registered: a positive id still present
        // in mRequestHashMap. Removing the id at once means a second delivery with the same id is
        // ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);

            if (eventId == EventBus.USER_PROFILE_EVENT) {
                if (bundle != null && bundle.containsKey("dataapiresult")) {
                    MoneyTransferUserProfileInfoResponse moneyTransferUserProfileInfoResponse = bundle.getParcelable("dataapiresult");
                    // The profile is applied only while the network is available; otherwise the
                    // loading dialog is closed and a no-connection warning is shown.
                    if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        activity.setMoneyTransferUserProfileInfoResponse(moneyTransferUserProfileInfoResponse);
                        if (moneyTransferUserProfileInfoResponse != null) {
                            // Sender info comes from the profile's remitter personal info; a null
                            // profile is still stored on the activity, but this step is skipped.
                            activity.getMoneyTransferObject().setMoneyTransferSenderPersonalInfoObject(moneyTransferUserProfileInfoResponse.getRemitterPersonalInfo());
                        }
                        // Stores the chosen beneficiary, possibly null, on the transfer object;
                        // the dashboard branch of the country step later checks this summary to
                        // choose its next screen.
                        activity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject(selectedBeneficiary);

                        // Request the destination countries; the loading dialog stays until they arrive
                        final AppRequest requestCountries = SdkRegistry.getInstance().getChat().getDestCountryMoneyTransfer();
                        // Registering the new id is what lets the DEST_COUNTRIES_EVENT response
                        // pass the check above; when the SDK returns no request, nothing is
                        // registered.
                        if (requestCountries != null) {
                            mRequestHashMap.put(requestCountries.id, requestCountries);
                        }
                        // Returning here skips dismissLoadingDialog below, so the loading dialog
                        // stays up through both the profile and country requests.
                        return;
                    } else {
                        dismissLoadingDialog();
                        Utils.showNoConnectionWarning(mBaseActivity);
                    }
                } else {
                    // Without a result, the bundle's error message is shown if there is one; a
                    // missing or empty message shows nothing.
                    if (bundle != null && bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(message)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                        }
                    }
                }
                // Reached on every profile path except the early return above.
                dismissLoadingDialog();
            } else if (eventId == EventBus.DEST_COUNTRIES_EVENT) {
                if (bundle != null && bundle.containsKey("dataapiresult")) {
                    MoneyTransferDestCountriesResponse moneyTransferDestCountriesResponse = bundle.getParcelable("dataapiresult");
                    if (moneyTransferDestCountriesResponse != null) {
                        MoneyTransferCountryObject selectedCountry = null;
                        // Walks the destination list and keeps the first entry whose ISO code
                        // matches. A null or empty list, or no match, leaves selectedCountry null.
                        if (moneyTransferDestCountriesResponse.getDestinationCountriesList() != null && moneyTransferDestCountriesResponse.getDestinationCountriesList().size() > 0) {
                            for (MoneyTransferCountryObject countryObject : moneyTransferDestCountriesResponse.getDestinationCountriesList()) {
                                // The target code is recomputed for each entry; it stays empty
                                // when neither source supplies one, and an empty code never
                                // matches.
                                String selectedCountryIsoCode = "";
                                // In the dashboard flow the money goes to the user, so the stored
                                // ISO3 country code is looked up to a CountryObject whose code
                                // name is compared. Other flows use the selected beneficiary's
                                // destination country code.
                                if (activity.getProductOutSideType() != null && activity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD) {
                                    CountryObject users = CountryLookup.getCountryByIso3(SaveData.getInstance().getCountryCodeNameV3());
                                    if (users != null) {
                                        selectedCountryIsoCode = users.getCountryCodeName();
                                    }
                                } else if (selectedBeneficiary != null) {
                                    selectedCountryIsoCode = selectedBeneficiary.getDestCountryISOCode();
                                }
                                // The comparison ignores case, so a target of "us" matches an
                                // entry whose getIsoCode returns "US".
                                if (!TextUtils.isEmpty(selectedCountryIsoCode) && selectedCountryIsoCode.equalsIgnoreCase(countryObject.getIsoCode())) {
                                    selectedCountry = countryObject;
                                    break;
                                }
                            }
                        }

                        if (selectedCountry != null) {
                            // Dashboard flow: the receiver contact is the user, built from the
                            // stored name, ISO3 country code, user id, birthday and email.
                            if (activity.getProductOutSideType() != null && activity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD) {
                                activity.getMoneyTransferObject().setMoneyTransferCountryObject(selectedCountry);
                                ContactObject contactObject = new ContactObject();
                                contactObject.setFirstName(SaveData.getInstance().getMyName());
                                contactObject.setDisplayName(SaveData.getInstance().getMyName());
                                contactObject.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
                                contactObject.setRcsUserid(SaveData.getInstance().getRCSUserId());
                                contactObject.setBirthday(SaveData.getInstance().getBirthDay());
                                contactObject.setEmail(SaveData.getInstance().getMyEmail());
                                ArrayList<String> phones = new ArrayList<>();
                                // The country code and local number are joined, normalized and
                                // prefixed with "+"; for example, "1" and "5550100" become
                                // "15550100" before normalize.
                                phones.add("+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                                contactObject.setListPhone(phones);
                                activity.getMoneyTransferObject().setMoneyTransferContactReceiver(contactObject);
                                // get to next step after select destination country.
                                if (activity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject() != null) {
                                    // A beneficiary summary stored by the profile handler routes
                                    // to contact selection; without one, the flow goes to
                                    // recipient delivery.
                                    activity.startMoneyTransferSelectContactFragment();
                                } else {
                                    activity.startMoneyTransferRecipientDeliveryFragment();
                                }
                            } else if (selectedBeneficiary != null) {
                                activity.getMoneyTransferObject().setMoneyTransferCountryObject(selectedCountry);
                                activity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject(selectedBeneficiary);
                                MoneyTransferCurrencyReceivedObject moneyTransferCurrencyReceivedObject = new MoneyTransferCurrencyReceivedObject();
                                moneyTransferCurrencyReceivedObject.setDestCountryISOCode(selectedBeneficiary.getDestCountryISOCode());
                                moneyTransferCurrencyReceivedObject.setDestCurrencyISOCode(selectedBeneficiary.getDestCurrencyISOCode());
                                moneyTransferCurrencyReceivedObject.setDestCurrencyISOName(selectedBeneficiary.getDestinationCurrency());
                                activity.getMoneyTransferObject().setMoneyTransferCurrencyReceivedObject(moneyTransferCurrencyReceivedObject);
                                // start send amount screen.
                                activity.startMoneyTransferSendAmountFragment();
                            }
                        } else {
                            // No matching country: the dashboard flow reports the product as
                            // unavailable, and the beneficiary flow reports that purchase in the
                            // friend's region is not possible. In any other flow nothing is shown.
                            if (activity.getProductOutSideType() != null && activity.getProductOutSideType() == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD) {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.common_product_not_available_str)).showFromActivity(mBaseActivity);
                            } else if (selectedBeneficiary != null) {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString(R.string.msg_cannot_purchase_product_in_friend_region_str)).showFromActivity(mBaseActivity);
                            }
                        }
                    }
                } else {
                    if (bundle != null && bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(message)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                        }
                    }
                }
                // Closes the loading dialog on every country-response path, including when the
                // response is null.
                dismissLoadingDialog();
            } else if (eventId == EventBus.DEACTIVATE_BENEFICIARY_EVENT) {
                if (bundle != null && bundle.containsKey("dataapiresult")) {
                    ResponseDeactivateBeneficiaryObject moneyTransferDestCountriesResponse = bundle.getParcelable("dataapiresult");
                    if (moneyTransferDestCountriesResponse != null) {
                        // The top-level code covers the whole call, while each beneficiary still
                        // has its own result code, checked in the loop below. Pruning happens only
                        // when both the recent list and the selection are non-empty.
                        if (moneyTransferDestCountriesResponse.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                            // Remove the successfully deactivated beneficiaries from the list.
                            if (activity.getMoneyTransferObject().getListRecentBeneficiary() != null
                                    && activity.getMoneyTransferObject().getListRecentBeneficiary().size() > 0
                                    && selectedBeneficiaries != null && selectedBeneficiaries.size() > 0) {
                                MoneyTransferBeneficiarySummaryObject lastTransaction = null;
                                // Reads the cached last transaction so its beneficiary can be
                                // recognised; a missing file or an object of another type leaves
                                // lastTransaction null.
                                Object object = FileUtils.readObject(ZippieApplication.instance, "money_transfer_cache_transaction.dat");
                                if (object != null && object instanceof MoneyTransferObject) {
                                    MoneyTransferObject discoveredObject = (MoneyTransferObject) object;
                                    if (discoveredObject.getMoneyTransferBeneficiarySummaryObject() != null) {
                                        lastTransaction = discoveredObject.getMoneyTransferBeneficiarySummaryObject();
                                    }
                                }
                                // For each per-beneficiary success, every list entry with that id
                                // is removed through the iterator, which allows removal while
                                // walking the list. Failed or null results leave their entries in
                                // place.
                                for (ResponseDeactivateBeneficiaryResultObject responseDeactivateBeneficiaryResultObject : moneyTransferDestCountriesResponse.getResult()) {
                                    if (responseDeactivateBeneficiaryResultObject != null
                                            && responseDeactivateBeneficiaryResultObject.getErrorCode().getErrorCode().equals(MoneyTransferErrorCodeType.SUCCESS.getTypeCode())) {
                                        // if currently success on API. => remove it from list
                                        Iterator<MoneyTransferBeneficiarySummaryObject> iterator = activity.getMoneyTransferObject().getListRecentBeneficiary().iterator();
                                        while (iterator.hasNext()) {
                                            MoneyTransferBeneficiarySummaryObject discoveredBeneficiary = iterator.next();
                                            if (discoveredBeneficiary.getId() == responseDeactivateBeneficiaryResultObject.getBeneficiaryId()) {
                                                iterator.remove();
                                                // When a removed beneficiary is the one in the
                                                // cached transaction, the cache file is deleted so
                                                // the cache does not refer to a deactivated
                                                // beneficiary.
                                                if (lastTransaction != null && discoveredBeneficiary.getId() == lastTransaction.getId()) {
                                                    FileUtils.deleteFile(activity, "money_transfer_cache_transaction.dat");
                                                }
                                            }
                                        }
                                    }
                                }
                                // Shows the list while entries remain and the empty message
                                // otherwise; visibility is set only when it differs from the
                                // target.
                                if (activity.getMoneyTransferObject().getListRecentBeneficiary() != null
                                        && activity.getMoneyTransferObject().getListRecentBeneficiary().size() > 0) {
                                    if (emptyView.getVisibility() != View.GONE) {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                    if (recyclerView.getVisibility() != View.VISIBLE) {
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (emptyView.getVisibility() != View.VISIBLE) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                    if (recyclerView.getVisibility() != View.GONE) {
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                }
                                // After pruning, selection mode is left the same way
                                // clearSelection does it.
                                activity.showDeleteView(false);
                                adapter.setSelectionEnabled(false);
                                selectedBeneficiaries.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-success top-level code shows its error message when it is
                            // non-empty.
                            if (!TextUtils.isEmpty(moneyTransferDestCountriesResponse.getErrorCode().getErrorMessage())) {
                                CustomAlertDialog.newInstance(getString(R.string.common_error_title), moneyTransferDestCountriesResponse.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
                            }
                        }
                    }
                } else {
                    // No result in the bundle: its error message is shown if present.
                    if (bundle != null && bundle.containsKey("key_message_error")) {
                        String message = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(message)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
                        }
                    }
                }
                // Closes the loading dialog on every deactivation path.
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Stores the beneficiary on the fragment and returns the same value, so a caller can assign
     * and use it in one expression.
     */
    public static MoneyTransferBeneficiarySummaryObject setSelectedBeneficiaryFor(RecentBeneficiariesFragment fragment, MoneyTransferBeneficiarySummaryObject selectedBeneficiary) {
        fragment.selectedBeneficiary = selectedBeneficiary;
        return selectedBeneficiary;
    }
}
