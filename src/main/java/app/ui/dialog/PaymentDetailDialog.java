/*
 * Shows a payment notification dialog for one order and, on request, swaps its summary for a full
 * payment-history breakdown. The caller sets the order before the fragment is created, because
 * onCreate and initViews read it. initViews picks the title, buttons and content from the order's
 * payment status and shows the summary layout. Tapping the detail link of an expired order sends a
 * purchase-history query whose id is kept in the inherited requests map. onReceivedDataFromApi
 * accepts only those ids, works out the payment method and group, then calls showDetailState to
 * bind amounts, promo code, product steps and the pending amount in a fixed order.
 */
package app.ui.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseZippieStatusActivity;
import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.NotifyActivity;
import com.valretia.zippie.activities.ZippieStatusActivity;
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
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MaxHeightLinearLayout;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.parcel.DeliveryMessage;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import app.util.FragmentUtils;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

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

/**
 * Listens on the event bus from onCreate to onDestroy and handles its own clicks. Most view fields
 * below are assigned only by the bind method that owns them, so they stay null until that method
 * has run.
 */
public class PaymentDetailDialog extends BaseStatusDialogFragment implements View.OnClickListener, EventBus.EventListener {

    /**
     * Shared by both layouts: initViews writes the status title, and the detail branch of
     * showDetailState overwrites it with the detail title.
     */
    public VodiTextView titleView;
    public View rootView;
    /**
     * Cached in initViews and used for every proportional size, which is computed as value *
     * deviceWidth / 1080 with integer division.
     */
    public int deviceWidth;
    /**
     * Sibling layouts that showDetailState toggles so that exactly one of them is visible after
     * each call.
     */
    public View mainLayout, detailLayout;

    /**
     * A one-shot request: onReceivedDataFromApi sets it to true, and the detail branch of
     * showDetailState resets it to false, so a later call made without a new answer shows the
     * summary again.
     */
    public boolean showingDetail;
    /**
     * Filled only by onReceivedDataFromApi; the detail binding methods read it, so the answer must
     * arrive before the detail branch runs.
     */
    public AccountPurchasedHistory paymentHistory;
    /**
     * Derived in onReceivedDataFromApi: Double means points were combined with another payment
     * group, and Single means one group paid for everything.
     */
    public NumberPaymentMethod paymentMethod;
    /**
     * Set to ALL whenever paymentMethod is Double, so the Double code paths read the real group
     * again from the history's type code.
     */
    public PaymentGroupType paymentGroup;
    public ProductType productType;

    /**
     * Found in bindPaymentAmounts, then written by bindPaymentDetails and by the STICKER branch of
     * bindProductDetails, so bindPaymentAmounts has to run before both.
     */
    public TextView amountView;
    public TextView redeemPointView;
    public TextView redeemAmountView;
    public TextView redeemFeeView;
    public VodiTextView paidTitleView;
    public TextView paidAmountView;
    public TextView paidFeeView;
    public LinearLayout paidFeeLayout;

    /**
     * Assigned by bindMessageViews only when an e-gift has a message or media; onClick checks
     * messageView for null because other product types never assign it.
     */
    public VodiTextView messageView;
    public TextView expandMessageView;

    /**
     * Read in onCreate, initViews and every click path, so setOrderObject has to be called before
     * the fragment is created.
     */
    public OrderObject orderObject;

    /**
     * Three thumbnail slots, each made of a frame, a large image and a small media-type icon;
     * bindMessageViews finds them and resizeImageViews sizes them.
     */
    public PixelatedSimpleDraweeView firstBigImage;
    public ImageViewRecyclable firstSmallImage;
    public FrameLayout firstFrame;
    public PixelatedSimpleDraweeView secondBigImage;
    public ImageViewRecyclable secondSmallImage;
    public FrameLayout secondFrame;
    public PixelatedSimpleDraweeView thirdBigImage;
    public ImageViewRecyclable thirdSmallImage;
    public FrameLayout thirdFrame;
    /**
     * Rebuilt by bindSteps on each detail bind from the photo, video and post-card URLs, in that
     * order, so it never holds more than three entries.
     */
    public List<DeliveryMessage> messages = new ArrayList<>();

    /**
     * The tag is the class name; openPaymentNotification uses it to find this dialog in the
     * fragment manager.
     */
    public PaymentDetailDialog() {
        tag = PaymentDetailDialog.class.getName();
    }

