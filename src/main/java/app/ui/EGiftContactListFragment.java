/*
 * Lists the user's contacts as e-gift recipients inside an EGiftActivity and passes the chosen
 * recipient or delivery details up to the host through EgiftListener. On resume it either asks the
 * SDK settings service for contacts, when its list is empty or a reload was flagged, or reuses the
 * cached list; loaded contacts arrive later through the static setContacts accessor. A tap on a
 * contact with a positive id opens a phone chooser built from contactDetails. Otherwise the
 * contact's first phone is matched against the user's own number, and a phone that isn't the
 * user's own is sent for standardizing. The reply comes back in onReceivedDataFromApi, where it is
 * checked against the order's country before an SMS delivery is built. mRequestHashMap holds the
 * ids of outstanding requests, so only replies to this fragment's own requests are handled.
 */
package app.ui;

import app.ui.adapter.ContactItemsAdapter;
import app.ui.callback.ContactChangeEvent;
import app.ui.callback.ContactChangeNotifier;
import app.ui.callback.EgiftListener;
import app.ui.callback.IndexSelectListener;
import app.ui.callback.KeyedViewListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.EgiftPhoneNumberDialog;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.SelectPhoneDialog;
import app.ui.fragment.BaseFragment;
import app.notify.EventBus;
import app.notify.UiNotificationCenter;
import app.api.SdkRegistry;
import app.util.FragmentUtils;
import app.util.InputValidator;
import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DeliveryObject;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.enums.ContactChangeAction;
import com.valretia.zippie.enums.DeliveryType;
import com.valretia.zippie.enums.EGiftType;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiFloatingButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One instance plays several listener roles: the adapter's index-select and item-click callbacks,
 * the new-recipient button's click handler, the EventBus data-API receiver and a contact-change
 * observer; the static accessors at the end give helper listener classes reach into its state.
 */
@SuppressWarnings("ALL")
public class EGiftContactListFragment extends BaseFragment implements IndexSelectListener, View.OnClickListener, EventBus.EventListener, ContactChangeNotifier.ContactChangeObserver, KeyedViewListener<ContactObject> {
    public RecyclerView contactList = null;
    public ContactItemsAdapter adapter = null;
    /**
     * Created empty in onCreate and handed to the adapter, then replaced through setContacts; an
     * empty list makes the next reloadContacts call go to the network.
     */
    public ArrayList<ContactObject> contacts = null;
    /**
     * Stays null until filterContacts runs; refreshContactView, onIndexSelected and getChangeInfo
     * all read it.
     */
    public String searchText = null;
    public VodiTextView myPhoneText;
    public VodiFloatingButton newRecipientButton = null;
    /**
     * Set in onAttach only when the host activity implements EgiftListener, otherwise left null.
     */
    public EgiftListener egiftListener;
    public View myPhoneLine;
    /**
     * Remembers the tapped contact so the later standardized-phone reply can be written back onto
     * it.
     */
    public ContactObject selectedContact;
    /**
     * Per-phone details for all contacts; showPhoneNumberChoices filters it by local contact id,
     * and setContactDetails replaces it.
     */
    public List<ContactInfoDetail> contactDetails;
    /**
     * Shown in place of the list when there are no contacts or no search matches, and hidden when
     * the list is visible.
     */
    public View stepLayout;
    /**
     * Read and written only through the isLoading and setLoading accessors.
     */
    public boolean loading = false;

    /**
     * Registered for two UiNotificationCenter events in onCreate; onDestroy removes it and sets it
     * to null.
     */
    public UiNotificationCenter.UiObserver eventListener = new EGiftContactNotificationListener(this);


    /**
     * Takes the network path when there is nothing cached or when setUiReloaded flagged a reload;
     * otherwise it redraws from the data already held, with no request.
     */
    private void reloadContacts() {
        if (contacts == null
                || contacts.size() == 0
                || mReloadUI) {
            showLoadingDialog();
            AppRequest request = SdkRegistry.getInstance().getSettings().requestContactEgifts();
            // Storing the request under its id lets replies and the listener accessors recognise
            // it as this fragment's own.
            mRequestHashMap.put(request.id, request);
            // Clearing the flag means later resumes reuse the cached list unless setUiReloaded
            // sets it again.
            mReloadUI = false;
        } else {
            if (egiftListener != null) {
                egiftListener.onUpdateHeaderIconDisplay(true);
            }

            // Rebuilding the own-phone line also calls refreshContactView, which hands the cached
            // list back to the adapter.
            setupMyPhoneLine();
            onContactsUpdated(contactDetails);
        }
    }

