/*
 * Full-screen screen shown after a call fails. It reads the failed call session and reason from
 * the intent, shows the contact, avatar and a reason message, and offers cancel, message (free
 * calls only) and call-again actions. Redialing rebuilds a CallRequest from the stored session and
 * hands it to CallingManager. A separate path, callPremium, requests phone rates and waits for the
 * EVENT_GET_RATES_CONTACT_PHONE notification, which mReceiverContact handles by starting the
 * matching paid call. A static instance field exposes the live screen to other code.
 */
package com.valretia.zippie.activities;

import app.calling.core.CallRequest;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.api.SdkRegistry;
import app.notify.UiNotificationCenter;
import app.request.CallingManager;
import app.ui.callback.PermissionCallback;
import app.util.ContactHelper;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.session.FreeCallSession;
import com.valretia.zippie.calling.session.PremiumCallSession;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class CallingFailedActivity extends BaseActivityWithApplication implements View.OnClickListener {

    public final static String TAG = CallingFailedActivity.class.getSimpleName();
    public PixelatedSimpleDraweeView mAvatarIv;
    public PixelatedSimpleDraweeView.BitmapControllerListener mBitmapControllerListener;
    public ImageViewRecyclable mAvatarDefault;
    public VodiTextView mBusyFailContactTv;
    public VodiTextView mVodiOutFailTv;
    public VodiTextView mBusyFailStateTv;
    public ImageViewRecyclable mBusyMessageIv;
    public ImageViewRecyclable mBusyFailCallAgainView;
    public CallFailReason callFailReason;
    public VodiBaseCallSession callSession;
    /**
     * Points at the most recently created or resumed instance. It is cleared in onDestroy only if
     * it still refers to this object.
     */
    public static CallingFailedActivity instance = null;

    public static CallingFailedActivity getInstance() {
        return instance;
    }

    /**
     * CallFailReason.valueOf throws for a name that is not an enum constant. Without both a
     * session and a reason the screen finishes before any layout is set, so initView and the
     * observer registration do not run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        getWindow().getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        callSession = getIntent().getParcelableExtra("call_session");
        String failedReason = getIntent().getStringExtra("key_calling_failedreason");
        if (!TextUtils.isEmpty(failedReason)) {
            callFailReason = CallFailReason.valueOf(failedReason);
        }
        if (callSession == null || callFailReason == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_calling_failed);
        initView();
        updateContactForUI();
        showFailCall(callFailReason);
        // Only a balance failure offers a purchase dialog. Confirming hides it, opens
        // VodiOutProductActivity and finishes; cancelling only hides it.
        if (callFailReason == CallFailReason.VODI_BALANCE_INVALID) {
            final ConfirmDialog dialog = ConfirmDialog.newInstance(getResources().getString(R.string.calling_recharge_str),
                    getResources().getString(R.string.common_recharge_msg_str), false,
                    getResources().getString(R.string.common_purchase_button_str),
                    getResources().getString(android.R.string.cancel).toUpperCase());
            dialog.setListener(result -> {
                if (result) {
                    dialog.hideFromActivity(CallingFailedActivity.this);
                    startActivity(new Intent(CallingFailedActivity.this, VodiOutProductActivity.class));
                    finish();
                } else {
                    dialog.hideFromActivity(CallingFailedActivity.this);
                }
            });
            dialog.showFromActivity(this);
        }
        // Paired with removeObserver in onDestroy; the responses it waits for come from requests
        // started by callPremium.
        UiNotificationCenter.getInstance().addObserver(mReceiverContact, UiNotificationCenter.EVENT_GET_RATES_CONTACT_PHONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UiNotificationCenter.getInstance().removeObserver(mReceiverContact, UiNotificationCenter.EVENT_GET_RATES_CONTACT_PHONE);

        // Compares hash codes so that destroying an older screen does not wipe a newer instance
        // that has already replaced it.
        if (instance != null && this.hashCode() == instance.hashCode()) {
            instance = null;
        }
    }

    /**
     * The info panel gets 13dp padding on every side, plus the status bar height on top, because
     * onCreate lays the content out under the status bar. Example: if 13dp is 39px and the status
     * bar is 72px, the top padding is 111px.
     */
    private void initView() {
        mAvatarDefault = findViewById(R.id.calling_failed_avatar_default_id);
        mAvatarDefault.setImageDrawable(getResources().getDrawable(R.drawable.calling_avatar_default_vector));
        mAvatarIv = findViewById(R.id.calling_failed_avatar_id);
        int padding = MetricUtils.dpToPx(13);
        findViewById(R.id.calling_failed_info_id).setPadding(padding, padding + Utils.getStatusBarHeight(this), padding, padding);

        mBusyFailContactTv = findViewById(R.id.calling_failed_contact_name);
        mBusyFailStateTv = findViewById(R.id.calling_failed_state_id);
        mVodiOutFailTv = findViewById(R.id.calling_vodi_out_failed_id);
        ImageView cancelView = findViewById(R.id.calling_failed_cancel_id);
        mBusyMessageIv = findViewById(R.id.calling_failed_messsage_id);
        mBusyFailCallAgainView = findViewById(R.id.calling_failed_call_id);

        mBusyMessageIv.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        mBusyFailCallAgainView.setOnClickListener(this);

        // Hides the default avatar once a loaded image arrives while the screen is still open, and
        // shows it again if loading fails. The Bitmap-only callbacks do nothing.
        mBitmapControllerListener = new PixelatedSimpleDraweeView.BitmapControllerListener() {
            @Override
            public void onBitmapLoaded(ImageInfo imageInfo, Animatable anim) {
                if (imageInfo != null && !isFinishing()) {
                    if (mAvatarDefault != null) {
                        mAvatarDefault.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
            }

            @Override
            public void onBitmapFailed() {
                if (mAvatarDefault != null) {
                    mAvatarDefault.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Uri uri) {

            }
        };
    }

    /**
     * BUSY and REJECTED share the busy text, NO_ANSWER has its own, and every other reason gets
     * the generic failure text. A free call shows the message button's container and hides the
     * paid-call label. Any other session type does the reverse and uses the paid redial
     * background.
     */
    private void showFailCall(CallFailReason failReason) {
        if (CallFailReason.BUSY.equals(failReason) || CallFailReason.REJECTED.equals(failReason)) {
            mBusyFailStateTv.setText(getString(R.string.calling_status_user_busy_str));
        } else if (CallFailReason.NO_ANSWER.equals(failReason)) {
            mBusyFailStateTv.setText(getString(R.string.calling_no_answer_str));
        } else {
            mBusyFailStateTv.setText(getString(R.string.calling_status_failed_str));
        }

        if (callSession instanceof FreeCallSession) {
            ((View) mBusyMessageIv.getParent()).setVisibility(View.VISIBLE);
            mVodiOutFailTv.setVisibility(View.GONE);
            mBusyFailCallAgainView.setBackgroundResource(R.drawable.calling_accept_button_bg_dra);
        } else {
            ((View) mBusyMessageIv.getParent()).setVisibility(View.GONE);
            mVodiOutFailTv.setVisibility(View.VISIBLE);
            mBusyFailCallAgainView.setBackgroundResource(R.drawable.calling_redial_zippi_out_dra);
        }
    }

    /**
     * Redial asks for the video permission set for a video call and the voice set otherwise.
     * callAgain runs only after a grant and only if the screen is not finishing; a denial does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.calling_failed_cancel_id:
                finish();
                break;
            case R.id.calling_failed_messsage_id:
                startMessageDetail();
                break;
            case R.id.calling_failed_call_id:
                PermissionHelper.requestPermissions(
                        callSession.isVideoCall() ?
                                CallingActivity.MANDATORY_PERMISSIONS :
                                CallingActivity.MANDATORY_PERMISSIONS_VOICE,
                        new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                if (!isFinishing()) {
                                    callAgain();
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
                        }, true
                );
                break;

            default:
                break;
        }
    }

    /**
     * Reachable only for free calls, since showFailCall hides the message button otherwise; any
     * other session type throws after logging. The contact is saved with the call's user id,
     * number and domain before the message screen opens, and then this screen finishes.
     */
    private void startMessageDetail() {
        if (!(callSession instanceof FreeCallSession)) {
            RuntimeException exception = new RuntimeException("Can't start message with premium call");
            ZippiLog.e("CallingFailedActivity: start message exception: " + exception.getMessage());
            throw exception;
        }
        FreeCallSession session = (FreeCallSession) callSession;
        SdkRegistry.getInstance().getSettings().saveContact(session.getCallInfo().getRcsUserId(),
                session.getCallInfo().getPhoneNumber(), false, "", "", session.getCallInfo().getDomain(), new String[0]);
        CallingManager.getInstance().openMessageScreen(session);
        finish();
    }

    /**
     * Free calls are rebuilt with user id and domain. Premium calls carry rate, SKU, calling type
     * and the calling name as the token. A session of any other type builds nothing, so the click
     * has no effect.
     */
    private void callAgain() {
        CallRequest callRequest;
        if (callSession instanceof FreeCallSession) {
            callRequest = CallRequest.freeCallBuilder(callSession.getCallInfo().getPhoneNumber())
                    .setRcsUserId(((FreeCallInfo) callSession.getCallInfo()).getRcsUserId())
                    .setDomain(((FreeCallInfo) callSession.getCallInfo()).getDomain())
                    .build();
            CallingManager.getInstance().startCallRequest(callRequest);
        } else if (callSession instanceof PremiumCallSession) {
            callRequest = CallRequest.callBuilder(callSession.getCallInfo().getPhoneNumber())
                   .setAmount(((PremiumCallInfo) callSession.getCallInfo()).getRate())
                   .setSku(((PremiumCallInfo) callSession.getCallInfo()).getSku())
                   .setCallingType(((PremiumCallInfo) callSession.getCallInfo()).getType())
                   .setToken(((PremiumCallInfo) callSession.getCallInfo()).getCallingName())
                   .build();
            CallingManager.getInstance().startCallRequest(callRequest);
        }
    }

    /**
     * The shown name is the saved contact's display name when it has a positive id. Otherwise it
     * is the support label for a VODI_SUPPORT premium call, or else the normalized phone number.
     * An empty result leaves the layout's text in place. The avatar load always runs, even with a
     * null contact, and reports to mBitmapControllerListener.
     */
    private void updateContactForUI() {
        String contactNameStr = "";
        if (callSession.getContact() != null && callSession.getContact().getId() > 0) {
            contactNameStr = ContactHelper.getDisplayName(callSession.getContact());
        } else {
            boolean isVodiSupport = callSession instanceof PremiumCallSession
                    && ((PremiumCallSession) callSession).getCallInfo().getType() == CallingType.VODI_SUPPORT;
            if (isVodiSupport) {
                contactNameStr = getString(R.string.call_customer_support_name_str);
            } else if (callSession.getCallInfo().getPhoneNumber() != null) {
                contactNameStr = PhoneNumberFormatter.getInstance().normalize(callSession.getCallInfo().getPhoneNumber());
            }
        }

        if (!TextUtils.isEmpty(contactNameStr)) {
            mBusyFailContactTv.setText(contactNameStr);
        }


        ContactHelper.loadLowResAvatar(callSession.getContact(), mAvatarIv, 0, SaveData.getInstance().getDeviceWidth(),
                SaveData.getInstance().getDeviceHeight(), mBitmapControllerListener);
    }

    /**
     * Acts only on rate responses whose request id this screen stored in mRequestHashMap through
     * callPremium; all other notifications are ignored.
     */
    public UiNotificationCenter.UiObserver mReceiverContact = new UiNotificationCenter.UiObserver() {
        @Override
        public void didReceivedNotificationAPI(int id, Bundle args, int requestId) {
            if (id != UiNotificationCenter.EVENT_GET_RATES_CONTACT_PHONE) {
                return;
            }
            // Removing the id makes a repeated notification for the same request a no-op. Only the
            // first rate in the list is used.
            if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
                dismissLoadingDialog();
                mRequestHashMap.remove(requestId);
                PhoneRateObject mPhoneRateObject = null;
                // A missing key or an empty list leaves mPhoneRateObject null, which leads to the
                // cannot-call alert below.
                if (args != null && args.containsKey("GET_RATES_CONTACT_PHONE")) {
                    ArrayList<PhoneRateObject> rateObjectArrayList = args.getParcelableArrayList("GET_RATES_CONTACT_PHONE");
                    if (rateObjectArrayList != null && rateObjectArrayList.size() > 0) {
                        mPhoneRateObject = rateObjectArrayList.get(0);
                    }
                }
                if (mPhoneRateObject != null) {
                    // An out-call rate starts a call with the number, rate and SKU. Any other rate
                    // starts a call typed by its calling-type code, with the SKU and the calling
                    // name as token.
                    if (mPhoneRateObject.isVodiOut()) {
                        CallRequest callRequest = CallRequest.outCallBuilder(mPhoneRateObject.getPhoneNumber(),
                                Double.valueOf(mPhoneRateObject.getRate().doubleValue()))
                                .setSku(mPhoneRateObject.getSku())
                                .build();
                        CallingManager.getInstance().startCallRequest(callRequest);
                    } else {
                        CallRequest callRequest = CallRequest.typedCallBuilder(mPhoneRateObject.getPhoneNumber(),
                                CallingType.fromTypeCode(mPhoneRateObject.getCallingType()))
                                .setSku(mPhoneRateObject.getSku())
                                .setToken(mPhoneRateObject.getCallingName())
                                .build();
                        CallingManager.getInstance().startCallRequest(callRequest);
                    }
                } else {
                    CustomAlertDialog.newInstance(ZippieApplication.instance.getResources().getString(R.string.common_alert_str),
                            ZippieApplication.instance.getResources().getString(R.string.calllog_call_error_can_not_call))
                            .showFromActivity(CallingFailedActivity.this);
                }
            }
        }

        @Override
        public void didReceivedNotification(int i, Bundle bundle) {

        }

        @Override
        public Handler getUIHandlerContactCenter() {
            return mUIHandler;
        }
    };

    /**
     * Once voice permissions are granted, this requests rates for the single number and stores the
     * request under its id so mReceiverContact accepts the reply. It also shows a loading dialog,
     * which that reply dismisses; a denial does nothing.
     */
    @SuppressWarnings("deprecation")
    public void callPremium(@NonNull final String phoneNumber) {
        PermissionHelper.requestPermissions(CallingActivity.MANDATORY_PERMISSIONS_VOICE, new PermissionResultAdapter() {
            @Override
            public void onPermissionGranted() {
                ArrayList<String> phoneNumbers = new ArrayList<>();
                phoneNumbers.add(phoneNumber);
                AppRequest request = SdkRegistry.getInstance().getSettings().getRatesFromPhones(phoneNumbers);
                mRequestHashMap.put(request.id, request);
                showLoadingDialog();
            }

            @Override
            public void onPermissionDenied(String... permissions) {
            }

            @Override
            public void onPermissionGranted(String... permissions) {
            }

            @Override
            public void onRationalShow(String... permissions) {
            }
        }, true);
    }

}
