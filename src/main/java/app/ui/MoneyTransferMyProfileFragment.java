/*
 * Shows the user's stored money transfer sender and receiver profile inside the money transfer
 * activity. initView reads the profile response from the activity that onAttach stored, builds
 * label and value rows or an empty-state layout for each side, then shows only the sections for
 * the roles the host enables. Buttons either navigate within the activity or send a
 * destination-countries request whose id is kept in mRequestHashMap. The reply arrives through the
 * event bus registered in onCreate, and when the user's own country is a destination it builds a
 * receiver contact from saved data and opens the delivery step.
 */
package app.ui;

import app.notify.EventBus;

import app.ui.fragment.BaseFragment;

import app.api.SdkRegistry;

import app.ui.dialog.CustomAlertDialog;

import app.util.CountryLookup;

import app.util.DateUtils;

import app.util.PhoneNumberFormatter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.CountryObject;
import com.valretia.zippie.entities.MoneyTransferCountryObject;
import com.valretia.zippie.entities.MoneyTransferDestCountriesResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MoneyTransferReceiverItemView;
import com.valretia.zippie.views.MoneyTransferSenderItemView;
import com.valretia.zippie.views.ProductItemReviewView;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.ArrayList;
import java.util.Date;

public class MoneyTransferMyProfileFragment extends BaseFragment implements View.OnClickListener, EventBus.EventListener {

    public LinearLayout sendingDetailLayout;
    public LinearLayout receiveDetailLayout;
    /**
     * Set in onAttach only when the host is a MoneyTransferActivity and cleared in onDetach;
     * initView and onReceivedDataFromApi dereference it, so it must be set when they run.
     */
    public MoneyTransferActivity transferActivity;
    public LinearLayout sendingInfoLayout;
    public LinearLayout receiveInfoLayout;
    public LinearLayout haveSendingInfoLayout;
    public LinearLayout noSendingInfoLayout;
    public LinearLayout receivingInfoLayout;
    public LinearLayout noReceivingInfoLayout;
    public VodiTextView createAccountButton;
    public VodiTextView updateNowButton;
    public ImageViewRecyclable navIcon;
    public ImageViewRecyclable receiverIcon;
    /**
     * Snapshot taken in initView; when null, both sides show their empty-state layouts and the
     * edit buttons stay invisible.
     */
    public MoneyTransferUserProfileInfoResponse userProfileInfo;
    public VodiTextView sendingEditButton;
    public VodiTextView receiveEditButton;