    private void showRedeemInstructionsDialog() {
        // Skips the dialog when the fragment is detached, since reading resources and showing a
        // dialog both need a host.
        if (getActivity() != null) {
            HtmlConfirmDialog mDialog = HtmlConfirmDialog.newInstance(getResources().getString(R.string.egift_redeem_pin_instruction_str),
                    getResources().getString(R.string.redeem_instructions_amazon_content_str), getResources().getString(R.string.common_done_str));
            // The listener is given the dialog so it can act on that same instance when the dialog
            // closes.
            mDialog.setListener(new RedeemInstructionsDismissListener(this, mDialog));
            mDialog.showFromActivity(mBaseActivity);
        }
    }

    private void showTermsConditionsDialog() {
        // Same detached-fragment guard as the redeem-instructions dialog.
        if (getActivity() != null) {
            HtmlConfirmDialog mDialog = HtmlConfirmDialog.newInstance(getResources().getString(R.string.confirm_condition_value_str),
                    getResources().getString(R.string.terms_conditions_amazon_content_str), getResources().getString(R.string.common_done_str));
            mDialog.setListener(new EGiftTermsDialogCallback(this, mDialog));
            mDialog.showFromActivity(mBaseActivity);
        }
    }

    /**
     * Builds the own-phone label as the title, a space, the first symbol string, country code,
     * phone number and the second symbol string, then colors everything after the title.
     */
    private void setupMyPhoneLine() {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        String title = getResources().getString(R.string.egift_select_contact_myphone_str);
        String desc = title + " " + getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str) + SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber() + getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
        // Finds where the text after the title begins; with an 8-character title and a
        // 12-character remainder, the match is at 8 and the colored span runs from 8 to 20.
        int indexCurrentPhone = desc.toLowerCase(Locale.getDefault()).indexOf(desc.substring(title.length(), desc.length()));
        SpannableString spannableString = new SpannableString(desc);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.custom_color_egift_line)), indexCurrentPhone, indexCurrentPhone + desc.substring(title.length(), desc.length()).length(), 0);
        myPhoneText.setText(spannableString);
        // Passing the fragment's own tag makes refreshContactView reapply a non-empty search
        // filter rather than show the full list.
        refreshContactView("TAG_EGIFT_CONTACTLIST_FRAGMENT");
    }

    @Override
    public void initView(View v) {
        super.initView(v);

        setupStepViews(v);
        myPhoneLine = v.findViewById(R.id.egift_select_contact_myphone_line_id);
        contactList = (RecyclerView) v.findViewById(R.id.egift_select_contact_list_lv_id);
        // The cast assumes the host is an EGiftActivity; the order it returns is passed to the
        // adapter.
        OrderInfoObject orderInfoObject = ((EGiftActivity) mBaseActivity).getEgiftObject();
        myPhoneText = (VodiTextView) v.findViewById(R.id.egift_select_contact_myphone_id);
        // The adapter shares the same contacts list object until refreshContactView calls
        // setContacts, and it reports item clicks to this fragment.
        adapter = new ContactItemsAdapter(getActivity(), contacts, true, orderInfoObject, this);
        // Index changes from the adapter arrive in onIndexSelected.
        adapter.setSelectListener(this);
        contactList.setHasFixedSize(true);
        VodiLinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
        contactList.setLayoutManager(layoutManager);
        contactList.setAdapter(adapter);
        Utils.attachTouchListenerToRecycler(getActivity(), contactList);
        newRecipientButton = (VodiFloatingButton) v.findViewById(R.id.new_recipient_btn);
        newRecipientButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The task runs on a new plain thread, so any UI work it does must be posted back to
            // the main thread.
            new Thread(new ActivityResultTask(this, requestCode)).start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            egiftListener = (EgiftListener) activity;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_recipient_btn:
                if (egiftListener != null) {
                    egiftListener.onActionEgiftListener(null, null, 22, "");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(this, EventBus.DATA_API);
        contacts = new ArrayList<ContactObject>();
        contactDetails = new ArrayList<ContactInfoDetail>();
        UiNotificationCenter.getInstance().addObserver(eventListener, UiNotificationCenter.EVENT_ID_LOADING_CONTACTS_DONE);
        UiNotificationCenter.getInstance().addObserver(eventListener, UiNotificationCenter.EVENT_ID_UPDATE_AVATAR_AFTER_CROP_IMAGE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiNotificationCenter.getInstance().removeObserverForAll(eventListener);
        EventBus.getInstance().unregister(this, EventBus.DATA_API);
        ContactChangeNotifier.getInstance().removeObserver(this);
        // When the fragment has arguments, restores ADJUST_PAN, undoing the ADJUST_NOTHING mode
        // that onResume sets.
        if (getArguments() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        UiNotificationCenter.getInstance().removeObserver(eventListener, UiNotificationCenter.EVENT_ID_LOADING_CONTACTS_DONE);
        UiNotificationCenter.getInstance().removeObserver(eventListener, UiNotificationCenter.EVENT_ID_UPDATE_AVATAR_AFTER_CROP_IMAGE);
        // Dropping the reference after removal means the observer object is no longer held by this
        // fragment.
        eventListener = null;
        if (adapter != null) {
            adapter.setCallback(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getArguments() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @Override
    public void onReceivedDataFromApi(int apiId, Bundle bundle, int requestId) {

        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (apiId == EventBus.DATA_API) {
                if (bundle != null) {
                    // A result bundle carries the PhoneObject produced by the getStandardizedPhone
                    // request in onItemClick.
                    if (bundle.containsKey("dataapiresult")) {
                        PhoneObject phoneObject = bundle.getParcelable("dataapiresult");
                        if (phoneObject != null
                                && !TextUtils.isEmpty(phoneObject.getNationalNumber())) {
                            ArrayList<String> listPhones = new ArrayList<>();
                            OrderInfoObject order = ((EGiftActivity) mBaseActivity).getEgiftObject();
                            // Accepts the number only when it has a phone and a country code, that
                            // country is a supported e-gift country, and it equals the order's
                            // country, compared case-insensitively.
                            if (!TextUtils.isEmpty(phoneObject.getPhoneNumber())
                                    && !TextUtils.isEmpty(phoneObject.getCountryCodeA3())
                                    && mBaseActivity.isExistEGiftCountryByCountryCodeA3(phoneObject.getCountryCodeA3())
                                    && (order != null && order.getCountryEGiftObject() != null && phoneObject.getCountryCodeA3().equalsIgnoreCase(order.getCountryEGiftObject().getEGiftCountryCodeA3()))) {
                                // The contact keeps the national number, while the delivery below
                                // uses the full phone number with a plus sign.
                                listPhones.add(phoneObject.getNationalNumber());
                                if (selectedContact != null) {
                                    selectedContact.setListPhone(listPhones);
                                    selectedContact.setCountryCodeA3(phoneObject.getCountryCodeA3());
                                    // For a request-type product, the recipient is named with the
                                    // user's own saved name instead of the contact's.
                                    if (((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST) {
                                        selectedContact.setDisplayName(SaveData.getInstance().getMyName());
                                        selectedContact.setFirstName(SaveData.getInstance().getMyName());
                                    }
                                    if (egiftListener != null) {
                                        // Action code 6 reports the updated contact before action
                                        // code 9 reports the delivery.
                                        egiftListener.onActionEgiftListener(selectedContact, null, 6, "");
                                    }
                                }
                                DeliveryObject deliveryObject = new DeliveryObject();
                                deliveryObject.setDeliveryMethod(DeliveryType.SMS);
                                // The receiver id is the normalized full number with a leading
                                // plus sign.
                                deliveryObject.setReceiverId("+" + PhoneNumberFormatter.getInstance().normalize(phoneObject.getPhoneNumber()));
                                if (((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST) {
                                    deliveryObject.setReceiverName(SaveData.getInstance().getMyName());
                                    ((EGiftActivity) mBaseActivity).setInputRecipientName(null);
                                } else {
                                    // Joins first and last name with a single space only when both
                                    // are set: "Ana" and "Li" give "Ana Li", a last name alone
                                    // gives "Li", and with no selected contact the name is empty.
                                    String firstName = "";
                                    if (selectedContact != null) {
                                        if (!TextUtils.isEmpty(selectedContact.getFirstName())) {
                                            firstName = firstName + selectedContact.getFirstName();
                                        }
                                        if (!TextUtils.isEmpty(selectedContact.getLastName())) {
                                            if (!TextUtils.isEmpty(firstName)) {
                                                firstName = firstName + " " + selectedContact.getLastName();
                                            } else {
                                                firstName = firstName + selectedContact.getLastName();
                                            }
                                        }
                                    }
                                    if (mBaseActivity.isExistEGiftCountryByCountryCodeA3(phoneObject.getCountryCodeA3()))
                                        deliveryObject.setReceiverName(firstName.trim());
                                    else {
                                        deliveryObject.setReceiverName(firstName);
                                    }
                                }

                                if (egiftListener != null) {
                                    egiftListener.onActionEgiftListener(deliveryObject, null, 9, "");
                                }
                            } else {
                                // Shown when the number is missing parts, its country is
                                // unsupported, or it doesn't match the order's country.
                                String egiftDeliveryInputPhoneMessage = getResources().getString(R.string.egift_delivery_message_mexico_error_input_phone_str);
                                CustomAlertDialog dialog = CustomAlertDialog.newInstance(getResources().getString(R.string.common_confirmation_str),
                                        egiftDeliveryInputPhoneMessage, getResources().getString(R.string.common_ok_str));
                                dialog.showFromActivity(mBaseActivity);
                            }
                        } else {
                            // A reply without a national number is treated as a lookup error.
                            CustomAlertDialog.newInstance(getResources().getString(R.string.common_error_title), getResources().getString(R.string.topup_error_title_productgroup_notexists)).showFromActivity(mBaseActivity);
                        }
                    } else if (bundle.containsKey("key_message_error")) {
                        // An error reply carries its own message, which is shown as is.
                        String message = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);

                    }
                }
                // The loading dialog closes for every data-API reply to a tracked request,
                // whichever branch ran.
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof EGiftActivity) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        }
        if (egiftListener != null) {
            // The cast to EGiftActivity is unguarded here, unlike the instanceof checks around it.
            ProductOutSideType productOutSideType = ((EGiftActivity) mBaseActivity).getProductOutSideType();
            if (productOutSideType == null || productOutSideType != ProductOutSideType.REQUEST)
                egiftListener.onUpdateEgiftType(EGiftType.TOFRIEND_CONTACT, null);
        }
        reloadContacts();
        if (getActivity() != null && getActivity() instanceof EGiftActivity) {
            ((EGiftActivity) getActivity()).setPoint(new BigDecimal(SaveData.getInstance().getYourPoint()));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any loading dialog left open by a pending request when the fragment stops.
        if (getActivity() != null) {
            dismissLoadingDialog();
        }
    }


    /**
     * Does nothing when the fragment is inactive; otherwise hides the own-phone line, stores the
     * text and filters the adapter with it.
     */
    public void filterContacts(String text) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            myPhoneLine.setVisibility(View.GONE);
            myPhoneText.setVisibility(View.GONE);
        } else {
            myPhoneLine.setVisibility(View.GONE);
            myPhoneText.setVisibility(View.GONE);
        }
        // The text is stored first, so that refreshContactView and getChangeInfo see the same
        // query that the filter uses.
        setSearchText(text);
        adapter.getFilter().filter(searchText);
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }


    @Override
    public ContactChangeEvent getChangeInfo() {
        ContactChangeEvent result = new ContactChangeEvent();
        result.setAction(ContactChangeAction.ADD);
        result.setText(this.searchText);
        return result;
    }

    @Override
    public void onContactChanged(ContactChangeAction action, Object... params) {
        switch (action) {
            case ADD:
                runOnUIThread(new DelayedRefreshTask(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View v, ContactObject contact) {
        if (contact.getId() > 0) {
            contact.setListPhone(SdkRegistry.getInstance().getSettings().getPhoneNumbersByContactIds(contact.getId()));
            selectedContact = contact;
            showPhoneNumberChoices(contact, 6);
        } else {
            if (contact.getListPhone() != null
                    && contact.getListPhone().size() > 0) {

                String phoneNumber = PhoneNumberFormatter.getInstance().normalize(contact.getListPhone().get(0));
                // Decides whether the first phone is the user's own; the second test also catches
                // entries stored without a country code by putting the user's country code in
                // front before comparing.
                if (phoneNumber.equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))
                        || (PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + contact.getListPhone().get(0))).equals(PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()))) {
                    // Own number: the entry is replaced by the full saved number and tagged with
                    // the user's ids, then reported with action code 6 and no network call.
                    contact.getListPhone().set(0, SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                    contact.setRcsUserid(SaveData.getInstance().getRCSUserId());
                    contact.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
                    if (((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST) {
                        contact.setDisplayName(SaveData.getInstance().getMyName());
                        contact.setFirstName(SaveData.getInstance().getMyName());
                    }
                    ((EGiftActivity) mBaseActivity).setInputRecipientName(null);
                    egiftListener.onActionEgiftListener(contact, null, 6, "");
                } else {
                    selectedContact = contact;
                    // Without a network, the warning is shown before the loading dialog, so there
                    // is nothing to dismiss.
                    if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                        Utils.showNoConnectionWarning(mBaseActivity);
                        return;
                    }
                    showLoadingDialog();
                    AppRequest request = SdkRegistry.getInstance().getChat().getStandardizedPhone(contact.getListPhone().get(0), SaveData.getInstance().getAccountId());
                    // The id is stored only for a real request; a null request closes the loading
                    // dialog at once, since no reply will come.
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    } else {
                        dismissLoadingDialog();
                    }
                }
            }
        }
    }

    /**
     * Refreshes the list once contact details are available.
     */
    private void onContactsUpdated(List<ContactInfoDetail> phoneInfoDetails) {
        // A null or empty detail list leaves the adapter untouched.
        if (phoneInfoDetails != null && phoneInfoDetails.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only while the fragment is active and the adapter exists; a non-empty list shows
     * the list and hides the not-found panel and steps, and an empty one does the reverse.
     */
    private void refreshContactView(String toTag) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }


        if (adapter != null) {
            if (contacts != null && contacts.size() > 0) {
                mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
                contactList.setVisibility(View.VISIBLE);
                stepLayout.setVisibility(View.GONE);

                // Only a call tagged with the fragment's own tag and with a non-empty search
                // reapplies the filter and updates the host's search title; any other call shows
                // the full list.
                if (searchText != null && searchText.length() > 0 && "TAG_EGIFT_CONTACTLIST_FRAGMENT".equals(toTag)) {
                    myPhoneLine.setVisibility(View.GONE);
                    myPhoneText.setVisibility(View.GONE);
                    // The adapter always gets the current contacts list before it is redrawn,
                    // including after setContacts swaps the list.
                    adapter.setContacts(this.contacts);
                    adapter.getFilter().filter(searchText);
                    egiftListener.updateTitleSearch(searchText);

                } else {
                    myPhoneLine.setVisibility(View.GONE);
                    myPhoneText.setVisibility(View.GONE);
                    adapter.setContacts(this.contacts);
                }
                adapter.notifyDataSetChanged();
            } else {
                mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
                contactList.setVisibility(View.GONE);
                stepLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onIndexSelected(int idx) {
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        try {
            // Any exception in this block is caught below and printed, which leaves the visibility
            // changes made so far in place.
            if (searchText.trim().isEmpty()) {
                if (contacts != null && contacts.size() > 0 && getActivity() != null) {
                    mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
                    contactList.setVisibility(View.VISIBLE);
                    stepLayout.setVisibility(View.GONE);
                } else {
                    mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.GONE);
                }
            } else {
                if (idx > 0) {
                    mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.GONE);
                    contactList.setVisibility(View.VISIBLE);
                    stepLayout.setVisibility(View.GONE);
                } else {
                    mLayoutView.findViewById(R.id.common_data_not_found_panel_id).setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.common_no_contact_lay_id).setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.common_data_not_found_tv_id).setVisibility(View.VISIBLE);
                    contactList.setVisibility(View.GONE);
                    stepLayout.setVisibility(View.VISIBLE);

                    if (getActivity() != null
                            && getActivity() instanceof EGiftActivity) {
                        String textSearch = ((EGiftActivity) getActivity()).getTextSearchCurrent();
                        // Only search texts of 10 to 14 characters are digit-checked; 9- or
                        // 15-character texts are skipped.
                        if (!TextUtils.isEmpty(textSearch)
                                && textSearch.length() > 9 && textSearch.length() < 15) {
                            InputValidator.validateDigits(((EGiftActivity) getActivity()).getTextSearchCurrent(), true);
                        }
                    }

                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onItemLongClick(View v, ContactObject object) {

        return false;
    }


    @Override
    public int getLayoutResourceId() {
        return R.layout.egift_select_contact_list_fragment_lay;
    }

    /**
     * Sets step 1 as inactive with its edit control shown and step 2 as active with it hidden,
     * then fills step 1's content from the host's order.
     */
    private void setupStepViews(View view) {
        stepLayout = view.findViewById(R.id.egift_select_contact_step_lay_id);
        ProductStepView stepStep1 = (ProductStepView) view.findViewById(R.id.egift_step_1_lay_id);
        ProductStepView stepStep2 = (ProductStepView) view.findViewById(R.id.egift_step_2_lay_id);
        stepStep1.setIconBgActive(false);
        stepStep1.setTitleActive(false);
        stepStep1.setTitle(getString(R.string.message_item_egift_title));
        stepStep1.setIconNumber("1");
        stepStep1.setVisibleEdit(true);

        stepStep2.setIconBgActive(true);
        stepStep2.setTitleActive(true);
        stepStep2.setTitle(getString(R.string.egift_purchase_send_titile_str));
        stepStep2.setIconNumber("2");
        stepStep2.setVisibleEdit(false);

        LayoutInflater inflater = mBaseActivity.getLayoutInflater();
        View termConditionView = null;
        View containView = inflater.inflate(R.layout.product_step_item_contain_lay, null);

        // The brand icon is a square of 210/1080 of the device width: 210 px on a 1080 px screen
        // and 140 px on a 720 px one.
        int iconWidth = SaveData.getInstance().getDeviceWidth() * 210 / 1080;
        int iconHeight = SaveData.getInstance().getDeviceWidth() * 210 / 1080;

        PixelatedSimpleDraweeView iconImage = (PixelatedSimpleDraweeView) containView.findViewById(R.id.product_step_contain_icon_id);
        if (iconImage != null) {
            Utils.setViewSizeScaled(iconImage, 210, 135);
        }

        // If the host is not an EGiftActivity or has no order, control falls through to hide step
        // 1's content area.
        if (mBaseActivity != null && mBaseActivity instanceof EGiftActivity) {
            OrderInfoObject orderInfoObject = ((EGiftActivity) mBaseActivity).getEgiftObject();
            if (orderInfoObject != null) {
                EGiftType giftType = ((EGiftActivity) mBaseActivity).getGiftType();
                // The country block is added only when the order has a country and either the gift
                // is for someone else (not a YOURSELF type) or the product is a request.
                if (orderInfoObject.getCountryEGiftObject() != null && ((giftType != null && giftType != EGiftType.YOURSELF && giftType != EGiftType.YOURSELF_FROM_OUTSIDE) || (((EGiftActivity) mBaseActivity).getProductOutSideType() != null && ((EGiftActivity) mBaseActivity).getProductOutSideType() == ProductOutSideType.REQUEST))) {

                    LayoutInflater inflater1 = mBaseActivity.getLayoutInflater();
                    View containCountryView = inflater1.inflate(R.layout.product_step_item_contain_country_lay, null);
                    stepStep1.addContainView(containCountryView);
                    VodiTextView itemNameText = (VodiTextView) containCountryView.findViewById(R.id.product_step_contain_name_id);
                    itemNameText.setText(orderInfoObject.getCountryEGiftObject().getName());
                    ((VodiTextView) containCountryView.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);
                    ((VodiTextView) containCountryView.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawablePadding(0);
                    // Integer math gives 160x120 on a 1080 px screen and 106x80 on a 720 px
                    // screen.
                    int iconCountryWidth = SaveData.getInstance().getDeviceWidth() * 160 / 1080;
                    int iconCountryHeight = SaveData.getInstance().getDeviceWidth() * 120 / 1080;
                    PixelatedSimpleDraweeView iconCountryImage = (PixelatedSimpleDraweeView) containCountryView.findViewById(R.id.product_step_contain_icon_id);
                    iconCountryImage.getLayoutParams().width = iconCountryWidth;
                    iconCountryImage.getLayoutParams().height = iconCountryHeight;
                    Utils.loadImage(mBaseActivity, true, false, false, 0, 0, orderInfoObject.getCountryEGiftObject().getEGiftCountryUrl(), iconCountryWidth, iconCountryHeight, iconCountryImage, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
                }
                if (orderInfoObject.getBrand() != null) {
                    VodiTextView itemNameText = (VodiTextView) containView.findViewById(R.id.product_step_contain_name_id);
                    itemNameText.setText(orderInfoObject.getBrand().getName());
                    Utils.loadImage(mBaseActivity, true, false, true, 5, 0, orderInfoObject.getBrand().getEgLogoUrl(), iconWidth, iconHeight, iconImage, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_XY);
                    // A single brand name, compared case-insensitively, adds the terms and
                    // redeem-instructions links, which open the two HTML dialogs.
                    if (!TextUtils.isEmpty(orderInfoObject.getBrand().getName()) && orderInfoObject.getBrand().getName().equalsIgnoreCase("AMAZON.COM")) {
                        termConditionView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_term_condition_lay, null);
                        termConditionView.findViewById(R.id.redeem_instruction_tv_id).setOnClickListener(new EGiftRedeemInstructionsClickListener(this));
                        termConditionView.findViewById(R.id.term_condition_tv_id).setOnClickListener(new TermsConditionsClickListener(this));
                    }
                }
                if (orderInfoObject.getProduct() != null) {
                    VodiTextView itemNameText = (VodiTextView) containView.findViewById(R.id.product_step_contain_value_id);
                    // Shows the product amount formatted as currency, followed by its currency
                    // code.
                    itemNameText.setText(Utils.formatCurrency(orderInfoObject.getProduct().getDestAmount()) + " " + orderInfoObject.getProduct().getDestCurr());
                }
                // Blocks are added in a fixed order: country (if any), then brand and value, then
                // terms (if any).
                stepStep1.addContainView(containView);
                if (termConditionView != null)
                    stepStep1.addContainView(termConditionView);
                stepStep1.setVisibleContainLayout(true);
                // The edit control on step 1 is given a FooterRightClickListener.
                stepStep1.getEditView().setOnClickListener(new FooterRightClickListener(this));
                // Returning here skips the line below that would hide the content area just
                // filled.
                return;
            }

        }
        stepStep1.setVisibleContainLayout(false);


    }


    /**
     * Lists the raw phones of contactDetails entries that share the contact's local id and have a
     * country code, with each raw phone kept once.
     */
    private void showPhoneNumberChoices(ContactObject contact, int theDir) {
        if (contact != null && contact.getListPhone() != null
                && contact.getListPhone().size() > 0) {

            final ArrayList<String> phones = new ArrayList<>();
            List<ContactInfoDetail> phoneDetails = new ArrayList<>();
            // Without an order country the list stays empty, but the dialog still opens.
            if (mBaseActivity != null
                    && mBaseActivity instanceof EGiftActivity
                    && ((EGiftActivity) mBaseActivity).getEgiftObject() != null
                    && ((EGiftActivity) mBaseActivity).getEgiftObject().getCountryEGiftObject() != null) {
                for (ContactInfoDetail phone : contactDetails) {
                    if (phone.getLocalAppContactId() == contact.getId()) {
                        if (phone.getCountryCodeA3() != null && !phones.contains(phone.getRawPhone())) {
                            phones.add(phone.getRawPhone());
                            phoneDetails.add(phone);
                        }
                    }
                }
            }
            // The finishing check keeps the dialog from being shown on an activity that is
            // closing.
            if (getActivity() != null &&
                    !getActivity().isFinishing()) {
                SelectPhoneDialog phoneSelectDialog = SelectPhoneDialog.newInstance(phones);
                // Selecting a phone passes the filtered details, the contact and the action code
                // on; the callback can finish through matchContactDetailsOf.
                phoneSelectDialog.setPhoneSelectedListener(new ContactSelectCallback(this, phoneDetails, contact, theDir));
                phoneSelectDialog.setListener(new EgiftContactClickListener(this, contact, theDir));
                phoneSelectDialog.showFromActivity(mBaseActivity);
            }
        }
    }

    /**
     * @param phoneDetails candidate phone details
     * @param contact contact object
     * @param selectedPhone the chosen raw phone number
     * @param theDir action passed to the listener
     */
    private void matchContactDetails(List<ContactInfoDetail> phoneDetails, ContactObject contact, String selectedPhone, int theDir) {
        // Acts on each detail whose raw phone equals the selection; the list from
        // showPhoneNumberChoices holds each raw phone once, so one detail matches there.
        for (ContactInfoDetail phoneDetail : phoneDetails) {
            if (selectedPhone.equals(phoneDetail.getRawPhone())) {
                // A phone in a supported country that matches the order's country opens the
                // phone-number dialog rather than reporting a recipient.
                if (phoneDetail.getLocalAppContactId() == contact.getId()
                        && phoneDetail.getCountryCodeA3() != null
                        && mBaseActivity.isExistEGiftCountryByCountryCodeA3(phoneDetail.getCountryCodeA3())
                        && phoneDetail.getCountryCodeA3().equals(((EGiftActivity) mBaseActivity).getEgiftObject().getCountryEGiftObject().getEGiftCountryCodeA3())) {
                    showEgiftInfoDialog(contact, ((EGiftActivity) mBaseActivity).getEgiftObject(), selectedPhone);
                } else {
                    // Otherwise a new contact is built with only id, names, avatar and the
                    // normalized "+" phone, and sent with the caller's action code.
                    ArrayList<String> listPhones = new ArrayList<String>();
                    listPhones.add("+" + PhoneNumberFormatter.getInstance().normalize(selectedPhone));
                    ContactObject selectedContact = new ContactObject();
                    selectedContact.setId(contact.getId());
                    selectedContact.setFirstName(contact.getFirstName());
                    selectedContact.setLastName(contact.getLastName());
                    selectedContact.setListPhone(listPhones);
                    selectedContact.setURLAvatar(contact.getURLAvatar());

                    egiftListener.onActionEgiftListener(selectedContact, null, theDir, "");
                }
            }
        }
    }

    private void showEgiftInfoDialog(ContactObject contact, OrderInfoObject egiftObject, String selectedPhone) {
        // Shows the phone-number dialog for the chosen contact, order and raw phone.
        EgiftPhoneNumberDialog egiftDeliverySendCoinDialog = EgiftPhoneNumberDialog.newInstance(mBaseActivity, egiftObject, contact, selectedPhone);
        egiftDeliverySendCoinDialog.showFromActivity(mBaseActivity);
    }

    /**
     * The static accessors below give the listeners of this screen access to its fields and
     * private methods. Every layout-view name is the fragment's layout view, and every request-map
     * name its one request map.
     */
    public static boolean isLoading(EGiftContactListFragment fragment) { return fragment.loading; }
    /**
     * Stores the loading flag on the given fragment.
     */
    public static void setLoading(EGiftContactListFragment fragment, boolean loading) { fragment.loading = loading; }
    /**
     * Setting true makes the next reloadContacts request contacts again, even when a list is
     * cached.
     */
    public static void setUiReloaded(EGiftContactListFragment fragment, boolean reload) { fragment.mReloadUI = reload; }
    /**
     * Lets listeners trigger the cached-or-network reload path.
     */
    public static void reloadContactsOf(EGiftContactListFragment fragment) { fragment.reloadContacts(); }
    public static HashMap getRequestMap(EGiftContactListFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getPendingRequestMap(EGiftContactListFragment fragment) { return fragment.mRequestHashMap; }
    public static HashMap getDismissRequestMap(EGiftContactListFragment fragment) { return fragment.mRequestHashMap; }
    public static View getMainLayoutView(EGiftContactListFragment fragment) { return fragment.mLayoutView; }
    public static View getRootLayoutView(EGiftContactListFragment fragment) { return fragment.mLayoutView; }
    public static View getContentLayoutView(EGiftContactListFragment fragment) { return fragment.mLayoutView; }
    public static View getFragmentLayoutView(EGiftContactListFragment fragment) { return fragment.mLayoutView; }
    public static RecyclerView getContactList(EGiftContactListFragment fragment) { return fragment.contactList; }
    public static View getStepLayout(EGiftContactListFragment fragment) { return fragment.stepLayout; }
    public static EgiftListener getEgiftListener(EGiftContactListFragment fragment) { return fragment.egiftListener; }
    public static Handler getUiHandler(EGiftContactListFragment fragment) { return fragment.mUIHandler; }
    public static List<ContactInfoDetail> getContactDetails(EGiftContactListFragment fragment) { return fragment.contactDetails; }
    /**
     * Replaces the list that showPhoneNumberChoices filters; the raw ArrayList type means any
     * element type is accepted.
     */
    public static void setContactDetails(EGiftContactListFragment fragment, ArrayList details) { fragment.contactDetails = details; }
    /**
     * Lets listeners run the same non-empty check before redrawing the adapter.
     */
    public static void onContactsUpdatedOf(EGiftContactListFragment fragment, List<ContactInfoDetail> details) { fragment.onContactsUpdated(details); }
    /**
     * Lets listeners rebuild the own-phone label, which also refreshes the list with the
     * fragment's own tag.
     */
    public static void setupMyPhoneLineOf(EGiftContactListFragment fragment) { fragment.setupMyPhoneLine(); }
    public static void showTermsConditions(EGiftContactListFragment fragment) { fragment.showTermsConditionsDialog(); }
    public static void showRedeemInstructions(EGiftContactListFragment fragment) { fragment.showRedeemInstructionsDialog(); }

    /** Takes the loaded contacts and shows them. */
    public static void setContacts(EGiftContactListFragment fragment, ArrayList<ContactObject> contacts) {
        // The list is stored even when the fragment is inactive, though the refresh then returns
        // early; passing a null tag shows the full list without reapplying a search.
        fragment.contacts = contacts;
        fragment.refreshContactView(null);
    }

    /**
     * Forwards a chosen phone from the chooser callback into the private matching step.
     */
    public static void matchContactDetailsOf(EGiftContactListFragment fragment, List<ContactInfoDetail> details, ContactObject contact,
                                             String selectedPhone, int theDir) {
        fragment.matchContactDetails(details, contact, selectedPhone, theDir);
    }
}
