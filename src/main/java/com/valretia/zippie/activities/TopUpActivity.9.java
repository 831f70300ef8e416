package com.valretia.zippie.activities;

import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.notify.EventBus;
import app.util.PhoneNumberFormatter;
import app.util.CountryLookup;
import app.api.SdkRegistry;
import app.common.core.dialog.ConfirmDialog;
import app.ui.dialog.FingerprintDialog;
import app.ui.dialog.OperatorSelectDialog;
import android.app.FragmentManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.List;

public class TopUpActivity extends BaseActivityWithApplication
        implements View.OnClickListener, OperatorSelectDialog.OnProductGroupListener,
        FragmentManager.OnBackStackChangedListener, TextWatcher, PaymentListener, PassCodeListener,
        EventBus.EventListener {

    /**
     * Reset to EMPTY each time a new recipient is chosen.
     */
    public TopUpGroupType mTopUpGroupType = TopUpGroupType.EMPTY;

    public OrderInfoObject mOrderInfoObject;


    public OrderInfoObject mTopUpObject;

    public FingerprintHelper mFingerprintHelper;
    /**
     * An empty string means no product code came from a message.
     */
    public String mProductCodeFromMessage = "";
    public boolean mIsShowDialogTurnOnSecurity = false;

    /**
     * Picks how the payment is confirmed: the fingerprint dialog, the device lock screen, or going
     * straight to onPassCodeValid(). The flag is cleared first so the offer-to-turn-on prompt
     * below appears only when this call sets it.
     */
    public void actionVerifySecurity(boolean isByTurnOnSetting) {
        mIsShowDialogTurnOnSecurity = false;
        // The fingerprint path is taken only when a helper exists and the status is exactly -1.
        // Any other status uses the API-level and lock-screen checks below.
        if (mFingerprintHelper != null && FingerprintHelper.getFingerprintStatus() == -1) {
            // The dialog opens only when the MAKE_PAYMENT restriction is enabled or the caller
            // passes true. Otherwise the user is offered to turn the protection on.
            if (SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MAKE_PAYMENT).isEnable() ||
                    isByTurnOnSetting) {
                final FingerprintDialog iCustomFingerPrintDialog = FingerprintDialog.createWithActivity(TopUpActivity.this);
                iCustomFingerPrintDialog.setListener(new FingerprintDialog.FingerprintListener() {
                    @Override
                    public void onAuthenticated() {
                        iCustomFingerPrintDialog.hideFromActivity(TopUpActivity.this);
                        onPassCodeValid();
                    }

                    @Override
                    public void yesFingerDialog() {
                        // The dialog only closes and switches to lock-screen verification when the
                        // device has a lock screen. Without one it stays open.
                        if (Utils.hasLockScreen()) {
                            iCustomFingerPrintDialog.hideFromActivity(TopUpActivity.this);
                            verifyCodeSettingsSecurity(isByTurnOnSetting);
                        }
                    }

                    @Override
                    public void cancelFingerDialog() {
                        iCustomFingerPrintDialog.hideFromActivity(TopUpActivity.this);
                    }

                    @Override
                    public void onNotSupportDevice() {
                        iCustomFingerPrintDialog.hideFromActivity(TopUpActivity.this);
                    }
                });
                iCustomFingerPrintDialog.showFromActivity(TopUpActivity.this);
            } else {
                mIsShowDialogTurnOnSecurity = true;
            }
        } else {
            // Below Lollipop the payment goes ahead without verification. On Lollipop and above
            // without a lock screen, neither branch runs and nothing proceeds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                onPassCodeValid();
            } else if (Utils.hasLockScreen()) {
                verifyCodeSettingsSecurity(isByTurnOnSetting);
            }
        }

        // This runs after the branches above and is true only when the fingerprint path found the
        // restriction off and isByTurnOnSetting was false.
        if (mIsShowDialogTurnOnSecurity) {
            final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
                    getResources().getString(R.string.to_protect_your_money_transfer_you_can_use_passcode_str), false, false,
                    getResources().getString(R.string.turn_on_now_str), getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
            iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClickConfirmDialogListener(boolean isAccept) {
                    if (isAccept) {
                        // With a null or empty restriction list, accepting only hides the dialog.
                        // No verification starts and onPassCodeValid() is not called.
                        if (SaveData.getInstance().getAccountRestriction() != null && SaveData.getInstance().getAccountRestriction().size() > 0) {
                            List<AccountRestrictionObject> accountRestrictionObjects = SaveData.getInstance().getAccountRestriction();
                            for (AccountRestrictionObject restriction : accountRestrictionObjects) {
                                if (restriction.getRestrictionType() == RestrictionType.MAKE_PAYMENT.getRestrictionType()) {
                                    if (!restriction.isRequired()) {
                                        // A required restriction is never toggled. The local
                                        // change stays even when there is no network and no update
                                        // is sent.
                                        restriction.setEnable(!restriction.isEnable());
                                        MoneyTransferAccountRestrictionResponse moneyTransferAccountRestrictionResponse = new MoneyTransferAccountRestrictionResponse();
                                        moneyTransferAccountRestrictionResponse.setListMoneyTransferAccountRestrictionObject(accountRestrictionObjects);
                                        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                            AppRequest request = SdkRegistry.getInstance().getLogin().updateRestrictions(moneyTransferAccountRestrictionResponse);
                                            if (request != null) {
                                                // Pending requests are kept by id so their responses
                                                // can be matched later.
                                                mRequestHashMap.put(request.id, request);
                                            }
                                        }
                                    }
                                }
                            }
                            // This re-enters with true, so the fingerprint dialog opens whatever
                            // the restriction state now is.
                            actionVerifySecurity(true);
                        }
                    } else {
                        // Declining skips verification and the payment proceeds as if validated.
                        onPassCodeValid();
                    }
                    iConfirmDialog.hideFromActivity(TopUpActivity.this);
                }
            });
            iConfirmDialog.showFromActivity(TopUpActivity.this);
        }

    }

    /**
     * Resolves the recipient number and the product type (own phone or friend). It then opens the
     * amount screen for favourites, or fetches products otherwise.
     */
    public void startSelectAmountFragment(ContactObject contactObject, boolean fromPhoneBook, boolean isFavorite,
                                          ProductGroupObject currentProductGroup, String phoneNumber) {
        // A new contact replaces the old one and clears the stored number, so a number from an
        // earlier contact is not reused.
        if (contactObject != null) {
            mOrderInfoObject.setPhoneNumber(null);
            mOrderInfoObject.setContact(contactObject);
        }
        if (mOrderInfoObject != null && mOrderInfoObject.getContact() != null) {
            ContactObject contactObjectItemAtPosition = mOrderInfoObject.getContact();
            if (contactObjectItemAtPosition != null && contactObjectItemAtPosition.getListPhone() != null
                    && contactObjectItemAtPosition.getListPhone().size() > 0) {
                // Only the first phone number of the contact is used.
                if (!TextUtils.isEmpty(contactObjectItemAtPosition.getListPhone().get(0))) {
                    // Get detail information contact from SDK
                    List<ContactInfoDetail> listContactInfoDetail = SdkRegistry.getInstance().getSettings().findContactDetails(PhoneNumberFormatter.getInstance().normalizeNumber(
                                                        contactObjectItemAtPosition.getListPhone().get(0)));

                    // Check phone book contact
                    if (listContactInfoDetail != null && listContactInfoDetail.size() > 0) {
                        // Support "topup for myPhone" feature
                        String userPhoneNumber = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                        // The first SDK match is compared with the user's own country code plus
                        // number, both in E.164 form. A '+' is prepended afterwards to build the
                        // stored number.
                        if (listContactInfoDetail.get(0).getPhoneNumber().equals(PhoneNumberFormatter.getInstance().formatE164(userPhoneNumber))) {
                            // For the user's own number, the contact is replaced by one holding
                            // only that number.
                            ContactObject contact = new ContactObject();
                            ArrayList<String> listPhone = new ArrayList<>();
                            String fullPhoneNumber = "+" + PhoneNumberFormatter.getInstance().formatE164(userPhoneNumber);
                            listPhone.add(fullPhoneNumber);
                            contact.setListPhone(listPhone);
                            mOrderInfoObject.setContact(contact);
                            mOrderInfoObject.setPhoneNumber(fullPhoneNumber);
                            mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
                        } else {
                            mOrderInfoObject.setPhoneNumber("+" + listContactInfoDetail.get(0).getPhoneNumber());
                            mOrderInfoObject.setProductType(ProductType.TOPUP_FRIENDS);
                        }
                    } else { // Check system contact
                        // An empty value means the contact's country is unknown.
                        String countryCodeA2 = "";
                        if (!TextUtils.isEmpty(contactObjectItemAtPosition.getCountryCodeA3())) {
                            countryCodeA2 = CountryLookup.countryCodeFromA3(contactObjectItemAtPosition.getCountryCodeA3());
                        }
                        // look up by phone number from contact
                        if (TextUtils.isEmpty(countryCodeA2)) {
                            // Without a country, the number is resolved by a server lookup. The
                            // method returns here, so mTopUpObject and the product fetch are left
                            // to the lookup response.
                            if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
                                showLoadingDialog();
                                AppRequest hrequest = SdkRegistry.getInstance().getLogin().requestLookup(contactObjectItemAtPosition.getListPhone().get(0), SaveData.getInstance().getAccountId());
                                if (hrequest != null)
                                    mRequestHashMap.put(hrequest.id, hrequest);
                            } else {
                                Utils.showNoConnectionWarning(TopUpActivity.this);
                            }
                            return;
                        } else { // parse by country code field from contact
                            String formattedPhoneNumberFromContact = PhoneNumberFormatter.getInstance().formatE164(contactObjectItemAtPosition.getListPhone().get(0));
                            PhoneObject phoneObject = PhoneNumberFormatter.getInstance().parsePhone(formattedPhoneNumberFromContact, countryCodeA2);

                            // If parsing fails, the phone number and product type keep their
                            // earlier values. The number stays null when a new contact was just
                            // set.
                            if (phoneObject != null) {
                                String fullPhoneParsed = PhoneNumberFormatter.getInstance().formatE164(phoneObject.getCountryCode() + phoneObject.getNationalNumber());
                                String userPhoneNumber = SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber();
                                if (fullPhoneParsed.equals(PhoneNumberFormatter.getInstance().formatE164(userPhoneNumber))) {
                                    ContactObject contact = new ContactObject();
                                    ArrayList<String> listPhone = new ArrayList<>();
                                    String fullPhoneNumber = "+" + PhoneNumberFormatter.getInstance().formatE164(userPhoneNumber);
                                    listPhone.add(fullPhoneNumber);
                                    contact.setListPhone(listPhone);
                                    mOrderInfoObject.setContact(contact);
                                    mOrderInfoObject.setPhoneNumber(fullPhoneNumber);
                                    mOrderInfoObject.setProductType(ProductType.TOPUP_MYPHONE);
                                } else {
                                    mOrderInfoObject.setPhoneNumber("+" + fullPhoneParsed);
                                    mOrderInfoObject.setProductType(ProductType.TOPUP_FRIENDS);
                                }
                            }
                        }
                    }
                }
            }
        }

        // This assigns the same object, not a copy, so later changes through either field are seen
        // by both.
        mTopUpObject = mOrderInfoObject;
        mTopUpGroupType = TopUpGroupType.EMPTY;

        // A favourite with a known group opens the amount screen directly with that group's code.
        // The message product code is then cleared so it is not applied again.
        if (isFavorite) {
            if (currentProductGroup != null) {
                startTopupSelectAmountFragment(currentProductGroup, currentProductGroup.getCode(), phoneNumber);
                mProductCodeFromMessage = "";
            } else {
                startTopupSelectAmountFragment(null, null);
            }
        } else {
            // Non-favourites fetch the product list for this order first.
            callApiGetProduct(mTopUpObject);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_topup_container;
    }



    @Override
    public void onOpenPaymentSticker(boolean isSaved) {

    }

    @Override
    public void onOpenMyEgift(String messageTitle, String messageContent) {

    }

    @Override
    public void onGoHomeInPayment() {

    }

    @Override
    public void onLeftButtonInPayment() {
    }

    @Override
    public void onVodiOutUnLimitAccountInfomation() {

    }



}
