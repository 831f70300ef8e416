package com.valretia.zippie.activities;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.CardBeanObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.DeliverMessageObject;
import com.valretia.zippie.entities.MoneyTransferAccountRestrictionResponse;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.enums.CardDetailType;
import com.valretia.zippie.enums.EGiftSetPassCode;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.sdk.FingerprintHelper;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiTextView;

import app.ui.adapter.ContactSenderAdapter;
import app.api.SdkRegistry;
import app.notify.EventBus;
import app.core.main.dialog.ConfirmDialog;
import app.ui.dialog.FingerprintDialog;
import app.ui.dialog.NewRecipientDialog;
import app.ui.callback.EgiftListener;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.ui.CardCameraFragment;
import app.ui.EGiftAmountFragment;
import app.ui.EGiftBrandFragment;
import app.ui.EGiftContactListFragment;
import app.ui.EGiftCountryFragment;
import app.ui.EGiftPurchaseHistoryFragment;
import app.ui.EgiftCardDetailFragment;
import app.ui.EgiftCardFragment;
import app.ui.EgiftMessageFragment;
import app.ui.MyEgiftCardFragment;
import app.ui.MyEgiftCardFragment2;
import app.util.NotificationQueue;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import io.miltec.vodi.R;
import java.util.ArrayList;
import java.util.List;

