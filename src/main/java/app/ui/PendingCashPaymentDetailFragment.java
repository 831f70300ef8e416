/*
 * Shows the details of a pending cash payment taken from a purchase history record in the fragment
 * arguments, on top of the shared pay-with-cash screen and its store map. onCreate reads the
 * record and derives paymentMethod (Single or Double) and paymentGroupType from its point values
 * and group code. initView lays out the redeem and paid sections from those choices, and onResume
 * fills in amounts, barcode, promo and guideline text and loads nearby stores. onClick routes taps
 * to the enlarged slip, the map, store searches, the points screen and the details dialog.
 * showPaymentHtml starts an expiry countdown, which onPause cancels.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CashTiePaymentSlipRotateActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.SdkRegistry;
import app.ui.callback.PaymentListener;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.PurchaseHistoryDetailDialog;
import app.ui.fragment.PayWithCashFragment;
import app.util.ErrorMessageUtils;
import app.util.FragmentUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Much of the state used here comes from the base screen (paymentMethod, paymentType, pending,
 * busy, the map and search flags, many views); the fields below hold this screen's own views and
 * derived choices.
 */
public class PendingCashPaymentDetailFragment extends PayWithCashFragment {

    /**
     * The record every view and extra here is built from. It is set only in onCreate, and the slip
     * click and showPaymentHtml read it directly, so it must be present before they run.
     */
    public AccountPurchasedHistory purchasedHistory;
    /**
     * Expiry countdown, stored through setCountDownTimer and cancelled in onPause.
     */
    public CountDownTimer countDownTimer;
    /**
     * These views are looked up in setupPaymentViews, so they stay null when onCreate could not
     * derive both a payment method and a group.
     */
    public PixelatedSimpleDraweeView poweredByImage;
    public VodiTextView paymentAmountTitle;
    public VodiTextView pendingAmountLabel;
    public VodiTextView pendingAmountText;
    public VodiTextView paidByText;
    public VodiTextView paidAmountText;
    public AutoResizeTextView paidFeeText;
    public AutoResizeTextView redeemPointText;
    public AutoResizeTextView redeemAmountText;
    public AutoResizeTextView redeemFeeText;
    /**
     * Chosen in onCreate together with paymentMethod. ALL marks the Double case, where
     * bindPaymentDetails reads the record's own group code instead.
     */
    public PaymentGroupType paymentGroupType;

