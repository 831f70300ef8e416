package com.valretia.zippie.activities;

import app.client.core.dialog.ConfirmDialog2;
import app.client.core.dialog.ConfirmDialog2.ConfirmDialogListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.OperatorSelectDialog;
import app.ui.TopUpDashboardFragment;
import app.ui.PaymentMethodFragment;
import app.ui.PaypalPaymentFragment;
import app.ui.callback.PassCodeListener;
import app.ui.callback.PaymentListener;
import app.notify.EventBus;
import app.api.SdkRegistry;
import app.util.LocationTracker;
import app.util.PhoneNumberFormatter;
import app.util.CountryLookup;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.OrderInfoObject;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.PaymentSettingObject;
import com.valretia.zippie.entities.PhoneObject;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.enums.TopUpGroupType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;

import io.miltec.vodi.R;
import java.math.BigDecimal;
import java.util.List;

/**
 * Description: Screen handle flow TopUp
 */

public class TopUpActivity extends BaseActivityWithApplication implements View.OnClickListener,
        OperatorSelectDialog.OnProductGroupListener, FragmentManager.OnBackStackChangedListener,
        TextWatcher, PaymentListener, PassCodeListener, EventBus.EventListener {

    public NumberPaymentMethod mPaymentMethodObject;
    public PaymentSettingObject mPaymentSettingObjectTemp;
    public PaymentGroupType mPaymentGroupTypeObject;
    public List<ProductGroupObject> mListProductGroup;
    public OrderInputPayment mOrderInputPaymentObject;
    public OrderInfoObject mOrderInfoObject;
    public OrderObject mOrderObject;
    public int mPaymentSimple;
    public ProductGroupObject mProductGroupCurrent;
    /**
     * Starts as EMPTY until a product group search reply sets SINGLE, ALL or EMPTY.
     */
    public TopUpGroupType mTopUpGroupType = TopUpGroupType.EMPTY;
    public String mRCSUserIdFromMessage;

    @Override
    public void onReceivedDataFromApi(int whatEvent, Bundle bundle, final int requestId) {
        // Only replies to requests this screen registered are handled. Removing the id before any
        // work means a second delivery of the same reply is ignored, and replies to other screens
        // never reach these branches.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        mRequestHashMap.remove(requestId);

        if (whatEvent == EventBus.EVENT_SEARCH_PRODUCT_GROUP) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    List<ProductGroupObject> listProductGroup = bundle.getParcelableArrayList("dataapiresult");
                    mListProductGroup = listProductGroup;

                    String methodName = bundle.getString("methodid", "");
                    if (methodName.equalsIgnoreCase("SEARCH_PRODUCT_GROUP_METHOD")) {
                        if (listProductGroup.size() > 0) {

                            // With exactly one group, its products are requested at once and the
                            // loading dialog stays open for that second reply. Only the
                            // several-groups and no-groups branches close it here.
                            if (listProductGroup.size() == 1) {
                                getProductFromServer(listProductGroup.get(0).getCode());
                                mProductGroupCurrent = listProductGroup.get(0);
                                mTopUpGroupType = TopUpGroupType.SINGLE;
                                updateListProductGroup(mListProductGroup, mTopUpGroupType);
                            } else {
                                // With several groups there is no current group until the user
                                // picks one from the list.
                                mTopUpGroupType = TopUpGroupType.ALL;
                                mProductGroupCurrent = null;
                                updateUI(listProductGroup, true);
                                dismissLoadingDialog();
                            }
                        } else {
                            mTopUpGroupType = TopUpGroupType.EMPTY;
                            updateUI(listProductGroup, true);
                            dismissLoadingDialog();
                        }
                    }
                } else {
                    // Without a result the search is treated as empty. The error text is shown
                    // only when the reply carries one.
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(TopUpActivity.this);
                    }
                    mTopUpGroupType = TopUpGroupType.EMPTY;
                    updateListProductGroup(null, mTopUpGroupType);
                    dismissLoadingDialog();
                }
            }

        } else if (whatEvent == EventBus.EVENT_PASSCODE_REMOVE) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    List<Parcelable> listAccountObject = bundle.getParcelableArrayList("dataapiresult");
                    dismissLoadingDialogNotCancel();
                    if (listAccountObject != null && listAccountObject.size() > 0) {
                        if (listAccountObject.get(0) instanceof ResponseResult &&
                                ((ResponseResult) listAccountObject.get(0)).getStatus() == ResponseCodeType.SUCCESS) {

                            Fragment fragment = getFragmentManager().findFragmentByTag("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                            // If the payment method screen is no longer in the fragment manager,
                            // the activity closes instead of showing the success message.
                            if (fragment != null && fragment instanceof PaymentMethodFragment) {
                                PaymentMethodFragment mFragment = (PaymentMethodFragment) fragment;
                                // The fragment is marked as not loaded before it is shown again,
                                // so it does not keep the list from before the passcode was
                                // removed.
                                mFragment.setListLoaded(false);

                                String headerSuccessStr = getResources().getString(R.string.passcode_remove_success_title_str);
                                String contentSuccessStr = getResources().getString(R.string.passcode_remove_success_content_str);
                                CustomAlertDialog.newInstance(headerSuccessStr, contentSuccessStr).showFromActivity(TopUpActivity.this);

                                // The screen is brought back first and then refreshed under the
                                // same tag.
                                goToFragment("COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                                updateFragment(fragment, "COMMON_SELECT_PAYMENT_METHOD_FRAGMENT");
                            } else {
                                finish();
                            }
                        }
                    }
                } else {
                    if (bundle.containsKey("key_message_error")) {
                        dismissLoadingDialogNotCancel();
                        String messageError = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(messageError)) {
                            showErrorDialog(messageError);
                        }
                    }
                }
            }
            // This runs for every passcode reply, including a missing bundle, so the
            // non-cancelable dialog never stays open.
            dismissLoadingDialogNotCancel();

        } else if (whatEvent == EventBus.EVENT_ORDER_PAYMENT) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    List<Parcelable> listResponse = bundle.getParcelableArrayList("dataapiresult");
                    if (listResponse != null && listResponse.size() > 0) {
                        if (listResponse.get(0) instanceof ResponseResult) {
                            ResponseResult response = (ResponseResult) listResponse.get(0);

                            if (listResponse.size() > 1
                                    && listResponse.get(1) instanceof OrderObject) {
                                mOrderObject = new OrderObject();
                                mOrderObject = (OrderObject)listResponse.get(1);
                            }

                            // Only a status type code of 1 continues to the per-method screens.
                            // Any other code goes straight to the failure screen with the server
                            // response.
                            if (response.getStatus().getTypeCode() == 1) {
                                if (mOrderObject.getPaymentStatus() == PaymentStatus.PRODUCT_PROCESSING
                                        || mOrderObject.getPaymentStatus() == PaymentStatus.CHALLENGE) {

                                    // The payment notice is sent only when the top-up number
                                    // differs from the signed-in user's own number. Both sides are
                                    // compared in formatted form with a leading "+". The own
                                    // number is built by joining the stored country code and phone
                                    // number, so "84" and "912345678" become "84912345678" before
                                    // formatting. The same test is repeated in the cash and crypto
                                    // branches below.
                                    if (!TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber()) &&
                                            !("+" + PhoneNumberFormatter.getInstance().format(mOrderInfoObject.getPhoneNumber())).equals
                                            ("+" + PhoneNumberFormatter.getInstance().format(SaveData.getInstance().getCountryCode()
                                                    + SaveData.getInstance().getPhoneNumber()))) {
                                        SdkRegistry.getInstance().getMedia().notifyPayment(mOrderInfoObject.getPhoneNumber(), mRCSUserIdFromMessage, mOrderObject.getOrderId());
                                    }

                                    startCommonPaymentProcessingFragment(mOrderInputPaymentObject, mOrderObject);
                                } else if (mOrderObject.getPaymentStatus() == PaymentStatus.SUCCESS
                                        || mOrderObject.getPaymentStatus() == PaymentStatus.PAYMENT_PROCESSING) {

                                    // Branches are tried by payment group first. The single or
                                    // combined payment method is only consulted when the group is
                                    // not cash, bitcoins, crypto or PayPal.
                                    if (mPaymentGroupTypeObject == PaymentGroupType.CASH) {
                                        if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                            if (!TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber()) &&
                                                    !("+" + PhoneNumberFormatter.getInstance().format(mOrderInfoObject.getPhoneNumber())).equals
                                                    ("+" + PhoneNumberFormatter.getInstance().format(SaveData.getInstance().getCountryCode()
                                                            + SaveData.getInstance().getPhoneNumber()))) {
                                                SdkRegistry.getInstance().getMedia().notifyPayment(mOrderInfoObject.getPhoneNumber(), mRCSUserIdFromMessage, mOrderObject.getOrderId());
                                            }

                                            // A cash order is shown by barcode first, then by
                                            // display or redirect URL. If the order has none of
                                            // these, the failure screen is shown instead.
                                            if (!TextUtils.isEmpty(mOrderObject.getBarCodeImage())) {
                                                startCommonCashDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                            } else {
                                                if (!TextUtils.isEmpty(mOrderObject.getDisplayUrl()) || !TextUtils.isEmpty(mOrderObject.getRedirectUrl())) {
                                                    startCommonNoCashTeiDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                                } else {
                                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                                }
                                            }

                                        } else {
                                            startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                        }
                                    } else if (mPaymentGroupTypeObject == PaymentGroupType.BITCOINS || mPaymentGroupTypeObject == PaymentGroupType.CRYPTO) {
                                        if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                            if (!TextUtils.isEmpty(mOrderInfoObject.getPhoneNumber()) &&
                                                    !("+" + PhoneNumberFormatter.getInstance().format(mOrderInfoObject.getPhoneNumber())).equals
                                                    ("+" + PhoneNumberFormatter.getInstance().format(SaveData.getInstance().getCountryCode()
                                                            + SaveData.getInstance().getPhoneNumber()))) {
                                                SdkRegistry.getInstance().getMedia().notifyPayment(mOrderInfoObject.getPhoneNumber(), mRCSUserIdFromMessage, mOrderObject.getOrderId());
                                            }
                                            startCommonBitCoinDetailFragment(mOrderObject, mOrderInputPaymentObject, mPaymentMethodObject);
                                        } else {
                                            startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                        }
                                    } else if (mPaymentGroupTypeObject == PaymentGroupType.PAYPAL_ALL) {
                                        // If the order has no payment entries, no screen is opened
                                        // for PayPal.
                                        if (mOrderObject != null && mOrderObject.getPayments() != null && mOrderObject.getPayments().size() > 0) {

                                            int type;
                                            // In a combined payment the second entry decides the
                                            // flow; with one entry the first is used. For example,
                                            // two entries give the type of entry 1.
                                            if (mOrderObject.getPayments().size() > 1) {
                                                type = mOrderObject.getPayments().get(1).getPaymentTypeValue();
                                            } else {
                                                type = mOrderObject.getPayments().get(0).getPaymentTypeValue();
                                            }

                                            // When the type equals mPaymentSimple, checkout
                                            // continues inside the PayPal fragment, which must
                                            // already be on the stack. Otherwise the success
                                            // screen opens directly.
                                            if (type == mPaymentSimple) {
                                                Fragment fragmentTemp = getFragmentManager().findFragmentByTag("COMMON_PAYMENT_PAYPAL_FRAGMENT");
                                                if (fragmentTemp != null && fragmentTemp instanceof PaypalPaymentFragment) {
                                                    final PaypalPaymentFragment fragment = (PaypalPaymentFragment) fragmentTemp;
                                                    fragment.startPaypalCheckout(mOrderObject);
                                                } else {
                                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                                }
                                            } else {
                                                startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, true);
                                            }
                                        }
                                    } else if (mPaymentMethodObject == NumberPaymentMethod.Single) {

                                        if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 0) {
                                            // A single payment is judged by its only amount entry
                                            // (index 0).
                                            String paymentGroupType = mOrderInputPaymentObject.getAmountPaymentBean().get(0).getPaymentGroupType();
                                            //if payment mode card
                                            if (PaymentGroupType.fromValue(paymentGroupType) == PaymentGroupType.CREDIT) {

                                                // The success screen gets true only when the server
                                                // returned a payment setting id for the card. The
                                                // stored setting is attached to the input only if it
                                                // has a type name.
                                                if (mOrderObject.getPaymentSettingId() != null) {
                                                    if (mPaymentSettingObjectTemp != null && mPaymentSettingObjectTemp.getPaymentTypeName() != null) {
                                                        String paymentTypeName = mPaymentSettingObjectTemp.getPaymentTypeName();
                                                        // Only the MasterCard and American Express type
                                                        // codes are replaced by display names. Any other
                                                        // type name is kept as returned.
                                                        if (paymentTypeName.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                                                            paymentTypeName = getResources().getString(R.string.card_type_master_str);
                                                        } else if (paymentTypeName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                                                            paymentTypeName = getResources().getString(R.string.card_type_amex_str);
                                                        }
                                                        mPaymentSettingObjectTemp.setPaymentTypeName(paymentTypeName);
                                                        // The id comes from the server order, so the
                                                        // attached setting refers to what the server stored.
                                                        mPaymentSettingObjectTemp.setId(mOrderObject.getPaymentSettingId());
                                                        mOrderInputPaymentObject.setPaymentSettingObjects(mPaymentSettingObjectTemp);
                                                    }
                                                    startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, true);
                                                } else {
                                                    startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                                }
                                            } else {
                                                startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                            }
                                        } else {
                                            startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                        }
                                    } else {
                                        if (mOrderInputPaymentObject != null && mOrderInputPaymentObject.getAmountPaymentBean() != null
                                                && mOrderInputPaymentObject.getAmountPaymentBean().size() > 1) {
                                            // A combined payment is judged by its second amount
                                            // entry. This needs at least two entries; with fewer,
                                            // the success screen gets false.
                                            String paymentGroupType = mOrderInputPaymentObject.getAmountPaymentBean().get(1).getPaymentGroupType();
                                            //if payment mode  combine card
                                            if (PaymentGroupType.fromValue(paymentGroupType) == PaymentGroupType.CREDIT) {

                                                if (mOrderObject.getPaymentSettingId() != null) {
                                                    if (mPaymentSettingObjectTemp != null && mPaymentSettingObjectTemp.getPaymentTypeName() != null) {
                                                        String paymentTypeName = mPaymentSettingObjectTemp.getPaymentTypeName();
                                                        if (paymentTypeName.equals(PaymentType.MASTER_CARD.getTypeCode())) {
                                                            paymentTypeName = getResources().getString(R.string.card_type_master_str);
                                                        } else if (paymentTypeName.equals(PaymentType.AMERICAN_EXPRESS.getTypeCode())) {
                                                            paymentTypeName = getResources().getString(R.string.card_type_amex_str);
                                                        }
                                                        mPaymentSettingObjectTemp.setPaymentTypeName(paymentTypeName);
                                                        mPaymentSettingObjectTemp.setId(mOrderObject.getPaymentSettingId());
                                                        mOrderInputPaymentObject.setPaymentSettingObjects(mPaymentSettingObjectTemp);
                                                    }
                                                    startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, true);
                                                } else {
                                                    startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                                }
                                            } else {
                                                startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                            }
                                        } else {
                                            startCommonPaymentSuccessFragment(mOrderInputPaymentObject, mOrderObject, false);
                                        }
                                    }
                                } else {
                                    startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                                }
                            } else {
                                startCommonPaymentFailFragment(mOrderObject, mOrderInfoObject.getProductType(), response);
                            }
                        } else {
                            // When the first result is not a ResponseResult, the points used for
                            // this order are added back to the stored balance. The network layer
                            // is then refreshed and the header redrawn. For example, a stored
                            // "100.5" plus 20 used gives "120.5". The stored value must be a
                            // decimal string for the BigDecimal to parse.
                            if (mOrderInputPaymentObject.getPointUsed() != null) {
                                SdkRegistry.getInstance().getNetwork().refresh();
                                BigDecimal pointRemain = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                                SaveData.getInstance().setYourPoint(pointRemain.toString());
                                onUpdatePointHeaderPayment();
                            }
                        }
                    } else {
                        // An empty or missing result list gets the same point handling as a first
                        // element that is not a ResponseResult.
                        if (mOrderInputPaymentObject.getPointUsed() != null) {
                            SdkRegistry.getInstance().getNetwork().refresh();
                            BigDecimal pointRemain = new BigDecimal(SaveData.getInstance().getYourPoint()).add(mOrderInputPaymentObject.getPointUsed());
                            SaveData.getInstance().setYourPoint(pointRemain.toString());
                            onUpdatePointHeaderPayment();
                        }
                    }
                } else {
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        if (!TextUtils.isEmpty(messageError)) {
                            showErrorDialog(messageError);
                        }
                    }
                }
            }

            // The submit button is re-enabled after every payment reply, including one with no
            // bundle, so the user can retry.
            setEnabledSubmitPaymentBtn(true);
            dismissLoadingDialogNotCancel();

        } else if (whatEvent == EventBus.EVENT_TOPUP_SCHEDULE) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    final ResponseResult response = bundle.getParcelable("dataapiresult");
                    // Only a SUCCESS status shows the confirm dialog. Any other status shows the
                    // server message, or the generic failure text when the message is empty.
                    if (response.getStatus() == ResponseCodeType.SUCCESS) {
                        final ConfirmDialog2 iDialog = ConfirmDialog2.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                getResources().getString(R.string.topup_payment_schedule_success_message_str), getResources().getString(R.string.common_back_str), false);
                        iDialog.setListener(new ConfirmDialogListener() {
                            @Override
                            public void onClickConfirmDialogListener() {
                                iDialog.hideFromActivity(TopUpActivity.this);
                                // Confirming sets the stored schedule flag and marks auto recharge
                                // on the dashboard before returning to it. If the dashboard is not
                                // in the fragment manager, only the flag is saved.
                                SaveData.getInstance().setScheduleTopUp(true);
                                Fragment fragment = getFragmentManager().findFragmentByTag(TopUpDashboardFragment.class.getName());
                                if (fragment != null && fragment instanceof TopUpDashboardFragment) {
                                    final TopUpDashboardFragment iFragment = (TopUpDashboardFragment) fragment;
                                    iFragment.setAutoRechargeSelected(true);

                                    goToFragment(TopUpDashboardFragment.class.getName());
                                    updateFragment(fragment, TopUpDashboardFragment.class.getName());
                                }
                            }

                            @Override
                            public void onDialogDismiss() {
                            }
                        });
                        iDialog.showFromActivity(TopUpActivity.this);
                    } else {
                        if (!TextUtils.isEmpty(response.getMessages())) {
                            CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                    response.getMessages()).showFromActivity(TopUpActivity.this);
                        } else {
                            CustomAlertDialog.newInstance(getResources().getString(R.string.topup_payment_schedule_header_str),
                                    getResources().getString(R.string.topup_payment_schedule_fail_message_str)).showFromActivity(TopUpActivity.this);
                        }
                    }
                } else {
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(TopUpActivity.this);
                    }
                }
            }
            dismissLoadingDialog();

        } else if (whatEvent == EventBus.EVENT_PHONE_LOOKUP) {
            if (bundle != null) {
                if (bundle.containsKey("dataapiresult")) {
                    PhoneObject phoneObject = (PhoneObject) bundle.getParcelable("dataapiresult");
                    if (phoneObject != null) {
                        // The lookup reply gives a three-letter country code, which is turned into
                        // a dialing code before starting the top-up.
                        actionTopUpNow(phoneObject.getPhoneNumber(), CountryLookup.getDialingCode(phoneObject.getCountryCodeA3()));
                    }
                } else {
                    if (bundle.containsKey("key_message_error")) {
                        String messageError = bundle.getString("key_message_error");
                        CustomAlertDialog.newInstance(getString(R.string.common_error_title), messageError).showFromActivity(TopUpActivity.this);
                    }
                }
            }
            dismissLoadingDialog();
        }
    }

    @Override
    public void onRemovePaymentMethod(boolean isSuccess) {
        try {
            // The network is checked before the loading dialog appears, so an offline tap never
            // leaves a non-cancelable dialog on screen.
            if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                Utils.showNoConnectionWarning(TopUpActivity.this);
                return;
            }
            showLoadingDialogNotCancel();
            AppRequest request = SdkRegistry.getInstance().getChat().getAccountInfo(SaveData.getInstance().getAccountId());
            if (request != null) {
                // The request id is registered so its reply passes the filter at the top of
                // onReceivedDataFromApi. A null request is not tracked, and its reply would be
                // dropped.
                mRequestHashMap.put(request.id, request);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1013 must match the code used when asking for the permission. The arrays
        // are read in parallel, so their lengths must be equal.
        if (requestCode == 1013 && permissions != null && permissions.length > 0 && permissions.length == grantResults.length) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    LocationTracker.getInstance().requestLocationUpdates();
                    // One granted coarse location permission is enough to start updates, so the
                    // loop stops there.
                    break;
                }
            }
        }
        // The superclass still receives every result, including other request codes and denied
        // permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