    public MoneyTransferMyProfileFragment() {
        super();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.money_transfer_my_frofile_lay;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Needs transferActivity from onAttach, so the host must be a MoneyTransferActivity by the
        // time the view is built.
        userProfileInfo = transferActivity.getMoneyTransferUserProfileInfoResponse();
        sendingDetailLayout = (LinearLayout) view.findViewById(R.id.money_transfer_button_detail_sending_id);
        receiveDetailLayout = (LinearLayout) view.findViewById(R.id.money_transfer_detail_button_receive_id);
        sendingEditButton = (VodiTextView) view.findViewById(R.id.sending_info_edit_button_id);
        receiveEditButton = (VodiTextView) view.findViewById(R.id.receive_info_edit_button_id);
        // Edit buttons start hidden and become visible below only when the matching info exists;
        // INVISIBLE keeps their space in the layout.
        sendingEditButton.setVisibility(View.INVISIBLE);
        receiveEditButton.setVisibility(View.INVISIBLE);
        sendingEditButton.setOnClickListener(this);
        receiveEditButton.setOnClickListener(this);

        haveSendingInfoLayout = (LinearLayout) view.findViewById(R.id
                .money_transfer_have_sending_info_id);
        noSendingInfoLayout = (LinearLayout) view.findViewById(R.id
                .money_transfer_no_sending_info_id);

        sendingInfoLayout = (LinearLayout) view.findViewById(R.id
                .sending_info_lay_id);

        receiveInfoLayout = (LinearLayout) view.findViewById(R.id.receive_info_lay_id);

        receivingInfoLayout = (LinearLayout) view.findViewById(R.id.money_transfer_receiving_info_id);
        noReceivingInfoLayout = (LinearLayout) view.findViewById(R.id.money_transfer_no_receiving_info_id);
        createAccountButton = (VodiTextView) view.findViewById(R.id.money_transfer_create_acc_button_id);
        updateNowButton = (VodiTextView) view.findViewById(R.id.money_transfer_update_now_button_id);

        navIcon = (ImageViewRecyclable) view.findViewById(R.id
                .money_transfer_receive_detail_nav_iv_detail_id);

        // icon size scaled from a 1080px-wide design
        navIcon.getLayoutParams().height = 50 * SaveData.getInstance().getDeviceWidth() /
                1080;
        // Example: on a 1080px-wide device this is 50px, on a 720px one 50 * 720 / 1080 = 33 after
        // integer division.
        navIcon.getLayoutParams().width = 50 * SaveData.getInstance().getDeviceWidth() /
                1080;
        navIcon.setVectorResource(R.drawable.ic_money_transfer_detail_dra);

        receiverIcon = (ImageViewRecyclable) view.findViewById(R.id
                .money_transfer_receive_detail_receiver_iv_id);

        receiverIcon.getLayoutParams().height = 50 * SaveData.getInstance().getDeviceWidth() /
                1080;
        receiverIcon.getLayoutParams().width = 50 * SaveData.getInstance().getDeviceWidth() /
                1080;
        receiverIcon.setVectorResource(R.drawable.ic_money_transfer_detail_dra);

        // All four state layouts are hidden first; the branches below then show exactly one layout
        // of each pair.
        receivingInfoLayout.setVisibility(View.GONE);
        noReceivingInfoLayout.setVisibility(View.GONE);

        haveSendingInfoLayout.setVisibility(View.GONE);
        noSendingInfoLayout.setVisibility(View.GONE);

        // Sender rows need remitter info; without it the no-sending-info layout shows and the
        // detail area gets no click listener.
        if (userProfileInfo != null && userProfileInfo.getRemitterPersonalInfo() != null) {
            haveSendingInfoLayout.setVisibility(View.VISIBLE);
            noSendingInfoLayout.setVisibility(View.GONE);
            addSenderInfoViews();
            sendingDetailLayout.setOnClickListener(new ProfileSenderInfoClickListener(this));
            sendingEditButton.setVisibility(View.VISIBLE);
        } else {
            haveSendingInfoLayout.setVisibility(View.GONE);
            noSendingInfoLayout.setVisibility(View.VISIBLE);
            sendingEditButton.setVisibility(View.INVISIBLE);
        }

        // Receiver rows likewise need receive info; the detail area opens the receiver view only
        // when it exists.
        if (userProfileInfo != null && userProfileInfo.getReceiveInfo() != null) {
            receivingInfoLayout.setVisibility(View.VISIBLE);
            noReceivingInfoLayout.setVisibility(View.GONE);
            receiveEditButton.setVisibility(View.VISIBLE);
            addReceiveInfoViews();
            receiveDetailLayout.setOnClickListener(new ProfileReceiverInfoClickForwarder(this));
        } else {
            receiveEditButton.setVisibility(View.INVISIBLE);
            receivingInfoLayout.setVisibility(View.GONE);
            noReceivingInfoLayout.setVisibility(View.VISIBLE);
        }

        sendingEditButton.setOnClickListener(this);
        receiveEditButton.setOnClickListener(this);

        createAccountButton.setOnClickListener(this);
        updateNowButton.setOnClickListener(this);

        // When the host is not a BaseActivityWithApplication this block is skipped and section and
        // divider visibility stay as inflated.
        if (getActivity() instanceof BaseActivityWithApplication) {
            BaseActivityWithApplication base = (BaseActivityWithApplication) getActivity();
            boolean isSender = base.isShowSendMoneyTransferItem();
            boolean isReceiver = base.isShowRequestMoneyTransferItem();

            mLayoutView.findViewById(R.id.sending_info_lay_ll_id).setVisibility(isSender ? View.VISIBLE : View
                    .GONE);
            mLayoutView.findViewById(R.id.receiving_info_lay_ll_id).setVisibility(isReceiver ? View.VISIBLE : View
                    .GONE);
            // The divider shows only when both sections do.
            mLayoutView.findViewById(R.id.my_profile_divider_id).setVisibility((isSender && isReceiver) ? View
                    .VISIBLE : View.GONE);

            // With a single role and profile info present, the compact item view replaces the rows
            // built above and hides the detail link. Otherwise the rows stay.
            if (isSender && !isReceiver && userProfileInfo != null) {
                renderSenderInfo();
            } else if (!isSender && isReceiver && userProfileInfo != null) {
                renderReceiverInfo();
            }
        }
    }

