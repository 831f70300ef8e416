/*
 * An Android dialog-style activity that announces the outcome of one payment order and can grow
 * into a full receipt for it. onCreate reads the order from the launching intent, initView sets
 * the title and buttons by payment status, and a first updateViewDetail call shows the short
 * information panel. Button taps either open NotifyActivity, start a support call once voice
 * permissions are granted, or request the purchase history for the order. The reply comes back
 * through the EventBus listener, which picks a single or split payment layout and sets isDetail.
 * The next updateViewDetail then fills the detail panel through a fixed sequence of helpers that
 * share the activity's fields. Most view sizes are scaled from a 1080-pixel reference width.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.calling.core.CallRequest;
import app.notify.EventBus;
import app.parcel.DeliveryMessage;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;
import app.ui.dialog.CustomAlertDialog;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.ErrorMessageUtils;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.AccountPurchasedHistory;
import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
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

/**
 * One onClick switch serves the taps of both panels, and onReceivedDataFromApi receives API
 * replies because onCreate registers this activity on the EventBus for SERVICE_PURCHASE_DETAIL;
 * onDestroy undoes that registration.
 */
public class DialogPaymentActivity extends BaseActivityWithApplication implements View.OnClickListener, EventBus.EventListener {

    /**
     * The short notification panel and the detail panel; updateViewDetail makes one of them
     * visible and hides the other each time it runs.
     */
    public View mInformation,mViewDetails;
    public TextView mTxId;
    public VodiTextView mMessageSend;
    public VodiTextView mExpandMesssage;
    /**
     * Starts as an empty OrderObject in onCreate and is replaced by the intent's parcel when
     * present; its payment status drives the texts in initView and the actions in onClick, and its
     * order id is sent in the purchase-history request.
     */
    public OrderObject mOrderObject;
    public VodiTextView mTitleTv;
    /**
     * One-shot switch read by updateViewDetail: onReceivedDataFromApi sets it just before calling
     * updateViewDetail, and the detail branch clears it again, so any later call without a fresh
     * reply shows the information panel.
     */
    public boolean isDetail;
    /**
     * An empty placeholder from onCreate until a purchase-history reply replaces it; every detail
     * helper reads amounts, contact and product data from this object.
     */
    public AccountPurchasedHistory mAccountPurchasedHistory;
    /**
     * Copied from the reply in onReceivedDataFromApi; updateLayout returns at once while it is
     * null, and initialOrderInfo skips header switching for null.
     */
    public ProductType mProductType;
    public TextView mPaymentAmount,mRedeemPoint,mRedeemAmount,mRedeemFee,mTotalPaymentAmount,mPaidFee;
    public TextView mPaymentFee;
    public VodiTextView mPaidInfo,mPaidAmount;
    /**
     * Single or Double, decided in onReceivedDataFromApi from the points data; null until a reply
     * arrives, and updatePaymentDetail and updateBitcoinCompare stop early while it is null.
     */
    public NumberPaymentMethod mPaymentMethod;
    /**
     * The group used for a single payment; Double payments store ALL here and the helpers read the
     * reply's own type group instead.
     */
    public PaymentGroupType mPaymentGroupTypeSingle;
    /**
     * Cached in initView and used to scale the redeem icon, the sticker image request and the
     * message thumbnails against the 1080-pixel reference width.
     */
    public int mDeviceWidth;
    /**
     * Three attachment slots of the e-gift message, each a large thumbnail with a small type icon
     * inside a frame; initEGiftDeliveryMessageLayout binds them and initSizeForMessageImageItem
     * sizes them.
     */
    public ImageViewRecyclable mFirstSmallImage;
    public PixelatedSimpleDraweeView mFirstBigImage;
    public ImageViewRecyclable mSecondsSmallImage, mThirdSmallImage;
    public PixelatedSimpleDraweeView mSecondsBigImage, mThirdBigImage;
    public FrameLayout mFrameFirstImage,mFrameSecondsImage,mFrameThirdImage;

    /**
     * Holds at most three e-gift message attachments, in the fixed order photo, video thumbnail,
     * postcard; the list index decides which image slot shows each entry.
     */
    public List<DeliveryMessage> mListUrlData = new ArrayList<>();

