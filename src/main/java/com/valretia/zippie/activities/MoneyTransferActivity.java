/*
 * Runs the money transfer flow as one activity whose screens are fragments tagged with their class
 * names. Each start method finds a screen by that tag and either creates it or brings the existing
 * one back, sometimes handing it new arguments. Each back stack change stores the top entry's name
 * in mCurrentTag and rebuilds the shared header for that screen. mCurrentTag also routes header
 * clicks, search text, activity results and back presses. All screens share one
 * MoneyTransferObject and one profile reply held here; onInit fills them from launch extras, and
 * handleUserProfileResponse picks the next screen from a reply's error code.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NotificationCenter3;
import app.ui.BankAccountValidateFragment;
import app.ui.CardCameraFragment;
import app.ui.SendingMethodDetailFragment;
import app.ui.MoneyTransferAddCardFragment;
import app.ui.AddBankAccountFragment;
import app.ui.MoneyTransferAchFragment;
import app.ui.MoneyTransferDashboardFragment;
import app.ui.MoneyTransferEditBankAccountFragment;
import app.ui.MoneyTransferPaymentMethodsFragment;
import app.ui.MoneyTransferProfileFragment;
import app.ui.MoneyTransferMyProfileFragment;
import app.ui.DeliveryMethodFragment;
import app.ui.MoneyTransferResultFragment;
import app.ui.MoneyTransferReviewFragment;
import app.ui.MoneyTransferReviewBeforeSubmitFragment;
import app.ui.MoneyTransferSelectPaymentFragment;
import app.ui.MoneyTransferStatusFragment;
import app.ui.MoneyTransferMenuFragment;
import app.ui.MoneyTransferValidateBankAccountStep3Fragment;
import app.ui.ContactSelectFragment;
import app.ui.PurchaseContactFragment;
import app.ui.RecentBeneficiariesFragment;
import app.ui.SelectBankFragment;
import app.ui.SelectYourContactFragment;
import app.ui.SendAmountFragment;
import app.ui.TakeDocumentPhotoFragment;
import app.ui.TransactionHistoryFragment;
import app.ui.TransferCountryFragment;
import app.ui.ValidateBankAccountFragment;
import app.ui.VerificationFragment;
import app.ui.WebPageFragment;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.FingerprintDialog;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PhoneNumberFormatter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.entities.MessageVodiTransferContent;
import com.valretia.zippie.entities.MoneyTransferCurrencyReceivedObject;
import com.valretia.zippie.entities.MoneyTransferCurrentExchangeRateResponse;
import com.valretia.zippie.entities.MoneyTransferObject;
import com.valretia.zippie.entities.MoneyTransferPayerWithReceptionMethodObject;
import com.valretia.zippie.entities.MoneyTransferQuickQuoteResponse;
import com.valretia.zippie.entities.MoneyTransferSendingMethodDetailsObject;
import com.valretia.zippie.entities.MoneyTransferTransactionDetailResponse;
import com.valretia.zippie.entities.MoneyTransferUniTellerAddSendingMethodRespone;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.PaymentTypeObject;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.enums.MoneyTransferResultStatus;
import com.valretia.zippie.enums.MoneyTransferStartType;
import com.valretia.zippie.enums.MoneyTransferVerificationMode;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Hosts the flow and also listens to its own back stack. It handles clicks for the header views
 * wired in initView and watches the search field. It also receives API replies from EventBus, but
 * onCreate registers it only for the user profile reply.
 */