    /**
     * Appends rows to sendingInfoLayout: full name always, then gender and email when gender is
     * known, otherwise email and cell phone. The name joins first, middle and last names with
     * single spaces but stays empty when the first name is empty; for example, first "A", no
     * middle and last "C" give "A C".
     */
    private void addSenderInfoViews() {
        if (userProfileInfo != null && userProfileInfo.getRemitterPersonalInfo() !=
                null) {
            ProductItemReviewView nameInfo = new ProductItemReviewView(transferActivity);
            String nameValue = "";
            if (!TextUtils.isEmpty(userProfileInfo.getRemitterPersonalInfo()
                    .getFirstName())) {
                nameValue = userProfileInfo.getRemitterPersonalInfo().getFirstName();
                if (!TextUtils.isEmpty(userProfileInfo.getRemitterPersonalInfo()
                        .getMiddleName())) {
                    nameValue += " " + userProfileInfo.getRemitterPersonalInfo().getMiddleName();
                }
                if (!TextUtils.isEmpty(userProfileInfo.getRemitterPersonalInfo()
                        .getLastName())) {
                    nameValue += " " + userProfileInfo.getRemitterPersonalInfo().getLastName();
                }
            }
            nameInfo.setData(mBaseActivity.getResources().getString(R.string.full_name_str), nameValue);
            sendingInfoLayout.addView(nameInfo);

            String gender = "";
            if (!TextUtils.isEmpty(userProfileInfo.getRemitterPersonalInfo()
                    .getGender())) {
                // Only the codes M and F map to a label; any other or empty code leaves gender
                // empty.
                if ("M".equals(userProfileInfo.getRemitterPersonalInfo()
                        .getGender())) {
                    gender = mBaseActivity.getResources().getString(R.string.setting_profile_gender_male_str);
                } else if ("F".equals(userProfileInfo
                        .getRemitterPersonalInfo().getGender())) {
                    gender = mBaseActivity.getResources().getString(R.string.setting_profile_gender_female_str);
                }
            }

            // A known gender adds gender and email rows; an unknown one adds email and phone
            // instead, so the phone row appears only when gender is neither M nor F.
            if (!TextUtils.isEmpty(gender)) {
                ProductItemReviewView genderInfo = new ProductItemReviewView(mBaseActivity);
                genderInfo.setData(mBaseActivity.getResources().getString(R.string
                        .setting_edit_profile_gender_str), gender);
                sendingInfoLayout.addView(genderInfo);

                ProductItemReviewView emailInfo = new ProductItemReviewView(transferActivity);
                String emailValue = "";
                if (!TextUtils.isEmpty(userProfileInfo.getRemitterPersonalInfo()
                        .getEmailAddress())) {
                    emailValue = userProfileInfo.getRemitterPersonalInfo().getEmailAddress();
                }
                emailInfo.setData(mBaseActivity.getResources().getString(R.string.common_email_str),
                        emailValue);
                sendingInfoLayout.addView(emailInfo);
            } else {
                ProductItemReviewView emailInfo = new ProductItemReviewView(transferActivity);
                String emailValue = "";
                if (!TextUtils.isEmpty(userProfileInfo.getRemitterPersonalInfo()
                        .getEmailAddress())) {
                    emailValue = userProfileInfo.getRemitterPersonalInfo().getEmailAddress();
                }
                emailInfo.setData(mBaseActivity.getResources().getString(R.string.common_email_str),
                        emailValue);
                sendingInfoLayout.addView(emailInfo);

                ProductItemReviewView phoneInfo = new ProductItemReviewView(transferActivity);
                String phoneValue = "";
                if (!TextUtils.isEmpty(userProfileInfo.getRemitterPersonalInfo()
                        .getCellPhone())) {
                    phoneValue = userProfileInfo.getRemitterPersonalInfo().getCellPhone();
                }
                phoneInfo.setData(mBaseActivity.getResources().getString(R.string.top_menu_add_contact_phone_str),
                        phoneValue);
                sendingInfoLayout.addView(phoneInfo);
            }
        }
    }