public class EGiftActivity extends BaseActivityWithApplication
        implements View.OnClickListener, FragmentManager.OnBackStackChangedListener, EgiftListener,
        PaymentListener, PassCodeListener, EventBus.EventListener {

    public FingerprintHelper mFingerprintHelper;
    /**
     * Decides which restriction actionVerifySecurity checks (EGIFT_ORDER means MAKE_PAYMENT,
     * anything else means MY_EGIFT) and whether cancelling the fingerprint dialog closes the
     * activity (EGIFT_CARD_DETAIL_BY_MESSAGE).
     */
    public EGiftSetPassCode mSetPassCode = EGiftSetPassCode.NONE;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.id.fragment_container;
    }

    @Override
    public void onGoHomeInPayment() {

    }

    @Override
    public void onLeftButtonInPayment() {

    }

    @Override
    public void onChangePaymentMethodSchedule(OrderInputPayment orderInputObject, NumberPaymentMethod numberPaymentMethod, PaymentGroupType paymentGroupType) {

    }

    @Override
    public void onConfirmPaymentSetUpAutoRecharge(OrderInputPayment input) {
    }

    @Override
    public void onOpenPaymentSticker(boolean updatePaymentSticker) {
    }

    @Override
    public void onVodiOutUnLimitAccountInfomation() {

    }

    @Override
    public void onScheduleNow(OrderInputPayment orderInputObject) {

    }

    public String mSearchContactCurrent;
    public boolean isSortBY;
    public boolean isSortBySenderId;
    public ArrayList<DeliverMessageObject> mDeliverMessageObjects;
    public String mSearchBrandCurrent;
    public OrderInfoObject mEgiftObject;

    /**
     * Text comes from mMessageRequest, not from the parameter. CONTENT is only added when
     * non-empty, so the fragment sees no key rather than an empty string. mEgiftObject must be
     * non-null here.
     */
    public void startMessageFragment(String content) {
        String content2 = mMessageRequest;
        // message fragment
        Fragment messageFragment = getFragmentManager().findFragmentByTag(EgiftMessageFragment.class.getName());
        if (messageFragment == null) {
            messageFragment = new EgiftMessageFragment();
            Bundle bundle = new Bundle();
            if(!TextUtils.isEmpty(content2))
                bundle.putString("CONTENT", content2);

            bundle.putParcelable("EGIFT_OBJECT", mEgiftObject.getDeliveryObject());
            bundle.putParcelableArrayList("EGIFT_DELIVERY_OBJECTS", mDeliverMessageObjects);
            messageFragment.setArguments(bundle);
            startFragment(messageFragment, EgiftMessageFragment.class.getName(), true, true);

        } else {
            // An existing fragment is brought forward first and then refreshed with the current
            // delivery object and any pending text.
            goToFragment(EgiftMessageFragment.class.getName());
            updateFragment(messageFragment, EgiftMessageFragment.class.getName());
            if (!TextUtils.isEmpty(content2))
                ((EgiftMessageFragment) messageFragment).setMessageText(content2);
            ((EgiftMessageFragment) messageFragment).setDeliveryObject(mEgiftObject.getDeliveryObject());
        }
        //reset
        mMessageRequest = null;
    }

    public String mTitleForEgiftArchived = "";

    /**
     * The title defaults to the archived cards string. It only changes for CardNumList with at
     * least one card, and only if the first card has a name. Example: 3 cards, first named "A",
     * gives "A - " followed by the count string formatted with "3".
     */
    public void startMyCardArchiveFragment(ArrayList<CardBeanObject> cardList, CardDetailType cardDetailType) {
        Fragment myEgiftCard = getFragmentManager().findFragmentByTag(MyEgiftCardFragment.class.getName());
        if (myEgiftCard == null) {
            myEgiftCard = new MyEgiftCardFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("KEY_CARD_DETAIL_TYPE", cardDetailType);

            mTitleForEgiftArchived = getResources().getString(R.string.archived_cards_title_str);
            if (cardDetailType == CardDetailType.CardNumList && cardList != null) {
                if (cardList.size() > 0) {
                    // Cards are passed only for a non-empty list. An empty or null list opens the
                    // fragment with the detail type alone.
                    bundle.putParcelableArrayList("CARD_BEAN_OBJECT", cardList);
                    if (!TextUtils.isEmpty(cardList.get(0).getName())) {
                        mTitleForEgiftArchived = cardList.get(0).getName() + " - " + String.format(getResources().getString(R.string.egift_total_cards_str), cardList.size() + "");
                    }
                }
            }

            myEgiftCard.setArguments(bundle);
            startFragment(myEgiftCard, MyEgiftCardFragment.class.getName(), true, false);
        } else {
            mTitleForEgiftArchived = getResources().getString(R.string.archived_cards_title_str);
            if (cardDetailType == CardDetailType.CardNumList && cardList != null) {
                if (cardList.size() > 0) {
                    ((MyEgiftCardFragment)myEgiftCard).setCards(cardList);
                    if (!TextUtils.isEmpty(cardList.get(0).getName())) {
                        mTitleForEgiftArchived = cardList.get(0).getName() + " - " + String.format(getResources().getString(R.string.egift_total_cards_str),  + cardList.size() + "");
                    }
                }
            }

            ((MyEgiftCardFragment)myEgiftCard).setDetailType(cardDetailType);
            updateFragment(myEgiftCard, MyEgiftCardFragment.class.getName());
        }
    }

    public void startMyEgiftCard() {
        // main products fragment
        Fragment myEgiftCard = getFragmentManager().findFragmentByTag(MyEgiftCardFragment2.class.getName());
        if (myEgiftCard == null) {
            myEgiftCard = new MyEgiftCardFragment2();
            startFragment(myEgiftCard, MyEgiftCardFragment2.class.getName(), true, false);
        } else {
            updateFragment(myEgiftCard, MyEgiftCardFragment2.class.getName());
        }

    }

    public boolean isShowButtonMoreCardDetail;

    /**
     * The tag comes from the caller, so detail fragments under different tags are separate
     * instances. The more button shows only when opened from one of the three card list fragments.
     */
    public void startMyEgiftCardDetail(CardBeanObject cardBean, String tagStr, boolean goToFragment, String currentFragment) {

        if(!TextUtils.isEmpty(currentFragment) && (currentFragment.equals(MyEgiftCardFragment2.class.getName())
                || currentFragment.equals(MyEgiftCardFragment.class.getName())
                || currentFragment.equals(EgiftCardFragment.class.getName()))) {
            isShowButtonMoreCardDetail = true;
        } else {
            isShowButtonMoreCardDetail = false;
        }

        Fragment mainEgift = getFragmentManager().findFragmentByTag(tagStr);
        // main
        if (mainEgift == null) {
            // main fragment
            mainEgift = new EgiftCardDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("CARD_BEAN_OBJECT", cardBean);

            mainEgift.setArguments(bundle);

            startFragment(mainEgift, tagStr, true, goToFragment);
        } else {
            updateFragment(mainEgift, tagStr);
            ((EgiftCardDetailFragment)mainEgift).setCardBean(cardBean);
        }
    }

    public void startNewRecipientFragment() {
        final NewRecipientDialog newRecipientDialog = NewRecipientDialog.newInstance(this);
        newRecipientDialog.setListener(new NewRecipientDialog.ContinueListener() {
            @Override
            public void onClickButtonContinue(String senderName, final ContactObject newContact) {
                // Stored before the network check, so the chosen contact is kept even when the
                // request is not sent.
                mContactObject = newContact;
                if (!Utils.isNetworkAvailable(ZippieApplication.sInstance)) {
                    showAlertNoInternetDialog();
                    return;
                }

                showLoadingDialog();
                AppRequest appRequest = SdkRegistry.getInstance().getChat().requestChat(senderName, SaveData.getInstance().getAccountId());

                if (appRequest != null) {
                    // Kept by id so the response can be matched to this request. A null request
                    // leaves the loading dialog to be dismissed elsewhere.
                    mRequestHashMap.put(appRequest.id, appRequest);
                }

            }
        });
        newRecipientDialog.showFromActivity(this);
    }

    @Override
    public void startPointAnimation(int points) {
        // Queued through NotificationQueue under code 113 instead of started directly. NEW_TASK is
        // added on the intent. The points travel as a decimal string under "message".
        Intent intent = new Intent(this, ZippieIANDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("IAN_NOTIFICATION_CODE", NotificationType.IAN_NOTIFICATION_CODE_113.getTypeCode());
        intent.putExtra("IAN_ANIMATION_PAYMENT_SUCCESS", "IAN_ANIMATION_PAYMENT_SUCCESS");
        intent.putExtra("message", String.valueOf(points));
        NotificationQueue.getInstance().push(null, NotificationType.IAN_NOTIFICATION_CODE_113, intent);
    }

    public void startPurchaseHistory() {
        Fragment egiftPurchaseHistoryFragment = getFragmentManager().findFragmentByTag(EGiftPurchaseHistoryFragment.class.getName());
        if (egiftPurchaseHistoryFragment == null) {
            startFragment(new EGiftPurchaseHistoryFragment(), EGiftPurchaseHistoryFragment.class.getName(), true, false);
        } else {
            updateFragment(egiftPurchaseHistoryFragment, EGiftPurchaseHistoryFragment.class.getName());
        }
    }

    public void startSelectAmountFragment(ProductGroupObject product) {
        // main products fragment
        Fragment selectAmountFragment = getFragmentManager().findFragmentByTag(EGiftAmountFragment.class.getName());
        if (selectAmountFragment == null) {
            selectAmountFragment = new EGiftAmountFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("ORDER_INFO_OBJECT", product);
            selectAmountFragment.setArguments(bundle);
            startFragment(selectAmountFragment, EGiftAmountFragment.class.getName(), true, false);
        } else {
            updateFragment(selectAmountFragment, EGiftAmountFragment.class.getName());
            ((EGiftAmountFragment) selectAmountFragment).setProductGroup(product);

        }
    }

    public void startSelectContactFragment() {
        // Clears the stored contact search so the list opens unfiltered.
        mSearchContactCurrent = "";
        // main products fragment
        Fragment selectContact = getFragmentManager().findFragmentByTag(EGiftContactListFragment.class.getName());
        if (selectContact == null) {
            selectContact = new EGiftContactListFragment();
            startFragment(selectContact, EGiftContactListFragment.class.getName(), true, false);
        } else {
            goToFragment(EGiftContactListFragment.class.getName());
            updateFragment(selectContact, EGiftContactListFragment.class.getName());
        }
    }

    public void startSelectCountryFragment(boolean addStack) {
        // main products fragment
        mSearch.setVisibility(View.GONE);
        mLaySearchView.setVisibility(View.GONE);
        mSearchText.setText("");
        Fragment selectCountryFragment = getFragmentManager().findFragmentByTag(EGiftCountryFragment.class.getName());
        if (selectCountryFragment == null) {
            selectCountryFragment = new EGiftCountryFragment();
            startFragment(selectCountryFragment, EGiftCountryFragment.class.getName(), true, addStack);
        } else {
            goToFragment(EGiftCountryFragment.class.getName());
            updateFragment(selectCountryFragment, EGiftCountryFragment.class.getName());
        }
    }

    public void startTakeCardPhotoFragment(Bundle bundle) {
        Fragment takeCardPhotoFragment = getFragmentManager().findFragmentByTag(CardCameraFragment.class.getName());
        if (takeCardPhotoFragment == null) {

            // A new fragment receives the bundle as its arguments. An existing one restores state
            // from the same bundle instead.
            startFragment(CardCameraFragment.class.getName(), bundle, true);
        } else {
            goToFragment(CardCameraFragment.class.getName());
            updateFragment(takeCardPhotoFragment, CardCameraFragment.class.getName());
            ((CardCameraFragment) takeCardPhotoFragment).restoreState(bundle);
        }
    }

    public void startUploadPhysicalCardImageFragment(Bundle bundle) {
        // main products fragment
        Fragment egiftCardFragment = getFragmentManager().findFragmentByTag(EgiftCardFragment.class.getName());
        if (egiftCardFragment == null) {
            startFragment(EgiftCardFragment.class.getName(), bundle, true);
        } else {
            goToFragment(EgiftCardFragment.class.getName());
            updateFragment(egiftCardFragment, EgiftCardFragment.class.getName());
            ((EgiftCardFragment) egiftCardFragment).setCardArguments(bundle);
        }
    }

    public EditText mSearchText;
    public RelativeLayout mSearch;

    public void updateContactForEgiftCard(List<CardBeanObject> cardList) {
        // No cards: the right drawer is locked closed and the info icon hidden, since there are no
        // senders to list.
        if(cardList != null && cardList.size() != 0) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.VISIBLE);
            ArrayList<ContactObject> contactObjects = filterContactFromCard(cardList);
            // The adapter keeps its previous senders when filtering yields none.
            if(contactObjects != null && contactObjects.size() > 0) {
                mRightMenuAdapter.setSenders(contactObjects);
                mRightMenuAdapter.notifyDataSetChanged();
            }

            // Posted so focus is requested after the current layout pass. Requesting it
            // immediately could act on views not yet laid out.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.upload_your_physical_card_top_line_id).setFocusable(true);
                    findViewById(R.id.upload_your_physical_card_top_line_id).setFocusableInTouchMode(true);
                    findViewById(R.id.upload_your_physical_card_top_line_id).requestFocus();
                }
            });

        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.common_header_information_iv_lay_id).setVisibility(View.GONE);
        }
    }

    public VodiTextView mGroupBrandOffTv;
    public VodiTextView mGroupBrandOnTv;

    /**
     * Only switching on reapplies sort and filter to the card list. Switching off restyles the two
     * toggle labels and leaves the list as it is.
     */
    public void updateLayoutGroupByBrand(boolean isOn) {
        if (isOn) {
            mGroupBrandOnTv.setTextColor(ContextCompat.getColor(EGiftActivity.this, R.color.common_text_white_col));
            mGroupBrandOnTv.setBackgroundResource(R.drawable.common_border_on_right_button_dra);
            mGroupBrandOnTv.setText(getResources().getString(R.string.common_menu_on_str));

            mGroupBrandOffTv.setTextColor(ContextCompat.getColor(EGiftActivity.this, R.color.message_gray_col));
            mGroupBrandOffTv.setBackgroundColor(Color.TRANSPARENT);
            mGroupBrandOffTv.setText("");

            MyEgiftCardFragment2 myEgiftCardFragment = (MyEgiftCardFragment2) getFragmentManager().findFragmentByTag(MyEgiftCardFragment2.class.getName());
            if (myEgiftCardFragment != null) {
                //update group
                myEgiftCardFragment.applySortAndFilter(myEgiftCardFragment.getCardList(), isOn, isSortBY, isSortBySenderId, getSenderIdStr(), getMyEGiftSortType());
            }
        } else {
            mGroupBrandOffTv.setTextColor(ContextCompat.getColor(EGiftActivity.this, R.color.common_text_white_col));
            mGroupBrandOffTv.setBackgroundResource(R.drawable.common_border_off_left_button_dra);
            mGroupBrandOffTv.setText(getResources().getString(R.string.common_menu_off_str));

            mGroupBrandOnTv.setTextColor(ContextCompat.getColor(EGiftActivity.this, R.color.message_gray_col));
            mGroupBrandOnTv.setBackgroundColor(Color.TRANSPARENT);
            mGroupBrandOnTv.setText("");
        }
    }

    public View mHeaderView;
    public VodiTextView mTileTv;
    public boolean updateSearchText;

    @Override
    public void updateTitleSearch(String contact) {
        // An empty query resets the header to the default title and closes the inline search view.
        if (TextUtils.isEmpty(contact)) {
            mHeaderView.setVisibility(View.VISIBLE);
            mTileTv.setText(R.string.common_egift_card_str);
            mSearch.setVisibility(View.VISIBLE);
            mLaySearchView.setVisibility(View.GONE);
            mTileTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // When updateSearchText is false, this call skips copying the text into the search field
        // and re-arms the flag for the next call. mCurrentTag must be non-null.
        if (updateSearchText) {
            if (mCurrentTag.equals(EGiftBrandFragment.class.getName())) {
                mSearchBrandCurrent = contact;
                mSearchText.setText(mSearchBrandCurrent);
            } else if (mCurrentTag.equals(EGiftContactListFragment.class.getName())) {
                mSearchContactCurrent = contact;
                mSearchText.setText(mSearchContactCurrent);
            }
        } else
            updateSearchText = true;
    }

    public ContactSenderAdapter mRightMenuAdapter;
    public ContactObject mContactObject;
    public String mMessageRequest;
    public String mCurrentTag;
    public View mLaySearchView;

    public DrawerLayout mDrawerLayout;

    public boolean mIsShowDialogTurnOnSecurity = false;

    /**
     * Gates access behind fingerprint or device lock. The fingerprint path runs only when
     * mFingerprintHelper is set and getFingerprintStatus() returns -1. If the restriction is off
     * and isTurnOn is false, the user is offered to turn it on instead. Below API 21 access is
     * granted without any check. On API 21 and up with no lock screen, nothing happens at all.
     */
    public void actionVerifySecurity(final boolean isTurnOn) {
        // Cleared on every call so the turn-on prompt below only appears when this call itself
        // decided to show it.
        mIsShowDialogTurnOnSecurity = false;
        RestrictionType restrictionType = RestrictionType.MY_EGIFT;
        if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_ORDER) {
            restrictionType = RestrictionType.MAKE_PAYMENT;
        }

        if (mFingerprintHelper != null && FingerprintHelper.getFingerprintStatus() == -1) {
            // isTurnOn forces the fingerprint dialog even while the stored restriction is still
            // disabled. The recursive call after the user confirms relies on this.
            if (SaveData.getInstance().getAccountRestrictionByType(restrictionType).isEnable() || isTurnOn) {
                final FingerprintDialog iCustomFingerPrintDialog = FingerprintDialog.createWithActivity(EGiftActivity.this);
                iCustomFingerPrintDialog.setListener(new FingerprintDialog.FingerprintListener() {
                    @Override
                    public void yesFingerDialog() {
                        // Without a lock screen the fingerprint dialog stays open and nothing else
                        // happens.
                        if (Utils.hasLockScreen()) {
                            iCustomFingerPrintDialog.hideFromActivity(EGiftActivity.this);
                            verifyCodeSettingsSecurity(isTurnOn);
                        }
                    }

                    @Override
                    public void cancelFingerDialog() {
                        iCustomFingerPrintDialog.hideFromActivity(EGiftActivity.this);
                        // A card detail opened from a message has nothing behind it to fall back
                        // to, so cancelling closes the whole activity. Other entry points stay
                        // open.
                        if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE) {
                            finish();
                        }
                    }

                    @Override
                    public void onAuthenticated() {
                        iCustomFingerPrintDialog.hideFromActivity(EGiftActivity.this);
                        onPassCodeValid();
                    }

                    @Override
                    public void onNotSupportDevice() {
                        iCustomFingerPrintDialog.hideFromActivity(EGiftActivity.this);
                        if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_CARD_DETAIL_BY_MESSAGE) {
                            finish();
                        }
                    }
                });
                iCustomFingerPrintDialog.showFromActivity(EGiftActivity.this);
                // Returns so the turn-on prompt below is not shown on top of the fingerprint
                // dialog.
                return;
            } else
                mIsShowDialogTurnOnSecurity = true;
        } else {
            // version < 5.0
            if (Build.VERSION.SDK_INT < 21) {
                // Devices below API 21 skip verification and are treated as if the passcode were
                // valid.
                onPassCodeValid();
            } else {
                if (Utils.hasLockScreen()) {
                    verifyCodeSettingsSecurity(isTurnOn);
                }
            }
        }

        if (mIsShowDialogTurnOnSecurity) {
            String contentLabel = getResources().getString(R.string.to_protect_your_egift_cards_you_can_use_passcode_str);

            final ConfirmDialog iConfirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str),
                    contentLabel, false, false, getResources().getString(R.string.turn_on_now_str),
                    getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));
            iConfirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClickConfirmDialogListener(boolean confirmResult) {
                    // Confirm toggles the matching restriction and then verifies again with
                    // isTurnOn true. Set later is treated as a valid passcode. Either way the
                    // dialog is hidden afterwards.
                    if (confirmResult) {
                        //update now
                        if(SaveData.getInstance().getAccountRestriction() != null && SaveData.getInstance().getAccountRestriction().size() > 0) {
                            List<AccountRestrictionObject> accountRestrictions = SaveData.getInstance().getAccountRestriction();
                            RestrictionType restrictionType = RestrictionType.MY_EGIFT;
                            if (mSetPassCode != null && mSetPassCode == EGiftSetPassCode.EGIFT_ORDER) {
                                restrictionType = RestrictionType.MAKE_PAYMENT;
                            }

                            for (AccountRestrictionObject accountRestriction : accountRestrictions) {
                                // Required restrictions are never toggled. The whole list, not
                                // just the changed entry, is sent in the update.
                                if(accountRestriction.getRestrictionType() == restrictionType.getRestrictionType() && !accountRestriction.isRequired()) {
                                    // The local flag is flipped even when offline. The update
                                    // request is only sent when the network is available.
                                    accountRestriction.setEnable(!accountRestriction.isEnable());
                                    MoneyTransferAccountRestrictionResponse moneyTransferAccountRestrictionResponse = new MoneyTransferAccountRestrictionResponse();
                                    moneyTransferAccountRestrictionResponse.setListMoneyTransferAccountRestrictionObject(accountRestrictions);

                                    if (Utils.isNetworkAvailable(ZippieApplication.sInstance)) {
                                        AppRequest appRequest = SdkRegistry.getInstance().getChat().updateAccountRestriction(moneyTransferAccountRestrictionResponse);
                                        if (appRequest != null) {
                                            mRequestHashMap.put(appRequest.id, appRequest);
                                        }
                                    }
                                }
                            }

                            // Recursing with true guarantees the fingerprint path shows its dialog
                            // and returns, so this prompt is not shown again.
                            actionVerifySecurity(true);
                        }

                    } else {
                        onPassCodeValid();
                    }

                    iConfirmDialog.hideFromActivity(EGiftActivity.this);
                }
            });
            iConfirmDialog.showFromActivity(EGiftActivity.this);
        }
    }
}