    @Override
    @SuppressLint("InflateParams")
    public void initView(View view) {
        // The base setup runs first. The payment sections are built only when onCreate derived
        // both choices, so a missing or unreadable record leaves them as laid out.
        super.initView(view);
        if (paymentMethod != null && paymentGroupType != null) {
            setupPaymentViews(view, paymentMethod, paymentGroupType);
        }
        // The pending view never shows the done button or the footer.
        doneButton.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement PaymentListener, the cast fails silently and
            // paymentListener keeps its previous value. The back button checks it for null.
            paymentListener = (PaymentListener) activity;
        } catch (Exception ignored) {
            // do nothings
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_cash_payment_barcode_lay_id:
            case R.id.common_cash_payment_tap_enlarge_barcode_tv_id:
            case R.id.common_pay_with_cash_payment_barcode_iv_id:
                // Opens the full-screen slip activity with amounts, barcode, expiry and product
                // details packed as extras. Each optional value is added only when it is present
                // and non-empty.
                String currencyCode = purchasedHistory.getCurrency();
                Intent intent = new Intent(getActivity(), CashTiePaymentSlipRotateActivity.class);
                Bundle bundle = new Bundle();
                // Double: the cash part is the payment minus the value of the points, and the fee
                // is split out of it. Example: payment 100, point amount 30 and ccFee 2 give total
                // 70, amount 68 and fee 2, each followed by the currency code.
                switch (paymentMethod) {
                    case Double:
                        BigDecimal cashAmount = purchasedHistory.getPaymentAmount().subtract(purchasedHistory.getPointAmount());
                        bundle.putString("KEY_TOTAL_AMOUNT_CASH_TIE", Utils.formatAmount(cashAmount) + " " + currencyCode);
                        bundle.putString("KEY_AMOUNT_CASH_TIE", Utils.formatAmount(cashAmount.subtract(purchasedHistory.getCcFee())) + " " + currencyCode);
                        bundle.putString("KEY_FEE_CASH_TIE", Utils.formatAmount(purchasedHistory.getCcFee()) + " " + currencyCode);
                        bundle.putBoolean("KEY_REMAIN_AMOUNT_CASH_TIE", true);
                        break;
                    case Single:
                        // Single: the whole payment is cash. With payment 100 and fee 2, the total
                        // is 100 and the amount 98.
                        bundle.putBoolean("KEY_REMAIN_AMOUNT_CASH_TIE", false);
                        bundle.putString("KEY_TOTAL_AMOUNT_CASH_TIE", Utils.formatAmount(purchasedHistory.getPaymentAmount()) + " " + currencyCode);
                        bundle.putString("KEY_AMOUNT_CASH_TIE", Utils.formatAmount(purchasedHistory.getPaymentAmount().subtract(purchasedHistory.getCcFee())) + " " + currencyCode);
                        bundle.putString("KEY_FEE_CASH_TIE", Utils.formatAmount(purchasedHistory.getCcFee()) + " " + currencyCode);
                        break;
                }
                // The product amount is shown in the destination currency, not the payment
                // currency.
                if (purchasedHistory.getDestAmount() != null) {
                    bundle.putString("KEY_PRODUCT_AMOUNT", Utils.formatAmount(purchasedHistory.getDestAmount()) + " " + purchasedHistory.getDestCurrency());
                }
                if (!TextUtils.isEmpty(purchasedHistory.getBarCodeImage())) {
                    bundle.putString("KEY_BAR_CODE_IMAGE_CASH_TIE", purchasedHistory.getBarCodeImage());
                }
                if (!TextUtils.isEmpty(purchasedHistory.getBarCode())) {
                    bundle.putString("KEY_BAR_CODE_TEXT_CASH_TIE", purchasedHistory.getBarCode());
                }
                if (!TextUtils.isEmpty(purchasedHistory.getExpiredDate())) {
                    bundle.putString("KEY_TIME_EXPIRE_CASH_TIE", purchasedHistory.getExpiredDate());
                }
                if (!TextUtils.isEmpty(purchasedHistory.getDestCurrency())) {
                    bundle.putString("KEY_CURRENCY_CASH_TIE", purchasedHistory.getDestCurrency());
                }
                if (purchasedHistory != null && purchasedHistory.getProductType() != null) {
                    bundle.putString("PAYMENT_PRODUCT_TYPE", purchasedHistory.getProductType().getTypeCode());
                }
                // A paymentType of zero or less is left out of the extras.
                if (paymentType > 0) {
                    bundle.putInt("KEY_PRODUCT_TYPE_CASH_TIE", paymentType);
                }
                if (purchasedHistory != null && !TextUtils.isEmpty(purchasedHistory.getOrderId())) {
                    bundle.putString("KEY_ORDER_ID_CASH_TIE", purchasedHistory.getOrderId());
                }

                if (purchasedHistory != null && !TextUtils.isEmpty(purchasedHistory.getProductGroupName())) {
                    bundle.putString("KEY_TITLE_CASH_TIE", purchasedHistory.getProductGroupName());
                }

                // PREMIUMCALL records get a description only for unlimited sub-products that have
                // one; every other type reuses the product group name.
                if (purchasedHistory != null && purchasedHistory.getProductType().getTypeCode() != null) {
                    switch (purchasedHistory.getProductType().getTypeCode()) {
                        case "PREMIUMCALL":
                            if (SubProductType.isUnlimitedTypeCode(purchasedHistory.getSubProductTypeCode())
                                    && !TextUtils.isEmpty(purchasedHistory.getProductDescription())) {
                                bundle.putString("KEY_DESCRIPTION_CASH_TIE", purchasedHistory.getProductDescription());
                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(purchasedHistory.getProductGroupName())) {
                                bundle.putString("KEY_DESCRIPTION_CASH_TIE", purchasedHistory.getProductGroupName());
                            }
                            break;
                    }
                }

                if (purchasedHistory != null) {
                    // When getIsMySelf is 1, the your_self_str resource is shown in place of the
                    // destination name.
                    bundle.putString("KEY_DESTINATION_NAME_CASH_TIE", purchasedHistory.getIsMySelf() == 1 ? mBaseActivity.getResources().getString(R.string.your_self_str) : purchasedHistory.getDestName());
                }
                if (purchasedHistory != null && !TextUtils.isEmpty(purchasedHistory.getPaymentTermsAndConditions())) {
                    bundle.putString("KEY_TERMS_AND_CONDITION_CASH_TIE", purchasedHistory.getPaymentTermsAndConditions());
                }
                intent.putExtras(bundle);
                // Started from the activity with request code 1004, so the result goes to the
                // activity's onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(intent, 1004);
                break;
            case R.id.common_cash_payment_view_on_map_id:
                // Map mode needs at least one store marker. busy doubles as the map-mode flag, and
                // the first marker's info window opens after the camera moves to the stores.
                if (markers != null && markers.size() > 0) {
                    busy = true;
                    setMapMode(busy);
                    moveCameraToStores();
                    markers.get(0).showInfoWindow();
                }
                break;
            case R.id.common_cash_detail_map_back_tv_id:
                // Leaving the map only clears busy; onResume reapplies the same flag.
                busy = false;
                setMapMode(busy);
                break;
            case R.id.cash_tie_payment_center_find_location_lay_id:
                // Switches to location search and shows the not-found toast at once if the store
                // list is empty; no request is sent here.
                zipcodeSearchMode = false;
                locationSearchMode = true;
                if (recyclerView.getAdapter().getItemCount() < 1 && getActivity() != null) {
                    String message = getActivity().getResources().getString(R.string.common_not_found_str);
                    Utils.showToast(getActivity(), message);
                }

                break;
            case R.id.common_cash_payment_action_search_location_zipcode_id:
                // fitMapOnLoad is set true again after onCreate cleared it. The modes and zipcode
                // are stored before the network check, so they stay set even when offline.
                fitMapOnLoad = true;
                zipcodeSearchMode = true;
                locationSearchMode = false;
                zipcode = zipcodeInput.getText().toString();
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoNetworkDialog(mBaseActivity);
                } else {
                    try {
                        showLoadingDialog();
                        // The request is kept in mRequestHashMap under its id. On a connection
                        // error, onConnectionError dismisses the loading dialog shown just before.
                        AppRequest request = SdkRegistry.getInstance().getChat().createMerchantStoresRequest(latitude, longitude, 10.0F, 20, paymentType, zipcode);
                        if (request != null) {
                            mRequestHashMap.put(request.id, request);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.common_header_my_point_id:
                // Records the points tap for tracking, then opens the points screen.
                trackingRewardPoint(PageType.Z_POINTS);
                MixPanelUtil.trackVCoinsButton(getActivity());
                Intent userPointIntent = new Intent(getActivity(), UserPointActivity.class);
                getActivity().startActivity(userPointIntent);
                break;
            case R.id.common_cash_payment_view_detail_id:
                PurchaseHistoryDetailDialog.newInstance(purchasedHistory).showFromActivity(mBaseActivity);
                break;
            case R.id.common_header_back_iv_lay_id:
                // paymentListener is set only when the host activity implements PaymentListener;
                // otherwise back does nothing here.
                if (paymentListener != null) {
                    paymentListener.onLeftButtonInPayment();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getArguments();
            // Without the record under this key none of the fields below are set, and initView
            // skips the payment sections.
            if (bundle != null && bundle.containsKey("key_purcharsed_history_object")) {
                purchasedHistory = bundle.getParcelable("key_purcharsed_history_object");
                // Both point values above zero: group POINT or no group gives Single with POINT,
                // and any other group gives Double with ALL. Example: point 50 and pointAmount 5,
                // with a group that does not map to POINT, gives Double.
                if (purchasedHistory.getPoint() != null
                        && purchasedHistory.getPointAmount() != null
                        && purchasedHistory.getPoint().compareTo(BigDecimal.ZERO) > 0
                        && purchasedHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
                    if (purchasedHistory.getPaymentTypeGroup() != null) {
                        PaymentGroupType groupType = PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup());
                        if (groupType == PaymentGroupType.POINT) {
                            paymentMethod = NumberPaymentMethod.Single;
                            paymentGroupType = PaymentGroupType.POINT;
                        } else {
                            paymentMethod = NumberPaymentMethod.Double;
                            paymentGroupType = PaymentGroupType.ALL;
                        }
                    } else {
                        paymentMethod = NumberPaymentMethod.Single;
                        paymentGroupType = PaymentGroupType.POINT;
                    }
                } else {
                    // Without positive points the method is always Single, and the group comes
                    // from the record, or is POINT when the record has none.
                    paymentMethod = NumberPaymentMethod.Single;
                    if (purchasedHistory.getPaymentTypeGroup() != null) {
                        paymentGroupType = PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup());
                    } else {
                        paymentGroupType = PaymentGroupType.POINT;
                    }
                }
                // paymentType is the record's service value and drives the 101 checks in onResume
                // and bindPaymentDetails. pending selects the pending promo views.
                paymentType = purchasedHistory.getPaymentMethodServiceValue();
                pending = true;
                // Cleared here; only the zipcode search sets it again.
                fitMapOnLoad = false;
            }
        } catch (Exception e) {
            // A failure while reading the record is logged, and any fields already assigned keep
            // their values.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The keyboard is hidden even when the activity is going away.
            Utils.hideKeyboard(getActivity());
            // Removes the map fragment nested in this fragment's child manager and drops the
            // mapFragment reference, but only while the activity is alive and not finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                FragmentManager fragmentManager = FragmentUtils.getChildFragmentManagerCompat(this);
                Fragment fragment = fragmentManager.findFragmentById(R.id.common_cash_detail_map_fragment_id);
                if (fragment != null) {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                }
                mapFragment = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the expiry countdown so it does not tick while the screen is paused; onResume does
        // not restart it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies map mode from busy, so a return to the screen keeps whichever mode was active.
        setMapMode(busy);
        if (purchasedHistory != null) {
            if (!TextUtils.isEmpty(purchasedHistory.getTxId())) {
                transactionIdView.setText(purchasedHistory.getTxId());
            }

            // Stores, amounts and logo are rebuilt from purchasedHistory on every resume.
            requestStoreListDefault();
            bindPaymentDetails();
            updateLogoView();

            // Latitude and longitude both 0 are taken as no known position, so location access is
            // requested; otherwise stores load for the coordinates already held.
            if (latitude == 0 && longitude == 0) {
                requestLocationAccess();
            } else {
                loadStores(false);
            }

            mLayoutView.findViewById(R.id.common_cash_payment_barcode_lay_id).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            // paymentType 101 shows the barcode image, the logo web view and the terms text in
            // place of the payment-center layout. Any other value shows only the payment-center
            // layout.
            if (paymentType == 101) {
                mLayoutView.findViewById(R.id.common_cash_payment_barcode_lay_id).setVisibility(View.GONE);
                tieCenterLayout.setVisibility(View.GONE);
                cashLogoWebView.setVisibility(View.VISIBLE);
                acceptedByView.setVisibility(View.VISIBLE);
                barcodeImageView.setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.common_cash_payment_tap_enlarge_barcode_tv_id).setVisibility(View.VISIBLE);
                // The terms are rendered as HTML, with links made clickable.
                acceptedByView.setText(Html.fromHtml(purchasedHistory.getPaymentTermsAndConditions()));
                acceptedByView.setMovementMethod(LinkMovementMethod.getInstance());
                Bitmap myBitmap = Bitmap.createBitmap(940 * SaveData.getInstance().getDeviceWidth() / 1080, 240 * SaveData.getInstance().getDeviceWidth() / 1080, Bitmap.Config.ARGB_8888);
                // Scales a 940 by 240 design on a 1080-wide screen to the device width using
                // integer division, so a 720-wide device gets 626 by 160.
                int width = 940 * SaveData.getInstance().getDeviceWidth() / 1080;
                int height = 240 * SaveData.getInstance().getDeviceWidth() / 1080;
                myBitmap.eraseColor(ContextCompat.getColor(mBaseActivity, R.color.common_redeem_zpoint_payment_amount_bg_col));
                try {
                    // The cached file name is the order id followed by .png, for example A12.png
                    // for order A12.
                    String tempOrderId = "temp_barcode.png".replace("temp_barcode", purchasedHistory.getOrderId());
                    String pathOutlet = Environment.getExternalStorageDirectory().getPath() + "/Vodi/.payment/barcode/" + tempOrderId;
                    File outlet = new File(pathOutlet);
                    // A barcode already saved for this order is loaded from external storage;
                    // otherwise it is loaded from the record's barcode image value. Errors are
                    // logged and the image stays as it was.
                    if (outlet.exists()) {
                        Utils.loadImage(mBaseActivity, false, false, false, 0, 0, pathOutlet, width, height, barcodeImageView, null, ScalingUtils.ScaleType.FIT_XY);
                    } else {
                        Utils.loadImage(mBaseActivity, true, false, false, 0, 0, purchasedHistory.getBarCodeImage(), width, height, barcodeImageView, null, ScalingUtils.ScaleType.FIT_XY);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mLayoutView.findViewById(R.id.common_cash_payment_barcode_lay_id).setVisibility(View.GONE);
                tieCenterLayout.setVisibility(View.VISIBLE);
                cashLogoWebView.setVisibility(View.GONE);
                acceptedByView.setVisibility(View.GONE);
                barcodeImageView.setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.common_cash_payment_tap_enlarge_barcode_tv_id).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLocationUpdated(Location location) {

    }

    @Override
    public void onConnectionError(String errorMsg) {
        // Dismisses the loading dialog shown for the request, then shows the error text in an
        // alert.
        dismissLoadingDialog();
        CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str), errorMsg).showFromActivity(mBaseActivity);
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void showPaymentHtml(final String serverTime) {
        // Needs both the record's expiry and the server time; if either is empty, nothing is
        // shown.
        if (!TextUtils.isEmpty(purchasedHistory.getExpiredDate()) && !TextUtils.isEmpty(serverTime)) {
            // Both times are parsed with one pattern whose zone is an RFC 822 offset such as
            // +0000, so each string must end with its offset.
            SimpleDateFormat expiredFormatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                Date currentDate = expiredFormatDate.parse(serverTime);
                Date expiredDate = expiredFormatDate.parse(purchasedHistory.getExpiredDate());
                // Measured against server time, not the device clock. For example, server 10:00:00
                // and expiry 10:05:00 give 300000 ms.
                long millisLeft = expiredDate.getTime() - currentDate.getTime();
                // One millisecond or less left counts as expired and shows the expired text
                // instead of a countdown.
                if (millisLeft <= 1) {
                    amountTitleView.setText(getResources().getString(R.string.common_so_expired_str));
                } else {
                    // The countdown is started on the main thread with the remaining milliseconds.
                    Utils.runOnMainThread(new PurchaseExpiryCountdownStarter(this, millisLeft));
                }
            } catch (ParseException exception) {
                // A time that does not match the pattern is logged, and neither a countdown nor
                // the expired text appears.
                exception.printStackTrace();
            }
        }
    }

    /**
     * The paymentType parameter is a group type; inside this method it hides the int paymentType
     * field.
     */
    private void setupPaymentViews(View view, NumberPaymentMethod paymentMethod, PaymentGroupType paymentType) {
        paymentAmountTitle = (VodiTextView) view.findViewById(R.id.payment_amount_title_id);
        creditAmountView = (VodiTextView) view.findViewById(R.id.payment_amount_value_id);
        pendingAmountLabel = (VodiTextView) view.findViewById(R.id.bitcoin_pending_payment_amount_label_tv);
        pendingAmountText = (VodiTextView) view.findViewById(R.id.common_payment_amount_value_tv_id);

        redeemPointText = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_point_id);
        redeemAmountText = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_amount_value_id);
        redeemFeeText = (AutoResizeTextView) view.findViewById(R.id.payment_redeem_convenience_fee_value_id);
        poweredByImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.payment_history_pay_with_cash_powered_by_lay_id);
        // The powered-by image keeps a 1080 by 140 aspect ratio.
        Utils.resizeByRatio(poweredByImage, 1080, 140);
        int widthMin = SaveData.getInstance().getDeviceWidth();
        // The icon is 46 px wide on a 1080-wide screen, scaled to the device: a 720-wide device
        // gets 30.
        view.findViewById(R.id.payment_redeem_point_iv_id).getLayoutParams().width = 46 * widthMin / 1080;

