/*
 * Shows a cash-in-store payment screen for an existing order. It displays the amount, fee,
 * discount and guideline text, a store list with an optional map, and, for payment type 101, a
 * barcode image. onCreate reads the order, order input, payment method, order info and product
 * group from the arguments and subscribes to order events. onResume works out the amounts from the
 * selected payment bean, fills the views, starts the store search and requests the order by id.
 * Each outgoing AppRequest is stored in mRequestHashMap by id, and onReceivedDataFromApi acts only
 * on replies whose id is still in that map. Tapping the barcode opens a slip activity with the
 * shown values as extras, while showPaymentHtml turns the server time into a countdown that
 * onPause cancels.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import com.valretia.zippie.views.VodiTextView;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CashTiePaymentSlipRotateActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.entities.OrderInputPayment;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.entities.PromoRewardDetailObject;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PromotionValueType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.facebook.drawee.drawable.ScalingUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.ui.callback.PaymentListener;
import app.ui.fragment.PayWithCashFragment;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;
import io.miltec.vodi.R;

/**
 * Show payment cash in store and barcode - screen
 *
 */
public class CashTiePaymentFragment extends PayWithCashFragment implements EventBus.EventListener {

    // brief: order input object
    public OrderInputPayment orderInputPayment;
    // brief: order object
    public OrderObject orderObject;
    // brief: display amount text
    public String                          displayAmountText = "";
    // brief: discount amount text
    public String                          discountAmountText = "";
    // brief: has promo reward
    public boolean                         hasPromoReward = false;
    // brief: payment amount object
    public ProductDetailPaymentAmountBean  paymentAmountBean;
    // brief: count down timer
    public CountDownTimer                  countDownTimer;

    /**
     * Closes the loading dialog before showing the server's error message in an alert on the host
     * activity.
     */
    @Override
    public void onConnectionError(String errorMessage) {
        dismissLoadingDialog();
        CustomAlertDialog.newInstance(mBaseActivity.getResources().getString(R.string.common_alert_str), errorMessage).showFromActivity(mBaseActivity);
    }

