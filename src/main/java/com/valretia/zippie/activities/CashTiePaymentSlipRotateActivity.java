/*
 * Shows a cash payment slip with the amounts, a barcode and a countdown until the slip expires,
 * all filled from intent extras read in onCreate. onCreate registers for CASH_TIE_STATUS events,
 * binds the extras to views and builds the header and description line through
 * updateHeaderPayment. Each onResume loads the barcode image and asks for the server time. The
 * image comes from a per-order cached file when one exists. The time reply returns through
 * onReceivedDataFromApi, which starts a CountDownTimer running from the server time to the expiry
 * time. onPause cancels that timer and onDestroy unregisters from the event bus.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.util.BitmapHelper;
import app.util.DateUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valretia.zippie.enums.ActivityState;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.MixPanelUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.drawee.drawable.ScalingUtils;

import io.miltec.vodi.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CashTiePaymentSlipRotateActivity extends BaseActivityWithApplication implements View.OnClickListener, EventBus.EventListener {
    /**
     * Device width from SaveData, used in onResume to scale the barcode image size.
     */
    public int mDeviceWidth;
    /**
     * Values read from the extras. mTimeExpire stays null when its extra is absent, and
     * updateCallBackCurrentTime then starts no countdown.
     */
    public String mBarCodeImageValue, mBarCodeTextValue, mTermsAndConditionStr, mOrderId, mTimeExpire;
    public VodiTextView mExpiredStr;
    /**
     * Running countdown, created only after a server time reply and cancelled in onPause.
     */
    public CountDownTimer mCountDownTimer;
    /**
     * Chooses which amount block is visible. It is 0 when the extra is missing.
     */
    public int mPaymentValue;
    /**
     * When true, the credit title reads as a remaining amount instead of a payment amount; the
     * other texts are the same in both modes.
     */
    public boolean isRemainPayment = false;
    public VodiTextView mTotalPaymentAmount, mPaymentFee, mPaymentAmount, mDiscountAmountTv;
    public LinearLayout mDiscountLay;
    /**
     * Last toast shown, kept so the next one can cancel it first.
     */
    public Toast mToast;
    public VodiTextView mTermsAndConditionTv;
    /**
     * Empty defaults keep the description text and the discount check working when these extras
     * are missing.
     */
    public String mProductAmountValue = "", mDiscountAmountValue = "";
    public ProductType mProductType;
    public VodiTextView mDescriptionView;
    public String mDescription;
    public String mDestName;
    public String mTitle;
    public PixelatedSimpleDraweeView mBarCodeImage;

    /**
     * Converts the terms-and-conditions HTML. On Android N and later it passes
     * FROM_HTML_MODE_LEGACY; older versions use the one-argument call they offer.
     */
    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here because onResume sizes the barcode from it.
        mDeviceWidth = SaveData.getInstance().getDeviceWidth();

        // Registered in onCreate and unregistered in onDestroy, so server time replies still
        // arrive while paused, but updateCallBackCurrentTime ignores them in that state.
        EventBus.getInstance().register(this, EventBus.CASH_TIE_STATUS);

        // These locals default to empty, so the TextUtils.isEmpty checks below leave the layout's
        // own text in place when an extra is missing.
        String mTotalAmount = "", mAmount = "", mfee = "";
        mBarCodeImageValue = "";
        mBarCodeTextValue = "";
        mOrderId = "";
        mTermsAndConditionStr = "";

        // Any exception while reading extras is only printed, and the screen is still built from
        // whatever values were read up to that point.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("KEY_TOTAL_AMOUNT_CASH_TIE")) {
                    mTotalAmount = bundle.getString("KEY_TOTAL_AMOUNT_CASH_TIE");
                }

                if (bundle.containsKey("KEY_AMOUNT_CASH_TIE")) {
                    mAmount = bundle.getString("KEY_AMOUNT_CASH_TIE");
                }

                if (bundle.containsKey("KEY_FEE_CASH_TIE")) {
                    mfee = bundle.getString("KEY_FEE_CASH_TIE");
                }

                if (bundle.containsKey("KEY_BAR_CODE_IMAGE_CASH_TIE")) {
                    mBarCodeImageValue = bundle.getString("KEY_BAR_CODE_IMAGE_CASH_TIE");
                }

                if (bundle.containsKey("KEY_BAR_CODE_TEXT_CASH_TIE")) {
                    mBarCodeTextValue = bundle.getString("KEY_BAR_CODE_TEXT_CASH_TIE");
                }

                if (bundle.containsKey("KEY_TIME_EXPIRE_CASH_TIE")) {
                    mTimeExpire = bundle.getString("KEY_TIME_EXPIRE_CASH_TIE");
                }
                if (bundle.containsKey("PAYMENT_PRODUCT_TYPE")) {
                    mProductType = ProductType.fromTypeCode(bundle.getString("PAYMENT_PRODUCT_TYPE"));
                }
                if (bundle.containsKey("KEY_PRODUCT_TYPE_CASH_TIE")) {
                    // This int extra feeds mPaymentValue; mProductType comes from
                    // PAYMENT_PRODUCT_TYPE above.
                    mPaymentValue = bundle.getInt("KEY_PRODUCT_TYPE_CASH_TIE");
                }
                if (bundle.containsKey("KEY_REMAIN_AMOUNT_CASH_TIE")) {
                    isRemainPayment = bundle.getBoolean("KEY_REMAIN_AMOUNT_CASH_TIE");
                }
                if (bundle.containsKey("KEY_ORDER_ID_CASH_TIE")) {
                    mOrderId = bundle.getString("KEY_ORDER_ID_CASH_TIE");
                }
                if (bundle.containsKey("KEY_DESCRIPTION_CASH_TIE")) {
                    mDescription = bundle.getString("KEY_DESCRIPTION_CASH_TIE", "");
                }
                if (bundle.containsKey("KEY_TITLE_CASH_TIE")) {
                    mTitle = bundle.getString("KEY_TITLE_CASH_TIE", "");
                }
                if (bundle.containsKey("KEY_DESTINATION_NAME_CASH_TIE")) {
                    mDestName = bundle.getString("KEY_DESTINATION_NAME_CASH_TIE", "");
                }
                if (bundle.containsKey("KEY_TERMS_AND_CONDITION_CASH_TIE")) {
                    mTermsAndConditionStr = bundle.getString("KEY_TERMS_AND_CONDITION_CASH_TIE", "");
                }
                if (bundle.containsKey("KEY_PRODUCT_AMOUNT")) {
                    mProductAmountValue = bundle.getString("KEY_PRODUCT_AMOUNT", "");
                }
                if (bundle.containsKey("KEY_DISCOUNT_AMOUNT")) {
                    mDiscountAmountValue = bundle.getString("KEY_DISCOUNT_AMOUNT", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The layout must be set before any findViewById call, and the extras are already read by
        // this point.
        setContentView(R.layout.common_cash_tie_payment_slip_rotate_screen_activity_lay);

        mExpiredStr = findViewById(R.id.common_cash_payment_barcode_expired_tv_id);
        mTermsAndConditionTv = findViewById(R.id.common_cash_tie_payment_by_accept_tv_id);
        mBarCodeImage = findViewById(R.id.common_cash_tie_payment_barcode_iv_id);

        Utils.setViewSize(mBarCodeImage, 1600, 300);

        TextView mCheckOutView = findViewById(R.id.common_cash_tie_payment_check_out_lay_id);

        Utils.setViewSize(mCheckOutView, 990, 145);

        VodiTextView mTotalPaymentAmountTitleTv, mCreditAmountTitleTv;

        mTotalPaymentAmountTitleTv = findViewById(R.id.common_pay_with_cash_payment_total_amount_title_id);
        mCreditAmountTitleTv = findViewById(R.id.common_pay_with_cash_payment_credit_amount_title_id);
        mTotalPaymentAmount = findViewById(R.id.common_pay_with_cash_payment_total_amount_value_id);
        mPaymentFee = findViewById(R.id.common_pay_with_cash_payment_credit_fee_amount_id);
        mPaymentAmount = findViewById(R.id.common_pay_with_cash_payment_credit_amount_value_id);
        mDiscountLay = findViewById(R.id.common_pay_with_cash_payment_credit_discount_lay_id);
        mDiscountAmountTv = findViewById(R.id.common_pay_with_cash_payment_credit_discount_amount_id);
        VodiTextView mPaymentAmountTitleTv = findViewById(R.id.common_payment_amount_cash_tie_title_tv);
        VodiTextView mPaymentAmountValueTv = findViewById(R.id.common_payment_amount_cash_tie_value_tv);

        // Both branches set the same values; only the credit-amount title differs.
        if (isRemainPayment) {
            mCreditAmountTitleTv.setText(getResources().getString(R.string.payment_remain_str));
            mTotalPaymentAmountTitleTv.setText(getResources().getString(R.string.payment_amount_total_payment_str));
            mPaymentAmountTitleTv.setText(getResources().getString(R.string.payment_amount_total_payment_str));
            if (!TextUtils.isEmpty(mAmount)) {
                mPaymentAmount.setText(mAmount);
                mPaymentAmountValueTv.setText(mAmount);
            }
        } else {
            mCreditAmountTitleTv.setText(getResources().getString(R.string.payment_amount_str));
            mTotalPaymentAmountTitleTv.setText(getResources().getString(R.string.payment_amount_total_payment_str));
            mPaymentAmountTitleTv.setText(getResources().getString(R.string.payment_amount_total_payment_str));
            if (!TextUtils.isEmpty(mAmount)) {
                mPaymentAmount.setText(mAmount);
                mPaymentAmountValueTv.setText(mAmount);
            }
        }

        // The discount row is shown only for a non-empty discount extra: "5" shows the row with
        // "5", and a missing extra hides the row.
        try {
            if (!TextUtils.isEmpty(mDiscountAmountValue)) {
                mDiscountLay.setVisibility(View.VISIBLE);
                mDiscountAmountTv.setText(mDiscountAmountValue);
            } else {
                mDiscountLay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exactly one of the two amount layouts is visible. 101 shows the pay-with-cash amount
        // block; any other value, including 0 from a missing extra, shows the cash tie amount
        // block.
        if (mPaymentValue == 101) {
            findViewById(R.id.common_pay_with_cash_payment_amount_lay_id).setVisibility(View.VISIBLE);
            findViewById(R.id.common_payment_amount_cash_tie_lay_id).setVisibility(View.GONE);
        } else {
            findViewById(R.id.common_payment_amount_cash_tie_lay_id).setVisibility(View.VISIBLE);
            findViewById(R.id.common_pay_with_cash_payment_amount_lay_id).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mTotalAmount)) {
            mTotalPaymentAmount.setText(mTotalAmount);
        }

        if (!TextUtils.isEmpty(mfee)) {
            mPaymentFee.setText(mfee);
        }

        mCheckOutView.setOnClickListener(this);
        findViewById(R.id.common_cash_tie_save_barcode_action_id).setOnClickListener(this);

        Utils.setViewSize(findViewById(R.id.common_cash_tie_save_barcode_action_id), 1000, 145);

        // LinkMovementMethod makes the links in the HTML terms clickable.
        mTermsAndConditionTv.setText(fromHtml(mTermsAndConditionStr));
        mTermsAndConditionTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Must be found before updateHeaderPayment runs, because that method writes the
        // description into it.
        mDescriptionView = findViewById(R.id.common_cash_tie_payment_by_info_tv_id);

        updateHeaderPayment();
    }

    /**
     * Sets up the header back control and picks the title from mProductType. Product types not in
     * the switch, or a null type, keep the layout's title text.
     */
    private void updateHeaderPayment() {
        findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
        findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
        findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
        TextView titleTv = findViewById(R.id.common_header_back_tv_id);
        findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);
        if (mProductType != null) {
            switch (mProductType) {
                case PREMIUMCALL:
                    // Premium call titles use the title extra and fall back to a fixed string when
                    // it is empty.
                    if (!TextUtils.isEmpty(mTitle)) {
                        titleTv.setText(mTitle);
                    } else {
                        titleTv.setText(getResources().getString(R.string.common_zippi_out_str));
                    }
                    break;
                case STICKER:
                    titleTv.setText(getResources().getString(R.string.message_sticker_store_header_str));
                    break;
                case TOPUP:
                case TOPUP_FRIENDS:
                    titleTv.setText(getResources().getString(R.string.topup_select_amount_top_friend_title_str));
                    break;
                case TOPUP_MYPHONE:
                    titleTv.setText(getResources().getString(R.string.signup_welcome_topup_myphone_title_str));
                    break;
                case EGIFT:
                    titleTv.setText(getResources().getString(R.string.common_egift_card_str));
                    break;
            }
        }

        // Each optional part carries its own " - " separator, so a missing part leaves no stray
        // separator. Destination "Home", description "Pack" and amount "100" give "Home - Pack -
        // 100"; with no destination the result is "Pack - 100".
        String dest = "", des = "";
        if (!TextUtils.isEmpty(mDestName)) {
            dest = mDestName + " - ";
        }
        if (!TextUtils.isEmpty(mDescription)) {
            des = mDescription + " - ";
        }

        // The title is read back from the header view, so the switch above must run first.
        mDescriptionView.setText(String.format(getResources().getString(R.string.title_barcode_pay_with_cash_str), titleTv.getText(), dest + des + mProductAmountValue));

        findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);
        initialVodiHeader();
    }

    @Override
    public void onResume() {
        super.onResume();

        Bitmap bitmap = Bitmap.createBitmap(mDeviceWidth * 1115 / 1080, mDeviceWidth * 230 / 1080, Bitmap.Config.ARGB_8888);

        // Sizes scale from a 1080-pixel-wide design. A 720-pixel screen gives 720*1115/1080 = 743
        // by 720*230/1080 = 153. Multiplying before dividing keeps integer division from losing
        // more precision.
        int mWidth = mDeviceWidth * 1115 / 1080;
        int mHeight = mDeviceWidth * 230 / 1080;
        bitmap.eraseColor(ContextCompat.getColor(this, R.color.common_redeem_zpoint_payment_amount_bg_col));

        try {
            // The cache file is named after the order id, so order "A12" gives "A12.png" under the
            // payment barcode folder.
            String mFileName = "temp_barcode.png".replace("temp_barcode", mOrderId);
            String mPictureFile = Environment.getExternalStorageDirectory().getPath() + "/Vodi/.payment/barcode/" + mFileName;
            File paymentBarcodeFile = new File(mPictureFile);
            // If a cached file exists for this order, it is loaded from its local path. Otherwise
            // the barcode source from the extras is loaded, with the first flag set to true.
            if (paymentBarcodeFile.exists()) {
                Utils.loadImage(this, false, false, false, 0, 0, mPictureFile, mWidth, mHeight, mBarCodeImage, null, ScalingUtils.ScaleType.FIT_XY);
            } else {
                Utils.loadImage(this, true, false, false, 0, 0, mBarCodeImageValue, mWidth, mHeight, mBarCodeImage, null, ScalingUtils.ScaleType.FIT_XY);
            }
        } catch (Exception e) {
            // Failures while building the path or loading the image are only printed.
            e.printStackTrace();
        }

        // Asks the server time; the request is recorded so its response passes the id check in
        // onReceivedDataFromApi.
        AppRequest appRequest = SdkRegistry.getInstance().getChat().getCurrentTime();
        // getCurrentTime can return null. In that case no reply is accepted and no countdown
        // starts.
        if (appRequest != null) {
            mRequestHashMap.put(appRequest.id, appRequest);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this, EventBus.CASH_TIE_STATUS);
    }

    @Override
    public void onClick(View v) {
        // Check out returns RESULT_OK and header back returns RESULT_CANCELED to the caller; both
        // close this screen.
        switch (v.getId()) {
            case R.id.common_cash_tie_payment_check_out_lay_id:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.common_header_back_iv_lay_id:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.common_cash_tie_save_barcode_action_id:
                // The saved picture is named after the barcode text, for example "123456.jpg" in
                // the public Pictures directory. Whether that file exists decides whether saving
                // is needed.
                String file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/"
                        + mBarCodeTextValue + ".jpg";
                File mImageFile = new File(file);
                // Renders the slip body view into a bitmap and saves it while a non-cancelable
                // loading dialog shows. The toast appears only when saveToPictures returns a
                // non-empty result.
                if (!mImageFile.exists()) {
                    showLoadingDialogNotCancel();
                    final View barCodeImageView = findViewById(R.id.common_cash_tie_payment_body_id);
                    Bitmap mBitmap = BitmapHelper.getInstance().measureViewToBitmap(barCodeImageView, 0);

                    String url = BitmapHelper.getInstance().saveToPictures(mBitmap, true, mBarCodeTextValue, this);
                    dismissLoadingDialogNotCancel();
                    if (!TextUtils.isEmpty(url)) {
                        // Cancelling the previous toast stops repeated taps from queueing several
                        // messages.
                        if (mToast != null) {
                            mToast.cancel();
                        }
                        mToast = Toast.makeText(this, getResources().getString(R.string.payment_cash_tie_save_bare_code_str),
                                Toast.LENGTH_LONG);
                        mToast.show();
                    }
                } else {
                    // The file already exists, so the same confirmation shows without saving
                    // again.
                    if (mToast != null) {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(this, getResources().getString(R.string.payment_cash_tie_save_bare_code_str),
                            Toast.LENGTH_LONG);
                    mToast.show();
                }
                break;
            case R.id.common_header_my_point_id:
                trackingRewardPoint(PageType.Z_POINTS);

                Intent intent = new Intent(getApplicationContext(), UserPointActivity.class);
                // CLEAR_TOP brings an existing UserPointActivity forward and clears the activities
                // above it; this screen then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                MixPanelUtil.trackVCoinsButton(this);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, which requests the server time again, so a new countdown starts
        // from a fresh server time on return.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onReceivedDataFromApi(int type, Bundle data, int requestID) {
        // Only replies whose id was recorded in onResume are handled. The id is removed first, so
        // a repeated reply with the same id is ignored.
        if (requestID > 0 && mRequestHashMap != null && mRequestHashMap.get(requestID) != null) {
            mRequestHashMap.remove(requestID);
            if (type == EventBus.CASH_TIE_STATUS) {
                if (data != null) {
                    // A result string starts the countdown, and an error message shows in an alert
                    // dialog instead. A bundle with neither is ignored.
                    if (data.containsKey("dataapiresult")) {
                        String dataResult = data.getString("dataapiresult");
                        if (!TextUtils.isEmpty(dataResult)) {
                            updateCallBackCurrentTime(dataResult);
                        }
                    } else if (data.containsKey("key_message_error")) {
                        String errorMsg = data.getString("key_message_error");
                        String title = getString(R.string.common_error_title);
                        CustomAlertDialog.newInstance(title, errorMsg).showFromActivity(this);
                    }
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void updateCallBackCurrentTime(final String value) {
        // Nothing updates unless the activity is active and both time strings are present.
        if (mActivityState.equals(ActivityState.STOPPED)
                || mActivityState.equals(ActivityState.DESTROYED)
                || mActivityState.equals(ActivityState.PAUSED)
                || TextUtils.isEmpty(mTimeExpire)
                || TextUtils.isEmpty(value)) {
            return;
        }
        // Both strings use the same pattern. The Z part reads a numeric zone offset such as +0700,
        // so the two times compare as absolute instants.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date serverTime = null;
        Date expireDate = null;
        try {
            serverTime = simpleDateFormat.parse(value);
            expireDate = simpleDateFormat.parse(mTimeExpire);
        } catch (ParseException e) {
            // If either string fails to parse, its Date stays null and no text changes.
            e.printStackTrace();
        }

        if (expireDate != null && serverTime != null) {
            // Milliseconds left until expiry. An expiry 90 seconds after the server time gives
            // 90000, which counts down in one-second ticks.
            final long diff = expireDate.getTime() - serverTime.getTime();

            // A gap of 1 ms or less means the server time is at or past expiry, so the expired
            // text shows at once.
            if (diff <= 1) {
                mExpiredStr.setText(getResources().getString(R.string.common_so_expired_str));
            } else {
                // The timer is built and started on the main thread, so its callbacks run there
                // and can update mExpiredStr.
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mCountDownTimer = new CountDownTimer(diff, 1000) {
                            public void onTick(long millisUntilFinished) {
                                // Each tick, about once a second, shows the remaining time as
                                // formatted by DateUtils.formatCountdown.
                                mExpiredStr.setText(DateUtils.formatCountdown(millisUntilFinished,
                                        CashTiePaymentSlipRotateActivity.this));
                            }

                            public void onFinish() {
                                mExpiredStr.setText(getResources().getString(R.string.common_so_expired_str));
                            }
                        };
                        mCountDownTimer.start();
                    }
                });

            }
        }

    }
}