        paidByText = (VodiTextView) view.findViewById(R.id.payment_paid_amount_title_id);
        paidAmountText = (VodiTextView) view.findViewById(R.id.payment_paid_amount_value_id);
        paidFeeText = (AutoResizeTextView) view.findViewById(R.id.payment_paid_convenience_fee_value_id);
        // Single with POINT shows only the redeem section, the other listed groups show only the
        // paid section, and any other group leaves both as laid out.
        switch (paymentMethod) {
            case Single:
                paymentAmountTitle.setText(getResources().getString(R.string.payment_amount_str));
                pendingAmountLabel.setText(getResources().getString(R.string.payment_amount_total_payment_str));
                switch (paymentType) {
                    case POINT:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        break;
                    case PAYPAL_ALL:
                    case CRYPTO:
                    case CASH:
                    case BITCOINS:
                    case CREDIT:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                    default:
                        break;
                }
                break;
            // Double, which onCreate picks when points were used with a group other than POINT,
            // shows both sections.
            case Double:
                paymentAmountTitle.setText(getResources().getString(R.string.payment_amount_str));
                pendingAmountLabel.setText(getResources().getString(R.string.payment_amount_total_payment_str));
                view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Fills every amount, promo, paid-by and guideline text from purchasedHistory. It runs on each
     * resume, so every step must be safe to repeat.
     */
    private void bindPaymentDetails() {
        if (purchasedHistory != null) {
            String currencyCode = purchasedHistory.getCurrency();
            // The promo row appears only with a promo code and a non-zero discount or bonus.
            if (!TextUtils.isEmpty(purchasedHistory.getPromoCode())
                    && (purchasedHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0 || purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0)) {
                // pending picks the pending layout's promo views; otherwise the common promo views
                // get the same content.
                if (pending) {
                    try {
                        mLayoutView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                        String promoCodeTitle = getResources().getString(R.string.common_promo_code_str);
                        String promoCodeText = promoCodeTitle + purchasedHistory.getPromoCode();
                        Spannable spannable = new SpannableString(promoCodeText);
                        // The bold span covers only the code after the title: title "Promo: " plus
                        // "SAVE10" bolds just "SAVE10".
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), promoCodeTitle.length(), promoCodeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_value_id)).setText(spannable);

                        // A positive bonus is shown as coins with an icon; otherwise the discount
                        // is shown in the payment currency.
                        if (purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                            Utils.setTextWithIcon(getActivity(), (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id), Utils.formatAmount(purchasedHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra, 47, 68);
                        } else {
                            // If the pre-promo amount plus the discount stays at zero or above,
                            // the discount is shown as is; otherwise the whole pre-promo amount is
                            // shown negated. Example: 10 and -15 sum to -5, so -10 appears instead
                            // of -15.
                            if (purchasedHistory.getPaymentAmountWithoutPromoCode().add(purchasedHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                                ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id)).setText(Utils.formatAmount(purchasedHistory.getPromoCodeDiscount()) + " " + currencyCode);
                            } else
                                ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id)).setText("-" + Utils.formatAmount(purchasedHistory.getPaymentAmountWithoutPromoCode()) + " " + currencyCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Same content as the pending branch, written to the common promo views.
                        mLayoutView.findViewById(R.id.common_payment_promo_lay_id).setVisibility(View.VISIBLE);
                        String promoCodeTitle = getResources().getString(R.string.common_promo_code_str);
                        String promoCodeText = promoCodeTitle + purchasedHistory.getPromoCode();
                        Spannable spannable = new SpannableString(promoCodeText);
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), promoCodeTitle.length(), promoCodeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_value_id)).setText(spannable);