    /**
     * Returns the dialog's own live list as a raw List, so callers see later rebuilds and their
     * changes reach bindSteps' data.
     */
    public static List getMessages(PaymentDetailDialog dialog) {
        return dialog.messages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to payment-history events. The matching unregister is in onDestroy, so the
        // dialog receives answers for its whole lifetime, including while it is hidden.
        EventBus.getInstance().register(this, EventBus.EVENT_PAYMENT_HISTORY);
        // When an order with a product type is present, the dialog ends up cancelable whichever
        // branch the switch takes. Without an order or a product type, the inherited value is
        // kept.
        if (orderObject != null && orderObject.getProductType() != null) {
            switch (orderObject.getProductType()) {
                case PREMIUMCALL:
                case EGIFT:
                case TOPUP:
                case TOPUP_MYPHONE:
                case TOPUP_FRIENDS:
                case STICKER:
                    cancelable = true;
                    break;
                default:
                    cancelable = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same inflated tree holds both the summary and the detail layouts; only their
        // visibility changes later.
        View view = inflater.inflate(R.layout.common_notification_payment_dialog_lay, container);
        // Window features must be requested before content is set. DialogFragment sets the
        // returned view as the dialog's content only after onCreateView, so the request works
        // here.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            // Makes the window transparent so only the inflated layout's own background and shape
            // are drawn.
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.EVENT_PAYMENT_HISTORY);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Passes the dismissal on only while the host activity is alive and not finishing. While
        // the host finishes, the base class never sees this dismiss callback.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onReceivedDataFromApi(int key, Bundle data, int requestId) {
        // Handles only answers to requests this dialog issued through queryOrderStatus. A request
        // id of 0 or less, or one not in the map, is ignored entirely, and the loading indicator
        // is left as it is.
        if (requestId > 0 && requests != null && requests.get(requestId) != null) {
            // The id is removed before any handling, so a second delivery with the same id fails
            // the guard above and is dropped.
            requests.remove(requestId);
            // The parcel is read under the key "dataapiresult". hideLoading below runs only when
            // the event key matches, even if the parcel turns out to be null.
            if (key == EventBus.EVENT_PAYMENT_HISTORY && data != null && data.containsKey("dataapiresult")) {
                paymentHistory = data.getParcelable("dataapiresult");
                if (paymentHistory != null) {
                    // Makes sure the history always has a contact object. It looks the contact up
                    // by "+" plus the normalized destination phone and falls back to an empty
                    // ContactObject, so bindSteps and bindStepTwo can call getContactObject()
                    // without a null check.
                    if (paymentHistory.getContactObject() == null) {
                        //find the purchase number
                        ContactObject so = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(paymentHistory.getDestPhone()));
                        if (so == null) {
                            so = new ContactObject();
                        }
                        paymentHistory.setContactObject(so);
                    }
                    // A redemption means both points and their money value are present and above
                    // zero. For example, point 100 with pointAmount 5 counts, while point 100 with
                    // pointAmount 0 goes to the else branch below.
                    if (paymentHistory.getPoint() != null && paymentHistory.getPointAmount() != null && paymentHistory.getPoint().compareTo(BigDecimal.ZERO) > 0 && paymentHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
                        //Redemption
                        if (paymentHistory.getPaymentTypeGroup() != null) {
                            // When the recorded group is POINT, points paid for everything
                            // (Single/POINT). Any other recorded group, such as CREDIT, means
                            // points plus that group paid together (Double/ALL).
                            if (PaymentGroupType.fromTypeCode(paymentHistory.getPaymentTypeGroup()) == PaymentGroupType.POINT) {
                                paymentMethod = NumberPaymentMethod.Single;
                                paymentGroup = PaymentGroupType.POINT;
                            } else {
                                paymentMethod = NumberPaymentMethod.Double;
                                paymentGroup = PaymentGroupType.ALL;
                            }
                        } else {
                            // A redemption with no recorded group is treated as a points-only
                            // payment.
                            paymentMethod = NumberPaymentMethod.Single;
                            paymentGroup = PaymentGroupType.POINT;
                        }
                    } else {
                        // With no redemption, one group paid. Its group comes from the type code,
                        // or defaults to POINT when the code is missing.
                        paymentMethod = NumberPaymentMethod.Single;
                        if (paymentHistory.getPaymentTypeGroup() != null) {
                            paymentGroup = PaymentGroupType.fromTypeCode(paymentHistory.getPaymentTypeGroup());
                        } else {
                            paymentGroup = PaymentGroupType.POINT;
                        }
                    }

                    // Both productType and paymentMethod are set before showingDetail is raised,
                    // because the detail branch switches on them.
                    productType = paymentHistory.getProductType();
                    showingDetail = true;
                    try {
                        // The view may be gone by the time the answer arrives. The binding runs
                        // only while the fragment is attached, and an IllegalStateException from
                        // resource access during detach is caught and printed.
                        if (isAdded() && getActivity() != null) {
                            showDetailState(rootView);
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
                hideLoading();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The key listener is installed on every resume. This assumes getDialog() is non-null
        // here, which holds while the fragment is shown as a dialog.
        getDialog().setOnKeyListener(new DialogKeyListener(this));
    }

    @Override
    public void onStart() {
        // The window is sized before super.onStart(), which shows the dialog. Width is the device
        // width minus one margin on each side, so a 1080 px device with a 40 px margin gets a 1000
        // px wide window, and height wraps content.
        if (getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            // full width minus the side margins
            int width = SaveData.getInstance().getDeviceWidth() - 2 * getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim);
            getDialog().getWindow().setLayout(
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    private void initViews(final View view) {
        // Read once here; all later size calculations in this dialog reuse this cached width.
        deviceWidth = SaveData.getInstance().getDeviceWidth();

        mainLayout = view.findViewById(R.id.common_notification_payment_lay_id);
        detailLayout = view.findViewById(R.id.payment_history_detail_lay_main_id);

        titleView = (VodiTextView) view.findViewById(R.id.common_notification_payment_title_id);
        VodiTextView contentView = (VodiTextView) view.findViewById(R.id.common_notification_payment_content_id);
        Button actionButton = (VodiButton) view.findViewById(R.id.common_notification_payment_btn_id);
        //set size
        TextView zippiebusinessText = (VodiTextView) view.findViewById(R.id.common_notification_payment_view_detail_id);
        // Height scales with device width: 145 * 1080 / 1080 = 145 px on a 1080 px device, and 145
        // * 720 / 1080 = 96 px (truncated) on a 720 px device.
        zippiebusinessText.getLayoutParams().height = 145 * deviceWidth / 1080;

        zippiebusinessText.setOnClickListener(this);
        actionButton.setOnClickListener(this);

        // The support label is read up front because every failure status puts it on the action
        // button.
        String supportStr = this.getResources().getString(R.string.common_payment_call_support_str);
        // Kept because onReceivedDataFromApi and several bind methods later look views up through
        // rootView rather than through a passed view.
        rootView = view;
        // With no order or no payment status, nothing is bound or toggled, and the inflated layout
        // keeps its defaults.
        if (getOrderObject() != null && getOrderObject().getPaymentStatus() != null) {
            switch (getOrderObject().getPaymentStatus()) {
                // Success shows a congratulation title with a view-details button and hides the
                // detail link.
                case SUCCESS:
                    titleView.setText(getResources().getString(R.string.common_congratulation_title_str));
                    actionButton.setText(getResources().getString(R.string.common_view_details_str));
                    zippiebusinessText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    break;
                // All failure-like statuses share one look: an information title, a support button
                // and a visible detail link. onClick then decides per status what those two do.
                case RETURN:
                case FAILED:
                case RETURN_FAIL:
                case EXPIRED:
                case VOID:
                    titleView.setText(getResources().getString(R.string.common_information_payment_str));
                    actionButton.setText(supportStr);
                    zippiebusinessText.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    // A VOID order also sends three delete requests keyed by the order id through
                    // the tokens API. This runs every time the view is built for such an order.
                    if (getOrderObject().getPaymentStatus() == PaymentStatus.VOID) {
                        SdkRegistry.getInstance().getTokens().createDeleteByOrderIdRequest(orderObject.getOrderId());
                        SdkRegistry.getInstance().getTokens().createEgiftDeleteByOrderIdRequest(orderObject.getOrderId());
                        SdkRegistry.getInstance().getTokens().createEgiftDetailDeleteByOrderIdRequest(orderObject.getOrderId());
                    }
                    break;
            }
            // The order message appears only when it is non-empty, drawn with an icon by the
            // shared helper.
            if (!TextUtils.isEmpty(getOrderObject().getMessage())) {
                Utils.showMessageWithIcon(getActivity(), contentView,
                        R.drawable.notification_v_coins_dra, getOrderObject().getMessage());
            }
            // showingDetail is false at this point, so this call only shows the summary layout.
            // The detail layout appears later, from the API callback.
            showDetailState(view);
        }
    }

    private void showDetailState(final View view) {
        // Summary branch: shows the main layout and, for the listed product types, its confirm
        // section. Other types leave that section at its layout default.
        if (!showingDetail) {
            mainLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
            if (this.orderObject != null && this.orderObject.getProductType() != null) {
                switch (this.orderObject.getProductType()) {
                    case PREMIUMCALL:
                    case EGIFT:
                    case TOPUP:
                    case TOPUP_MYPHONE:
                    case TOPUP_FRIENDS:
                    case STICKER:
                        view.findViewById(R.id.common_notification_payment_confirm_lay).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Consumes the request flag first, so any later call without a fresh answer falls back
            // to the summary branch.
            showingDetail = false;
            mainLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);

            // Uses the order's status, not the history's. Only EXPIRED and RETURN switch between
            // the two status banners; every other status keeps the banners as laid out. This
            // requires the order and its status to be non-null.
            switch (this.getOrderObject().getPaymentStatus()) {
                case EXPIRED:
                    view.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_expired_id)
                            .setVisibility(View.VISIBLE);
                    view.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_return_id)
                            .setVisibility(View.GONE);
                    break;
                case RETURN:
                    view.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_expired_id)
                            .setVisibility(View.GONE);
                    view.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_return_id)
                            .setVisibility(View.VISIBLE);
                    break;
            }

            Button doneBtn = (Button) view.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_done_id);
            TextView transactionIdValueTv = (TextView) view.findViewById(R.id.payment_success_transaction_id_value_id);

            MaxHeightLinearLayout mainLay = (MaxHeightLinearLayout) view.findViewById(R.id.payment_history_detail_lay_main_id);
            // Caps the detail layout at 1.4 times the device width, for example 1512 px on a 1080
            // px device, so long details scroll instead of growing the window.
            mainLay.setMaxHeight((int) ((deviceWidth) * 1.4));
            doneBtn.setOnClickListener(this);

            this.titleView.setText(getString(R.string.topmenu_sliding_payment_history_payment_detail_str));

            // The transaction id is filled only when the history has a non-empty one; otherwise
            // the layout's default text stays.
            if (paymentHistory != null && !TextUtils.isEmpty(paymentHistory.getTxId())) {
                transactionIdValueTv.setText(paymentHistory.getTxId());
            }
            // The order of these calls matters. bindPaymentAmounts finds the amount views that
            // bindProductDetails and bindPaymentDetails write. bindPaymentDetails runs after
            // bindProductDetails, so its amount text is the one left when both set the same view.
            applyHeaderVisibility(view, productType);
            bindPaymentAmounts(view, paymentMethod, paymentGroup);
            updatePendingLayout(view);
            bindProductDetails(view);
            bindPaymentDetails();
            updatePendingAmount(view);
        }
    }

    /**
     * Shows one header per product type and the recharge-amount row only for phone top-ups.
     * productType must be non-null, because a switch on a null enum throws NullPointerException,
     * and TOPUP falls through to default without changing any header.
     */
    public void applyHeaderVisibility(final View view, final ProductType productType) {
        switch (productType) {
            case PREMIUMCALL:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                break;
            case EGIFT:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                break;
            case TOPUP_MYPHONE:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                break;
            case TOPUP_FRIENDS:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                break;
            // Stickers hide all three product headers and show their own header instead.
            case STICKER:
                view.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                view.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                view.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.VISIBLE);
                // The horizontal padding is 10 dp on each side, converted to pixels. Any failure
                // here is caught so the header stays visible even if the padding cannot be
                // applied.
                try {
                    view.findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    view.findViewById(R.id.rl_line_detail_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }

        // Applies the shared font to the add-credit label whatever the product type.
        Utils.applyFont(getActivity(), view.findViewById(R.id.zippi_out_add_credit_money_tv_id));
    }

    /**
     * Finds and stores the amount views, then chooses which blocks to show: Single/POINT shows
     * only the redeem block, a Single paid group shows only the paid block, and Double shows both.
     */
    private void bindPaymentAmounts(final View view, NumberPaymentMethod paymentMethod, PaymentGroupType paymentGroup) {
        amountView = (TextView) view.findViewById(R.id.payment_amount_value_id);
        redeemPointView = (TextView) view.findViewById(R.id.payment_redeem_point_id);
        redeemAmountView = (TextView) view.findViewById(R.id.payment_redeem_amount_value_id);
        redeemFeeView = (TextView) view.findViewById(R.id.payment_redeem_convenience_fee_value_id);
        // The point icon width scales with device width: 46 px at 1080 px, and 30 px at 720 px (46
        // * 720 / 1080 truncated).
        view.findViewById(R.id.payment_redeem_point_iv_id).getLayoutParams().width = 46 * deviceWidth / 1080;

        paidTitleView = (VodiTextView) view.findViewById(R.id.payment_paid_amount_title_id);
        paidAmountView = (TextView) view.findViewById(R.id.payment_paid_amount_value_id);
        paidFeeView = (TextView) view.findViewById(R.id.payment_paid_convenience_fee_value_id);
        paidFeeLayout = (LinearLayout) view.findViewById(R.id.linear_payment_paid_convenience_fee);

        switch (paymentMethod) {
            case Single:
                switch (paymentGroup) {
                    case POINT:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        Utils.applyFont(getActivity(), amountView, redeemPointView, redeemAmountView, redeemFeeView, paidAmountView, paidFeeView);
                        break;
                    case CREDIT:
                    case PAYPAL_ALL:
                    case BITCOINS:
                    case CRYPTO:
                    case CASH:
                    case INAPPS:
                    case INAPPS_GG:
                    case APPLE_PAY:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                        Utils.applyFont(getActivity(), amountView, redeemPointView, redeemAmountView, redeemFeeView, paidAmountView, paidFeeView);
                        break;
                    // A Single group that is not listed, for example ALL, leaves both blocks at
                    // their layout visibility and only applies the font.
                    default:
                        Utils.applyFont(getActivity(), amountView, redeemPointView, redeemAmountView, redeemFeeView, paidAmountView, paidFeeView);
                        break;
                }
                break;
            case Double:
                view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                Utils.applyFont(getActivity(), amountView, redeemPointView, redeemAmountView, redeemFeeView, paidAmountView, paidFeeView);
                break;
            default:
                Utils.applyFont(getActivity(), amountView, redeemPointView, redeemAmountView, redeemFeeView, paidAmountView, paidFeeView);
                break;
        }
    }

    /**
     * Writes the promo, total and per-group amount texts. The outer try means any failure here
     * stops the rest of the method, leaving later texts unset, but it never propagates to
     * showDetailState.
     */
    private void bindPaymentDetails() {
        try {
            if (paymentHistory != null) {
                String currency = paymentHistory.getCurrency();
                // The promo row shows only when a code exists and either the discount or the bonus
                // is non-zero. Both getters are dereferenced here, so a code with a null discount
                // or bonus throws and skips all remaining binding through the outer catch.
                if (!TextUtils.isEmpty(paymentHistory.getPromoCode()) && (paymentHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0 || paymentHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0)) {
                    //add promo code.
                    try {
                        rootView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                        String promoStr = getResources().getString(R.string.common_promo_code_str);
                        String promoText = promoStr + paymentHistory.getPromoCode();
                        Spannable promoSpan = new SpannableString(promoText);
                        // The label keeps normal weight and only the code that follows it is bold,
                        // because the span starts at the label's length.
                        promoSpan.setSpan(new StyleSpan(Typeface.BOLD), promoStr.length(), promoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ((VodiTextView) rootView.findViewById(R.id.payment_promo_value_id)).setText(promoSpan);
                        // A positive bonus is shown as a coin amount with an icon rather than in
                        // currency, and it takes priority over any discount.
                        if (paymentHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                            Utils.setTextWithIcon(getActivity(), (VodiTextView) rootView.findViewById(R.id.payment_promo_amount_value_id),
                                    Utils.formatAmount(paymentHistory.getPromoCodeBonus()),
                                    R.drawable.vodi_coins_icon_dra, 47, 68);
                        } else if (paymentHistory.getPaymentAmountWithoutPromoCode().add(paymentHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                            ((VodiTextView) rootView.findViewById(R.id.payment_promo_amount_value_id)).
                                    setText(Utils.formatAmount(paymentHistory.getPromoCodeDiscount()) + " " + currency);
                        } else {
                            ((VodiTextView) rootView.findViewById(R.id.payment_promo_amount_value_id)).
                                    setText("-" + Utils.formatAmount(paymentHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Without a derived payment method there is no breakdown to show. The promo row
                // above may still have been filled.
                if (paymentMethod == null) {
                    return;
                }
                // The total prefers the fee-free amount and then subtracts any promo discount. For
                // example, a fee-free amount of 20 with a discount of 2 shows 18; with no fee-free
                // amount, the plain amount is used instead.
                BigDecimal actualAmount = paymentHistory.getAmount();
                if (paymentHistory.getPaymentAmountWithoutFee() != null) {
                    actualAmount = paymentHistory.getPaymentAmountWithoutFee();
                }
                if (paymentHistory.getPromoCodeDiscount() != null) {
                    actualAmount = actualAmount.subtract(paymentHistory.getPromoCodeDiscount());
                }
                this.amountView.setText(Utils.formatAmount(actualAmount) + " " + currency);

                switch (paymentMethod) {
                    case Single:
                        switch (paymentGroup) {
                            case POINT:
                                try {
                                    // A point count of zero or less hides the redeem block, but
                                    // its texts are still written below. A null point count keeps
                                    // the block visible.
                                    if (paymentHistory.getPoint() != null && paymentHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                        rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                    }

                                    this.redeemPointView.setText(Utils.formatAmount(paymentHistory.getPoint()));
                                    this.redeemAmountView.setText(Utils.formatAmount(paymentHistory.getPointAmount()) + " " + currency);
                                    this.redeemFeeView.setText(Utils.formatAmount(paymentHistory.getPointFee()) + " " + currency);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case CREDIT:
                                if (!TextUtils.isEmpty(paymentHistory.getDisplayInfo())) {
                                    // Asterisks are stripped from the card's display info, and the
                                    // method name and card info are both uppercased after the
                                    // "paid by" label.
                                    String cardInfo = paymentHistory.getDisplayInfo().replace("*", "");
                                    this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " "
                                            + paymentHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " "
                                            + cardInfo.toUpperCase(Locale.getDefault()));
                                }
                                // Unlike the other paid groups, CREDIT writes the paid and fee
                                // amounts without checking them for null.
                                this.paidAmountView.setText(Utils.formatAmount(paymentHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                this.paidFeeView.setText(Utils.formatAmount(paymentHistory.getCcFee()) + " " + currency);
                                break;
                            case CASH:
                                // The label defaults to the CASH type code and is replaced by the
                                // recorded payment method when one is present.
                                String method = PaymentGroupType.CASH.getTypeCode().toUpperCase(Locale.getDefault());
                                if (!TextUtils.isEmpty(paymentHistory.getPaymentMethod())) {
                                    method = paymentHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
                                }
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + method);
                                if (paymentHistory.getPaymentAmountWithoutFee() != null && paymentHistory.getCcFee() != null) {
                                    this.paidAmountView.setText(Utils.formatAmount(paymentHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                    this.paidFeeView.setText(Utils.formatAmount(paymentHistory.getCcFee()) + " " + currency);
                                }
                                break;
                            case PAYPAL_ALL:
                            case BITCOINS:
                            case CRYPTO:
                                // Coin groups show a method name taken from the recorded payment
                                // method; other groups in this case show their own uppercased type
                                // code.
                                String paidBy = paymentGroup.getTypeCode().toUpperCase(Locale.getDefault());
                                if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
                                    paidBy = ErrorMessageUtils.getPaymentMethodName(paymentHistory.getPaymentMethod());
                                }
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + paidBy);

                                //set amount to paid amount
                                if (paymentHistory.getPaymentAmountWithoutFee() != null && paymentHistory.getCcFee() != null) {
                                    this.paidAmountView.setText(Utils.formatAmount(paymentHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                    this.paidFeeView.setText(Utils.formatAmount(paymentHistory.getCcFee()) + " " + currency);
                                }
                                break;
                            case INAPPS:
                            case INAPPS_GG:
                                // In-app purchases show a fixed label and hide the fee row, since
                                // no separate fee is shown for them.
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                                if (paymentHistory.getPaymentAmountWithoutFee() != null && paymentHistory.getCcFee() != null) {
                                    this.paidAmountView.setText(Utils.formatAmount(paymentHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                    this.paidFeeView.setText(Utils.formatAmount(paymentHistory.getCcFee()) + " " + currency);
                                }
                                this.paidFeeLayout.setVisibility(View.GONE);
                                break;
                            case APPLE_PAY:
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                                if (paymentHistory.getPaymentAmountWithoutFee() != null && paymentHistory.getCcFee() != null) {
                                    this.paidAmountView.setText(Utils.formatAmount(paymentHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                    this.paidFeeView.setText(Utils.formatAmount(paymentHistory.getCcFee()) + " " + currency);
                                }
                                break;
                        }
                        break;
                    case Double:
                        // A Double payment fills both blocks: the points part first, then the
                        // remainder paid by the other group.
                        this.redeemPointView.setText(Utils.formatAmount(paymentHistory.getPoint()));
                        this.redeemAmountView.setText(Utils.formatAmount(paymentHistory.getPointAmount()) + " " + currency);
                        this.redeemFeeView.setText(Utils.formatAmount(paymentHistory.getPointFee()) + " " + currency);

                        // The amount paid outside points is the fee-free amount minus the points
                        // value plus any point fee. For example, 20 - 5 + 0.5 gives 15.5. A null
                        // fee-free amount or points value throws here and ends binding through the
                        // outer catch.
                        BigDecimal paid = paymentHistory.getPaymentAmountWithoutFee().subtract(paymentHistory.getPointAmount());
                        if (paymentHistory.getPointFee() != null) {
                            paid = paid.add(paymentHistory.getPointFee());
                        }
                        this.paidAmountView.setText(Utils.formatAmount(paid) + " " + currency);
                        this.paidFeeView.setText(Utils.formatAmount(paymentHistory.getCcFee()) + " " + currency);

                        // paymentGroup is ALL for Double, so the real group is read again from the
                        // type code. That code is non-null here, because Double is only chosen
                        // when it was present.
                        switch (PaymentGroupType.fromTypeCode(paymentHistory.getPaymentTypeGroup())) {
                            case CREDIT:
                                if (!TextUtils.isEmpty(paymentHistory.getDisplayInfo())) {
                                    String cardInfo = paymentHistory.getDisplayInfo().replace("*", "");
                                    String paidBy = paymentHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + cardInfo.toUpperCase(Locale.getDefault());
                                    this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + paidBy);
                                }
                                break;
                            case CASH:
                                String method = paymentHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + method);
                                break;
                            case PAYPAL_ALL:
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                                break;
                            case BITCOINS:
                            case CRYPTO:
                                // Re-checks the group from the uppercased code and then replaces
                                // the label with the method name from the recorded payment method.
                                String type = paymentHistory.getPaymentTypeGroup().toUpperCase(Locale.getDefault());
                                if (PaymentGroupType.fromTypeCode(type) == PaymentGroupType.BITCOINS || PaymentGroupType.fromTypeCode(type) == PaymentGroupType.CRYPTO) {
                                    type = ErrorMessageUtils.getPaymentMethodName(paymentHistory.getPaymentMethod());
                                }
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + type);
                                break;
                            case INAPPS:
                            case INAPPS_GG:
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                                break;
                            case APPLE_PAY:
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                                break;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the product-specific part of the detail view. productType must be non-null for the
     * switch, and product types not listed leave this part untouched.
     */
    private void bindProductDetails(View view) {
        String name = "";
        switch (productType) {
            case TOPUP:
            case TOPUP_MYPHONE:
            case TOPUP_FRIENDS:
                if (paymentHistory != null) {
                    VodiTextView nicknameView = (VodiTextView) view.findViewById(R.id.topup_payment_success_contact_name_id);
                    VodiTextView purchaseNumberView = (VodiTextView) view.findViewById(R.id.topup_payment_success_contact_phone_id);
                    VodiTextView countryNetworkView = (VodiTextView) view.findViewById(R.id.topup_payment_success_country_network_id);
                    VodiTextView netWorkNameView = (VodiTextView) view.findViewById(R.id.topup_payment_success_network_id);
                    TextView reChageAmountValueView = (TextView) view.findViewById(R.id.topup_confirm_recharge_amount_id);
                    final PixelatedSimpleDraweeView purchaseAvatarView = (PixelatedSimpleDraweeView) view.findViewById(R.id.topup_payment_success_contact_avatar_id);

                    // The avatar is square and scales with width: 127 px at 1080 px, and 84 px at
                    // 720 px.
                    int deviceWidth = SaveData.getInstance().getDeviceWidth();
                    purchaseAvatarView.getLayoutParams().width = deviceWidth * 127 / 1080;
                    purchaseAvatarView.getLayoutParams().height = deviceWidth * 127 / 1080;
                    // The recipient is someone else for friend top-ups, and for plain top-ups
                    // whose isMySelf is 0. Own-phone top-ups and self top-ups take the else branch
                    // and show the user's own name and avatar.
                    if (paymentHistory.getProductType() == ProductType.TOPUP_FRIENDS
                            || (paymentHistory.getProductType() == ProductType.TOPUP && paymentHistory.getIsMySelf() == 0)) {
                        // The avatar is loaded from this lookup result even when it is null; the
                        // helper is passed whatever the lookup returned.
                        ContactObject so = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(paymentHistory.getDestPhone()));
                        ContactHelper.loadAvatar(getActivity(), purchaseAvatarView, so);

                        // Name priority: a stored contact (id above 0), then the formatted
                        // destination phone, then the destination name. A contact with id 0 or
                        // less counts as not found.
                        if (so != null && so.getId() > 0) {
                            name = ContactHelper.getDisplayName(so);
                        } else if (!TextUtils.isEmpty(paymentHistory.getDestPhone()))
                            name = ErrorMessageUtils.formatPhoneNumber(paymentHistory.getDestPhone());
                        else if (!TextUtils.isEmpty(paymentHistory.getDestName()))
                            name = paymentHistory.getDestName();
                        nicknameView.setText(name);
                    } else {
                        try {
                            ProductStepView step1 = (ProductStepView) view.findViewById(R.id.topup_step_1_lay_id);
                            // Only the self case renames step one. A failure to find or cast the
                            // step view is caught so the name and avatar below are still set.
                            step1.setTitle(this.getString(R.string.egift_select_contact_myphone_str));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nicknameView.setText(SaveData.getInstance().getMyName());
                        Utils.loadMyAvatar(purchaseAvatarView);
                    }
                    // Prefers the first stored raw phone for the normalized number and otherwise
                    // shows "+" plus the unnormalized destination phone. With no destination
                    // phone, the number view keeps its default.
                    if (!TextUtils.isEmpty(paymentHistory.getDestPhone())) {
                        List<ContactInfoDetail> purchases = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByRcsId(PhoneNumberFormatter.getInstance().normalize(paymentHistory.getDestPhone()));
                        if (purchases != null && purchases.size() > 0) {
                            purchaseNumberView.setText(purchases.get(0).getRawPhone());
                        } else {
                            purchaseNumberView.setText("+" + paymentHistory.getDestPhone());
                        }
                    }

                    countryNetworkView.setText(paymentHistory.getCountry());
                    netWorkNameView.setText(paymentHistory.getProductGroupName());
                    // Shows the amount the recipient gets, in the destination currency, which can
                    // differ from the paid currency.
                    reChageAmountValueView.setText(Utils.formatAmount(paymentHistory.getDestAmount()) + " " + paymentHistory.getDestCurrency());
                }
                break;
            case PREMIUMCALL:
                try {
                    if (paymentHistory != null) {
                        TextView reChargeAmountView = (TextView) view.findViewById(R.id.payment_paid_credit_amount_value_id);
                        if (reChargeAmountView != null) {
                            reChargeAmountView.setText(Utils.formatAmount(paymentHistory.getDestAmount()) + " " + paymentHistory.getDestCurrency());
                        }

                        VodiTextView productNameView = (VodiTextView) view.findViewById(R.id.vodi_out_product_name_id);
                        // Unlimited plans relabel the amount row and append the product
                        // description to the group name. For example, a group name "X" with
                        // description "30 days" becomes "X 30 days".
                        if (SubProductType.isUnlimitedTypeCode(paymentHistory.getSubProductTypeCode())) {
                            String planLabel = getResources().getString(R.string.plan_amount_str);
                            VodiTextView amountInfoView = (VodiTextView) view.findViewById(R.id.payment_paid_credit_amount_id);
                            if (amountInfoView != null) {
                                amountInfoView.setText(planLabel);
                            }

                            String planName = paymentHistory.getProductGroupName();
                            if (!TextUtils.isEmpty(paymentHistory.getProductDescription())) {
                                planName = planName + " " + paymentHistory.getProductDescription();
                            }
                            productNameView.setText(planName);
                        } else {
                            productNameView.setText(paymentHistory.getProductGroupName());
                        }

                        // Fills step two with the call's recipient. It runs inside this try, so a
                        // failure in the name logic above skips it.
                        bindStepTwo();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case STICKER:
                // Unlike the other branches, this one reads paymentHistory without a null check,
                // so it relies on the callback having set it.
                VodiTextView productNameView = (VodiTextView) rootView.findViewById(R.id.sticker_confirm_name_id);
                int deviceWidth = SaveData.getInstance().getDeviceWidth();
                final PixelatedSimpleDraweeView appAvatar = (PixelatedSimpleDraweeView) rootView.findViewById(R.id.sticker_confirm_avatar_logo_id);
                // The sticker logo is square: 150 px at 1080 px, and 100 px at 720 px.
                appAvatar.getLayoutParams().width = deviceWidth * 150 / 1080;
                appAvatar.getLayoutParams().height = deviceWidth * 150 / 1080;
                try {
                    Utils.loadImage(getActivity(), true, false, false, 0, 0, paymentHistory.getImageUrl(), this.deviceWidth * 150 / 1080, this.deviceWidth * 150 / 1080, appAvatar, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                name = "";
                // The item suffix appears only for a positive count. A count of 1 uses the
                // singular string and any larger count uses the plural one, wrapped in the two
                // symbol strings, for example " " + open symbol + "3 " + plural + close symbol.
                if(paymentHistory.getNumItem() > 0){
                    name = " " + getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str) + paymentHistory.getNumItem() + " ";
                    if(paymentHistory.getNumItem() == 1){
                        name += getResources().getString(R.string.zpoint_earned_sticker_str);
                    }else{
                        name += getResources().getString(R.string.message_add_sticker_str);
                    }
                    name += getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
                }

                productNameView.setText(paymentHistory.getPackageName() + name);
                // Writes the destination amount and currency into the shared amount view found by
                // bindPaymentAmounts.
                amountView.setText(Utils.formatAmount(paymentHistory.getDestAmount()) + " " + paymentHistory.getDestCurrency());
                break;
            case EGIFT:
                bindEgiftDetails(view);
                break;
        }
    }

    /**
     * Runs the e-gift step binding only when a history exists, and swallows any failure so the
     * rest of the detail view stays usable.
     */
    private void bindEgiftDetails(final View view) {
        try {
            if (paymentHistory != null) {
                bindSteps(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills up to five e-gift steps: country and product, recipient, message media, and delivery
     * date. It renumbers steps 3 to 5 when some of them are hidden or shown. Each inflated row is
     * built with a null parent and attached to its step afterwards.
     */
    private void bindSteps(final View view) {
        try {
            ProductStepView step1 = (ProductStepView) view.findViewById(R.id.egift_step_1_lay_id);
            ProductStepView step2 = (ProductStepView) view.findViewById(R.id.egift_step_2_lay_id);
            ProductStepView step3 = (ProductStepView) view.findViewById(R.id.egift_step_3_lay_id);
            ProductStepView step4 = (ProductStepView) view.findViewById(R.id.egift_step_4_lay_id);
            ProductStepView step5 = (ProductStepView) view.findViewById(R.id.egift_step_5_lay_id);

            if (paymentHistory != null) {
                // The country row is added only when both the country name and its flag URL exist;
                // its name is shown without compound icons.
                if (!TextUtils.isEmpty(paymentHistory.getCountry()) && !TextUtils.isEmpty(paymentHistory.getCountryURL())) {
                    View stepOneContainLay = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                    ((VodiTextView) stepOneContainLay.findViewById(R.id.product_step_contain_name_id)).setText(paymentHistory.getCountry());
                    ((VodiTextView) stepOneContainLay.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);

                    // The flag box is 160x120 px at 1080 px width and 106x80 px at 720 px.
                    int stepOneWidth = 160 * SaveData.getInstance().getDeviceWidth() / 1080;
                    int stepOneHeight = 120 * SaveData.getInstance().getDeviceWidth() / 1080;
                    PixelatedSimpleDraweeView logoThumbnail = (PixelatedSimpleDraweeView) stepOneContainLay.findViewById(R.id.product_step_contain_icon_id);
                    logoThumbnail.getLayoutParams().width = stepOneWidth;
                    logoThumbnail.getLayoutParams().height = stepOneHeight;
                    Utils.loadImage(getActivity(), true, false, false, 0, 0, paymentHistory.getCountryURL(), stepOneWidth, stepOneHeight, logoThumbnail, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
                    step1.setContainView(stepOneContainLay);
                }
                // The product box is 202x127 px at 1080 px width. Its image prefers the full-size
                // URL and falls back to the plain image URL.
                View stepTwoContainLay = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                int stepThreeWidth = 202 * SaveData.getInstance().getDeviceWidth() / 1080;
                int stepThreeHeight = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                PixelatedSimpleDraweeView logoThumbnail = (PixelatedSimpleDraweeView) stepTwoContainLay.findViewById(R.id.product_step_contain_icon_id);
                logoThumbnail.getLayoutParams().width = stepThreeWidth;
                logoThumbnail.getLayoutParams().height = stepThreeHeight;

                // The product image is loaded only when there is a group name; otherwise the row
                // keeps its default picture.
                if (!TextUtils.isEmpty(paymentHistory.getProductGroupName())) {
                    ((VodiTextView) stepTwoContainLay.findViewById(R.id.product_step_contain_name_id)).setText(paymentHistory.getProductGroupName());
                    try {
                        Utils.loadImage(getActivity(), true, false, false, 0, 0, !TextUtils.isEmpty(paymentHistory.getImageFullUrl()) ? paymentHistory.getImageFullUrl() : paymentHistory.getImageUrl(), stepThreeWidth, stepThreeHeight, logoThumbnail, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_CENTER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (paymentHistory.getDestAmount() != null) {
                    ((VodiTextView) stepTwoContainLay.findViewById(R.id.product_step_contain_value_id)).setText(Utils.formatAmount(paymentHistory.getDestAmount()) + " " + paymentHistory.getDestCurrency());
                }
                // Added rather than set, so step one keeps the country row, if any, above the
                // product row.
                step1.addContainView(stepTwoContainLay);
                step1.setVisibleContainLayout(true);

                //bind for step2
                String productName = "";
                String phone = "";
                // Recipient name: "you" for self gifts (isMySelf 1), then a stored contact with id
                // above 0, then the receiver name, then the receiver id as text. The self case
                // also builds the user's own phone as "+" plus the normalized country code and
                // number.
                if (paymentHistory.getIsMySelf() == 1) {
                    productName = getResources().getString(R.string.common_you_str);
                    phone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else if (paymentHistory != null && paymentHistory.getContactObject() != null && paymentHistory.getContactObject().getId() > 0) {
                    productName = ContactHelper.getDisplayName(paymentHistory.getContactObject());
                } else {
                    if (!TextUtils.isEmpty(paymentHistory.getReceiverName())) {
                        productName = paymentHistory.getReceiverName();
                    } else if (!TextUtils.isEmpty(paymentHistory.getReceiverId())) {
                        productName = "" + paymentHistory.getReceiverId();
                    }
                }

                // For other recipients with a delivery channel and a receiver id, the phone is the
                // first stored raw phone or "+" plus the receiver id. Otherwise a non-self phone
                // stays empty and its view is hidden below.
                if (!TextUtils.isEmpty(paymentHistory.getDelivery()) && paymentHistory.getIsMySelf() != 1 && !TextUtils.isEmpty(paymentHistory.getReceiverId())) {
                    //find contact info
                    List<ContactInfoDetail> cis = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByRcsId(PhoneNumberFormatter.getInstance().normalize(paymentHistory.getReceiverId()));
                    if (cis != null && cis.size() > 0) {
                        phone = cis.get(0).getRawPhone();
                    } else {
                        phone = "+" + paymentHistory.getReceiverId();
                    }
                }

                View stepTowContainLay = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                step2.setContainView(stepTowContainLay);
                step2.setVisibleContainLayout(true);

                ((VodiTextView) stepTowContainLay.findViewById(R.id.product_step_contain_name_id)).setText(productName);
                if (!TextUtils.isEmpty(phone)) {
                    ((VodiTextView) stepTowContainLay.findViewById(R.id.product_step_contain_value_id)).setText(phone);
                } else {
                    stepTowContainLay.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
                }
                //load avatar
                int stepLogoThumWidth = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                int stepLogoThumHeight = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                PixelatedSimpleDraweeView stepLogoThumbnail = (PixelatedSimpleDraweeView) stepTowContainLay.findViewById(R.id.product_step_contain_icon_id);
                stepLogoThumbnail.getLayoutParams().width = stepLogoThumWidth;
                stepLogoThumbnail.getLayoutParams().height = stepLogoThumHeight;
                if (paymentHistory.getIsMySelf() == 1) {
                    Utils.loadMyAvatar(stepLogoThumbnail);
                } else {
                    // The contact object is never null here, because onReceivedDataFromApi fills
                    // in an empty one when the lookup fails.
                    ContactHelper.loadAvatar(getActivity(), stepLogoThumbnail, paymentHistory.getContactObject(), stepLogoThumWidth, stepLogoThumHeight);
                }

                //bind for step3
                if (messages == null) {
                    messages = new ArrayList<>();
                } else {
                    messages.clear();
                }
                String stepThreeContainMsg = paymentHistory.getMessage();
                if (!TextUtils.isEmpty(paymentHistory.getMessagePhotoUrl())) {
                    DeliveryMessage mesPopup = new DeliveryMessage();
                    mesPopup.setType(DeliverMessageType.PHOTO);
                    mesPopup.setMessage(paymentHistory.getMessagePhotoUrl());
                    messages.add(mesPopup);
                }

                if (!TextUtils.isEmpty(paymentHistory.getMessageVideoThumbUrl())) {
                    DeliveryMessage mesPopup = new DeliveryMessage();
                    mesPopup.setType(DeliverMessageType.VIDEO);
                    mesPopup.setMessage(paymentHistory.getMessageVideoThumbUrl());
                    messages.add(mesPopup);
                }

                if (!TextUtils.isEmpty(paymentHistory.getMessagePostCardUrl())) {
                    DeliveryMessage mesPopup = new DeliveryMessage();
                    mesPopup.setType(DeliverMessageType.POST_CARD);
                    mesPopup.setMessage(paymentHistory.getMessagePostCardUrl());
                    messages.add(mesPopup);
                }
                // Step three is needed when there is message text or at least one media URL.
                boolean hasMessages = false;
                if (!TextUtils.isEmpty(stepThreeContainMsg) || messages.size() > 0) {
                    hasMessages = true;
                }

                // Without message content, step three and its connector line are hidden, and step
                // four is renumbered to "3" to close the gap.
                if (!hasMessages) {
                    step3.setVisibility(View.GONE);
                    view.findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);
                    step4.setIconNumber("3");
                } else {
                    View stepThreeContainLay = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
                    step3.setContainView(stepThreeContainLay);
                    step3.setVisibleContainLayout(true);

                    //bind message views
                    bindMessageViews(stepThreeContainLay);
                    if (!TextUtils.isEmpty(stepThreeContainMsg)) {
                        messageView.setText(paymentHistory.getMessage());
                    } else {
                        stepThreeContainLay.findViewById(R.id.egift_information_message_lay_id).setVisibility(View.GONE);
                    }

                    // Thumbnails are requested at 70x50 px for a 1080 px width, and 46x33 px at
                    // 720 px, while resizeImageViews sets the display boxes larger.
                    int wBase = deviceWidth * 70 / 1080, hBase = deviceWidth * 50 / 1080;
                    // Entries map to slots in list order: photo, video, then post card, skipping
                    // any that are absent. The icon for each slot comes from the entry's media
                    // type.
                    for (int i = 0; i < messages.size(); i++) {
                        if (i == 0) {
                            firstFrame.setVisibility(View.VISIBLE);
                            Utils.loadThumbnail(getActivity(), false, wBase, hBase, true, messages.get(i).getMessage(), firstBigImage, R.drawable.common_image_default);
                            firstSmallImage.setImageResource(Utils.getMessageTypeIcon(messages.get(i).getType()));
                        } else if (i == 1) {
                            secondFrame.setVisibility(View.VISIBLE);
                            Utils.loadThumbnail(getActivity(), false, wBase, hBase, true, messages.get(i).getMessage(), secondBigImage, R.drawable.common_image_default);
                            secondSmallImage.setImageResource(Utils.getMessageTypeIcon(messages.get(i).getType()));
                        } else if (i == 2) {
                            // The third slot gets its image but its frame is not made visible
                            // here; tapping the message or the expand link reveals it if the image
                            // has a drawable.
                            Utils.loadThumbnail(getActivity(), false, wBase, hBase, true, messages.get(i).getMessage(), thirdBigImage, R.drawable.common_image_default);
                            thirdSmallImage.setImageResource(Utils.getMessageTypeIcon(messages.get(i).getType()));
                        }
                        // The media strip becomes visible as soon as any entry exists.
                        stepThreeContainLay.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
                    }
                    // The runnable is posted so it runs after messageView has been laid out, and
                    // it gets this dialog and the step-three container.
                    messageView.post(new ExpandMessageRunnable(this, stepThreeContainLay));
                }

                // The delivery-date step exists only for gifts to someone else. For self gifts,
                // step five keeps its layout visibility and no renumbering happens.
                if (paymentHistory.getIsMySelf() != 1) {
                    View step5ContainLay = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_delivery_date_lay, null);
                    step5.setContainView(step5ContainLay);
                    step5.setVisibleContainLayout(true);
                    step5.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);

                    //cal date
                    if (TextUtils.isEmpty(paymentHistory.getDeliveryDate())) {
                        step5ContainLay.findViewById(R.id.delivery_date_label_id).setVisibility(View.GONE);
                        ((VodiTextView) step5ContainLay.findViewById(R.id.delivery_date_value_id)).setText(getResources().getString(R.string.common_send_now_str));
                    } else {
                        Date date = null;
                        SimpleDateFormat dateParser = null;
                        Calendar cal = null;
                        try {
                            // Expects an ISO-like date with a numeric zone offset, parsed with
                            // Locale.US so that digits and fields do not follow the device locale.
                            // The calendar takes the zone that DateUtils.parseTimeZone returns,
                            // when it returns one.
                            dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                            TimeZone timeZone = DateUtils.parseTimeZone(paymentHistory.getDeliveryDate(), dateParser);
                            date = dateParser.parse(paymentHistory.getDeliveryDate());
                            cal = Calendar.getInstance();
                            cal.setTime(date);
                            if (timeZone != null) {
                                cal.setTimeZone(timeZone);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A parse failure leaves cal null, so the value view keeps its layout
                        // default. A successful parse shows the date line, a newline, and then the
                        // time followed by the zone id, all formatted in the parsed zone.
                        if (cal != null && cal.getTimeInMillis() > 0 && cal.getTime() != null) {
                            ((VodiTextView) step5ContainLay.findViewById(R.id.delivery_date_label_id)).setText(getResources().getString(R.string.common_schedule_to_send_str));
                            String pattern = DateUtils.getDatePattern(true, false).trim();
                            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                            dateFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(cal.getTimeZone(), false)));

                            String pattern2 = DateUtils.getDatePattern(false, true);
                            SimpleDateFormat hourfFormat = new SimpleDateFormat(pattern2, Locale.getDefault());
                            hourfFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(cal.getTimeZone(), false)));

                            String currentDateTimeString = dateFormat.format(cal.getTime());
                            String currentHourfString = hourfFormat.format(cal.getTime());
                            ((VodiTextView) step5ContainLay.findViewById(R.id.delivery_date_value_id))
                                    .setText(currentDateTimeString + "\n"
                                            + currentHourfString + " " + DateUtils.getTimeZoneId(cal.getTimeZone(), false));
                        }
                    }
                    // Adding step five shifts the later numbers: a step four showing "3", because
                    // step three was hidden, becomes "4". A step four showing "4" becomes "5", and
                    // step three is set to "4".
                    if (step4.getIconNumber().equals("3")) {
                        step4.setIconNumber("4");
                    } else if (step4.getIconNumber().equals("4")) {
                        step4.setIconNumber("5");
                        step3.setIconNumber("4");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills step two of the call product with the recipient's name, phone and avatar. For other
     * recipients, the name priority is stored contact, then destination name, then formatted
     * destination phone.
     */
    private void bindStepTwo() {
        try {
            View step2View = rootView.findViewById(R.id.vodi_out_step_2_contain_lay_id);
            ProductStepView step2 = (ProductStepView) rootView.findViewById(R.id.vodi_out_step_2_lay_id);
            if (paymentHistory != null) {
                step2View.setVisibility(View.VISIBLE);

                //bind for step2
                String productName = "";
                String phone = "";
                // Self calls use the saved user name and "+" plus the normalized country code and
                // phone number.
                if (paymentHistory.getIsMySelf() == 1) {
                    productName = SaveData.getInstance().getMyName();
                    phone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {
                    // The contact is looked up again by "+" plus the normalized destination phone.
                    // Only a contact with id above 0 supplies the display name.
                    ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(paymentHistory.getDestPhone()));
                    if (contactObject != null && contactObject.getId() > 0) {
                        productName = ContactHelper.getDisplayName(contactObject);
                    } else {
                        if (!TextUtils.isEmpty(paymentHistory.getDestName())) {
                            productName = paymentHistory.getDestName();
                        } else if (!TextUtils.isEmpty(paymentHistory.getDestPhone())) {
                            productName = ErrorMessageUtils.formatPhoneNumber(paymentHistory.getDestPhone());
                        }
                    }

                    // The shown phone prefers the first stored raw phone, else "+" plus the
                    // normalized destination phone. With no destination phone, the value view is
                    // hidden below.
                    if (!TextUtils.isEmpty(paymentHistory.getDestPhone())) {
                        List<ContactInfoDetail> cis = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByRcsId(PhoneNumberFormatter.getInstance().normalize(paymentHistory.getDestPhone()));
                        if (cis != null && cis.size() > 0) {
                            phone = cis.get(0).getRawPhone();
                        } else {
                            phone = "+" + PhoneNumberFormatter.getInstance().normalize(paymentHistory.getDestPhone());
                        }
                    }
                }

                View stepTowContainLay = this.getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                step2.setContainView(stepTowContainLay);
                step2.setVisibleContainLayout(true);

                ((VodiTextView) stepTowContainLay.findViewById(R.id.product_step_contain_name_id)).setText(productName);
                if (!TextUtils.isEmpty(phone)) {
                    ((VodiTextView) stepTowContainLay.findViewById(R.id.product_step_contain_value_id)).setText(phone);
                } else {
                    stepTowContainLay.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
                }
                //load avatar
                int stepLogoThumWidth = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                int stepLogoThumHeight = 127 * SaveData.getInstance().getDeviceWidth() / 1080;
                PixelatedSimpleDraweeView stepLogoThumbnail = (PixelatedSimpleDraweeView) stepTowContainLay.findViewById(R.id.product_step_contain_icon_id);
                stepLogoThumbnail.getLayoutParams().width = stepLogoThumWidth;
                stepLogoThumbnail.getLayoutParams().height = stepLogoThumHeight;
                if (paymentHistory.getIsMySelf() == 1) {
                    Utils.loadMyAvatar(stepLogoThumbnail);
                } else {
                    // The avatar comes from the contact object set in onReceivedDataFromApi, not
                    // from the lookup above.
                    ContactHelper.loadAvatar(getActivity(), stepLogoThumbnail, paymentHistory.getContactObject(), stepLogoThumWidth, stepLogoThumHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the message text, the expand link and the three thumbnail slots inside the given step
     * container, and makes both the text and the link open the full message.
     */
    private void bindMessageViews(View view) {
        try {
            messageView = (VodiTextView) view.findViewById(R.id.egift_information_message_id);
            expandMessageView = (TextView) view.findViewById(R.id.egift_expand_message_id);
            expandMessageView.setOnClickListener(this);
            messageView.setOnClickListener(this);

            firstBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.first_big_image);
            firstSmallImage = (ImageViewRecyclable) view.findViewById(R.id.first_small_image);
            secondBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.seconds_big_image);
            secondSmallImage = (ImageViewRecyclable) view.findViewById(R.id.seconds_small_image);
            thirdBigImage = (PixelatedSimpleDraweeView) view.findViewById(R.id.third_big_image);
            thirdSmallImage = (ImageViewRecyclable) view.findViewById(R.id.third_small_image);
            firstFrame = (FrameLayout) view.findViewById(R.id.frame_first_image);
            secondFrame = (FrameLayout) view.findViewById(R.id.frame_seconds_image);
            thirdFrame = (FrameLayout) view.findViewById(R.id.frame_third_image);

            // Sizing happens right after lookup. A missing view throws and is caught, which leaves
            // any later fields null.
            resizeImageViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Large boxes are 240x160 px and small icons 70x50 px at 1080 px width. At 720 px they become
     * 160x106 and 46x33 after integer truncation.
     */
    private void resizeImageViews() {
        int wBase = SaveData.getInstance().getDeviceWidth();
        int wSmall, hSmall, wBig, hBig;
        wBig = wBase * 240 / 1080;
        hBig = wBase * 160 / 1080;
        wSmall = wBase * 70 / 1080;
        hSmall = wBase * 50 / 1080;
        firstBigImage.getLayoutParams().width = wBig;
        firstBigImage.getLayoutParams().height = hBig;
        firstSmallImage.getLayoutParams().width = wSmall;
        firstSmallImage.getLayoutParams().height = hSmall;
        secondBigImage.getLayoutParams().width = wBig;
        secondBigImage.getLayoutParams().height = hBig;
        secondSmallImage.getLayoutParams().width = wSmall;
        secondSmallImage.getLayoutParams().height = hSmall;
        thirdBigImage.getLayoutParams().width = wBig;
        thirdBigImage.getLayoutParams().height = hBig;
        thirdSmallImage.getLayoutParams().width = wSmall;
        thirdSmallImage.getLayoutParams().height = hSmall;
    }

    /**
     * Sends the purchase-history query for this order and stores the request by id, so that
     * onReceivedDataFromApi accepts the answer. A null request is not stored, and no answer is
     * then handled.
     */
    private void queryOrderStatus() {
        if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
            AppRequest request = SdkRegistry.getInstance().getChat().getPurchaseHistoryByOrder(SaveData.getInstance().getAccountId(), orderObject.getOrderId());
            if (request != null) {
                requests.put(request.id, request);
            }
        } else {
            // Without a network, a no-connection dialog appears only when the host is that status
            // activity type; otherwise the tap does nothing.
            if (getActivity() != null && getActivity() instanceof ZippieStatusActivity)
                Utils.createNoConnectionDialog2((ZippieStatusActivity) getActivity());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The action button opens the notification screen on success. On any failure status,
            // it requests the voice-call permissions and passes a listener bound to this dialog.
            case R.id.common_notification_payment_btn_id:
                if (this.orderObject != null && this.orderObject.getPaymentStatus() != null) {
                    switch (orderObject.getPaymentStatus()) {
                        case SUCCESS:
                            openPaymentNotification();
                            break;
                        case EXPIRED:
                        case RETURN:
                        case FAILED:
                        case RETURN_FAIL:
                        case VOID:
                            PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new CallPermissionListener(this), true);
                            break;
                    }
                }
                break;
            // The detail link re-queries an expired order so the detail view can be shown. The
            // other failure statuses open the notification screen instead.
            case R.id.common_notification_payment_view_detail_id:
                if (this.orderObject != null && this.orderObject.getPaymentStatus() != null) {
                    switch (orderObject.getPaymentStatus()) {
                        case EXPIRED:
                            queryOrderStatus();
                            break;
                        case RETURN:
                        case FAILED:
                        case RETURN_FAIL:
                        case VOID:
                            openPaymentNotification();
                            break;
                    }
                }
                break;
            case R.id.topmenu_sliding_payment_history_detail_dialog_done_id:
                // Hides this dialog through the host activity, which must be a
                // BaseZippieStatusActivity or the cast throws.
                hideFrom((BaseZippieStatusActivity) getActivity());
                break;
            case R.id.egift_information_message_id:
            // Shows the whole message, reveals the third thumbnail once its image has loaded, and
            // hides the expand row so it cannot be tapped again.
            case R.id.egift_expand_message_id:
                if (messageView != null && messageView.getText().length() > 0) {
                    messageView.setMaxLines(Integer.MAX_VALUE);
                }
                if (thirdFrame != null && thirdBigImage.getDrawable() != null) {
                    thirdFrame.setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Inside the notification activity, the order is handed over and the failure fragment is
     * started in place. Elsewhere, the dialog hides and a new notification activity is started
     * with the order as an extra.
     */
    private void openPaymentNotification() {
        if (getActivity() instanceof NotifyActivity) {
            String title = "";
            // Only four product types get a title; for others, such as STICKER or TOPUP_FRIENDS,
            // the title stays empty.
            switch (orderObject.getProductType()) {
                case PREMIUMCALL:
                    title = getResources().getString(R.string.common_zippi_out_str);
                    break;
                case EGIFT:
                    title = getResources().getString(R.string.common_egift_card_str);
                    break;
                case TOPUP:
                    title = getResources().getString(R.string.topup_select_amount_top_friend_title_str);
                    break;
                case TOPUP_MYPHONE:
                    title = getResources().getString(R.string.signup_welcome_topup_myphone_title_str);
                    break;
            }

            if (getActivity() != null) {
                // With no fragment manager, nothing is dismissed or started.
                if (FragmentUtils.getFragmentManager(getActivity()) == null) {
                    return;
                }
                // Dismisses through the fragment manager when this tag is registered. Otherwise
                // the dialog is dismissed directly and the inherited dismissPending flag is set.
                DialogFragment fragment = (DialogFragment) FragmentUtils.getFragmentManager(getActivity()).findFragmentByTag(tag);
                if (fragment != null) {
                    fragment.dismiss();
                } else {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    dismissPending = true;
                }

                // The order and title are set before the fragment starts, since the activity
                // builds the failure fragment from them.
                NotifyActivity activity = (NotifyActivity) getActivity();
                activity.setOrderObject(orderObject);
                activity.setTitlePaymet(title);
                activity.startPaymentFailFragment(false);
            }
        } else {
            hideFrom((BaseZippieStatusActivity) getActivity());
            // open new notification activty
            Intent notificationIntent = new Intent(getActivity(), NotifyActivity.class);
            // The extra key must match the one the notification activity reads.
            notificationIntent.putExtra("start_new_notification_pyament", orderObject);
            startActivity(notificationIntent);

            // remove default notification
            NotificationUtils.getInstance().cancelDefaultNotification(getActivity());
        }
    }

    public OrderObject getOrderObject() {
        return this.orderObject;
    }

    public void setOrderObject(OrderObject order) {
        this.orderObject = order;
    }

    /**
     * shows the pending amount layout for the paid payment groups, hides it otherwise
     */
    private void updatePendingLayout(final View view) {
        // Decides from the history's own type code rather than from paymentGroup, so Double
        // payments, which hold group ALL, are judged by their real group. POINT and unknown codes
        // hide the row.
        PaymentGroupType paymentGroupType = PaymentGroupType.fromTypeCode(paymentHistory.getPaymentTypeGroup());
        if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO
                || paymentGroupType == PaymentGroupType.CREDIT || paymentGroupType == PaymentGroupType.CASH
                || paymentGroupType == PaymentGroupType.PAYPAL_ALL || paymentGroupType == PaymentGroupType.INAPPS
                || paymentGroupType == PaymentGroupType.INAPPS_GG || paymentGroupType == PaymentGroupType.APPLE_PAY) {
            view.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bitcoin_pending_amount_payment_lay).
                    setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        } else {
            view.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
        }
    }

    /**
     * Writes the pending amount. Coin groups show the fiat amount, a symbol and the coin amount;
     * other paid groups show only the fiat amount. POINT payments leave the text unchanged.
     */
    private void updatePendingAmount(final View view) {
        AutoResizeTextView amountWaiting = (AutoResizeTextView) view.findViewById(R.id.bitcoin_pending_amount_payment_full_id);
        Utils.applyFont(getActivity(), amountWaiting);
        String bitcoin = "", symbol = "", unit = "";
        switch (paymentMethod) {
            case Single:
                // Single uses the whole payment amount. For example, 20 with coin amount "0.001"
                // reads "20 <currency> <symbol> 0.001 <type code>", after formatting.
                if (paymentGroup == PaymentGroupType.BITCOINS || paymentGroup == PaymentGroupType.CRYPTO) {
                    bitcoin = Utils.formatAmount(paymentHistory.getPaymentAmount()) + " " + paymentHistory.getCurrency();
                    symbol = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String unitStr = paymentHistory.getPaymentTypeCode();
                    // The coin part is added only when a coin amount string exists; otherwise the
                    // text ends after the symbol.
                    if (!TextUtils.isEmpty(paymentHistory.getBitcoinAmount())) {
                        //we have coin
                        unit = Utils.formatCoinAmount(paymentHistory.getBitcoinAmount()) + " " + unitStr;
                    }
                    // the symbol between the amounts gets the normal text color
                    Spannable amountSpan = new SpannableString(bitcoin + symbol + unit);
                    // Only the symbol in the middle is given the normal text colour; both amounts
                    // keep the view's own colour.
                    amountSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), bitcoin.length(), bitcoin.length() + symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    amountWaiting.setText(amountSpan);
                } else if (paymentGroup == PaymentGroupType.CREDIT
                        || paymentGroup == PaymentGroupType.CASH
                        || paymentGroup == PaymentGroupType.PAYPAL_ALL
                        || paymentGroup == PaymentGroupType.INAPPS
                        || paymentGroup == PaymentGroupType.INAPPS_GG
                        || paymentGroup == PaymentGroupType.APPLE_PAY) {
                    amountWaiting.setText(Utils.formatAmount(paymentHistory.getPaymentAmount()) + " " + paymentHistory.getCurrency());
                }
                break;
            case Double:
                // Double again reads the real group from the type code, because paymentGroup is
                // ALL.
                PaymentGroupType paymentGroupType = PaymentGroupType.fromTypeCode(paymentHistory.getPaymentTypeGroup());
                if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO) {
                    // The pending fiat amount excludes the part paid with points. For example, 20
                    // - 5 shows 15. A null points value throws here, and nothing in this method
                    // catches it.
                    bitcoin = Utils.formatAmount(paymentHistory.getPaymentAmount().subtract(paymentHistory.getPointAmount())) + " " + paymentHistory.getCurrency();
                    symbol = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String unitStr = paymentHistory.getPaymentTypeCode();
                    if (!TextUtils.isEmpty(paymentHistory.getBitcoinAmount())) {
                        //we have coin
                        unit = Utils.formatCoinAmount(paymentHistory.getBitcoinAmount()) + " " + unitStr;
                    }

                    Spannable amountSpan = new SpannableString(bitcoin + symbol + unit);
                    amountSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), bitcoin.length(), bitcoin.length() + symbol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    amountWaiting.setText(amountSpan);
                } else if (paymentGroupType == PaymentGroupType.CREDIT
                        || paymentGroupType == PaymentGroupType.CASH
                        || paymentGroupType == PaymentGroupType.PAYPAL_ALL
                        || paymentGroupType == PaymentGroupType.INAPPS
                        || paymentGroupType == PaymentGroupType.INAPPS_GG
                        || paymentGroupType == PaymentGroupType.APPLE_PAY) {
                    amountWaiting.setText(Utils.formatAmount(paymentHistory.getPaymentAmount().subtract(paymentHistory.getPointAmount())) + " " + paymentHistory.getCurrency());
                }
                break;
        }
    }

}
