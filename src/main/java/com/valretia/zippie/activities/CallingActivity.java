/*
 * Runs the full-screen call screen for one call session and keeps its views in step with that
 * session and with the calling manager's events. onResume reads a mode string from the latest
 * intent. In ACTIVE mode it takes the session from CallingManager; in other modes it takes the
 * session from the intent, and it then shows the incoming, outgoing, on-call, end-call advert or
 * no-connection layout. The activity registers itself as a manager listener in onStart and removes
 * itself in onStop, and most callbacks act only while isActiveCall holds and the event's call id
 * matches currentCall. Call state is shared across callbacks through currentCall, mode, mCamera,
 * mSpeakerEnable, mIsMicEnable, the wake lock and viewAnimation, which all show, hide and
 * reposition views.
 */
package com.valretia.zippie.activities;

import app.api.SdkRegistry;
import app.request.CallingManager;
import app.callbacks.CallEventListener;
import app.ui.callback.CallBarListener;
import app.ui.callback.PermissionCallback;
import app.calling.ui.CallingViewAnimation;
import app.calling.ui.ProximitySensorManager;
import app.ui.dialog.BottomSheetMenuDialog;
import app.ui.dialog.CustomAlertDialog;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PermissionHelper;
import app.util.PhoneNumberFormatter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.enums.CallingActivityMode;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.models.NetworkEntity;
import com.valretia.zippie.calling.session.FreeCallSession;
import com.valretia.zippie.calling.session.PremiumCallSession;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.calling.ui.CallingAdEndCallView;
import com.valretia.zippie.calling.ui.CallingButtonView;
import com.valretia.zippie.calling.ui.CallingLocalView;
import com.valretia.zippie.calling.ui.CallingRemoteView;
import com.valretia.zippie.calling.ui.CallingVideoWrapperView;
import com.valretia.zippie.entities.DialogBottomSheetObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.fragments.CallingKeyPadFragment;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.VodiTextView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.inmobi.sdk.InMobiSdk;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import io.miltec.vodi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.webrtc.EglBase;

/**
 * Acts as the listener for its own buttons, the manager's call events, the action bar and keypad,
 * the proximity sensor and the overlay animation. Most handlers begin with an isActiveCall check,
 * so outside ACTIVE mode, or before a session is loaded, taps and events are ignored.
 */
