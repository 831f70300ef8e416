/*
 * Shows the result screen after a successful purchase. onCreate takes an order from the fragment
 * arguments and registers for API events. onResume requests the purchase detail for that order,
 * and onReceivedDataFromApi receives the reply through the event bus, matching it against the
 * request ids stored in mRequestHashMap. The handler stores the purchase, derives paymentMethod
 * and paymentGroupType from its points and payment group, then calls displayPaymentDetails. That
 * method picks the layout for the product type (top-up, virtual number, sticker, eGift, premium
 * call) and then fills the transaction id, payment breakdown and paid-amount row. onClick routes
 * the buttons of the drawn layout, and the static getters at the end expose the message views,
 * attachment list and purchase to code outside the instance.
 */
package app.ui;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.parcel.DeliveryMessage;
import app.ui.fragment.PaymentSuccessFragment;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import app.util.FragmentUtils;
import app.util.PhoneNumberFormatter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.NotifyActivity;
import com.valretia.zippie.activities.TopUpRedeemPinActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.ExpiredInfoObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.OrderType;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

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
 * Fields used here but not declared here, such as productType, paymentMethod, paymentGroupType,
 * mRequestHashMap, mLayoutView, mBaseActivity, primaryButton and the amount and image views, come
 * from the parent PaymentSuccessFragment. Implementing EventBus.EventListener lets the bus deliver
 * responses to onReceivedDataFromApi once onCreate has registered this fragment.
 */
public class PaymentSuccessNoticeFragment extends PaymentSuccessFragment implements EventBus.EventListener
{
    /**
     * Set only from the arguments in onCreate. Its order id is what requestOrderDetail asks for,
     * and onResume draws and requests nothing while it is null.
     */
    public OrderObject orderObject;
    /**
     * The fetched purchase detail. It is null until the first response arrives, and while it stays
     * null each resume sends the request again. Once it is set, later resumes redraw from it
     * without a new request. Most of the drawing methods below read it.
     */
    public AccountPurchasedHistory purchaseHistory;
    /**
     * Device width read once in onCreate and used only for the message thumbnail sizes in
     * setupStepViews. The other icon sizes read the width again from SaveData at the time they are
     * drawn.
     */
    public int deviceWidth2;
    /**
     * Attachments of the eGift message in slot order (photo, video, post card). It starts as an
     * empty list, is rebuilt by setupStepViews, and is exposed live through getDeliverMessages.
     */
    public List<DeliveryMessage> deliverMessages = new ArrayList<>();

