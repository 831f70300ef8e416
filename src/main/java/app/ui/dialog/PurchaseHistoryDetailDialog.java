/*
 * Shows a dialog with the details of one past purchase, read from an AccountPurchasedHistory
 * parcel placed in the fragment arguments by newInstance. onCreate looks at the record's point
 * values and payment type group to decide whether the payment was Single or Double and which
 * PaymentGroupType to show, and it stores the product type. onCreateView inflates the layout, and
 * initViews sets up the status banner, the product header and the payment rows for those choices,
 * then keeps the root view in rootView. Each onResume fills the views: the transaction id, the
 * section for the product type, the payment breakdown and the full paid amount. The view fields
 * are bound in initViews and bindMessageViews and read later by the fill methods and onClick, so
 * those methods depend on the view having been built first.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.TopUpRedeemPinActivity;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentStatus;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.AutoResizeTextView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MaxHeightLinearLayout;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.ProductStepView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import app.api.SdkRegistry;
import app.parcel.DeliveryMessage;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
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
 * A dialog fragment that also serves as its own click listener. It handles the done button, the
 * PIN redeem button and the two e-gift message views, all of which register this instance. Its
 * public view fields hold state shared between the binding methods and the methods that fill them.
 */
public class PurchaseHistoryDetailDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Views of the "paid by" row: the title, the amount and the fee. bindPaymentViews binds them
     * from the root layout, and fillPaymentBreakdown writes them.
     */
    public VodiTextView paidTitleView;
    public VodiTextView paidAmountView;
    public VodiTextView txIdValue;
    public AutoResizeTextView paidFeeView;
    public LinearLayout paidFeeLayout;
    /**
     * Views of the redeemed-points row: the point count, its money value and its fee.
     * bindPaymentViews binds them, and fillPaymentBreakdown fills them for Single POINT payments
     * and for every Double payment.
     */
    public AutoResizeTextView redeemPointView;
    public AutoResizeTextView redeemAmountView;
    public AutoResizeTextView redeemFeeView;
    /**
     * Total amount view. The STICKER branch of fillProductDetails writes the destination amount
     * here. fillPaymentBreakdown runs after it in onResume and replaces that text whenever
     * paymentMethod is set, and onCreate sets paymentMethod for every non-null record.
     */
    public AutoResizeTextView paymentAmountView;
    /**
     * onCreate sets these three fields once from the record. paymentMethod is Double only when the
     * record has both positive points and a positive point amount, and a type group code that does
     * not map to POINT. In that case paymentGroupType is ALL.
     */
    public ProductType productType;
    public PaymentGroupType paymentGroupType;
    public NumberPaymentMethod paymentMethod;
    /**
     * The record being shown, read from the "mAccountPurchasedHistory" argument. onCreate may
     * attach a contact object to it before any view is built.
     */
    public AccountPurchasedHistory purchaseHistory;
    /**
     * Thumbnail and type-icon views for up to three e-gift media messages. bindMessageViews binds
     * them only when the message row is inflated, so they stay null for other products and for
     * e-gifts without a message.
     */
    public ImageViewRecyclable firstSmallImage;
    public ImageViewRecyclable thirdSmallImage;
    public ImageViewRecyclable secondsSmallImage;
    public PixelatedSimpleDraweeView firstBigImage;
    public PixelatedSimpleDraweeView secondBigImage;
    public PixelatedSimpleDraweeView thirdBigImage;
    /**
     * Message text view and expand view of the e-gift message row. Both are bound in
     * bindMessageViews and both route their clicks to onClick.
     */
    public VodiTextView expandMessageView;
    public VodiTextView informationMessageView;
    /**
     * Media messages of the e-gift, filled in fillEgiftDetails in the order photo, video, post
     * card. Each kind adds at most one entry, so the list never holds more than three items, one
     * per image frame.
     */
    public List<DeliveryMessage> messageItems = new ArrayList();
    /**
     * Root of the inflated layout, set in initViews only when a record exists. The methods that
     * look up views after creation go through this field.
     */
    public View rootView;
    /**
     * Device width cached in initViews. Sizes are derived from it as width * N / 1080, the same
     * formula used with SaveData's width elsewhere in the class.
     */
    public int deviceWidth;
    /**
     * Frames around the three thumbnails. fillEgiftDetails shows the first two as items arrive.
     * The third frame is shown only by onClick, when the message is expanded and the third image
     * has a drawable.
     */
    public FrameLayout firstImageFrame;
    public FrameLayout secondImageFrame;
    public FrameLayout thirdImageFrame;

    /**
     * Sets the tag inherited from BaseDialogFragment to this class's full name.
     */
    public PurchaseHistoryDetailDialog() {
        this.tag = PurchaseHistoryDetailDialog.class.getName();
    }

    /**
     * Returns the dialog's own list object, not a copy. Callers therefore see the clear and the
     * additions that fillEgiftDetails makes on every resume.
     */
    public static List getMessageItems(PurchaseHistoryDetailDialog dialog) {
        return dialog.messageItems;
    }

    /**
     * Builds the e-gift steps. Step 1 holds an optional country row plus the product row. Step 2
     * holds the recipient. Step 3 holds the message, and is hidden with step 4 relabelled "3" when
     * there is none. Step 5 holds the delivery date, shown only for gifts to someone else.
     * Everything runs inside one try, so an exception leaves the steps filled only up to the point
     * of failure.
     */
    private void fillEgiftDetails(View view) {
        try {
            // All five step views are looked up before the null check. Steps 3, 4 and 5 are needed
            // later for hiding and for relabelling numbers.
            ProductStepView productStepView = view.findViewById(R.id.egift_step_1_lay_id);
            ProductStepView productStepView2 = view.findViewById(R.id.egift_step_2_lay_id);
            ProductStepView productStepView3 = view.findViewById(R.id.egift_step_3_lay_id);
            ProductStepView productStepView4 = view.findViewById(R.id.egift_step_4_lay_id);
            ProductStepView productStepView5 = view.findViewById(R.id.egift_step_5_lay_id);
            if (this.purchaseHistory != null) {
                // A country row is added only when both the country name and its image URL are
                // non-empty. It goes in with setContainView, and the product row is then appended
                // with addContainView, so the country appears above the product.
                if (!TextUtils.isEmpty(this.purchaseHistory.getCountry()) && !TextUtils.isEmpty(this.purchaseHistory.getCountryURL())) {
                    View countryRow = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                    ((VodiTextView) countryRow.findViewById(R.id.product_step_contain_name_id)).setText(this.purchaseHistory.getCountry());
                    ((VodiTextView) countryRow.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);
                    // Flag size scaled from device width. A 1080-pixel width gives 160 by 120, and
                    // a 720-pixel width gives 115200/1080 = 106 by 86400/1080 = 80 after integer
                    // division.
                    int countryIconWidth = (SaveData.getInstance().getDeviceWidth() * 160) / 1080;
                    int countryIconHeight = (SaveData.getInstance().getDeviceWidth() * 120) / 1080;
                    PixelatedSimpleDraweeView countryIcon = countryRow.findViewById(R.id.product_step_contain_icon_id);
                    countryIcon.getLayoutParams().width = countryIconWidth;
                    countryIcon.getLayoutParams().height = countryIconHeight;
                    Utils.loadImage(getActivity(), true, false, false, 0.0f, 0, this.purchaseHistory.getCountryURL(), countryIconWidth, countryIconHeight, countryIcon, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);
                    productStepView.setContainView(countryRow);
                }
                View productRow = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                // Product image size. A 1080 width gives 202 by 127, and a 1440 width gives
                // 290880/1080 = 269 by 182880/1080 = 169.
                int productIconWidth = (SaveData.getInstance().getDeviceWidth() * 202) / 1080;
                int productIconHeight = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
                PixelatedSimpleDraweeView productIcon = productRow.findViewById(R.id.product_step_contain_icon_id);
                productIcon.getLayoutParams().width = productIconWidth;
                productIcon.getLayoutParams().height = productIconHeight;
                // The name and image are set only when the product group name is non-empty. The
                // image uses the full URL when present and the plain image URL otherwise. It has
                // its own try so a loading failure still lets the amount and the later steps fill.
                if (!TextUtils.isEmpty(this.purchaseHistory.getProductGroupName())) {
                    ((VodiTextView) productRow.findViewById(R.id.product_step_contain_name_id)).setText(this.purchaseHistory.getProductGroupName());
                    try {
                        Utils.loadImage(getActivity(), true, false, false, 0.0f, 0, !TextUtils.isEmpty(this.purchaseHistory.getImageFullUrl()) ? this.purchaseHistory.getImageFullUrl() : this.purchaseHistory.getImageUrl(), productIconWidth, productIconHeight, productIcon, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_START);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The value text is the formatted destination amount, a space, then the
                // destination currency. Without a destination amount the layout's own text stays.
                if (this.purchaseHistory.getDestAmount() != null) {
                    ((VodiTextView) productRow.findViewById(R.id.product_step_contain_value_id)).setText(Utils.formatAmount(this.purchaseHistory.getDestAmount()) + " " + this.purchaseHistory.getDestCurrency());
                }
                productStepView.addContainView(productRow);
                productStepView.setVisibleContainLayout(true);
                // Recipient name rules. When isMySelf is 1, the name is the "you" string and the
                // number is "+" plus the normalized stored country code and phone. Otherwise the
                // name comes from the contact's display name when the contact id is positive, then
                // the receiver name, then the receiver id, and is empty if all three are empty.
                String recipientNumber = "";
                String recipientName;
                if (this.purchaseHistory.getIsMySelf() == 1) {
                    recipientName = getResources().getString(R.string.common_you_str);
                    recipientNumber = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {
                    // For someone else the number stays empty unless the delivery check below
                    // supplies one.
                    if (this.purchaseHistory != null && this.purchaseHistory.getContactObject() != null && this.purchaseHistory.getContactObject().getId() > 0) {
                        recipientName = ContactHelper.getDisplayName(this.purchaseHistory.getContactObject());
                    } else if (!TextUtils.isEmpty(this.purchaseHistory.getReceiverName())) {
                        recipientName = this.purchaseHistory.getReceiverName();
                    } else {
                        recipientName = !TextUtils.isEmpty(this.purchaseHistory.getReceiverId()) ? this.purchaseHistory.getReceiverId() : "";
                    }
                }
                // A number is looked up only when a delivery value is set, the gift is not to self
                // and a receiver id exists. It is the raw phone of the first stored contact detail
                // for the normalized id, or else "+" before the raw id, so id 123 gives "+123".
                if (!(TextUtils.isEmpty(this.purchaseHistory.getDelivery()) || this.purchaseHistory.getIsMySelf() == 1 || TextUtils.isEmpty(this.purchaseHistory.getReceiverId()))) {
                    List contactDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(this.purchaseHistory.getReceiverId()));
                    if (contactDetails != null && contactDetails.size() > 0) {
                        recipientNumber = ((ContactInfoDetail) contactDetails.get(0)).getRawPhone();
                    } else {
                        recipientNumber = "+" + this.purchaseHistory.getReceiverId();
                    }
                }
                // The recipient row replaces any content of step 2 and is made visible before its
                // texts are set.
                View recipientRow = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                productStepView2.setContainView(recipientRow);
                productStepView2.setVisibleContainLayout(true);
                ((VodiTextView) recipientRow.findViewById(R.id.product_step_contain_name_id)).setText(recipientName);
                // An empty number hides the value line entirely instead of leaving a blank line
                // under the name.
                if (TextUtils.isEmpty(recipientNumber)) {
                    recipientRow.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
                } else {
                    ((VodiTextView) recipientRow.findViewById(R.id.product_step_contain_value_id)).setText(recipientNumber);
                }
                // Square recipient avatar, 127 by 127 at a 1080 width.
                int avatarWidth = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
                int avatarHeight = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
                PixelatedSimpleDraweeView recipientAvatar = recipientRow.findViewById(R.id.product_step_contain_icon_id);
                recipientAvatar.getLayoutParams().width = avatarWidth;
                recipientAvatar.getLayoutParams().height = avatarHeight;
                // A self gift uses the user's own avatar. Otherwise the avatar comes from the
                // record's contact object, which onCreate fills in when it was missing.
                if (this.purchaseHistory.getIsMySelf() == 1) {
                    Utils.loadMyAvatar(recipientAvatar);
                } else {
                    ContactHelper.loadAvatar(getActivity(), recipientAvatar, this.purchaseHistory.getContactObject(), avatarWidth, avatarHeight);
                }
                // The list is emptied first because onResume runs this method again each time the
                // dialog resumes. Without the clear, the media items would be added twice.
                if (this.messageItems == null) {
                    this.messageItems = new ArrayList();
                } else {
                    this.messageItems.clear();
                }
                // The text message is kept apart from the media list. Step 3 is shown if either
                // the text or at least one media item exists.
                String giftMessage = this.purchaseHistory.getMessage();
                // Each non-empty media URL becomes one DeliveryMessage carrying its type, added in
                // the fixed order photo, video, post card. The loop below maps list positions 0, 1
                // and 2 to the first, second and third frame in that order.
                if (!TextUtils.isEmpty(this.purchaseHistory.getMessagePhotoUrl())) {
                    DeliveryMessage deliveryMessage = new DeliveryMessage();
                    deliveryMessage.setType(DeliverMessageType.PHOTO);
                    deliveryMessage.setMessage(this.purchaseHistory.getMessagePhotoUrl());
                    this.messageItems.add(deliveryMessage);
                }
                if (!TextUtils.isEmpty(this.purchaseHistory.getMessageVideoThumbUrl())) {
                    DeliveryMessage deliveryMessage = new DeliveryMessage();
                    deliveryMessage.setType(DeliverMessageType.VIDEO);
                    deliveryMessage.setMessage(this.purchaseHistory.getMessageVideoThumbUrl());
                    this.messageItems.add(deliveryMessage);
                }
                if (!TextUtils.isEmpty(this.purchaseHistory.getMessagePostCardUrl())) {
                    DeliveryMessage deliveryMessage = new DeliveryMessage();
                    deliveryMessage.setType(DeliverMessageType.POST_CARD);
                    deliveryMessage.setMessage(this.purchaseHistory.getMessagePostCardUrl());
                    this.messageItems.add(deliveryMessage);
                }
                // With no text and no media, step 3 and its connector line are hidden and step 4
                // is relabelled "3" to close the gap. The delivery date block below reads that
                // label.
                if (TextUtils.isEmpty(giftMessage) && this.messageItems.size() <= 0) {
                    productStepView3.setVisibility(View.GONE);
                    view.findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);
                    productStepView4.setIconNumber("3");
                } else {
                    // The message row is inflated into step 3, and bindMessageViews runs before
                    // informationMessageView is used. That binding is what gives the field a
                    // value.
                    View messageRow = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
                    productStepView3.setContainView(messageRow);
                    productStepView3.setVisibleContainLayout(true);
                    bindMessageViews(messageRow);
                    // Shows the text when present. Otherwise it hides the whole text layout so
                    // only the media thumbnails remain.
                    if (!TextUtils.isEmpty(giftMessage)) {
                        this.informationMessageView.setText(this.purchaseHistory.getMessage());
                    } else {
                        messageRow.findViewById(R.id.egift_information_message_lay_id).setVisibility(View.GONE);
                    }
                    // Thumbnails are requested at 70 by 50 at a 1080 width, the same size
                    // setImageSizes gives the small type icons.
                    int thumbnailWidth = (this.deviceWidth * 70) / 1080;
                    int thumbnailHeight = (this.deviceWidth * 50) / 1080;
                    // Item 0 and item 1 make their frames visible and load both a thumbnail and a
                    // type icon. Item 2 loads its images but leaves its frame as the layout has
                    // it, until onClick reveals it. The content layout is made visible on every
                    // pass, so it shows only when at least one item exists.
                    for (int i = 0; i < this.messageItems.size(); i++) {
                        if (i == 0) {
                            this.firstImageFrame.setVisibility(View.VISIBLE);
                            Utils.loadThumbnail(getActivity(), false, thumbnailWidth, thumbnailHeight, true, this.messageItems.get(i).getMessage(), this.firstBigImage, R.drawable.common_image_default);
                            this.firstSmallImage.setImageResource(Utils.getMessageTypeIcon(this.messageItems.get(i).getType()));
                        } else if (i == 1) {
                            this.secondImageFrame.setVisibility(View.VISIBLE);
                            Utils.loadThumbnail(getActivity(), false, thumbnailWidth, thumbnailHeight, true, this.messageItems.get(i).getMessage(), this.secondBigImage, R.drawable.common_image_default);
                            this.secondsSmallImage.setImageResource(Utils.getMessageTypeIcon(this.messageItems.get(i).getType()));
                        } else if (i == 2) {
                            Utils.loadThumbnail(getActivity(), false, thumbnailWidth, thumbnailHeight, true, this.messageItems.get(i).getMessage(), this.thirdBigImage, R.drawable.common_image_default);
                            this.thirdSmallImage.setImageResource(Utils.getMessageTypeIcon(this.messageItems.get(i).getType()));
                        }
                        messageRow.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
                    }
                    // Posted to the message view's queue, so it runs after the current layout
                    // pass, when the row has been measured. It receives this dialog and the
                    // message row.
                    this.informationMessageView.post(new MessageExpandRunnable(this, messageRow));
                }
                // The delivery date step is built only for gifts to someone else. It is made
                // visible here, together with its connector line.
                if (this.purchaseHistory.getIsMySelf() != 1) {
                    View dateView = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_delivery_date_lay, null);
                    productStepView5.setContainView(dateView);
                    productStepView5.setVisibleContainLayout(true);
                    productStepView5.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);
                    // calendar stays null when parsing fails. The check after the try then skips
                    // the formatting, and the label and value keep the layout's text.
                    Calendar calendar = null;
                    // No delivery date means the gift was sent at once. The label is hidden and
                    // the value shows the "send now" string.
                    if (TextUtils.isEmpty(this.purchaseHistory.getDeliveryDate())) {
                        dateView.findViewById(R.id.delivery_date_label_id).setVisibility(View.GONE);
                        ((VodiTextView) dateView.findViewById(R.id.delivery_date_value_id)).setText(getResources().getString(R.string.common_send_now_str));
                    } else {
                        try {
                            // The pattern expects a timestamp with a numeric zone offset such as
                            // +0700 after the seconds, parsed with US locale rules so digits and
                            // separators do not depend on the device language.
                            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                            // DateUtils supplies the zone of the timestamp itself, which may be
                            // null. When present it is set on the calendar, so the date is later
                            // shown in the sender's zone rather than the device zone.
                            TimeZone parseTimeZone = DateUtils.parseTimeZone(this.purchaseHistory.getDeliveryDate(), isoFormat);
                            Date deliveryDate = isoFormat.parse(this.purchaseHistory.getDeliveryDate());
                            Calendar deliveryCalendar = Calendar.getInstance();
                            deliveryCalendar.setTime(deliveryDate);
                            if (parseTimeZone != null) {
                                deliveryCalendar.setTimeZone(parseTimeZone);
                            }
                            calendar = deliveryCalendar;
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                        }
                        // Formatting runs only for a parsed calendar with a positive time. The
                        // label switches to the scheduled-to-send string.
                        if (!(calendar == null || calendar.getTimeInMillis() <= 0 || calendar.getTime() == null)) {
                            ((VodiTextView) dateView.findViewById(R.id.delivery_date_label_id)).setText(getResources().getString(R.string.common_schedule_to_send_str));
                            // Separate date and time patterns from DateUtils, both set to the zone
                            // id taken from the calendar. The value reads date, newline, time, a
                            // space and that zone id.
                            String datePattern = DateUtils.getDatePattern(true, false).trim();
                            SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
                            dateFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));
                            datePattern = DateUtils.getDatePattern(false, true);
                            SimpleDateFormat timeFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
                            timeFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(calendar.getTimeZone(), false)));
                            String dateText = dateFormat.format(calendar.getTime());
                            String timeText = timeFormat.format(calendar.getTime());
                            ((VodiTextView) dateView.findViewById(R.id.delivery_date_value_id)).setText(dateText + "\n" + timeText + " " + DateUtils.getTimeZoneId(calendar.getTimeZone(), false));
                        }
                    }
                    // The delivery date step is shown, so the following steps are renumbered
                    if (productStepView4.getIconNumber().equals("3")) {
                        // Step 4 still reads "3" only when step 3 was hidden above. Adding step 5
                        // moves it to "4".
                        productStepView4.setIconNumber("4");
                        return;
                    } else if (productStepView4.getIconNumber().equals("4")) {
                        // When step 4 reads "4", step 4 becomes "5" and step 3 becomes "4". Other
                        // labels are left unchanged.
                        productStepView4.setIconNumber("5");
                        productStepView3.setIconNumber("4");
                        return;
                    } else {
                        return;
                    }
                }
                return;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Binds the header and payment views, sizes the done button, and sets the status banner from
     * the record's group payment type and status. It also shows the product header and payment
     * rows chosen in onCreate. Without a record only the title, the done button and the sizes are
     * set, and rootView stays null.
     */
    private void initViews(View v) {
        // Cached before bindPaymentViews, which sizes the redeem icon from this field.
        this.deviceWidth = SaveData.getInstance().getDeviceWidth();
        FrameLayout flSliding = v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_title_lay_id);
        TextView tvTitle = v.findViewById(R.id.custom_dialog_title_id);
        ImageView ivExpired = v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_expired_id);
        TextView tvStatus = v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_id);
        Button btnDone = v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_done_id);
        this.txIdValue = v.findViewById(R.id.payment_success_transaction_id_value_id);
        LinearLayout llStatus = v.findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_lay_id);
        Utils.applyTextStyle(getActivity(), tvTitle, this.txIdValue);
        ((MaxHeightLinearLayout) v.findViewById(R.id.payment_history_detail_lay_main_id)).setMaxHeight((int) (((double) this.deviceWidth) * 1.4d));
        // Done button height of 145 at a 1080 width, and 104400/1080 = 96 at a 720 width.
        btnDone.getLayoutParams().height = (this.deviceWidth * 145) / 1080;
        btnDone.setOnClickListener(this);
        tvTitle.setText(getString(R.string.topmenu_sliding_payment_history_payment_detail_str));
        if (this.purchaseHistory != null) {
            // With group payment type 0, only an EXPIRED status shows the banner, using the
            // no-success colour and the expired image instead of status text. Every other status
            // hides the banner.
            if (this.purchaseHistory.getGroupPaymentType() == 0) {
                if (this.purchaseHistory.getStatus().equals(PaymentStatus.EXPIRED)) {
                    flSliding.setVisibility(View.VISIBLE);
                    llStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_dialog_status_payment_background_no_success_col));
                    ivExpired.setVisibility(View.VISIBLE);
                    tvStatus.setVisibility(View.GONE);
                    llStatus.setVisibility(View.VISIBLE);
                } else {
                    flSliding.setVisibility(View.GONE);
                    llStatus.setVisibility(View.GONE);
                }
            } else if (this.purchaseHistory.getGroupPaymentType() == 1) {
                if (this.purchaseHistory.getStatus().equals(PaymentStatus.SUCCESS)) {
                    flSliding.setVisibility(View.VISIBLE);
                    llStatus.setVisibility(View.VISIBLE);
                    llStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_dialog_status_payment_background_success_col));
                    ivExpired.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                } else if (this.purchaseHistory.getStatus().equals(PaymentStatus.RETURN)) {
                    flSliding.setVisibility(View.VISIBLE);
                    llStatus.setVisibility(View.VISIBLE);
                    llStatus.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_dialog_status_payment_background_no_success_col));
                    ivExpired.setVisibility(View.GONE);
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.zippi_out_add_credit_result_fail_text_col));
                    tvStatus.setText(getResources().getString(R.string.common_status_return_str));
                }
            }
            // The header and payment rows use productType, paymentMethod and paymentGroupType,
            // which onCreate set from the same record.
            setHeaderVisibility(v, this.productType);
            bindPaymentViews(v, this.paymentMethod, this.paymentGroupType);
            // rootView is assigned before updatePaymentGroupVisibility, because that method looks
            // its row up through this field.
            this.rootView = v;
            updatePaymentGroupVisibility();
        }
    }

    /**
     * Guards fillEgiftDetails with a second null check and catch, so the EGIFT case of
     * fillProductDetails cannot throw.
     */
    private void populateEgift(View view) {
        try {
            if (this.purchaseHistory != null) {
                fillEgiftDetails(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the product section that setHeaderVisibility made visible, chosen by productType.
     * Product types without a case fill nothing. It is called on every onResume, so every case
     * writes its views afresh.
     */
    private void fillProductDetails(View view) {
        String countSuffix = "";
        VodiTextView productNameView;
        String groupName;
        List contactDetails;
        switch (this.productType) {
            // PREMIUMCALL shows the destination amount, when that view exists in the layout, and
            // the product name. It then builds the recipient step. Its own try keeps a failure
            // from leaving onResume.
            case PREMIUMCALL:
                try {
                    if (this.purchaseHistory != null) {
                        TextView textView = view.findViewById(R.id.payment_paid_credit_amount_value_id);
                        if (textView != null) {
                            textView.setText(Utils.formatAmount(this.purchaseHistory.getDestAmount()) + " " + this.purchaseHistory.getDestCurrency());
                        }
                        productNameView = view.findViewById(R.id.vodi_out_product_name_id);
                        // For an unlimited sub-product, groupName first carries the plan-amount
                        // label text. It is then reused for the product group name, which is
                        // followed by a space and the description when one exists. Other
                        // sub-products show the group name alone.
                        if (SubProductType.isUnlimitedTypeCode(this.purchaseHistory.getSubProductTypeCode())) {
                            groupName = getResources().getString(R.string.plan_amount_str);
                            VodiTextView amountLabelView = view.findViewById(R.id.payment_paid_credit_amount_id);
                            if (amountLabelView != null) {
                                amountLabelView.setText(groupName);
                            }
                            groupName = this.purchaseHistory.getProductGroupName();
                            if (!TextUtils.isEmpty(this.purchaseHistory.getProductDescription())) {
                                productNameView.setText(groupName + " " + this.purchaseHistory.getProductDescription());
                            } else {
                                productNameView.setText(groupName);
                            }
                        } else {
                            productNameView.setText(this.purchaseHistory.getProductGroupName());
                        }
                        fillRecipientStep();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            // STICKER shows the sticker image at 150 by 150 at a 1080 width, with the default
            // sticker background while it loads or if it fails. It also shows the package name
            // with an optional item count.
            case STICKER:
                TextView textView2 = view.findViewById(R.id.sticker_confirm_name_id);
                int stickerSize = (SaveData.getInstance().getDeviceWidth() * 150) / 1080;
                PixelatedSimpleDraweeView pixelatedSimpleDraweeView = view.findViewById(R.id.sticker_confirm_avatar_logo_id);
                pixelatedSimpleDraweeView.getLayoutParams().width = stickerSize;
                pixelatedSimpleDraweeView.getLayoutParams().height = stickerSize;
                Activity activity = getActivity();
                String imageUrl = this.purchaseHistory.getImageUrl();
                int width = this.deviceWidth;
                Utils.loadImage(activity, true, false, false, 0.0f, 0, imageUrl, (width * 150) / 1080, (width * 150) / 1080, pixelatedSimpleDraweeView, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
                // The count is added only for a positive item count. With 3 items the suffix is a
                // space, the first symbol string, "3", a space, the plural sticker string and the
                // second symbol string. A count of 1 uses the single-sticker string, and 0 adds
                // nothing.
                if (this.purchaseHistory.getNumItem() > 0) {
                    String countLabel = " " + getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str) + this.purchaseHistory.getNumItem() + " ";
                    if (this.purchaseHistory.getNumItem() == 1) {
                        countLabel = countLabel + getResources().getString(R.string.zpoint_earned_sticker_str);
                    } else {
                        countLabel = countLabel + getResources().getString(R.string.message_add_sticker_str);
                    }
                    countSuffix = countLabel + getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
                }
                textView2.setText(this.purchaseHistory.getPackageName() + countSuffix);
                this.paymentAmountView.setText(Utils.formatAmount(this.purchaseHistory.getDestAmount()) + " " + this.purchaseHistory.getDestCurrency());
                return;
            // The three top-up types share one layout. The PIN block appears only when the record
            // has a PIN. Then its redeem button is sized to 145/1080 of the width, its clicks go
            // to onClick, and the instructions appear only when non-empty.
            case TOPUP:
            case TOPUP_FRIENDS:
            case TOPUP_MYPHONE:
                if (this.purchaseHistory != null) {
                    if (TextUtils.isEmpty(this.purchaseHistory.getPin())) {
                        view.findViewById(R.id.payment_success_topup_header_lay).setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.payment_success_topup_header_lay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.topup_payment_success_special_id).getLayoutParams().height = (this.deviceWidth * 145) / 1080;
                        view.findViewById(R.id.topup_payment_success_special_id).setOnClickListener(this);
                        ((TextView) view.findViewById(R.id.topup_payment_success_pint_number_id)).setText(this.purchaseHistory.getPin());
                        VodiTextView instructionView = view.findViewById(R.id.topup_payment_success_special_instructions_id);
                        if (instructionView != null) {
                            if (TextUtils.isEmpty(this.purchaseHistory.getInstruction())) {
                                instructionView.setVisibility(View.GONE);
                            } else {
                                instructionView.setVisibility(View.VISIBLE);
                                instructionView.setText(this.purchaseHistory.getInstruction());
                            }
                        }
                    }
                    VodiTextView topUpName = (VodiTextView) view.findViewById(R.id.topup_payment_success_contact_name_id);
                    VodiTextView topUpPhone = (VodiTextView) view.findViewById(R.id.topup_payment_success_contact_phone_id);
                    VodiTextView countryName = (VodiTextView) view.findViewById(R.id.topup_payment_success_country_network_id);
                    VodiTextView networkView = (VodiTextView) view.findViewById(R.id.topup_payment_success_network_id);
                    TextView receiptAmount = (TextView) view.findViewById(R.id.topup_confirm_recharge_amount_id);
                    PixelatedSimpleDraweeView topUpUrl = (PixelatedSimpleDraweeView) view.findViewById(R.id.topup_payment_success_contact_avatar_id);
                    int avatarSize = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
                    topUpUrl.getLayoutParams().width = avatarSize;
                    topUpUrl.getLayoutParams().height = avatarSize;
                    String recipientName;
                    // A friend top-up is TOPUP_FRIENDS, or TOPUP with isMySelf 0. It looks up a
                    // contact by "+" plus the normalized destination phone. The name is the
                    // contact's display name for a positive id, then the formatted destination
                    // phone, then the destination name, or empty.
                    if (this.purchaseHistory.getProductType() == ProductType.TOPUP_FRIENDS || (this.purchaseHistory.getProductType() == ProductType.TOPUP && this.purchaseHistory.getIsMySelf() == 0)) {
                        ContactObject contact = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(this.purchaseHistory.getDestPhone()));
                        ContactHelper.loadAvatar(getActivity(), topUpUrl, contact);
                        recipientName = (contact == null || contact.getId() <= 0) ? !TextUtils.isEmpty(this.purchaseHistory.getDestPhone()) ? ErrorMessageUtils.formatPhoneNumber(this.purchaseHistory.getDestPhone()) : !TextUtils.isEmpty(this.purchaseHistory.getDestName()) ? this.purchaseHistory.getDestName() : "" : ContactHelper.getDisplayName(contact);
                        topUpName.setText(recipientName);
                    } else {
                        // Self top-up: step 1 is retitled to the own-phone string inside its own
                        // try, so a failure there does not stop the own name and avatar from being
                        // set.
                        try {
                            ((ProductStepView) view.findViewById(R.id.topup_step_1_lay_id)).setTitle(getString(R.string.egift_select_contact_myphone_str));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        topUpName.setText(SaveData.getInstance().getMyName());
                        Utils.loadMyAvatar(topUpUrl);
                    }
                    // The phone line uses the raw phone of the first stored contact detail.
                    // Without one, it is "+" before the unnormalized destination phone. An empty
                    // destination phone leaves the layout's text.
                    if (!TextUtils.isEmpty(this.purchaseHistory.getDestPhone())) {
                        contactDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(this.purchaseHistory.getDestPhone()));
                        if (contactDetails == null || contactDetails.size() <= 0) {
                            topUpPhone.setText("+" + this.purchaseHistory.getDestPhone());
                        } else {
                            topUpPhone.setText(((ContactInfoDetail) contactDetails.get(0)).getRawPhone());
                        }
                    }
                    // Country, network (the product group name) and the received amount with its
                    // currency complete the top-up section.
                    countryName.setText(this.purchaseHistory.getCountry());
                    networkView.setText(this.purchaseHistory.getProductGroupName());
                    receiptAmount.setText(Utils.formatAmount(this.purchaseHistory.getDestAmount()) + " " + this.purchaseHistory.getDestCurrency());
                    return;
                }
                return;
            case EGIFT:
                populateEgift(view);
                return;
            // The vote section shows the event name, a title formatted with the vote count as its
            // single argument, and the destination amount with its currency.
            case MISS_UNIVERSE_VOTE:
                if (this.purchaseHistory != null) {
                    TextView textView3 = view.findViewById(R.id.voting_information_product_name_id);
                    TextView textView4 = view.findViewById(R.id.voting_information_cast_vote_title_id);
                    TextView textView5 = view.findViewById(R.id.voting_information_cast_amount_vote_id);
                    textView3.setText(this.purchaseHistory.getEventName());
                    textView4.setText(String.format(getActivity().getResources().getString(R.string.casted_vote_detail_str), new Object[]{"" + this.purchaseHistory.getNumVote()}));
                    textView5.setText(Utils.formatAmount(this.purchaseHistory.getDestAmount()) + " " + this.purchaseHistory.getDestCurrency());
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The pending-amount row is visible with a white background for eight groups: BITCOINS,
     * CRYPTO, CREDIT, CASH, PAYPAL_ALL, INAPPS, INAPPS_GG and APPLE_PAY. Every other group hides
     * it. The group is decoded from the record's code, not taken from the paymentGroupType field,
     * so a Double payment (field set to ALL) still shows the row when its code maps to one of the
     * eight.
     */
    private void updatePaymentGroupVisibility() {
        PaymentGroupType paymentGroupType = PaymentGroupType.fromTypeCode(this.purchaseHistory.getPaymentTypeGroup());
        if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO || paymentGroupType == PaymentGroupType.CREDIT || paymentGroupType == PaymentGroupType.CASH || paymentGroupType == PaymentGroupType.PAYPAL_ALL || paymentGroupType == PaymentGroupType.INAPPS || paymentGroupType == PaymentGroupType.INAPPS_GG || paymentGroupType == PaymentGroupType.APPLE_PAY) {
            this.rootView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_text_white_col));
            return;
        }
        this.rootView.findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
    }

    /**
     * Writes the full paid amount into the pending-amount row. Single payments use the
     * paymentGroupType field. Double payments decode the group from the record again, because
     * their field holds ALL.
     */
    private void fillPaymentAmount() {
        AutoResizeTextView paymentFull = this.rootView.findViewById(R.id.bitcoin_pending_amount_payment_full_id);
        PaymentGroupType paymentGroupType;
        switch (this.paymentMethod) {
            case Single:
                paymentGroupType = this.paymentGroupType;
                // Crypto text: the formatted payment amount, a space, the currency, the separator
                // string with a space on each side, then the formatted crypto amount, a space and
                // the payment type code. Without a crypto amount the text ends after the
                // separator.
                if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO) {
                    String bitcoinPayment = Utils.formatAmount(this.purchaseHistory.getPaymentAmount()) + " " + this.purchaseHistory.getCurrency();
                    String avaiableSplit = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String paymentTypeCode = this.purchaseHistory.getPaymentTypeCode();
                    String fullText = bitcoinPayment + avaiableSplit + (!TextUtils.isEmpty(this.purchaseHistory.getBitcoinAmount()) ? Utils.formatCryptoAmount(this.purchaseHistory.getBitcoinAmount()) + " " + paymentTypeCode : "");
                    Spannable amountToSpannable = new SpannableString(fullText);
                    // Only the separator is recoloured. With "12.50 USD" (9 characters) and a
                    // one-character separator (3 characters with its spaces), the span covers
                    // indices 9 to 12. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at
                    // either edge would not take the colour.
                    amountToSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), bitcoinPayment.length(), bitcoinPayment.length() + avaiableSplit.length(), 33);
                    paymentFull.setText(amountToSpannable);
                    return;
                } else if (paymentGroupType == PaymentGroupType.CREDIT || paymentGroupType == PaymentGroupType.CASH || paymentGroupType == PaymentGroupType.PAYPAL_ALL || paymentGroupType == PaymentGroupType.INAPPS || paymentGroupType == PaymentGroupType.INAPPS_GG || paymentGroupType == PaymentGroupType.APPLE_PAY) {
                    paymentFull.setText(Utils.formatAmount(this.purchaseHistory.getPaymentAmount()) + " " + this.purchaseHistory.getCurrency());
                    return;
                } else {
                    return;
                }
            // For a Double payment the points cover part of the price, so the point amount is
            // subtracted. A payment of 20.00 with 5.00 covered by points shows 15.00. onCreate
            // picks Double only when the point amount is non-null and positive, so the subtraction
            // has a value to use.
            case Double:
                paymentGroupType = PaymentGroupType.fromTypeCode(this.purchaseHistory.getPaymentTypeGroup());
                if (paymentGroupType == PaymentGroupType.BITCOINS || paymentGroupType == PaymentGroupType.CRYPTO) {
                    String bitcoinPayment = Utils.formatAmount(this.purchaseHistory.getPaymentAmount().subtract(this.purchaseHistory.getPointAmount())) + " " + this.purchaseHistory.getCurrency();
                    String avaiableSplit = " " + getResources().getString(R.string.paybill_information_symbol_str) + " ";
                    String paymentTypeCode = this.purchaseHistory.getPaymentTypeCode();
                    String fullText = bitcoinPayment + avaiableSplit + (!TextUtils.isEmpty(this.purchaseHistory.getBitcoinAmount()) ? Utils.formatCryptoAmount(this.purchaseHistory.getBitcoinAmount()) + " " + paymentTypeCode : "");
                    Spannable paypalPayment = new SpannableString(fullText);
                    paypalPayment.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_normal_col)), bitcoinPayment.length(), bitcoinPayment.length() + avaiableSplit.length(), 33);
                    paymentFull.setText(paypalPayment);
                    return;
                } else if (paymentGroupType == PaymentGroupType.CREDIT || paymentGroupType == PaymentGroupType.CASH || paymentGroupType == PaymentGroupType.PAYPAL_ALL || paymentGroupType == PaymentGroupType.INAPPS || paymentGroupType == PaymentGroupType.INAPPS_GG || paymentGroupType == PaymentGroupType.APPLE_PAY) {
                    paymentFull.setText(Utils.formatAmount(this.purchaseHistory.getPaymentAmount().subtract(this.purchaseHistory.getPointAmount())) + " " + this.purchaseHistory.getCurrency());
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Fills the promo row, the total and the payment rows chosen by paymentMethod and
     * paymentGroupType. It does nothing without a record, and it skips everything after the promo
     * row when paymentMethod is null.
     */
    private void fillPaymentBreakdown() {
        if (this.purchaseHistory != null) {
            BigDecimal amount;
            String currency = this.purchaseHistory.getCurrency();
            // The promo row appears only when there is a promo code and at least one of the
            // discount and the bonus is not zero.
            if (!TextUtils.isEmpty(this.purchaseHistory.getPromoCode()) && !(this.purchaseHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) == 0 && this.purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) == 0)) {
                try {
                    this.rootView.findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                    // The promo label stays in normal weight and only the code after it is made
                    // bold. The span starts at the label's length and runs to the end of the text.
                    String promo_code = getResources().getString(R.string.common_promo_code_str);
                    String promo = promo_code + this.purchaseHistory.getPromoCode();
                    SpannableString spannablePromo = new SpannableString(promo);
                    spannablePromo.setSpan(new StyleSpan(Typeface.BOLD), promo_code.length(), promo.length(), 33);
                    ((VodiTextView) this.rootView.findViewById(R.id.payment_promo_value_id)).setText(spannablePromo);
                    // A positive bonus is shown as coins with an icon. Otherwise, if the pre-promo
                    // amount plus the discount is zero or more, the discount amount and currency
                    // are shown. If that sum is negative, the text is a minus sign before the
                    // pre-promo amount.
                    if (this.purchaseHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                        Utils.setTextWithIcon(getActivity(), (VodiTextView) this.rootView.findViewById(R.id.payment_promo_amount_value_id), Utils.formatAmount(this.purchaseHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra, 47, 68);
                    } else if (this.purchaseHistory.getPaymentAmountWithoutPromoCode().add(this.purchaseHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                        ((VodiTextView) this.rootView.findViewById(R.id.payment_promo_amount_value_id)).setText(Utils.formatAmount(this.purchaseHistory.getPromoCodeDiscount()) + " " + currency);
                    } else {
                        ((VodiTextView) this.rootView.findViewById(R.id.payment_promo_amount_value_id)).setText("-" + Utils.formatAmount(this.purchaseHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.paymentMethod == null) {
                return;
            }
            // The base amount is the fee-free payment amount when present, else the plain amount,
            // less any promo discount. With 10.00 fee-free and a 2.00 discount, the total reads
            // 8.00 and the currency.
            if (this.purchaseHistory.getPaymentAmountWithoutFee() != null) {
                amount = this.purchaseHistory.getPaymentAmountWithoutFee();
            } else {
                amount = this.purchaseHistory.getAmount();
            }
            if (this.purchaseHistory.getPromoCodeDiscount() != null) {
                amount = amount.subtract(this.purchaseHistory.getPromoCodeDiscount());
            }
            this.paymentAmountView.setText(Utils.formatAmount(amount) + " " + currency);
            switch (this.paymentMethod) {
                case Single:
                    switch (this.paymentGroupType) {
                        // For these four groups the row is filled only when both the fee-free
                        // amount and the card fee exist. The title names the upper-cased group
                        // code. For BITCOINS and CRYPTO it names the payment method through
                        // ErrorMessageUtils instead, and for CASH it names the record's
                        // upper-cased payment method when that is non-empty.
                        case PAYPAL_ALL:
                        case BITCOINS:
                        case CRYPTO:
                        case CASH:
                            if (this.purchaseHistory.getPaymentAmountWithoutFee() != null && this.purchaseHistory.getCcFee() != null) {
                                String type = this.paymentGroupType.getTypeCode().toUpperCase(Locale.getDefault());
                                if (this.paymentGroupType == PaymentGroupType.BITCOINS || this.paymentGroupType == PaymentGroupType.CRYPTO) {
                                    type = ErrorMessageUtils.getPaymentMethodName(this.purchaseHistory.getPaymentMethod());
                                }
                                if (this.paymentGroupType == PaymentGroupType.CASH && !TextUtils.isEmpty(this.purchaseHistory.getPaymentMethod())) {
                                    type = this.purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault());
                                }
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + type);
                                this.paidAmountView.setText(Utils.formatAmount(this.purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                this.paidFeeView.setText(Utils.formatAmount(this.purchaseHistory.getCcFee()) + " " + currency);
                                return;
                            }
                            return;
                        // For CREDIT the title is set only when display info exists. It reads the
                        // upper-cased payment method, then the display info with every '*' removed
                        // and upper-cased, so "****1234" becomes "1234". Amount and fee are
                        // written either way.
                        case CREDIT:
                            if (!TextUtils.isEmpty(this.purchaseHistory.getDisplayInfo())) {
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + this.purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + this.purchaseHistory.getDisplayInfo().replace("*", "").toUpperCase(Locale.getDefault()));
                            }
                            this.paidAmountView.setText(Utils.formatAmount(this.purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                            this.paidFeeView.setText(Utils.formatAmount(this.purchaseHistory.getCcFee()) + " " + currency);
                            return;
                        // A pure-points payment hides the redeem row when the point count is zero
                        // or less, yet still writes the three redeem texts. Any failure is only
                        // logged.
                        case POINT:
                            try {
                                if (this.purchaseHistory.getPoint() != null && this.purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                    this.rootView.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                }
                                this.redeemPointView.setText(Utils.formatAmount(this.purchaseHistory.getPoint()));
                                this.redeemAmountView.setText(Utils.formatAmount(this.purchaseHistory.getPointAmount()) + " " + currency);
                                this.redeemFeeView.setText(Utils.formatAmount(this.purchaseHistory.getPointFee()) + " " + currency);
                                return;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                return;
                            }
                        // For in-app and APPLE_PAY groups the title is a fixed upper-cased string.
                        // The amount and fee are written only when both values exist.
                        case INAPPS:
                        case INAPPS_GG:
                            this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                            if (!(this.purchaseHistory.getPaymentAmountWithoutFee() == null || this.purchaseHistory.getCcFee() == null)) {
                                this.paidAmountView.setText(Utils.formatAmount(this.purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                this.paidFeeView.setText(Utils.formatAmount(this.purchaseHistory.getCcFee()) + " " + currency);
                                return;
                            }
                            return;
                        case APPLE_PAY:
                            this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                            if (!(this.purchaseHistory.getPaymentAmountWithoutFee() == null || this.purchaseHistory.getCcFee() == null)) {
                                this.paidAmountView.setText(Utils.formatAmount(this.purchaseHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                this.paidFeeView.setText(Utils.formatAmount(this.purchaseHistory.getCcFee()) + " " + currency);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                // Double payments fill both rows. The paid part is the fee-free amount less the
                // point amount plus the point fee when set, so 20.00 - 5.00 + 1.00 gives 16.00.
                // The card fee goes beside it.
                case Double:
                    this.redeemPointView.setText(Utils.formatAmount(this.purchaseHistory.getPoint()));
                    this.redeemAmountView.setText(Utils.formatAmount(this.purchaseHistory.getPointAmount()) + " " + currency);
                    this.redeemFeeView.setText(Utils.formatAmount(this.purchaseHistory.getPointFee()) + " " + currency);
                    BigDecimal subAmount = this.purchaseHistory.getPaymentAmountWithoutFee().subtract(this.purchaseHistory.getPointAmount());
                    if (this.purchaseHistory.getPointFee() != null) {
                        subAmount = subAmount.add(this.purchaseHistory.getPointFee());
                    }
                    this.paidAmountView.setText(Utils.formatAmount(subAmount) + " " + currency);
                    this.paidFeeView.setText(Utils.formatAmount(this.purchaseHistory.getCcFee()) + " " + currency);
                    // The title uses the group decoded from the record, because the
                    // paymentGroupType field is ALL for Double. CREDIT sets a title only when
                    // display info exists, and unlisted groups leave the layout's title.
                    switch (PaymentGroupType.fromTypeCode(this.purchaseHistory.getPaymentTypeGroup())) {
                        case PAYPAL_ALL:
                            this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                            return;
                        case BITCOINS:
                        case CRYPTO:
                            this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + ErrorMessageUtils.getPaymentMethodName(this.purchaseHistory.getPaymentMethod()));
                            return;
                        case CASH:
                            this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + this.purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()));
                            return;
                        case CREDIT:
                            if (!TextUtils.isEmpty(this.purchaseHistory.getDisplayInfo())) {
                                this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + this.purchaseHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + this.purchaseHistory.getDisplayInfo().replace("*", "").toUpperCase(Locale.getDefault()));
                                return;
                            }
                            return;
                        case INAPPS:
                            this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                            return;
                        case INAPPS_GG:
                            this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_inapp_purchase_str).toUpperCase(Locale.getDefault()));
                            return;
                        case APPLE_PAY:
                            this.paidTitleView.setText(getResources().getString(R.string.common_paid_by_str) + " " + getResources().getString(R.string.common_payment_apple_pay_purchase_str).toUpperCase(Locale.getDefault()));
                            return;
                        default:
                            return;
                    }
                default:
                    return;
            }
        }
    }

    /**
     * Builds step 2 of the PREMIUMCALL section from the record: the recipient's name, the number
     * and the avatar. Failures are only logged. The step's content layout is shown first, so it
     * becomes visible even if the row build fails later.
     */
    private void fillRecipientStep() {
        try {
            View containLayout = this.rootView.findViewById(R.id.vodi_out_step_2_contain_lay_id);
            ProductStepView stepView = this.rootView.findViewById(R.id.vodi_out_step_2_lay_id);
            if (this.purchaseHistory != null) {
                containLayout.setVisibility(View.VISIBLE);
                String name = "";
                String phone = "";
                List contactDetails;
                // For a self purchase, the stored name and "+" plus the normalized stored country
                // code and phone are used.
                if (this.purchaseHistory.getIsMySelf() == 1) {
                    name = SaveData.getInstance().getMyName();
                    phone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {
                    // The name comes from the contact's display name for a positive id, then the
                    // destination name, then the formatted destination phone, or is empty.
                    // Destination name is tried before phone here, the reverse of the top-up
                    // section.
                    ContactObject findContactByPhone = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(this.purchaseHistory.getDestPhone()));
                    name = (findContactByPhone == null || findContactByPhone.getId() <= 0) ? !TextUtils.isEmpty(this.purchaseHistory.getDestName()) ? this.purchaseHistory.getDestName() : !TextUtils.isEmpty(this.purchaseHistory.getDestPhone()) ? ErrorMessageUtils.formatPhoneNumber(this.purchaseHistory.getDestPhone()) : "" : ContactHelper.getDisplayName(findContactByPhone);
                    // The number uses the raw phone of the first stored contact detail, or "+"
                    // before the normalized destination phone. An empty destination phone leaves
                    // it empty, which hides the value line below.
                    if (!TextUtils.isEmpty(this.purchaseHistory.getDestPhone())) {
                        contactDetails = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(this.purchaseHistory.getDestPhone()));
                        if (contactDetails == null || contactDetails.size() <= 0) {
                            phone = "+" + PhoneNumberFormatter.getInstance().normalize(this.purchaseHistory.getDestPhone());
                        } else {
                            phone = ((ContactInfoDetail) contactDetails.get(0)).getRawPhone();
                        }
                    }
                }
                View inflate = getActivity().getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                stepView.setContainView(inflate);
                stepView.setVisibleContainLayout(true);
                ((VodiTextView) inflate.findViewById(R.id.product_step_contain_name_id)).setText(name);
                if (TextUtils.isEmpty(phone)) {
                    inflate.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);
                } else {
                    ((VodiTextView) inflate.findViewById(R.id.product_step_contain_value_id)).setText(phone);
                }
                // Square avatar, 127 by 127 at a 1080 width. The picture comes from the record's
                // contact object, not from the lookup above, and onCreate filled that object by
                // the same phone lookup when it was missing.
                int avatarWidth = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
                int avatarHeight = (SaveData.getInstance().getDeviceWidth() * 127) / 1080;
                PixelatedSimpleDraweeView pixelatedSimpleDraweeView = inflate.findViewById(R.id.product_step_contain_icon_id);
                pixelatedSimpleDraweeView.getLayoutParams().width = avatarWidth;
                pixelatedSimpleDraweeView.getLayoutParams().height = avatarHeight;
                if (this.purchaseHistory.getIsMySelf() == 1) {
                    Utils.loadMyAvatar(pixelatedSimpleDraweeView);
                } else {
                    ContactHelper.loadAvatar(getActivity(), pixelatedSimpleDraweeView, this.purchaseHistory.getContactObject(), avatarWidth, avatarHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks from the views that registered this dialog. Any other id is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Expanding the message removes the line limit when there is text, reveals the third
            // thumbnail frame when its image has a drawable, and hides the expand control for
            // good.
            case R.id.egift_expand_message_id:
            case R.id.egift_information_message_id:
                if (this.informationMessageView != null && this.informationMessageView.getText().length() > 0) {
                    this.informationMessageView.setMaxLines(Integer.MAX_VALUE);
                }
                if (!(this.thirdImageFrame == null || this.thirdBigImage.getDrawable() == null)) {
                    this.thirdImageFrame.setVisibility(View.VISIBLE);
                }
                this.rootView.findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
                return;
            // The host activity is cast to BaseActivityWithApplication before the dialog is hidden
            // through it.
            case R.id.topmenu_sliding_payment_history_detail_dialog_done_id:
                hideFromActivity((BaseActivityWithApplication) getActivity());
                return;
            // The PIN button opens the redeem screen with the landing URL under the
            // "OPEN_NOW_MY_TOPUP" extra. Without a landing URL the click does nothing.
            case R.id.topup_payment_success_special_id:
                if (!TextUtils.isEmpty(this.purchaseHistory.getLandingUrl())) {
                    Intent intent = new Intent(getActivity(), TopUpRedeemPinActivity.class);
                    intent.putExtra("OPEN_NOW_MY_TOPUP", this.purchaseHistory.getLandingUrl());
                    getActivity().startActivity(intent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Reads the record and prepares the state the views need. It attaches a contact and picks
     * paymentMethod, paymentGroupType and productType. Nothing here touches views, so it is safe
     * before onCreateView. Without arguments or a record, all three fields stay null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.purchaseHistory = (AccountPurchasedHistory) bundle.getParcelable("mAccountPurchasedHistory");
        }
        // A missing contact object is replaced by the contact found for "+" plus the normalized
        // destination phone, or by a new empty ContactObject. Later code can then read the
        // contact's id without a null check on the object.
        if (this.purchaseHistory != null) {
            if (this.purchaseHistory.getContactObject() == null) {
                ContactObject cntObj = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(this.purchaseHistory.getDestPhone()));
                if (cntObj == null) {
                    cntObj = new ContactObject();
                }
                this.purchaseHistory.setContactObject(cntObj);
            }
            // With no points, or a non-positive point count or point amount, the payment is
            // Single. Its group is decoded from the record's code, or POINT when the code is null.
            // For example, a point count of 0 with a card code gives Single and that card group.
            if (this.purchaseHistory.getPoint() == null || this.purchaseHistory.getPointAmount() == null || this.purchaseHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0 || this.purchaseHistory.getPointAmount().compareTo(BigDecimal.ZERO) <= 0) {
                this.paymentMethod = NumberPaymentMethod.Single;
                if (this.purchaseHistory.getPaymentTypeGroup() != null) {
                    this.paymentGroupType = PaymentGroupType.fromTypeCode(this.purchaseHistory.getPaymentTypeGroup());
                } else {
                    this.paymentGroupType = PaymentGroupType.POINT;
                }
            } else if (this.purchaseHistory.getPaymentTypeGroup() != null) {
                if (PaymentGroupType.fromTypeCode(this.purchaseHistory.getPaymentTypeGroup()) == PaymentGroupType.POINT) {
                    this.paymentMethod = NumberPaymentMethod.Single;
                    this.paymentGroupType = PaymentGroupType.POINT;
                } else {
                    this.paymentMethod = NumberPaymentMethod.Double;
                    this.paymentGroupType = PaymentGroupType.ALL;
                }
            } else {
                this.paymentMethod = NumberPaymentMethod.Single;
                this.paymentGroupType = PaymentGroupType.POINT;
            }
            this.productType = this.purchaseHistory.getProductType();
        }
    }

    /**
     * Inflates the detail layout without attaching it to the container, adjusts the dialog window,
     * and binds all views through initViews before returning. onResume relies on those bindings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.topmenu_sliding_payment_history_detail_dialog_lay, container, false);
        if (!(getDialog() == null || getDialog().getWindow() == null || getActivity() == null)) {
            // The title feature must be dropped before the dialog's content is set, which is why
            // it happens here. The transparent background lets the
            // layout's own shape show.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // initViews runs before onResume, which uses the fields it binds.
        initViews(rootView);
        return rootView;
    }

    /**
     * Fills the dialog each time it resumes, so the data is rewritten after the dialog returns
     * from the background. Both here and in initViews the work depends on the record being
     * non-null, so rootView is set whenever this runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.purchaseHistory != null) {
            if (!TextUtils.isEmpty(this.purchaseHistory.getTxId())) {
                this.txIdValue.setText(this.purchaseHistory.getTxId());
            }
            // Order matters: the product section writes the sticker total first and the breakdown
            // then overwrites the total. The full amount row comes last.
            fillProductDetails(this.rootView);
            fillPaymentBreakdown();
            fillPaymentAmount();
        }
    }

    /**
     * Sets the window to the screen width divided by 1.125, so 1080 pixels gives 960, with
     * wrap-content height (-2). This happens before the superclass start.
     */
    @Override
    public void onStart() {
        if (!(getDialog() == null || getDialog().getWindow() == null || getActivity() == null)) {
            getDialog().getWindow().setLayout((int) (((double) Utils.getScreenWidth()) / 1.125d), -2);
        }
        super.onStart();
    }

    /**
     * Creates the dialog with the record stored under "mAccountPurchasedHistory", the same key
     * onCreate reads.
     */
    public static PurchaseHistoryDetailDialog newInstance(AccountPurchasedHistory transaction) {
        PurchaseHistoryDetailDialog v = new PurchaseHistoryDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mAccountPurchasedHistory", transaction);
        v.setArguments(bundle);
        return v;
    }

    /**
     * Shows the header for the product type and hides the other five. Top-up types also show the
     * recharge amount row, and STICKER and MISS_UNIVERSE_VOTE add 10dp side padding to two shared
     * layouts. Types without a case leave the headers as inflated, and the text style call after
     * the switch runs for every type.
     */
    public void setHeaderVisibility(View v, ProductType product) {
        switch (product) {
            case PREMIUMCALL:
                v.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                v.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                v.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                v.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case EGIFT:
                v.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                v.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                v.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                v.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case TOPUP:
            case TOPUP_FRIENDS:
            case TOPUP_MYPHONE:
                v.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                v.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                v.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                v.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);
                break;
            case STICKER:
                v.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                v.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.VISIBLE);
                v.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.GONE);
                // The padding change is wrapped in try, so a missing layout only logs and the
                // switch still ends normally.
                try {
                    v.findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    v.findViewById(R.id.rl_line_detail_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case MISS_UNIVERSE_VOTE:
                v.findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                v.findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                v.findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.GONE);
                v.findViewById(R.id.voting_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                try {
                    v.findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    v.findViewById(R.id.rl_line_detail_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            default:
                break;
        }
        Utils.applyTextStyle(getActivity(), v.findViewById(R.id.zippi_out_add_credit_money_tv_id), v.findViewById(R.id.sticker_confirm_detail_id));
    }

    /**
     * Binds the message text, the expand control and the six thumbnail views from the e-gift
     * message row, and registers this dialog for the two clicks. It then sizes the images. If a
     * view is missing, the exception stops the remaining bindings and is only logged.
     */
    private void bindMessageViews(View view) {
        try {
            this.informationMessageView = view.findViewById(R.id.egift_information_message_id);
            this.expandMessageView = view.findViewById(R.id.egift_expand_message_id);
            this.expandMessageView.setOnClickListener(this);
            this.informationMessageView.setOnClickListener(this);
            this.firstBigImage = view.findViewById(R.id.first_big_image);
            this.firstSmallImage = view.findViewById(R.id.first_small_image);
            this.secondBigImage = view.findViewById(R.id.seconds_big_image);
            this.secondsSmallImage = view.findViewById(R.id.seconds_small_image);
            this.thirdBigImage = view.findViewById(R.id.third_big_image);
            this.thirdSmallImage = view.findViewById(R.id.third_small_image);
            this.firstImageFrame = view.findViewById(R.id.frame_first_image);
            this.secondImageFrame = view.findViewById(R.id.frame_seconds_image);
            this.thirdImageFrame = view.findViewById(R.id.frame_third_image);
            setImageSizes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the payment views from the root layout, sets the redeem icon width to 46/1080 of the
     * device width, and shows the redeem row, the paid row or both. Single with one of eight
     * groups shows only the paid row. Single POINT shows only the redeem row. Double shows both,
     * and other cases leave both as inflated.
     */
    private void bindPaymentViews(View view, NumberPaymentMethod paymentMethod, PaymentGroupType type) {
        this.paymentAmountView = view.findViewById(R.id.payment_amount_value_id);
        this.redeemPointView = view.findViewById(R.id.payment_redeem_point_id);
        this.redeemAmountView = view.findViewById(R.id.payment_redeem_amount_value_id);
        this.redeemFeeView = view.findViewById(R.id.payment_redeem_convenience_fee_value_id);
        view.findViewById(R.id.payment_redeem_point_iv_id).getLayoutParams().width = (this.deviceWidth * 46) / 1080;
        this.paidTitleView = view.findViewById(R.id.payment_paid_amount_title_id);
        this.paidAmountView = view.findViewById(R.id.payment_paid_amount_value_id);
        this.paidFeeView = view.findViewById(R.id.payment_paid_convenience_fee_value_id);
        this.paidFeeLayout = view.findViewById(R.id.linear_payment_paid_convenience_fee);
        switch (paymentMethod) {
            case Single:
                switch (type) {
                    case PAYPAL_ALL:
                    case BITCOINS:
                    case CRYPTO:
                    case CASH:
                    case CREDIT:
                    case INAPPS:
                    case INAPPS_GG:
                    case APPLE_PAY:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                        return;
                    case POINT:
                        view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                        return;
                    default:
                        return;
                }
            case Double:
                view.findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                view.findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Sizes the three thumbnail slots from the stored device width. At 1080 the big images are 240
     * by 160 and the small type icons 70 by 50. At 720 they are 160 by 106 and 46 by 33 after
     * integer division.
     */
    private void setImageSizes() {
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        int bigWidth = (deviceWidth * 240) / 1080;
        int bigHeight = (deviceWidth * 160) / 1080;
        int smallWidth = (deviceWidth * 70) / 1080;
        int smallHeight = (deviceWidth * 50) / 1080;
        this.firstBigImage.getLayoutParams().width = bigWidth;
        this.firstBigImage.getLayoutParams().height = bigHeight;
        this.firstSmallImage.getLayoutParams().width = smallWidth;
        this.firstSmallImage.getLayoutParams().height = smallHeight;
        this.secondBigImage.getLayoutParams().width = bigWidth;
        this.secondBigImage.getLayoutParams().height = bigHeight;
        this.secondsSmallImage.getLayoutParams().width = smallWidth;
        this.secondsSmallImage.getLayoutParams().height = smallHeight;
        this.thirdBigImage.getLayoutParams().width = bigWidth;
        this.thirdBigImage.getLayoutParams().height = bigHeight;
        this.thirdSmallImage.getLayoutParams().width = smallWidth;
        this.thirdSmallImage.getLayoutParams().height = smallHeight;
    }
}