    /**
     * Appends name, phone and date-of-birth rows to receiveInfoLayout; the name is built like the
     * sender's, from first, mid and last names.
     */
    private void addReceiveInfoViews() {
        if (userProfileInfo != null && userProfileInfo.getReceiveInfo() != null) {
            ProductItemReviewView nameInfo = new ProductItemReviewView(transferActivity);
            String nameValue = "";
            if (!TextUtils.isEmpty(userProfileInfo.getReceiveInfo()
                    .getFirstName())) {
                nameValue = userProfileInfo.getReceiveInfo().getFirstName();
                if (!TextUtils.isEmpty(userProfileInfo.getReceiveInfo()
                        .getMidName())) {
                    nameValue += " " + userProfileInfo.getReceiveInfo().getMidName();
                }
                if (!TextUtils.isEmpty(userProfileInfo.getReceiveInfo()
                        .getLastName())) {
                    nameValue += " " + userProfileInfo.getReceiveInfo().getLastName();
                }
            }
            nameInfo.setData(mBaseActivity.getResources().getString(R.string.full_name_str), nameValue);
            receiveInfoLayout.addView(nameInfo);

            ProductItemReviewView phoneInfo = new ProductItemReviewView(transferActivity);
            String phoneValue = "";
            if (!TextUtils.isEmpty(userProfileInfo.getReceiveInfo()
                    .getCellPhone())) {
                phoneValue = userProfileInfo.getReceiveInfo().getCellPhone();
            }
            phoneInfo.setData(mBaseActivity.getResources().getString(R.string.top_menu_add_contact_phone_str),
                    phoneValue);
            receiveInfoLayout.addView(phoneInfo);

            // The date row is always added below, but setData runs only when a birth date is
            // present, so an empty date leaves that row without data.
            ProductItemReviewView dobInfo = new ProductItemReviewView(transferActivity);
            if (!TextUtils.isEmpty(userProfileInfo.getReceiveInfo()
                    .getBeneDOB())) {
                String dobValue = userProfileInfo.getReceiveInfo().getBeneDOB();
                // The stored date reads as MMddyyyy and is shown as MM/dd/yyyy; for example,
                // 03152001 becomes 03/15/2001.
                Date dateDob = DateUtils.parseDate("MMddyyyy", dobValue);
                dobValue = DateUtils.formatDate(dateDob, "MM/dd/yyyy");
                dobInfo.setData(mBaseActivity.getResources().getString(R.string.date_of_birth_str),
                        dobValue);
            }
            receiveInfoLayout.addView(dobInfo);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id among the four buttons wired in initView; other ids do nothing.
        switch (view.getId()) {
            case R.id.money_transfer_create_acc_button_id:
                // With a saved default ISO code the country is preset and the user goes straight
                // to entering a profile; otherwise they pick a country first.
                if (!TextUtils.isEmpty(SaveData.getInstance().getMoneyTransferDefaultRequest())) {
                    MoneyTransferCountryObject countryObject = new MoneyTransferCountryObject();
                    countryObject.setIsoCode(SaveData.getInstance().getMoneyTransferDefaultRequest());
                    transferActivity.getMoneyTransferObject().setMoneyTransferCountryObject(countryObject);
                    transferActivity.startMoneyTransferEnterYourProfileFragment();
                } else {
                    transferActivity.startTransferSelectCountryFragment();
                }
                break;
            case R.id.money_transfer_update_now_button_id:
                // The loading dialog stays up until onReceivedDataFromApi handles the reply to
                // this request.
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat().getDestCountryMoneyTransfer();
                // Only a non-null request is tracked; the reply handler ignores any id that is not
                // in the map.
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
                break;
            case R.id.receive_info_edit_button_id:
                if (transferActivity != null) {
                    // Stores the current receive info as the beneficiary summary, then sends the
                    // same destination-countries request as the update button.
                    if (userProfileInfo != null && userProfileInfo.getReceiveInfo() != null) {
                        transferActivity.getMoneyTransferObject().setMoneyTransferBeneficiarySummaryObject
                                (userProfileInfo.getReceiveInfo());
                        showLoadingDialog();
                        AppRequest appRequest = SdkRegistry.getInstance().getChat().getDestCountryMoneyTransfer();
                        if (appRequest != null) {
                            mRequestHashMap.put(appRequest.id, appRequest);
                        }
                    }
                }
                break;
            case R.id.sending_info_edit_button_id:
                if (transferActivity != null) {
                    // Reads remitter info without a null check; initView makes this button visible
                    // only when that info exists.
                    transferActivity.getMoneyTransferObject().setMoneyTransferSenderPersonalInfoObject
                            (userProfileInfo.getRemitterPersonalInfo());
                    transferActivity.startMoneyTransferEnterYourProfileFragment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Other hosts leave transferActivity null.
        if (activity instanceof MoneyTransferActivity) {
            transferActivity = (MoneyTransferActivity) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to a detached activity.
        transferActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so this listener lives from fragment creation
        // to destruction, outlasting each view.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes only to destination-countries events.
        EventBus.getInstance().register(this, EventBus.DEST_COUNTRIES_EVENT);
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle bundle, int requestId) {
        // Handles only replies whose id was recorded in mRequestHashMap and removes the id, so
        // each request is processed once; replies with non-positive or unknown ids are ignored and
        // do not dismiss the loading dialog.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if (eventId == EventBus.DEST_COUNTRIES_EVENT) {
                // A bundle without dataapiresult, or with a null response, ends with only the
                // loading dialog dismissed.
                if (bundle != null && bundle.containsKey("dataapiresult")) {
                    MoneyTransferDestCountriesResponse response = bundle.getParcelable(
                            "dataapiresult");
                    if (response != null) {
                        // pick the destination country matching the user's own country
                        MoneyTransferCountryObject foundCountryObject = null;
                        if (response.getDestinationCountriesList() != null
                                && response.getDestinationCountriesList().size() > 0) {
                            for (MoneyTransferCountryObject countryObject : response
                                    .getDestinationCountriesList()) {
                                // The user's country is looked up by its saved ISO3 code and
                                // compared case-insensitively with each destination's ISO code,
                                // and the first match wins; a failed lookup or an empty code
                                // matches nothing.
                                CountryObject country = CountryLookup.getCountryByIso3
                                        (SaveData.getInstance().getCountryCodeNameV3());
                                String countryCodeName = "";
                                if (country != null) {
                                    countryCodeName = country.getCountryCodeName();
                                }
                                if (!TextUtils.isEmpty(countryCodeName)) {
                                    if (countryCodeName.equalsIgnoreCase(countryObject.getIsoCode())) {
                                        foundCountryObject = countryObject;
                                        break;
                                    }
                                }
                            }
                        }
                        // A match sets the transfer country and makes the user their own receiver;
                        // no match shows a product-not-available error.
                        if (foundCountryObject != null) {
                            transferActivity.getMoneyTransferObject()
                                    .setMoneyTransferCountryObject(foundCountryObject);

                            ContactObject receiverContact = new ContactObject();
                            receiverContact.setFirstName(SaveData.getInstance().getMyName());
                            receiverContact.setDisplayName(SaveData.getInstance().getMyName());
                            receiverContact.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
                            receiverContact.setRcsUserid(SaveData.getInstance().getRCSUserId());
                            receiverContact.setBirthday(SaveData.getInstance().getBirthDay());
                            receiverContact.setEmail(SaveData.getInstance().getMyEmail());
                            ArrayList<String> listPhone = new ArrayList<>();
                            // The saved country code and number are concatenated, normalized and
                            // prefixed with "+"; for example, code 1 and number 5550100 pass
                            // "15550100" to normalize.
                            listPhone.add("+" + PhoneNumberFormatter.getInstance().normalize(SaveData
                                    .getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber()));
                            receiverContact.setListPhone(listPhone);

                            transferActivity.getMoneyTransferObject().setMoneyTransferContactReceiver
                                    (receiverContact);

                            transferActivity.startMoneyTransferRecipientDeliveryFragment();
                        } else {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), getString
                                    (R.string.common_product_not_available_str)).showFromActivity(mBaseActivity);
                        }
                    }
                } else {
                    // Any other event for a tracked request shows key_message_error, when that is
                    // present and non-empty.
                    if (bundle != null && bundle.containsKey("key_message_error")) {
                        String errorString = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(errorString)) {
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                    errorString).showFromActivity(mBaseActivity);
                        }
                    }
                }
                // Runs for every tracked reply, matched or not, and closes the dialog shown by
                // onClick.
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Replaces every row in sendingInfoLayout with one compact sender view and hides the detail
     * link; initView calls it for sender-only hosts, and refreshSenderInfo calls it from outside.
     */
    private void renderSenderInfo() {
        sendingInfoLayout.removeAllViews();
        MoneyTransferSenderItemView senderInfo = new MoneyTransferSenderItemView(transferActivity,
                userProfileInfo.getRemitterPersonalInfo());
        sendingInfoLayout.addView(senderInfo);
        sendingDetailLayout.setVisibility(View.GONE);
    }

    /**
     * Same as renderSenderInfo for the receiver side, replacing the rows built by
     * addReceiveInfoViews.
     */
    private void renderReceiverInfo() {
        receiveInfoLayout.removeAllViews();
        MoneyTransferReceiverItemView receiverInfo = new MoneyTransferReceiverItemView(transferActivity,
                userProfileInfo.getReceiveInfo());
        receiveInfoLayout.addView(receiverInfo);
        receiveDetailLayout.setVisibility(View.GONE);
    }

    /**
     * Static entry points for rebuilding one section; the target must already have run initView,
     * because rendering uses its layouts and profile snapshot.
     */
    public static void refreshSenderInfo(MoneyTransferMyProfileFragment target) {
        target.renderSenderInfo();
    }

    public static void refreshReceiverInfo(MoneyTransferMyProfileFragment target) {
        target.renderReceiverInfo();
    }
}
