/*
 * Shows a payment QR code with its amount and a countdown to the code's expiry. onCreate reads the
 * amount, image value, expiry time and order id from the intent extras and sizes the image view.
 * onResume fills in the amount and loads the image, from a per-order file on external storage when
 * one exists or else from the passed value. It also sends a current-time request whose id it keeps
 * in mRequestHashMap. A tracked CASH_TIE_STATUS reply hands the server time to
 * updateCallBackCurrentTime, which runs a CountDownTimer from that time to expiry. onPause cancels
 * the timer, so each resume restarts the countdown from a fresh server time.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.ui.dialog.CustomAlertDialog;
import app.util.DateUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valretia.zippie.enums.ActivityState;
import com.valretia.zippie.enums.PageType;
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

public class CryptoQRCodeActivity extends BaseActivityWithApplication implements View.OnClickListener, EventBus.EventListener {
    public VodiTextView mExpiredTimeTv;
    /**
     * Replaced by each new countdown; onPause cancels whichever one is current.
     */
    public CountDownTimer mCountDownTimer;
    public Toast mToast;
    public PixelatedSimpleDraweeView mBarCodeImage;
    public VodiTextView mPaymentAmount;
    /**
     * Copied from extras in onCreate; mTimeExpire stays null when its key is absent, and
     * updateCallBackCurrentTime then treats it as nothing to count down.
     */
    public String mPaymentAmountStr, mBarCodeImageValue, mTimeExpire, mOrderId;
    public int mDeviceWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDeviceWidth = SaveData.getInstance().getDeviceWidth();

        EventBus.getInstance().register(this, EventBus.CASH_TIE_STATUS);

        // Defaults keep the later isEmpty checks and the file-name build working when the intent
        // lacks a key.
        mPaymentAmountStr = "";
        mBarCodeImageValue = "";
        mOrderId = "";
        // A failure reading extras is only logged, leaving the defaults above in place.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("KEY_AMOUNT_CASH_TIE"))
                    mPaymentAmountStr = extras.getString("KEY_AMOUNT_CASH_TIE");
                if (extras.containsKey("KEY_BAR_CODE_IMAGE_CASH_TIE"))
                    mBarCodeImageValue = extras.getString("KEY_BAR_CODE_IMAGE_CASH_TIE");
                if (extras.containsKey("KEY_TIME_EXPIRE_CASH_TIE"))
                    mTimeExpire = extras.getString("KEY_TIME_EXPIRE_CASH_TIE");
                if (extras.containsKey("KEY_ORDER_ID_CASH_TIE"))
                    mOrderId = extras.getString("KEY_ORDER_ID_CASH_TIE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.crypto_qr_code_activity_lay);

        mExpiredTimeTv = (VodiTextView) findViewById(R.id.crypto_expired_time_id);
        mBarCodeImage = (PixelatedSimpleDraweeView) findViewById(R.id.crypto_image_barcode_id);
        // The image is a square scaled from a 1080-pixel reference: on a 720-pixel-wide device,
        // 720 * 984 / 1080 = 656 pixels per side; multiplying before dividing keeps integer
        // precision.
        mBarCodeImage.getLayoutParams().height = (mDeviceWidth * 984) / 1080;
        mBarCodeImage.getLayoutParams().width = (mDeviceWidth * 984) / 1080;
        mPaymentAmount = (VodiTextView) findViewById(R.id.crypto_payment_amount_id);

        updateHeaderPayment();
    }

    private void updateHeaderPayment() {
        findViewById(R.id.common_header_back_lay_id).setVisibility(View.VISIBLE);
        findViewById(R.id.common_header_search_data_lay_id).setVisibility(View.GONE);
        findViewById(R.id.common_header_back_iv_lay_id).setVisibility(View.VISIBLE);
        TextView headerTxtView = (TextView) findViewById(R.id.common_header_back_tv_id);
        // Only the back icon gets this listener here; onClick also handles the point button, which
        // this header hides.
        findViewById(R.id.common_header_back_iv_lay_id).setOnClickListener(this);
        headerTxtView.setText(getResources().getString(R.string.group_qr_code));

        findViewById(R.id.common_header_my_point_id).setVisibility(View.GONE);

        initialVodiHeader();
    }

    @SuppressLint("SimpleDateFormat")
    private void updateCallBackCurrentTime(final String currentDateStr) {

        // Late replies are ignored once the activity is paused, stopped or destroyed, so no timer
        // starts for a screen that is not in front.
        if (mActivityState.equals(ActivityState.STOPPED) || mActivityState.equals(ActivityState.DESTROYED) || mActivityState.equals(ActivityState.PAUSED)) {
            return;
        }

        if (TextUtils.isEmpty(mTimeExpire) || TextUtils.isEmpty(currentDateStr))
            return;

        // Both strings must match this pattern, with a numeric zone such as +0700 for Z; a string
        // that fails to parse leaves its Date null, and the method then does nothing more.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date expiredDate = null;
        Date currentDate = null;

        try {
            currentDate = sdf.parse(currentDateStr);
            expiredDate = sdf.parse(mTimeExpire);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (expiredDate != null && currentDate != null) {
            // Milliseconds from server time to expiry; an expiry ten minutes ahead gives 600000,
            // counted down in 1000 ms ticks, about 600 label updates.
            final long diff = expiredDate.getTime() - currentDate.getTime();
            // A difference of 1 ms or less, including an expiry already past, shows the expired
            // label at once instead of starting a timer.
            if (diff <= 1) {
                mExpiredTimeTv.setText(getResources().getString(R.string.common_so_expired_str));
            } else {
                Utils.runOnStageQueue(new Runnable() {
                    @Override
                    public void run() {
                        mCountDownTimer = new CountDownTimer(diff, 1000) {

                            public void onTick(long millisUntilFinished) {
                                mExpiredTimeTv.setText(DateUtils.formatCountdown(millisUntilFinished, CryptoQRCodeActivity.this));
                            }

                            public void onFinish() {
                                mExpiredTimeTv.setText(getResources().getString(R.string.common_so_expired_str));
                            }
                        }.start();
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!TextUtils.isEmpty(mPaymentAmountStr)) {
            mPaymentAmount.setText(mPaymentAmountStr);
        }

        if (!TextUtils.isEmpty(mBarCodeImageValue)) {
            // Same 984/1080 square as the view, passed as the load size.
            final int mWidth = (SaveData.getInstance().getDeviceWidth() * 984) / 1080;
            try {
                // The cache file is named after the order id; order A1 maps to A1.png in the
                // barcode folder on external storage.
                String fileNameOut = "temp_barcode.png".replace("temp_barcode", mOrderId);
                String fileSDcard = Environment.getExternalStorageDirectory().getPath() + "/Vodi/.payment/barcode/" + fileNameOut;
                File cacheFile = new File(fileSDcard);
                // A stored file is loaded by its path; otherwise the image comes from the intent
                // value. The two calls differ only in source and first flag.
                if (cacheFile.exists()) {
                    Utils.loadImage(this, false, false, false, 0, 0, fileSDcard, mWidth, mWidth, mBarCodeImage, null, ScalingUtils.ScaleType.FIT_XY);
                } else {
                    Utils.loadImage(this, true, false, false, 0, 0, mBarCodeImageValue, mWidth, mWidth, mBarCodeImage, null, ScalingUtils.ScaleType.FIT_XY);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure building or checking the path falls back to loading from the intent
                // value.
                Utils.loadImage(this, true, false, false, 0, 0, mBarCodeImageValue, mWidth, mWidth, mBarCodeImage, null, ScalingUtils.ScaleType.FIT_XY);
            }
        }

        // Each resume asks for server time; keeping the request id lets onReceivedDataFromApi
        // accept only its own reply.
        AppRequest appRequest = SdkRegistry.getInstance().getChat().getCurrentTime();
        if (appRequest != null) {
            mRequestHashMap.put(appRequest.id, appRequest);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks while off screen; the next resume requests the time again and builds a fresh
        // timer.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getInstance().unregister(this, EventBus.CASH_TIE_STATUS);
    }

    @Override
    public void onReceivedDataFromApi(int eventId, Bundle dataBundle, int requestId) {
        // Only replies whose id is still tracked are handled, and each id is removed so a repeated
        // delivery is ignored.
        if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
            mRequestHashMap.remove(requestId);

            switch (eventId) {
            case EventBus.CASH_TIE_STATUS:
                if (dataBundle != null) {
                    if (dataBundle.containsKey("dataapiresult")) {
                        final String result = dataBundle.getString("dataapiresult");
                        if (!TextUtils.isEmpty(result)) {
                            // The result string is the server's current time, which drives the
                            // countdown.
                            updateCallBackCurrentTime(result);
                        }
                    } else {
                        // Without a result, a server error message, if present, is shown in an
                        // alert.
                        if (dataBundle.containsKey("key_message_error")) {
                            final String error = dataBundle.getString("key_message_error");
                            CustomAlertDialog.newInstance(getString(R.string.common_error_title), error).showFromActivity(this);
                        }
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.common_header_back_iv_lay_id:
            // Back returns RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);
            finish();
            break;
        case R.id.common_header_my_point_id:
            trackingRewardPoint(PageType.Z_POINTS);
            // CLEAR_TOP reuses an existing point screen in the task; this screen then closes.
            Intent point = new Intent(getApplicationContext(), UserPointActivity.class);
            point.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(point);
            finish();
            MixPanelUtil.trackVCoinsButton(this);
            break;
        default:
            break;
        }
    }
}