    /**
     * Fills the e-gift steps of the detail panel: step 1 the country and product rows, step 2 the
     * recipient, step 3 the personal message with its attachments, and step 5 the delivery date
     * when the gift is for someone else. Steps are renumbered when the message step is hidden or
     * the date step shown. Any exception is caught at the outer level, leaving the steps not yet
     * reached as the layout defines them.
     */
    private void initEGiftProductStep() {
        ProductStepView productStepView_1,productStepView_2,productStepView_3,productStepView_4,productStepView_5;
        View view;
        try {
            // The five step views sit in the detail layout; the step contents built below are
            // passed to them with setContainView or addContainView.
            productStepView_1 = (ProductStepView) findViewById(R.id.egift_step_1_lay_id);
            productStepView_2 = (ProductStepView) findViewById(R.id.egift_step_2_lay_id);
            productStepView_3 = (ProductStepView) findViewById(R.id.egift_step_3_lay_id);
            productStepView_4 = (ProductStepView) findViewById(R.id.egift_step_4_lay_id);
            productStepView_5 = (ProductStepView) findViewById(R.id.egift_step_5_lay_id);

            // Nothing can be filled without purchase data, so the method returns before touching
            // any step.
            if (mAccountPurchasedHistory == null)
                return;

            // Setup step 1.
            if (!TextUtils.isEmpty(mAccountPurchasedHistory.getCountry()) && !TextUtils.isEmpty(mAccountPurchasedHistory.getCountryURL())) {
                view = getLayoutInflater().inflate(R.layout.product_step_item_contain_country_lay, null);
                ((VodiTextView) view.findViewById(R.id.product_step_contain_name_id)).setText(mAccountPurchasedHistory.getCountry());
                ((VodiTextView) view.findViewById(R.id.product_step_contain_name_id)).setCompoundDrawables(null, null, null, null);

                // The country image is 160 by 120 on a 1080-pixel screen; a 720-pixel screen gives
                // 720*160/1080 = 106 by 720*120/1080 = 80, since integer division truncates.
                int deviceWidth = SaveData.getInstance().getDeviceWidth();
                int width = deviceWidth * 160 / 1080;
                int height = deviceWidth * 120 / 1080;
                PixelatedSimpleDraweeView mContainIcon = view.findViewById(R.id.product_step_contain_icon_id);
                mContainIcon.getLayoutParams().width = width;
                mContainIcon.getLayoutParams().height = height;
                // CENTER_INSIDE fits the whole country image inside the scaled box without
                // cropping; common_image_default stands in until the load finishes or when it
                // fails.
                Utils.loadImage(this, true, false, false, 0, 0,mAccountPurchasedHistory.getCountryURL(), width, height, mContainIcon, R.drawable.common_image_default, ScalingUtils.ScaleType.CENTER_INSIDE);

                // The optional country row goes in with setContainView, and the product row is
                // appended after it with addContainView further down.
                productStepView_1.setContainView(view);
            }

            view = getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            PixelatedSimpleDraweeView imageView;
            int deviceWidth = SaveData.getInstance().getDeviceWidth();
            // Width and height share the same 210 scale; a 720-pixel screen gives 720*210/1080 =
            // 140 pixels for the image request.
            int width = 210 * deviceWidth / 1080;
            int height = 210 * deviceWidth / 1080;
            imageView = (PixelatedSimpleDraweeView) view.findViewById(R.id.product_step_contain_icon_id);
            // The view itself is sized through Utils.setViewSizeScaled with 210 by 135, while the
            // image load below asks for the square size computed above.
            if (imageView != null)
                 Utils.setViewSizeScaled(imageView, 210, 135);

            if (!TextUtils.isEmpty(mAccountPurchasedHistory.getProductGroupName())) {
                ((VodiTextView) view.findViewById(R.id.product_step_contain_name_id)).setText(mAccountPurchasedHistory.getProductGroupName());

                // Its own try means a failed image load still lets the value text and the product
                // row be added.
                try {
                    Utils.loadImage(this, true, false, false, 0, 0,
                                !TextUtils.isEmpty(mAccountPurchasedHistory.getImageFullUrl()) ? mAccountPurchasedHistory.getImageFullUrl() : mAccountPurchasedHistory.getImageUrl(), width, height, imageView, R.drawable.common_image_default, ScalingUtils.ScaleType.FIT_XY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The destination amount line reads the formatted amount, a space and the destination
            // currency; with no amount the value text keeps its layout content.
            if (mAccountPurchasedHistory.getDestAmount() != null)
                ((VodiTextView) view.findViewById(R.id.product_step_contain_value_id)).setText(Utils.formatCurrency(mAccountPurchasedHistory.getDestAmount()) + " " + mAccountPurchasedHistory.getDestCurrency());

            productStepView_1.addContainView(view);
            productStepView_1.setVisibleContainLayout(true);

            // Setup step 2.
            String _name = "";
            String _phone = "";
            if (mAccountPurchasedHistory.getIsMySelf() == 1) {
                _name = getResources().getString(R.string.common_you_str);
                // The user's own number is the stored country code and phone number joined,
                // normalized, and prefixed with "+".
                _phone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
            } else {
                if (mAccountPurchasedHistory != null && mAccountPurchasedHistory.getContactObject() != null && mAccountPurchasedHistory.getContactObject().getId() > 0)
                    _name = ContactHelper.getDisplayName(mAccountPurchasedHistory.getContactObject());
                else if (!TextUtils.isEmpty(mAccountPurchasedHistory.getReceiverName()))
                    _name = mAccountPurchasedHistory.getReceiverName();
                else if (!TextUtils.isEmpty(mAccountPurchasedHistory.getReceiverId()))
                    _name = mAccountPurchasedHistory.getReceiverId();
            }

            // A phone for someone else is shown only when the purchase has a delivery value and a
            // receiver id; otherwise _phone stays empty and the value row is hidden below.
            if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDelivery()) && mAccountPurchasedHistory.getIsMySelf() != 1 && !TextUtils.isEmpty(mAccountPurchasedHistory.getReceiverId())) {
                // A matching saved contact supplies its first raw phone as stored; without one the
                // receiver id is shown with a "+" prefix.
                List<ContactInfoDetail> listPhone = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(mAccountPurchasedHistory.getReceiverId()));
                if (listPhone != null && listPhone.size() > 0)
                    _phone = listPhone.get(0).getRawPhone();
                else
                    _phone = "+" + mAccountPurchasedHistory.getReceiverId();
            }

            // Step 2 gets a freshly inflated row, independent of the one built for step 1.
            view = getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
            productStepView_2.setContainView(view);
            productStepView_2.setVisibleContainLayout(true);

            ((VodiTextView) view.findViewById(R.id.product_step_contain_name_id)).setText(_name);
            if (!TextUtils.isEmpty(_phone))
                ((VodiTextView) view.findViewById(R.id.product_step_contain_value_id)).setText(_phone);
            else
                view.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);

            deviceWidth = SaveData.getInstance().getDeviceWidth();
            // The avatar is 127 pixels on a 1080-pixel screen; 720 pixels gives 720*127/1080 = 84.
            width = 127 * deviceWidth / 1080;
            height = 127 * deviceWidth / 1080;
            imageView = (PixelatedSimpleDraweeView) view.findViewById(R.id.product_step_contain_icon_id);

            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = height;

            // For someone else, ContactHelper.loadAvatar receives the contact object, which
            // onReceivedDataFromApi has filled in when the reply lacked one.
            if (mAccountPurchasedHistory.getIsMySelf() == 1)
                Utils.setAvatarImage(imageView);
            else //load avatar
                ContactHelper.loadAvatar(this, imageView,mAccountPurchasedHistory.getContactObject(), width, height);

            // Setup step 3.
            if (mListUrlData == null)
                mListUrlData = new ArrayList<>();
            else
                mListUrlData.clear();

            String strMessage = mAccountPurchasedHistory.getMessage();

            // Each non-empty URL becomes one DeliveryMessage whose type picks its small icon
            // later.
            if (!TextUtils.isEmpty(mAccountPurchasedHistory.getMessagePhotoUrl())) {
                DeliveryMessage deliveryMessage = new DeliveryMessage();
                deliveryMessage.setType(DeliverMessageType.PHOTO);
                deliveryMessage.setMessage(mAccountPurchasedHistory.getMessagePhotoUrl());
                mListUrlData.add(deliveryMessage);
            }

            if (!TextUtils.isEmpty(mAccountPurchasedHistory.getMessageVideoThumbUrl())) {
                DeliveryMessage deliveryMessageVideo = new DeliveryMessage();
                deliveryMessageVideo.setType(DeliverMessageType.VIDEO);
                deliveryMessageVideo.setMessage(mAccountPurchasedHistory.getMessageVideoThumbUrl());
                mListUrlData.add(deliveryMessageVideo);
            }

            if (!TextUtils.isEmpty(mAccountPurchasedHistory.getMessagePostCardUrl())) {
                DeliveryMessage deliveryMessagePostCard = new DeliveryMessage();
                deliveryMessagePostCard.setType(DeliverMessageType.POST_CARD);
                deliveryMessagePostCard.setMessage(mAccountPurchasedHistory.getMessagePostCardUrl());
                mListUrlData.add(deliveryMessagePostCard);
            }

            // With no text and no attachments, step 3 and its connector line are hidden and step 4
            // is relabeled "3" to close the gap in numbering.
            if (TextUtils.isEmpty(strMessage) && mListUrlData.size() <= 0) {
                productStepView_3.setVisibility(View.GONE);
                findViewById(R.id.egift_step_3_line_lay_id).setVisibility(View.GONE);
                productStepView_4.setIconNumber("3");
            } else {
                view = getLayoutInflater().inflate(R.layout.product_step_item_contain_egift_delivery_message_lay, null);
                productStepView_3.setContainView(view);
                productStepView_3.setVisibleContainLayout(true);

                // Called only after the inflated view has been handed to productStepView_3,
                // because it binds the message views through the activity's own findViewById;
                // called earlier, those fields would stay null and the code below would throw.
                initEGiftDeliveryMessageLayout();

                if (!TextUtils.isEmpty(strMessage)) {
                    mMessageSend.setText(mAccountPurchasedHistory.getMessage());
                }

                // Thumbnail requests are 140 by 100 at 1080 pixels; at 720 pixels they become 93
                // by 66.
                width = 140 * mDeviceWidth / 1080;
                height = 100 * mDeviceWidth / 1080;

                // Index 0 and 1 make their frames visible as they load; index 2 loads its image
                // but leaves its frame as the layout sets it until the user expands the message in
                // onClick.
                for(int idx =0; idx<mListUrlData.size(); ++idx) {
                    if(idx ==0) {
                        mFrameFirstImage.setVisibility(View.VISIBLE);
                        Utils.loadCircularImage(this,false,width, height,true,mListUrlData.get(idx).getMessage(),mFirstBigImage,R.drawable.common_image_default);
                        mFirstSmallImage.setImageResource(Utils.getMessageIconRes(mListUrlData.get(idx).getType()));
                    } else if(idx == 1) {
                        mFrameSecondsImage.setVisibility(View.VISIBLE);
                        Utils.loadCircularImage(this,false,width, height,true,mListUrlData.get(idx).getMessage(),mSecondsBigImage,R.drawable.common_image_default);
                        mSecondsSmallImage.setImageResource(Utils.getMessageIconRes(mListUrlData.get(idx).getType()));
                    } else if(idx == 2) {
                        Utils.loadCircularImage(this,false,width, height,true,mListUrlData.get(idx).getMessage(),mThirdBigImage,R.drawable.common_image_default);
                        mThirdSmallImage.setImageResource(Utils.getMessageIconRes(mListUrlData.get(idx).getType()));
                    }

                    // Setting this inside the loop makes the attachment area visible as soon as
                    // there is at least one attachment.
                    view.findViewById(R.id.layout_message_content).setVisibility(View.VISIBLE);
                }

                // A final local copy so the posted Runnable can reach this inflated view after the
                // method has returned.
                final View deliveryMessageView = view;
                // Collapse the message once its line count is known.
                mMessageSend.post (new Runnable() {
                    @Override
                    public void run() {
                        {
                            int lineCount = mMessageSend.getLineCount();

                            // Three attachments, or text longer than three lines, trigger
                            // collapse: for example, a five-line message is cut to three lines
                            // ending in an ellipsis and the expand control appears.
                            if( (mListUrlData != null && mListUrlData.size() == 3) || lineCount > 3) {
                                mExpandMesssage.setVisibility(View.VISIBLE);
                                deliveryMessageView.findViewById(R.id.layout_message_content_expand).setVisibility(View.VISIBLE);
                                mMessageSend.setMaxLines(3);
                                mMessageSend.setEllipsize(TextUtils.TruncateAt.END);
                            } else {
                                // INVISIBLE rather than GONE keeps the control's space so the
                                // layout does not shift.
                                mExpandMesssage.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }

            // Setup delivery date step.
            if (mAccountPurchasedHistory.getIsMySelf() == 1)
                return;

            // Step 5 and its connector line are made visible only for gifts sent to someone else.
            view = getLayoutInflater().inflate(R.layout.product_step_item_contain_delivery_date_lay, null);
            productStepView_5.setContainView(view);
            productStepView_5.setVisibleContainLayout(true);
            productStepView_5.setVisibility(View.VISIBLE);
            findViewById(R.id.egift_step_5_line_lay_id).setVisibility(View.VISIBLE);

            // An empty delivery date means immediate sending: the label is hidden and the value
            // shows the "send now" string.
            if (TextUtils.isEmpty(mAccountPurchasedHistory.getDeliveryDate()))
            {
                view.findViewById(R.id.delivery_date_label_id).setVisibility(View.GONE);
                ((VodiTextView) view.findViewById(R.id.delivery_date_value_id)).setText(getResources().getString(R.string.common_send_now_str));
            } else {
                try
                {
                    Calendar cal = null;
                    try {
                        // The Z pattern letter accepts an RFC 822 offset such as +0700, and
                        // Locale.US keeps parsing independent of the device language.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
                        // DateUtils.parseTimeZone supplies the zone of the stored string; setting
                        // it on the calendar after setTime keeps the same instant and only changes
                        // the zone the fields are read in.
                        TimeZone time = DateUtils.parseTimeZone(mAccountPurchasedHistory.getDeliveryDate(), sdf);
                        Date date = sdf.parse(mAccountPurchasedHistory.getDeliveryDate());
                        cal = Calendar.getInstance();
                        cal.setTime(date);
                        if (time != null)
                            cal.setTimeZone(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A non-positive time in milliseconds is treated as no date, so the epoch
                    // itself is not shown as a schedule.
                    if (cal != null && cal.getTimeInMillis() > 0 && cal.getTime() != null) {
                        ((VodiTextView) view.findViewById(R.id.delivery_date_label_id)).setText(getResources().getString(R.string.common_schedule_to_send_str));
                        // Date and time come from separate DateUtils patterns in the device
                        // locale, both formatted in the zone named by DateUtils.getTimeZoneId.
                        String strDate = DateUtils.getDatePattern(true, false).trim();
                        SimpleDateFormat DateFormat = new SimpleDateFormat(strDate,Locale.getDefault());
                        DateFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(cal.getTimeZone(), false)));

                        String strPattern1 = DateUtils.getDatePattern(false, true);
                        SimpleDateFormat TimeFormat = new SimpleDateFormat(strPattern1,Locale.getDefault());
                        TimeFormat.setTimeZone(TimeZone.getTimeZone(DateUtils.getTimeZoneId(cal.getTimeZone(), false)));

                        String strDateTime  = DateFormat.format(cal.getTime());
                        // The value shows the date on one line and the time, a space and the zone
                        // id on the next.
                        String strTime =  TimeFormat.format(cal.getTime());

                        ((VodiTextView) view.findViewById(R.id.delivery_date_value_id)).setText(strDateTime + "\n" + strTime + " " + DateUtils.getTimeZoneId(cal.getTimeZone(), false));
                    }
                } catch (Exception e){
                    // Any other failure here returns at once, so the step numbers below keep
                    // whatever the earlier code set.
                    e.printStackTrace();
                    return;
                }
            }

            try {
                // Renumbering after the date step is shown: a step 4 labeled "3" (message step
                // hidden) becomes "4"; a step 4 still labeled "4" becomes "5" and step 3 becomes
                // "4".
                if (productStepView_4.getIconNumber().equals("3")) {
                    productStepView_4.setIconNumber("4");
                } else if (productStepView_4.getIconNumber().equals("4")) {
                    productStepView_4.setIconNumber("5");
                    productStepView_3.setIconNumber("4");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the three message image slots from the device width: big thumbnails 240 by 160 and
     * small icons 70 by 50 at 1080 pixels, or 160 by 106 and 46 by 33 at 720 pixels. The slot
     * fields must already be bound by initEGiftDeliveryMessageLayout.
     */
    private void initSizeForMessageImageItem(){
        int deviceWidth = SaveData.getInstance().getDeviceWidth();
        int widthBigImage = 240 * deviceWidth / 1080;
        int heightBigImage = 160 * deviceWidth / 1080;

        int widthSmallImage = 70 * deviceWidth / 1080;
        int heightSmallImage = 50 * deviceWidth / 1080;
        mFirstBigImage.getLayoutParams().width = widthBigImage;
        mFirstBigImage.getLayoutParams().height = heightBigImage;
        mFirstSmallImage.getLayoutParams().width = widthSmallImage;
        mFirstSmallImage.getLayoutParams().height = heightSmallImage;

        mSecondsBigImage.getLayoutParams().width = widthBigImage;
        mSecondsBigImage.getLayoutParams().height = heightBigImage;
        mSecondsSmallImage.getLayoutParams().width = widthSmallImage;
        mSecondsSmallImage.getLayoutParams().height = heightSmallImage;

        mThirdBigImage.getLayoutParams().width = widthBigImage;
        mThirdBigImage.getLayoutParams().height = heightBigImage;
        mThirdSmallImage.getLayoutParams().width = widthSmallImage;
        mThirdSmallImage.getLayoutParams().height = heightSmallImage;
    }

    /**
     * Binds the information panel and sets its title, button text and button visibility from the
     * order's payment status, then shows the panel through updateViewDetail. Runs once from
     * onCreate, after setContentView, so findViewById can reach the layout.
     */
    private void initView() {
        mDeviceWidth = SaveData.getInstance().getDeviceWidth();

        mInformation = findViewById(R.id.common_notification_payment_lay_id);
        mViewDetails = findViewById(R.id.payment_history_detail_lay_main_id);

        mTitleTv = (VodiTextView) findViewById(R.id.common_notification_payment_title_id);
        VodiTextView mContentTv = (VodiTextView) findViewById(R.id.common_notification_payment_content_id);

        Button mBtn = (Button) findViewById(R.id.common_notification_payment_btn_id);
        // Both the main button and the view-detail text are 145 pixels tall at 1080 pixels; 720
        // pixels gives 96.
        mBtn.getLayoutParams().height = mDeviceWidth * 145  / 1080;
        TextView mViewDetailTv = (VodiTextView) findViewById(R.id.common_notification_payment_view_detail_id);
        mViewDetailTv.getLayoutParams().height = mDeviceWidth * 145  / 1080;

        String call_suport_str = getResources().getString(R.string.common_payment_call_support_str);
        // With no order or no status, no texts, listeners or content are set and updateViewDetail
        // is not called, so both panels stay as the layout defines them.
        if(mOrderObject != null && mOrderObject.getPaymentStatus() != null) {
            switch (mOrderObject.getPaymentStatus()) {
                // Success shows the congratulation title and turns the main button into "view
                // details", hiding the separate view-detail link.
                case SUCCESS:
                    mTitleTv.setText(getResources().getString(R.string.common_congratulation_title_str));
                    mBtn.setText(getResources().getString(R.string.common_view_details_str));
                    mViewDetailTv.setVisibility(View.GONE);
                    mBtn.setVisibility(View.VISIBLE);
                    break;
                // Every failure-like status shares one setup: an information title, a main button
                // that calls support, and a visible view-detail link.
                case FAILED:
                case EXPIRED:
                case VOID:
                case RETURN_FAIL:
                case RETURN:
                    mTitleTv.setText(getResources().getString(R.string.common_information_payment_str));
                    mBtn.setText(call_suport_str);
                    mViewDetailTv.setVisibility(View.VISIBLE);
                    mBtn.setVisibility(View.VISIBLE);
                default:
                    break;
            }
            // Listeners are attached for any status; onClick itself checks the status again and
            // ignores taps for unlisted ones.
            mBtn.setOnClickListener(this);
            mViewDetailTv.setOnClickListener(this);

            // The order message is shown through Utils.setTextWithCoinIcon together with the coins
            // drawable.
            Utils.setTextWithCoinIcon(this, mContentTv, R.drawable.notification_v_coins_dra, mOrderObject.getMessage());
            // isDetail is still false here, so this call shows the information panel and the
            // confirm area for the supported product types.
            updateViewDetail();
        }
    }

    /**
     * Shows the paid-amount comparison row on a white background for the eight payment group types
     * listed, and hides it for any other group, including an unknown code.
     */
    private void initialBitcoinCompare() {
        PaymentGroupType groupType = PaymentGroupType.fromTypeCode(mAccountPurchasedHistory.getPaymentTypeGroup());
        if(groupType == PaymentGroupType.BITCOINS
                || groupType == PaymentGroupType.CRYPTO
                || groupType == PaymentGroupType.CREDIT
                || groupType == PaymentGroupType.CASH
                || groupType == PaymentGroupType.PAYPAL_ALL
                || groupType == PaymentGroupType.INAPPS
                || groupType == PaymentGroupType.INAPPS_GG
                || groupType == PaymentGroupType.APPLE_PAY) {
            findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.VISIBLE);
            findViewById(R.id.bitcoin_pending_amount_payment_lay).setBackgroundColor(ContextCompat.getColor(this, android.R.color.white));
        } else {
            findViewById(R.id.bitcoin_pending_amount_payment_lay).setVisibility(View.GONE);
        }
    }

    /**
     * Binds the payment rows and decides which of the redeem (points) and paid blocks are visible.
     * A single payment by points shows only the redeem block; a single payment by card, PayPal,
     * bitcoin, crypto or cash shows only the paid block; a double payment shows both. Any other
     * single group leaves both as the layout sets them.
     */
    private void initialPaymentDetail(NumberPaymentMethod method, PaymentGroupType paymentGroupType) {
        mPaymentAmount = (TextView) findViewById(R.id.payment_amount_value_id);

        mRedeemPoint = (TextView) findViewById(R.id.payment_redeem_point_id);
        mRedeemAmount = (TextView) findViewById(R.id.payment_redeem_amount_value_id);
        mRedeemFee = (TextView) findViewById(R.id.payment_redeem_convenience_fee_value_id);
        View view = findViewById(R.id.payment_redeem_point_iv_id);
        // The points icon is 46 pixels wide at 1080 pixels; 720 pixels gives 30.
        view.getLayoutParams().width = mDeviceWidth * 46 / 1080;

        mPaidInfo = (VodiTextView) findViewById(R.id.payment_paid_amount_title_id);
        mPaidAmount = (VodiTextView) findViewById(R.id.payment_paid_amount_value_id);
        mPaidFee = (TextView) findViewById(R.id.payment_paid_convenience_fee_value_id);

        if (method != null)
        {
            switch (method)
            {
                case Single:
                {
                    switch (paymentGroupType)
                    {
                        case POINT:
                            findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                            findViewById(R.id.payment_paid_lay).setVisibility(View.GONE);
                            break;
                        case CREDIT:
                        case PAYPAL_ALL:
                        case BITCOINS:
                        case CRYPTO:
                        case CASH:
                            findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                            findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                            break;
                    }
                    break;
                }
                // A double payment split between points and another method needs both blocks.
                case Double:
                {
                    findViewById(R.id.payment_redeem_lay).setVisibility(View.VISIBLE);
                    findViewById(R.id.payment_paid_lay).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // Applied after the visibility switch so the value texts get the medium font whichever
        // blocks are shown.
        Utils.applyMediumFont(this,
                mPaymentAmount,
                mRedeemPoint,
                mRedeemAmount,
                mRedeemFee,
                mPaidAmount,
                mPaidFee);
    }

    /**
     * Requests the purchase history of the current order after a network check. The reply arrives
     * later in onReceivedDataFromApi, which closes the loading dialog opened here.
     */
    private void startPaymentExpiredStatus() {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNetworkError(this);
        } else {
            showLoadingDialog();
            AppRequest call = SdkRegistry.getInstance().getChat().getPurchaseHistoryByOrder(SaveData.getInstance().getAccountId(), mOrderObject.getOrderId());
            // The request is remembered under its id so onReceivedDataFromApi can recognize its
            // own reply and ignore others.
            if (call != null) mRequestHashMap.put(call.id, call);
        }
    }

    /**
     * The window flags let the dialog appear over the lock screen, wake the screen and dismiss a
     * non-secure keyguard when a payment notification opens it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                             WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    /**
     * Sizes the dialog window before the activity becomes visible: full device width minus a
     * margin on each side, with height wrapping its content.
     */
    @Override
    public void onStart() {
        // For example, a 1080-pixel screen and a 40-pixel margin dimension give a window 1080 -
        // 2*40 = 1000 pixels wide.
        int check = SaveData.getInstance().getDeviceWidth() - getResources().getDimensionPixelOffset(R.dimen.topup_select_express_margin_15_dim) * 2;
        getWindow().setLayout(check,WindowManager.LayoutParams.WRAP_CONTENT);
        super.onStart();
    }

    /**
     * Registers for purchase-detail events, sets empty placeholders for the order and the
     * purchase, loads the layout, takes the order from the intent and builds the information
     * panel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // portrait mode
        if (Build.VERSION.SDK_INT < 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Registration happens before any request can be sent, so the reply to
        // startPaymentExpiredStatus cannot arrive unheard.
        EventBus.getInstance().register(this, EventBus.SERVICE_PURCHASE_DETAIL);
        isDetail = false;
        mAccountPurchasedHistory = new AccountPurchasedHistory();
        setContentView(R.layout.common_notification_payment_dialog_lay);
        mOrderObject = new OrderObject();

        if(getIntent() != null) {
            Bundle mBundle = getIntent().getExtras();
            if (mBundle != null) {
                // The same extra key is used by startPaymentStatus to forward the order to
                // NotifyActivity.
                if (mBundle.containsKey("start_new_notification_pyament")) {
                    mOrderObject = mBundle.getParcelable("start_new_notification_pyament");
                }
            }
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.SERVICE_PURCHASE_DETAIL);
    }

    /**
     * Routes taps from both panels: the main button and view-detail link act by payment status,
     * the done button closes the dialog, and the message or its expand control unfolds the e-gift
     * message.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // On success the main button opens the full status screen; on any failure status it
            // starts a support call.
            case R.id.common_notification_payment_btn_id:
                if(mOrderObject != null && mOrderObject.getPaymentStatus() != null) {
                    switch (mOrderObject.getPaymentStatus()) {
                        case SUCCESS:
                            startPaymentStatus();
                            break;
                        case FAILED:
                        case EXPIRED:
                        case RETURN:
                        case VOID:
                        case RETURN_FAIL:
                            // The call starts only once the voice permissions are granted; denial
                            // or a rationale prompt does nothing here.
                            PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    // The permission result can arrive after the dialog has
                                    // closed, so a finishing activity does not start the call.
                                    if(!isFinishing()) {
                                        CallRequest callRequest = CallRequest
                                                .callBuilder(SaveData.getInstance().getCustomServicePhone())
                                                .setCallingType(CallingType.VODI_SUPPORT)
                                                .build();
                                        CallingManager.getInstance().startCallRequest(callRequest);
                                    }
                                }

                                @Override
                                public void onPermissionGranted(String... permissions) {
                                }

                                @Override
                                public void onPermissionDenied(String... permissions) {

                                }

                                @Override
                                public void onRationalShow(String... permissions) {

                                }
                            }, true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Failed, return-failed and void orders go to the full status screen; expired and
            // returned ones load their purchase details into this dialog; success does nothing.
            case R.id.common_notification_payment_view_detail_id:
                if(mOrderObject != null && mOrderObject.getPaymentStatus() != null) {
                    switch (mOrderObject.getPaymentStatus()) {
                        case SUCCESS:
                            break;
                        case FAILED:
                        case RETURN_FAIL:
                        case VOID:
                            startPaymentStatus();
                            break;
                        case EXPIRED:
                        case RETURN:
                            startPaymentExpiredStatus();
                    }
                }
                break;
            // The done button exists only in the detail panel, whose listener updateViewDetail
            // sets.
            case R.id.topmenu_sliding_payment_history_detail_dialog_done_id:
                finish();
                break;
            // Removes the three-line limit, shows the third attachment frame once its image has
            // loaded, and hides the expand control, so the collapse done in the posted Runnable is
            // undone.
            case R.id.egift_expand_message_id:
            case R.id.egift_information_message_id:
                if(mMessageSend != null && mMessageSend.getText().length() > 0) {
                    mMessageSend.setMaxLines(Integer.MAX_VALUE);
                }
                if(mFrameThirdImage != null && mThirdBigImage.getDrawable() != null) {
                    mFrameThirdImage.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.layout_message_content_expand).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the order to NotifyActivity, closes this dialog and cancels the default notification.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing NotifyActivity in the task and closes the
     * activities above it.
     */
    private void startPaymentStatus() {
        Intent intent = new Intent(this, NotifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("start_new_notification_pyament",mOrderObject);
        startActivity(intent);
        finish();
        NotificationUtils.getInstance().cancelDefaultNotification(getApplicationContext());
    }

    /**
     * Handles the purchase-history reply. A result replaces the purchase data, fills in a missing
     * contact, derives the payment method and group, and switches to the detail panel. An error
     * shows an alert. Either way the loading dialog is closed.
     */
    @Override
    public void onReceivedDataFromApi(int serviceId, Bundle data, int requestId) {
        // Only requests recorded in mRequestHashMap are handled, and each is removed on its first
        // reply, so a duplicate or foreign reply is ignored.
        if(requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);
            if(serviceId == EventBus.SERVICE_PURCHASE_DETAIL) {
                if(data != null) {
                    if (data.containsKey("dataapiresult")) {
                        mAccountPurchasedHistory = data.getParcelable("dataapiresult");
                        if (mAccountPurchasedHistory != null) {
                            ContactObject _ct = mAccountPurchasedHistory.getContactObject();
                            // A reply without a contact gets one looked up by the destination
                            // phone with a "+" prefix; if none is found an empty ContactObject is
                            // set, so later avatar code receives a non-null object.
                            if (_ct == null) {
                                _ct = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(mAccountPurchasedHistory.getDestPhone()));
                                if(_ct == null) _ct = new ContactObject();
                                mAccountPurchasedHistory.setContactObject(_ct);
                            }
                            // Both points values must be non-null; otherwise no method is derived,
                            // the detail panel is not shown, and only the loading dialog is
                            // closed.
                            if (mAccountPurchasedHistory.getPoint() != null && mAccountPurchasedHistory.getPointAmount() != null) {
                                // Both values above zero means points were spent: a POINT group or
                                // no group gives Single with POINT, and any other group gives
                                // Double with ALL. For example, 150 points worth 1.50 paid with a
                                // card gives Double.
                                if (mAccountPurchasedHistory.getPoint().compareTo(BigDecimal.ZERO) > 0 && mAccountPurchasedHistory.getPointAmount().compareTo(BigDecimal.ZERO) > 0) {
                                    if (mAccountPurchasedHistory.getPaymentTypeGroup() != null) {
                                        if (PaymentGroupType.fromTypeCode(mAccountPurchasedHistory.getPaymentTypeGroup()) == PaymentGroupType.POINT) {
                                            mPaymentMethod = NumberPaymentMethod.Single;
                                            mPaymentGroupTypeSingle = PaymentGroupType.POINT;
                                        } else {
                                            mPaymentMethod = NumberPaymentMethod.Double;
                                            mPaymentGroupTypeSingle = PaymentGroupType.ALL;
                                        }
                                    } else {
                                        mPaymentMethod = NumberPaymentMethod.Single;
                                        mPaymentGroupTypeSingle = PaymentGroupType.POINT;
                                    }
                                } else {
                                    // With no points spent, the payment is single and its group
                                    // comes from the type code, falling back to POINT when there
                                    // is none.
                                    mPaymentMethod = NumberPaymentMethod.Single;
                                    if (mAccountPurchasedHistory.getPaymentTypeGroup() != null) {
                                        mPaymentGroupTypeSingle = PaymentGroupType.fromTypeCode(mAccountPurchasedHistory.getPaymentTypeGroup());
                                    } else {
                                        mPaymentGroupTypeSingle = PaymentGroupType.POINT;
                                    }
                                }
                                mProductType = mAccountPurchasedHistory.getProductType();
                                // isDetail must be set before the call so updateViewDetail takes
                                // the detail branch.
                                isDetail = true;
                                try {
                                    updateViewDetail();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String mMessageError = data.getString("key_message_error");
                        CustomAlertDialog customAlertDialog = CustomAlertDialog.newInstance(getString(R.string.common_error_title), mMessageError);
                        customAlertDialog.showFromActivity(this);

                    }
                }
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Switches between the two panels according to isDetail. The information branch only reveals
     * the confirm area for the listed product types. The detail branch clears isDetail, shows
     * status badges and transaction id, and then runs the fill helpers in an order the fields rely
     * on.
     */
    private void updateViewDetail() {
        if(!isDetail) {
            mInformation.setVisibility(View.VISIBLE);
            mViewDetails.setVisibility(View.GONE);
            if (mOrderObject != null && mOrderObject.getProductType() != null) {
                switch (mOrderObject.getProductType()) {
                    case TOPUP:
                    case TOPUP_FRIENDS:
                    case TOPUP_MYPHONE:
                    case STICKER:
                    case EGIFT:
                    case PREMIUMCALL:
                        findViewById(R.id.common_notification_payment_confirm_lay).setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        } else {
            // Cleared at once, so a later call without a new reply returns to the information
            // panel.
            isDetail = false;

            mInformation.setVisibility(View.GONE);
            mViewDetails.setVisibility(View.VISIBLE);
            int screenSmallestWidth = Utils.getScreenSmallestWidth();
            if(mOrderObject.getPaymentStatus() != null) {
                // Only expired and returned orders get a status badge; for other statuses both
                // badges keep their layout visibility.
                switch (mOrderObject.getPaymentStatus()) {
                    case EXPIRED:
                        findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_expired_id).setVisibility(View.VISIBLE);
                        findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_return_id).setVisibility(View.GONE);
                        break;
                    case RETURN:
                        findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_expired_id).setVisibility(View.GONE);
                        findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_status_return_id).setVisibility(View.VISIBLE);
                        break;
                }
            }
            Button mBtnDone = (Button) findViewById(R.id.topmenu_sliding_payment_history_detail_dialog_done_id);

            mTxId = (TextView) findViewById(R.id.payment_success_transaction_id_value_id);
            MaxHeightLinearLayout linearLayout = (MaxHeightLinearLayout) findViewById(R.id.payment_history_detail_lay_main_id);
            // The detail panel may grow to 1.4 times the smallest screen width that Utils reports;
            // for 720 that cap is 1008.
            linearLayout.setMaxHeight((int) (screenSmallestWidth * 1.4));
            mBtnDone.setOnClickListener(this);

            mTitleTv.setText(getString(R.string.topmenu_sliding_payment_history_payment_detail_str));

            if(mAccountPurchasedHistory != null && !TextUtils.isEmpty(mAccountPurchasedHistory.getTxId()))
                mTxId.setText(mAccountPurchasedHistory.getTxId());

            // initialPaymentDetail binds mPaymentAmount and the other rows before updateLayout
            // (the sticker case writes mPaymentAmount) and before updatePaymentDetail reads them;
            // updatePaymentDetail later overwrites mPaymentAmount whenever a payment method is
            // set.
            initialOrderInfo(mProductType);
            initialPaymentDetail(mPaymentMethod,mPaymentGroupTypeSingle);
            initialBitcoinCompare();
            updateLayout();
            updatePaymentDetail();
            updateBitcoinCompare();
        }
    }

    /**
     * Binds the e-gift message text, expand control and three image slots, and makes the text and
     * the control route taps to onClick. Must run after the message layout is attached, or the
     * lookups return null and the sizing call throws inside the try.
     */
    public void initEGiftDeliveryMessageLayout() {
        try {
            mMessageSend = findViewById(R.id.egift_information_message_id);
            mExpandMesssage = findViewById(R.id.egift_expand_message_id);
            mExpandMesssage.setOnClickListener(this);
            mMessageSend.setOnClickListener(this);
            mFirstBigImage = findViewById(R.id.first_big_image);
            mFirstSmallImage = findViewById(R.id.first_small_image);
            mSecondsBigImage = findViewById(R.id.seconds_big_image);
            mSecondsSmallImage = findViewById(R.id.seconds_small_image);
            mThirdBigImage = findViewById(R.id.third_big_image);
            mThirdSmallImage = findViewById(R.id.third_small_image);
            mFrameFirstImage = findViewById(R.id.frame_first_image);
            mFrameSecondsImage = findViewById(R.id.frame_seconds_image);
            mFrameThirdImage = findViewById(R.id.frame_third_image);

            initSizeForMessageImageItem();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the header block that matches the product type: e-gift, top-up (with recharge amount),
     * sticker, or premium call. TOPUP and other types leave the headers as the layout sets them.
     * The medium font is applied to two texts for any type.
     */
    public void initialOrderInfo(final ProductType productType) {
        if(productType != null) {
            switch (productType) {
                case EGIFT:
                    findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                    break;
                case TOPUP_FRIENDS:
                    findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                    break;
                case TOPUP_MYPHONE:
                    findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.VISIBLE);
                    break;
                case STICKER:
                    findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                    findViewById(R.id.confirm_sticker_header_lay).setVisibility(View.VISIBLE);
                    try {
                        // The sticker detail pads two layouts with 10 dp on each side, converted
                        // to pixels through MetricUtils.dpToPx.
                        findViewById(R.id.common_cash_payment_pending_lay_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                        findViewById(R.id.rl_line_detail_id).setPadding(MetricUtils.dpToPx(10), 0, MetricUtils.dpToPx(10), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PREMIUMCALL:
                    findViewById(R.id.egift_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.topup_payment_success_detail_header_id).setVisibility(View.GONE);
                    findViewById(R.id.zippie_out_payment_success_detail_header_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.topup_payment_success_recharge_amount_lay_id).setVisibility(View.GONE);
                    break;
                case TOPUP:
                    break;
                default:
                    break;
            }
        }
        Utils.applyMediumFont(this, findViewById(R.id.zippi_out_add_credit_money_tv_id), findViewById(R.id.sticker_confirm_detail_id));
    }

    /**
     * Fills the product-specific part of the detail panel: recipient, network and recharge amount
     * for top-ups, name and image for stickers, the e-gift steps, or amount, product name and
     * recipient for premium calls. Returns at once without a product type.
     */
    private void updateLayout() {
        if(mProductType == null)
            return;

        //Payment detail layout content
        switch (mProductType) {
            case TOPUP:
            case TOPUP_FRIENDS:
            case TOPUP_MYPHONE:
            {
                if (mAccountPurchasedHistory != null) {
                    TextView mContactNameTv = (VodiTextView) findViewById(R.id.topup_payment_success_contact_name_id);
                    TextView mContactPhoneTv = (VodiTextView) findViewById(R.id.topup_payment_success_contact_phone_id);
                    TextView mCountryNetworkTv = (VodiTextView) findViewById(R.id.topup_payment_success_country_network_id);
                    TextView mNetworkTv = (VodiTextView) findViewById(R.id.topup_payment_success_network_id);
                    TextView mRechargeAmount = (VodiTextView) findViewById(R.id.topup_confirm_recharge_amount_id);

                    ContactObject _ct = null;

                    PixelatedSimpleDraweeView mAvatarImage = (PixelatedSimpleDraweeView) findViewById(R.id.topup_payment_success_contact_avatar_id);
                    // The avatar is 127 pixels square at 1080 pixels; 720 pixels gives 84.
                    int deviceWidth = SaveData.getInstance().getDeviceWidth();
                    ViewGroup.LayoutParams param = mAvatarImage.getLayoutParams();
                    param.width = deviceWidth * 127 / 1080;
                    mAvatarImage.getLayoutParams().height = deviceWidth * 127 / 1080;

                    // A friend top-up, or any purchase not marked as self, shows the destination
                    // contact; the rest show the user's own name and avatar.
                    if ((mAccountPurchasedHistory.getProductType() == ProductType.TOPUP_FRIENDS) || (mAccountPurchasedHistory.getIsMySelf() == 0)) {
                        _ct = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(mAccountPurchasedHistory.getDestPhone()));
                        ContactHelper.loadAvatar(this,mAvatarImage, _ct, deviceWidth * 127 / 1080, deviceWidth * 127 / 1080);

                        // Name fallback order is saved contact name, formatted destination phone,
                        // destination name, then empty text.
                        if (_ct != null && _ct.getId() > 0)
                            mContactNameTv.setText(ContactHelper.getDisplayName(_ct));
                        else if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDestPhone()))
                            mContactNameTv.setText(ErrorMessageUtils.formatPhoneNumber(mAccountPurchasedHistory.getDestPhone()));
                        else if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDestName()))
                            mContactNameTv.setText(mAccountPurchasedHistory.getDestName());
                        else
                            mContactNameTv.setText("");
                    } else {
                        // A self top-up relabels step 1 as "my phone" when that step view exists;
                        // a failure there does not stop the name and avatar below.
                        try {
                            ProductStepView productStepView = (ProductStepView) findViewById(R.id.topup_step_1_lay_id);
                            productStepView.setTitle(getString(R.string.egift_select_contact_myphone_str));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mContactNameTv.setText(SaveData.getInstance().getMyName());
                        Utils.setAvatarImage(mAvatarImage);
                    }

                    // With a destination phone, a saved contact supplies its raw phone; otherwise
                    // the destination phone gets a "+" prefix without normalization.
                    if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDestPhone())) {
                        List<ContactInfoDetail> listPhone = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(mAccountPurchasedHistory.getDestPhone()));
                        if (listPhone != null && listPhone.size() > 0)
                            mContactPhoneTv.setText(listPhone.get(0).getRawPhone());
                        else
                            mContactPhoneTv.setText("+" + mAccountPurchasedHistory.getDestPhone());
                    }

                    mCountryNetworkTv.setText(mAccountPurchasedHistory.getCountry());
                    mNetworkTv.setText(mAccountPurchasedHistory.getProductGroupName());
                    mRechargeAmount.setText(Utils.formatCurrency(mAccountPurchasedHistory.getDestAmount()) + " " + mAccountPurchasedHistory.getDestCurrency());
                }
                break;
            }
            // The sticker row shows the package name followed by an item count in the two symbol
            // strings, when the count is above zero.
            case STICKER: {
                TextView mStickerName = (VodiTextView) findViewById(R.id.sticker_confirm_name_id);
                String Content = "";
                int deviceWidth = SaveData.getInstance().getDeviceWidth();
                PixelatedSimpleDraweeView mAvatarImage = (PixelatedSimpleDraweeView) findViewById(R.id.sticker_confirm_avatar_logo_id);
                mAvatarImage.getLayoutParams().width = deviceWidth * 150 / 1080;
                mAvatarImage.getLayoutParams().height = deviceWidth * 150 / 1080;
                try {
                    Utils.loadImage(this, true, false, false, 0, 0,
                            mAccountPurchasedHistory.getImageUrl(),mDeviceWidth * 150 / 1080, mDeviceWidth * 150 / 1080, mAvatarImage, R.drawable.default_sticker_bg, ScalingUtils.ScaleType.FIT_CENTER);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // For example, three items give " " + first symbol + "3 " + plural sticker text +
                // second symbol; one item uses the singular text; zero items leave only the
                // package name.
                if(mAccountPurchasedHistory.getNumItem() > 0)
                    Content += " " + getResources().getString(R.string.egift_select_contact_myphone_symbol_one_str) + mAccountPurchasedHistory.getNumItem() + " ";
                if(mAccountPurchasedHistory.getNumItem() == 1)
                    Content += getResources().getString(R.string.zpoint_earned_sticker_str);
                else if(mAccountPurchasedHistory.getNumItem() > 1)
                    Content += getResources().getString(R.string.message_add_sticker_str);
                if(mAccountPurchasedHistory.getNumItem() > 0)
                    Content += getResources().getString(R.string.egift_select_contact_myphone_symbol_tow_str);
                mStickerName.setText( mAccountPurchasedHistory.getPackageName() + Content);
                // This amount shows the destination amount, and updatePaymentDetail replaces it
                // when a payment method is set.
                mPaymentAmount.setText(Utils.formatCurrency(mAccountPurchasedHistory.getDestAmount()) + " " + mAccountPurchasedHistory.getDestCurrency());

                break;
            }
            // updateEGiftUI fills the e-gift step views through initEGiftProductStep.
            case EGIFT:
                updateEGiftUI();
                break;
            // Any exception in the premium-call branch is caught, so the payment rows filled after
            // updateLayout are still written.
            case PREMIUMCALL:
                try {
                    if (mAccountPurchasedHistory != null) {
                        // Vodi out amount
                        TextView destAmount = findViewById(R.id.payment_paid_credit_amount_value_id);
                        if(destAmount != null) {
                            destAmount.setText(Utils.formatCurrency(mAccountPurchasedHistory.getDestAmount()) + " " + mAccountPurchasedHistory.getDestCurrency());
                        }

                        VodiTextView productNameName = findViewById(R.id.vodi_out_product_name_id);
                        // Unlimited plans relabel the amount row with the plan text and show the
                        // product group name followed by the product description when one exists.
                        if(SubProductType.isUnlimitedTypeCode(mAccountPurchasedHistory.getSubProductTypeCode())) {
                            String plan_str = getResources().getString(R.string.plan_amount_str);
                            VodiTextView paymentPaidSuccessDetailLayContent = findViewById(R.id.payment_paid_credit_amount_id);
                            if (paymentPaidSuccessDetailLayContent != null) {
                                paymentPaidSuccessDetailLayContent.setText(plan_str);
                            }

                            String productName = mAccountPurchasedHistory.getProductGroupName();
                            if (!TextUtils.isEmpty(mAccountPurchasedHistory.getProductDescription())) {
                                productName += " " + mAccountPurchasedHistory.getProductDescription();
                            }
                            productNameName.setText(productName);
                        } else {
                            productNameName.setText(mAccountPurchasedHistory.getProductGroupName());
                        }

                        // The recipient step is rebuilt each time from the destination phone or
                        // the user's own details.
                        updateRecipientVodiOut();
                    }
                } catch (Exception e)  {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the promo code row, the total payment amount, and either the points breakdown, the
     * paid breakdown or both, according to mPaymentMethod and the group. The rows must already be
     * bound by initialPaymentDetail. The promo block runs even before a payment method exists.
     */
    private void updatePaymentDetail() {
        if (mAccountPurchasedHistory != null) {
            // The purchase currency is appended to every money amount below; a promo code whose
            // discount and bonus are both zero gets no row at all.
            String  currency = mAccountPurchasedHistory.getCurrency();
            //Promo code
            if(!TextUtils.isEmpty(mAccountPurchasedHistory.getPromoCode())
                    && (mAccountPurchasedHistory.getPromoCodeDiscount().compareTo(BigDecimal.ZERO) == 0
                    && mAccountPurchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) == 0)) {

            } else if(!TextUtils.isEmpty(mAccountPurchasedHistory.getPromoCode())) {
                try {
                    findViewById(R.id.payment_detail_promo_item_lay).setVisibility(View.VISIBLE);
                    String promoCode = getResources().getString(R.string.common_promo_code_str);
                    // The code is bold from the end of the label to the end of the text: a
                    // 12-character label and a 6-character code make characters 12 to 18 bold.
                    SpannableString stringBuilder = new SpannableString(promoCode + mAccountPurchasedHistory.getPromoCode());
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    stringBuilder.setSpan(styleSpan, promoCode.length(), (promoCode + mAccountPurchasedHistory.getPromoCode()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((VodiTextView) findViewById(R.id.payment_promo_value_id)).setText(stringBuilder);
                    // A positive bonus shows as coins with an icon; otherwise the discount is
                    // shown when the amount before promo plus the discount is zero or more, and a
                    // minus sign before the amount before promo is shown when it is negative.
                    if (mAccountPurchasedHistory.getPromoCodeBonus().compareTo(BigDecimal.ZERO) > 0) {
                         Utils.setTextWithDrawableEnd(this, ((VodiTextView) findViewById(R.id.payment_promo_amount_value_id)), Utils.formatCurrency(mAccountPurchasedHistory.getPromoCodeBonus()), R.drawable.vodi_coins_icon_dra, 47, 68);
                    } else if (mAccountPurchasedHistory.getPaymentAmountWithoutPromoCode().add(
                            mAccountPurchasedHistory.getPromoCodeDiscount()).compareTo(BigDecimal.ZERO) >= 0) {
                        ((VodiTextView) findViewById(R.id.payment_promo_amount_value_id)).setText(Utils.formatCurrency(mAccountPurchasedHistory.getPromoCodeDiscount()) + " " + currency);
                    } else {
                        ((VodiTextView) findViewById(R.id.payment_promo_amount_value_id)).setText("-" + Utils.formatCurrency(mAccountPurchasedHistory.getPaymentAmountWithoutPromoCode()) + " " + currency);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Without a derived payment method the amount rows stay as the layout sets them.
            if (mPaymentMethod == null) {
                return;
            }
            // The total starts from the amount without fee when present, else the plain amount,
            // then subtracts any promo discount: 12.00 without fee and a 2.00 discount give 10.00.
            BigDecimal tmp = mAccountPurchasedHistory.getAmount();
            if (mAccountPurchasedHistory.getPaymentAmountWithoutFee() != null)
                tmp = mAccountPurchasedHistory.getPaymentAmountWithoutFee();

            if(mAccountPurchasedHistory.getPromoCodeDiscount() != null)
                tmp = tmp.subtract(mAccountPurchasedHistory.getPromoCodeDiscount());

            mPaymentAmount.setText(Utils.formatCurrency(tmp) + " " + currency);
            switch (mPaymentMethod) {
                case Single: {
                    if (mPaymentGroupTypeSingle != null) {
                        switch (mPaymentGroupTypeSingle) {
                            // A points payment hides the redeem block when the point count is zero
                            // or below, but still writes the redeem texts.
                            case POINT:
                                try {
                                    if(mAccountPurchasedHistory.getPoint() != null && mAccountPurchasedHistory.getPoint().compareTo(BigDecimal.ZERO) <= 0) {
                                        findViewById(R.id.payment_redeem_lay).setVisibility(View.GONE);
                                    }
                                    mRedeemPoint.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPoint()));
                                    mRedeemAmount.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPointAmount()) + " " + currency);
                                    mRedeemFee.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPointFee()) + " " + currency);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case CREDIT:
                                if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDisplayInfo())) {
                                    // Asterisks are stripped from the display info: "****1234"
                                    // becomes "1234", which follows the payment method name in
                                    // upper case.
                                    String tmpInfo = mAccountPurchasedHistory.getDisplayInfo().replace("*", "");
                                    mPaidInfo.setText(getResources().getString(R.string.common_paid_by_str) + " " + mAccountPurchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + tmpInfo.toUpperCase(Locale.getDefault()));
                                }
                                mPaidAmount.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                mPaidFee.setText(Utils.formatCurrency(mAccountPurchasedHistory.getCcFee()) + " " + currency);
                                break;
                            case BITCOINS:
                            case CRYPTO:
                            case PAYPAL_ALL:
                            case CASH:
                                // The label is the group's type code in upper case, replaced by
                                // the payment method name for bitcoin and crypto and by the
                                // upper-case payment method for cash when one is present.
                                String mTypeCodePayment = mPaymentGroupTypeSingle.getTypeCode().toUpperCase(Locale.getDefault());
                                if ((mPaymentGroupTypeSingle == PaymentGroupType.BITCOINS || mPaymentGroupTypeSingle == PaymentGroupType.CRYPTO)) {
                                    mTypeCodePayment = ErrorMessageUtils.getPaymentMethodName(mAccountPurchasedHistory.getPaymentMethod());
                                }

                                if(mPaymentGroupTypeSingle == PaymentGroupType.CASH && !TextUtils.isEmpty(mAccountPurchasedHistory.getPaymentMethod()))
                                    mTypeCodePayment = mAccountPurchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault());

                                mPaidInfo.setText(getResources().getString(R.string.common_paid_by_str) + " " + mTypeCodePayment);
                                // The paid amount and fee are written only when both values are
                                // present.
                                if (mAccountPurchasedHistory.getPaymentAmountWithoutFee() != null && mAccountPurchasedHistory.getCcFee() != null) {
                                    mPaidAmount.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPaymentAmountWithoutFee()) + " " + currency);
                                    mPaidFee.setText(Utils.formatCurrency(mAccountPurchasedHistory.getCcFee()) + " " + currency);
                                }
                                break;
                        }
                    }
                    break;
                }
                case Double: {
                    mRedeemPoint.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPoint()));
                    mRedeemAmount.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPointAmount()) + " " + currency);
                    mRedeemFee.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPointFee()) + " " + currency);

                    // The non-points share is the amount without fee, minus the points value, plus
                    // any points fee: 20.00 - 15.00 + 0.50 = 5.50.
                    BigDecimal paidAmount = mAccountPurchasedHistory.getPaymentAmountWithoutFee().subtract(mAccountPurchasedHistory.getPointAmount());
                    if (mAccountPurchasedHistory.getPointFee() != null)
                        paidAmount = paidAmount.add(mAccountPurchasedHistory.getPointFee());
                    mPaidAmount.setText(Utils.formatCurrency(paidAmount) + " " + currency);
                    mPaidFee.setText(Utils.formatCurrency(mAccountPurchasedHistory.getCcFee()) + " " + currency);
                    // The "paid by" label follows the reply's own type group, since a double
                    // payment keeps ALL in mPaymentGroupTypeSingle; groups not listed keep the
                    // layout label.
                    if (PaymentGroupType.fromTypeCode(mAccountPurchasedHistory.getPaymentTypeGroup()) != null) {
                        switch (PaymentGroupType.fromTypeCode(mAccountPurchasedHistory.getPaymentTypeGroup())) {
                            case CREDIT:
                                if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDisplayInfo())) {
                                    String info = mAccountPurchasedHistory.getDisplayInfo().replace("*", "");
                                    mPaidInfo.setText(getResources().getString(R.string.common_paid_by_str) + " " + mAccountPurchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()) + " " + info.toUpperCase(Locale.getDefault()));
                                }
                                break;
                            case BITCOINS:
                            case CRYPTO:
                                String mTypePayment = ErrorMessageUtils.getPaymentMethodName(mAccountPurchasedHistory.getPaymentMethod());
                                mPaidInfo.setText(getResources().getString(R.string.common_paid_by_str) + " " + mTypePayment);
                                break;
                            case PAYPAL_ALL:
                                mPaidInfo.setText(getResources().getString(R.string.common_paid_by_str) + " " + PaymentGroupType.PAYPAL_ALL.getTypeCode().toUpperCase(Locale.getDefault()));
                                break;
                            case CASH:
                                mPaidInfo.setText(getResources().getString(R.string.common_paid_by_str) + " " + mAccountPurchasedHistory.getPaymentMethod().toUpperCase(Locale.getDefault()));
                                break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Writes the comparison row made visible by initialBitcoinCompare. Bitcoin and crypto show the
     * purchase amount, a separator symbol and the coin amount with its type code; the other listed
     * groups show the amount alone. A double payment shows only the part not paid with points.
     */
    private void updateBitcoinCompare() {
        AutoResizeTextView bitcoinCompare = (AutoResizeTextView) findViewById(R.id.bitcoin_pending_amount_payment_full_id);
        if (mPaymentMethod == null)
            return;
        switch (mPaymentMethod) {
            case Single:
                if (mPaymentGroupTypeSingle == PaymentGroupType.BITCOINS
                        || mPaymentGroupTypeSingle == PaymentGroupType.CRYPTO) {
                    String strPayment = "";
                    String zippie = Utils.formatCurrency(mAccountPurchasedHistory.getPaymentAmount()) + " " + mAccountPurchasedHistory.getCurrency();
                    String paySymbol = (" " + getResources().getString(R.string.paybill_information_symbol_str) + " ");
                    String typeCode = mAccountPurchasedHistory.getPaymentTypeCode();
                    // The separator symbol, with a space on each side, is the only part recolored:
                    // with an amount text of 9 characters and a 3-character separator, characters
                    // 9 to 12 take the normal text color.
                    strPayment = zippie + paySymbol;

                    // With no coin amount the text ends after the separator.
                    if(!TextUtils.isEmpty(mAccountPurchasedHistory.getBitcoinAmount())) {
                        strPayment += Utils.formatBitcoinAmount(mAccountPurchasedHistory.getBitcoinAmount()) + " " + typeCode;
                    }

                    Spannable wordtoSpan = new SpannableString(strPayment);
                    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_text_normal_col)),
                            zippie.length(), (zippie.length() + paySymbol.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bitcoinCompare.setText(wordtoSpan);
                } else if (mPaymentGroupTypeSingle == PaymentGroupType.CREDIT
                        || mPaymentGroupTypeSingle == PaymentGroupType.CASH
                        || mPaymentGroupTypeSingle == PaymentGroupType.PAYPAL_ALL
                        || mPaymentGroupTypeSingle == PaymentGroupType.INAPPS
                        || mPaymentGroupTypeSingle == PaymentGroupType.INAPPS_GG
                        || mPaymentGroupTypeSingle == PaymentGroupType.APPLE_PAY) {
                    bitcoinCompare.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPaymentAmount()) + " " + mAccountPurchasedHistory.getCurrency());
                }
                break;
            case Double:
                PaymentGroupType paymentGroupType = PaymentGroupType.fromTypeCode(mAccountPurchasedHistory.getPaymentTypeGroup());
                if (paymentGroupType == PaymentGroupType.BITCOINS
                        || paymentGroupType == PaymentGroupType.CRYPTO) {
                    String strPayment;
                    // The points value is subtracted first: a 20.00 purchase with 15.00 paid in
                    // points shows 5.00.
                    String zippie = Utils.formatCurrency(mAccountPurchasedHistory.getPaymentAmount().subtract(
                            mAccountPurchasedHistory.getPointAmount())) + " " + mAccountPurchasedHistory.getCurrency();
                    String paySymbol = (" " + getResources().getString(R.string.paybill_information_symbol_str) + " ");
                    String typeCode = mAccountPurchasedHistory.getPaymentTypeCode();
                    strPayment = zippie + paySymbol;

                    if(!TextUtils.isEmpty(mAccountPurchasedHistory.getBitcoinAmount())) {
                        strPayment += Utils.formatBitcoinAmount(mAccountPurchasedHistory.getBitcoinAmount()) + " " + typeCode;
                    }

                    Spannable wordtoSpan = new SpannableString(strPayment);
                    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.common_text_normal_col)),
                            zippie.length(), (zippie.length() + paySymbol.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bitcoinCompare.setText(wordtoSpan);
                } else if (paymentGroupType == PaymentGroupType.CREDIT
                        || paymentGroupType == PaymentGroupType.CASH
                        || paymentGroupType == PaymentGroupType.PAYPAL_ALL
                        || paymentGroupType == PaymentGroupType.INAPPS
                        || paymentGroupType == PaymentGroupType.INAPPS_GG
                        || paymentGroupType == PaymentGroupType.APPLE_PAY) {
                    bitcoinCompare.setText(Utils.formatCurrency(mAccountPurchasedHistory.getPaymentAmount().subtract(
                            mAccountPurchasedHistory.getPointAmount())) + " " + mAccountPurchasedHistory.getCurrency());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the recipient row of step 2 for a premium call, from the user's own details or from
     * the destination phone. Any exception is caught, so the rest of updateLayout still runs.
     */
    private void updateRecipientVodiOut() {
        try {
            View step2ContainerView = findViewById(R.id.vodi_out_step_2_contain_lay_id);
            ProductStepView productStepView_2 = (ProductStepView) findViewById(R.id.vodi_out_step_2_lay_id);
            if (mAccountPurchasedHistory != null) {
                step2ContainerView.setVisibility(View.VISIBLE);
                String name = "", phone = "";
                // A self purchase shows the user's own name and normalized number with a "+"
                // prefix.
                if (mAccountPurchasedHistory.getIsMySelf() == 1) {
                    name = SaveData.getInstance().getMyName();
                    phone = "+" + PhoneNumberFormatter.getInstance().normalize(SaveData.getInstance().getCountryCode() + SaveData.getInstance().getPhoneNumber());
                } else {
                    // Name fallback order here is saved contact name, destination name, then
                    // formatted destination phone, which differs from the top-up order.
                    ContactObject _ct = SdkRegistry.getInstance().getSettings().findContactByPhone("+" + PhoneNumberFormatter.getInstance().normalize(mAccountPurchasedHistory.getDestPhone()));
                    if (_ct != null && _ct.getId() > 0)
                        name = ContactHelper.getDisplayName(_ct);
                    else if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDestName()))
                        name = mAccountPurchasedHistory.getDestName();
                    else if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDestPhone()))
                        name = ErrorMessageUtils.formatPhoneNumber(mAccountPurchasedHistory.getDestPhone());

                    // A saved contact supplies its raw phone; otherwise the normalized destination
                    // phone with a "+" prefix; an empty phone hides the value row.
                    if (!TextUtils.isEmpty(mAccountPurchasedHistory.getDestPhone())) {
                        List<ContactInfoDetail> listPhone = SdkRegistry.getInstance().getSettings().getContactInfoDetailsByPhone(PhoneNumberFormatter.getInstance().normalize(mAccountPurchasedHistory.getDestPhone()));
                        if (listPhone != null && listPhone.size() > 0)
                            phone = listPhone.get(0).getRawPhone();
                        else
                            phone = "+" + PhoneNumberFormatter.getInstance().normalize(mAccountPurchasedHistory.getDestPhone());
                    }
                }

                View view = getLayoutInflater().inflate(R.layout.product_step_item_contain_lay, null);
                productStepView_2.setContainView(view);
                productStepView_2.setVisibleContainLayout(true);

                ((VodiTextView) view.findViewById(R.id.product_step_contain_name_id)).setText(name);
                if (!TextUtils.isEmpty(phone))
                    ((VodiTextView) view.findViewById(R.id.product_step_contain_value_id)).setText(phone);
                else
                    view.findViewById(R.id.product_step_contain_value_id).setVisibility(View.GONE);

                // The avatar is 127 pixels square at 1080 pixels, 84 at 720.
                int width = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
                int height = SaveData.getInstance().getDeviceWidth() * 127 / 1080;
                PixelatedSimpleDraweeView imageView = (PixelatedSimpleDraweeView) view.findViewById(R.id.product_step_contain_icon_id);
                imageView.getLayoutParams().width = width;
                imageView.getLayoutParams().height = height;
                if (mAccountPurchasedHistory.getIsMySelf() == 1)
                    Utils.setAvatarImage(imageView);
                else //load avatar
                    ContactHelper.loadAvatar(this, imageView, mAccountPurchasedHistory.getContactObject(), width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the e-gift step build only when purchase data exists, catching anything the build
     * throws.
     */
    private void updateEGiftUI() {
        try {
            if (mAccountPurchasedHistory != null) {
                initEGiftProductStep();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