                        if (purchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                            Utils.setTextWithIcon(getActivity(), (VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id), Utils.formatAmount(purchasedHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra, 47, 68);
                        } else {
                            if (purchasedHistory.getPaymentAmountWithoutPromoCode().add(purchasedHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                                ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id)).setText(Utils.formatAmount(purchasedHistory.getPromoCodeDiscount()) + " " + currencyCode);
                            } else
                                ((VodiTextView) mLayoutView.findViewById(R.id.common_payment_promo_amount_value_id)).setText("-" + Utils.formatAmount(purchasedHistory.getPaymentAmountWithoutPromoCode()) + " " + currencyCode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The pending amount is the payment minus the value of the points when one is set. For
            // example, 100 minus 30 gives 70 followed by the currency code.
            String pendingAmountStr = null;
            mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            if (purchasedHistory.getPointAmount() != null) {
                pendingAmountStr = Utils.formatAmount(purchasedHistory.getPaymentAmount().subtract(purchasedHistory.getPointAmount())) + " " + currencyCode;
            } else {
                pendingAmountStr = Utils.formatAmount(purchasedHistory.getPaymentAmount()) + " " + currencyCode;
            }
            // Only paymentType 101 shows the pending amount box. When the record names a
            // powered-by image, it loads at full device width and 140/1080 of that in height, with
            // top padding added.
            if (paymentType == 101) {
                mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
                mLayoutView.findViewById(R.id.common_payment_amount_bitcoin_lay).setVisibility(View.GONE);
                pendingAmountText.setText(pendingAmountStr);
                if (!TextUtils.isEmpty(purchasedHistory.getPaymentPowerBy())) {
                    poweredByImage.setVisibility(View.VISIBLE);
                    mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setPadding(MetricUtils.dpToPx(15), MetricUtils.dpToPx(15), MetricUtils.dpToPx(15), 0);
                    Utils.loadDraweeImage(mBaseActivity, true, 0.0f, false, 0.0f, 0, purchasedHistory.getPaymentPowerBy(),
                            SaveData.getInstance().getDeviceWidth(), (SaveData.getInstance().getDeviceWidth() * 140) / 1080,
                            poweredByImage, 0, ScalingUtils.ScaleType.CENTER_CROP, 0);
                } else {
                    // Without a powered-by image the top padding is dropped.
                    poweredByImage.setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setPadding(MetricUtils.dpToPx(15), 0, MetricUtils.dpToPx(15), 0);
                }
            } else {
                // Any other paymentType hides both amount boxes.
                mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.common_payment_amount_bitcoin_lay).setVisibility(View.GONE);
            }

            // Without a payment method, the detail sections and the guideline text are skipped.
            if (paymentMethod == null) {
                return;
            }
            // The credit amount starts from amount, is replaced by the fee-free payment amount
            // when present, and then has the promo discount subtracted. For example, 50 fee-free
            // with discount 5 shows 45.
            BigDecimal amount = purchasedHistory.getAmount();
            if (purchasedHistory.getPaymentAmountWithoutFee() != null) {
                amount = purchasedHistory.getPaymentAmountWithoutFee();
            }
            if (purchasedHistory.getPromoCodeDiscount() != null) {
                amount = amount.subtract(purchasedHistory.getPromoCodeDiscount());
            }
            creditAmountView.setText(Utils.formatAmount(amount) + " " + currencyCode);
            switch (paymentMethod) {
                case Single:
                    switch (paymentGroupType) {
                        case POINT:
                            try {
                                // Zero or negative points hide the redeem section, but its texts
                                // are still set; a failure while formatting is logged.
                                if (purchasedHistory.getPoint() != null
                                        && purchasedHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                    mLayoutView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                }
                                redeemPointText.setText(Utils.formatAmount(purchasedHistory.getPoint()));
                                redeemAmountText.setText(Utils.formatAmount(purchasedHistory.getPointAmount()) + " " + currencyCode);
                                redeemFeeText.setText(Utils.formatAmount(purchasedHistory.getPointFee()) + " " + currencyCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case CREDIT:
                            if (!TextUtils.isEmpty(purchasedHistory.getDisplayInfo())) {
                                // Asterisks are stripped from the display info, so "****1234"
                                // becomes "1234", shown after the uppercased payment method.
                                String displayInfo = purchasedHistory.getDisplayInfo().replace("*", "");
                                paidByText.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + displayInfo.toUpperCase(Locale.getDefault()));
                            }
                            paidAmountText.setText(Utils.formatAmount(purchasedHistory.getPaymentAmountWithoutFee()) + " " + currencyCode);
                            paidFeeText.setText(Utils.formatAmount(purchasedHistory.getCcFee()) + " " + currencyCode);
                            break;
                        case PAYPAL_ALL:
                        case BITCOINS:
                        case CRYPTO:
                        case CASH:
                            // The fee-free amount and the fee must both be present, or the paid
                            // section keeps its previous text.
                            if (purchasedHistory.getPaymentAmountWithoutFee() != null && purchasedHistory.getCcFee() != null) {
                                // The label defaults to the group's type code in upper case. The
                                // two crypto groups use the method's display name, and cash uses
                                // the record's method when it has one.
                                String methodStr = paymentGroupType.getTypeCode().toUpperCase(Locale.getDefault());
                                if ((paymentGroupType == PaymentGroupType.BITCOINS) || (paymentGroupType == PaymentGroupType.CRYPTO)) {
                                    methodStr = ErrorMessageUtils.getPaymentMethodName(purchasedHistory.getPaymentMethod());
                                }
                                if ((paymentGroupType == PaymentGroupType.CASH) && !TextUtils.isEmpty(purchasedHistory.getPaymentMethod())) {
                                    methodStr = purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
                                }

                                paidByText.setText(getResources().getString(R.string.common_paid_by_str) + " " + methodStr);
                                paidAmountText.setText(Utils.formatAmount(purchasedHistory.getPaymentAmountWithoutFee()) + " " + currencyCode);
                                paidFeeText.setText(Utils.formatAmount(purchasedHistory.getCcFee()) + " " + currencyCode);
                            }
                    }
                    break;
                case Double:

                    // onCreate picks Double only when point and point amount are non-null and
                    // above zero, so getPoint is non-null here.
                    redeemPointText.setText(purchasedHistory.getPoint().toString());
                    redeemAmountText.setText(Utils.formatAmount(purchasedHistory.getPointAmount()) + " " + currencyCode);
                    redeemFeeText.setText(Utils.formatAmount(purchasedHistory.getPointFee()) + " " + currencyCode);
                    // The paid part is the fee-free amount minus the value of the points, plus the
                    // point fee. For example, 100 - 30 + 2 = 72.
                    BigDecimal paidAmount = purchasedHistory.getPaymentAmountWithoutFee().subtract(purchasedHistory.getPointAmount());
                    if (purchasedHistory.getPointFee() != null) {
                        paidAmount = paidAmount.add(purchasedHistory.getPointFee());
                    }
                    paidAmountText.setText(Utils.formatAmount(paidAmount) + " " + currencyCode);
                    paidFeeText.setText(Utils.formatAmount(purchasedHistory.getCcFee()) + " " + currencyCode);

                    // paymentGroupType is ALL for Double, so the paid-by label comes from the
                    // record's own group code.
                    switch (PaymentGroupType.fromTypeCode(purchasedHistory.getPaymentTypeGroup())) {
                        case CREDIT:
                            if (!TextUtils.isEmpty(purchasedHistory.getDisplayInfo())) {
                                String displayInfo = purchasedHistory.getDisplayInfo().replace("*", "");
                                paidByText.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + displayInfo.toUpperCase(Locale.getDefault()));
                            }
                            break;
                        case PAYPAL_ALL:
                            paidByText.setText(getResources().getString(R.string.common_paid_by_str) + " " + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                            break;
                        case BITCOINS:
                        case CRYPTO:
                            String methodStr = ErrorMessageUtils.getPaymentMethodName(purchasedHistory.getPaymentMethod());
                            paidByText.setText(getResources().getString(R.string.common_paid_by_str) + " " + methodStr);
                            break;
                        case CASH:
                            paidByText.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()));
                            break;
                    }
            }

