/*
 * Shows a filterable contact list. Once a phone number is resolved, it asks the server to add that
 * number, either as a loved one or, under VodiOutProductActivity, through an add-phone request
 * that carries the premium call SKU. The list and search text come from outside through
 * setContacts and setSearchText, and refreshVisibility pushes them into LovedOnesContactAdapter.
 * Requests are stored in mRequestHashMap by id, and onReceivedDataFromApi only handles replies
 * whose token is still in that map. On success it navigates to a dashboard, account or
 * registration fragment already added to the activity's fragment manager. The event-bus
 * registration done in onCreate is undone in onDestroy.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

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
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.adapter.LovedOnesContactAdapter;
import app.ui.callback.IndexSelectListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ClickableViewAccessibility")
public class LovedOnesContactFragment extends BaseFragment implements EventBus.EventListener,IndexSelectListener {
    public LovedOnesContactAdapter contactAdapter;

    public RecyclerView recyclerView;
    public ArrayList<ContactObject> contacts;
    /**
     * Current filter text. onCreate sets it to an empty string, and onIndexSelected calls trim()
     * on it.
     */
    public String searchText;
    /**
     * Used as the label of each add request. It is set from outside through the static
     * setSelectedPhone and reset to an empty string in onCreate.
     */
    public String selectedPhone;
    public String premiumCallSku;

    /**
     * Activity saved in onAttach. Its concrete type decides whether a resolved phone takes the
     * loved-one path or the add-phone path, and whether RegisterPhoneFragment can be opened fresh.
     */
    public Activity attachedActivity;

    @Override
    public int getLayoutResourceId() {
        return R.layout.loved_ones_select_contact_lay;
    }

    @Override
    public void initView(View mLayoutView) {
        super.initView(mLayoutView);

        recyclerView = (RecyclerView) mLayoutView.findViewById(R.id.loved_ones_lv_id);
        // A new adapter replaces any adapter created in onCreate or setContacts, so the callback
        // and select listener set below belong to the adapter the RecyclerView actually uses.
        contactAdapter = new LovedOnesContactAdapter(getActivity(), contacts, true);
        contactAdapter.setCallback(this);
        RecyclerView.LayoutManager mLayoutManager = new VodiLinearLayoutManager(mBaseActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(contactAdapter);
        contactAdapter.setListener(new LovedOnesContactSelectListener(this));
        Utils.attachTouchListenerToRecycler(getActivity(), recyclerView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            attachedActivity = activity;
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchText = "";
        // Registers for the three events that onReceivedDataFromApi handles. Each registration is
        // paired with an unregister in onDestroy.
        EventBus.getInstance().register(this, EventBus.EVENT_PHONE);
        EventBus.getInstance().register(this, EventBus.EVENT_LOVED_ONE);
        EventBus.getInstance().register(this, EventBus.EVENT_UNLIMITED_ACTION);
        selectedPhone = "";
        // setContacts may already have supplied a list before onCreate runs, so a new list is only
        // created when none exists.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        if (contactAdapter == null) {
            contactAdapter = new LovedOnesContactAdapter(mBaseActivity, contacts, true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_PHONE);
        EventBus.getInstance().unregister(this, EventBus.EVENT_LOVED_ONE);
        EventBus.getInstance().unregister(this, EventBus.EVENT_UNLIMITED_ACTION);
        if (contactAdapter != null) {
            // Clears the adapter callback so the adapter no longer calls onIndexSelected on this
            // destroyed fragment.
            contactAdapter.setCallback(null);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int event, Bundle data, int token) {

        // Only replies to requests tracked in mRequestHashMap are handled: the token must be
        // positive and still present. The token is removed before handling, so a second delivery
        // of the same token returns at once.
        if (token > 0 && mRequestHashMap != null && mRequestHashMap.get(token) != null) {
            mRequestHashMap.remove(token);
        } else {
            return;
        }

        if (event == EventBus.EVENT_LOVED_ONE) {

            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    LovedOnesObject lovedOnesObject = data.getParcelable("dataapiresult");
                    if (lovedOnesObject != null) {
                        if (FragmentUtils.getFragmentManager(getActivity())==null){
                            return;
                        }
                        // On success, if the top-up dashboard is already added, its tab is
                        // activated and TopUpActivity switches to the my-mobile dashboard. The
                        // return skips dismissLoadingDialog below.
                        Fragment fragment = FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(TopUpDashboardFragment.class.getName());
                        if (fragment != null && fragment instanceof TopUpDashboardFragment) {
                            ((TopUpDashboardFragment) fragment).setTabActive(true);
                            if (mBaseActivity instanceof TopUpActivity) {
                                ((TopUpActivity) mBaseActivity).startMyMobileDashboardFragment(true);
                            }
                            return;
                        }
                    }
                } else if (data.containsKey("key_message_error")) {
                    String errorString = data.getString("key_message_error");
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorString)
                            .showFromActivity(mBaseActivity);
                }
            }

            // Reached on an error reply, on a missing or null result, or when no dashboard
            // fragment is found.
            dismissLoadingDialog();

        } else if (event == EventBus.EVENT_UNLIMITED_ACTION) {
            // Here the loading dialog is dismissed before any check, so every return below leaves
            // it closed.
            dismissLoadingDialog();
            if (data != null) {
                if (data.containsKey("dataapiresult")) {
                    UnlimitedActionBeanObject object = data.getParcelable("dataapiresult");
                    if (object != null) {
                        if (FragmentUtils.getFragmentManager(getActivity())==null){
                            return;
                        }
                        // Any code other than 1 counts as a failure, and its message is shown
                        // instead of navigating.
                        if (object.getCode()!=1){
                            Utils.showAlertDialog(mBaseActivity,object.getMessage());
                            return;
                        }
                        // Targets are tried in order. An existing UnlimitedAccountInfoFragment is
                        // reloaded and shown. Otherwise an UnlimitedComboPlanFragment must exist,
                        // or nothing more happens; it is flagged to fetch again. Then an existing
                        // RegisterPhoneFragment is shown, or else one is opened fresh in
                        // VodiOutProductActivity.
                        Fragment fragment = FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(UnlimitedAccountInfoFragment.class.getName());
                        if (fragment != null && fragment instanceof UnlimitedAccountInfoFragment) {
                            ((UnlimitedAccountInfoFragment) fragment).setReloadOnResume(true);
                            mBaseActivity.goToFragment(UnlimitedAccountInfoFragment.class.getName());

                            return ;
                        }
                        Fragment fragment1 = FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(UnlimitedComboPlanFragment.class.getName());
                        if (fragment1 != null && fragment1 instanceof UnlimitedComboPlanFragment) {
                            ((UnlimitedComboPlanFragment) fragment1).setFetchPending(true);
                        }else{
                            return ;
                        }
                        Fragment fragment2 = FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(RegisterPhoneFragment.class.getName());
                        if (fragment2 != null && fragment2 instanceof RegisterPhoneFragment) {
                            ((RegisterPhoneFragment) fragment2).setLoadOnResume(true);
                            mBaseActivity.goToFragment(RegisterPhoneFragment.class.getName());

                            return;
                        }

                        if (attachedActivity != null && attachedActivity instanceof VodiOutProductActivity){
                            Bundle bundle = new Bundle();
                            // Arguments for the new RegisterPhoneFragment: a phone-number flag and
                            // the SKU given through setPremiumCallSku.
                            bundle.putBoolean("key_phone_number", true);
                            bundle.putString("PREMIUM_CALL_SKU", getPremiumCallSku());
                            ((VodiOutProductActivity)attachedActivity).openFragmentSelected(RegisterPhoneFragment.class.getName(), RegisterPhoneFragment.class.getName(), true, bundle);

                            return;
                        }


                    }
                } else if (data.containsKey("key_message_error")) {
                    String errorString = data.getString("key_message_error");
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorString)
                            .showFromActivity(mBaseActivity);
                }
            }

        } else if (event == EventBus.EVENT_PHONE) {

            if (data != null) {

                if (data.containsKey("dataapiresult")) {

                    PhoneObject phone = data.getParcelable("dataapiresult");

                    // A non-empty number is routed by host activity: TopUpActivity adds a loved
                    // one and VodiOutProductActivity adds a phone. With any other host, no request
                    // is sent and the loading dialog is not dismissed here.
                    if (!TextUtils.isEmpty(phone.getPhoneNumber())) {
                        if (attachedActivity!=null &&attachedActivity instanceof TopUpActivity)
                            addLovedOne(phone.getPhoneNumber());
                        else{
                            if (attachedActivity!=null && attachedActivity instanceof VodiOutProductActivity){
                                addPinoy(phone.getPhoneNumber());
                            }
                        }


                    } else {

                        // An empty number is reported with the product-group-missing error text,
                        // and the loading dialog is closed.
                        CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.topup_error_title_productgroup_notexists))
                                .showFromActivity(mBaseActivity);
                        dismissLoadingDialog();
                    }


                } else if (data.containsKey("key_message_error")) {
                    String errorString = data.getString("key_message_error");
                    CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorString)
                            .showFromActivity(mBaseActivity);
                    dismissLoadingDialog();

                } else {
                    dismissLoadingDialog();
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The font scale is reapplied on every resume, then the list is rebuilt from the current
        // contacts and search text.
        contactAdapter.setScale(Utils.getFontScale((Context) getActivity()));
        refreshVisibility();
    }

    public void setSearchText(String searchText){

        this.searchText = searchText;

        // Filters the adapter at once. The text is also stored so that refreshVisibility can
        // reapply it after the contacts change.
        contactAdapter.getFilter().filter(searchText);
    }

    public void setPremiumCallSku(String premiumCallSku) {
        this.premiumCallSku = premiumCallSku;
    }

    public String getPremiumCallSku() {
        return premiumCallSku;
    }

    private void addLovedOne(String phoneNumberSelected) {

        // The user's own number is the saved country code plus phone number, normalised. equals is
        // an exact string match, so the selected number only matches when it is in the same form.
        String normalizedPhone = PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
        //check if user try to add himself


        if (phoneNumberSelected.equals(normalizedPhone)) {
            Utils.showAlertDialog(mBaseActivity, getActivity().getResources().getString(R.string.message_cant_add_lover_yourself_str));
            dismissLoadingDialog();
            return;
        }

        // A second self-check: if the stored contact for this number has the signed-in user's RCS
        // user id, the number is also rejected.
        ContactInfoDetail contactInfoDetail = SdkRegistry.getInstance().getSettings().getContactDetailByPhone(phoneNumberSelected);
        if (contactInfoDetail != null && !TextUtils.isEmpty(contactInfoDetail.getRCSUserId()) && SaveData.getInstance().getRCSUserId().equals(contactInfoDetail.getRCSUserId())
                ) {

            Utils.showAlertDialog(mBaseActivity, getActivity().getResources().getString(R.string.message_cant_add_lover_yourself_str));
            dismissLoadingDialog();
            return;
        }

        // selectedPhone becomes the label of the new entry.
        requestAddLovedOne(phoneNumberSelected, selectedPhone);
    }
    /**
     * Runs the same two self-checks as addLovedOne, with the "pinoy" message, and then sends the
     * add-phone request.
     */
    private void addPinoy(String phoneNumberSelected) {

        String normalizedPhone = PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
        //check if user try to add himself


        if (phoneNumberSelected.equals(normalizedPhone)) {
            Utils.showAlertDialog(mBaseActivity, getActivity().getResources().getString(R.string.message_cant_add_pinoy_yourself_str));
            dismissLoadingDialog();
            return;
        }

        ContactInfoDetail contactInfoDetail = SdkRegistry.getInstance().getSettings().getContactDetailByPhone(phoneNumberSelected);
        if (contactInfoDetail != null && !TextUtils.isEmpty(contactInfoDetail.getRCSUserId()) && SaveData.getInstance().getRCSUserId().equals(contactInfoDetail.getRCSUserId())
                ) {

            Utils.showAlertDialog(mBaseActivity, getActivity().getResources().getString(R.string.message_cant_add_pinoy_yourself_str));
            dismissLoadingDialog();
            return;
        }

        requestAddPinoy(phoneNumberSelected, selectedPhone);
    }

    private void requestAddLovedOne(String contactPhoneNumber, String label) {
        // Without a network, a warning is shown and neither the loading dialog nor a request is
        // started.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }


        showLoadingDialog();

        AppRequest request = SdkRegistry.getInstance().getChat().createAddLovedOneRequest(contactPhoneNumber, label);

        if (request != null) {
            // Storing the request under its id is what lets onReceivedDataFromApi accept the
            // matching reply token.
            mRequestHashMap.put(request.id, request);
        }
    }
    private void requestAddPinoy(String contactPhoneNumber, String label) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(mBaseActivity);
            return;
        }


        showLoadingDialog();

        // Sends the saved account id and the SKU from setPremiumCallSku along with the number and
        // the label.
        AppRequest request = SdkRegistry.getInstance().getChat().buildAddBPhoneRequest(SaveData.getInstance().getAccountId(), contactPhoneNumber, label, getPremiumCallSku());

        if (request != null) {
            mRequestHashMap.put(request.id, request);
        }
    }

    /**
     * Replaces the list reference and creates the adapter only if it is missing. refreshVisibility
     * then hands the new list to the adapter while the fragment is active.
     */
    public void setContacts(ArrayList<ContactObject> c) {
        this.contacts = c;
        if (contactAdapter==null){
            contactAdapter = new LovedOnesContactAdapter(mBaseActivity,contacts,true);
        }
        refreshVisibility();
    }

    private void refreshVisibility() {
        // Skips all view work unless FragmentUtils reports this fragment as active.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (contacts != null && contacts.size() > 0) {
            mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (contactAdapter != null) {
                contactAdapter.setContacts(contacts);
                // An empty or null search text is reset to an empty string before filtering, so
                // the filter always gets a non-null string and later trim() calls work.
                if (!TextUtils.isEmpty(searchText)) {
                    contactAdapter.getFilter().filter(searchText);
                } else {
                    searchText = "";
                    contactAdapter.getFilter().filter(searchText);
                }
                contactAdapter.notifyDataSetChanged();
            }
        } else {
            // With a null or empty list, the not-found panel replaces the RecyclerView.
            mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Adapter callback. With no search text, the not-found panel is hidden when contacts exist;
     * otherwise the no-contact layout is shown in place of the not-found text. With a search, an
     * index above 0 hides the panel, and 0 or less shows it with the not-found text.
     */
    @Override
    public void onIndexSelected(int index) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (searchText.trim().isEmpty()) {
            if (contacts != null && contacts.size() > 0 && getActivity() != null) {
                mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
            } else {
                mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.GONE);
            }
        } else {
            if (index > 0) {
                mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
            } else {
                mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.VISIBLE);
            }
        }
    }

    public static Activity getAttachedActivity(LovedOnesContactFragment contactFragment) {
        return contactFragment.attachedActivity;
    }

    /**
     * getRequestHashMap and requestHashMapOf return the same map, so requests tracked through
     * either one are matched in onReceivedDataFromApi.
     */
    public static HashMap getRequestHashMap(LovedOnesContactFragment contactFragment) {
        return contactFragment.mRequestHashMap;
    }

    public static HashMap requestHashMapOf(LovedOnesContactFragment contactFragment) {
        return contactFragment.mRequestHashMap;
    }

    /**
     * Sets the label used by the next add request and returns the value passed in.
     */
    public static String setSelectedPhone(LovedOnesContactFragment contactFragment, String selectedPhone) {
        contactFragment.selectedPhone = selectedPhone;
        return selectedPhone;
    }
}