    /**
     * Dispatches on the id of the clicked view. Ids not listed reach the default case and do
     * nothing, so any view sent here with another id is ignored.
     */
    @Override
    public void onClick(View view)
    {
        // Clicks are ignored once the activity is gone or finishing, since every branch uses it.
        if ((getActivity() != null && !getActivity().isFinishing()))
        {
            switch (view.getId()) {
                // Finishing the host activity closes this screen together with it. No result is
                // set before finishing.
                case R.id.common_payment_make_order_return_id:
                    getActivity().finish();

                    break;
                // Opens the bought eGift, or first offers to set a passcode when none is set yet.
                case R.id.payment_egift_open_now_id:
                    // The order id names which eGift to open. Without a loaded purchase or with an
                    // empty id the click does nothing, which includes any click made before the
                    // detail response has arrived.
                    if (getActivity() != null && purchaseHistory != null && !TextUtils.isEmpty(purchaseHistory.getOrderId())) {

                        // With a passcode set, the eGift opens directly. Otherwise a dialog offers
                        // to set one, and its second button reads cancel or later depending on the
                        // eGift restriction.
                        if (Utils.isPasscodeEnabled()) {
                            // EGiftActivity receives the order id under the extra key
                            // "OPEN_NOW_MY_EGIFT". The receiving screen has to read that exact
                            // key.
                            Intent intent = new Intent(getActivity(), EGiftActivity.class);
                            intent.putExtra("OPEN_NOW_MY_EGIFT", purchaseHistory.getOrderId());
                            getActivity().startActivity(intent);
                        }
                        else {
                            // The MY_EGIFT restriction is read from SaveData at click time, so a
                            // change made since the screen was drawn is taken into account.
                            AccountRestrictionObject data = SaveData.getInstance().getAccountRestrictionByType(RestrictionType.MY_EGIFT);
                            // Title and body come from resources. The first button offers to set
                            // up a passcode now. When the restriction is enabled, the second
                            // button shows the cancel text upper-cased in the device locale;
                            // otherwise it shows the set-later text as written.
                            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getResources().getString(R.string.common_information_payment_str), getResources().getString(R.string.to_protect_your_egift_cards_you_can_setup_passcode_str), false, false, getResources().getString(R.string.confirm_set_pass_code_my_egift_set_up_now_str), data.isEnable() ? getResources().getString(R.string.common_cancel_str).toUpperCase(Locale.getDefault()) : getResources().getString(R.string.confirm_set_pass_code_my_egift_set_later_str));

                            // The listener is given this fragment, the restriction and the dialog
                            // itself, and it is attached before the dialog is shown, so no button
                            // press can arrive without it.
                            confirmDialog.setListener(new GiftRestrictionListener(this, data, confirmDialog));
                            // The dialog is shown through mBaseActivity, the same host the other
                            // dialogs in this fragment use.
                            confirmDialog.showFromActivity(mBaseActivity);
                        }
                    }
                    break;
                // Only a NotifyActivity host can open the security settings. With any other host
                // the click does nothing.
                case R.id.common_payment_set_passcode_id:
                    if (getActivity() instanceof NotifyActivity) {
                        ((NotifyActivity)getActivity()).actionStartSettingSecurity();
                    }
                    break;
                // Both ids share one branch through the fall-through, so tapping the expand
                // control or the message text has the same effect.
                case R.id.egift_expand_message_id:
                // Either the expand control or the message itself expands the message.
                case R.id.egift_information_message_id:
                    // Show the whole message and the third attachment, then hide the expand control
                    if (egiftInformationMessage != null && egiftInformationMessage.getText().length() > 0) {
                        // Integer.MAX_VALUE lifts any line limit set before, so the whole message
                        // shows. An empty message is left as it is.
                        egiftInformationMessage.setMaxLines(Integer.MAX_VALUE);
                    }
                    // The third frame is revealed only once the third image holds a drawable.
                    // setupStepViews loads that image but keeps its frame hidden until this point.
                    if (frameThirdImage != null && thirdBigImage.getDrawable() != null) {
                        frameThirdImage.setVisibility(View.VISIBLE);
                    }
                    // GONE, unlike INVISIBLE, removes the expand row's space as well, so the
                    // content below moves up once the message is open.
                    mLayoutView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
                    break;
                // Reveals the detail section when the user asks for it and scrolls it into view.
                case R.id.payment_success_view_detail_id:
                    // INVISIBLE still reserves the schedule's space, unlike GONE, so the layout
                    // below keeps its position.
                    if (mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).getVisibility() == View.GONE) {
                        mLayoutView.findViewById(R.id.common_payment_make_order_recharge_schedule_id).setVisibility(View.INVISIBLE);
                    }
                    // The button is hidden and the detail section is shown, the same two
                    // visibility changes displayPaymentDetails makes when it draws.
                    mLayoutView.findViewById(R.id.payment_success_view_detail_bt_id).setVisibility(View.GONE);
                    mLayoutView.findViewById(R.id.payment_success_view_detail_lay).setVisibility(View.VISIBLE);
                    // The scroll container is looked up here and handed to ScrollViewRunnable
                    // together with this fragment.
                    final ScrollView scrollView = (ScrollView) mLayoutView.findViewById(R.id.common_payment_success_scroll_id);
                    // The scroll is posted so it runs after the newly visible detail layout has
                    // been measured.
                    scrollView.post(new ScrollViewRunnable(this, scrollView));

                    // The passcode divider and the detail state are set here just as they are at
                    // the end of displayPaymentDetails, so both paths leave the same layout.
                    mLayoutView.findViewById(R.id.common_payment_set_passcode_line_id).setVisibility(View.VISIBLE);
                    setDetailLayVisible(true);
                    break;
                // Opens the top-up PIN screen for a purchase that carries a landing URL.
                case R.id.topup_payment_success_special_id:
                    // Only a non-empty landing URL starts TopUpRedeemPinActivity. Otherwise the
                    // click does nothing.
                    if (!TextUtils.isEmpty(purchaseHistory.getLandingUrl())) {
                        Intent intent = new Intent(getActivity(), TopUpRedeemPinActivity.class);
                        // The URL travels under the extra key "OPEN_NOW_MY_TOPUP", which the
                        // receiving screen has to read.
                        intent.putExtra("OPEN_NOW_MY_TOPUP", purchaseHistory.getLandingUrl());
                        getActivity().startActivity(intent);
                    }
                    break;
                default:break;
            }
        }
    }

    /**
     * Runs before initView and onResume. The order read here decides both the initial layout and
     * whether onResume sends a request at all.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The parent setup runs first, so anything it prepares exists before this fragment
        // registers with the bus and reads its arguments.
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so responses reach this fragment for its
        // whole lifetime, including while paused.
        EventBus.getInstance().register(this, EventBus.DATA_API_EVENT);

        // Any exception while reading the arguments is only printed. orderObject then stays null,
        // and onResume neither draws nor requests anything.
        try {
            // With no arguments at all, both orderObject and productType keep their earlier
            // values.
            Bundle bundle = getArguments();
            if (bundle!=null) {
                // The key spelling must match the one the caller uses when filling the arguments.
                if (bundle.containsKey("start_new_notification_pyament")) {
                    // The parcel is read under the same misspelled key that containsKey checked
                    // above, so the two have to stay identical.
                    orderObject = bundle.getParcelable("start_new_notification_pyament");
                    // productType is taken from the passed order, so initView can pick the layout
                    // before the purchase detail arrives.
                    productType = orderObject.getProductType();
                }
            }
            // Kept for the thumbnail sizes computed in setupStepViews.
            deviceWidth2 = SaveData.getInstance().getDeviceWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The checkout-success event is sent once per creation. Any tracking failure is logged and
        // ignored.
        try {
            // The tracking properties are a status of SUCCESS and a leave-before-submit value of
            // Undefined, keyed by the property names MixPanelUtil defines.
            JSONObject properties = new JSONObject();
            properties.put(MixPanelUtil.PropertyName.TransactionStatus.getKey(), "SUCCESS");
            properties.put(MixPanelUtil.PropertyName.LeaveBeforeSubmit.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
            // The event name is ProceedToCheckout. The activity, the properties and a final true
            // flag are passed through to MixPanelUtil unchanged.
            MixPanelUtil.sendEvent(getActivity(), properties, MixPanelUtil.EventName.ProceedToCheckout.getKey(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the layout before any purchase detail is known, using only the product type read in
     * onCreate.
     */
    @Override
    public void initView(View layoutView)
    {
        // The parent builds the views first. primaryButton and the other fields it sets must exist
        // before the lines below use them.
        super.initView(layoutView);
        // Before the purchase is loaded, the type from the arguments decides the initial layout.
        // Stickers have no detail section.
        if (productType != null) {
            // The button is hidden and given the done label here. displayPaymentDetails hides it
            // again after every draw.
            primaryButton.setVisibility(View.GONE);
            primaryButton.setText(getResources().getString(R.string.common_done_str));

            // Only STICKER changes the layout at this stage. Every other type keeps the parent's
            // layout until displayPaymentDetails runs.
            switch (productType) {

                case STICKER:
                {
                    // The detail section is removed for stickers by its own id, which differs from
                    // the view-detail ids used in onClick.
                    layoutView.findViewById(R.id.payment_success_view_detail_lay_id).setVisibility(View.GONE);
                }
                break;

                // Other product types need no change before the detail arrives.
                default:
                break;

            }
        }
    }

    /**
     * Pairs with the registration in onCreate and uses the same event type. After this no response
     * reaches the fragment, even one for a request still stored in mRequestHashMap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The parent's onDestroy has already run when this fragment leaves the bus.
        EventBus.getInstance().unregister(this,EventBus.DATA_API_EVENT);
    }

    /**
     * Receives every DATA_API_EVENT the bus sends to registered listeners. Ids of zero or less,
     * ids this fragment never stored and ids already handled are all ignored without any effect.
     */
    @Override
    public void onReceivedDataFromApi(int eventType, Bundle bundle, int requestId)
    {
        // Only responses to requests this fragment registered are handled. Removing the id first
        // makes a repeated delivery of the same response be ignored.
        if (requestId > 0 && mRequestHashMap!=null && mRequestHashMap.get(requestId)!=null)
        {
            // The id is removed before the event type is checked, so a matching id is consumed
            // even when the event type is not DATA_API_EVENT.
            mRequestHashMap.remove(requestId);
            // A result stores the purchase and redraws the screen. An error shows an alert. In
            // both cases the loading dialog is closed afterwards.
            if (eventType == EventBus.DATA_API_EVENT) {
                if (bundle != null) {
                    // A result is looked for under "dataapiresult" first, and an error under
                    // "key_message_error" only when no result is present.
                    if (bundle.containsKey("dataapiresult")) {

                        // Each result replaces the stored purchase, even with null. A null
                        // purchase leaves the payment fields as they were, and
                        // displayPaymentDetails then draws nothing.
                        purchaseHistory = bundle.getParcelable("dataapiresult");
                        if (purchaseHistory != null) {
                            if (purchaseHistory.getContactObject() == null) {
                                // The contact is looked up by the formatted number with a leading
                                // "+". An empty ContactObject is stored when nothing matches, so
                                // later avatar loads always get a non-null contact.
                                ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                                // A lookup that finds nothing yields an empty ContactObject
                                // instead of null.
                                if (contactObject == null) {
                                    contactObject = new ContactObject();
                                }
                                purchaseHistory.setContactObject(contactObject);
                            }
                            // A split (Double) payment needs both the point count and the point
                            // amount above zero and a server group other than POINT. Points with
                            // no group count as a Single POINT payment. Without points, the server
                            // group is used, defaulting to POINT when it is null.
                            if (purchaseHistory.getPoint() != null && purchaseHistory.getPointAmount() != null && purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) > 0 && purchaseHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {

                                // For example, 200 points worth 2.00 with a CREDIT group give
                                // Double and ALL, while the same points with a POINT group give
                                // Single and POINT.
                                if (purchaseHistory.getPaymentTypeGroup() != null) {
                                    if (PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup()) == PaymentGroupType.POINT) {
                                        // A POINT group means the purchase was paid entirely in
                                        // points, even though the point count and the point amount
                                        // are both positive.
                                        paymentMethod = NumberPaymentMethod.Single;
                                        paymentGroupType = PaymentGroupType.POINT;
                                    } else {
                                        paymentMethod = NumberPaymentMethod.Double;
                                        // ALL marks a split payment. The real group is read again
                                        // from the purchase wherever it is needed, in
                                        // updatePaymentAmountText, updatePaymentLayoutVisibility
                                        // and fillPaymentBreakdown.
                                        paymentGroupType = PaymentGroupType.ALL;
                                    }
                                } else {
                                    paymentMethod = NumberPaymentMethod.Single;
                                    paymentGroupType = PaymentGroupType.POINT;
                                }
                            } else {
                                // For example, zero points with a CASH group give Single and CASH,
                                // and a null point amount with no group gives Single and POINT.
                                paymentMethod = NumberPaymentMethod.Single;
                                if (purchaseHistory.getPaymentTypeGroup() != null) {
                                    // fromTypeCode maps the server's code to the enum. The later
                                    // checks compare against the named groups only.
                                    paymentGroupType = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
                                } else {
                                    paymentGroupType = PaymentGroupType.POINT;
                                }
                            }
                        }
                        // The try covers only the draw. The purchase and the payment fields are
                        // already stored, so the next resume redraws from them.
                        try {
                            // The response can arrive after the fragment is detached, when reading
                            // resources would throw IllegalStateException.
                            if (isAdded() && getActivity() != null)
                            {
                                // Drawing from here means a response arriving while the screen is
                                // visible updates it at once, without waiting for a resume.
                                displayPaymentDetails();
                            }
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                    } else if (bundle.containsKey("key_message_error")) {
                        // The server's error text is shown as it arrives, under the common error
                        // title.
                        String mError  = bundle.getString("key_message_error");
                        // The alert is built with getString, which needs the fragment attached.
                        // Unlike the result branch, this one is not guarded against a detached
                        // fragment.
                        CustomAlertDialog alertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mError);
                        alertDialog.showFromActivity(mBaseActivity);
                    }
                }
                // The loading dialog closes after a result, an error, or a null bundle, but only
                // for DATA_API_EVENT.
                dismissLoadingDialog();
            }

        }

    }

    /**
     * Each resume either requests the detail or redraws it. Both happen only while an order was
     * passed in and the activity is present.
     */
    @Override
    public void onResume() {
        // The parent's onResume runs before the passcode prompt is reset and the screen is drawn.
        super.onResume();
        // The detail is requested only while nothing is cached. Later resumes redraw from the
        // stored purchase. The passcode prompt is hidden until displayPaymentDetails decides.
        if (getActivity() != null && orderObject != null) {
            // The prompt is hidden before each draw or request, so a prompt left from an earlier
            // draw disappears while the new detail loads.
            mLayoutView.findViewById(R.id.first_time_set_passcode_lay).setVisibility(View.GONE);
            if (purchaseHistory == null) {
                // The first resume after creation sends the request. If the response has not
                // arrived by the next resume, that resume sends it again.
                requestOrderDetail();
            } else {
                // The redraw rebuilds the step views, the attachment list and the message layout
                // from the stored purchase.
                displayPaymentDetails();
            }
        }
    }

    /**
     * Asks the server for the purchase history of this account and order. The response reaches
     * onReceivedDataFromApi through the event bus.
     */
    private void requestOrderDetail() {
        // Without a network only the dialog is shown. No request is made and no loading dialog
        // appears.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            // The no-connection dialog is shown through mBaseActivity. onResume will try again on
            // the next resume because purchaseHistory is still null.
            Utils.showNoConnectionDialog(mBaseActivity);
        } else {
            try {
                // The loading dialog is closed in onReceivedDataFromApi once a DATA_API_EVENT
                // response with a stored id arrives.
                showLoadingDialog();
                // The request is keyed by the saved account id and the id of the order passed in
                // the arguments.
                AppRequest appRequest = SdkRegistry.getInstance().getChat().getPurchaseHistoryByOrder(SaveData.getInstance().getAccountId(), orderObject.getOrderId());
                if (appRequest != null) {
                    // The request is stored by id so onReceivedDataFromApi accepts its response.
                    mRequestHashMap.put(appRequest.id, appRequest);
                }
            } catch (Exception e) {
                // Any exception from showing the dialog or making the call is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the whole screen from the stored purchase: the passcode prompt, the product layout and
     * amounts, the branch for the product type, the transaction id, the breakdown, the paid-amount
     * row and its text.
     */
    private void displayPaymentDetails() {
        // When FragmentUtils reports the fragment as not active, nothing is drawn, and the primary
        // button is not touched either.
        if (!FragmentUtils.isFragmentActive(this)) {
            return;
        }
        // Nothing is drawn until the purchase and the two payment fields set with it in
        // onReceivedDataFromApi are all present.
        if (paymentMethod != null && paymentGroupType != null && purchaseHistory != null) {
            // From here on, the product type of the fetched purchase replaces the one passed in
            // the arguments.
            productType = purchaseHistory.getProductType();
            // The detail section is shown directly here, so a loaded purchase is always drawn
            // expanded without a tap on the view-detail button.
            mLayoutView.findViewById(R.id.payment_success_view_detail_bt_id).setVisibility(View.GONE);
            mLayoutView.findViewById(R.id.payment_success_view_detail_lay).setVisibility(View.VISIBLE);

            // The passcode prompt appears only while no passcode is set, and then only for a
            // purchase with a payment setting id or an eGift bought for oneself.
            if (!Utils.isPasscodeEnabled()) {
                // A payment setting id alone is enough to show the prompt, whatever the product
                // type.
                if (!TextUtils.isEmpty(purchaseHistory.getPaymentSettingId())) {
                    mLayoutView.findViewById(R.id.first_time_set_passcode_lay).setVisibility(View.VISIBLE);
                } else if (purchaseHistory.getProductType() == ProductType.EGIFT && purchaseHistory.getIsMySelf() == 1) {
                    mLayoutView.findViewById(R.id.first_time_set_passcode_lay).setVisibility(View.VISIBLE);
                } else {
                    mLayoutView.findViewById(R.id.first_time_set_passcode_lay).setVisibility(View.GONE);
                }
            } else {
                mLayoutView.findViewById(R.id.first_time_set_passcode_lay).setVisibility(View.GONE);
            }
            // The parent's layout helper and amount binder run before the product switch, using
            // the type just taken from the purchase and the method and group derived in
            // onReceivedDataFromApi.
            applyProductTypeLayout(mLayoutView, productType);
            bindPaymentAmounts(mLayoutView, paymentMethod, paymentGroupType);

            // Product types not listed draw nothing extra here. The shared steps after the switch
            // still run for them.
            switch (productType) {
                // The three top-up kinds share one branch. Inside it, the contact case is chosen
                // from the purchase's own product type.
                case TOPUP: case TOPUP_MYPHONE: case TOPUP_FRIENDS:
                {
                    if (purchaseHistory != null) {
                        // Every top-up view is looked up by id in mLayoutView, so the layout
                        // applied for this product type must contain them.
                        VodiTextView topupPaymentContactNameTv = (VodiTextView) mLayoutView.findViewById(R.id.topup_payment_success_contact_name_id);
                        TextView topupPaymentContactNumberTv = (TextView) mLayoutView.findViewById(R.id.topup_payment_success_contact_phone_id);
                        VodiTextView topupPaymentCountryTv = (VodiTextView) mLayoutView.findViewById(R.id.topup_payment_success_country_network_id);
                        VodiTextView topupPaymentNetworkTv = (VodiTextView) mLayoutView.findViewById(R.id.topup_payment_success_network_id);
                        TextView topupPaymentRechargePriceTv = (TextView) mLayoutView.findViewById(R.id.topup_confirm_recharge_amount_id);

                        // Only the phone number and the recharge price get the colours from
                        // Utils.applyTextColors.
                        Utils.applyTextColors(getActivity(), topupPaymentContactNumberTv, topupPaymentRechargePriceTv);
                        PixelatedSimpleDraweeView topupPaymentSuccessSimpleDraweeView = (PixelatedSimpleDraweeView) mLayoutView.findViewById(R.id.topup_payment_success_contact_avatar_id);
                        // The width is read from SaveData at draw time rather than from
                        // deviceWidth2.
                        int deviceWidth = SaveData.getInstance().getDeviceWidth();
                        // Sizes are scaled from a 1080-pixel-wide design, multiplying before
                        // dividing to keep precision. On a 720-pixel screen, 720 * 127 / 1080 = 84
                        // after integer truncation.
                        int productIconWidth = deviceWidth * 127 / 1080;
                        // The avatar is made square by giving its height the same scaled width.
                        topupPaymentSuccessSimpleDraweeView.getLayoutParams().width = productIconWidth;
                        topupPaymentSuccessSimpleDraweeView.getLayoutParams().height = productIconWidth;
                        // The contact branch covers TOPUP_FRIENDS and a TOPUP not for oneself.
                        // Every other top-up shows the user's own name and avatar.
                        if (purchaseHistory.getProductType() == ProductType.TOPUP_FRIENDS || (purchaseHistory.getProductType() == ProductType.TOPUP && purchaseHistory.getIsMySelf() == 0)) {
                            // The lookup key is built the same way as in onReceivedDataFromApi:
                            // "+" followed by the normalized destination phone.
                            ContactObject contactItem = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                            // The avatar is loaded at the square icon size set just above, using
                            // the contact found by the lookup.
                            ContactHelper.loadAvatar(getActivity(), topupPaymentSuccessSimpleDraweeView, contactItem, topupPaymentSuccessSimpleDraweeView.getLayoutParams().width, topupPaymentSuccessSimpleDraweeView.getLayoutParams().width);
                            // A contact with id 0 or less is treated like no match. The name then
                            // falls back to the destination name, then the phone, then empty text.
                            if (contactItem != null && contactItem.getId() > 0) {
                                topupPaymentContactNameTv.setText(ContactHelper.getDisplayName(contactItem));
                            } else if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
                                // The destination name is passed through the phone formatter
                                // before it is shown.
                                topupPaymentContactNameTv.setText(ErrorMessageUtils.formatPhoneNumber(purchaseHistory.getDestName()));
                            } else if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                                topupPaymentContactNameTv.setText(purchaseHistory.getDestPhone());
                            } else {
                                topupPaymentContactNameTv.setText("");
                            }

                            // Only a NotifyActivity host gets the friend top-up header title.
                            if (getActivity() instanceof NotifyActivity) {
                                NotifyActivity notifyActivity = (NotifyActivity) getActivity();
                                notifyActivity.updateHeaderTitle(getResources().getString(R.string.topup_select_amount_top_friend_title_str));
                            }

                        } else {
                            try {
                                ProductStepView productStepView = (ProductStepView) mLayoutView.findViewById(R.id.topup_step_1_lay_id);
                                // The step title reads the "my phone" label. The try keeps a
                                // missing or differently typed step view from stopping the name
                                // and avatar below.
                                productStepView.setTitle(getString(R.string.egift_select_contact_myphone_str));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The user's own name comes from SaveData, and the avatar is loaded
                            // through Utils.loadMyAvatar.
                            topupPaymentContactNameTv.setText(SaveData.getInstance().getMyName());
                            Utils.loadMyAvatar(topupPaymentSuccessSimpleDraweeView);

                            if (getActivity() instanceof NotifyActivity) {
                                NotifyActivity notifyActivity = (NotifyActivity) getActivity();
                                // The header title for a top-up of one's own phone is set only
                                // when the host is a NotifyActivity.
                                notifyActivity.updateHeaderTitle(getResources().getString(R.string.signup_welcome_topup_myphone_title_str));
                            }
                        }

                        // With no destination phone, the number view keeps whatever text the
                        // layout gave it.
                        if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                            // The contact details are looked up by the normalized phone without a
                            // leading "+", unlike the findContactByPhone lookups.
                            List<ContactInfoDetail> contactInfoList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                            if (contactInfoList != null && contactInfoList.size() > 0) {
                                // The first contact detail's raw phone is preferred. Otherwise the
                                // stored destination phone is shown with a "+" added.
                                topupPaymentContactNumberTv.setText(contactInfoList.get(0).getRawPhone());
                            } else {
                                topupPaymentContactNumberTv.setText("+" + purchaseHistory.getDestPhone());
                            }
                        }

                        // The country and network texts are each written only when the purchase
                        // has a value for them. Otherwise the layout's text stays.
                        if (!TextUtils.isEmpty(purchaseHistory.getCountry())) {
                            topupPaymentCountryTv.setText(purchaseHistory.getCountry());
                        }

                        if (!TextUtils.isEmpty(purchaseHistory.getProductGroupName())) {
                            topupPaymentNetworkTv.setText(purchaseHistory.getProductGroupName());
                        }

                        // The recharge row shows what the recipient receives, in the destination
                        // amount and currency, not what the user paid.
                        topupPaymentRechargePriceTv.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                    }

                    primaryButton.setText(getResources().getString(R.string.common_done_str));

                    // A non-empty PIN switches the top-up to the PIN layout.
                    if (!TextUtils.isEmpty(purchaseHistory.getPin())) {
                        // The TOPUP_PIN layout is applied after the contact, country and price
                        // fields above have been written.
                        applyOrderTypeLayout(mLayoutView, purchaseHistory, OrderType.TOPUP_PIN);
                    }
                    // The button is hidden again after the done label has been set.
                    primaryButton.setVisibility(View.GONE);
                }
                break;

                // The virtual number branch fills its four value views and hides the primary
                // button.
                case VIRTUALNUMBER:
                {
                    final TextView virtualNumberNameTextView = (TextView) mLayoutView.findViewById(R.id.virtual_number_name_value_tv_id);
                    final TextView virtualNumberPhoneNumberTextView = (TextView) mLayoutView.findViewById(R.id.virtual_number_number_phone_value_tv_id);
                    final TextView virtualNumberCountryPhoneTextView = (TextView) mLayoutView.findViewById(R.id.virtual_number_country_phone_title_tv_id);
                    final TextView expirationDateTextView = (TextView) mLayoutView.findViewById(R.id.virtual_number_expiration_date_value_tv_id);

                    virtualNumberNameTextView.setText("Alex Sample");
                    virtualNumberPhoneNumberTextView.setText("840123456789");
                    virtualNumberCountryPhoneTextView.setText("Viet Nam - HCM");
                    // Only the expiration date comes from the purchase. It is the estimation date
                    // formatted by DateUtils.formatDate with true.
                    expirationDateTextView.setText(DateUtils.formatDate(purchaseHistory.getEstimationDate(), true));

                    primaryButton.setText(getResources().getString(R.string.common_done_str));
                    primaryButton.setVisibility(View.GONE);
                }
                break;

                // Stickers apply the STICKER order layout, and initView has already removed their
                // detail section.
                case STICKER:
                {
                    applyOrderTypeLayout(mLayoutView, purchaseHistory, OrderType.STICKER);
                    primaryButton.setVisibility(View.GONE);
                }
                break;

                // For eGifts the step views are built first, and only after that is the
                // self-purchase layout applied on top.
                case EGIFT:
                {
                    if (purchaseHistory != null) {
                        setupStepViews(mLayoutView);
                        // A gift bought for oneself gets the EGIFT_MYSELT order layout on top of
                        // the steps built above.
                        if (purchaseHistory.getIsMySelf() == 1) {
                            applyOrderTypeLayout(mLayoutView, purchaseHistory, OrderType.EGIFT_MYSELT);
                        }
                    }

                    primaryButton.setText(getResources().getString(R.string.common_done_str));

                    primaryButton.setVisibility(View.GONE);
                    // Only a NotifyActivity host gets the eGift card header title.
                    if (getActivity() instanceof NotifyActivity) {
                        NotifyActivity notifyActivity = (NotifyActivity) getActivity();
                        notifyActivity.updateHeaderTitle(getResources().getString(R.string.common_egift_card_str));
                    }
                }
                break;

                // The premium call branch shows the paid amount, the product title, any expiry
                // rows and the recipient step.
                case PREMIUMCALL:
                {
                    if (purchaseHistory != null) {
                        // The header divider may be missing from the layout, so it is hidden only
                        // when it is found.
                        View viewLineHeader = mLayoutView.findViewById(R.id.view_line_header);
                        if (viewLineHeader != null) {
                            viewLineHeader.setVisibility(View.GONE);
                        }
                        TextView payYouTextView = (TextView) mLayoutView.findViewById(R.id.payment_paid_credit_amount_value_id);
                        if (payYouTextView != null) {
                            // The paid row shows the destination amount and currency.
                            payYouTextView.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                        }
                        VodiTextView payYouTitleTextView = (VodiTextView) mLayoutView.findViewById(R.id.vodi_out_product_name_id);
                        // The payment title becomes the product group name only when the host
                        // activity is a NotifyActivity.
                        if(mBaseActivity!=null && mBaseActivity instanceof NotifyActivity){
                            ((NotifyActivity) mBaseActivity).setTitlePaymet(purchaseHistory.getProductGroupName());
                        }

                        // Unlimited products relabel the amount row as the plan amount and title
                        // the product with its group name followed by its description, when there
                        // is one.
                        if (SubProductType.isUnlimitedTypeCode(purchaseHistory.getSubProductTypeCode())) {
                            try {
                                String string = getResources().getString(R.string.plan_amount_str);
                                VodiTextView planAmountLabel = (VodiTextView) mLayoutView.findViewById(R.id.payment_paid_credit_amount_id);
                                if (planAmountLabel != null) {
                                    planAmountLabel.setText(string);
                                }
                                // With a null group name, the concatenation produces the text
                                // "null" followed by the description.
                                String name = purchaseHistory.getProductGroupName();
                                if (!TextUtils.isEmpty(purchaseHistory.getProductDescription())) {
                                    name = name + " " + purchaseHistory.getProductDescription();
                                }
                                payYouTitleTextView.setText(name);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                            // A combo shows at most two expiry rows, from the first two entries.
                            // Later entries are not shown.
                            if (SubProductType.fromTypeCode(purchaseHistory.getSubProductTypeCode()) == SubProductType.UNLIMITED_COMBO) {
                                // An empty or null expiry list leaves both combo rows as the
                                // layout gave them.
                                if (purchaseHistory.getExpiredInfo() != null && purchaseHistory.getExpiredInfo().size() > 0) {
                                    List<ExpiredInfoObject> expiredInfoObjects = purchaseHistory.getExpiredInfo();
                                    if (expiredInfoObjects.get(0) != null) {

                                        VodiTextView unlimitedExpirateTitle = (VodiTextView) mLayoutView.findViewById(R.id.zippi_out_add_credit_result_new_credit_text_credit_tv_id);
                                        TextView expirateDateTextView = (TextView) mLayoutView.findViewById(R.id.zippi_out_add_credit_money_tv_id);

                                        // A date that formats to empty text leaves the first row
                                        // hidden and its title unchanged.
                                        String unlimitedExpirateDate = DateUtils.formatDate(expiredInfoObjects.get(0).getExpiredDate(), true);
                                        if (!TextUtils.isEmpty(unlimitedExpirateDate)) {
                                            View vodiOutEstimateDateLayout = mLayoutView.findViewById(R.id.vodi_out_estimate_date_lay_id);
                                            if (vodiOutEstimateDateLayout != null) {
                                                vodiOutEstimateDateLayout.setVisibility(View.VISIBLE);
                                            }
                                            expirateDateTextView.setText(unlimitedExpirateDate);

                                            if (!TextUtils.isEmpty(expiredInfoObjects.get(0).getName())) {
                                                // A named entry puts its name into the
                                                // expiration-date-of format string. An unnamed one
                                                // uses the plain expiration-date label.
                                                unlimitedExpirateTitle.setText(String.format(getResources().getString(R.string.unlimited_expiration_date_of_str), expiredInfoObjects.get(0).getName()));
                                            } else {
                                                unlimitedExpirateTitle.setText(getResources().getString(R.string.unlimited_expiration_date_str));
                                            }
                                        }
                                    }

                                    // The second row is handled in its own try, so a failure there
                                    // does not undo the first row.
                                    if (expiredInfoObjects.size() > 1 && expiredInfoObjects.get(1) != null) {
                                        try {
                                            VodiTextView unlimitedExpirateTitle = (VodiTextView) mLayoutView.findViewById(R.id.zippi_out_add_credit_result_new_credit_text_credit_2_tv_id);
                                            TextView expirateDateTextView = (TextView) mLayoutView.findViewById(R.id.zippi_out_add_credit_money_2_tv_id);

                                            String unlimitedExpirateDate = DateUtils.formatDate(expiredInfoObjects.get(1).getExpiredDate(), true);
                                            if (!TextUtils.isEmpty(unlimitedExpirateDate)) {
                                                View vodiOutEstimateDate2Layout = mLayoutView.findViewById(R.id.vodi_out_estimate_date_2_lay_id);
                                                if (vodiOutEstimateDate2Layout != null) {
                                                    vodiOutEstimateDate2Layout.setVisibility(View.VISIBLE);
                                                }
                                                expirateDateTextView.setText(unlimitedExpirateDate);

                                                if (!TextUtils.isEmpty(expiredInfoObjects.get(1).getName())) {
                                                    unlimitedExpirateTitle.setText(String.format(getResources().getString(R.string.unlimited_expiration_date_of_str), expiredInfoObjects.get(1).getName()));
                                                } else {
                                                    unlimitedExpirateTitle.setText(getResources().getString(R.string.unlimited_expiration_date_str));
                                                }
                                            }
                                        } catch (Exception e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }
                            } else if (!TextUtils.isEmpty(purchaseHistory.getExpiredDate())) {

                                // Without a combo, a non-empty expired date selects the single-row
                                // form. The date text itself comes from the estimation date.
                                VodiTextView unlimitedExpirateTitle = (VodiTextView) mLayoutView.findViewById(R.id.zippi_out_add_credit_result_new_credit_text_credit_tv_id);
                                TextView expirateDateTextView = (TextView) mLayoutView.findViewById(R.id.zippi_out_add_credit_money_tv_id);

                                String unlimitedExpirateDate = DateUtils.formatDate(purchaseHistory.getEstimationDate(), true);
                                if (!TextUtils.isEmpty(unlimitedExpirateDate)) {
                                    View vodiOutEstimateDateLayout = mLayoutView.findViewById(R.id.vodi_out_estimate_date_lay_id);
                                    if (vodiOutEstimateDateLayout != null) {
                                        vodiOutEstimateDateLayout.setVisibility(View.VISIBLE);
                                    }
                                    expirateDateTextView.setText(unlimitedExpirateDate);

                                    unlimitedExpirateTitle.setText(getResources().getString(R.string.unlimited_expiration_date_str));
                                } else {
                                    // When the estimation date formats to empty text, the row
                                    // shows the destination amount under the payment amount title,
                                    // in a 42.66dp font converted to pixels.
                                    expirateDateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpFToPx(42.66f));
                                    unlimitedExpirateTitle.setText(getResources().getString(R.string.zippi_out_payment_amount_text_str));
                                    expirateDateTextView.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());
                                }
                            }
                            // Unlimited products label the primary button with the account
                            // information text. The button is still hidden at the end of this
                            // branch.
                            primaryButton.setText(getResources().getString(R.string.unlimited_account_information_str));
                        } else {
                            // Non-unlimited products show only the group name as the title and
                            // keep the done label.
                            payYouTitleTextView.setText(purchaseHistory.getProductGroupName());
                            primaryButton.setText(getResources().getString(R.string.common_done_str));
                        }

                        // This must run after the expiry rows above. For a purchase for someone
                        // else it hides both estimate-date rows again.
                        setupRecipientStep();
                    }

                    if (getActivity() instanceof NotifyActivity) {
                        NotifyActivity notifyActivity = (NotifyActivity) getActivity();
                        notifyActivity.updateHeaderTitle(getResources().getString(R.string.common_zippi_out_str));
                    }

                    // Hidden here, and again unconditionally at the end of the method.
                    primaryButton.setVisibility(View.GONE);
                }
                break;
            }

            // The transaction id row shows the purchase's transaction id.
            if (purchaseHistory != null)
            {
                transactionIdValue.setText(purchaseHistory.getTxId());
                mLayoutView.findViewById(R.id.payment_success_transaction_id).setVisibility(View.VISIBLE);
            } else {
                mLayoutView.findViewById(R.id.payment_success_transaction_id).setVisibility(View.GONE);
            }

            // The breakdown, the row visibility and the amount text run in this order after the
            // product branch, for every product type.
            fillPaymentBreakdown();

            updatePaymentLayoutVisibility();

            updatePaymentAmountText();

            // The passcode divider and setDetailLayVisible(true) leave the detail in its opened
            // state, as the view-detail click does.
            mLayoutView.findViewById(R.id.common_payment_set_passcode_line_id).setVisibility(View.VISIBLE);
            setDetailLayVisible(true);
        }
        // The primary button ends up hidden on every path, including when nothing was drawn.
        primaryButton.setVisibility(View.GONE);
    }

    /**
     * Shows the paid-amount row only for the payment groups whose amount updatePaymentAmountText
     * can write. Every other group has the row removed.
     */
    private void updatePaymentLayoutVisibility() {
        // The group is read from the purchase, not from paymentGroupType, which is ALL for split
        // payments. POINT and unlisted groups hide the row.
        PaymentGroupType paymentType = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
        if (paymentType == PaymentGroupType.BITCOINS || paymentType == PaymentGroupType.CRYPTO || paymentType == PaymentGroupType.CREDIT ||
                paymentType == PaymentGroupType.CASH || paymentType == PaymentGroupType.PAYPAL_ALL ||
                paymentType == PaymentGroupType.INAPPS || paymentType == PaymentGroupType.INAPPS_GG ||
                paymentType == PaymentGroupType.APPLE_PAY ) {
            mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
            // A visible row is also given a white background, read through ContextCompat from the
            // activity.
            mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        } else {
            mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
        }
    }

    /**
     * Writes the paid-amount text. Single uses the stored paymentGroupType, while Double reads the
     * group from the purchase because the stored value is ALL.
     */
    private void updatePaymentAmountText() {
        AutoResizeTextView bitcoinPendingPaymentOutTextView = (AutoResizeTextView) mLayoutView.findViewById(R.id.bitcoin_pending_amount_payment_full_id);

        switch (paymentMethod) {
            case Single:
                if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO) {
                    // The first part is the amount paid with its currency, for example "15.00
                    // USD".
                    String hintAssetString = Utils.formatAmount(purchaseHistory.getPaymentAmount()) + " " + purchaseHistory.getCurrency();
                    String hintAssetStringSy = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String latestRateStr = "";
                    // The crypto part is the formatted crypto amount followed by the payment type
                    // code. Without a crypto amount it stays empty and the text ends with the
                    // separator.
                    if (!TextUtils.isEmpty(purchaseHistory.getBitcoinAmount())) {
                        latestRateStr = Utils.formatCryptoAmount(purchaseHistory.getBitcoinAmount()) + " " + purchaseHistory.getPaymentTypeCode();
                    }
                    // Taken before the append, so the colour span covers exactly the separator.
                    // With "15.00 USD" (9 characters) the span starts at 9 and ends 9 plus the
                    // separator length later.
                    int symbolStart = hintAssetString.length();
                    hintAssetString += hintAssetStringSy + latestRateStr;

                    Spannable hintAssetStringSpannable = new SpannableString(hintAssetString);

                    hintAssetStringSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)),
                            symbolStart, symbolStart + hintAssetStringSy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span is set before setText, so the separator is coloured when the text
                    // is shown.
                    bitcoinPendingPaymentOutTextView.setText(hintAssetStringSpannable);
                } else if (paymentGroupType == PaymentGroupType.CREDIT || paymentGroupType == PaymentGroupType.CASH ||
                        paymentGroupType == PaymentGroupType.PAYPAL_ALL || paymentGroupType == PaymentGroupType.INAPPS || paymentGroupType == PaymentGroupType.INAPPS_GG || paymentGroupType == PaymentGroupType.APPLE_PAY) {
                    // Non-crypto groups show the plain amount and currency with no separator or
                    // span.
                    bitcoinPendingPaymentOutTextView.setText(Utils.formatAmount(purchaseHistory.getPaymentAmount()) + " " + purchaseHistory.getCurrency());
                }
                break;


            case Double:
                // For Double the field paymentGroupType is ALL, so the real group is read again
                // from the purchase. The shown amount is what was paid beyond points, e.g. 25.00 -
                // 10.00 = 15.00.
                PaymentGroupType paymentType = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());
                if (paymentType == PaymentGroupType.BITCOINS || paymentType == PaymentGroupType.CRYPTO) {
                    // With a payment of 25.00 and points worth 10.00, the first part reads 15.00
                    // and the currency.
                    String hintAssetString = Utils.formatAmount(purchaseHistory.getPaymentAmount().subtract(purchaseHistory.getPointAmount())) + " " + purchaseHistory.getCurrency();
                    String hintAssetStringSy = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String latestRateStr = "";
                    if (!TextUtils.isEmpty(purchaseHistory.getBitcoinAmount())) {
                        latestRateStr = Utils.formatCryptoAmount(purchaseHistory.getBitcoinAmount()) + " " + purchaseHistory.getPaymentTypeCode();
                    }
                    int symbolStart = hintAssetString.length();
                    hintAssetString += hintAssetStringSy + latestRateStr;

                    Spannable hintAssetStringSpannable = new SpannableString(hintAssetString);

                    hintAssetStringSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)),
                            symbolStart, symbolStart + hintAssetStringSy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bitcoinPendingPaymentOutTextView.setText(hintAssetStringSpannable);
                } else if (paymentType == PaymentGroupType.CREDIT || paymentType == PaymentGroupType.CASH ||
                        paymentType == PaymentGroupType.PAYPAL_ALL || paymentType == PaymentGroupType.INAPPS || paymentType == PaymentGroupType.INAPPS_GG || paymentType == PaymentGroupType.APPLE_PAY) {
                    // The same subtraction applies to the non-crypto groups. No separator or rate
                    // is added.
                    bitcoinPendingPaymentOutTextView.setText(Utils.formatAmount(purchaseHistory.getPaymentAmount().subtract(purchaseHistory.getPointAmount())) + " " + purchaseHistory.getCurrency());
                }
                break;
        }
    }

    /**
     * Fills the promo row and the amount rows of the breakdown from the purchase. A single outer
     * try prints any failure, so a failure stops the remaining rows of that call.
     */
    private void fillPaymentBreakdown() {
        try {

            if (purchaseHistory != null) {

                // One currency, the purchase's payment currency, is appended to every amount in
                // the breakdown.
                String currency = purchaseHistory.getCurrency();

                // The promo row shows only for a non-empty code with a non-zero discount or bonus.
                // A positive bonus is shown in coins instead of the discount.
                if (!TextUtils.isEmpty(purchaseHistory.getPromoCode()))
                    if (purchaseHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) != 0 || purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) != 0) {
                        try {
                            mLayoutView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                            String promoTitle = getResources().getString(R.string.common_promo_code_str);
                            // The promo title is joined directly to the code. With an 11-character
                            // title and the code SAVE10, the bold span runs from 11 to 17 and
                            // covers only the code.
                            String promoCodeText = promoTitle + purchaseHistory.getPromoCode();
                            Spannable wordtoSpan = new SpannableString(promoCodeText);
                            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), promoTitle.length(), promoCodeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            VodiTextView paymentPromoCodeTextView = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_value_id);
                            paymentPromoCodeTextView.setText(wordtoSpan);

                            if (purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                                VodiTextView paymentPromoAmountValueTextView = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id);
                                String promoCodeBonusStr = Utils.formatAmount(purchaseHistory.getPromoCodeBonus());
                                // The bonus is shown with the coins icon and no currency, since it
                                // is counted in coins.
                                Utils.setTextWithIcon(getActivity(), paymentPromoAmountValueTextView, promoCodeBonusStr, R.drawable.vodi_coins_icon_dra, 47, 68);
                            } else {
                                // The discount is shown as is only while it does not drive the
                                // pre-promo amount below zero. With 20.00 before the promo and a
                                // discount of -5.00 the sum is 15.00, so -5.00 is shown. With a
                                // discount of -30.00 the sum is -10.00, so the shown discount is
                                // capped at -20.00.
                                if (purchaseHistory.getPaymentAmountWithoutPromoCode().add(purchaseHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                                    VodiTextView paymentPromoAmountValueTextView = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id);
                                    paymentPromoAmountValueTextView.setText(Utils.formatAmount(purchaseHistory.getPromoCodeDiscount()) + " " + currency);
                                } else {
                                    VodiTextView paymentPromoAmountValueTextView = (VodiTextView) mLayoutView.findViewById(R.id.payment_promo_amount_value_id);
                                    paymentPromoAmountValueTextView.setText("-" + Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                // The promo row above is still filled when the payment method is unknown. Only the
                // amounts are skipped.
                if (paymentMethod == null) {
                    return;
                }

                // The base amount is the amount without fee when that is present, else the plain
                // amount, and the promo discount is then taken off it. For example, 15.00 without
                // fee and a discount of -5.00 give 20.00.
                BigDecimal baseAmountBig = purchaseHistory.getAmount();
                if (purchaseHistory.getPaymentAmountWithoutFee() != null) {
                    baseAmountBig = purchaseHistory.getPaymentAmountWithoutFee();
                }
                if (purchaseHistory.getPromoCodeDiscount() != null) {
                    baseAmountBig = baseAmountBig.subtract(purchaseHistory.getPromoCodeDiscount());
                }

                // The amount row shows this base amount, before points, promo discount or card
                // fees are applied.
                amountValue.setText(Utils.formatAmount(baseAmountBig) + " " + currency);
                switch (paymentMethod) {
                    case Double:
                        // Double shows both rows: the points used with their value and fee, and
                        // then the cash part with its fee.
                        redeemPointValue.setText(Utils.formatAmount(purchaseHistory.getPoint()));
                        redeemAmountValue.setText(Utils.formatAmount(purchaseHistory.getPointAmount()) + " " + currency);
                        redeemConvenienceFeeValue.setText(Utils.formatAmount(purchaseHistory.getPointFee()) + " " + currency);

                        // The cash part of a split payment is the amount without fee, minus the
                        // part paid in points, plus the points fee. For example, 30.00 - 10.00 +
                        // 0.50 gives 20.50.
                        BigDecimal cashAmount = purchaseHistory.getPaymentAmountWithoutFee().subtract(purchaseHistory.getPointAmount());

                        if (purchaseHistory.getPointFee() != null) {
                            cashAmount = cashAmount.add(purchaseHistory.getPointFee());
                        }

                        paidAmountValue.setText(Utils.formatAmount(cashAmount) + " " + currency);
                        // The card fee row uses getCcFee, separate from the points fee shown in
                        // the redeem row.
                        paidConvenienceFeeValue.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);

                        // The paid-by label depends on the real group, read from the purchase
                        // because the stored group is ALL for Double.
                        PaymentGroupType paymentType = PaymentGroupType.fromTypeCode(purchaseHistory.getPaymentTypeGroup());

                        switch (paymentType) {
                            case CASH:
                                // Cash names the method through
                                // ErrorMessageUtils.getPaymentMethodName.
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod()));
                                break;
                            case CREDIT:
                                if (!TextUtils.isEmpty(purchaseHistory.getDisplayInfo())) {
                                    // The mask characters are stripped, so "****1234" shows as
                                    // "1234".
                                    String maskedCardNumber = purchaseHistory.getDisplayInfo().replace("*", "");
                                    // The card label is the method name upper-cased, then the
                                    // unmasked digits upper-cased. It is written only when display
                                    // info exists.
                                    paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + maskedCardNumber.toUpperCase(Locale.getDefault()));
                                }
                                break;
                            case PAYPAL_ALL:
                                // PayPal shows its group code upper-cased in the device locale.
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                                break;
                            case BITCOINS:
                            case CRYPTO:
                                // Both crypto groups show the method name formatted by
                                // ErrorMessageUtils.
                                String cryptoMetodName = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + cryptoMetodName);
                                break;
                            case INAPPS:
                            case INAPPS_GG:
                                // Both in-app groups share one label, the in-app purchase text
                                // upper-cased in the device locale.
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                                break;
                            case APPLE_PAY:
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                                break;

                            default:
                                break;
                        }
                        break;
                    // For Single, the stored paymentGroupType decides which rows are filled.
                    case Single:
                        switch (paymentGroupType) {
                            // A points-only payment fills only the redeem row. The paid row is
                            // left as the layout gave it.
                            case POINT:
                                try {
                                    // The points row is hidden only for a known count of zero or
                                    // less. A null count leaves it visible.
                                    if (purchaseHistory.getPoint() != null && purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                        mLayoutView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                    }

                                    // The point values are written even when the row was just
                                    // hidden, inside their own try.
                                    redeemPointValue.setText(Utils.formatAmount(purchaseHistory.getPoint()));
                                    redeemAmountValue.setText(Utils.formatAmount(purchaseHistory.getPointAmount()) + " " + currency);
                                    redeemConvenienceFeeValue.setText(Utils.formatAmount(purchaseHistory.getPointFee()) + " " + currency);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // The card label needs display info, but the amount and fee rows are
                            // written either way.
                            case CREDIT:
                                if (!TextUtils.isEmpty(purchaseHistory.getDisplayInfo())) {
                                    String maskedCardNumber = purchaseHistory.getDisplayInfo().replace("*", "");
                                    paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + maskedCardNumber.toUpperCase(Locale.getDefault()));
                                }
                                paidAmountValue.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                paidConvenienceFeeValue.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
                                break;
                            case CASH:
                            case PAYPAL_ALL:
                            case BITCOINS:
                            case CRYPTO:
                                // The label defaults to the upper-cased group code. Crypto uses
                                // the formatted method name, and cash uses the raw method name
                                // when there is one.
                                String typeCode = paymentGroupType.getTypeCode().toUpperCase(Locale.getDefault());

                                if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO) {
                                    typeCode = ErrorMessageUtils.getPaymentMethodName(purchaseHistory.getPaymentMethod());
                                }

                                // Cash uses the raw method name, unlike the Double path, which
                                // passes it through getPaymentMethodName.
                                if (paymentGroupType == PaymentGroupType.CASH && !TextUtils.isEmpty(purchaseHistory.getPaymentMethod())) {
                                    typeCode = purchaseHistory.getPaymentMethod();
                                }

                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + typeCode);
                                paidAmountValue.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                paidConvenienceFeeValue.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
                                break;
                            case INAPPS:
                            case INAPPS_GG:
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                                // In-app and Apple Pay amounts are written only when both values
                                // exist. Otherwise the fields keep their earlier text.
                                if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
                                    paidAmountValue.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                    paidConvenienceFeeValue.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
                                }
                                break;
                            case APPLE_PAY:
                                // Apple Pay follows the in-app rule: a fixed upper-cased label,
                                // with the amounts written only when both values exist.
                                paidAmountTitle.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                                if (purchaseHistory.getPaymentAmountWithoutFee() != null && purchaseHistory.getCcFee() != null) {
                                    paidAmountValue.setText(Utils.formatAmount(purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                    paidConvenienceFeeValue.setText(Utils.formatAmount(purchaseHistory.getCcFee()) + " " + currency);
                                }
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
     * Fills the second premium-call step with the recipient's name, number and avatar. For someone
     * else's purchase it also hides both estimate-date rows.
     */
    private void setupRecipientStep() {
        try {
            // The step's container is shown whenever a purchase exists, for oneself or for another
            // person.
            View contentHeader = mLayoutView.findViewById(R.id.vodi_out_step_2_contain_lay_id);
            ProductStepView productStepItemLay = (ProductStepView) mLayoutView.findViewById(R.id.vodi_out_step_2_lay_id);
            if (purchaseHistory != null) {
                contentHeader.setVisibility(View.VISIBLE);
                String name = "";
                String value = "";
                // For oneself, the name is the user's saved name and the number is "+" with the
                // normalized country code joined to the saved phone.
                if (purchaseHistory.getIsMySelf() == 1) {
                    name = SaveData.getInstance().getMyName();
                    value = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {
                    // For someone else, the name comes from a matched contact with a positive id,
                    // then the destination name, then the formatted destination phone, then empty
                    // text.
                    ContactObject contactObject = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                    if (contactObject != null && contactObject.getId() > 0) {
                        name = ContactHelper.getDisplayName(contactObject);
                    } else if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
                        name = purchaseHistory.getDestName();
                    } else if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                        name = ErrorMessageUtils.formatPhoneNumber(purchaseHistory.getDestPhone());
                    } else {
                        name = "";
                    }

                    // The number prefers the first contact detail's raw phone, falling back to "+"
                    // and the normalized destination phone. With no destination phone it stays
                    // empty, and the value view is hidden below.
                    if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                        List<ContactInfoDetail> contactInfoList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone()));
                        if (contactInfoList != null && contactInfoList.size() > 0) {
                            value = contactInfoList.get(0).getRawPhone();
                        } else {
                            value = "+" + PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getDestPhone());
                        }
                    }
                }

                // The recipient view is inflated without a parent and then given to the step
                // through setContainView.
                View recipientsView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                productStepItemLay.setContainView(recipientsView);
                productStepItemLay.setVisibleContainLayout(true);

                VodiTextView nameTextView = (VodiTextView) recipientsView.findViewById(R.id.product_step_contain_name_id);
                nameTextView.setText(name);

                // An empty number hides its view instead of showing a blank line.
                if (!TextUtils.isEmpty(value)) {
                    VodiTextView valueTextView = (VodiTextView) recipientsView.findViewById(R.id.product_step_contain_value_id);
                    valueTextView.setText(value);
                } else {
                    View valueTextView = recipientsView.findViewById(R.id.product_step_contain_value_id);
                    valueTextView.setVisibility(View.GONE);
                }

                int deviceWidth = SaveData.getInstance().getDeviceWidth();
                // Width and height use the same scale, so the avatar is square, 84 by 84 at 720
                // pixels wide.
                int productIconWidth = deviceWidth * 127 / 1080;
                int productIconHeight = deviceWidth * 127 / 1080;
                PixelatedSimpleDraweeView productImageView = (PixelatedSimpleDraweeView) recipientsView.findViewById(R.id.product_step_contain_icon_id);

                productImageView.getLayoutParams().width = productIconWidth;
                productImageView.getLayoutParams().height = productIconHeight;
                // For oneself the user's avatar is loaded. Otherwise the contact stored on the
                // purchase in onReceivedDataFromApi is used.
                if (purchaseHistory.getIsMySelf() == 1) {
                    Utils.loadMyAvatar(productImageView);
                } else {
                    ContactHelper.loadAvatar(mBaseActivity, productImageView, purchaseHistory.getContactObject(), productIconWidth, productIconHeight);
                    if (primaryButton != null) {
                        primaryButton.setVisibility(View.GONE);
                    }
                    // These are the same estimate-date rows the expiry code in
                    // displayPaymentDetails made visible.
                    View vodiOutEstimateDateLayout = mLayoutView.findViewById(R.id.vodi_out_estimate_date_lay_id);
                    if (vodiOutEstimateDateLayout != null) {
                        vodiOutEstimateDateLayout.setVisibility(View.GONE);
                    }
                    View vodiOutEstimateDate2Layout = mLayoutView.findViewById(R.id.vodi_out_estimate_date_2_lay_id);
                    if (vodiOutEstimateDate2Layout != null) {
                        vodiOutEstimateDate2Layout.setVisibility(View.GONE);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the eGift steps in order: country and product, recipient, message with attachments,
     * and for someone else the delivery date, then renumbers the steps. One outer try prints any
     * failure, so a failure skips the remaining steps.
     */
    private void setupStepViews(View view) {
        try {
            ProductStepView egiftStepProductView = (ProductStepView) view.findViewById(R.id.egift_step_1_lay_id); // Product/Amount
            ProductStepView egiftStepRecipientsLay = (ProductStepView) view.findViewById(R.id.egift_step_2_lay_id); // Recipients
            ProductStepView egiftStepMessageLay = (ProductStepView) view.findViewById(R.id.egift_step_3_lay_id); // Message
            ProductStepView egiftStepDetailView = (ProductStepView) view.findViewById(R.id.egift_step_4_lay_id); // Detail
            ProductStepView egiftStepDeliveryDateLay = (ProductStepView) view.findViewById(R.id.egift_step_5_lay_id); // Delivery date
            // Without a purchase the step views are looked up but left unchanged.
            if (purchaseHistory == null) {
                return;
            }

            // The country view needs both the name and a flag URL. With either missing, the
            // product step holds only the product view.
            if (!TextUtils.isEmpty(purchaseHistory.getCountry()) && !TextUtils.isEmpty(purchaseHistory.getCountryURL())) {
                View egiftCountryView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                VodiTextView nameTextView = (VodiTextView) egiftCountryView.findViewById(R.id.product_step_contain_name_id);
                nameTextView.setText(purchaseHistory.getCountry());
                // Clearing the compound drawables leaves only the flag image next to the country
                // name.
                nameTextView.setCompoundDrawables(null, null, null, null);

                int deviceWidth = SaveData.getInstance().getDeviceWidth();
                // The country flag is 160 by 120 at 1080 pixels wide, and 106 by 80 at 720.
                int productIconWidth = deviceWidth * 160 / 1080;
                int productIconHeight = deviceWidth * 120 / 1080;
                PixelatedSimpleDraweeView productImageView = (PixelatedSimpleDraweeView) egiftCountryView.findViewById(R.id.product_step_contain_icon_id);

                productImageView.getLayoutParams().width = productIconWidth;
                productImageView.getLayoutParams().height = productIconHeight;
                // The flag is loaded at the scaled size with the default image as placeholder and
                // CENTER_INSIDE scaling, so the whole flag fits in its box.
                Utils.loadImage(mBaseActivity, true, false, false, 0f, 0, purchaseHistory.getCountryURL(), productIconWidth, productIconHeight, productImageView, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);

                // setContainView here and addContainView for the product below put the country
                // first when it is present.
                egiftStepProductView.setContainView(egiftCountryView);
            }

            View egiftProductView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            int deviceWidth = SaveData.getInstance().getDeviceWidth();
            // The product image is 202 by 127 at 1080 pixels wide, and 134 by 84 at 720.
            int productIconWidth = deviceWidth * 202 / 1080;
            int productIconHeight = deviceWidth * 127 / 1080;
            PixelatedSimpleDraweeView productImageView = (PixelatedSimpleDraweeView) egiftProductView.findViewById(R.id.product_step_contain_icon_id);

            productImageView.getLayoutParams().width = productIconWidth;
            productImageView.getLayoutParams().height = productIconHeight;

            // The name and image are both tied to a non-empty group name. Without one, the product
            // view keeps its layout defaults.
            if (!TextUtils.isEmpty(purchaseHistory.getProductGroupName())) {
                VodiTextView nameTextView = (VodiTextView) egiftProductView.findViewById(R.id.product_step_contain_name_id);
                nameTextView.setText(purchaseHistory.getProductGroupName());

                // Each draw replaces the hierarchy with a 300 ms fade and the default image as
                // placeholder.
                productImageView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                        .setFadeDuration(300)
                        .setPlaceholderImage(R.drawable.common_image_default)
                        .build());

                // The full-size image URL is preferred, falling back to the plain URL.
                Uri uri = Uri.parse(!TextUtils.isEmpty(purchaseHistory.getImageFullUrl()) ? purchaseHistory.getImageFullUrl() : purchaseHistory.getImageUrl());
                // The image is decoded at icon size and rotated by its orientation tag, which
                // keeps memory use to what the icon shows.
                ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(productIconWidth, productIconHeight)).setRotationOptions(RotationOptions.autoRotate());

                PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(requestBuilder.build());
                // Passing the old controller lets Fresco reuse it instead of building a fresh one
                // on each redraw.
                controllerBuilder.setOldController(productImageView.getController());
                productImageView.setController(controllerBuilder.build());
            }

            // The amount is the destination amount in the destination currency, written only when
            // it is present.
            if (purchaseHistory.getDestAmount() != null) {
                VodiTextView vodiTextView = (VodiTextView) egiftProductView.findViewById(R.id.product_step_contain_value_id);
                vodiTextView.setText(Utils.formatAmount(purchaseHistory.getDestAmount()) + " " + purchaseHistory.getDestCurrency());

            }

            // The product view is added after any country view and then made visible.
            egiftStepProductView.addContainView(egiftProductView);
            egiftStepProductView.setVisibleContainLayout(true);

            String name = "";
            String value = "";

            // Unlike setupRecipientStep, an eGift for someone else is named from the destination
            // name or phone alone, with no contact lookup.
            if (purchaseHistory.getIsMySelf() == 1) {
                name = getResources().getString(R.string.common_you_str);
                value = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
            } else {
                if (!TextUtils.isEmpty(purchaseHistory.getDestName())) {
                    name = purchaseHistory.getDestName();
                } else if (!TextUtils.isEmpty(purchaseHistory.getDestPhone())) {
                    name = purchaseHistory.getDestPhone();
                } else {
                    name = "";
                }
            }
            // The receiver number is shown only for delivered gifts to someone else. A contact's
            // raw phone is preferred, otherwise "+" and the receiver id.
            if (!TextUtils.isEmpty(purchaseHistory.getDelivery()) && purchaseHistory.getIsMySelf() != 1) {
                if (!TextUtils.isEmpty(purchaseHistory.getReceiverId())) {
                    List<ContactInfoDetail> contactInfoList = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(purchaseHistory.getReceiverId()));
                    if (contactInfoList != null && contactInfoList.size() > 0) {
                        value = contactInfoList.get(0).getRawPhone();
                    } else {
                        value = "+" + purchaseHistory.getReceiverId();
                    }
                }
            }

            // The recipient view replaces the step's content through setContainView, so each
            // redraw shows one recipient view.
            View recipientsView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            egiftStepRecipientsLay.setContainView(recipientsView);
            egiftStepRecipientsLay.setVisibleContainLayout(true);

            VodiTextView nameTextView = (VodiTextView) recipientsView.findViewById(R.id.product_step_contain_name_id);
            nameTextView.setText(name);

            // An empty value hides the number view. That covers gifts for someone else without
            // delivery or without a receiver id.
            if (!TextUtils.isEmpty(value)) {
                VodiTextView valueTextView = (VodiTextView) recipientsView.findViewById(R.id.product_step_contain_value_id);
                valueTextView.setText(value);
            } else {
                View valueTextView = recipientsView.findViewById(R.id.product_step_contain_value_id);
                valueTextView.setVisibility(View.GONE);
            }

            // The recipient avatar is square at 127 over 1080 of the width read above, 84 by 84 at
            // 720.
            int productIconWidth2 = deviceWidth * 127 / 1080;
            int productIconHeight2 = deviceWidth * 127 / 1080;
            PixelatedSimpleDraweeView recipientAvatarView = (PixelatedSimpleDraweeView) recipientsView.findViewById(R.id.product_step_contain_icon_id);
            recipientAvatarView.getLayoutParams().width = productIconWidth2;
            recipientAvatarView.getLayoutParams().height = productIconHeight2;
            if (purchaseHistory.getIsMySelf() == 1) {
                Utils.loadMyAvatar(recipientAvatarView);
            } else {
                // The avatar uses the contact stored on the purchase in onReceivedDataFromApi,
                // which is never null after that step.
                ContactHelper.loadAvatar(getActivity(), recipientAvatarView, purchaseHistory.getContactObject(), productIconWidth2, productIconHeight2);
            }

            // The list is rebuilt on every call, because displayPaymentDetails runs on each
            // resume. Appending without clearing would repeat the attachments.
            if (deliverMessages == null) {
                deliverMessages = new ArrayList<>();
            } else {
                deliverMessages.clear();
            }

            // Attachments are added in a fixed order (photo, video, post card), and that order
            // decides which of the three thumbnail slots each one fills.
            String messageStr = purchaseHistory.getMessage();
            // The message text is read once and used both for the empty check and to decide
            // whether the text row is shown.
            if (!TextUtils.isEmpty(purchaseHistory.getMessagePhotoUrl())) {
                DeliveryMessage deliverMsg = new DeliveryMessage();
                deliverMsg.setType(DeliverMessageType.PHOTO);
                deliverMsg.setMessage(purchaseHistory.getMessagePhotoUrl());
                deliverMessages.add(deliverMsg);
            }

            if (!TextUtils.isEmpty(purchaseHistory.getMessageVideoThumbUrl())) {
                DeliveryMessage deliverMsg = new DeliveryMessage();
                deliverMsg.setType(DeliverMessageType.VIDEO);
                deliverMsg.setMessage(purchaseHistory.getMessageVideoThumbUrl());
                deliverMessages.add(deliverMsg);
            }

            if (!TextUtils.isEmpty(purchaseHistory.getMessagePostCardUrl())) {
                DeliveryMessage deliverMsg = new DeliveryMessage();
                deliverMsg.setType(DeliverMessageType.POST_CARD);
                deliverMsg.setMessage(purchaseHistory.getMessagePostCardUrl());
                deliverMessages.add(deliverMsg);
            }

            // With no text and no attachment, the message step and its divider are removed and the
            // detail step takes number "3".
            if (TextUtils.isEmpty(messageStr) && deliverMessages.size() <= 0) {
                // The step divider has to be hidden together with the step, or an orphan line
                // would remain.
                egiftStepMessageLay.setVisibility(View.GONE);
                mLayoutView.findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);
                // The detail step is set to "3" here, and the renumbering at the end of the method
                // reads that value.
                egiftStepDetailView.setIconNumber("3");
            } else {
                // The message view is a fresh inflate on each draw and replaces the step's earlier
                // content through setContainView.
                View messageView = mBaseActivity.getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
                egiftStepMessageLay.setContainView(messageView);
                egiftStepMessageLay.setVisibleContainLayout(true);

                // bindImageViews runs on the new message view before egiftInformationMessage and
                // the frame and image fields are used below.
                bindImageViews(messageView);

                if (!TextUtils.isEmpty(messageStr)) {
                    // The text is written from the purchase directly and no line limit is set
                    // here.
                    egiftInformationMessage.setText(purchaseHistory.getMessage());
                } else {
                    View egiftInformationMessageLayout = messageView.findViewById(R.id.egift_information_message_lay_id);
                    // Without text, only the text row is hidden. The attachment row below can
                    // still show.
                    egiftInformationMessageLayout.setVisibility(View.GONE);
                }

                // Thumbnail sizes use the width read in onCreate. At 1440 pixels wide they are 93
                // and 66.
                int imageSize = deviceWidth2 * 70 / 1080;
                int imageLongSize = deviceWidth2 * 50 / 1080;
                // The list holds at most three entries after the rebuild above, so each index
                // meets exactly one slot.
                for (int k = 0; k < deliverMessages.size(); k++) {
                    if (k == 0) {
                        frameFirstImage.setVisibility(View.VISIBLE);
                        // Each thumbnail is loaded at the sizes computed above, with the default
                        // image as placeholder. The small image shows the icon for the
                        // attachment's type.
                        Utils.loadThumbnail(getActivity(), false, imageSize, imageLongSize, true, deliverMessages.get(k).getMessage(), firstBigImage, R.drawable.common_image_default);
                        firstSmallImage.setImageResource(Utils.getMessageTypeIcon(deliverMessages.get(k).getType()));
                    } else if (k == 1) {
                        frameSecondsImage.setVisibility(View.VISIBLE);
                        Utils.loadThumbnail(getActivity(), false, imageSize, imageLongSize, true, deliverMessages.get(k).getMessage(), secondsBigImage, R.drawable.common_image_default);
                        secondsSmallImage.setImageResource(Utils.getMessageTypeIcon(deliverMessages.get(k).getType()));
                    } else if (k == 2) {
                        // The third slot is filled but its frame is left hidden. It is only shown
                        // when the message is expanded in onClick.
                        Utils.loadThumbnail(getActivity(), false, imageSize, imageLongSize, true, deliverMessages.get(k).getMessage(), thirdBigImage, R.drawable.common_image_default);
                        thirdSmallImage.setImageResource(Utils.getMessageTypeIcon(deliverMessages.get(k).getType()));
                    }
                    // The content row is made visible on each pass, so any attachment at all shows
                    // it.
                    messageView.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
                }
                // Posted so it runs on a later pass of the UI thread, after the message view set
                // up here is in place.
                egiftInformationMessage.post(new MessageExpandRunner(this, messageView));
            }


            // An eGift for oneself has no delivery-date step, and returning here also skips the
            // renumbering below.
            if (purchaseHistory.getIsMySelf() == 1) {
                // With an early return here, a detail step set to "3" keeps that number.
                return;
            } else {
                // The delivery step is inflated through getActivity, where the other steps use
                // mBaseActivity.
                View egiftDeliveryDateView = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_delivery_date_lay, null);
                egiftStepDeliveryDateLay.setContainView(egiftDeliveryDateView);
                egiftStepDeliveryDateLay.setVisibleContainLayout(true);
                egiftStepDeliveryDateLay.setVisibility(View.VISIBLE);
                // The delivery step and its divider are both made visible, since the layout may
                // start with them hidden.
                view.findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);
                // An empty delivery date means immediate delivery: the label is hidden and the
                // value reads "send now".
                if (TextUtils.isEmpty(purchaseHistory.getDeliveryDate())) {
                    View deliveryDate = egiftDeliveryDateView.findViewById(R.id.delivery_date_label_id);
                    deliveryDate.setVisibility(View.GONE);

                    VodiTextView deliveryDateValueVodiTextView = (VodiTextView) egiftDeliveryDateView.findViewById(R.id.delivery_date_value_id);
                    deliveryDateValueVodiTextView.setText(getResources().getString(R.string.common_send_now_str));
                } else {
                    try {
                        Calendar mStartSelectDate = null;
                        try {
                            // The "Z" pattern parses numeric offsets such as +0700, and Locale.US
                            // keeps the digit and field parsing independent of the device
                            // language.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                            // The zone is read from the same string with the same format, before
                            // the date itself is parsed.
                            TimeZone deliveryTimeZone = DateUtils.parseTimeZone(purchaseHistory.getDeliveryDate(), sdf);
                            Date date = sdf.parse(purchaseHistory.getDeliveryDate());
                            mStartSelectDate = Calendar.getInstance();
                            mStartSelectDate.setTime(date);
                            // The calendar takes the zone parsed from the string, so the date and
                            // time below are shown in the zone the delivery was scheduled in, not
                            // the device zone.
                            if (deliveryTimeZone != null) {
                                mStartSelectDate.setTimeZone(deliveryTimeZone);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // If parsing failed or gave the epoch or earlier, the step keeps the
                        // inflated layout's default label and value.
                        if (mStartSelectDate != null && mStartSelectDate.getTimeInMillis() > 0 && mStartSelectDate.getTime() != null) {
                            // A valid date switches the label to the schedule-to-send text.
                            VodiTextView deliveryDateLabelVodiTextView = (VodiTextView) egiftDeliveryDateView.findViewById(R.id.delivery_date_label_id);
                            deliveryDateLabelVodiTextView.setText(getResources().getString(R.string.common_schedule_to_send_str));

                            // Date and time are formatted separately with DateUtils patterns in
                            // the device locale, both set to the zone id derived from the
                            // calendar's zone.
                            SimpleDateFormat dateSdf = new SimpleDateFormat(DateUtils.getDatePattern(true, false).trim(), Locale.getDefault());
                            dateSdf.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(mStartSelectDate.getTimeZone(), false)));

                            SimpleDateFormat timeSdf = new SimpleDateFormat(DateUtils.getDatePattern(false, true), Locale.getDefault());
                            timeSdf.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(mStartSelectDate.getTimeZone(), false)));
                            String dateText = dateSdf.format(mStartSelectDate.getTime());
                            String timeText = timeSdf.format(mStartSelectDate.getTime());

                            VodiTextView deliveryDateValueVodiTextView = (VodiTextView) egiftDeliveryDateView.findViewById(R.id.delivery_date_value_id);
                            // The value has the date on one line, then the time and the zone id on
                            // a second line.
                            deliveryDateValueVodiTextView.setText(dateText + "\n" + timeText + " " + DateUtils.getTimeZoneId(mStartSelectDate.getTimeZone(), false));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure while building the date text returns before the renumbering,
                        // leaving the step numbers as they were.
                        return;
                    }
                }
            }

            // Shift the step numbers when the delivery date step is shown
            try {
                // When the message step was removed, the detail moves from "3" to "4". When the
                // detail already reads "4", it becomes "5" and the message step takes "4". Any
                // other value is left unchanged.
                if (egiftStepDetailView.getIconNumber().equals("3")) {
                    egiftStepDetailView.setIconNumber("4");
                } else if (egiftStepDetailView.getIconNumber().equals("4")) {
                    egiftStepDetailView.setIconNumber("5");
                    egiftStepMessageLay.setIconNumber("4");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            // A failure anywhere above is printed and the rest of the steps are skipped. The
            // screen keeps whatever was drawn up to that point.
            e.printStackTrace();
        }
    }

    /**
     * getMessageView, getMessageTextHolder and getMessageTextRef all return the same view, and the
     * two secondary getters both return expandMessage.
     */
    public static VodiTextView getMessageView(PaymentSuccessNoticeFragment fragment) {
        // All three message getters read the same field, so they change together when
        // bindImageViews rebinds it.
        return fragment.egiftInformationMessage;
    }

    /**
     * Returns the live list rather than a copy, typed as a raw List, and its contents change when
     * setupStepViews rebuilds it.
     */
    public static List getDeliverMessages(PaymentSuccessNoticeFragment fragment) {
        return fragment.deliverMessages;
    }

    public static VodiTextView getSecondaryTextView(PaymentSuccessNoticeFragment fragment) {
        // Both secondary getters return expandMessage, the same view, from the parent.
        return fragment.expandMessage;
    }

    public static VodiTextView getMessageTextHolder(PaymentSuccessNoticeFragment fragment) {
        return fragment.egiftInformationMessage;
    }

    public static VodiTextView getMessageTextRef(PaymentSuccessNoticeFragment fragment) {
        return fragment.egiftInformationMessage;
    }

    public static VodiTextView getSecondaryTextRef(PaymentSuccessNoticeFragment fragment) {
        return fragment.expandMessage;
    }

    /**
     * Returns null until the first detail response has been stored, and after a response that
     * carried no purchase.
     */
    public static AccountPurchasedHistory getPurchaseHistory(PaymentSuccessNoticeFragment fragment) {
        return fragment.purchaseHistory;
    }
}