            // In the guideline, <amount> becomes the pending amount, which already carries the
            // currency code, so <currency> is removed. <v>…</v> becomes orange text. replaceAll
            // reads these as regular expressions, but the tags have no special characters, so they
            // match literally.
            if (pendingAmountStr != null) {
                if (!TextUtils.isEmpty(purchasedHistory.getPaymentDescription())) {
                    Spanned content;
                    content = Html.fromHtml(purchasedHistory.getPaymentDescription()
                            .replaceAll("<amount>", pendingAmountStr)
                            .replaceAll("<currency>", "")
                            .replaceAll("<v>", "<font color='#ef6c00'>")
                            .replaceAll("</v>", "</font>"));
                    guidelineView.setText(content);
                    guidelineView.setVisibility(View.VISIBLE);
                } else {
                    // A record without a description hides the guideline.
                    guidelineView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * These static accessors give other classes the expiry text view and the timer. Storing a
     * timer through setCountDownTimer lets onPause cancel it.
     */
    public static VodiTextView getExpiryTextView(PendingCashPaymentDetailFragment fragment) {
        return fragment.amountTitleView;
    }

    public static CountDownTimer getCountDownTimer(PendingCashPaymentDetailFragment fragment) {
        return fragment.countDownTimer;
    }

    public static void setCountDownTimer(PendingCashPaymentDetailFragment fragment, CountDownTimer countDownTimer) {
        fragment.countDownTimer = countDownTimer;
    }
}
