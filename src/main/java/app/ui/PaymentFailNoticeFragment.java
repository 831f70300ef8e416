/*
 * Shows the outcome and payment breakdown of one purchase, fetched by order. onCreate reads an
 * order from the arguments and registers for TRANSACTION_DETAIL events. onResume then either
 * requests the purchase history for that order or, if a purchase with a transaction id is already
 * held, redraws it. onReceivedDataFromApi keeps only responses to requests this fragment issued,
 * stores the purchase, derives numberPaymentMethod and paymentGroup from its point and group
 * fields, and calls populateSuccessDetails. That method fills the header, binds the payment views,
 * fills the product section and then the amounts. The order matters, because the amount methods
 * write into view fields that setupPaymentViews binds.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.parcel.DeliveryMessage;
import app.ui.fragment.PaymentFailFragment;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;
import app.util.PermissionHelper;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.NotifyActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements EventBus.EventListener so the bus can deliver TRANSACTION_DETAIL responses here.
 * Members used but not declared in this class, such as mLayoutView, mBaseActivity,
 * transactionIdValue, deviceWidth, mRequestHashMap and the loading-dialog helpers, come from the
 * superclass. The fragment also passes itself as a click listener in initMessageViews and handles
 * those clicks in onClick.
 */
public class PaymentFailNoticeFragment extends PaymentFailFragment implements EventBus.EventListener {
    /**
     * onCreate sets this to true and nothing else changes it. It is read only when building the
     * checkout analytics event.
     */
    public boolean isPaymentSuccess;
    /**
     * Bound by initMessageViews, which runs only when the gift step-3 content is inflated. Until
     * then both stay null, which is why onClick checks messageView for null.
     */
    public VodiTextView messageView, expandMessageView;
    /**
     * Three thumbnail slots. Entry i of deliveryMessages goes into slot i, so only the first three
     * messages can be shown.
     */
    public PixelatedSimpleDraweeView firstBigImage, secondBigImage, thirdBigImage;
    public ImageViewRecyclable firstSmallImage, secondSmallImage, thirdSmallImage;
    /**
     * Each frame wraps its big and small image. The message loop shows the first two frames; the
     * third is shown only by the posted layout check or by onClick.
     */
    public FrameLayout firstFrame, secondFrame, thirdFrame;
    /**
     * Null until an API result arrives. Single means one payment source; Double means points plus
     * another method. populateSuccessDetails returns early while it is null.
     */
    public NumberPaymentMethod numberPaymentMethod;
    /**
     * Set together with numberPaymentMethod. In the Double case it holds ALL, so code that needs
     * the real second method reads it again from purchase.getPaymentTypeGroup().
     */
    public PaymentGroupType paymentGroup;
    /**
     * Rebuilt by each populateEgiftSteps call, in photo, video, post-card order. Cleared rather
     * than replaced, so the list getMessages returns stays the same instance.
     */
    public List<DeliveryMessage> deliveryMessages = new ArrayList<>();
    /**
     * This and the other payment TextViews below are bound in setupPaymentViews. They stay null
     * until it runs, so updatePaymentDetails and the STICKER branch must run after it.
     */
    public TextView amountView;
    public TextView pointView;
    public TextView redeemAmountView;
    public TextView redeemFee;
    public VodiTextView paidByTitle;
    public TextView paidAmountView;
    public TextView paidFeeView;
    public LinearLayout paidFeeLayout;
    /**
     * Copied from the fetched purchase in onReceivedDataFromApi. The switches in showProductHeader
     * and populateProductDetails select on it.
     */
    public ProductType purchaseProductType;
    /**
     * Starts as an empty placeholder from onCreate, so onResume can call getTxId() before any data
     * arrives. It is replaced by the parcel from the API response.
     */
    public AccountPurchasedHistory purchase;
    /**
     * Comes from the arguments parcel. If the key is present but holds no parcel, this becomes
     * null and onResume makes no request.
     */
    public OrderObject order;
    /**
     * Set only for VOID and RETURN order statuses. onResume shows it only when it is non-empty.
     */
    public String transactionResult;

    /**
     * A public no-argument constructor lets the platform re-create the fragment from saved state.
     * Data therefore arrives through the arguments Bundle, not through this constructor.
     */
    public PaymentFailNoticeFragment() {
    }

    /**
     * Returns the live list, not a copy. Later populateEgiftSteps calls clear and refill it, so
     * the caller sees those changes.
     */
    public static List getMessages(PaymentFailNoticeFragment fragment) {
        return fragment.deliveryMessages;
    }