    /**
     * Remove the map fragment
     *
     */
    public void requestLocationPermission(){
        // Removes the nested map fragment from its fragment manager and drops the mapFragment
        // reference, the same steps onDestroyView takes. The activity check keeps the transaction
        // from being committed while the host is finishing, and any exception is printed and
        // ignored.
        try{
            // brief: remove map fragment
            if(this.getActivity() != null && !this.getActivity().isFinishing()) {
                FragmentManager fm                      = FragmentUtils.getFragmentManagerFor(mBaseActivity, this);
                Fragment        fragmentView  = fm.findFragmentById(R.id.common_cash_detail_map_fragment_id);
                if (fragmentView != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fragmentView).commit();
                }
                mapFragment = null;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Initialize view
     *
     * @param root
     */
    @Override
    public void initView(View root) {
        super.initView(root);
        doneButton.setVisibility(View.GONE);
        // The footer is shown here and hidden again in the try below, so it ends hidden and the
        // blank header takes its place; the done button is hidden as well.
        this.footerView.setVisibility(View.VISIBLE);

        try{
            this.footerView.setVisibility(View.GONE);
            this.blankHeaderView.setVisibility(View.VISIBLE);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * When a fragment is attached to an activity, this callback will be invoked
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // If the host does not implement PaymentListener, the ClassCastException is swallowed
            // and paymentListener is not assigned here; the header back handler checks it for null
            // before use.
            paymentListener = (PaymentListener) activity;
        } catch (Exception ex){}
    }

    /**
     * Listen click events
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // brief: [cash] search store
            case R.id.common_cash_payment_action_search_location_zipcode_id:{
                // Switches to zipcode search and asks for the map to fit the results on load. The
                // zipcode comes straight from the input field, so an empty field sends an empty
                // zipcode.
                zipcodeSearchMode   = true;
                locationSearchMode  = false;
                fitMapOnLoad        = true;
                zipcode             = zipcodeInput.getText().toString();
                // The network check runs before the loading dialog is shown, so going offline
                // produces only the warning and no dialog.
                if(!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    return;
                }
                try {
                    showLoadingDialog();
                    // The request uses the current latitude, longitude and paymentType. It is
                    // stored by id so its reply is accepted in onReceivedDataFromApi; a null
                    // request leaves nothing tracked.
                    AppRequest r = SdkRegistry.getInstance().getChat().createMerchantStoresRequest(latitude, longitude, 10.0F, 20, paymentType, zipcode);
                    if (r != null) {
                        mRequestHashMap.put(r.id, r);
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            }
            // brief: [cash] back tv
            case R.id.common_cash_detail_map_back_tv_id:{
                // Leaves map mode; busy doubles as the map-mode flag that onResume restores and
                // isDetailExpanded reports.
                busy = false;
                setMapMode(busy);
                break;
            }
            // brief: [cash] view on map
            case R.id.common_cash_payment_view_on_map_id:{
                // Map mode opens only when at least one marker exists, and the first marker's info
                // window is shown after the camera moves to the stores.
                if(this.markers != null && this.markers.size() > 0) {
                    busy = true;
                    setMapMode(busy);
                    moveCameraToStores();
                    this.markers.get(0).showInfoWindow();
                }
                break;
            }
            // brief: [cash] go back from map screen to normal screen
            case R.id.common_header_back_iv_lay_id:{
                // Back first collapses the map view. Only when the map is not shown does it reach
                // the host listener, which may be null if the cast in onAttach failed.
                if(busy) {
                    busy = false;
                    setMapMode(busy);
                } else {
                    if (paymentListener != null) {
                        paymentListener.onLeftButtonInPayment();
                    }
                }
                break;
            }
            // brief: [cash] search stores near current location
            case R.id.cash_tie_payment_center_find_location_lay_id:{
                // Switches to current-location search and clears the zipcode in both the field and
                // the stored value before reloading stores.
                zipcodeSearchMode   = false;
                locationSearchMode  = true;
                initialLoad         = true;
                zipcode             = "";
                zipcodeInput.setText("");

                loadStores(false);
                break;
            }

            // brief: show barcode
            case R.id.common_cash_payment_tap_enlarge_barcode_tv_id:
            case R.id.common_cash_payment_barcode_lay_id:
            case R.id.common_pay_with_cash_payment_barcode_iv_id: {
                // Any of the three barcode views opens the enlarged slip. Total, credit amount and
                // fee are copied from the on-screen text, so they match what onResume displayed.
                Intent intent = new Intent(getActivity(), CashTiePaymentSlipRotateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TOTAL_AMOUNT_CASH_TIE", amountValueView.getText().toString());
                bundle.putString("KEY_AMOUNT_CASH_TIE", creditAmountView.getText().toString());
                bundle.putString("KEY_FEE_CASH_TIE", creditFeeView.getText().toString());

                // The product amount is added only when the whole chain down to the destination
                // amount is non-null, and it is formatted with the destination currency.
                if(orderInputPayment != null && orderInputPayment.getProductObject() != null && orderInputPayment.getProductObject().getDestAmount() != null) {
                    bundle.putString("KEY_PRODUCT_AMOUNT", Utils.formatCurrency(orderInputPayment.getProductObject().getDestAmount()) + " " + orderInputPayment.getProductObject().getDestCurr());
                }
                if(!TextUtils.isEmpty(this.discountAmountText)) bundle.putString("KEY_DISCOUNT_AMOUNT", this.discountAmountText);

                // KEY_REMAIN_AMOUNT_CASH_TIE is true for Double, and true for Single only when
                // onResume found a promo reward. It is not put at all when no payment bean is set
                // or the method is neither of these.
                if (this.paymentAmountBean != null) {
                    switch (this.paymentMethod) {
                        case Double:
                            bundle.putBoolean("KEY_REMAIN_AMOUNT_CASH_TIE", true);
                            break;
                        case Single:
                            if (this.hasPromoReward) {
                                bundle.putBoolean("KEY_REMAIN_AMOUNT_CASH_TIE", true);
                            } else {
                                bundle.putBoolean("KEY_REMAIN_AMOUNT_CASH_TIE", false);
                            }
                            break;
                    }
                }

                // Each of these extras is put only when its value is non-empty or, for the product
                // type, positive.
                if(!TextUtils.isEmpty(this.orderObject.getBarCodeImage()))  bundle.putString("KEY_BAR_CODE_IMAGE_CASH_TIE", this.orderObject.getBarCodeImage());
                if(!TextUtils.isEmpty(this.orderObject.getBarCode())     )  bundle.putString("KEY_BAR_CODE_TEXT_CASH_TIE",  this.orderObject.getBarCode());
                if(!TextUtils.isEmpty(this.orderObject.getExpiredDate()) )  bundle.putString("KEY_TIME_EXPIRE_CASH_TIE", this.orderObject.getExpiredDate());
                if(!TextUtils.isEmpty(this.orderInputPayment.getProductObject().getDisplayCurrency())) bundle.putString("KEY_CURRENCY_CASH_TIE", this.orderInputPayment.getProductObject().getDisplayCurrency());
                if(this.orderInfo != null && this.orderInfo.getProductType() != null) bundle.putString("PAYMENT_PRODUCT_TYPE", this.orderInfo.getProductType().getTypeCode());
                if(this.paymentType > 0) bundle.putInt("KEY_PRODUCT_TYPE_CASH_TIE", this.paymentType);
                if(this.orderObject != null && !TextUtils.isEmpty(this.orderObject.getOrderId())) bundle.putString("KEY_ORDER_ID_CASH_TIE", this.orderObject.getOrderId());
                if(this.orderInputPayment != null && this.orderInputPayment.getProductObject() != null && !TextUtils.isEmpty(this.orderInputPayment.getProductObject().getProductGroupName())) bundle.putString("KEY_TITLE_CASH_TIE", this.orderInputPayment.getProductObject().getProductGroupName());

                // The description depends on the product type code. PREMIUMCALL adds the product
                // description only when the product group's sub type is an unlimited one, any
                // other code uses the product group name, and a missing code adds none.
                if(this.orderInfo != null && this.orderInfo.getProductType() != null && this.orderInfo.getProductType().getTypeCode() != null){
                    String typeCode = this.orderInfo.getProductType().getTypeCode();
                    switch (typeCode){
                        case "PREMIUMCALL":{
                            if(this.orderInputPayment != null && this.orderInputPayment.getProductObject() != null && !TextUtils.isEmpty(this.orderInputPayment.getProductObject().getDescription())){
                                if(productGroup != null && SubProductType.isUnlimitedTypeCode(productGroup.getSubProductTypeCode())) {
                                    if (!TextUtils.isEmpty(this.orderInputPayment.getProductObject().getDescription())) bundle.putString("KEY_DESCRIPTION_CASH_TIE", this.orderInputPayment.getProductObject().getDescription());
                                }
                            }
                            break;
                        }

                        default:{
                            if(this.orderInputPayment != null && this.orderInputPayment.getProductObject() != null && !TextUtils.isEmpty(this.orderInputPayment.getProductObject().getProductGroupName())) bundle.putString("KEY_DESCRIPTION_CASH_TIE", this.orderInputPayment.getProductObject().getProductGroupName());
                            break;
                        }
                    }
                }


                if(orderObject != null){
                    // The destination phone is compared by exact string match with the user's
                    // country code plus number after normalizing; a match shows the localized
                    // yourself label instead of the destination name.
                    String orderDestPhone   = this.orderObject.getDestPhone();
                    String myPhone  = PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                    if(orderDestPhone != null && orderDestPhone.equals(myPhone)) {
                        bundle.putString("KEY_DESTINATION_NAME_CASH_TIE", mBaseActivity.getResources().getString(R.string.your_self_str));
                    } else{
                        bundle.putString("KEY_DESTINATION_NAME_CASH_TIE", this.orderObject.getDestName());
                    }
                }

               if(orderObject != null && !TextUtils.isEmpty(orderObject.getPaymentTermsAndConditions())) bundle.putString("KEY_TERMS_AND_CONDITION_CASH_TIE", orderObject.getPaymentTermsAndConditions());

                intent.putExtras(bundle);
                // Started through the host activity with request code 1004, so the result goes to
                // the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 1004);
                break;
            }
            // brief: open user points
            case R.id.common_header_my_point_id:{
                // Logs the points-button tap and then opens the user points screen; both are
                // skipped when the fragment is detached.
                if (getActivity() != null) {
                    MixPanelUtil.trackVCoinsButton(getActivity());
                    Intent intent = new Intent(getActivity(), UserPointActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            }

            case R.id.base_cash_done_button_id:{
                if (getActivity() != null){
                    // Done finishes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Initialize the fragment
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to order status and order update events. onDestroy removes the same two
        // registrations, and the pair must stay matched.
        EventBus.getInstance().register(this, EventBus.EVENT_ORDER_STATUS);
        EventBus.getInstance().register(this, EventBus.EVENT_ORDER_UPDATE);

        try{
            // Starts from an empty OrderObject, so orderObject is non-null when the arguments lack
            // ORDER_DETAIL_OBJECT. Every other field keeps its inherited value unless its key is
            // present.
            orderObject         = new OrderObject();
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("ORDER_DETAIL_OBJECT"))         orderObject      = bundle.getParcelable("ORDER_DETAIL_OBJECT");
                if (bundle.containsKey("ORDER_INPUT_OBJECT"))          orderInputPayment = bundle.getParcelable("ORDER_INPUT_OBJECT");
                if (bundle.containsKey("START_PAYMENT_METHOD"))        paymentMethod    = (NumberPaymentMethod) bundle.getSerializable("START_PAYMENT_METHOD");
                if (bundle.containsKey("ORDER_INFO_OBJECT"))           orderInfo        = bundle.getParcelable("ORDER_INFO_OBJECT");
                if (bundle.containsKey("KEY_PRODUCT_GROUP"))          productGroup        = bundle.getParcelable("KEY_PRODUCT_GROUP");
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // Set after the arguments are read, so both flags start false on each creation.
        this.fitMapOnLoad = false;
        this.pending = false;
    }

    /**
     * Perform any final cleanup before the fragment is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_ORDER_STATUS);
        EventBus.getInstance().unregister(this, EventBus.EVENT_ORDER_UPDATE);
    }

    /**
     * Called when the fragment's view has been detached from the view hierarchy
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            // Hides the keyboard, then removes the nested map fragment unless the activity is
            // finishing, the same steps as requestLocationPermission. mapFragment is cleared so
            // the old instance is no longer referenced once the view is gone.
            Utils.hideSoftKeyboard(getActivity());

            if(this.getActivity() != null && !this.getActivity().isFinishing()) {
                FragmentManager fm                              = FragmentUtils.getFragmentManagerFor(mBaseActivity, this);
                Fragment        fragmentView  = fm.findFragmentById(R.id.common_cash_detail_map_fragment_id);
                if (fragmentView != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.remove(fragmentView).commit();
                }
                mapFragment = null;
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Called when the location is updated
     *
     * @param location
     */
    @Override
    public void onLocationUpdated(Location location) {

    }

    /**
     * Called when the fragment is no longer resumed
     */
    @Override
    public void onPause() {
        super.onPause();
        // Cancels the stored countdown, if there is one, whenever the fragment pauses.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Received data from server
     *
     * @param eventId
     * @param eventData
     */
    @Override
    public void onReceivedDataFromApi(int eventId, Bundle eventData, int requestId) {
        // Handles only replies to requests this fragment tracked. Untracked ids, and ids of zero
        // or below, are dropped without reaching the superclass.
        if (requestId > 0 && this.mRequestHashMap != null && this.mRequestHashMap.get(requestId) != null) {
            if (eventId == EventBus.EVENT_ORDER_STATUS) {
                // An order status reply is untracked first. Success (dataapiresult true) ends
                // here; a missing bundle, a missing key or a false value triggers a purchase
                // history fetch for this order, tracked under its own id.
                this.mRequestHashMap.remove(requestId);
                boolean fail = eventData == null || !eventData.containsKey("dataapiresult") || !eventData.getBoolean("dataapiresult", false);
                if (!fail) return;

                if(!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionWarning(mBaseActivity);
                    return;
                }
                showLoadingDialog();
                AppRequest r = SdkRegistry.getInstance().getChat().getPurchaseHistoryByOrder(SaveData.getInstance().getAccountId(), this.orderObject.getOrderId());
                if (r != null) {
                    this.mRequestHashMap.put(r.id, r);
                }
            } else {
                // Any other tracked event goes to the superclass handler and is not removed from
                // the map here.
                super.onReceivedDataFromApi(eventId, eventData, requestId);
            }
        }
    }

    /**
     * Resumed from last state
     *
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onResume() {
        super.onResume();

        // brief: restore map mode
        setMapMode(busy);

        // All amount, guideline, store and order work needs an order object; the paymentType
        // branch below runs either way.
        if(orderObject != null) {
            // brief: get currency
            String currency = "";
            // The currency stays empty when there is no product object, so amounts show with a
            // trailing space and no currency code.
            if(this.orderInputPayment != null && this.orderInputPayment.getProductObject() != null) currency = orderInputPayment.getProductObject().getDisplayCurrency();

            // brief: get payment value
            this.paymentAmountBean = new ProductDetailPaymentAmountBean();
            // Single takes the first amount bean and Double the second; any other method keeps the
            // newly created empty bean.
            switch (paymentMethod){
                case Single:
                    paymentAmountBean = this.orderInputPayment.getAmountPaymentBean().get(0);
                    break;

                case Double:
                    paymentAmountBean = this.orderInputPayment.getAmountPaymentBean().get(1);
                    break;
            }

            // brief: set text for amount and fee
            amountValueView.setText(Utils.formatCurrency(paymentAmountBean.getPaymentAmount()) + " " + currency);
            creditFeeView.setText(Utils.formatCurrency(paymentAmountBean.getFee()) + " " + currency);

            // brief: and getting remain amount
            BigDecimal originAmount = paymentAmountBean.getPaymentAmount();
            // The remaining amount is the payment amount minus the fee, e.g. 100.00 with a fee of
            // 5.00 gives 95.00. With no fee it equals the payment amount.
            BigDecimal remainAmount = originAmount;
            try {
                if (paymentAmountBean.getFee() != null) {
                    remainAmount = originAmount.subtract(paymentAmountBean.getFee());
                }

                BigDecimal discountAmount = new BigDecimal(0);
                // Reset on each resume, so a reward found on an earlier resume does not carry
                // over.
                this.hasPromoReward = false;
                if (this.orderInputPayment != null && this.orderInputPayment.getProductObject() != null) {
                    ProductObject productObject = this.orderInputPayment.getProductObject();
                    if (productObject.getPromoRewards() != null && productObject.getPromoRewards().size() > 0) {
                        for (PromoRewardDetailObject promoReward : productObject.getPromoRewards()) {
                            if(promoReward != null) {
                                // A reward with a promo code and a negative value counts as a
                                // promo reward. That retitles the amount as remaining and sets the
                                // slip's remain flag.
                                if (!TextUtils.isEmpty(promoReward.getPromoCode()) && promoReward.getReward() != null && promoReward.getReward().compareTo(BigDecimal.ZERO) < 0) {
                                    this.hasPromoReward = true;
                                }

                                // Only DISCOUNT rewards add to the discount, and only when their
                                // payment list holds the selected payment value. The inner break
                                // adds each reward at most once, and rewards with a null or empty
                                // payment list are skipped.
                                if (PromotionValueType.fromTypeCode(promoReward.getValueType()) == PromotionValueType.DISCOUNT) {
                                    if (promoReward.getListPayment() == null || promoReward.getListPayment().size() < 1) {
                                        continue;
                                    }
                                    for (int i = 0; i < promoReward.getListPayment().size(); i++) {
                                        if (promoReward.getListPayment().get(i) == paymentAmountBean.getPaymentValue()) {
                                            discountAmount = discountAmount.add(promoReward.getReward());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (this.hasPromoReward) {
                    amountTitleView.setText(getResources().getString(R.string.payment_remain_str));
                }
                // The discount row is shown only when the summed rewards are below zero. Otherwise
                // the discount text is cleared, so the barcode slip gets no discount extra.
                if (discountAmount != null && discountAmount.compareTo(BigDecimal.ZERO) < 0) {
                    displayAmountText = Utils.formatCurrency(remainAmount.subtract(discountAmount)) + " " + currency;
                    discountLayout.setVisibility(View.VISIBLE);
                    discountAmountText = Utils.formatCurrency(discountAmount) + " " + currency;
                    discountAmountView.setText(discountAmountText);
                } else {
                    displayAmountText = Utils.formatCurrency(remainAmount) + " " + currency;
                    discountAmountText = "";
                    discountLayout.setVisibility(View.GONE);
                }
            }catch (Exception ex){
                ex.printStackTrace();
                // On any failure the display falls back to the fee-adjusted amount with no
                // discount, and the discount layout's visibility is left as it was.
                displayAmountText = Utils.formatCurrency(remainAmount) + " " + currency;
                discountAmountText = "";
            }

            creditAmountView.setText(displayAmountText);
            // paymentType takes the selected bean's payment value; the powered-by check and the
            // barcode branch below both read it.
            paymentType = paymentAmountBean.getPaymentValue();
            if (!TextUtils.isEmpty(orderObject.getPaymentDescription())) {
                String paymentGuideline = orderObject.getPaymentDescription();
                // Fills the server's guideline template. <amount> and <currency> are replaced with
                // the formatted amount and the currency, and <v>...</v> becomes an orange font
                // span before Html.fromHtml renders it. replaceAll takes a regex, but these tags
                // hold no special characters, so they match literally.
                paymentGuideline = paymentGuideline.replace("<amount>",   Utils.formatCurrency(paymentAmountBean.getPaymentAmount()));
                paymentGuideline = paymentGuideline.replace("<currency>", currency);
                paymentGuideline = paymentGuideline.replaceAll("<v>",        "<font color='#ef6c00'>");
                paymentGuideline = paymentGuideline.replaceAll("</v>",       "</font>");

                final Spanned spanText = Html.fromHtml(paymentGuideline);
                guidelineView.setText(spanText);
                guidelineView.setVisibility(View.VISIBLE);

                this.mLayoutView.findViewById(R.id.common_cash_payment_guideline_id).setVisibility(View.VISIBLE);
            } else {
                guidelineView.setVisibility(View.GONE);
                this.mLayoutView.findViewById(R.id.common_cash_payment_guideline_id).setVisibility(View.GONE);
            }

            this.requestStoreListDefault();

            // The powered-by image shows only for payment type 101 with a logo URL. It loads at
            // full device width with a height of width*140/1080, e.g. 140 px on a 1080 px wide
            // device.
            if (!TextUtils.isEmpty(orderObject.getPaymentPowerBy()) && paymentType == 101) {
                poweredByView.setVisibility(View.VISIBLE);
                Utils.loadImageWithCornerRadiusAndCallback(mBaseActivity, true, 0, false, 0, 0, orderObject.getPaymentPowerBy(), SaveData.getInstance().getDeviceWidth(), SaveData.getInstance().getDeviceWidth() * 140 / 1080, poweredByView, 0, ScalingUtils.ScaleType.CENTER_CROP, 0);
            } else {
                poweredByView.setVisibility(View.GONE);
            }

            // brief: update logo payment
            this.updateLogoView();

            // Coordinates that are both exactly zero count as no location yet, so location access
            // is requested instead of loading stores.
            if(latitude == 0 && this.longitude == 0) {
                requestLocationAccess();
            } else {
                loadStores(true);
            }

            // brief: set up even
            this.barcodeLayout.setOnClickListener(this);
            // Barcode and find-location taps are routed to onClick above.
            this.findLocationLayout.setOnClickListener(this);

                // brief:: get order
                SdkRegistry registry = SdkRegistry.getInstance();
                // Fetches the order by its id and tracks the request, so its reply is accepted in
                // onReceivedDataFromApi.
                AppRequest r = registry.getTokens().createGetByOrderIdRequest(orderObject.getOrderId());
                if (r != null) {
                    mRequestHashMap.put(r.id, r);
                }

        }

        // For payment type 101 the barcode image, logo web view and accepted-by terms are shown
        // and the store center is hidden. Any other type shows the store center instead. The
        // barcode layout itself is hidden in both branches.
        if(this.paymentType == 101) {
            this.mLayoutView.findViewById(R.id.common_cash_payment_barcode_lay_id).setVisibility(View.GONE);
            this.tieCenterLayout.setVisibility(View.GONE);
            this.cashLogoWebView.setVisibility(View.VISIBLE);
            this.acceptedByView.setVisibility(View.VISIBLE);
            this.barcodeImageView.setVisibility(View.VISIBLE);
            this.mLayoutView.findViewById(R.id.common_cash_payment_tap_enlarge_barcode_tv_id).setVisibility(View.VISIBLE);
            // The terms are rendered as HTML with clickable links, and a null value renders as
            // empty.
            this.acceptedByView.setText(Html.fromHtml(orderObject.getPaymentTermsAndConditions() == null ? "" : orderObject.getPaymentTermsAndConditions()));
            this.acceptedByView.setMovementMethod(LinkMovementMethod.getInstance());

            Bitmap mBitmap = Bitmap.createBitmap(SaveData.getInstance().getDeviceWidth() * 940 / 1080, SaveData.getInstance().getDeviceWidth() * 240 / 1080, Bitmap.Config.ARGB_8888);
            // The barcode size scales with device width at 940/1080 by 240/1080, e.g. 940 x 240 px
            // on a 1080 px wide device.
            int imageWidth = SaveData.getInstance().getDeviceWidth() * 940 / 1080;
            int imageHeight = SaveData.getInstance().getDeviceWidth() * 240 / 1080;
            mBitmap.eraseColor(ContextCompat.getColor(this.mBaseActivity, R.color.common_redeem_zpoint_payment_amount_bg_col));
            try {
                // The cached file is named after the order id, e.g. order 123 gives 123.png. If
                // that file exists on external storage it is loaded from there; otherwise the
                // image comes from the order's barcode image URL.
                String filename = "temp_barcode.png".replace("temp_barcode", orderObject.getOrderId());
                String path = Environment.getExternalStorageDirectory().getPath() + "/Vodi/.payment/barcode/" + filename;
                if (new File(path).exists()) {
                    Utils.loadRemoteImage(this.mBaseActivity, false, false, false, 0, 0, path, imageWidth, imageHeight, this.barcodeImageView, null, ScalingUtils.ScaleType.FIT_XY);
                } else {
                    Utils.loadRemoteImage(this.mBaseActivity, true, false, false, 0, 0, orderObject.getBarCodeImage(), imageWidth, imageHeight, this.barcodeImageView, null, ScalingUtils.ScaleType.FIT_XY);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            this.mLayoutView.findViewById(R.id.common_cash_payment_barcode_lay_id).setVisibility(View.GONE);
            this.tieCenterLayout.setVisibility(View.VISIBLE);
            this.cashLogoWebView.setVisibility(View.GONE);
            this.acceptedByView.setVisibility(View.GONE);
            this.barcodeImageView.setVisibility(View.GONE);
            this.mLayoutView.findViewById(R.id.common_cash_payment_tap_enlarge_barcode_tv_id).setVisibility(View.GONE);
        }
    }

    /**
     * Update the barcode expiry countdown from the server time
     *
     */
    @Override
    @SuppressLint("SimpleDateFormat")
    public void showPaymentHtml(String serverTime) {
        // Does nothing once the fragment is no longer active, so no countdown starts for a
        // detached view.
        if(!FragmentUtils.isFragmentActive(this)) return;
        if (!TextUtils.isEmpty(this.orderObject.getExpiredDate()) && !TextUtils.isEmpty(serverTime)) {
            // Both timestamps use a pattern with a numeric zone offset such as +0700. Their
            // difference in milliseconds is the time left on the barcode.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                Date tempServerTime = simpleDateFormat.parse(serverTime);
                Date tempOrderTime = simpleDateFormat.parse(this.orderObject.getExpiredDate());
                long barCodeTime = tempOrderTime.getTime() - tempServerTime.getTime();

                // brief:: count down UI
                if (barCodeTime <= 1) {
                    // One millisecond or less counts as expired and shows the expired text.
                    barcodeExpiredView.setText(getResources().getString(R.string.common_so_expired_str));
                } else {
                    // Otherwise a runnable that holds this fragment and the remaining milliseconds
                    // is queued.
                    Utils.runOnStageQueue(new CashTieCountdownStartRunnable(this, barCodeTime));
                }
            } catch (ParseException ex) {
                // A timestamp that does not match the pattern leaves the expiry text unchanged.
                ex.printStackTrace();
            }
        }
    }

    /**
     * The map view counts as the expanded detail; the host's back press collapses it first.
     */
    public boolean isDetailExpanded() {
        return busy;
    }

    /**
     * setDetailExpanded changes the flag through setBusy, while updateDetailExpanded applies a
     * mode through setMapMode; neither one calls the other.
     */
    public void setDetailExpanded(boolean expanded) {
        setBusy(expanded);
    }

    public void updateDetailExpanded(boolean expanded) {
        setMapMode(expanded);
    }

    /**
     * These static accessors expose the countdown field to code that holds the fragment. onPause
     * cancels whatever timer is stored here.
     */
    public static CountDownTimer getCountDownTimer(CashTiePaymentFragment fragment) {
        return fragment.countDownTimer;
    }

    public static void setCountDownTimer(CashTiePaymentFragment fragment, CountDownTimer timer) {
        fragment.countDownTimer = timer;
    }

    /**
     * This and getExpiredTextView both return the same barcode expiry text view.
     */
    public static VodiTextView getDetailTextView(CashTiePaymentFragment fragment) {
        return fragment.barcodeExpiredView;
    }

    public static VodiTextView getExpiredTextView(CashTiePaymentFragment fragment) {
        return fragment.barcodeExpiredView;
    }
}