public class MoneyTransferActivity extends BaseProductActivity implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener, TextWatcher,
        EventBus.EventListener {
    /**
     * Latest user profile reply, replaced by onInit, handleUserProfileResponse,
     * onReceivedDataFromApi and startMoneyTransferAccManagement. Read it through
     * getMoneyTransferUserProfileInfoResponse, which substitutes an empty instance when this is
     * null.
     */
    public MoneyTransferUserProfileInfoResponse mMoneyTransferUserProfileInfoResponse;
    /**
     * Transfer being built, shared by the screens. onCreate, some onInit branches and
     * startMoneyTransferDashBoardFragment each replace it with a fresh instance. Anything stored
     * here is therefore lost as soon as the dashboard is started.
     */
    public MoneyTransferObject mMoneyTransferObject;
    /**
     * How the flow was entered. MESSAGE_DETAIL and CONTACT_DETAIL make back navigation from the
     * main flow screens, and Close on the result screen, finish the activity instead of opening
     * the dashboard. Reset to NONE by startMoneyTransferDashBoardFragment.
     */
    public MoneyTransferStartType mMoneyTransferStartType = MoneyTransferStartType.NONE;
    /**
     * Name of the top back stack entry, written only by onBackStackChanged. Screens are recognised
     * by comparing it with fragment class names. The header, search forwarding, option button and
     * back rules therefore apply to a screen only when its back stack entry is named with its
     * class name.
     */
    public String mCurrentTag;
    /**
     * Stays null when FingerprintHelper.create fails in onCreate; actionVerifySecurity then never
     * shows the fingerprint dialog.
     */
    public FingerprintHelper mFingerprintHelper;
    /**
     * Right-hand header text, labelled Close or Save by showUnitellerOrCancelButton. Its clicks go
     * to the option branch of onClick, and enableButtonSave dims and disables it.
     */
    public VodiTextView mRightActionTextView;
    /**
     * initView binds this to the same view as mLogoLayout. hideShowLogoUniteller,
     * showHideUnitllerLayout and showUnitellerOrCancelButton therefore all set the visibility of
     * one view, and whichever runs last decides it.
     */
    public LinearLayout mLogoUniTeller;
    public RelativeLayout mSearchLay;
    public LinearLayout mRightLayout;
    public LinearLayout mLogoLayout;
    public VodiTextView mTitleTv;
    public LinearLayout mBackFragmentLay;
    public EditText mSearchEditText;
    public View mHeaderMainView;
    public View mHeaderSearchView;
    public RelativeLayout mDeleteLay;
    public VodiTextView mAccountManagement;
    public View mPointView;
    public View mHeaderView;
    /**
     * Set when the flow is opened for account management. It switches several titles to create or
     * edit wording and adds a Save button on the delivery method screen. It also sends back
     * navigation and successful profile replies to the my profile screen instead of the dashboard.
     */
    public boolean isFromAccountManagement;
    /**
     * Tells where the flow was started from outside the transfer screens.
     * REQUEST_MONEY_TRANSFER_FROM_DASHBOARD and REQUEST_MONEY_TRANSFER_FROM_CHAT switch titles to
     * request wording and keep the contact list FAB hidden. PURCHASE_REQUEST changes routing in
     * onInit and handleUserProfileResponse. Reset to NONE by startMoneyTransferDashBoardFragment.
     */
    public ProductOutSideType mProductOutSideType = ProductOutSideType.NONE;
    /**
     * RCS user id that came with a contact from a message. onInit copies it onto that contact, and
     * the presence of the extra selects the MESSAGE_DETAIL start type.
     */
    public String mRCSUserIdFromMessage;
    /**
     * Add-card title flags, set together by setTitleDebitCard and read only when the add-card
     * screen becomes the top entry.
     */
    public boolean isTitleDebitCard;
    public boolean isEditCard;
    public boolean isReloadSelectPayment;
    /**
     * Read from START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY at the end of onInit. When true, leaving
     * the first screen opens HomeActivity with FLAG_ACTIVITY_CLEAR_TOP instead of only finishing.
     */
    public boolean isFromNotification;
    /**
     * Set by handleUserProfileResponse: true when the reply answers the header's account
     * management request, false for any other reply.
     */
    public boolean isClickProfile;

    /**
     * Only onTextChanged reacts to the search field; this callback and beforeTextChanged are empty
     * because TextWatcher requires all three.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every change to mSearchEditText, including the setText("") calls in hideSearchView
     * and in the delete button's click handler.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The clear button is shown only while the field holds text.
        if (!TextUtils.isEmpty(charSequence.toString())) {
            findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.contactlist_delete_search_lay_id).setVisibility(View.GONE);
        }
        // The trimmed query goes to whichever searchable screen is on top. For example, typing "
        // viet " on the country screen calls filterCountries("viet"). Clearing the field sends an
        // empty query. Other screens get nothing, and a screen that cannot be found by its tag is
        // skipped.
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(ContactSelectFragment.class.getName())) {
                ContactSelectFragment fragment = (ContactSelectFragment) getFragmentManager()
                        .findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.search(charSequence.toString().trim());
                }
            } else if (mCurrentTag.equals(TransferCountryFragment.class.getName())) {
                TransferCountryFragment fragment = (TransferCountryFragment) getFragmentManager()
                        .findFragmentByTag(mCurrentTag);
                if (fragment != null) {
                    fragment.filterCountries(charSequence.toString().trim());
                }
            }
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_money_transfer_container_id;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_money_transfer_lay;
    }

    /**
     * Request 1025 is handled here rather than by a fragment because actionVerifySecurity starts
     * it from the activity. A confirmed credential completes the submission on the
     * review-before-submit screen. Any other result code leaves the transfer unsubmitted, and so
     * does a missing review screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: result of the device credential confirmation
        if (requestCode == 1025) {
            if (resultCode == RESULT_OK) {
                Fragment fragment = getFragmentManager()
                        .findFragmentByTag(MoneyTransferReviewBeforeSubmitFragment.class.getName());
                if (fragment != null) {
                    ((MoneyTransferReviewBeforeSubmitFragment) fragment).submitTransfer();
                }
            }
        } else {
            // Every other request code is forwarded to the fragment found under mCurrentTag. If no
            // such fragment exists, the result is dropped.
            Fragment fragment = getFragmentManager().findFragmentByTag(mCurrentTag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * With one entry or none left, back leaves the activity. Otherwise actionBackFragment picks
     * the target, which for many screens is not the previous entry.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() <= 1) {
            // When opened from a notification, leaving returns to HomeActivity.
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing HomeActivity instead
            // of stacking a new one.
            if (isFromNotification) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            actionBackFragment();
        }
    }

    /**
     * Rebuilds the header each time the back stack changes. The top entry's name becomes
     * mCurrentTag, and the header is reset to its default look. The branch for the matching screen
     * then changes only what differs. A tag that matches no branch, such as a description page
     * tag, keeps the defaults.
     */
    @Override
    public void onBackStackChanged() {
        try {
            // The last entry is the top screen. On an empty back stack the index is -1, which
            // throws. The catch at the end then finishes the activity, as it does for any other
            // exception raised while building the header.
            mCurrentTag = getFragmentManager()
                    .getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1)
                    .getName();
            // An unnamed entry leaves the header exactly as the previous screen set it.
            if (mCurrentTag == null) {
                return;
            }
            // Defaults, set before the per-screen branches so nothing from the previous screen
            // survives. Back button visible, info icon and search bar hidden, delete bar hidden,
            // transfer title. The three logo calls act on one shared view, so after the last one
            // the logo is hidden. The right-hand text is hidden too.
            mPointView.setVisibility(View.GONE);
            mHeaderView.setVisibility(View.VISIBLE);
            mBackFragmentLay.setVisibility(View.VISIBLE);
            findViewById(R.id.common_header_back_space_view_id).setVisibility(View.GONE);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
            showMainOrSearch(false);
            onShowOrHideSearch(false);
            // In Uniteller mode the right-hand text is hidden, but its label is still set to Close
            // for branches that reveal it later.
            showUnitellerOrCancelButton(true, getResources().getString(R.string.common_close_str));
            showHideUnitllerLayout(true);
            hideSearchView();
            showDeleteView(false);
            mTitleTv.setText(getString(R.string.vodi_transfer_str));
            // Runs last on the shared logo view, so the default is no logo. Branches that want the
            // logo call hideShowLogoUniteller(true) again.
            hideShowLogoUniteller(false);

            // Only the dashboard shows the information icon. mAccountManagement gets the account
            // management drawable with no text, with the size arguments passed straight to
            // Utils.setTextWithAlignedDrawable.
            if (mCurrentTag.equals(MoneyTransferDashboardFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.vodi_transfer_str));
                findViewById(R.id.common_header_information_iv_lay_id)
                        .setVisibility(View.VISIBLE);
                Utils.setTextWithAlignedDrawable(this, mAccountManagement, "",
                        R.drawable.vodiout_acc_management_dra, 74, 60, false);
            } else if (mCurrentTag.equals(MoneyTransferProfileFragment.class.getName())) {
                // An existing sender profile turns this screen into an edit form with Save at the
                // right. showUnitellerOrCancelButton(false, ...) then hides the logo shown just
                // before, since both calls act on the same view. Without a profile the title
                // depends on account management.
                hideShowLogoUniteller(true);
                if (getMoneyTransferObject().getMoneyTransferSenderPersonalInfoObject() != null) {
                    mTitleTv.setText(
                            getString(R.string.money_transfer_edit_sending_info_str));
                    showUnitellerOrCancelButton(false,
                            getResources().getString(R.string.common_save_str));
                } else {
                    if (isFromAccountManagement()) {
                        mTitleTv.setText(
                                getString(R.string.money_transfer_create_sending_info_str));
                    } else {
                        mTitleTv.setText(getString(R.string.send_money_str));
                    }
                }
            } else if (mCurrentTag.equals(AddBankAccountFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.add_bank_account_str));
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(MoneyTransferEditBankAccountFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.edit_bank_account_str));
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(ContactSelectFragment.class.getName())) {
                // In request mode the title reads request money and the logo stays hidden;
                // otherwise it reads send money with the logo. This screen also turns on the
                // search entry through showMainOrSearch and onShowOrHideSearch.
                mHeaderView.setVisibility(View.VISIBLE);
                if ((getProductOutSideType() != null
                        && (getProductOutSideType() ==
                        ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                        || getProductOutSideType() ==
                        ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT))) {
                    mTitleTv.setText(getString(R.string.request_money_str));
                } else {
                    mTitleTv.setText(getString(R.string.send_money_str));
                    hideShowLogoUniteller(true);
                }
                showMainOrSearch(true);
                onShowOrHideSearch(true);
            } else if (mCurrentTag.equals(ValidateBankAccountFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.validate_bank_account_str));
                // When reached from the payment method list or account management, the back button
                // is also hidden. actionBackFragment ignores back for this tag, so neither the
                // header nor the system back key leaves this screen while other entries remain.
                if (mMoneyTransferObject.isIsFromPaymentMethodList() || isFromAccountManagement()) {
                    hideShowLogoUniteller(false);
                    hideBackButton();
                } else {
                    hideShowLogoUniteller(true);
                }
            } else if (mCurrentTag.equals(BankAccountValidateFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.validate_bank_account_str));
                // Both later validation steps show the logo only when not reached from the payment
                // method list.
                if (mMoneyTransferObject.isIsFromPaymentMethodList()) {
                    hideShowLogoUniteller(false);
                } else {
                    hideShowLogoUniteller(true);
                }
            } else if (mCurrentTag
                    .equals(MoneyTransferValidateBankAccountStep3Fragment.class.getName())) {
                mTitleTv.setText(getString(R.string.validate_bank_account_str));
                if (mMoneyTransferObject.isIsFromPaymentMethodList()) {
                    hideShowLogoUniteller(false);
                } else {
                    hideShowLogoUniteller(true);
                }
            } else if (mCurrentTag.equals(DeliveryMethodFragment.class.getName())) {
                // Three cases. A request without account management gets the request title.
                // Account management gets a create or edit receiving-info title, chosen by whether
                // a beneficiary summary exists, plus a Save button that calls
                // DeliveryMethodFragment.clickNext. Everything else gets send money. For example,
                // a chat request shows request money with the logo.
                hideShowLogoUniteller(true);
                if ((getProductOutSideType() != null
                        && (getProductOutSideType() ==
                        ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                        || getProductOutSideType() ==
                        ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT))
                        || isFromAccountManagement()) {
                    if (!isFromAccountManagement()) {
                        mTitleTv.setText(getString(R.string.request_money_str));
                    } else {
                        if (getMoneyTransferObject()
                                .getMoneyTransferBeneficiarySummaryObject() != null) {
                            mTitleTv.setText(getString(R.string.common_edit_str) + " " + getString(
                                    R.string.money_transfer_receiving_info_str));
                        } else {
                            mTitleTv.setText(getString(
                                    R.string.money_transfer_create_receiving_info_str));
                        }
                        showUnitellerOrCancelButton(false,
                                getResources().getString(R.string.common_save_str));
                    }
                } else {
                    mTitleTv.setText(getString(R.string.send_money_str));
                }
            } else if (mCurrentTag.equals(SendAmountFragment.class.getName())) {
                // Request mode shows request money without the logo; any other start shows send
                // money with the logo.
                if ((getProductOutSideType() != null
                        && (getProductOutSideType() ==
                        ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                        || getProductOutSideType() ==
                        ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT))) {
                    mTitleTv.setText(getString(R.string.request_money_str));
                } else {
                    mTitleTv.setText(getString(R.string.send_money_str));
                    hideShowLogoUniteller(true);
                }
            } else if (mCurrentTag.equals(MoneyTransferSelectPaymentFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.send_money_str));
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(MoneyTransferReviewBeforeSubmitFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.send_money_str));
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(MoneyTransferResultFragment.class.getName())) {
                // Opened from transaction history, the result is a detail page, and the right side
                // shows Close in place of the logo. After a fresh submission the back button is
                // also hidden, leaving Close as the only header action. Close then finishes the
                // activity or opens the dashboard, as onClick decides.
                if (mMoneyTransferObject.isFromTransactionHistory()) {
                    mTitleTv.setText(getString(R.string.money_transfer_transation_detail_detail_str));
                    hideShowLogoUniteller(true);
                    showUnitellerOrCancelButton(false,
                            getResources().getString(R.string.common_close_str));
                    showHideUnitllerLayout(false);
                } else {
                    mTitleTv.setText(getString(R.string.send_money_str));
                    hideShowLogoUniteller(true);
                    hideBackButton();
                    showUnitellerOrCancelButton(false,
                            getResources().getString(R.string.common_close_str));
                }
            } else if (mCurrentTag.equals(TransferCountryFragment.class.getName())) {
                // The country list gets the create-sending-info title under account management and
                // the send money title otherwise. The search icon is shown in both cases.
                if (isFromAccountManagement()) {
                    mTitleTv.setText(
                            getString(R.string.money_transfer_create_sending_info_str));
                } else {
                    mTitleTv.setText(getString(R.string.send_money_str));
                }
                hideShowLogoUniteller(true);
                onShowOrHideSearch(true);
            } else if (mCurrentTag.equals(MoneyTransferAchFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.add_bank_account_str));
                hideShowLogoUniteller(true);
                mHeaderView.setVisibility(View.GONE);
            } else if (mCurrentTag.equals(SelectBankFragment.class.getName())) {
                mTitleTv.setText(getString(R.string.money_transfer_select_bank_account_title_str));
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(MoneyTransferMenuFragment.class.getName())) {
                // The menu, status, my profile, payment methods and recent beneficiaries screens
                // change only the title and keep the default header without the logo.
                mTitleTv.setText(getResources().getString(R.string.money_transfer_acc_management_str));
            } else if (mCurrentTag.equals(VerificationFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.verification_str));
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(TakeDocumentPhotoFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.take_document_photo_str));
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(MoneyTransferReviewFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.account_review_str));
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(TransactionHistoryFragment.class.getName())) {
                hideShowLogoUniteller(false);
                mTitleTv.setText(getResources().getString(R.string.money_transfer_history_str));
            } else if (mCurrentTag.equals(MoneyTransferStatusFragment.class.getName())) {
                mTitleTv.setText(
                        getResources().getString(R.string.common_information_payment_str));
            } else if (mCurrentTag.equals(MoneyTransferMyProfileFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(R.string.money_transfer_my_profile_str));
            } else if (mCurrentTag.equals(MoneyTransferPaymentMethodsFragment.class.getName())) {
                mTitleTv.setText(
                        getResources().getString(R.string.money_transfer_payment_methods_str));
            } else if (mCurrentTag.equals(SendingMethodDetailFragment.class.getName())) {
                mTitleTv.setText(getResources().getString(
                        R.string.topmenu_sliding_payment_history_payment_detail_str));
                hideShowLogoUniteller(false);
            } else if (mCurrentTag.equals(MoneyTransferAddCardFragment.class.getName())) {
                // The title depends on isEditCard and isTitleDebitCard. setTitleDebitCard has to
                // be called before MoneyTransferAddCardFragment is pushed, because the title is only computed
                // when the back stack changes.
                if (!isEditCard) {
                    if (isTitleDebitCard) {
                        mTitleTv.setText(String.format(
                                getResources().getString(R.string.common_add_string_str),
                                " " + getResources().getString(
                                        R.string.money_transfer_debit_card_str)));
                    } else {
                        mTitleTv.setText(getResources().getString(
                                R.string.money_transfer_add_credit_card_str));
                    }
                } else {
                    mTitleTv.setText(getResources().getString(
                            R.string.topmenu_sliding_edit_card_title_str));
                }
                hideShowLogoUniteller(true);
            } else if (mCurrentTag.equals(RecentBeneficiariesFragment.class.getName())) {
                // Any tag not matched above keeps the default header set before the branches.
                mTitleTv.setText(
                        getResources().getString(R.string.money_transfer_recent_remittents_str));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            finish();
        }
    }

    /**
     * Dispatches clicks from the header views wired in initView and setLayoutSearchHeader.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back arrow follows the same rule as onBackPressed.
            case R.id.common_header_back_iv_lay_id:
                if (getFragmentManager().getBackStackEntryCount() <= 1) {
                    if (isFromNotification) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    actionBackFragment();
                }
                break;
            // mAccountManagement opens account management only after a fresh profile fetch. The
            // request is stored in mRequestHashMap under its id, which lets onReceivedDataFromApi
            // accept the reply. The loading dialog stays up until that reply is handled.
            case R.id.common_header_information_close_text_id:
                showLoadingDialog();
                AppRequest request = SdkRegistry.getInstance().getChat()
                        .getUserProfileMoneyTransfer(SaveData.getInstance().getAccountId());
                if (request != null) {
                    mRequestHashMap.put(request.id, request);
                }
                break;
            // Right-hand text. Save on the profile screen submits the profile, and Save on the
            // delivery method screen moves on. Close on the result screen ends the flow: it
            // finishes the activity when the flow began from a message or contact, and otherwise
            // opens a fresh dashboard.
            case R.id.common_header_option_text_id:
                if (!TextUtils.isEmpty(mCurrentTag) && (mCurrentTag
                        .equals(MoneyTransferProfileFragment.class.getName())
                        || mCurrentTag.equals(MoneyTransferResultFragment.class.getName()))
                        || mCurrentTag.equals(DeliveryMethodFragment.class.getName())) {
                    if (mCurrentTag.equals(MoneyTransferProfileFragment.class.getName())) {
                        final MoneyTransferProfileFragment fragment =
                                (MoneyTransferProfileFragment) getFragmentManager()
                                        .findFragmentByTag(
                                                mCurrentTag);
                        if (fragment != null) {
                            fragment.submitProfileUpdate();
                        }
                    } else if (mCurrentTag
                            .equals(DeliveryMethodFragment.class.getName())) {
                        final DeliveryMethodFragment fragment =
                                (DeliveryMethodFragment) getFragmentManager()
                                        .findFragmentByTag(mCurrentTag);
                        if (fragment != null) {
                            fragment.clickNext();
                        }
                    } else {
                        if (mMoneyTransferStartType != null && (
                                mMoneyTransferStartType == MoneyTransferStartType.MESSAGE_DETAIL
                                        || mMoneyTransferStartType
                                        == MoneyTransferStartType.CONTACT_DETAIL)) {
                            finish();
                        } else {
                            startMoneyTransferDashBoardFragment();
                        }
                    }
                }
                break;
            // The search icon opens the search bar. On the two contact screens that have them, it
            // also hides the floating button or the step views.
            case R.id.common_header_search_data_lay_id: {
                showSearchView();
                if (!TextUtils.isEmpty(mCurrentTag)) {
                    if (mCurrentTag.equals(SelectYourContactFragment.class.getName())) {
                        SelectYourContactFragment fragment =
                                (SelectYourContactFragment) getFragmentManager()
                                        .findFragmentByTag(mCurrentTag);
                        if (fragment != null) {
                            fragment.hideFloatButton();
                        }
                    } else if (mCurrentTag.equals(PurchaseContactFragment.class.getName())) {
                        PurchaseContactFragment fragment = (PurchaseContactFragment) getFragmentManager()
                                .findFragmentByTag(mCurrentTag);
                        if (fragment != null) {
                            fragment.hideStepViews();
                        }
                    }
                }
            }
            break;
            // The search bar's back arrow restores the search icon and closes the bar. The
            // clearing inside hideSearchView also sends an empty query through onTextChanged. It
            // then brings back the views hidden when search opened.
            case R.id.contactlist_back_lay_id: {
                onShowOrHideSearch(true);
                hideSearchView();
                if (!TextUtils.isEmpty(mCurrentTag)) {
                    if (mCurrentTag.equals(SelectYourContactFragment.class.getName())) {
                        SelectYourContactFragment fragment =
                                (SelectYourContactFragment) getFragmentManager()
                                        .findFragmentByTag(mCurrentTag);
                        if (fragment != null) {
                            fragment.showFloatButton();
                        }
                    } else if (mCurrentTag.equals(PurchaseContactFragment.class.getName())) {
                        PurchaseContactFragment fragment = (PurchaseContactFragment) getFragmentManager()
                                .findFragmentByTag(mCurrentTag);
                        if (fragment != null) {
                            fragment.showStepViews();
                        }
                    }
                }
            }
            break;
            case R.id.contactlist_delete_search_lay_id:
                // Clearing the text fires onTextChanged, which hides this button again and sends
                // an empty query to the current screen.
                mSearchEditText.setText("");
                break;
            // Delete bar actions apply only on the recent beneficiaries screen: clear-all asks for
            // confirmation, and done clears the selection.
            case R.id.message_clear_all_id: {
                if (mCurrentTag.equals(RecentBeneficiariesFragment.class.getName())) {
                    RecentBeneficiariesFragment fm =
                            (RecentBeneficiariesFragment) getFragmentManager()
                                    .findFragmentByTag(mCurrentTag);
                    if (fm != null) {
                        fm.showDeleteConfirmation();
                    }
                }
            }
            break;
            case R.id.message_done_id:
                if (mCurrentTag.equals(RecentBeneficiariesFragment.class.getName())) {
                    RecentBeneficiariesFragment fm =
                            (RecentBeneficiariesFragment) getFragmentManager()
                                    .findFragmentByTag(mCurrentTag);
                    if (fm != null) {
                        fm.clearSelection();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup order matters. setContentView must precede initView, which looks up header views. The
     * back stack listener is added before any start method runs, so the first screen already gets
     * its header.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only profile info replies are delivered to this activity; onDestroy removes the
        // registration.
        EventBus.getInstance().register(this, EventBus.API_MONEY_TRANSFER_USER_PROFILE_INFO);
        setContentView(getLayoutResourceId());
        getWindow().setBackgroundDrawable(null);
        // A transfer object exists before any screen starts, and onInit may replace it.
        mMoneyTransferObject = new MoneyTransferObject();

        initView();

        mFragmentManager.addOnBackStackChangedListener(this);
        Intent intent = getIntent();
        // START_NEW_FRAGMENT names the first screen by class name. An unknown name opens the
        // dashboard, and an empty one opens nothing. This path skips onInit, so contact extras and
        // the notification flag are not read.
        if (intent != null && intent.getExtras() != null && intent.getExtras()
                .containsKey("START_NEW_FRAGMENT")) {
            String fragmentString =
                    intent.getExtras().getString("START_NEW_FRAGMENT");
            if (!TextUtils.isEmpty(fragmentString)) {
                if (fragmentString.equals(MoneyTransferDashboardFragment.class.getName())) {
                    startMoneyTransferDashBoardFragment();
                } else if (fragmentString.equals(MoneyTransferProfileFragment.class.getName())) {
                    startMoneyTransferEnterYourProfileFragment();
                } else if (fragmentString.equals(TransferCountryFragment.class.getName())) {
                    startTransferSelectCountryFragment();
                } else {
                    startMoneyTransferDashBoardFragment();
                }
            }
        } else if (getFragmentManager() != null
                && getFragmentManager().getBackStackEntryCount() > 0) {
            finish();
            Intent intent1 = new Intent(this, MoneyTransferActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent1);
        } else {
            onInit();
        }

        // Catching NoClassDefFoundError as well keeps start-up going when the fingerprint classes
        // cannot be loaded; the helper then stays null.
        try {
            mFingerprintHelper = FingerprintHelper.create(null);
        } catch (Exception | NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the search header. Clicks go to onClick, and each keystroke goes to onTextChanged
     * through this activity's TextWatcher.
     */
    private void setLayoutSearchHeader() {
        mSearchLay.setOnClickListener(this);
        findViewById(R.id.common_header_information_iv_lay_id).setOnClickListener(this);
        findViewById(R.id.contactlist_back_lay_id).setOnClickListener(this);
        findViewById(R.id.contactlist_delete_search_lay_id).setOnClickListener(this);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only closes the keyboard, since filtering already happens on each
                // keystroke. Returning false leaves the action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchEditText.clearFocus();
                    Utils.hideKeyboard(MoneyTransferActivity.this, mSearchEditText);
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, so neither the bus nor the fragment manager
        // calls back into a destroyed activity.
        EventBus.getInstance().unregister(this);
        mFragmentManager.removeOnBackStackChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedDataFromApi(int apiType, Bundle data, int requestId) {
        // Accepts only replies to requests recorded in mRequestHashMap. The id is removed first,
        // so a repeated delivery of the same reply is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            // A reply carrying an error code is stored and copied into the transfer. It is then
            // handled as a profile click, which opens the account management menu on success.
            // Every outcome for this API type closes the loading dialog opened in onClick.
            if (apiType == EventBus.API_MONEY_TRANSFER_USER_PROFILE_INFO) {
                if (data != null && data.containsKey("dataapiresult")) {
                    final MoneyTransferUserProfileInfoResponse response =
                            data.getParcelable("dataapiresult");
                    if (response != null && response.getErrorCode() != null) {
                        setMoneyTransferUserProfileInfoResponse(response);
                        mMoneyTransferObject.setMoneyTransferSenderPersonalInfoObject(
                                response.getRemitterPersonalInfo());
                        handleUserProfileResponse(response, true);
                    }
                    dismissLoadingDialog();
                } else if (data != null && data.containsKey("key_message_error")) {
                    String msg = data.getString("key_message_error");
                    if (!TextUtils.isEmpty(msg)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), msg)
                                .showFromActivity(MoneyTransferActivity.this);
                    }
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
    }

    /**
     * Sends a transfer message to the beneficiary when the confirmed transaction is PAID, PAYABLE,
     * HOLD or IN_PROCESS. Any other status, or a missing confirm response, sends nothing. The
     * message carries the amount, currency, reception method, payer, delivery time, transaction
     * number and the beneficiary's name.
     */
    public void onSendMessage() {
        if (mMoneyTransferObject != null
                && mMoneyTransferObject.getMoneyTransferSendConfirmResponse() != null) {
            MoneyTransferResultStatus resultStatus =
                    MoneyTransferResultStatus.fromStatus(mMoneyTransferObject
                            .getMoneyTransferSendConfirmResponse().getTxStatus());
            if (MoneyTransferResultStatus.PAID == resultStatus
                    || MoneyTransferResultStatus.PAYABLE == resultStatus
                    || MoneyTransferResultStatus.HOLD == resultStatus
                    || MoneyTransferResultStatus.IN_PROCESS == resultStatus) {
                final MessageContentBodyObject contentBodyObject =
                        new MessageContentBodyObject();
                final MessageVodiTransferContent messageVodiTransferContent =
                        new MessageVodiTransferContent();
                // The receivable amount is written as a double string, so 150 becomes "150.0". A
                // missing amount becomes "0".
                if (mMoneyTransferObject.getMoneyTransferSendConfirmResponse()
                        .getTotalReceivableAmount() != null) {
                    messageVodiTransferContent.setAmount(String.valueOf(mMoneyTransferObject
                            .getMoneyTransferSendConfirmResponse().getTotalReceivableAmount()
                            .doubleValue()));
                } else {
                    messageVodiTransferContent.setAmount("0");
                }
                messageVodiTransferContent.setCurrency(mMoneyTransferObject
                        .getMoneyTransferSendConfirmResponse().getPayCurrency());
                messageVodiTransferContent.setMethod(mMoneyTransferObject
                        .getMoneyTransferSendConfirmResponse().getReceptionMethod());
                messageVodiTransferContent.setPayer(mMoneyTransferObject
                        .getMoneyTransferSendConfirmResponse().getPayerName());
                // The available date string is parsed with the MMddyyyy pattern, and getTime() of
                // the result is stored as the delivery time.
                messageVodiTransferContent.setDeliveryTime(
                        DateUtils.parseDate(
                                "MMddyyyy",
                                mMoneyTransferObject.getMoneyTransferSendConfirmResponse()
                                        .getAvailableDate()).getTime());
                messageVodiTransferContent.setTxNumber(mMoneyTransferObject
                        .getMoneyTransferSendConfirmResponse().getTxNumber());
                // First, middle and last names are passed in that order to
                // ContactHelper.joinNonEmpty.
                messageVodiTransferContent.setReceptionName(ContactHelper.joinNonEmpty(
                        mMoneyTransferObject.getMoneyTransferSendConfirmResponse()
                                .getBeneficiaryFirstName(),
                        mMoneyTransferObject.getMoneyTransferSendConfirmResponse()
                                .getBeneficiaryMiddleName(),
                        mMoneyTransferObject.getMoneyTransferSendConfirmResponse()
                                .getBeneficiaryLastName()));
                contentBodyObject.setMessageVodiTransferContent(messageVodiTransferContent);
                // The message is sent, and TRANSFER_MESSAGE_SENT posted, only when the
                // beneficiary's phone normalizes to a non-empty string.
                String formatReceiver = PhoneNumberFormatter.getInstance().normalize(
                        mMoneyTransferObject.getMoneyTransferSendConfirmResponse().getBeneCellPhone());
                if (!TextUtils.isEmpty(formatReceiver)) {
                    SdkRegistry.getInstance().getMedia()
                            .requestSendPaymentDirect(formatReceiver, "",
                                    contentBodyObject, null, ProductType.MONEY_TRANSFER);
                    NotificationCenter3.getInstance().postNotification(NotificationCenter3.TRANSFER_MESSAGE_SENT);
                }
            }
        }
    }

    /**
     * Toggles only the search icon container. It throws if called before initView has bound
     * mSearchLay.
     */
    public void onShowOrHideSearch(boolean isShow) {
        if (mSearchLay == null) {
            throw new NullPointerException(
                    "VodiOutProductActivity::onShowOrHideSearch mSearchIv is null");
        }
        if (isShow) {
            mSearchLay.setVisibility(View.VISIBLE);
        } else {
            mSearchLay.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the header views and wires their listeners; it must run after setContentView.
     */
    private void initView() {
        mLogoLayout = findViewById(R.id.common_header_icon_parent_right_lay_id);
        mLogoLayout.setVisibility(View.VISIBLE);
        mRightLayout = findViewById(R.id.common_header_option_lay_id);
        mAccountManagement = findViewById(R.id.common_header_information_close_text_id);
        mAccountManagement.setOnClickListener(this);
        mHeaderView =  findViewById(R.id.get_more_header_id);
        mHeaderMainView  =  findViewById(R.id.common_header_back_lay_id);
        mBackFragmentLay = findViewById(R.id.common_header_back_iv_lay_id);
        mTitleTv =  findViewById(R.id.common_header_back_tv_id);
        mLogoUniTeller = findViewById(R.id.common_header_icon_parent_right_lay_id);
        ((ImageViewRecyclable) mLogoUniTeller.findViewById(R.id.common_header_right_iv_id)).setImageResource(
                R.drawable.money_logo_uniteller_dra);
        mPointView = findViewById(R.id.common_header_my_point_id);
        mBackFragmentLay.setOnClickListener(this);
        mPointView.setVisibility(View.GONE);
        mSearchLay =  findViewById(R.id.common_header_search_data_lay_id);
        mHeaderSearchView =  findViewById(R.id.topup_header_search_lay_id);
        mSearchEditText =  findViewById(R.id.contactlist_search_et_id);
        mDeleteLay =  findViewById(R.id.header_edit_lay_id);
        setLayoutSearchHeader();
        initialVodiHeader();
        mTitleTv.setText(getString(R.string.vodi_transfer_str));
        mRightActionTextView = findViewById(R.id.common_header_option_text_id);
        mRightActionTextView.setOnClickListener(this);
        mDeleteLay.findViewById(R.id.message_clear_all_id).setOnClickListener(this);
        mDeleteLay.findViewById(R.id.message_done_id).setOnClickListener(this);
        // Starts with no logo, and onBackStackChanged then sets the real state for each screen.
        hideShowLogoUniteller(false);
    }

    /**
     * Picks the first screen from the launch intent. Without CONTACT_OBJECT the dashboard opens.
     * With one, the extras set the start type and the outside type. When the contact's first phone
     * is non-empty, one of two prepared flows follows: a money request from chat, or a send to
     * that contact. The send flow may resume a submitted transfer, reopen an edit from chat, or
     * route by the attached profile reply.
     */
    private void onInit() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("CONTACT_OBJECT")) {
                final ContactObject object = intent.getParcelableExtra("CONTACT_OBJECT");
                // The presence of key_rcs_user_id marks a start from a message detail and stamps
                // that id on the contact; without it the start is a contact detail. Either start
                // type makes back and Close finish the activity until the dashboard resets it.
                if (intent.hasExtra("key_rcs_user_id")) {
                    setRCSUserIdFromMessage(
                            intent.getStringExtra("key_rcs_user_id"));
                    if (object != null) {
                        object.setRcsUserid(getRCSUserIdFromMessage());
                    }
                    setMoneyTransferStartType(MoneyTransferStartType.MESSAGE_DETAIL);
                } else {
                    setMoneyTransferStartType(MoneyTransferStartType.CONTACT_DETAIL);
                }
                // Unknown type codes map to NONE; a missing or empty extra keeps the current
                // value.
                if (intent.hasExtra("KEY_PRODUCT_OUTSIDE_TYPE")) {
                    String productOutSideType =
                            intent.getStringExtra("KEY_PRODUCT_OUTSIDE_TYPE");
                    if (!TextUtils.isEmpty(productOutSideType)) {
                        ProductOutSideType type = ProductOutSideType.fromTypeCode(productOutSideType);
                        setProductOutSideType(type == null ? ProductOutSideType.NONE : type);
                    }
                }
                // Only a contact whose first phone is non-empty gets a prepared flow; any other
                // contact falls through to the dashboard below.
                if (object != null && object.getListPhone() != null
                        && object.getListPhone().size() > 0
                        && !TextUtils.isEmpty(object.getListPhone().get(0))
                        && getProductOutSideType() != null) {
                    // Money request from chat. Without a network connection a warning is shown and
                    // no screen is started. Otherwise the contact becomes the person asked for
                    // money, and the current user becomes the receiver. The flow then opens on the
                    // delivery method screen.
                    if (getProductOutSideType()
                            == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT) {
                        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                            Utils.showNoConnectionWarning(this);
                            return;
                        }
                        // Replaces the object from onCreate, so nothing from an earlier flow
                        // carries over.
                        mMoneyTransferObject = new MoneyTransferObject();
                        mMoneyTransferObject.setMoneyTransferContactRequest(object);

                        MoneyTransferUserProfileInfoResponse profileInfoResponse = null;
                        if (intent.hasExtra("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE")) {
                            profileInfoResponse = intent.getParcelableExtra(
                                    "KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE");
                        }
                        setMoneyTransferUserProfileInfoResponse(profileInfoResponse);
                        if (profileInfoResponse != null) {
                            // The beneficiary summary comes from the receive info of the profile
                            // reply passed with the intent, when one is present.
                            mMoneyTransferObject.setMoneyTransferBeneficiarySummaryObject(
                                    profileInfoResponse
                                            .getReceiveInfo());
                        }
                        if (intent.hasExtra("KEY_MONEY_TRANSFER_COUNTRY_OBJECT")) {
                            mMoneyTransferObject.setMoneyTransferCountryObject(
                                    intent.getParcelableExtra(
                                            "KEY_MONEY_TRANSFER_COUNTRY_OBJECT"));
                        }
                        // The current user is the receiver of the requested money
                        ContactObject contactReceiver = new ContactObject();
                        // The receiver is the current user, built from SaveData: name, country
                        // code, RCS id, birthday and email.
                        contactReceiver.setFirstName(SaveData.getInstance().getMyName());
                        contactReceiver.setDisplayName(SaveData.getInstance().getMyName());
                        contactReceiver.setCountryCodeA3(SaveData.getInstance().getCountryCodeNameV3());
                        contactReceiver.setRcsUserid(SaveData.getInstance().getRCSUserId());
                        contactReceiver.setBirthday(SaveData.getInstance().getBirthDay());
                        contactReceiver.setEmail(SaveData.getInstance().getMyEmail());
                        ArrayList<String> listPhone = new ArrayList<>();
                        // The country code and phone number are joined, normalized, and prefixed
                        // with "+".
                        listPhone.add("+" + PhoneNumberFormatter.getInstance()
                                .normalize(SaveData.getInstance().getCountryCode() +
                                        SaveData.getInstance().getPhoneNumber()));
                        contactReceiver.setListPhone(listPhone);
                        mMoneyTransferObject.setMoneyTransferContactReceiver(contactReceiver);

                        // A failure storing the amount is only logged, and the flow still opens.
                        if (intent.hasExtra("KEY_RECEIVE_AMOUNT_MONEY")) {
                            try {
                                mMoneyTransferObject.setAmountReceive(
                                        intent.getStringExtra("KEY_RECEIVE_AMOUNT_MONEY"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        startMoneyTransferRecipientDeliveryFragment();
                        return;
                    }

                    // The start type was set to MESSAGE_DETAIL or CONTACT_DETAIL above. Every
                    // contact with a usable phone that is not a chat request therefore reaches
                    // this branch.
                    if (getProductOutSideType() == ProductOutSideType.PURCHASE_REQUEST || (
                            getMoneyTransferStartType() != null && (
                                    getMoneyTransferStartType()
                                            == MoneyTransferStartType.MESSAGE_DETAIL
                                            || getMoneyTransferStartType()
                                            == MoneyTransferStartType.CONTACT_DETAIL))) {
                        // A fresh transfer with the contact as receiver. The country and
                        // beneficiary summary come from extras when present.
                        mMoneyTransferObject = new MoneyTransferObject();
                        mMoneyTransferObject.setMoneyTransferContactReceiver(object);
                        if (intent.hasExtra("KEY_MONEY_TRANSFER_COUNTRY_OBJECT")) {
                            mMoneyTransferObject.setMoneyTransferCountryObject(
                                    intent.getParcelableExtra("KEY_MONEY_TRANSFER_COUNTRY_OBJECT"));
                        }
                        if (intent.hasExtra("KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT")) {
                            mMoneyTransferObject.setMoneyTransferBeneficiarySummaryObject(
                                    intent.getParcelableExtra(
                                            "KEY_MONEY_TRANSFER_BENEFICIARY_SUMMARY_OBJECT"));
                            if (mMoneyTransferObject
                                    .getMoneyTransferBeneficiarySummaryObject() != null) {
                                // The receiving currency is rebuilt from the beneficiary summary
                                // by copying its destination country ISO code, currency ISO code
                                // and currency name.
                                MoneyTransferCurrencyReceivedObject currencyObject =
                                        new MoneyTransferCurrencyReceivedObject();
                                currencyObject.setDestCountryISOCode(mMoneyTransferObject
                                        .getMoneyTransferBeneficiarySummaryObject()
                                        .getDestCountryISOCode());
                                currencyObject.setDestCurrencyISOCode(mMoneyTransferObject
                                        .getMoneyTransferBeneficiarySummaryObject()
                                        .getDestCurrencyISOCode());
                                currencyObject.setDestCurrencyISOName(mMoneyTransferObject
                                        .getMoneyTransferBeneficiarySummaryObject()
                                        .getDestinationCurrency());
                                mMoneyTransferObject
                                        .setMoneyTransferCurrencyReceivedObject(currencyObject);
                            }
                        }
                        // Read here but applied only in the branches below; it is null when the
                        // extra is absent.
                        MoneyTransferUserProfileInfoResponse profileInfoResponse = null;
                        if (intent.hasExtra("KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE")) {
                            profileInfoResponse = intent.getParcelableExtra(
                                    "KEY_MONEY_TRANSFER_USER_PROFILE_INFO_RESPONSE");
                        }

                        if (intent.hasExtra("KEY_RECEIVE_AMOUNT_MONEY")) {
                            try {
                                mMoneyTransferObject.setAmountReceive(
                                        intent.getStringExtra("KEY_RECEIVE_AMOUNT_MONEY"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        if (intent.hasExtra("KEY_SEND_AMOUNT_MONEY")) {
                            try {
                                mMoneyTransferObject.setAmountSend(
                                        intent.getStringExtra("KEY_SEND_AMOUNT_MONEY"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // Both the preview and confirm responses mean the transfer was already
                        // submitted. KEY_MONEY_TRANSFER_IS_SHOW_OTP true opens verification in
                        // SUBMIT_PAYMENT mode. Otherwise a sending method extra reopens the ACH
                        // screen with that method's public token and id, so id 42 is passed as
                        // "42", with isPurchase true. With neither, the result screen opens
                        // without a detail response.
                        if (intent
                                .hasExtra("KEY_MONEY_TRANSFER_SEND_MONEY_PREVIEW_RESPONSE")
                                && intent.hasExtra("KEY_MONEY_TRANSFER_SEND_CONFIRM_RESPONSE")) {
                            mMoneyTransferObject.setMoneyTransferSendMoneyPreviewResponse(
                                    intent.getParcelableExtra(
                                            "KEY_MONEY_TRANSFER_SEND_MONEY_PREVIEW_RESPONSE"));
                            mMoneyTransferObject.setMoneyTransferSendConfirmResponse(
                                    intent.getParcelableExtra(
                                            "KEY_MONEY_TRANSFER_SEND_CONFIRM_RESPONSE"));
                            setMoneyTransferUserProfileInfoResponse(profileInfoResponse);
                            mMoneyTransferObject.setMoneyTransferSenderPersonalInfoObject(
                                    profileInfoResponse.getRemitterPersonalInfo());
                            if (intent
                                    .hasExtra("KEY_MONEY_TRANSFER_SEND_MONEY_PREVIEW_RESPONSE")
                                    && intent.getBooleanExtra(
                                    "KEY_MONEY_TRANSFER_IS_SHOW_OTP", false)) {
                                if (intent.hasExtra(
                                        "KEY_MONEY_TRANSFER_SENDING_METHOD")) {
                                    MoneyTransferSendingMethodDetailsObject moneyTransferSendingMethodDetailsObject = intent
                                            .getParcelableExtra(
                                                    "KEY_MONEY_TRANSFER_SENDING_METHOD");
                                    mMoneyTransferObject.setMoneyTransferUniTellerSendingMethodSummary(
                                            moneyTransferSendingMethodDetailsObject);
                                }
                                startMoneyTransferVerificationFragment(
                                        MoneyTransferVerificationMode.SUBMIT_PAYMENT);
                            } else if (intent.hasExtra(
                                    "KEY_MONEY_TRANSFER_SENDING_METHOD")) {
                                MoneyTransferSendingMethodDetailsObject moneyTransferSendingMethodDetailsObject = intent
                                        .getParcelableExtra(
                                                "KEY_MONEY_TRANSFER_SENDING_METHOD");
                                mMoneyTransferObject.setMoneyTransferUniTellerSendingMethodSummary(
                                        moneyTransferSendingMethodDetailsObject);
                                startMoneyTransferBankAccountFragment(
                                        moneyTransferSendingMethodDetailsObject.getPublicToken(),
                                        moneyTransferSendingMethodDetailsObject.getId() + "", true);
                            } else {
                                startMoneyTransferResultFragment(null);
                            }
                        } else {
                            // Reopens an edit from chat. The exchange rate is written into the
                            // currency object built above, so it needs a beneficiary summary.
                            // Without one, the rate and the derived receive amount are skipped.
                            if (intent.hasExtra("KEY_MONEY_TRANSFER_EDIT_FROM_CHAT")) {
                                setMoneyTransferUserProfileInfoResponse(profileInfoResponse);
                                mMoneyTransferObject.setMoneyTransferSenderPersonalInfoObject(
                                        profileInfoResponse.getRemitterPersonalInfo());

                                if (intent.hasExtra(
                                        "KEY_MONEY_TRANSFER_EXCHANGE_RATE_RESPONSE")) {
                                    MoneyTransferCurrentExchangeRateResponse exchangeRateResponse =
                                            intent.getParcelableExtra(
                                                    "KEY_MONEY_TRANSFER_EXCHANGE_RATE_RESPONSE");
                                    if (exchangeRateResponse != null && exchangeRateResponse
                                            .getExchangeRate() != null && mMoneyTransferObject
                                            .getMoneyTransferCurrencyReceivedObject() != null) {
                                        mMoneyTransferObject.getMoneyTransferCurrencyReceivedObject()
                                                .setExchangeRate(exchangeRateResponse
                                                        .getExchangeRate().getExchangeRate());
                                    }
                                }

                                if (intent.hasExtra("KEY_MONEY_TRANSFER_SENDING_METHOD")) {
                                    MoneyTransferSendingMethodDetailsObject moneyTransferSendingMethodDetailsObject = intent
                                            .getParcelableExtra(
                                                    "KEY_MONEY_TRANSFER_SENDING_METHOD");
                                    mMoneyTransferObject.setMoneyTransferUniTellerSendingMethodSummary(
                                            moneyTransferSendingMethodDetailsObject);
                                }
                                if (intent.hasExtra("KEY_SEND_AMOUNT_MONEY")) {
                                    try {
                                        String sendAmount = intent.getStringExtra(
                                                "KEY_SEND_AMOUNT_MONEY");
                                        if (!TextUtils.isEmpty(sendAmount)) {
                                            mMoneyTransferObject.setAmountSend(sendAmount);
                                            if (mMoneyTransferObject
                                                    .getMoneyTransferCurrencyReceivedObject() != null) {
                                                // The receive amount is the send amount times the
                                                // rate, in BigDecimal. For example, "100" at rate
                                                // 1.25 gives "125.00". A non-numeric amount or a
                                                // null rate throws into the catch, leaving the send
                                                // amount set and the receive amount unchanged.
                                                mMoneyTransferObject.setAmountReceive(
                                                        String.valueOf(new BigDecimal(sendAmount)
                                                                .multiply(mMoneyTransferObject
                                                                        .getMoneyTransferCurrencyReceivedObject()
                                                                        .getExchangeRate())));
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // The extra's value picks the screen.
                                // KEY_MONEY_TRANSFER_EDIT_SENDING_METHOD, in any case, reopens
                                // payment selection when quick quotes exist and a send amount is
                                // set, and otherwise the amount screen. Any other value reopens
                                // delivery method.
                                if (intent.getStringExtra("KEY_MONEY_TRANSFER_EDIT_FROM_CHAT")
                                        .equalsIgnoreCase(
                                                "KEY_MONEY_TRANSFER_EDIT_SENDING_METHOD")) {
                                    MoneyTransferQuickQuoteResponse quickQuoteResponse = null;
                                    if (intent
                                            .hasExtra("KEY_MONEY_TRANSFER_QUICK_QUOTE_RESPONSE")) {
                                        quickQuoteResponse = intent.getParcelableExtra(
                                                "KEY_MONEY_TRANSFER_QUICK_QUOTE_RESPONSE");
                                    }
                                    if (quickQuoteResponse != null && quickQuoteResponse
                                            .getQuickQuotes() != null
                                            && quickQuoteResponse.getQuickQuotes().size() > 0
                                            && !TextUtils.isEmpty(
                                            mMoneyTransferObject.getAmountSend())) {
                                        mMoneyTransferObject.setListMoneyTransferServiceFeeObject(
                                                quickQuoteResponse.getQuickQuotes());
                                        startMoneyTransferSelectPaymentMethodFragment();
                                    } else {
                                        startMoneyTransferSendAmountFragment();
                                    }
                                } else {
                                    startMoneyTransferRecipientDeliveryFragment();
                                }
                            } else {
                                // Routes by the attached profile reply using the same error codes
                                // as handleUserProfileResponse. On success it also needs remitter
                                // info, and outside purchase requests it checks only receiver and
                                // beneficiary, not the country.
                                if (profileInfoResponse != null
                                        && profileInfoResponse.getErrorCode() != null) {
                                    if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode()
                                            .equals(profileInfoResponse.getErrorCode()
                                                    .getErrorCode())
                                            && profileInfoResponse.getRemitterPersonalInfo() != null) {
                                        setMoneyTransferUserProfileInfoResponse(
                                                profileInfoResponse);
                                        mMoneyTransferObject.setMoneyTransferSenderPersonalInfoObject(
                                                profileInfoResponse.getRemitterPersonalInfo());
                                        // A beneficiary summary with an id above 0 counts as a
                                        // known beneficiary and skips to the amount screen. An id
                                        // of 0, or no summary, opens delivery method first.
                                        if (getProductOutSideType()
                                                == ProductOutSideType.PURCHASE_REQUEST) {
                                            if (getMoneyTransferObject()
                                                    .getMoneyTransferBeneficiarySummaryObject()
                                                    != null && getMoneyTransferObject()
                                                    .getMoneyTransferBeneficiarySummaryObject()
                                                    .getId() > 0) {
                                                startMoneyTransferSendAmountFragment();
                                            } else {
                                                startMoneyTransferRecipientDeliveryFragment();
                                            }
                                        } else {
                                            if (mMoneyTransferObject
                                                    .getMoneyTransferReceiverObject() != null) {
                                                if (getMoneyTransferObject()
                                                        .getMoneyTransferBeneficiarySummaryObject()
                                                        != null && getMoneyTransferObject()
                                                        .getMoneyTransferBeneficiarySummaryObject()
                                                        .getId() > 0) {
                                                    startMoneyTransferSendAmountFragment();
                                                } else {
                                                    startMoneyTransferRecipientDeliveryFragment();
                                                }
                                            } else {
                                                startMoneyTransferSelectContactFragment();
                                            }
                                        }
                                    } else if (MoneyTransferErrorCodeType.ERR_50105002.getTypeCode()
                                            .equals(profileInfoResponse
                                                    .getErrorCode().getErrorCode())) {
                                        // This code clears the sender profile and opens the
                                        // profile form.
                                        mMoneyTransferObject
                                                .setMoneyTransferSenderPersonalInfoObject(null);
                                        startMoneyTransferEnterYourProfileFragment();
                                    } else if (
                                            MoneyTransferErrorCodeType.ERR_50105003.getTypeCode()
                                                    .equals(profileInfoResponse
                                                            .getErrorCode()
                                                            .getErrorCode())
                                                    || MoneyTransferErrorCodeType.ERR_50105007
                                                    .getTypeCode().equals(profileInfoResponse
                                                            .getErrorCode()
                                                            .getErrorCode())
                                                    || MoneyTransferErrorCodeType.ERR_50202001
                                                    .getTypeCode().equals(profileInfoResponse
                                                            .getErrorCode()
                                                            .getErrorCode())
                                                    || MoneyTransferErrorCodeType.ERR_50205002
                                                    .getTypeCode().equals(profileInfoResponse
                                                            .getErrorCode()
                                                            .getErrorCode())) {
                                        // These four codes open the document photo screen, after
                                        // keeping any verification info from the reply for it.
                                        if (profileInfoResponse
                                                .getInformationVerification() != null) {
                                            getMoneyTransferObject()
                                                    .setMoneyTransferInformationVerificationResponse(
                                                            profileInfoResponse
                                                                    .getInformationVerification());
                                        }
                                        startMoneyTransferTakeDocumentPhotoFragment(null);
                                    } else if (MoneyTransferErrorCodeType.ERR_50102005
                                            .getTypeCode().equals(profileInfoResponse
                                                    .getErrorCode().getErrorCode())) {
                                        // This code opens the account review screen, after keeping
                                        // any verification info from the reply.
                                        if (profileInfoResponse
                                                .getInformationVerification() != null) {
                                            getMoneyTransferObject()
                                                    .setMoneyTransferInformationVerificationResponse(
                                                            profileInfoResponse
                                                                    .getInformationVerification());
                                        }
                                        startMoneyTransferAccountReviewFragment();
                                    } else if (MoneyTransferErrorCodeType.ERR_50102004
                                            .getTypeCode().equals(profileInfoResponse
                                                    .getErrorCode().getErrorCode())) {
                                        // Both codes open the status screen: the flag is true for
                                        // ERR_50102004 and false for ERR_50105004.
                                        startMoneyTransferStatusInfomationFragment(true);
                                    } else if (MoneyTransferErrorCodeType.ERR_50105004
                                            .getTypeCode().equals(profileInfoResponse
                                                    .getErrorCode().getErrorCode())) {
                                        startMoneyTransferStatusInfomationFragment(false);
                                    } else if (
                                            MoneyTransferErrorCodeType.ERR_50102010.getTypeCode()
                                                    .equals(profileInfoResponse
                                                            .getErrorCode().getErrorCode())) {
                                        // This code opens verification in LOGIN mode and also
                                        // shows the reply's message as a long toast when it is
                                        // non-empty.
                                        startMoneyTransferVerificationFragment(
                                                MoneyTransferVerificationMode.LOGIN);
                                        String errorMessage =
                                                profileInfoResponse.getErrorCode()
                                                        .getErrorMessage();
                                        if (!TextUtils.isEmpty(errorMessage)) {
                                            Toast.makeText(MoneyTransferActivity.this,
                                                    errorMessage, Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // Any other code shows its message in an alert, when there
                                        // is one, and opens no screen.
                                        String errorMessage =
                                                profileInfoResponse.getErrorCode()
                                                        .getErrorMessage();
                                        if (!TextUtils.isEmpty(errorMessage)) {
                                            CustomAlertDialog.newInstance(
                                                    getString(R.string.common_error_title),
                                                    errorMessage)
                                                    .showFromActivity(
                                                            MoneyTransferActivity.this);
                                        }
                                    }
                                } else {
                                    // A missing reply, or one without an error code, is handled
                                    // like having no sender profile: the profile form opens.
                                    mMoneyTransferObject.setMoneyTransferSenderPersonalInfoObject(null);
                                    startMoneyTransferEnterYourProfileFragment();
                                }
                            }
                        }
                        // Returning here means the notification flag below is not read for this
                        // flow.
                        return;
                    }
                }
                // Contacts without a usable phone end on the dashboard, which also resets the
                // start type to NONE.
                startMoneyTransferDashBoardFragment();
            } else {
                startMoneyTransferDashBoardFragment();
                setMoneyTransferStartType(MoneyTransferStartType.NONE);
            }
            // Reached only when onInit ends on the dashboard. The early returns above leave
            // isFromNotification false.
            isFromNotification =
                    intent.getBooleanExtra("START_NEW_FRAGMENT_FROM_NOTIFY_ACTIVITY", false);
        }
    }

    /**
     * Ignores the call while the activity is finishing or for a null fragment. In this class only
     * startCommonDescriptionFragment uses this overload.
     */
    private void startFragment(Fragment fragment, String tag, boolean canBack,
            boolean checkEnd) {
        if (!isFinishing() && fragment != null) {
            startFragmentInBase(fragment, tag, canBack, checkEnd);
        }
    }

    /**
     * Decides where back goes for the current screen, after hiding the keyboard. Many flow screens
     * do not pop. They either open the dashboard, which resets the transfer, or finish when the
     * flow started from a message or contact.
     */
    public void actionBackFragment() {
        Utils.hideSoftKeyboard(MoneyTransferActivity.this);
        if (!TextUtils.isEmpty(mCurrentTag)) {
            if (mCurrentTag.equals(MoneyTransferDashboardFragment.class.getName())) {
                if (isFromNotification) {
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                // Example: back on SendAmountFragment with start type NONE opens the dashboard.
                // Back on the result screen opened from history returns to history. Back on the
                // country or delivery screens under account management returns to my profile.
                if (mCurrentTag.equals(TransferCountryFragment.class.getName())
                        || mCurrentTag
                        .equals(DeliveryMethodFragment.class.getName())
                        || mCurrentTag.equals(SendAmountFragment.class.getName())
                        || mCurrentTag.equals(ContactSelectFragment.class.getName())
                        || mCurrentTag
                        .equals(MoneyTransferSelectPaymentFragment.class.getName())
                        || mCurrentTag.equals(MoneyTransferResultFragment.class.getName())
                        || mCurrentTag.equals(MoneyTransferMenuFragment.class.getName())) {
                    if (mMoneyTransferStartType != null && (
                            mMoneyTransferStartType == MoneyTransferStartType.MESSAGE_DETAIL
                                    || mMoneyTransferStartType
                                    == MoneyTransferStartType.CONTACT_DETAIL)) {
                        finish();
                    } else if (mCurrentTag.equals(MoneyTransferResultFragment.class.getName())
                            && mMoneyTransferObject.isFromTransactionHistory()) {
                        startMoneyTransferAccHistoryFragment();
                    } else if ((mCurrentTag.equals(TransferCountryFragment.class.getName())
                            || mCurrentTag.equals(DeliveryMethodFragment.class.getName()))
                            && isFromAccountManagement()) {
                        startMoneyMyProfileFragment();
                    } else {
                        startMoneyTransferDashBoardFragment();
                    }
                } else if (mCurrentTag
                        .equals(MoneyTransferReviewFragment.class.getName())
                        || mCurrentTag.equals(VerificationFragment.class.getName())
                        || mCurrentTag.equals(TakeDocumentPhotoFragment.class.getName())) {
                    if (isFromAccountManagement()) {
                        startMoneyMyProfileFragment();
                    } else {
                        if (mMoneyTransferStartType != null && (
                                mMoneyTransferStartType == MoneyTransferStartType.MESSAGE_DETAIL
                                        || mMoneyTransferStartType
                                        == MoneyTransferStartType.CONTACT_DETAIL)) {
                            finish();
                        } else {
                            startMoneyTransferDashBoardFragment();
                        }
                    }
                } else if (mCurrentTag.equals(ValidateBankAccountFragment.class.getName())) {
                    // Back navigation is ignored on this screen
                } else {
                    // Screens not listed above pop normally through onPopFragment.
                    onPopFragment();
                }
            }
        } else {
            // Without a current tag, the default Activity back handling runs.
            super.onBackPressed();
        }
    }

    /**
     * Gate run before submitting a transfer. Submission happens only through
     * MoneyTransferReviewBeforeSubmitFragment.submitTransfer, and only when that fragment is still in the
     * fragment manager. With a helper and a fingerprint status of -1, the fingerprint dialog is
     * shown. Otherwise the device credential screen is started with request 1025, and
     * onActivityResult completes the submission.
     */
    public void actionVerifySecurity() {
        // The fingerprint dialog appears only when the helper was created and the status check
        // returns -1; every other case goes to the branch below.
        if (mFingerprintHelper != null
                && FingerprintHelper.getFingerprintStatus() == -1) {
            final FingerprintDialog iCustomFingerPrintDialog =
                    FingerprintDialog.createWithActivity(this);
            iCustomFingerPrintDialog.setListener(
                    new FingerprintDialog.FingerprintListener() {

                        @Override
                        public void onAuthenticated() {
                            iCustomFingerPrintDialog.hideFromActivity(MoneyTransferActivity.this);
                            Fragment fragment = getFragmentManager()
                                    .findFragmentByTag(MoneyTransferReviewBeforeSubmitFragment.class.getName());
                            if (fragment != null) {
                                ((MoneyTransferReviewBeforeSubmitFragment) fragment).submitTransfer();
                            }
                        }

                        @Override
                        public void onNotSupportDevice() {
                            iCustomFingerPrintDialog.hideFromActivity(MoneyTransferActivity.this);
                        }

                        @Override
                        public void yesFingerDialog() {
                            // Switches from the dialog to the device credential screen only when
                            // Utils.hasLockScreen() is true and the keyguard is secure. Otherwise
                            // the dialog stays open and nothing else happens.
                            if (Utils.hasLockScreen()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    KeyguardManager km = (KeyguardManager) getSystemService(
                                            Context.KEYGUARD_SERVICE);
                                    if (km.isKeyguardSecure()) {
                                        iCustomFingerPrintDialog.hideFromActivity(MoneyTransferActivity.this);
                                        Intent authIntent = km.createConfirmDeviceCredentialIntent(
                                                null,
                                                null);
                                        startActivityForResult(authIntent,
                                                1025);
                                    }
                                }
                            }
                        }

                        @Override
                        public void cancelFingerDialog() {
                            iCustomFingerPrintDialog.hideFromActivity(MoneyTransferActivity.this);
                        }
                    });
            iCustomFingerPrintDialog.showFromActivity(this);
        } else {
            // Below Lollipop there is no credential prompt to start, so the transfer is submitted
            // without a check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Fragment fragment = getFragmentManager()
                        .findFragmentByTag(MoneyTransferReviewBeforeSubmitFragment.class.getName());
                if (fragment != null) {
                    ((MoneyTransferReviewBeforeSubmitFragment) fragment).submitTransfer();
                }
            } else {
                // On Lollipop and later without a lock screen or a secure keyguard, no prompt
                // starts and this call does not submit the transfer.
                if (Utils.hasLockScreen()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        KeyguardManager km = (KeyguardManager) getSystemService(
                                Context.KEYGUARD_SERVICE);
                        if (km.isKeyguardSecure()) {
                            Intent authIntent = km.createConfirmDeviceCredentialIntent(
                                    null,
                                    null);
                            startActivityForResult(authIntent,
                                    1025);
                        }
                    }
                }
            }
        }
    }

    /**
     * A disabled button is dimmed to 60% opacity and ignores clicks; an enabled one is fully
     * opaque.
     */
    public void enableButtonSave(boolean isEnable) {
        if (isEnable) {
            mRightActionTextView.setEnabled(true);
            mRightActionTextView.setAlpha(1.0f);
        } else {
            mRightActionTextView.setEnabled(false);
            mRightActionTextView.setAlpha(0.6f);
        }
    }

    /**
     * Never returns null. A missing object is replaced by a new empty one, which the caller then
     * shares with every other screen.
     */
    public MoneyTransferObject getMoneyTransferObject() {
        if (mMoneyTransferObject == null) {
            mMoneyTransferObject = new MoneyTransferObject();
        }
        return mMoneyTransferObject;
    }

    public MoneyTransferStartType getMoneyTransferStartType() {
        return mMoneyTransferStartType;
    }

    /**
     * Never returns null. After setMoneyTransferUserProfileInfoResponse(null), which onInit can
     * do, the next call installs an empty response.
     */
    public MoneyTransferUserProfileInfoResponse getMoneyTransferUserProfileInfoResponse() {
        if (mMoneyTransferUserProfileInfoResponse == null) {
            mMoneyTransferUserProfileInfoResponse = new MoneyTransferUserProfileInfoResponse();
        }
        return mMoneyTransferUserProfileInfoResponse;
    }

    public ProductOutSideType getProductOutSideType() {
        return mProductOutSideType;
    }

    public String getRCSUserIdFromMessage() {
        return mRCSUserIdFromMessage;
    }

    /**
     * Overload for replies that do not come from the header's account management click.
     */
    public void handleUserProfileResponse(MoneyTransferUserProfileInfoResponse userProfileResponse) {
        handleUserProfileResponse(userProfileResponse, false);
    }

    /**
     * Every back stack change shows the button again, so a screen must hide it after each change.
     */
    public void hideBackButton() {
        if (mBackFragmentLay != null) {
            mBackFragmentLay.setVisibility(View.GONE);
        }
    }

    public void hideSearchView() {
        // Clearing the text triggers onTextChanged, so the current searchable screen gets an empty
        // query before the bar closes. showFloatingButton(true) restores the contact list FAB,
        // except in request flows, where it stays hidden.
        mSearchEditText.setText("");
        showFloatingButton(true);
        mHeaderSearchView.setVisibility(View.GONE);
        mHeaderMainView.setVisibility(View.VISIBLE);
        Utils.hideKeyboard(this, mSearchEditText);
    }

    public boolean isClickProfile() {
        return isClickProfile;
    }

    public boolean isFromAccountManagement() {
        return isFromAccountManagement;
    }

    public boolean isReloadSelectPayment() {
        return isReloadSelectPayment;
    }

    public void setClickProfile(boolean clickProfile) {
        isClickProfile = clickProfile;
    }

    /**
     * Only clear-all is enabled or disabled here; done stays clickable.
     */
    public void setEnabledDeleteView(boolean enabled) {
        mDeleteLay.findViewById(R.id.message_clear_all_id).setEnabled(enabled);
    }

    public void setFromAccountManagement(boolean fromAccountManagement) {
        isFromAccountManagement = fromAccountManagement;
    }

    public void setMoneyTransferObject(
            MoneyTransferObject moneyTransferObject) {
        mMoneyTransferObject = moneyTransferObject;
    }

    public void setMoneyTransferStartType(
            MoneyTransferStartType moneyTransferStartType) {
        mMoneyTransferStartType = moneyTransferStartType;
    }

    public void setMoneyTransferUserProfileInfoResponse(
            MoneyTransferUserProfileInfoResponse moneyTransferUserProfileInfoResponse) {
        mMoneyTransferUserProfileInfoResponse = moneyTransferUserProfileInfoResponse;
    }

    public void setProductOutSideType(
            ProductOutSideType productOutSideType) {
        mProductOutSideType = productOutSideType;
    }

    public void setRCSUserIdFromMessage(String RCSUserIdFromMessage) {
        mRCSUserIdFromMessage = RCSUserIdFromMessage;
    }

    public void setReloadSelectPayment(boolean reloadSelectPayment) {
        isReloadSelectPayment = reloadSelectPayment;
    }

    /**
     * Overrides the title from onBackStackChanged only until the next back stack change rewrites
     * it.
     */
    public void setTitle(String title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    public void setTitleDebitCard(boolean isDebitCard, boolean isEditCard) {
        isTitleDebitCard = isDebitCard;
        this.isEditCard = isEditCard;
    }

    /**
     * The delete bar is hidden on every back stack change, so a screen must call this again to
     * keep it.
     */
    public void showDeleteView(boolean isShow) {
        if (isShow) {
            mDeleteLay.setVisibility(View.VISIBLE);
        } else {
            mDeleteLay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the logo and resizes the right-hand area. With the logo, the area wraps its
     * content and keeps right padding of egift_margin_15_dim. Without it, the width is set to 0
     * and that padding is applied on both sides.
     */
    private void hideShowLogoUniteller(boolean isShow){
        if (isShow) {
            mLogoLayout.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mRightLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRightLayout.setPadding(0, 0,
                    (int) (getResources().getDimension(R.dimen.egift_margin_15_dim)),0);
        } else {
            mLogoLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = mRightLayout.getLayoutParams();
            params.width = 0;
            mRightLayout.setPadding((int) (getResources().getDimension(R.dimen.egift_margin_15_dim)), 0,
                    (int) (getResources().getDimension(R.dimen.egift_margin_15_dim)),0);
        }
    }

    /**
     * Toggles the logo and the right-hand text in opposite directions, and does nothing when the
     * logo view is missing.
     */
    public void showHideUnitllerLayout(boolean isShow) {
        if (mLogoUniTeller != null) {
            mLogoUniTeller.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mRightActionTextView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reverse of hideSearchView. It hides the contact list FAB, swaps the main header for the
     * search header, and focuses the field with the keyboard open.
     */
    public void showSearchView() {
        showFloatingButton(false);
        mHeaderSearchView.setVisibility(View.VISIBLE);
        mHeaderMainView.setVisibility(View.GONE);
        mSearchEditText.requestFocus();
        Utils.showKeyboard(this, mSearchEditText);
    }

    /**
     * Affects only ContactSelectFragment. In request flows its FAB stays hidden whatever isShow
     * is.
     */
    private void showFloatingButton(boolean isShow) {
        if (!TextUtils.isEmpty(mCurrentTag) && mCurrentTag.equals(ContactSelectFragment.class.getName())) {
            final ContactSelectFragment fragment = (ContactSelectFragment) getFragmentManager()
                    .findFragmentByTag(mCurrentTag);
            if (getProductOutSideType() != null && (
                    getProductOutSideType()
                            == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_DASHBOARD
                            || getProductOutSideType()
                            == ProductOutSideType.REQUEST_MONEY_TRANSFER_FROM_CHAT)) {
                fragment.setFabVisible(false);
            } else {
                fragment.setFabVisible(isShow);
            }
        }
    }

    /**
     * Unlike showHideUnitllerLayout, this updates the right-hand text even when the logo view is
     * missing. It sets the text's label in both modes.
     */
    public void showUnitellerOrCancelButton(boolean isUniteller, String title) {
        if (mLogoUniTeller != null) {
            mLogoUniTeller.setVisibility(isUniteller ? View.VISIBLE : View.GONE);
        }
        mRightActionTextView.setVisibility(isUniteller ? View.GONE : View.VISIBLE);
        mRightActionTextView.setText(title);
    }

    /**
     * Description pages are tagged with the detail type itself, so each type keeps its own
     * WebPageFragment and reopening a type reuses it. These tags match no branch in
     * onBackStackChanged, so the header shows its defaults.
     */
    public void startCommonDescriptionFragment(String commonDetailType,
            boolean checkEnd) {
        Fragment fragment = getFragmentManager().findFragmentByTag(commonDetailType);
        if (fragment == null) {
            fragment = new WebPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("FAQ_MONEY_TRANSFER", commonDetailType);
            fragment.setArguments(bundle);
        }
        startFragment(fragment, commonDetailType, true, checkEnd);
    }

    /**
     * Shared pattern of the start methods below. Find the screen by its class-name tag. If absent,
     * create it by name with the bundle. If present, call goToFragment and updateFragment. The
     * bundle reaches a reused screen only where a method passes it on explicitly, through
     * readArguments, parseArguments, loadDetailFromBundle, setPendingArguments or restoreState.
     */
    public void startMoneyMyProfileFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(MoneyTransferMyProfileFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(MoneyTransferMyProfileFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferMyProfileFragment.class.getName());
            updateFragment(fragment, MoneyTransferMyProfileFragment.class.getName());
        }
    }

    public void startMoneyTransferAccHistoryFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(TransactionHistoryFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(TransactionHistoryFragment.class.getName(), bundle, true);
        } else {
            goToFragment(TransactionHistoryFragment.class.getName());
            updateFragment(fragment, TransactionHistoryFragment.class.getName());
        }
    }

    public void startMoneyTransferAccManagement(MoneyTransferUserProfileInfoResponse profileInfoResponse) {
        Fragment fragment = getFragmentManager().findFragmentByTag(MoneyTransferMenuFragment.class.getName());
        // The reply is stored before the menu opens, so the menu can read it through
        // getMoneyTransferUserProfileInfoResponse.
        setMoneyTransferUserProfileInfoResponse(profileInfoResponse);
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(MoneyTransferMenuFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferMenuFragment.class.getName());
            updateFragment(fragment, MoneyTransferMenuFragment.class.getName());
        }
    }

    public void startMoneyTransferAccountReviewFragment() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag(MoneyTransferReviewFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(MoneyTransferReviewFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferReviewFragment.class.getName());
            updateFragment(fragment, MoneyTransferReviewFragment.class.getName());
        }
    }

    public void startMoneyTransferAddBankAccountFragment(MoneyTransferPayerWithReceptionMethodObject country) {
        Fragment fragment = getFragmentManager().findFragmentByTag(AddBankAccountFragment.class.getName());
        Bundle bundle = new Bundle();
        // The payer and reception method object travels under country_object and is passed again
        // through readArguments when the screen is reused.
        bundle.putParcelable("country_object", country);
        if (fragment == null) {
            startFragment(AddBankAccountFragment.class.getName(), bundle, true);
        } else {
            goToFragment(AddBankAccountFragment.class.getName());
            updateFragment(fragment, AddBankAccountFragment.class.getName());
            ((AddBankAccountFragment) fragment).readArguments(bundle);
        }
    }

    public void startMoneyTransferAddBankAccountSelectBankFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(SelectBankFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(SelectBankFragment.class.getName(), bundle, true);
        } else {
            goToFragment(SelectBankFragment.class.getName());
            updateFragment(fragment, SelectBankFragment.class.getName());
            ((SelectBankFragment) fragment).readArguments(bundle);
        }
    }

    public void startMoneyTransferAddCreditCardFragment(PaymentTypeObject paymentTypeObject) {
        startMoneyTransferAddCreditCardFragment(paymentTypeObject, null);
    }

    /**
     * The sending method is added only when given, so a plain add-card call carries just the
     * payment type. The title comes from the flags set by setTitleDebitCard.
     */
    public void startMoneyTransferAddCreditCardFragment(PaymentTypeObject paymentTypeObject,
            MoneyTransferSendingMethodDetailsObject sendingMethodDetailsObject) {
        Fragment fragment = getFragmentManager().findFragmentByTag(MoneyTransferAddCardFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAYMENT_FIELD_OBJECT", paymentTypeObject);
        if (sendingMethodDetailsObject != null) {
            bundle.putParcelable("KEY_MONEY_TRANSFER_SENDING_METHOD",
                    sendingMethodDetailsObject);
        }
        if (fragment == null) {
            startFragment(MoneyTransferAddCardFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferAddCardFragment.class.getName());
            updateFragment(fragment, MoneyTransferAddCardFragment.class.getName());
            ((MoneyTransferAddCardFragment) fragment).parseArguments(bundle);
        }
    }

    /**
     * An empty token or method id is left out of the arguments, while is_purchase is always set.
     * On reuse, setReloadUI(true) also asks the screen to refresh.
     */
    public void startMoneyTransferBankAccountFragment(String publicToken,
            String sendingMethodId, boolean isPurchase) {
        Fragment fragment = getFragmentManager().findFragmentByTag(MoneyTransferAchFragment.class.getName());
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(publicToken)) {
            bundle.putString("public_token", publicToken);
        }
        if (!TextUtils.isEmpty(sendingMethodId)) {
            bundle.putString("sending_method_id", sendingMethodId);
        }
        bundle.putBoolean("is_purchase", isPurchase);
        if (fragment == null) {
            startFragment(MoneyTransferAchFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferAchFragment.class.getName());
            updateFragment(fragment, MoneyTransferAchFragment.class.getName());
            ((MoneyTransferAchFragment) fragment).readArguments(bundle);
            ((MoneyTransferAchFragment) fragment).setReloadUI(true);
        }
    }

    /**
     * Opening the dashboard discards the current transfer and resets both the outside type and the
     * start type to NONE, so request and message modes end here. Read any needed transfer data
     * before calling.
     */
    public void startMoneyTransferDashBoardFragment() {
        mMoneyTransferObject = new MoneyTransferObject();
        mProductOutSideType = ProductOutSideType.NONE;
        mMoneyTransferStartType = MoneyTransferStartType.NONE;
        Fragment fragment =
                getFragmentManager().findFragmentByTag(MoneyTransferDashboardFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(MoneyTransferDashboardFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferDashboardFragment.class.getName());
            updateFragment(fragment, MoneyTransferDashboardFragment.class.getName());
            ((MoneyTransferDashboardFragment) fragment).setReloadUI(true);
        }
    }

    public void startMoneyTransferDetailBankAccountFragment(
            MoneyTransferUniTellerAddSendingMethodRespone sendingMethodRespone) {
        Fragment fragment =
                getFragmentManager().findFragmentByTag(SendingMethodDetailFragment.class.getName());
        Bundle bundle = new Bundle();
        if (sendingMethodRespone != null) {
            bundle.putParcelable("KEY_MONEY_TRANSFER_SENDING_METHOD", sendingMethodRespone);
        }
        if (fragment == null) {
            startFragment(SendingMethodDetailFragment.class.getName(), bundle, true);
        } else {
            goToFragment(SendingMethodDetailFragment.class.getName());
            updateFragment(fragment, SendingMethodDetailFragment.class.getName());
            ((SendingMethodDetailFragment) fragment).readArguments(bundle);
        }
    }

    public void startMoneyTransferEditBankAccountManualFragment(
            MoneyTransferSendingMethodDetailsObject sendingMethodDetailsObject) {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(MoneyTransferEditBankAccountFragment.class.getName());
        Bundle bundle = new Bundle();
        if (sendingMethodDetailsObject != null) {
            bundle.putParcelable("KEY_MONEY_TRANSFER_SENDING_METHOD",
                    sendingMethodDetailsObject);
        }
        if (fragment == null) {
            startFragment(MoneyTransferEditBankAccountFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferEditBankAccountFragment.class.getName());
            updateFragment(fragment, MoneyTransferEditBankAccountFragment.class.getName());
            ((MoneyTransferEditBankAccountFragment) fragment).readArguments(bundle);
        }
    }

    public void startMoneyTransferEnterYourProfileFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(MoneyTransferProfileFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(MoneyTransferProfileFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferProfileFragment.class.getName());
            updateFragment(fragment, MoneyTransferProfileFragment.class.getName());
        }
    }

    public void startMoneyTransferPaymentMethodsFragment() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag(MoneyTransferPaymentMethodsFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(MoneyTransferPaymentMethodsFragment.class.getName(), bundle,
                    true);
        } else {
            goToFragment(MoneyTransferPaymentMethodsFragment.class.getName());
            updateFragment(fragment, MoneyTransferPaymentMethodsFragment.class.getName());
        }
    }

    public void startMoneyTransferRecentRemittentsFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(
                RecentBeneficiariesFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(RecentBeneficiariesFragment.class.getName(), bundle,
                    true);
        } else {
            goToFragment(RecentBeneficiariesFragment.class.getName());
            updateFragment(fragment, RecentBeneficiariesFragment.class.getName());
        }
    }

    public void startMoneyTransferRecipientDeliveryFragment() {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(DeliveryMethodFragment.class.getName());
        if (fragment == null) {
            // Created with a null bundle. On reuse, setReloadUI(true) asks the screen to refresh
            // from the shared transfer object.
            startFragment(DeliveryMethodFragment.class.getName(), null, true);
        } else {
            goToFragment(DeliveryMethodFragment.class.getName());
            updateFragment(fragment, DeliveryMethodFragment.class.getName());
            ((DeliveryMethodFragment) fragment).setReloadUI(true);
        }
    }

    public void startMoneyTransferResultFragment(MoneyTransferTransactionDetailResponse detailResponse) {
        Fragment fragment = getFragmentManager().findFragmentByTag(MoneyTransferResultFragment.class.getName());
        Bundle bundle = new Bundle();
        if (detailResponse != null) {
            bundle.putParcelable("detail_response", detailResponse);
        }
        if (fragment == null) {
            startFragment(MoneyTransferResultFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferResultFragment.class.getName());
            updateFragment(fragment, MoneyTransferResultFragment.class.getName());
            ((MoneyTransferResultFragment) fragment).loadDetailFromBundle(bundle);
        }
    }

    public void startMoneyTransferReviewBeforeSubmitFragment() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag(MoneyTransferReviewBeforeSubmitFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(MoneyTransferReviewBeforeSubmitFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferReviewBeforeSubmitFragment.class.getName());
            updateFragment(fragment, MoneyTransferReviewBeforeSubmitFragment.class.getName());
        }
    }

    public void startMoneyTransferSelectContactFragment() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag(ContactSelectFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(ContactSelectFragment.class.getName(), bundle, true);
        } else {
            goToFragment(ContactSelectFragment.class.getName());
            updateFragment(fragment, ContactSelectFragment.class.getName());
            ((ContactSelectFragment) fragment).setInitialLoad(true);
        }
    }

    public void startMoneyTransferSelectPaymentMethodFragment() {
        startMoneyTransferSelectPaymentMethodFragment(false);
    }

    /**
     * The stored sending method is handed over once. Its name and id go into the arguments, and
     * then the summary is cleared. A second call without a new summary carries only
     * reset_checkbox.
     */
    public void startMoneyTransferSelectPaymentMethodFragment(boolean isResetCheckBox) {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(MoneyTransferSelectPaymentFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putBoolean("reset_checkbox", isResetCheckBox);
        if (mMoneyTransferObject != null && mMoneyTransferObject
                .getMoneyTransferUniTellerSendingMethodSummary() != null) {
            bundle.putString("sending_method_name",
                    mMoneyTransferObject.getMoneyTransferUniTellerSendingMethodSummary()
                            .getSendingMethodName());
            bundle.putInt("sending_method_id",
                    mMoneyTransferObject.getMoneyTransferUniTellerSendingMethodSummary().getId());
            mMoneyTransferObject.setMoneyTransferUniTellerSendingMethodSummary(null);
        }
        if (fragment == null) {
            startFragment(MoneyTransferSelectPaymentFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferSelectPaymentFragment.class.getName());
            updateFragment(fragment, MoneyTransferSelectPaymentFragment.class.getName());
            ((MoneyTransferSelectPaymentFragment) fragment).readArguments(bundle);
            ((MoneyTransferSelectPaymentFragment) fragment).setReloadUI(true);
        }
    }

    public void startMoneyTransferSendAmountFragment() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag(SendAmountFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(SendAmountFragment.class.getName(), bundle, true);
        } else {
            goToFragment(SendAmountFragment.class.getName());
            updateFragment(fragment, SendAmountFragment.class.getName());
            ((SendAmountFragment) fragment).setReloadUI(true);
        }
    }

    /**
     * isReviewStatus reaches only a newly created status screen; on reuse the bundle is not passed
     * on.
     */
    public void startMoneyTransferStatusInfomationFragment(boolean isReviewStatus) {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(MoneyTransferStatusFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putBoolean("MONEY_TRANSFER_IS_REVIEW_STATUS", isReviewStatus);
        if (fragment == null) {
            startFragment(MoneyTransferStatusFragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferStatusFragment.class.getName());
            updateFragment(fragment, MoneyTransferStatusFragment.class.getName());
        }
    }

    /**
     * Takes the caller's bundle as is; it is null when called from the profile routing.
     */
    public void startMoneyTransferTakeDocumentPhotoFragment(Bundle bundle) {
        Fragment fragment = getFragmentManager().findFragmentByTag(TakeDocumentPhotoFragment.class.getName());
        if (fragment == null) {
            startFragment(TakeDocumentPhotoFragment.class.getName(), bundle, true);
        } else {
            goToFragment(TakeDocumentPhotoFragment.class.getName());
            updateFragment(fragment, TakeDocumentPhotoFragment.class.getName());
            ((TakeDocumentPhotoFragment) fragment).setPendingArguments(bundle);
        }
    }

    public void startMoneyTransferValidateBankAccountFragment() {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(ValidateBankAccountFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(ValidateBankAccountFragment.class.getName(), bundle, true);
        } else {
            goToFragment(ValidateBankAccountFragment.class.getName());
            updateFragment(fragment, ValidateBankAccountFragment.class.getName());
        }
    }

    public void startMoneyTransferValidateBankAccountStep2Fragment() {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(BankAccountValidateFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(BankAccountValidateFragment.class.getName(), bundle, true);
        } else {
            goToFragment(BankAccountValidateFragment.class.getName());
            updateFragment(fragment, BankAccountValidateFragment.class.getName());
        }
    }

    public void startMoneyTransferValidateBankAccountStep3Fragment() {
        Fragment fragment = getFragmentManager()
                .findFragmentByTag(MoneyTransferValidateBankAccountStep3Fragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(MoneyTransferValidateBankAccountStep3Fragment.class.getName(), bundle, true);
        } else {
            goToFragment(MoneyTransferValidateBankAccountStep3Fragment.class.getName());
            updateFragment(fragment, MoneyTransferValidateBankAccountStep3Fragment.class.getName());
        }
    }

    /**
     * A null mode leaves VERIFICATION_MODE out; otherwise the mode's string form is stored and
     * re-read by a reused screen.
     */
    public void startMoneyTransferVerificationFragment(MoneyTransferVerificationMode verificationMode) {
        Fragment fragment = getFragmentManager().findFragmentByTag(VerificationFragment.class.getName());
        Bundle bundle = new Bundle();
        if (verificationMode != null) {
            bundle.putString("VERIFICATION_MODE", verificationMode.getVerificationMode());
        }
        if (fragment == null) {
            startFragment(VerificationFragment.class.getName(), bundle, true);
        } else {
            goToFragment(VerificationFragment.class.getName());
            updateFragment(fragment, VerificationFragment.class.getName());
            ((VerificationFragment) fragment).readArguments(bundle);
        }
    }

    public void startTakeCardPhotoFragment(Bundle bundle) {
        Fragment fragment = getFragmentManager().findFragmentByTag(CardCameraFragment.class.getName());
        if (fragment == null) {
            startFragment(CardCameraFragment.class.getName(), bundle, true);
        } else {
            goToFragment(CardCameraFragment.class.getName());
            updateFragment(fragment, CardCameraFragment.class.getName());
            ((CardCameraFragment) fragment).restoreState(bundle);
        }
    }

    public void startTransferSelectCountryFragment() {
        Fragment fragment =
                getFragmentManager().findFragmentByTag(TransferCountryFragment.class.getName());
        Bundle bundle = new Bundle();
        if (fragment == null) {
            startFragment(TransferCountryFragment.class.getName(), bundle, true);
        } else {
            goToFragment(TransferCountryFragment.class.getName());
            updateFragment(fragment, TransferCountryFragment.class.getName());
        }
    }

    /**
     * Stores a profile reply and picks the next screen from its error code. isFromProfileClick is
     * kept in isClickProfile. A null reply, or one without an error code, changes nothing and
     * opens no screen.
     */
    public void handleUserProfileResponse(
            MoneyTransferUserProfileInfoResponse userProfileResponse,
            boolean isFromProfileClick) {
        if (isFromProfileClick) {
            setClickProfile(true);
        } else {
            setClickProfile(false);
        }
        if (userProfileResponse != null && userProfileResponse.getErrorCode() != null) {
            setMoneyTransferUserProfileInfoResponse(userProfileResponse);
            getMoneyTransferObject().setMoneyTransferSenderPersonalInfoObject(
                    userProfileResponse.getRemitterPersonalInfo());
            // In a plain send flow, the first missing piece decides the screen. No country opens
            // the country list, and no receiver opens contacts. No beneficiary summary with an id
            // above 0 opens delivery method; otherwise the amount screen opens. For example, with
            // country and receiver set but beneficiary id 0, delivery method opens.
            if (MoneyTransferErrorCodeType.SUCCESS.getTypeCode()
                    .equals(userProfileResponse.getErrorCode().getErrorCode())) {
                if (!isFromAccountManagement() && !isFromProfileClick) {
                    if (getProductOutSideType() != null && getProductOutSideType()
                            == ProductOutSideType.PURCHASE_REQUEST) {
                        if (getMoneyTransferObject()
                                .getMoneyTransferBeneficiarySummaryObject() != null
                                && getMoneyTransferObject()
                                .getMoneyTransferBeneficiarySummaryObject().getId() > 0) {
                            startMoneyTransferSendAmountFragment();
                        } else {
                            startMoneyTransferRecipientDeliveryFragment();
                        }
                    } else {
                        if (getMoneyTransferObject().getMoneyTransferCountryObject() != null) {
                            if (getMoneyTransferObject().getMoneyTransferReceiverObject() != null) {
                                if (getMoneyTransferObject()
                                        .getMoneyTransferBeneficiarySummaryObject() != null
                                        && getMoneyTransferObject()
                                        .getMoneyTransferBeneficiarySummaryObject().getId()
                                        > 0) {
                                    startMoneyTransferSendAmountFragment();
                                } else {
                                    startMoneyTransferRecipientDeliveryFragment();
                                }
                            } else {
                                startMoneyTransferSelectContactFragment();
                            }
                        } else {
                            startTransferSelectCountryFragment();
                        }
                    }
                } else {
                    // A successful reply to the header click opens the account management menu.
                    // Under account management, any other successful reply returns to my profile.
                    if (isFromProfileClick) {
                        startMoneyTransferAccManagement(userProfileResponse);
                    } else {
                        startMoneyMyProfileFragment();
                    }
                }
            } else {
                // After a header click, ERR_50105002 still opens the menu. Outside a click that
                // code matches none of the branches below and ends in the alert.
                if (isFromProfileClick
                        && MoneyTransferErrorCodeType.ERR_50105002.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())) {
                    startMoneyTransferAccManagement(userProfileResponse);
                } else if (MoneyTransferErrorCodeType.ERR_50105003.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())
                        || MoneyTransferErrorCodeType.ERR_50105007.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())
                        || MoneyTransferErrorCodeType.ERR_50202001.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())
                        || MoneyTransferErrorCodeType.ERR_50205002.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())) {
                    // These four codes open the document photo screen, after keeping any
                    // verification info from the reply.
                    if (userProfileResponse.getInformationVerification() != null) {
                        getMoneyTransferObject().setMoneyTransferInformationVerificationResponse(
                                userProfileResponse.getInformationVerification());
                    }
                    startMoneyTransferTakeDocumentPhotoFragment(null);
                } else if (MoneyTransferErrorCodeType.ERR_50102005.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())) {
                    if (userProfileResponse.getInformationVerification() != null) {
                        getMoneyTransferObject().setMoneyTransferInformationVerificationResponse(
                                userProfileResponse.getInformationVerification());
                    }
                    startMoneyTransferAccountReviewFragment();
                } else if (MoneyTransferErrorCodeType.ERR_50102004.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())) {
                    startMoneyTransferStatusInfomationFragment(true);
                } else if (MoneyTransferErrorCodeType.ERR_50105004.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())) {
                    startMoneyTransferStatusInfomationFragment(false);
                } else if (MoneyTransferErrorCodeType.ERR_50102010.getTypeCode()
                        .equals(userProfileResponse.getErrorCode().getErrorCode())) {
                    // This code opens verification in LOGIN mode and shows the reply's message as
                    // a toast when it is non-empty.
                    startMoneyTransferVerificationFragment(MoneyTransferVerificationMode.LOGIN);
                    String errorMessage =
                            userProfileResponse.getErrorCode().getErrorMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(MoneyTransferActivity.this, errorMessage, Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    // Any other code shows its message in an alert, when there is one, and leaves
                    // the current screen in place.
                    String errorMessage =
                            userProfileResponse.getErrorCode().getErrorMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title),
                                errorMessage).showFromActivity(MoneyTransferActivity.this);
                    }
                }
            }
        }
    }

}