    /**
     * Only delegates. The views this class uses are looked up later, once a purchase is known.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the base fragment is initialised before arguments and events are used.
        super.onCreate(savedInstanceState);
        // Registration happens here, well before onResume sends its request, so the response event
        // cannot arrive before the fragment listens. onDestroy removes it.
        EventBus.getInstance().register(this, EventBus.TRANSACTION_DETAIL);

        // Non-null placeholders let onResume and the guards dereference these fields before the
        // real data is loaded.
        purchase = new AccountPurchasedHistory();
        order = new OrderObject();

        // Any failure while reading the bundle is only logged, leaving order as the placeholder or
        // whatever was assigned before the failure.
        try {
            if (getArguments() != null) {
                // Reads the order here rather than in onResume, so the transaction result text is
                // worked out once per creation.
                loadOrderFromBundle(getArguments());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Assigned unconditionally just before the event is built, so the status property below is
        // always "SUCCESS".
        isPaymentSuccess = true;

        // Mixpanel checkout event
        try {
            // Event properties: the transaction status and a placeholder value for the
            // leave-before-submit key, both taken from the util's key enums.
            JSONObject submitData = new JSONObject();
            submitData.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(), isPaymentSuccess ? "SUCCESS" : "FAIL");
            submitData.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
            // The last argument is passed through unchanged. Any exception from building or
            // sending the event is caught below, so tracking cannot stop the fragment from being
            // created.
            MixPanelUtil.sendEvent(getActivity(), submitData, MixPanelUtil.EventName.ProceedToCheckout.getKey(), true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Calls the base class first, then removes the registration that onCreate added.
        super.onDestroy();
        // Unregistering the same event type that onCreate registered keeps the bus from calling
        // back into a destroyed fragment.
        EventBus.getInstance().unregister(this, EventBus.TRANSACTION_DETAIL);
    }

    @Override
    public void onPause() {
        // The pending request stays in mRequestHashMap, so a response that arrives after this
        // pause is still accepted.
        super.onPause();
        // Closes the dialog so it does not outlive the visible screen. onReceivedDataFromApi
        // dismisses it again when the response comes.
        dismissLoadingDialog();
    }

    /**
     * Reads the order parcelable under a fixed key and turns its status code into a user-facing
     * result string. Only PaymentStatus.VOID and RETURN produce text; any other status leaves
     * transactionResult null. It runs from onCreate, when the fragment is already attached, so
     * getActivity() is available.
     */
    public void loadOrderFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey("start_new_notification_pyament")) {
            // The key is used exactly as spelled; the sender must use the same string or the order
            // is never read.
            order = bundle.getParcelable("start_new_notification_pyament");
            if(order!=null && order.getStatus()!=null){
                // fromCode is called once per comparison; both calls map the same status code.
                if(PaymentStatus.fromCode(order.getStatus()) == PaymentStatus.VOID){
                    transactionResult = getActivity().getResources().getString(R.string.common_status_void_str);
                }else if(PaymentStatus.fromCode(order.getStatus()) == PaymentStatus.RETURN){
                    transactionResult = getActivity().getResources().getString(R.string.common_status_return_str);
                }
            }
        }
    }

    /**
     * Fills step 2 of the PREMIUMCALL layout with the recipient. For the user's own purchase it
     * shows the saved name and the user's number. Otherwise it shows, in order of preference, a
     * saved contact's display name, the destination name, or the formatted destination phone. The
     * phone shown is the raw phone of the first matching contact detail if one exists, else "+"
     * plus the normalised destination phone. All failures are logged and swallowed.
     */
    private void addRecipientStep(){
        try{
            // Step 2
            View vsStep = mLayoutView.findViewById(R.id.vodi_out_step_2_contain_lay_id);
            ProductStepView productStepView = mLayoutView.findViewById(R.id.vodi_out_step_2_lay_id);
            String senderName = "";
            String senderValue = "";
            if(purchase!=null) {
                // The step container is shown before its content is built. An exception later in
                // the block therefore leaves a visible but partly empty step.
                vsStep.setVisibility(View.VISIBLE);
                if (purchase.getIsMySelf() == 1) {
                    senderName = SaveData.getInstance().getMyName();
                    // The country code and local number are joined before normalising, then
                    // prefixed with "+", giving an international-form number.
                    senderValue = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {
                    // The lookup key gets the same "+" prefix, so it matches contacts stored in
                    // that form.
                    ContactObject co = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchase.getDestPhone()));
                    // Only a contact with a positive id counts as a saved contact. Otherwise the
                    // name falls back to the purchase's own fields.
                    if (co != null && co.getId() > 0) {
                        // Use the contact's display name
                        senderName = ContactHelper.getDisplayName(co);
                    } else if (!TextUtils.isEmpty(purchase.getDestName())) {
                        senderName = purchase.getDestName();
                    } else if (!TextUtils.isEmpty(purchase.getDestPhone())) {
                        senderName = ErrorMessageUtils.formatPhoneNumber(purchase.getDestPhone());
                    }

                    if (!TextUtils.isEmpty(purchase.getDestPhone())) {
                        // Lookup uses the normalised phone without "+". Only the first detail's
                        // raw phone is used when several match.
                        List<ContactInfoDetail> listContactDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchase.getDestPhone()));
                        if (listContactDetail != null && listContactDetail.size() > 0) {
                            senderValue = listContactDetail.get(0).getRawPhone();
                        } else {
                            senderValue = "+" + PhoneNumberFormatter.getInstance().normalize(purchase.getDestPhone());
                        }
                    }
                }

                // Inflated without a parent. setContainView then places it in the step view, and
                // setVisibleContainLayout makes that area visible.
                View contentStepView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                productStepView.setContainView(contentStepView);
                productStepView.setVisibleContainLayout(true);

                VodiTextView productNameTv = contentStepView.findViewById(R.id.product_step_contain_name_id);
                productNameTv.setText(senderName);

                // When there is no phone value, the value row is hidden instead of left as an
                // empty line.
                if (!TextUtils.isEmpty(senderValue)) {
                    VodiTextView productValueTv = contentStepView.findViewById(R.id.product_step_contain_value_id);
                    productValueTv.setText(senderValue);
                } else {
                    contentStepView.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
                }

                // Sizes scale from a 1080-pixel reference width, multiplying before dividing so
                // integer division keeps precision. On a 720-pixel device, 127 * 720 / 1080 = 84;
                // dividing first would give 720 / 1080 = 0.
                int sizeAvatar = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                int sizeAvatarHeight = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                PixelatedSimpleDraweeView iconSdv = contentStepView.findViewById(R.id.product_step_contain_icon_id);

                iconSdv.getLayoutParams().width = sizeAvatar;
                iconSdv.getLayoutParams().height = sizeAvatarHeight;
                // The avatar source follows the same self-or-other split as the name, so picture
                // and name describe the same person.
                if (purchase.getIsMySelf() == 1) {
                    Utils.loadMyAvatar(iconSdv);
                } else {
                    ContactHelper.loadAvatar(mBaseActivity, iconSdv, purchase.getContactObject(), sizeAvatar, sizeAvatarHeight);
                }
            }
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * A thin guard around populateEgiftSteps that skips it when there is no purchase. Although
     * populateEgiftSteps catches its own exceptions, this adds a second catch.
     */
    private void populateEgift(final View view) {
        try {
            if (purchase != null) {
                // Set data to each egift
                populateEgiftSteps(view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds the message text, the expand control and the three media slots inside the inflated
     * step-3 content. The fragment becomes click listener for both the message and the expand
     * control, so tapping either runs the expand branch of onClick. Must run before the media loop
     * in populateEgiftSteps, which writes into these fields.
     */
    public void initMessageViews(View rootView){
        try {
            messageView = rootView.findViewById(R.id.egift_information_message_id);
            expandMessageView = rootView.findViewById(R.id.egift_expand_message_id);

            expandMessageView.setOnClickListener(this);
            messageView.setOnClickListener(this);

            firstBigImage = rootView.findViewById(R.id.first_big_image);
            firstSmallImage = rootView.findViewById(R.id.first_small_image);
            secondBigImage = rootView.findViewById(R.id.seconds_big_image);
            secondSmallImage = rootView.findViewById(R.id.seconds_small_image);
            thirdBigImage = rootView.findViewById(R.id.third_big_image);
            thirdSmallImage = rootView.findViewById(R.id.third_small_image);

            firstFrame = rootView.findViewById(R.id.frame_first_image);
            secondFrame = rootView.findViewById(R.id.frame_seconds_image);
            thirdFrame = rootView.findViewById(R.id.frame_third_image);

            // Needs all six image fields to be found. A missing id makes sizeMediaViews throw,
            // which is caught below; fields assigned before the failure keep their values.
            sizeMediaViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scales every slot from the 1080-pixel reference width. On a 720-pixel device the big images
     * are 720*240/1080 = 160 by 720*160/1080 = 106, and the small icons are 46 by 33, since
     * integer division drops the fractions.
     */
    private void sizeMediaViews(){
        int screenWidth = SaveData.getInstance().getDeviceWidth();
        int imageLargeWidth = screenWidth * 240 / 1080;
        int imageLargeHeight = screenWidth * 160 / 1080;
        int smallImageWidth = screenWidth * 70 / 1080;
        int smalImageHeight = screenWidth * 50 / 1080;

        firstBigImage.getLayoutParams().width = imageLargeWidth;
        firstBigImage.getLayoutParams().height = imageLargeHeight;
        firstSmallImage.getLayoutParams().width = smallImageWidth;
        firstSmallImage.getLayoutParams().height = smalImageHeight;

        secondBigImage.getLayoutParams().width = imageLargeWidth;
        secondBigImage.getLayoutParams().height = imageLargeHeight;
        secondSmallImage.getLayoutParams().width = smallImageWidth;
        secondSmallImage.getLayoutParams().height = smalImageHeight;

        thirdBigImage.getLayoutParams().width = imageLargeWidth;
        thirdBigImage.getLayoutParams().height = imageLargeHeight;
        thirdSmallImage.getLayoutParams().width = smallImageWidth;
        thirdSmallImage.getLayoutParams().height = smalImageHeight;
    }

    /**
     * Shows the full-amount row for eight payment groups and hides it for all others, for example
     * POINT. The group comes from the purchase itself, not the paymentGroup field, so a Double
     * payment (field set to ALL) still shows the row when its second method is in the list.
     */
    private void updateBitcoinLayout() {
        PaymentGroupType payment = PaymentGroupType.fromTypeCode(purchase.getPaymentTypeGroup());
        if (payment == PaymentGroupType.BITCOINS || payment == PaymentGroupType.CRYPTO || payment == PaymentGroupType.CREDIT || payment == PaymentGroupType.CASH || payment == PaymentGroupType.PAYPAL_ALL || payment == PaymentGroupType.INAPPS || payment == PaymentGroupType.INAPPS_GG || payment == PaymentGroupType.APPLE_PAY) {
            mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
            // The row gets a white background in every case where it is shown.
            mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        } else {
            mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
        }

    }

    /**
     * Writes the total paid by the non-point method into the full-amount row. In the Single case
     * the method comes from the paymentGroup field. In the Double case it is read again from the
     * purchase, because the field holds ALL there. Groups outside the listed ones leave the text
     * unchanged.
     */
    private void updatePaidAmountText() {
        AutoResizeTextView tv = mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_full_id);
        Utils.applyFont(getActivity(), tv);
        String strPaiAmount = "";
        // A null numberPaymentMethod would throw here; populateSuccessDetails returns before
        // calling this in that case.
        switch (numberPaymentMethod) {
            case Single:
                if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
                    // Crypto text is "<amount> <currency>", the padded symbol string, then
                    // "<crypto amount> <crypto code>".
                    String paidAmountOriginalAndCurrency = Utils.formatAmount(purchase.getPaymentAmount()) + " " + purchase.getCurrency();
                    String symbol = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String cryptoCurrency = purchase.getPaymentTypeCode();
                    // With no crypto amount, the fallback is strPaiAmount, which is still empty at
                    // this point, so the text ends with the symbol.
                    String paidAmountExchangeAndCryptoCurrency = !TextUtils.isEmpty(purchase.getBitcoinAmount()) ? Utils.formatCryptoAmount(purchase.getBitcoinAmount()) + " " + cryptoCurrency : strPaiAmount;
                    strPaiAmount = paidAmountOriginalAndCurrency + symbol + paidAmountExchangeAndCryptoCurrency;
                    Spannable paidAmout = new SpannableString(strPaiAmount);
                    // Only the padded symbol is recoloured. If the first part has 6 characters and
                    // the padded symbol 3, the span covers indices 6 to 9.
                    paidAmout.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), paidAmountOriginalAndCurrency.length(), (paidAmountOriginalAndCurrency.length() + symbol.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(paidAmout);
                } else if (paymentGroup == PaymentGroupType.CREDIT
                        || paymentGroup == PaymentGroupType.CASH
                        || paymentGroup == PaymentGroupType.PAYPAL_ALL
                        || paymentGroup == PaymentGroupType.INAPPS
                        || paymentGroup == PaymentGroupType.INAPPS_GG
                        || paymentGroup == PaymentGroupType.APPLE_PAY) {
                    // Card-like and cash groups show only the formatted payment amount with its
                    // currency; no span is applied.
                    strPaiAmount = Utils.formatAmount(purchase.getPaymentAmount()) + " " + purchase.getCurrency();
                    tv.setText(strPaiAmount);
                }
                break;
            case Double:
                // Read again from the purchase because in the Double case the paymentGroup field
                // holds ALL.
                PaymentGroupType payment = PaymentGroupType.fromTypeCode(purchase.getPaymentTypeGroup());
                if (payment == PaymentGroupType.BITCOINS || payment == PaymentGroupType.CRYPTO) {
                    // The points share is removed first: a payment amount of 25.00 with a point
                    // amount of 5.00 shows 20.00.
                    String paidAmountOriginalAndCurrency = Utils.formatAmount(purchase.getPaymentAmount().subtract(purchase.getPointAmount())) + " " + purchase.getCurrency();
                    String symbol = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String cryptoCurrency = purchase.getPaymentTypeCode();
                    String paidAmountExchangeAndCryptoCurrency = !TextUtils.isEmpty(purchase.getBitcoinAmount()) ? Utils.formatCryptoAmount(purchase.getBitcoinAmount()) + " " + cryptoCurrency : strPaiAmount;
                    strPaiAmount = paidAmountOriginalAndCurrency + symbol + paidAmountExchangeAndCryptoCurrency;

                    Spannable paidAmout = new SpannableString(strPaiAmount);
                    paidAmout.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), paidAmountOriginalAndCurrency.length(), (paidAmountOriginalAndCurrency.length() + symbol.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(paidAmout);
                } else if (payment == PaymentGroupType.CREDIT
                        || payment == PaymentGroupType.CASH
                        || payment == PaymentGroupType.PAYPAL_ALL
                        || payment == PaymentGroupType.INAPPS
                        || payment == PaymentGroupType.INAPPS_GG
                        || payment == PaymentGroupType.APPLE_PAY) {
                    // Same subtraction as the crypto branch, without the conversion part.
                    strPaiAmount = Utils.formatAmount(purchase.getPaymentAmount().subtract(purchase.getPointAmount())) + " " + purchase.getCurrency();
                    tv.setText(strPaiAmount);
                }
                break;
        }
    }

    /**
     * Fills the promo-code row, the overall amount and the per-method rows. It reads view fields
     * bound by setupPaymentViews, so it must run after that method. Every exception, including one
     * from a missing amount, is caught at the end; fields not reached keep their previous text.
     */
    private void updatePaymentDetails() {
        try {
            if (purchase != null) {
                String currencyCode = purchase.getCurrency();
                //promo codes info
                if (!TextUtils.isEmpty(purchase.getPromoCode()) && (purchase.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0 || purchase.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0)) {
                    try {
                        mLayoutView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                        String leftText = getResources().getString(R.string.common_promo_code_str);
                        // The code is appended to the label, and only the appended part is bolded.
                        // With a label of 11 characters and code "SAVE5", bold covers indices 11
                        // to 16.
                        String rightText = leftText + purchase.getPromoCode();
                        SpannableString spanString = new SpannableString(rightText);
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        spanString.setSpan(boldSpan, leftText.length(), rightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        VodiTextView promoValueTv = mLayoutView.findViewById(R.id.payment_promo_value_id);
                        promoValueTv.setText(spanString);
                        // A positive bonus is shown as a point amount with an icon, not as a
                        // currency amount.
                        if (purchase.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                            String bonus = Utils.formatAmount(purchase.getPromoCodeBonus());
                            Utils.setTextWithIcon(getActivity(), (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id), bonus, R.drawable.vodi_coins_icon_dra, 47, 68);
                        } else {
                            // The discount is added to the price without promo. Prices 10 and -3
                            // sum to 7, so the discount figure is shown. 10 and -15 sum to -5, so
                            // "-10" and the currency are shown instead: the original price with a
                            // minus sign.
                            if ((purchase.getPaymentAmountWithoutPromoCode().add(purchase.getPromoCodeDiscount())).compareTo(BigDecimal.ZERO) >= 0) {
                                String promoPrice = Utils.formatAmount(purchase.getPromoCodeDiscount());
                                ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id)).setText(promoPrice + " " + currencyCode);
                            } else {
                                String originalPrice = Utils.formatAmount(purchase.getPaymentAmountWithoutPromoCode());
                                ((VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id)).setText("-" + originalPrice + " " + currencyCode);
                            }
                        }

                    } catch (Exception ex) {
                        // A promo failure is contained here, so the amount rows below are still
                        // filled.
                        ex.printStackTrace();
                    }
                }

                // Without a payment split only the promo row is filled. populateSuccessDetails
                // never calls this with null, but other callers could.
                if (numberPaymentMethod == null) {
                    return;
                }

                // Starts from the amount, switches to the fee-free amount when one exists, then
                // subtracts the promo discount. Amount 12, fee-free 10 and discount 2 give 8.
                BigDecimal total_amount = purchase.getAmount();
                if (purchase.getPaymentAmountWithoutFee() != null) {
                    total_amount = purchase.getPaymentAmountWithoutFee();
                }
                if (purchase.getPromoCodeDiscount() != null) {
                    total_amount = total_amount.subtract(purchase.getPromoCodeDiscount());
                }

                // The same view was written by the STICKER branch of populateProductDetails; this
                // call runs later and replaces that text.
                amountView.setText(Utils.formatAmount(total_amount) + " " + currencyCode);

                // Single fills only the rows setupPaymentViews made visible for the group; Double
                // fills both the points rows and the paid rows.
                switch (numberPaymentMethod) {
                    case Single:
                        switch (paymentGroup) {
                            case POINT:
                                try{
                                    // The redeem row is hidden when points are zero or less, but
                                    // the fields below are still filled.
                                    if(purchase.getPoint()!=null && purchase.getPoint().compareTo(BigDecimal.ZERO)<=0){
                                        mLayoutView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                    }

                                    String zPoint = Utils.formatAmount(purchase.getPoint());
                                    pointView.setText(zPoint);

                                    String redeemedAmount = Utils.formatAmount(purchase.getPointAmount());
                                    redeemAmountView.setText(redeemedAmount + " " + currencyCode);

                                    String redeemFeeText = Utils.formatAmount(purchase.getPointFee());
                                    redeemFee.setText(redeemFeeText + " " + currencyCode);

                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }

                                break;
                            case CREDIT:
                                if (!TextUtils.isEmpty(purchase.getDisplayInfo())) {
                                    // Asterisks are removed from the masked card text, so "****
                                    // 1234" becomes " 1234". It is then upper-cased after the
                                    // method name.
                                    String cardinfo = purchase.getDisplayInfo().replace("*","");
                                    paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchase.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + cardinfo.toUpperCase(Locale.getDefault()));
                                }

                                String paidAmount = Utils.formatAmount(purchase.getPaymentAmountWithoutFee());
                                paidAmountView.setText(paidAmount + " " + currencyCode);

                                String paidFee = Utils.formatAmount(purchase.getCcFee());
                                paidFeeView.setText(paidFee + " " + currencyCode);

                                break;
                            case PAYPAL_ALL:
                            case BITCOINS:
                            case CRYPTO:
                            case CASH:
                                // Defaults to the group's own code. Crypto groups use a name
                                // looked up from the payment method, and CASH uses its non-empty
                                // method string instead.
                                String paypalMethod = paymentGroup.getTypeCode().toUpperCase(Locale.getDefault());
                                if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
                                    paypalMethod = ErrorMessageUtils.getPaymentMethodName(purchase.getPaymentMethod());
                                }
                                if (paymentGroup == PaymentGroupType.CASH && !TextUtils.isEmpty(purchase.getPaymentMethod())) {
                                    paypalMethod = purchase.getPaymentMethod().toUpperCase(Locale.getDefault());
                                }

                                paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + paypalMethod);
                                // Amounts are written only when both values exist, so the layout's
                                // default text stays otherwise.
                                if (purchase.getPaymentAmountWithoutFee() != null && purchase.getCcFee() != null) {

                                    String paypalPaidAmount = Utils.formatAmount(purchase.getPaymentAmountWithoutFee());
                                    paidAmountView.setText(paypalPaidAmount + " " + currencyCode);
                                    String paypalPaidFee = Utils.formatAmount(purchase.getCcFee());
                                    paidFeeView.setText(paypalPaidFee + " " + currencyCode);
                                }
                                break;

                            case INAPPS:
                            case INAPPS_GG:
                                paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                                if (purchase.getPaymentAmountWithoutFee() != null && purchase.getCcFee() != null) {
                                    String inAppPaid = Utils.formatAmount(purchase.getPaymentAmountWithoutFee());
                                    paidAmountView.setText(inAppPaid + " " + currencyCode);
                                    String feepaidInApp = Utils.formatAmount(purchase.getCcFee());
                                    paidFeeView.setText(feepaidInApp + " " + currencyCode);
                                }
                                break;
                            case APPLE_PAY:
                                paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                                if (purchase.getPaymentAmountWithoutFee() != null && purchase.getCcFee() != null) {
                                    String applePayPaid = Utils.formatAmount(purchase.getPaymentAmountWithoutFee());
                                    paidAmountView.setText(applePayPaid + " " + currencyCode);
                                    paidFeeView.setText(Utils.formatAmount(purchase.getCcFee()) + " " + currencyCode);
                                }
                                break;
                        }
                        break;
                    // The Double case shows the points part and the remainder paid another way.
                    // Remainder = fee-free amount - point amount, plus the point fee when present:
                    // 30 - 10 = 20, plus a fee of 1 gives 21.
                    case Double:
                        String zPoint = Utils.formatAmount(purchase.getPoint());
                        pointView.setText(zPoint);

                        String redeemedAmount = Utils.formatAmount(purchase.getPointAmount());
                        redeemAmountView.setText(redeemedAmount + " " + currencyCode);

                        String redeemFeeText = Utils.formatAmount(purchase.getPointFee());
                        redeemFee.setText(redeemFeeText + " " + currencyCode);

                        BigDecimal amountLeft = purchase.getPaymentAmountWithoutFee().subtract(purchase.getPointAmount());
                        BigDecimal paidAmountTotal = amountLeft;
                        if (purchase.getPointFee() != null) {
                            paidAmountTotal = amountLeft.add(purchase.getPointFee());
                        }

                        paidAmountView.setText(Utils.formatAmount(paidAmountTotal) + " " + currencyCode);
                        paidFeeView.setText(Utils.formatAmount(purchase.getCcFee()) + " " + currencyCode);
                        // This local hides the paymentGroup field, which holds ALL here; it
                        // recovers the purchase's actual second method for the "paid by" title.
                        PaymentGroupType paymentGroup = PaymentGroupType.fromTypeCode(purchase.getPaymentTypeGroup());
                        switch (paymentGroup) {
                            case CREDIT:
                                // Same card title as in the Single case; the title is left
                                // unchanged when there is no display info.
                                if (!TextUtils.isEmpty(purchase.getDisplayInfo())) {
                                    String cardinfo = purchase.getDisplayInfo().replace("*","");
                                    paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchase.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + cardinfo.toUpperCase(Locale.getDefault()));
                                }
                                break;
                            case PAYPAL_ALL:
                                paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                                break;
                            case BITCOINS:
                            case CRYPTO:
                                String paypalMethod = ErrorMessageUtils.getPaymentMethodName(purchase.getPaymentMethod());
                                paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + paypalMethod);
                                break;
                            case CASH:
                                paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchase.getPaymentMethod().toUpperCase(Locale.getDefault()));
                                break;
                            case INAPPS:
                            case INAPPS_GG:
                                paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                                break;
                            case APPLE_PAY:
                                paidByTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                                break;
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            // Logs and stops; rows already written stay as they are.
            ex.printStackTrace();
        }
    }

    /**
     * Binds the payment view fields and shows the payment block. It then decides which rows are
     * visible: Single POINT shows only the redeem row, Single with any other listed group only the
     * paid row, Double both. Other values leave the layout's own visibility. Fonts are applied to
     * the same six views in every branch.
     */
    private void setupPaymentViews(View rootView, NumberPaymentMethod numberPaymentMethod, PaymentGroupType paymentGroup) {
        rootView.findViewById(R.id.common_payment_detail_line_id).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.common_cash_payment_pending_lay_id).setVisibility(View.VISIBLE);
        amountView = rootView.findViewById(R.id.payment_amount_value_id);
        pointView = rootView.findViewById(R.id.payment_redeem_point_id);
        redeemAmountView = rootView.findViewById(R.id.payment_redeem_amount_value_id);
        redeemFee = rootView.findViewById(R.id.payment_redeem_convenience_fee_value_id);
        View redeemImage = rootView.findViewById(R.id.payment_redeem_point_iv_id);
        // The redeem icon width scales from the 1080-pixel reference: on a 720-pixel device, 46 *
        // 720 / 1080 = 30.
        redeemImage.getLayoutParams().width = 46 * deviceWidth / 1080;
        paidByTitle = rootView.findViewById(R.id.payment_paid_amount_title_id);
        paidAmountView = rootView.findViewById(R.id.payment_paid_amount_value_id);
        paidFeeView = rootView.findViewById(R.id.payment_paid_convenience_fee_value_id);
        paidFeeLayout = rootView.findViewById(R.id.linear_payment_paid_convenience_fee);

        // The parameters hide the fields of the same name; populateSuccessDetails passes the field
        // values, so both agree.
        switch (numberPaymentMethod) {
            case Single:
                switch (paymentGroup) {
                    case POINT:
                        rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        Utils.applyFont(getActivity(), amountView, pointView, redeemAmountView, redeemFee, paidAmountView, paidFeeView);
                        break;
                    case CREDIT:
                    case PAYPAL_ALL:
                    case BITCOINS:
                    case CRYPTO:
                    case CASH:
                    case INAPPS:
                    case INAPPS_GG:
                    case APPLE_PAY:
                        rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                        Utils.applyFont(getActivity(), amountView, pointView, redeemAmountView, redeemFee, paidAmountView, paidFeeView);
                        break;
                    // A group not listed above keeps the XML visibility of both rows; only fonts
                    // are applied.
                    default:
                        Utils.applyFont(getActivity(), amountView, pointView, redeemAmountView, redeemFee, paidAmountView, paidFeeView);
                        break;

                }
                break;
            case Double:
                rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                Utils.applyFont(getActivity(), amountView, pointView, redeemAmountView, redeemFee, paidAmountView, paidFeeView);
                break;
            default:
                Utils.applyFont(getActivity(), amountView, pointView, redeemAmountView, redeemFee, paidAmountView, paidFeeView);
                break;
        }
    }

    /**
     * Builds the gift's step views. Step 1 holds country and product, step 2 the recipient, step 3
     * the message and up to three media thumbnails, and step 5 the delivery date for gifts sent to
     * others. Step 4 is touched only to renumber it. Visibility of the thumbnails and the expand
     * control is settled after layout in a posted Runnable, because it depends on whether the
     * message text was cut off.
     */
    private void populateEgiftSteps(final View view) {
        try {
            final ProductStepView firstStep = view.findViewById(R.id.egift_step_1_lay_id);
            final ProductStepView secondStep = view.findViewById(R.id.egift_step_2_lay_id);
            final ProductStepView threeStep = view.findViewById(R.id.egift_step_3_lay_id);
            final ProductStepView fourStep = view.findViewById(R.id.egift_step_4_lay_id);
            final ProductStepView fiveStep = view.findViewById(R.id.egift_step_5_lay_id);

            if (purchase != null) {
                // Step 1
                if(!TextUtils.isEmpty(purchase.getCountry()) && !TextUtils.isEmpty(purchase.getCountryURL())){
                    View contentStepCountry = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                    VodiTextView productNameTv = contentStepCountry.findViewById(R.id.product_step_contain_name_id);
                    productNameTv.setText(purchase.getCountry());

                    // Removes any drawable the layout puts around the country name, so only the
                    // flag image appears.
                    productNameTv.setCompoundDrawables(null, null, null, null);
                    // The flag is 160 by 120 on the 1080-pixel reference width.
                    int imgWidth = 160 * SaveData.getInstance().getDeviceWidth() / 1080;
                    int imgHeight = 120 * SaveData.getInstance().getDeviceWidth() / 1080;

                    PixelatedSimpleDraweeView countrySdv = contentStepCountry.findViewById(R.id.product_step_contain_icon_id);
                    countrySdv.getLayoutParams().width = imgWidth;
                    countrySdv.getLayoutParams().height = imgHeight;
                    Utils.loadImage(mBaseActivity, true, false, false, 0, 0, purchase.getCountryURL(), imgWidth, imgHeight, countrySdv, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
                    firstStep.setContainView(contentStepCountry);
                }

                // The product content is added after the optional country content: the country
                // goes in through setContainView, the product through addContainView.
                View contentStepOneView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                // The product image is 202 by 127 on the 1080-pixel reference width.
                int iconWidth = 202 * SaveData.getInstance().getDeviceWidth() / 1080;
                int iconHeight = 127 * SaveData.getInstance().getDeviceWidth() / 1080;

                PixelatedSimpleDraweeView iconSdv = contentStepOneView.findViewById(R.id.product_step_contain_icon_id);
                iconSdv.getLayoutParams().width = iconWidth;
                iconSdv.getLayoutParams().height = iconHeight;

                if (!TextUtils.isEmpty(purchase.getProductGroupName())) {
                    VodiTextView productNameTv = contentStepOneView.findViewById(R.id.product_step_contain_name_id);
                    productNameTv.setText(purchase.getProductGroupName());

                    // Prefers the full-size image URL and falls back to the plain one when it is
                    // empty.
                    String productImageUrl = !TextUtils.isEmpty(purchase.getImageFullUrl()) ? purchase.getImageFullUrl() : purchase.getImageUrl();
                    Utils.loadImage(ZippieApplication.instance, true, false, false, 0, 0, productImageUrl, iconWidth, iconHeight, iconSdv, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_CENTER);
                }

                // The value line shows the amount and currency the recipient gets, only when the
                // amount exists.
                if (purchase.getDestAmount() != null) {
                    ((VodiTextView) contentStepOneView.findViewById(R.id.product_step_contain_value_id)).setText(Utils.formatAmount(purchase.getDestAmount()) + " " + purchase.getDestCurrency());
                }

                firstStep.addContainView(contentStepOneView);
                firstStep.setVisibleContainLayout(true);

                // Step 2
                String senderName = "";
                String senderValue = "";
                // For the user's own purchase, step 2 shows a fixed "you" string and the user's
                // number instead of contact data.
                if (purchase.getIsMySelf() == 1) {
                    senderName = getActivity().getResources().getString(R.string.common_you_str);
                    senderValue = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {

                    // The recipient name falls back from the attached contact, when its id is
                    // positive, to the receiver name, then to the receiver id.
                    if (purchase != null && purchase.getContactObject() != null && purchase.getContactObject().getId() > 0) {
                        // Use the contact's display name
                        senderName = ContactHelper.getDisplayName(purchase.getContactObject());
                    } else if (!TextUtils.isEmpty(purchase.getReceiverName())) {
                        senderName = purchase.getReceiverName();
                    } else if (!TextUtils.isEmpty(purchase.getReceiverId())) {
                        senderName = purchase.getReceiverId();
                    }

                    // A phone is shown only when the purchase has delivery data and a receiver id.
                    // The first matching contact's raw phone is used, else "+" plus the receiver
                    // id, which is not normalised here.
                    if (!TextUtils.isEmpty(purchase.getDelivery()) && purchase.getIsMySelf() != 1 && !TextUtils.isEmpty(purchase.getReceiverId())) {
                        List<ContactInfoDetail> listContactDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchase.getReceiverId()));
                        if (listContactDetail != null && listContactDetail.size() > 0) {
                            senderValue = listContactDetail.get(0).getRawPhone();
                        } else {
                            senderValue = "+" + purchase.getReceiverId();
                        }
                    }

                }

                View contentStepTwoView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                secondStep.setContainView(contentStepTwoView);
                secondStep.setVisibleContainLayout(true);

                VodiTextView itemNameTv = contentStepTwoView.findViewById(R.id.product_step_contain_name_id);
                itemNameTv.setText(senderName);

                VodiTextView itemValueTv = contentStepTwoView.findViewById(R.id.product_step_contain_value_id);
                if (!TextUtils.isEmpty(senderValue)) {
                    itemValueTv.setText(senderValue);
                } else {
                    itemValueTv.setVisibility(View.GONE);
                }

                // The avatar is 127 square on the 1080-pixel reference width.
                int sizeAvatar = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                int sizeAvatarHeight = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                PixelatedSimpleDraweeView iconSdvTwo = contentStepTwoView.findViewById(R.id.product_step_contain_icon_id);

                iconSdvTwo.getLayoutParams().width = sizeAvatar;
                iconSdvTwo.getLayoutParams().height = sizeAvatarHeight;
                if (purchase.getIsMySelf() == 1) {
                    Utils.loadMyAvatar(iconSdvTwo);
                } else {
                    ContactHelper.loadAvatar(getActivity(), iconSdvTwo, purchase.getContactObject(), sizeAvatar, sizeAvatarHeight);
                }

                //Step 3
                if (deliveryMessages == null) {
                    deliveryMessages = new ArrayList<>();
                } else {
                    deliveryMessages.clear();
                }

                String message = purchase.getMessage();
                    // Media are added in photo, video, post-card order, which sets which slot each
                    // one fills.
                    if (!TextUtils.isEmpty(purchase.getMessagePhotoUrl())) {
                        DeliveryMessage deliveryMessage = new DeliveryMessage();
                        deliveryMessage.setType(DeliverMessageType.PHOTO);
                        deliveryMessage.setMessage(purchase.getMessagePhotoUrl());
                        deliveryMessages.add(deliveryMessage);
                    }

                    if (!TextUtils.isEmpty(purchase.getMessageVideoThumbUrl())) {
                        DeliveryMessage deliveryMessage = new DeliveryMessage();
                        deliveryMessage.setType(DeliverMessageType.VIDEO);
                        deliveryMessage.setMessage(purchase.getMessageVideoThumbUrl());
                        deliveryMessages.add(deliveryMessage);
                    }

                    if (!TextUtils.isEmpty(purchase.getMessagePostCardUrl())) {
                        DeliveryMessage deliveryMessage = new DeliveryMessage();
                        deliveryMessage.setType(DeliverMessageType.POST_CARD);
                        deliveryMessage.setMessage(purchase.getMessagePostCardUrl());
                        deliveryMessages.add(deliveryMessage);
                    }

                    // Step 3 is hidden only when there is neither text nor media, and step 4 then
                    // takes the number "3". The renumbering at the end of this method reads that
                    // value.
                    if (TextUtils.isEmpty(message) && deliveryMessages.size() <= 0) {// No message and no media, hide the step 3
                        threeStep.setVisibility(View.GONE);
                        mLayoutView.findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);
                        fourStep.setIconNumber("3");
                    } else {
                        //*** Start populating step 3 *********************************************************************
                        View contentStepFourView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
                        threeStep.setContainView(contentStepFourView);
                        threeStep.setVisibleContainLayout(true);

                        // Must run before the loop below, which writes into the slot fields this
                        // call binds.
                        initMessageViews(contentStepFourView);
                        if(!TextUtils.isEmpty(message)){
                            messageView.setText(purchase.getMessage());
                        }else {
                            contentStepFourView.findViewById(R.id.egift_information_message_lay_id).setVisibility(View.GONE);
                        }
                        // Thumbnails are requested at 70 by 50 on the 1080-pixel reference width,
                        // the same size sizeMediaViews gives the small icons.
                        int imgWidth = 70 * deviceWidth / 1080;
                        int imgHeight = 50 * deviceWidth / 1080;
                        // Index 0 and 1 make their frames visible at once. Index 2 only loads its
                        // images; its frame stays as the layout has it until the posted check or
                        // onClick shows it.
                        for (int i = 0; i < deliveryMessages.size(); i++) {
                            if (i == 0) {
                                firstFrame.setVisibility(View.VISIBLE);
                                Utils.loadThumbnail(getActivity(), false, imgWidth, imgHeight, true, deliveryMessages.get(i).getMessage(), firstBigImage, R.drawable.common_image_default);
                                firstSmallImage.setImageResource(Utils.getMessageTypeIcon(deliveryMessages.get(i).getType()));
                            } else if (i == 1) {
                                secondFrame.setVisibility(View.VISIBLE);
                                Utils.loadThumbnail(getActivity(), false, imgWidth, imgHeight, true, deliveryMessages.get(i).getMessage(), secondBigImage, R.drawable.common_image_default);
                                secondSmallImage.setImageResource(Utils.getMessageTypeIcon(deliveryMessages.get(i).getType()));
                            } else if (i == 2) {
                                Utils.loadThumbnail(getActivity(), false, imgWidth, imgHeight, true, deliveryMessages.get(i).getMessage(), thirdBigImage, R.drawable.common_image_default);
                                thirdSmallImage.setImageResource(Utils.getMessageTypeIcon(deliveryMessages.get(i).getType()));
                            }
                            // Runs once per media entry, so the content area is shown whenever at
                            // least one entry exists.
                            contentStepFourView.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
                        }
                        // Posted so it runs after the text has been laid out. Before that
                        // getLayout() can return null, and the ellipsis count would not be known.
                        messageView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Read when the Runnable runs, so it reflects the list as it is at
                                // that moment.
                                final int size = deliveryMessages.size();
                                // The branch follows the first non-empty URL among video, post
                                // card and photo. This priority is not the same as the list order.
                                if (!TextUtils.isEmpty(purchase.getMessageVideoThumbUrl())) {
                                    final Layout layout = messageView.getLayout();
                                    if (layout != null) {
                                        final int lineCount = messageView.getLayout().getLineCount();
                                        if (lineCount > 0) {
                                            // A positive ellipsis count on the last visible line
                                            // means the message was cut off.
                                            final int ellipsisCount = messageView.getLayout().getEllipsisCount(lineCount - 1);
                                            if (ellipsisCount > 0) {
                                                // With a video, cut-off text hides the first frame
                                                // and shows the expand control. Text that fits hides
                                                // the control and shows the second frame for one
                                                // entry or the third for two or more.
                                                firstFrame.setVisibility(View.GONE);
                                                expandMessageView.setVisibility(View.VISIBLE);
                                            } else {
                                                expandMessageView.setVisibility(View.GONE);
                                                if (size == 1) {
                                                    secondFrame.setVisibility(View.VISIBLE);
                                                } else if (size >= 2) {
                                                    thirdFrame.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(purchase.getMessagePostCardUrl()))  {
                                    final Layout layout = messageView.getLayout();
                                    if (layout != null) {
                                        final int lineCount = messageView.getLayout().getLineCount();
                                        if (lineCount > 0) {
                                            final int ellipsisCount = messageView.getLayout().getEllipsisCount(lineCount - 1);
                                            if (ellipsisCount > 0) {
                                                // With a post card, cut-off text hides the first
                                                // frame, shows the control and also shows the second
                                                // or third frame by count. Text that fits only hides
                                                // the control.
                                                firstFrame.setVisibility(View.GONE);
                                                expandMessageView.setVisibility(View.VISIBLE);
                                                if (size == 1) {
                                                    secondFrame.setVisibility(View.VISIBLE);
                                                } else if (size >= 2) {
                                                    thirdFrame.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                expandMessageView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else if (!TextUtils.isEmpty(purchase.getMessagePhotoUrl()))  {
                                    final Layout layout = messageView.getLayout();
                                    if (layout != null) {
                                        final int lineCount = messageView.getLayout().getLineCount();
                                        if (lineCount > 0) {
                                            final int ellipsisCount = messageView.getLayout().getEllipsisCount(lineCount - 1);
                                            if (ellipsisCount > 0) {
                                                // With a photo, cut-off text hides the first frame
                                                // and shows the control. Text that fits shows the
                                                // first frame plus the second or third by count, and
                                                // leaves the control's visibility as it was.
                                                firstFrame.setVisibility(View.GONE);
                                                expandMessageView.setVisibility(View.VISIBLE);
                                            } else {
                                                firstFrame.setVisibility(View.VISIBLE);
                                                if (size == 1) {
                                                    secondFrame.setVisibility(View.VISIBLE);
                                                } else if (size >= 2) {
                                                    thirdFrame.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // With no media URL the control is hidden, since there is
                                    // nothing extra to reveal.
                                    expandMessageView.setVisibility(View.GONE);
                                }
                            }
                        });
                        //*** End populating step 3 ***********************************************************************
                    }

                // Only populate this one when the purchase was sent to someone else
                if (purchase.getIsMySelf() != 1) {

                    // Step 5
                    View contentStepFiveView = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_delivery_date_lay, null);
                    // Step 5 exists only for gifts to someone else; for the user's own gifts it
                    // keeps the layout's visibility.
                    fiveStep.setContainView(contentStepFiveView);
                    fiveStep.setVisibleContainLayout(true);
                    fiveStep.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);

                    // Stays null when parsing fails. The schedule text is then skipped and the
                    // label keeps its layout text.
                    Calendar calendar = null;

                    // With no delivery date the label is hidden and the value reads as an
                    // immediate send.
                    if (TextUtils.isEmpty(purchase.getDeliveryDate())) {
                        contentStepFiveView.findViewById(R.id.delivery_date_label_id).setVisibility(View.GONE);
                        ((VodiTextView) contentStepFiveView.findViewById(R.id.delivery_date_value_id)).setText(getResources().getString(R.string.common_send_now_str));
                    } else {
                        try {
                            // The pattern ends in Z, which parses a numeric offset such as
                            // "+0700". Locale.US keeps the digits and separators independent of
                            // the user's locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                            // The zone is taken from the string itself, so the date is shown in
                            // the sender's chosen zone, not the device's.
                            TimeZone timeZone = DateUtils.parseTimeZone(purchase.getDeliveryDate(), sdf);
                            Date date = sdf.parse(purchase.getDeliveryDate());
                            calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            if (timeZone != null) {
                                calendar.setTimeZone(timeZone);
                            }

                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }

                        // Drawn only for a parsed calendar with a positive epoch time.
                        if (calendar != null && calendar.getTimeInMillis() > 0 && calendar.getTime() != null) {
                            ((VodiTextView) contentStepFiveView.findViewById(R.id.delivery_date_label_id)).setText(getResources().getString(R.string.common_schedule_to_send_str));

                            // Time and date use patterns from DateUtils and the same zone id. The
                            // text is the time, a line break, then the date and the zone id.
                            String timeFormat = DateUtils.getDatePattern(true, false).trim();
                            SimpleDateFormat selectedTimeFormat = new SimpleDateFormat(timeFormat, Locale.getDefault());
                            selectedTimeFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));

                            String dateFormat = DateUtils.getDatePattern(false, true);
                            SimpleDateFormat selectedDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
                            selectedDateFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));

                            String time = selectedTimeFormat.format(calendar.getTime());
                            String date = selectedDateFormat.format(calendar.getTime());
                            ((VodiTextView) contentStepFiveView.findViewById(R.id.delivery_date_value_id)).setText(time + "\n" + date + " " +DateUtils.getTimeZoneId(calendar.getTimeZone(), false));
                        }
                    }

                    // Renumbers after step 5 is shown. If step 4 reads "3" it becomes "4"; if it
                    // reads "4" it becomes "5" and step 3 becomes "4".
                    if (fourStep.getIconNumber().equals("3")) {
                        fourStep.setIconNumber("4");
                    } else if (fourStep.getIconNumber().equals("4")) {
                        fourStep.setIconNumber("5");
                        threeStep.setIconNumber("4");
                    }

                }
            }

        } catch (Exception ex) {
            // Any failure in building the steps is logged. Steps already filled stay on screen.
            ex.printStackTrace();
        }
    }

    /**
     * Fills the product-specific section for the purchase's type. EGIFT, PREMIUMCALL, the three
     * TOPUP types and STICKER each have a branch; any other type adds nothing.
     * populateSuccessDetails calls this after setupPaymentViews, which the STICKER branch needs
     * for amountView.
     */
    private void populateProductDetails(View contentView) {
        switch (purchaseProductType) {
            case EGIFT:
                populateEgift(contentView);
                break;
            case PREMIUMCALL:
                try {
                    if (purchase != null) {
                        // Checked for null because the view may not be in every layout.
                        TextView paidAmount = contentView.findViewById(R.id.payment_paid_credit_amount_value_id);
                        if (paidAmount != null) {
                            paidAmount.setText(Utils.formatAmount(purchase.getDestAmount()) + " " + purchase.getDestCurrency());
                        }

                        VodiTextView productName = contentView.findViewById(R.id.vodi_out_product_name_id);

                        // Unlimited plans get a plan label in place of the amount label, and the
                        // name gets the product description appended when one exists.
                        if (SubProductType.isUnlimitedTypeCode(purchase.getSubProductTypeCode())) {
                            String amount = getResources().getString(R.string.plan_amount_str);
                            VodiTextView tv = contentView.findViewById(R.id.payment_paid_credit_amount_id);
                            if (tv != null) {
                                tv.setText(amount);
                            }

                            String planGroupName = purchase.getProductGroupName();
                            productName.setText(!TextUtils.isEmpty(purchase.getProductDescription()) ? planGroupName + " " + purchase.getProductDescription() : planGroupName);
                        } else {
                            productName.setText(purchase.getProductGroupName());
                        }

                        // Only a NotifyActivity host gets the product name as its title; other
                        // hosts keep theirs.
                        if (mBaseActivity != null && mBaseActivity instanceof NotifyActivity) {
                            ((NotifyActivity) mBaseActivity).setTitlePaymet(purchase.getProductGroupName());
                        }
                        // Called last in this branch; it writes into step 2 of the whole layout,
                        // not contentView.
                        addRecipientStep();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case TOPUP_FRIENDS:
            case TOPUP_MYPHONE:
            case TOPUP:
                if (purchase != null) {
                    VodiTextView topupPhoneName = contentView.findViewById(R.id.topup_payment_success_contact_name_id);
                    TextView topupPhoneValue = contentView.findViewById(R.id.topup_payment_success_contact_phone_id);
                    VodiTextView topupCountryNetwork = contentView.findViewById(R.id.topup_payment_success_country_network_id);
                    VodiTextView topupNetwork = contentView.findViewById(R.id.topup_payment_success_network_id);
                    TextView topupRechargeAmount = contentView.findViewById(R.id.topup_confirm_recharge_amount_id);

                    PixelatedSimpleDraweeView sdvAvatar = contentView.findViewById(R.id.topup_payment_success_contact_avatar_id);
                    int width = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                    sdvAvatar.getLayoutParams().width = width;
                    sdvAvatar.getLayoutParams().height = width;
                    // A plain TOPUP counts as a top-up to a friend only when isMySelf is 0; any
                    // other value takes the my-phone branch.
                    if (purchase.getProductType() == ProductType.TOPUP_FRIENDS || (purchase.getProductType() == ProductType.TOPUP && purchase.getIsMySelf() == 0)) {
                        // Set top up to friend
                        ContactObject co = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchase.getDestPhone()));
                        // The avatar is loaded with the looked-up contact. Both sizes are the
                        // width, since the view was just made square.
                        ContactHelper.loadAvatar(getActivity(), sdvAvatar, co, sdvAvatar.getLayoutParams().width, sdvAvatar.getLayoutParams().width);

                        String nameContact = "";
                        if (co != null && co.getId() > 0) {
                            nameContact = ContactHelper.getDisplayName(co);
                        } else if (!TextUtils.isEmpty(purchase.getDestPhone())) {
                            nameContact = ErrorMessageUtils.formatPhoneNumber(purchase.getDestPhone());
                        } else if (!TextUtils.isEmpty(purchase.getDestName())) {
                            nameContact = purchase.getDestName();
                        }
                        topupPhoneName.setText(nameContact);
                    } else {
                        // Set top up to myphone
                        try {
                            ((ProductStepView) contentView.findViewById(R.id.topup_step_1_lay_id)).setTitle(getString(R.string.egift_select_contact_myphone_str));
                        } catch (Exception ex) {
                            // A missing step view is logged and skipped, so the name and avatar
                            // below are still filled.
                            ex.printStackTrace();
                        }

                        topupPhoneName.setText(SaveData.getInstance().getMyName());
                        Utils.loadMyAvatar(sdvAvatar);
                    }

                    // Phone
                    if (!TextUtils.isEmpty(purchase.getDestPhone())) {
                        // The first matching contact's raw phone is shown when available, else "+"
                        // plus the phone as stored.
                        String destPhone = purchase.getDestPhone();
                        List<ContactInfoDetail> listContactDetail = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(destPhone));
                        if (listContactDetail != null && listContactDetail.size() > 0) {
                            topupPhoneValue.setText(listContactDetail.get(0).getRawPhone());
                        } else {
                            topupPhoneValue.setText("+" + purchase.getDestPhone());
                        }
                    }

                    // Country, network name and recharge amount are filled for both the friend and
                    // my-phone cases.
                    topupCountryNetwork.setText(purchase.getCountry());
                    topupNetwork.setText(purchase.getProductGroupName());
                    topupRechargeAmount.setText(Utils.formatAmount(purchase.getDestAmount()) + " " + purchase.getDestCurrency());
                }
                break;
            case STICKER:
                // Unlike the other branches, this one does not check purchase for null first.
                VodiTextView stickerNameTv = contentView.findViewById(R.id.sticker_confirm_name_id);

                int width = SaveData.getInstance().getDeviceWidth();
                PixelatedSimpleDraweeView avatarLogoView = contentView.findViewById(R.id.sticker_confirm_avatar_logo_id);
                // The sticker image is 150 square on the 1080-pixel reference width: 100 on a
                // 720-pixel device.
                avatarLogoView.getLayoutParams().width = 150 * width / 1080;
                avatarLogoView.getLayoutParams().height = 150 * width / 1080;
                Utils.loadImage(getActivity(), true, false, false, 0, 0, purchase.getImageUrl(), avatarLogoView.getLayoutParams().width, avatarLogoView.getLayoutParams().height, avatarLogoView, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);

                String stickerComment = "";
                // The count suffix is added only for a positive item count. It is the count
                // between the two symbol strings, with the singular resource for one item and the
                // other resource for more, e.g. 3 items gives " " + open + "3 " + plural word +
                // close.
                if(purchase.getNumItem()>0) {
                    stickerComment = " " + getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str) + purchase.getNumItem() + " ";
                    if (purchase.getNumItem() == 1) {
                        stickerComment += getResources().getString(R.string.zpoint_earned_sticker_str);
                    } else{
                        stickerComment += getResources().getString(R.string.message_add_sticker_str);
                    }
                    stickerComment += getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
                }
                stickerNameTv.setText(purchase.getPackageName()+stickerComment);

                // updatePaymentDetails runs later in populateSuccessDetails and sets this view
                // again to its computed total.
                amountView.setText(Utils.formatAmount(purchase.getDestAmount()) + " " + purchase.getDestCurrency());
                try{
                    // Adds 10 dp of side padding to both payment blocks for the sticker layout. A
                    // missing view is logged without stopping the branch.
                    contentView.findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10),0,MetricUtils.dpToPx(10),0);
                    contentView.findViewById(R.id.common_payment_detail_line_id).setPadding(MetricUtils.dpToPx(10),0,MetricUtils.dpToPx(10),0);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows the header that matches the product type and hides the others. Plain TOPUP has no
     * case, so for it every header keeps its layout visibility. Fonts are applied to the same
     * seven views whatever the type.
     */
    public void showProductHeader(View rootView, ProductType productType) {
        // Init products view
        switch (productType) {
            case EGIFT:
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                break;
            case PREMIUMCALL:
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                break;

            case TOPUP_FRIENDS:
                // Set views topup to friend
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                break;

            case TOPUP_MYPHONE:
                // Set views topup to myphone
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                break;

            case STICKER:
                // Set views buy sticker
                rootView.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                rootView.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                // Only the sticker case touches the sticker header; the other cases leave it as
                // the layout has it.
                rootView.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.VISIBLE);
                break;
        }
        Utils.applyFont(getActivity()
                , rootView.findViewById(R.id.topup_payment_success_contact_phone_id)
                , rootView.findViewById(R.id.topup_confirm_recharge_amount_id)
                , rootView.findViewById(R.id.zippi_out_add_credit_money_tv_id)
                , rootView.findViewById(R.id.topup_payment_success_pin_number_text_id)
                , rootView.findViewById(R.id.topup_payment_success_pint_number_id)
                , rootView.findViewById(R.id.topup_payment_success_special_id)
                , rootView.findViewById(R.id.sticker_confirm_detail_id)
        );

    }

    private void populateSuccessDetails(){
        // Stops when the fragment is no longer active, so views and resources are not touched
        // after it leaves.
        if(!FragmentUtils.isFragmentActive(this)) return;
        // All five values must be present. A missing one skips the whole redraw without any
        // message.
        if(purchase==null || TextUtils.isEmpty(purchase.getTxId()) || purchaseProductType == null || numberPaymentMethod == null || paymentGroup == null) return;
        String txtTransactionId = purchase.getTxId();
        transactionIdValue.setText(txtTransactionId);
        // Header first, then setupPaymentViews to bind the view fields, then product details (the
        // STICKER branch writes amountView), then the amount methods that read those fields.
        showProductHeader(mLayoutView, purchaseProductType);
        setupPaymentViews(mLayoutView, numberPaymentMethod, paymentGroup);
        populateProductDetails(mLayoutView);
        updateBitcoinLayout();
        updatePaymentDetails();
        updatePaidAmountText();
    }

    @Override
    public void onClick(View v) {
        // Click ids come from the views given this fragment as listener in initMessageViews, plus
        // the two buttons handled below.
        switch (v.getId()) {
            case R.id.egift_expand_message_id:
            case R.id.egift_information_message_id:
                if (messageView != null) {
                    if (messageView.getText().length() > 0) {
                        // Removes the line limit so the whole message shows; an empty message is
                        // left alone.
                        messageView.setMaxLines(Integer.MAX_VALUE);
                    }
                }

                // The third frame is shown only when its thumbnail already holds a drawable, i.e.
                // a third media entry was loaded.
                if (thirdFrame != null && thirdBigImage.getDrawable() != null) {
                    thirdFrame.setVisibility(View.VISIBLE);
                }

                // After expanding, the expand area is hidden, so the control cannot be used again.
                mLayoutView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
                break;
            case R.id.egift_button_call_support_id:
                // The support call starts only through the permission callback, after the voice
                // permissions are handled.
                PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new SupportCallPermissionCallback(this), true);
                break;
            case R.id.egift_button_make_new_id:
                // Closing the host activity leaves this screen.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onReceivedDataFromApi(int event, Bundle bundle, int requestId) {
        // Accepts only responses to requests this fragment recorded. Ids of zero or less and
        // unknown ids are dropped.
        if (requestId <= 0 || mRequestHashMap == null || mRequestHashMap.get(requestId) == null) {
            return;
        }
        // Removed at once, so a second delivery with the same id is ignored.
        mRequestHashMap.remove(requestId);
        if (event == EventBus.TRANSACTION_DETAIL) {
            if (bundle != null) {
                if(bundle.containsKey("dataapiresult")){
                    // Replaces the placeholder purchase. From now on onResume sees a transaction
                    // id and redraws instead of fetching again.
                    purchase = bundle.getParcelable("dataapiresult");
                    // With no contact attached, one is looked up by the "+"-prefixed normalised
                    // destination phone. If none is found, an empty ContactObject is attached so
                    // later code has an object to read.
                    if(purchase.getContactObject() == null){
                        ContactObject co = SdkRegistry.getInstance().getSettings().getContactByRcsUserId("+" + PhoneNumberFormatter.getInstance().normalize(purchase.getDestPhone()));
                        if(co == null){
                            co =  new ContactObject();
                        }
                        purchase.setContactObject(co);
                    }

                    // Both the points and the point amount must be positive to count as a points
                    // payment. A POINT group code then gives Single/POINT, any other code gives
                    // Double/ALL, and no code gives Single/POINT. For example, points plus a
                    // CREDIT code becomes Double/ALL.
                    if (purchase.getPoint() != null && purchase.getPointAmount() != null && purchase.getPoint().compareTo(BigDecimal.ZERO) > 0 && purchase.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
                        if (purchase.getPaymentTypeGroup() != null) {
                            if(PaymentGroupType.fromTypeCode(purchase.getPaymentTypeGroup()) == PaymentGroupType.POINT){
                                numberPaymentMethod = NumberPaymentMethod.Single;
                                paymentGroup = PaymentGroupType.POINT;
                            }else{
                                numberPaymentMethod = NumberPaymentMethod.Double;
                                paymentGroup = PaymentGroupType.ALL;
                            }
                        }else{
                            numberPaymentMethod = NumberPaymentMethod.Single;
                            paymentGroup = PaymentGroupType.POINT;
                        }
                    }else{
                        // Without a points share the payment is Single, using the purchase's group
                        // code or POINT when there is none.
                        numberPaymentMethod = NumberPaymentMethod.Single;
                        if(purchase.getPaymentTypeGroup() != null){
                            paymentGroup = PaymentGroupType.fromTypeCode(purchase.getPaymentTypeGroup());
                        }else{
                            paymentGroup = PaymentGroupType.POINT;
                        }

                    }

                    purchaseProductType = purchase.getProductType();
                    try{
                        // Drawn only while attached. An IllegalStateException from resource or
                        // activity access during the redraw is logged instead of crashing.
                        if(isAdded() && getActivity()!=null) {
                            populateSuccessDetails();
                        }
                    }catch (IllegalStateException ex){
                        ex.printStackTrace();
                    }

                }else if(bundle.containsKey("key_message_error")){
                    // On failure the server's message is shown in an alert; the fields keep their
                    // previous values.
                    String errorApi = bundle.getString("key_message_error");
                    CustomAlertDialog messagesDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), errorApi);
                    messagesDialog.showFromActivity(mBaseActivity);
                }
            }

            // Dismissed for any TRANSACTION_DETAIL response that got past the id check, whether it
            // succeeded, failed or had no bundle.
            dismissLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown on each resume, since transactionResult is set once in onCreate and the view may
        // have been re-created.
        if(!TextUtils.isEmpty(transactionResult)){
            ((TextView)mLayoutView.findViewById(R.id.payment_success_transaction_result_value_id)).setText(transactionResult);
        }

        // Without an order id nothing is fetched or redrawn, and the screen keeps only the static
        // layout.
        if (order != null && !TextUtils.isEmpty(order.getOrderId())) {
            // The onCreate placeholder makes purchase non-null here. An empty transaction id means
            // no data has arrived yet.
            if(TextUtils.isEmpty(purchase.getTxId())) {
                // Offline, a message is shown and no request or loading dialog is started; the
                // next resume tries again.
                if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
                    Utils.showNoConnectionMessage(mBaseActivity);
                } else {
                    showLoadingDialog();
                    // The request is keyed by account and order id. Its id is stored so
                    // onReceivedDataFromApi accepts the response.
                    AppRequest request = SdkRegistry.getInstance().getChat().getPurchaseHistoryByOrder(SaveData.getInstance().getAccountId(), this.order.getOrderId());
                    // When no request is returned nothing is tracked, and the loading dialog is
                    // then dismissed only by onPause.
                    if (request != null) {
                        mRequestHashMap.put(request.id, request);
                    }
                }
            }else{
                // Redraws from the purchase already held. populateEgiftSteps clears
                // deliveryMessages first, so repeated resumes do not duplicate media.
                populateSuccessDetails();
            }
        }
    }
}