public class CallingActivity extends BaseActivityWithApplication implements
        View.OnClickListener,
        CallEventListener,
        CallBarListener,
        ProximitySensorManager.ProximityListener,
        CallingActionView.ActionListener,
        CallingViewAnimation.AnimationListener {

    public static final String TAG = "CallingActivity";

    /**
     * Permission set for video calls. onCameraClick and video acceptCall request it,
     * checkAndRequestCallPermissions requests it for free video calls, and onResume checks it with
     * areAllGranted before turning the speaker on.
     */
    public static final String[] MANDATORY_PERMISSIONS = {
            "android.permission.RECORD_AUDIO",
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.CAMERA",
            "android.permission.BLUETOOTH",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Same set without CAMERA, requested when accepting a voice call and for active calls that are
     * not video or are premium sessions.
     */
    public static final String[] MANDATORY_PERMISSIONS_VOICE = {
            "android.permission.RECORD_AUDIO",
            "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.BLUETOOTH",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * Corner where the local preview was last dropped; updateVideoView reapplies it every time the
     * preview enters picture-in-picture. It starts at TOP_LEFT.
     */
    public CallingLocalView.Location locationLocalView;
    /**
     * Local copies of the speaker and mic flags, reloaded from CallingManager in onResume and
     * onTalking and flipped by the bar buttons; showOnCall passes both to the action view.
     */
    public boolean mSpeakerEnable, mIsMicEnable;
    /**
     * Camera index kept as 0 or 1 by the 1 - mCamera toggle; value 1 mirrors the local preview and
     * shows the switch icon as inactive.
     */
    public int mCamera;
    /**
     * Latest launch intent; onNewIntent replaces it so the next onResume reads the new mode and
     * session.
     */
    public Intent intent;
    /**
     * Ensures the call permission request in onResume runs at most once per activity instance,
     * even though onResume runs many times.
     */
    public boolean isPermissionChecked;
    /**
     * Wake lock created in initWakeLock; acquired when the sensor reports near and released when
     * it reports far, when video starts and in onResume and onDestroy.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * True only between onResume and onPause; onTalking uses it to decide whether to turn the
     * speaker off.
     */
    public boolean mIsVisible;
    /**
     * Session being displayed; null until onResume loads it, and replaced by the session passed to
     * onTalking.
     */
    public VodiBaseCallSession currentCall;
    /**
     * Parsed from the intent in onResume; only ACTIVE enables the call controls and listener
     * handling through isActiveCall.
     */
    public CallingActivityMode mode;
    public ProximitySensorManager proximitySensor;
    public View rootView;
    public ImageViewRecyclable mAvatarDefault;
    public CallingVideoWrapperView mVideoWrapperLay;
    public CallingLocalView localVideoView;
    public CallingRemoteView remoteVideoView;
    public View mInfoLay;
    public ImageViewRecyclable mOnCallHideTv;
    public VodiTextView mContactNameTv;
    public View mZippiTypeView;
    public VodiTextView mZippiTypeNameTv;
    public VodiTextView mZippiOutInfoTv;
    public VodiTextView mStateTv;
    public View mNetworkStateLay;
    public View mNetworkState2Lay;
    public VodiTextView mNetworkStateTv;
    public VodiTextView mNetworkState2Tv;
    public CallingActionView mCallingActionView;
    public VodiTextView mNetworkInfo;
    /**
     * Static handle to the live instance, set in onCreate and again in onResume if cleared, and
     * nulled in onDestroy; weak so a finished activity can still be collected.
     */
    public static WeakReference<CallingActivity> mCallingActivityWeakReference;
    public CallingViewAnimation viewAnimation;
    public View mKeypadView;
    public View mAdvertiseLay;
    public PixelatedSimpleDraweeView mAvatarIv;
    public PixelatedSimpleDraweeView.BitmapControllerListener mBitmapControllerListener;
    /**
     * Auto-close countdown for the end-call advert; at most one runs, because a new one cancels
     * the old.
     */
    public CountDownTimer mCountDownTimerCloseADV;
    /**
     * Milliseconds already counted down by the close timer, 1000 per tick, so a restarted
     * countdown resumes from where it stopped; reset to 0 in onDestroy.
     */
    public long mCurrentTimeFormatNumber;
    public CallingAdEndCallView mCallingAdEndCallView;
    public VodiTextView mTimeCloseTv;

    public CallingActivity() {
        this.locationLocalView = CallingLocalView.Location.TOP_LEFT;
        this.mCurrentTimeFormatNumber = 0;
    }

    /**
     * Returns null when no instance was registered, after onDestroy, or once the activity has been
     * collected.
     */
    public static CallingActivity getInstance() {
        if (mCallingActivityWeakReference != null) {
            return mCallingActivityWeakReference.get();
        }
        return null;
    }

    /**
     * Gate for nearly every handler: a session must be loaded and the screen must be in ACTIVE
     * mode, not an end-call mode.
     */
    private boolean isActiveCall() {
        return currentCall != null && mode == CallingActivityMode.ACTIVE;
    }

    /**
     * Adds FULLSCREEN to the layout flags; showStatusBar sets the same flags without it, and the
     * listener set in onCreate reacts when FULLSCREEN is cleared.
     */
    private void hideStatusBar() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Must run after setContentView and before viewAnimation is built in onCreate, because the
     * animation takes rootView, mInfoLay, mCallingActionView and localVideoView from here. The
     * touch listeners set here use viewAnimation only when they fire, which is after onCreate has
     * finished.
     */
    private void initView() {
        rootView = findViewById(R.id.calling_root_id);
        mAvatarDefault = findViewById(R.id.calling_avatar_default_img_id);
        mAvatarDefault.setImageDrawable(getResources().getDrawable(R.drawable.calling_avatar_default_vector));
        mAvatarIv = findViewById(R.id.calling_avatar_img_id);
        mVideoWrapperLay = findViewById(R.id.calling_frame_video_id);
        localVideoView = findViewById(R.id.local_video_view);
        remoteVideoView = findViewById(R.id.remote_video_view);
        mInfoLay = findViewById(R.id.calling_info_id);
        // The window is laid out under the status bar, so 13 dp plus the bar height keeps the call
        // info clear of it.
        final int padding = MetricUtils.dpToPx(13);
        // set padding for status bar
        mInfoLay.setPadding(padding, padding + Utils.getStatusBarHeight(this), padding, padding);
        mContactNameTv = findViewById(R.id.calling_contact_name_id);
        mZippiTypeView = findViewById(R.id.calling_zippie_type_lay_id);
        mZippiTypeNameTv = findViewById(R.id.calling_zippie_type_id);
        mZippiOutInfoTv = findViewById(R.id.calling_zippie_out_info_id);
        mStateTv = findViewById(R.id.calling_state_id);
        mOnCallHideTv = findViewById(R.id.calling_oncall_hide_id);
        mNetworkStateLay = findViewById(R.id.calling_signal_lay_id);
        mNetworkState2Lay = findViewById(R.id.calling_signal_lay2_id);
        mNetworkStateTv = findViewById(R.id.calling_signal_value_id);
        mNetworkState2Tv = findViewById(R.id.calling_signal_value2_id);
        mCallingActionView = findViewById(R.id.calling_action_view_id);
        mCallingActionView.setEvents(this);
        mNetworkInfo = findViewById(R.id.network_info_text_id);
        mKeypadView = findViewById(R.id.calling_keypad_fragment_container_id);
        // set padding for status bar
        mKeypadView.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);

        // The keypad fragment comes from the layout, so it is looked up by id; giving it this
        // activity as callback lets its hide button reach onHideClick.
        CallingKeyPadFragment callingKeyPadFragment = (CallingKeyPadFragment) getFragmentManager()
                .findFragmentById(R.id.calling_keypad_fragment_id);
        callingKeyPadFragment.setCallback(this);

        TextView signalTextView = findViewById(R.id.calling_signal_id);
        TextView signalTextView2 = findViewById(R.id.calling_signal2_id);
        // Both signal labels take the same string with a colon appended.
        signalTextView.setText(getString(R.string.calling_signal_str) + ":");
        signalTextView2.setText(getString(R.string.calling_signal_str) + ":");

        // Renderers are set up only when the manager already has a shared EGL context; a failure
        // is logged and the screen keeps working without video rendering.
        EglBase.Context context = CallingManager.getInstance().getEglContext();
        if (context != null) {
            try {
                remoteVideoView.initRenderer(context);
                localVideoView.initVideoRenderer(context);
            } catch (Exception ex) {
                ZippiLog.e(TAG + ": init render view exception: " + ex.getMessage());
            }
        }

        // A tap on the video area toggles the overlay controls unless an animation is running,
        // then restarts the hide timer if they are now shown. Touch down cancels the timer so
        // controls stay up while a finger rests on the video, and touch up restarts it.
        mVideoWrapperLay.setEvents(new CallingVideoWrapperView.VideoTouchListener() {
            @Override
            public void onClick() {
                if (!isActiveCall()) {
                    return;
                }
                if (!viewAnimation.isAnimating()) {
                    if (viewAnimation.isShowing()) {
                        viewAnimation.hide(true);
                    } else {
                        viewAnimation.show(true);
                    }
                }
                if (viewAnimation.isShowing()) {
                    viewAnimation.startHideTimer();
                }
            }

            @Override
            public void onDown() {
                if (!isActiveCall()) {
                    return;
                }
                viewAnimation.cancelHideTimer();
            }

            @Override
            public void onUp() {
                if (!isActiveCall()) {
                    return;
                }
                if (viewAnimation.isShowing()) {
                    viewAnimation.startHideTimer();
                }
            }
        });

        // Dragging the local preview cancels overlay animations on press; on release the corner
        // reported by the view is stored so later picture-in-picture entries reuse it.
        localVideoView.setOnViewEvents(new CallingLocalView.LocalViewListener() {
            @Override
            public void onDown(View view) {
                if (!isActiveCall()) {
                    return;
                }
                viewAnimation.cancelAnimations();
            }

            @Override
            public void onMove(View view, float dx, float dy) {

            }

            @Override
            public void onUp(View view, CallingLocalView.Location location) {
                if (!isActiveCall()) {
                    return;
                }
                locationLocalView = location;
                if (viewAnimation.isShowing()) {
                    viewAnimation.startHideTimer();
                }
            }

            @Override
            public void onClick(View view) {
                if (!isActiveCall()) {
                    return;
                }
                // toggle mCamera mode
                mCamera = 1 - mCamera;
                // The manager reports the outcome later through onCameraSwitchSuccess or
                // onCameraSwitchError, which can overwrite this optimistic value of mCamera.
                CallingManager.getInstance().switchCamera(currentCall.getCallId());
                // Example: mCamera 0 becomes 1, so the icon turns inactive; the next tap sets 0
                // and turns it active.
                localVideoView.setSwitchIconActive(mCamera != 1);
                if (viewAnimation.isShowing()) {
                    viewAnimation.startHideTimer();
                }
            }
        });


        // Avatar load callbacks: once image info arrives and the activity is not finishing, the
        // default avatar is hidden; a failed load shows it again. The two bitmap overloads do
        // nothing.
        mBitmapControllerListener = new PixelatedSimpleDraweeView.BitmapControllerListener() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
            }

            @Override
            public void onBitmapLoaded(ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo != null && !isFinishing()) {
                    if (mAvatarDefault != null) {
                        mAvatarDefault.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Uri uri) {
            }

            @Override
            public void onBitmapFailed() {
                if (mAvatarDefault != null) {
                    mAvatarDefault.setVisibility(View.VISIBLE);
                }
            }
        };

        mOnCallHideTv.setOnClickListener(this);

        // Set up together with the call views so the end-call advert can start loading before any
        // end-call mode is shown.
        initViewAdvertise();
    }

    /**
     * Advertise panel setup: the panel is padded below the status bar, its close icon routes to
     * onClick, which finishes the activity, and loadAd starts early so canLoadAds can report
     * readiness.
     */
    private void initViewAdvertise() {
        mAdvertiseLay = findViewById(R.id.calling_advertise_lay_id);
        mTimeCloseTv = findViewById(R.id.close_in_tv_id);
        mAdvertiseLay.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.close_banner_icon_lay_id).setOnClickListener(this);
        mCallingAdEndCallView = findViewById(R.id.end_call_banner_lay_id);
        mCallingAdEndCallView.loadAd();
    }

    /**
     * Acquires the wake lock for at most 30 seconds, unless it is already held.
     */
    private void sleep() {
        if (!wakeLock.isHeld()) {
            // The 30000 ms timeout lets the lock expire on its own even if no far event ever
            // arrives.
            wakeLock.acquire(30000);
        }
    }

    /**
     * Releases the wake lock if it is held.
     */
    private void wakeUp() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Needs currentCall set. The layout counts as video if either side sends video. For video it
     * enables touch on the video area, hides the overlay without animating, puts the local preview
     * in picture-in-picture, and shows the remote view only when the remote side sends video. For
     * voice it shows the status bar and the overlay.
     */
    private void showOnCall() {
        mOnCallHideTv.setVisibility(View.VISIBLE);
        mZippiTypeView.setVisibility(View.VISIBLE);
        mAdvertiseLay.setVisibility(View.GONE);
        boolean isVideo = currentCall.isVideoLocal() || currentCall.isVideoRemote();
        if (isVideo) {
            mVideoWrapperLay.setVisibility(View.VISIBLE);
            mVideoWrapperLay.setTouchEnable(true);
            hideStatusBar();
            viewAnimation.hide(false);
            updateVideoView(true);
            updateLayoutRemoteView(currentCall.isVideoRemote());
            localVideoView.setSwitchIconActive(mCamera != 1);
        } else {
            mVideoWrapperLay.setVisibility(View.GONE);
            showStatusBar();
            viewAnimation.show(false);
        }
        // update state
        if (!currentCall.isConnected()) {
            // Shows the connecting text until the session connects, then the elapsed duration,
            // which onTimeUpdate keeps refreshing afterwards.
            mStateTv.setText(getString(R.string.calling_outgoing_state_connecting_str));
        } else { // connected
            mStateTv.setText(DateUtils.formatDuration(currentCall.getCallDuration()));
        }
        updateNetworkUI(currentCall.getNetwork());
        final ViewGroup.LayoutParams lp = mCallingActionView.getLayoutParams();
        // In landscape the action bar takes 53% of the screen width, for example a 1920 px width
        // gives (int) 1017.6 = 1017 px; in portrait it fills the parent.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (Utils.getScreenWidth() * 0.53);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mCallingActionView.setLayoutParams(lp);
        // The free-session flag, the video state and the current speaker and mic flags pick which
        // buttons the bar shows and how they look.
        mCallingActionView.showVideoCallActions(currentCall instanceof FreeCallSession, isVideo, mSpeakerEnable, mIsMicEnable);
    }

    /**
     * Tears down the call UI, shows the advert panel with the end-of-call status, and starts the
     * auto-close countdown.
     */
    private void showEndCallAdvertise() {
        showStatusBar();
        mVideoWrapperLay.setVisibility(View.GONE);
        mCallingActionView.setVisibility(View.GONE);
        mInfoLay.setVisibility(View.VISIBLE);
        mInfoLay.setTranslationY(0);
        mOnCallHideTv.setVisibility(View.INVISIBLE);
        mNetworkStateLay.setVisibility(View.GONE);
        mNetworkState2Lay.setVisibility(View.GONE);
        mAdvertiseLay.setVisibility(View.VISIBLE);
        mInfoLay.setBackgroundResource(0);
        mStateTv.setText(R.string.call_end_status_str);
        // The saved setting is in seconds, so 5 becomes 5000 ms; a negative result finishes the
        // activity at once.
        updateCallBackCurrentTime(SaveData.getInstance().getSecondsCallEndAutoClose() * 1000);
    }

    /**
     * Same teardown as the advert mode but without the advert; the activity ends when the alert is
     * confirmed or dismissed by tapping outside it.
     */
    private void showEndCallNoInternetConnection() {
        showStatusBar();
        mVideoWrapperLay.setVisibility(View.GONE);
        mCallingActionView.setVisibility(View.GONE);
        mInfoLay.setVisibility(View.VISIBLE);
        mInfoLay.setTranslationY(0);
        mOnCallHideTv.setVisibility(View.INVISIBLE);
        mNetworkStateLay.setVisibility(View.GONE);
        mNetworkState2Lay.setVisibility(View.GONE);
        mAdvertiseLay.setVisibility(View.GONE);
        mInfoLay.setBackgroundResource(0);
        mStateTv.setText(R.string.call_end_status_str);
        CustomAlertDialog d = CustomAlertDialog.newInstance(getResources().getString(R.string.common_no_connection_error_title_str), getResources().getString(R.string.common_no_connection_error_str));
        d.setListener(new CustomAlertDialog.AlertListener() {
            @Override
            public void onClickYes() {
                finish();
            }

            @Override
            public void onTapOutSide() {
                finish();
            }
        });
        d.showFromActivity(this);
    }

    /**
     * Incoming calls show no network labels and no hide button; a video call shows the local
     * camera full screen, with touch disabled, behind the accept actions.
     */
    private void showIncomingCall() {
        showStatusBar();
        mOnCallHideTv.setVisibility(View.INVISIBLE);
        mZippiTypeView.setVisibility(View.GONE);
        mNetworkStateLay.setVisibility(View.GONE);
        mNetworkState2Lay.setVisibility(View.GONE);
        mAdvertiseLay.setVisibility(View.GONE);
        if (currentCall.isVideoCall()) {
            mVideoWrapperLay.setVisibility(View.VISIBLE);
            mVideoWrapperLay.setTouchEnable(false);
            mStateTv.setText(getString(R.string.calling_status_incoming_video_call_str));
            updateVideoView(false);
        } else {
            mVideoWrapperLay.setVisibility(View.GONE);
            mStateTv.setText(getString(R.string.calling_status_incoming_voice_call_str));
        }
        final ViewGroup.LayoutParams lp = mCallingActionView.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape uses 70% of the screen width here, for example 1920 px gives 1344 px,
            // wider than the 53% used on a call.
            lp.width = (int) (Utils.getScreenWidth() * 0.7);
            mCallingActionView.setLayoutParams(lp);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        mCallingActionView.setLayoutParams(lp);

        mCallingActionView.showIncomingActions(currentCall.isVideoCall());
    }

    /**
     * The connecting text stays until the session reports ringing; onRinging applies the same
     * two-step text while this screen is shown.
     */
    private void showOutgoingCall() {
        showStatusBar();
        mOnCallHideTv.setVisibility(View.INVISIBLE);
        mZippiTypeView.setVisibility(View.VISIBLE);
        mNetworkStateLay.setVisibility(View.GONE);
        mNetworkState2Lay.setVisibility(View.GONE);
        mAdvertiseLay.setVisibility(View.GONE);
        if (currentCall.isVideoCall()) {
            mVideoWrapperLay.setVisibility(View.VISIBLE);
            mVideoWrapperLay.setTouchEnable(false);
            if (!currentCall.isRing()) {
                mStateTv.setText(getString(R.string.calling_outgoing_state_connecting_str));
            } else {
                mStateTv.setText(getString(R.string.calling_status_outgoing_video_call_str));
            }
            updateVideoView(false);
        } else {
            if (!currentCall.isRing()) {
                mStateTv.setText(getString(R.string.calling_outgoing_state_connecting_str));
            } else {
                mStateTv.setText(getString(R.string.calling_status_outgoing_call_str));
            }
        }
        // Outgoing calls use the voice action set, told whether the call is video and whether the
        // speaker is on.
        mCallingActionView.showVoiceCallActions(currentCall.isVideoCall(), mSpeakerEnable);
    }

    private void showStatusBar() {
        final View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * Runs after every non-null network update and keeps the extra network info text hidden.
     */
    private void setInfoCall(NetworkEntity networkEntity) {
        mNetworkInfo.setVisibility(View.GONE);
    }

    /**
     * A null entity hides both network labels. Otherwise the primary label is always shown, and
     * the secondary one is shown only while the overlay is hidden. During an animation its
     * visibility is left to onAnimationStart and onAnimationEnd. Every handled status gives both
     * labels the same color and text.
     */
    private void updateNetworkUI(NetworkEntity networkEntity) {
        if (networkEntity == null) {
            mNetworkStateLay.setVisibility(View.GONE);
            mNetworkState2Lay.setVisibility(View.GONE);
        } else {
            mNetworkStateLay.setVisibility(View.VISIBLE);
            if (!viewAnimation.isAnimating()) {
                if (viewAnimation.isShowing()) {
                    mNetworkState2Lay.setVisibility(View.GONE);
                } else {
                    mNetworkState2Lay.setVisibility(View.VISIBLE);
                }
            }
            switch (networkEntity.getNetworkStatus()) {
                case GOOD: {
                    mNetworkStateTv.setTextColor(Color.parseColor("#4fb948"));
                    mNetworkStateTv.setText(getString(R.string.calling_network_status_good));
                    mNetworkState2Tv.setTextColor(Color.parseColor("#4fb948"));
                    mNetworkState2Tv.setText(getString(R.string.calling_network_status_good));
                    break;
                }
                case FAIR: {
                    mNetworkStateTv.setTextColor(Color.parseColor("#f47721"));
                    mNetworkStateTv.setText(getString(R.string.calling_network_status_fair));
                    mNetworkState2Tv.setTextColor(Color.parseColor("#f47721"));
                    mNetworkState2Tv.setText(getString(R.string.calling_network_status_fair));
                    break;
                }
                case POOR: {
                    mNetworkStateTv.setTextColor(Color.parseColor("#ed1f24"));
                    mNetworkStateTv.setText(getString(R.string.calling_network_status_poor));
                    mNetworkState2Tv.setTextColor(Color.parseColor("#ed1f24"));
                    mNetworkState2Tv.setText(getString(R.string.calling_network_status_poor));
                    break;
                }
                case DISCONNECTED: {
                    mNetworkStateTv.setTextColor(Color.parseColor("#ed1f24"));
                    mNetworkStateTv.setText(getString(R.string.calling_network_status_disconnect));
                    mNetworkState2Tv.setTextColor(Color.parseColor("#ed1f24"));
                    mNetworkState2Tv.setText(getString(R.string.calling_network_status_disconnect));
                    break;
                }
                // Any status outside the four handled values throws and stops the screen.
                default: {
                    throw new RuntimeException("not support " + networkEntity.getNetworkStatus());
                }
            }
            setInfoCall(networkEntity);
        }
    }

    /**
     * INVISIBLE keeps the remote view's space in the layout, while the local preview below uses
     * GONE.
     */
    private void updateLayoutRemoteView(boolean isRemote) {
        remoteVideoView.setVisibility(isRemote ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Also drives the camera button: ACTIVE while the local preview is shown, ENABLE when it is
     * removed.
     */
    private void updateLayoutLocalView(boolean isLocal) {
        localVideoView.setVisibility(isLocal ? View.VISIBLE : View.GONE);
        mCallingActionView.setCameraState(isLocal ? CallingButtonView.State.ACTIVE : CallingButtonView.State.ENABLE);
    }

    /**
     * Mirrors the preview when mCamera is 1. true puts it in picture-in-picture at the stored
     * corner, as on an active video call; false shows it full screen, as on incoming or outgoing
     * video screens.
     */
    private void updateVideoView(boolean isEnter) {
        boolean flipState = mCamera == 1;
        localVideoView.setMirror(flipState);
        if (isEnter) { // enter PIP mode
            localVideoView.enterPip();
            localVideoView.setLocation(locationLocalView);
        } else {
            localVideoView.enterFullscreen();
        }
    }

    /**
     * Free sessions show only the free label. Premium sessions show the calling name and, when the
     * rate is positive, the rate formatted with the "#.####" pattern plus a unit; a null or
     * non-positive rate clears and hides the info line. Support calls then overwrite both label
     * and info.
     */
    private void updateZippiTypeUi() {
        if (currentCall instanceof FreeCallSession) {
            mZippiOutInfoTv.setVisibility(View.GONE);
            mZippiTypeNameTv.setText(getString(R.string.calling_free_call_str));
            mZippiTypeNameTv.setBackgroundResource(R.drawable.calling_bg_state_free_dra);
        } else if (currentCall instanceof PremiumCallSession) {
            final PremiumCallInfo premiumCallEntity = ((PremiumCallSession) currentCall).getCallInfo();
            mZippiTypeNameTv.setText(premiumCallEntity.getCallingName());
            mZippiTypeNameTv.setBackgroundResource(R.drawable.calling_bg_state_zippi_out_dra);
            if (premiumCallEntity.getRate() != null && premiumCallEntity.getRate() > 0) {
                final String zippiOutInfo = Utils.formatDecimal(premiumCallEntity.getRate(), "#.####") + " " + getResources().getString(R.string.call_log_unit);
                mZippiOutInfoTv.setVisibility(View.VISIBLE);
                mZippiOutInfoTv.setText(zippiOutInfo);
            } else {
                mZippiOutInfoTv.setVisibility(View.GONE);
                mZippiOutInfoTv.setText("");
            }
            // support calls get their own label and info text
            if (premiumCallEntity.getType() == CallingType.VODI_SUPPORT) {
                mZippiTypeNameTv.setText(getString(R.string.call_log_premi));
                mZippiTypeNameTv.setBackgroundResource(R.drawable.calling_bg_state_zippi_out_dra);
                mZippiOutInfoTv.setVisibility(View.VISIBLE);
                mZippiOutInfoTv.setText(getResources().getString(R.string.message_add_sticker_free_str));
            }
        }
    }

    /**
     * Name precedence: a stored contact with a positive id, then a number equal to the saved
     * support number, then the normalized number. If all three give nothing, the name and avatar
     * are left as they were.
     */
    private void updateContactForUI() {
        String displayName = "";
        String phoneNumber = currentCall.getCallInfo().getPhoneNumber();
        if (currentCall.getContact() != null && currentCall.getContact().getId() > 0) {
            displayName = ContactHelper.getDisplayName(currentCall.getContact());
        } else if (phoneNumber != null && phoneNumber.equals(SaveData.getInstance().getCustomServicePhone())) {
            displayName = getString(R.string.call_customer_support_name_str);
        } else if (phoneNumber != null) {
            displayName = PhoneNumberFormatter.getInstance().normalize(phoneNumber);
        }
        if (!TextUtils.isEmpty(displayName)) {
            mContactNameTv.setText(displayName);
            ContactHelper.loadLowResAvatar(currentCall.getContact(),
                    mAvatarIv,
                    0,
                    SaveData.getInstance().getDeviceWidth(),
                    SaveData.getInstance().getDeviceHeight(),
                    mBitmapControllerListener);
        }
    }

    /**
     * Schedules the advert auto-close. The remaining time is the total minus what earlier timers
     * already counted, so a total of 10000 ms after 4 ticks restarts at 6000 ms. A negative total
     * or remainder finishes at once, and an earlier timer is cancelled so two never run together.
     */
    private void updateCallBackCurrentTime(long currentTime) {
        if (currentTime < 0) {
            finish();
        } else {
            long mMillInFuture = currentTime - mCurrentTimeFormatNumber;
            if (mMillInFuture >= 0) {
                if (mCountDownTimerCloseADV != null) {
                    mCountDownTimerCloseADV.cancel();
                }
                mCountDownTimerCloseADV = new CountDownTimer(mMillInFuture, 1000) {

                    @Override
                    public void onFinish() {
                        try {
                            finish();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // Counts a full second per tick whatever the real interval was, which
                            // is what the subtraction above relies on.
                            mCurrentTimeFormatNumber += 1000;
                            // Integer division rounds down, so 5999 ms shows 5.
                            int time = (int) (millisUntilFinished / 1000);
                            mAdvertiseLay.post(() -> {
                                String unit = "";
                                if (time >= 0) {
                                    // A zero count uses the quantity-1 plural form rather than
                                    // asking for quantity 0.
                                    if (time == 0) {
                                        unit = getResources().getQuantityString(R.plurals.ranking_upper_second, 1);
                                    } else {
                                        unit = getResources().getQuantityString(R.plurals.ranking_upper_second, time);
                                    }
                                }
                                // The close text takes the seconds as a string and the plural unit
                                // lower-cased for the default locale.
                                mTimeCloseTv.setText(String.format(getResources().getString(R.string.close_adv_in_str), time + "", unit.toLowerCase(Locale.getDefault())));
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                mCountDownTimerCloseADV.start();
            } else {
                finish();
            }
        }
    }

    /* overrides */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the weak reference and intent are stored first, the wake lock and
        // proximity manager must exist before any sensor callback, and the views must be inflated
        // and bound before the overlay animation that wraps them is created.
        super.onCreate(savedInstanceState);
        mCallingActivityWeakReference = new WeakReference<>(this);
        intent = getIntent();
        // Hardware volume keys adjust the voice call stream on this screen, except during an
        // unanswered incoming call, where dispatchKeyEvent takes them.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        initWakeLock();
        proximitySensor = new ProximitySensorManager(this, this);
        setContentView(R.layout.activity_calling);
        getWindow().setBackgroundDrawable(null);
        initView();
        viewAnimation = new CallingViewAnimation(rootView, mInfoLay, mCallingActionView,localVideoView);
        viewAnimation.setListener(this);

        // When the system bars come back because FULLSCREEN was cleared, for example by a swipe
        // from the edge, a hidden overlay is shown too, and any running animation is cancelled
        // first so the show is not overridden.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            if (!viewAnimation.isShowing()) {
                                if (viewAnimation.isAnimating()) {
                                    viewAnimation.cancelAnimations();
                                }
                                viewAnimation.show(true);
                            }
                        }
                    }
                });

        // Consent data handed to the ad SDK at start-up; a JSON error is printed and the SDK is
        // still initialized with whatever was put.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available", true);
            consentObject.put("gdpr", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        InMobiSdk.init(this, Constants.INMOBI_ACCOUNT_ID, consentObject);
    }

    /**
     * Releases everything this screen owns: the avatar view, the proximity sensor, the wake lock,
     * both video renderers and the close timer. The renderer fields are nulled, the tick counter
     * is reset and the static reference is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAvatarDefault != null) {
            mAvatarDefault.destroy();
        }
        proximitySensor.unregister();
        wakeUp();
        if (localVideoView != null) {
            localVideoView.releaseRenderer();
            localVideoView = null;
        }
        if (remoteVideoView != null) {
            remoteVideoView.release();
            remoteVideoView = null;
        }

        if (mCountDownTimerCloseADV != null) {
            mCountDownTimerCloseADV.cancel();
        }
        mCurrentTimeFormatNumber = 0;
        mCountDownTimerCloseADV = null;

        if (mCallingActivityWeakReference != null) {
            mCallingActivityWeakReference = null;
        }
    }

    /**
     * Once attached, the window may show over the lock screen, dismiss the keyguard, turn the
     * screen on and keep it on for the call.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Only stores the intent; the screen is rebuilt from it in the onResume that follows.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.intent = intent;
    }

    /**
     * Registers for call events only when the manager is initialized. The activity's hashCode
     * identifies this screen to setCallState and hidePopup, and onStop passes the same value to
     * updateCallState.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (CallingManager.getInstance().isInitialized()) {
            CallingManager.getInstance().addListener(this);
            CallingManager.getInstance().setCallState(hashCode());
            CallingManager.getInstance().hidePopup(hashCode());
        }
    }

    /**
     * Rebuilds the whole screen from the intent on every resume. A missing mode or session
     * finishes the activity, and a mode string that matches no enum constant makes valueOf throw.
     * ACTIVE takes the live session from the manager; the end-call modes take the parcelled
     * session from the intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCallingActivityWeakReference == null) {
            mCallingActivityWeakReference = new WeakReference<>(this);
        }
        mIsVisible = true;
        wakeUp();
        String modeStr = intent.getStringExtra("KEY_CALLING_ACTIVITY_MODE");
        if (TextUtils.isEmpty(modeStr)) {
            finish();
            return;
        }
        mode = CallingActivityMode.valueOf(modeStr);
        if (mode == CallingActivityMode.ACTIVE) {
            currentCall = CallingManager.getInstance().getCurrentSession();
        } else {
            currentCall = intent.getParcelableExtra("call_session");
        }
        if (currentCall == null) {
            finish();
            return;
        }
        updateContactForUI();
        updateZippiTypeUi();
        if (mode == CallingActivityMode.ACTIVE) {
            // Set right after the request, so returning from the permission dialog, which resumes
            // the activity again, does not request a second time.
            if (!isPermissionChecked) {
                checkAndRequestCallPermissions();
                isPermissionChecked = true;
            }
            mSpeakerEnable = CallingManager.getInstance().isSpeakerEnabled();
            mCamera = CallingManager.getInstance().getCallState();
            mIsMicEnable = CallingManager.getInstance().isCalling();
            // Renderers are attached on every resume and detached in onPause, so video draws only
            // while the screen is in front.
            CallingManager.getInstance().setVideoRenderers(localVideoView.getViewRenderer(), remoteVideoView);

            // Orientation is free for video and locked to portrait for voice, and the proximity
            // sensor is used only for voice so the screen can turn off near the ear.
            if (currentCall.isTalked()) {
                if (currentCall.isVideoLocal() || currentCall.isVideoRemote()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    proximitySensor.register();
                }
                showOnCall();
            } else {
                if (currentCall.isVideoCall()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (currentCall.isCaller()) {
                    if (!currentCall.isVideoCall()) {
                        proximitySensor.register();
                    }
                    showOutgoingCall();
                } else {
                    showIncomingCall();
                }
            }

            // Applies to a video call not yet answered, or to a call in progress with local video.
            // In progress, the camera button stays DISABLE until onCameraOpened; the speaker is
            // forced on only when every video permission is already granted.
            if ((!currentCall.isTalked() && currentCall.isVideoCall()) || (currentCall.isTalked() && currentCall.isVideoLocal())) {
                if (currentCall.isTalked()) {
                    mCallingActionView.setCameraState(CallingButtonView.State.DISABLE);
                }
                if (PermissionHelper.areAllGranted(MANDATORY_PERMISSIONS)) {
                    CallingManager.getInstance().setSpeakerEnabled(currentCall.getCallId(), true);
                }

            } else if (currentCall.isTalked()) {
                // A call in progress without local video drops the preview and sets the camera
                // button to ENABLE.
                updateLayoutLocalView(false);
            }
        } else if (mode == CallingActivityMode.NO_INTERNET_CONNECTION) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showEndCallNoInternetConnection();
        } else if (mode == CallingActivityMode.SHOW_ADVERTISE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showEndCallAdvertise();
        } else {
            // Any other mode value reaching this point throws.
            throw new RuntimeException("not support mode " + mode);
        }
    }

    /**
     * For active calls the sensor, animations and renderers are released and the speaker is turned
     * off; onResume and onTalking restore the state when the screen returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsVisible = false;
        if (isActiveCall()) {
            proximitySensor.unregister();
            viewAnimation.cancelAnimations();
            if (CallingManager.getInstance().isInitialized()) {
                CallingManager.getInstance().removeVideoRenderers(currentCall.getCallId());
                CallingManager.getInstance().setSpeakerEnabled(currentCall.getCallId(), false);
            }
        }
    }

    /**
     * The listener is always removed. The hand-off below runs only if the displayed call is still
     * the manager's current call. On Android M and later without overlay permission, and unless
     * the manager reports released, the settings screen is opened with request code 1000;
     * otherwise updateCallState is called with this screen's hashCode.
     */
    @Override
    public void onStop() {
        super.onStop();
        CallingManager.getInstance().removeListener(this);
        final VodiBaseCallSession currentSession = CallingManager.getInstance().getCurrentSession();
        if (!isActiveCall() || currentSession == null || currentSession.getCallId() != currentCall.getCallId()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                if (!CallingManager.getInstance().isReleased()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 1000);
                }
            } else {
                CallingManager.getInstance().updateCallState(hashCode(), currentSession);
            }
        } else {
            CallingManager.getInstance().updateCallState(hashCode(), currentSession);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000: overlay permission request started in onStop
        if (requestCode == 1000) {
            // setReleased is called whatever the result code, before the result is checked.
            CallingManager.getInstance().setReleased();
            if (resultCode == RESULT_OK) {
                // Even with RESULT_OK the hand-off happens only if overlay permission is now
                // granted and the same call is still current, using the same checks as onStop.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !Settings.canDrawOverlays(this)) {
                    return;
                }
                final VodiBaseCallSession currentSession = CallingManager.getInstance().getCurrentSession();
                if (!isActiveCall() || currentSession == null || currentSession.getCallId() != currentCall.getCallId()) {
                    return;
                }
                CallingManager.getInstance().updateCallState(hashCode(), currentSession);
            }
        }
    }

    /**
     * Bar width depends on orientation, so the layout for the current phase is rebuilt after
     * animations are cancelled, which keeps a running animation from overwriting it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!isActiveCall()) {
            return;
        }
        viewAnimation.cancelAnimations();
        if (currentCall.isTalked()) {
            showOnCall();
        } else if (currentCall.isCaller()) {
            showOutgoingCall();
        } else {
            showIncomingCall();
        }
    }

    /**
     * Back closes an open keypad first; only a second press reaches the default behavior.
     */
    @Override
    public void onBackPressed() {
        if (mKeypadView.getVisibility() == View.VISIBLE) {
            mKeypadView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The on-call hide button and the advert close icon both just finish the screen; the call
     * itself is not closed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calling_oncall_hide_id:
                finish();
                break;
            case R.id.close_banner_icon_lay_id:
                finish();
                break;
        }
    }

    /**
     * Volume keys pressed during an unanswered incoming call call holdCall and consume the event;
     * everything else falls through to the default volume handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (isActiveCall() && !currentCall.isCaller() && !currentCall.isTalked()) {
                    CallingManager.getInstance().holdCall(currentCall.getCallId());
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /* bar listener */
    @Override
    public void onMicClick() {
        // Flips the local flag, shows ENABLE when the flag is true and ACTIVE when it is false,
        // and passes the new flag to setMuted.
        if (!isActiveCall()) {
            return;
        }
        mIsMicEnable = !mIsMicEnable;
        mCallingActionView.setMicState(mIsMicEnable ? CallingButtonView.State.ENABLE : CallingButtonView.State.ACTIVE);
        CallingManager.getInstance().setMuted(currentCall.getCallId(), mIsMicEnable);
    }

    /**
     * ACTIVE shows the speaker as on; onSpeakerChange keeps this flag in step with changes made
     * elsewhere.
     */
    @Override
    public void onSpeakerClick() {
        if (!isActiveCall()) {
            return;
        }
        mSpeakerEnable = !mSpeakerEnable;
        mCallingActionView.setSpeakerState(!mSpeakerEnable ? CallingButtonView.State.ENABLE : CallingButtonView.State.ACTIVE);
        CallingManager.getInstance().setSpeakerEnabled(currentCall.getCallId(), mSpeakerEnable);
    }

    /**
     * Requests the full video permission set. Because the grant arrives later, the callback checks
     * again that the call is still active and the screen is not finishing before it flips local
     * video and tells the manager.
     */
    @Override
    public void onCameraClick() {
        if (!isActiveCall()) {
            return;
        }
        PermissionHelper.requestPermissions(MANDATORY_PERMISSIONS, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (isFinishing() || !isActiveCall()) {
                    // Do nothing
                    return;
                }
                currentCall.setIsVideoLocal(!currentCall.isVideoLocal());
                CallingManager.getInstance().setVideoEnabled(currentCall.getCallId(), currentCall.isVideoLocal());
                // Without remote video, turning local video on or off switches the whole screen
                // between the voice and video layouts, so orientation, the sensor, the wake lock
                // and the layout are updated; with remote video already on, the layout stays as it
                // is.
                if (!currentCall.isVideoRemote()) {
                    if (currentCall.isVideoLocal()) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        proximitySensor.unregister();
                        wakeUp();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        proximitySensor.register();
                    }
                    viewAnimation.cancelAnimations();
                    showOnCall();
                }

                // Turning video off removes the preview at once; turning it on leaves the camera
                // button DISABLE until onCameraOpened sets it ACTIVE.
                if (!currentCall.isVideoLocal()) {
                    updateLayoutLocalView(false);
                } else {
                    mCallingActionView.setCameraState(CallingButtonView.State.DISABLE);
                }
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

    /**
     * Updates only the flag and button, and only when the call id matches and the value differs;
     * nothing is sent back to the manager.
     */
    @Override
    public void onSpeakerChange(long callId, boolean isSpeaker) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId && mSpeakerEnable != isSpeaker) {
            mSpeakerEnable = isSpeaker;
            mCallingActionView.setSpeakerState(!mSpeakerEnable ? CallingButtonView.State.ENABLE : CallingButtonView.State.ACTIVE);
        }
    }

    /**
     * Offers the preset replies plus a final "write a message" entry. With 3 presets the list
     * holds 4 items, and the write entry is at index 3, which is datas.size() - 1.
     */
    @Override
    public void onMessageClick() {
        if (!isActiveCall()) {
            return;
        }
        final List<String> messages = new ArrayList<>();
        Collections.addAll(messages, ZippieApplication.instance.getResources().getStringArray(R.array.calling_message_options_array));

        final List<DialogBottomSheetObject> datas = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            DialogBottomSheetObject entity = new DialogBottomSheetObject();
            entity.setTitle(messages.get(i));
            datas.add(entity);
        }
        final DialogBottomSheetObject other = new DialogBottomSheetObject();
        other.setTitle(getResources().getString(R.string.calling_message_write_str));
        other.setIsOtherStyle(true);
        datas.add(other);
        final BottomSheetMenuDialog dialog2 = BottomSheetMenuDialog.newInstance(getResources().getString(R.string.calling_message_dialog_title_str),
                datas);
        dialog2.setListener((object, position) -> {
            // The dialog answers later, so the call may have ended or the screen may be closing by
            // then.
            if (!isActiveCall() || isFinishing()) {
                // Do nothing
                return;
            }
            if (position < 0) {
                // Do nothing
                return;
            }
            // Only free sessions carry the messaging ids used below; for any other session the
            // error is logged and thrown.
            if (!(currentCall instanceof FreeCallSession)) {
                RuntimeException exception = new RuntimeException("Can't send message with premium call");
                ZippiLog.e(TAG + ": send message failed: " + exception.getMessage());
                throw exception;
            }
            final FreeCallSession freeCall = (FreeCallSession) currentCall;
            // The caller is saved as a contact before the message is sent or the message screen
            // opens.
            SdkRegistry.getInstance().getSettings().saveContact(freeCall.getCallInfo().getRcsUserId(),
                    freeCall.getCallInfo().getPhoneNumber(),
                    false,
                    "",
                    "",
                    freeCall.getCallInfo().getDomain(),
                    new String[0]);
            // the last entry is the "write a message" option
            if (position == datas.size() - 1) {
                CallingManager.getInstance().openMessageScreen(freeCall);
            } else {
                CallingManager.getInstance().sendMessage(freeCall.getCallInfo().getRcsUserId(),
                        ((DialogBottomSheetObject) object).getTitle());
            }
            // The call is closed after either message choice.
            CallingManager.getInstance().closeCall(currentCall.getCallId());
        });
        dialog2.showFromActivity(this);
    }

    /**
     * Shows the keypad overlay; onHideClick and the back key hide it again.
     */
    @Override
    public void onKeypadClick() {
        if (!isActiveCall()) {
            return;
        }
        mKeypadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideClick() {
        if (!isActiveCall()) {
            return;
        }
        mKeypadView.setVisibility(View.GONE);
    }

    /**
     * Ends the call through the manager; the screen itself is not finished here.
     */
    @Override
    public void onCloseCallClick() {
        if (!isActiveCall()) {
            return;
        }
        CallingManager.getInstance().closeCall(currentCall.getCallId());
    }

    /* permission */
    private void checkAndRequestCallPermissions() {
        // Starts from the video set. While a session is active, a voice call or a premium session
        // uses the voice set instead. onResume calls this only in ACTIVE mode after loading the
        // session, so the check holds there.
        String[] permissions = Arrays.copyOf(MANDATORY_PERMISSIONS, MANDATORY_PERMISSIONS.length);
        if (isActiveCall() && (!currentCall.isVideoCall()
                || currentCall instanceof PremiumCallSession)) {
            permissions = Arrays.copyOf(MANDATORY_PERMISSIONS_VOICE, MANDATORY_PERMISSIONS_VOICE.length);
        }
        PermissionHelper.requestPermissions(permissions, new PermissionResultCallBack() {

            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onPermissionGranted(String... permissions) {

            }

            @Override
            public void onPermissionDenied(String... permissions) {
                // A denial closes the call, unless the screen is already finishing or the call is
                // no longer active.
                if (!isFinishing() && isActiveCall()) {
                    CallingManager.getInstance().closeCall(currentCall.getCallId());
                }
            }

            @Override
            public void onRationalShow(String... permissions) {

            }
        }, true);
    }

    /* overrides */
    // manager listener
    @Override
    public void onCalling(VodiBaseCallSession callSession) {
    }

    /**
     * Incoming sessions reach this screen through its intent and onResume, so this event is
     * ignored here.
     */
    @Override
    public void onIncoming(VodiBaseCallSession callSession) {
    }

    /**
     * Only the displayed call updates the text: connecting until the session rings, then the
     * outgoing voice or video string.
     */
    @Override
    public void onRinging(long callId) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId) {
            if (currentCall.isVideoCall()) {
                if (!currentCall.isRing()) {
                    mStateTv.setText(getString(R.string.calling_outgoing_state_connecting_str));
                } else {
                    mStateTv.setText(getString(R.string.calling_status_outgoing_video_call_str));
                }
            } else {
                if (!currentCall.isRing()) {
                    mStateTv.setText(getString(R.string.calling_outgoing_state_connecting_str));
                } else {
                    mStateTv.setText(getString(R.string.calling_status_outgoing_call_str));
                }
            }
        }
    }

    /**
     * Moves the screen to the on-call layout when the call is answered. The speaker is turned off
     * for a video call answered without local video while the screen is visible, using the old
     * session's id because currentCall is replaced only afterwards. Flags are then reloaded from
     * the manager before the layout is rebuilt.
     */
    @Override
    public void onTalking(VodiBaseCallSession currCallEntity) {
        if (!isActiveCall()) {
            return;
        }
        if (currCallEntity.isVideoCall() && !currCallEntity.isVideoLocal() && mIsVisible) {
            CallingManager.getInstance().setSpeakerEnabled(currentCall.getCallId(), false);
        }
        currentCall = currCallEntity;
        mSpeakerEnable = CallingManager.getInstance().isSpeakerEnabled();
        mIsMicEnable = CallingManager.getInstance().isCalling();
        mCamera = CallingManager.getInstance().getCallState();

        if (currentCall.isVideoLocal() || currentCall.isVideoRemote()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            proximitySensor.unregister();
            wakeUp();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            proximitySensor.register();
        }

        // showOnCall must run first; updateLayoutLocalView then sets the preview visibility and
        // the camera button state from local video.
        showOnCall();
        updateLayoutLocalView(currentCall.isVideoLocal());
    }

    @Override
    public void onCameraClosed(long callId) {
    }

    @Override
    public void onCameraError(long callId) {
    }

    /**
     * The preview and an ACTIVE camera button appear only during a call in progress; before
     * answering, the full-screen preview is managed by the incoming and outgoing layouts.
     */
    @Override
    public void onCameraOpened(long callId) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId) {
            if (currentCall.isTalked()) {
                updateLayoutLocalView(true);
            }
        }
    }

    @Override
    public void onCameraSwitchError(long callId) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId) {
            // resync with the camera state held by the manager
            int cameraState = CallingManager.getInstance().getCallState();
            // The icon is updated only when the stored value actually changes.
            if (cameraState != mCamera) {
                mCamera = cameraState;
                localVideoView.setSwitchIconActive(mCamera != 1);
            }
        }
    }

    /**
     * The manager's reported state wins over the value toggled on tap, and the mirroring always
     * follows it, so state 1 mirrors the preview.
     */
    @Override
    public void onCameraSwitchSuccess(long callId, int lastCameraState) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId) {
            if (lastCameraState != mCamera) {
                mCamera = lastCameraState;
                localVideoView.setSwitchIconActive(mCamera != 1);
            }
            localVideoView.setMirror(lastCameraState == 1);
        }
    }

    @Override
    public void onNetworkStatusChange(long callId, NetworkEntity networkEntity) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId) {
            updateNetworkUI(networkEntity);
        }
    }

    /**
     * The duration comes in from the manager for the matching call and replaces the status text.
     */
    @Override
    public void onTimeUpdate(long callId, int callDuration) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId) {
            mStateTv.setText(DateUtils.formatDuration(callDuration));
        }
    }

    /**
     * Stores the remote flag on the session. During a call without local video, the remote change
     * switches the screen between the voice and video layouts; with local video on, only the
     * remote view's visibility changes.
     */
    @Override
    public void onRemoteCameraChange(long callId, boolean isEnable) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId) {
            currentCall.setIsVideoRemote(isEnable);
            if (currentCall.isTalked()) {
                if (!currentCall.isVideoLocal()) {
                    if (isEnable) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        proximitySensor.unregister();
                        wakeUp();
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        proximitySensor.register();
                    }
                    viewAnimation.cancelAnimations();
                    showOnCall();
                } else {
                    updateLayoutRemoteView(currentCall.isVideoRemote());
                }
            }
        }
    }

    /**
     * Applies only to premium sessions. The new info goes into the session first, so the name and
     * type label are rebuilt from it.
     */
    @Override
    public void onDetectedPhoneNumber(long callId, PremiumCallInfo callInfo) {
        if (!isActiveCall()) {
            return;
        }
        if (currentCall.getCallId() == callId && currentCall instanceof PremiumCallSession) {
            ((PremiumCallSession) currentCall).updateCallInfo(callInfo);
            updateContactForUI();
            updateZippiTypeUi();
        }
    }

    // proximity sensor
    @Override
    public void onProximitySensorNear() {
        // Near the ear during an active call the wake lock is acquired, which can turn the screen
        // off; far releases it.
        if (!isActiveCall()) {
            return;
        }
        sleep();
    }

    @Override
    public void onProximitySensorFar() {
        if (!isActiveCall()) {
            return;
        }
        wakeUp();
    }

    private void initWakeLock() {
        int field = 0x00000020;
        try {
            // looked up by reflection; 0x20 is the fallback value
            field = PowerManager.class.getClass().getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
        } catch (Throwable ignored) {
        }
        // The wake lock tag is the activity's local class name; the lock is only created here and
        // acquired later by sleep.
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(field, getLocalClassName());
    }

    // accept call listener
    @Override
    public void onAcceptVoiceClick() {
        // Both accept buttons lead to acceptCall, which requests the permissions before answering.
        if (!isActiveCall()) {
            return;
        }
        acceptCall(false);
    }

    @Override
    public void onAcceptVideoClick() {
        if (!isActiveCall()) {
            return;
        }
        acceptCall(true);
    }

    /**
     * Declining simply closes the call through the manager.
     */
    @Override
    public void onDeclineClick() {
        if (!isActiveCall()) {
            return;
        }
        CallingManager.getInstance().closeCall(currentCall.getCallId());
    }

    /**
     * Video accepts request the full set and voice accepts the voice set. A grant accepts the call
     * with the chosen video flag and a denial closes it; either result is ignored if the screen is
     * finishing or the call is no longer active.
     */
    private void acceptCall(final boolean pIsVideoCall) {
        String[] permissions = Arrays.copyOf(MANDATORY_PERMISSIONS, MANDATORY_PERMISSIONS.length);
        if (!pIsVideoCall) {
            permissions = Arrays.copyOf(MANDATORY_PERMISSIONS_VOICE, MANDATORY_PERMISSIONS_VOICE.length);
        }
        PermissionHelper.requestPermissions(permissions, new PermissionResultAdapter() {
            @Override
            public void onPermissionGranted() {
                if (isFinishing() || !isActiveCall()) {
                    // Do nothing
                    return;
                }
                CallingManager.getInstance().acceptCall(currentCall.getCallId(), pIsVideoCall);
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                if (isFinishing() || !isActiveCall()) {
                    // Do nothing
                    return;
                }

                CallingManager.getInstance().closeCall(currentCall.getCallId());
            }

            @Override
            public void onPermissionGranted(String... permissions) {
            }

            @Override
            public void onRationalShow(String... permissions) {
            }
        }, true);
    }

    /**
     * When the overlay starts to appear, the secondary network label is hidden so it does not
     * overlap the overlay's own label; when it starts to disappear, the status bar is hidden.
     */
    @Override
    public void onAnimationStart(boolean isAppear) {
        if (!isActiveCall()) {
            return;
        }
        if (isAppear) {
            mNetworkState2Lay.setVisibility(View.GONE);
        } else {
            hideStatusBar();
        }
    }

    /**
     * The secondary network label comes back only after the hide animation ends and only if a
     * network status is known, while the status bar returns after the show animation; this covers
     * the cases updateNetworkUI skips during animation.
     */
    @Override
    public void onAnimationEnd(boolean isAppear) {
        if (!isActiveCall()) {
            return;
        }
        if (!isAppear) {
            if (currentCall.getNetwork() != null) {
                mNetworkState2Lay.setVisibility(View.VISIBLE);
            }
        } else {
            showStatusBar();
        }
    }

    /**
     * Returns false until initViewAdvertise has bound the end-call ad view; after that it returns
     * that view's readiness.
     */
    public boolean canLoadAds() {
        if (mCallingAdEndCallView != null) {
            return mCallingAdEndCallView.isAdReady();
        }
        return false;
    }
}
