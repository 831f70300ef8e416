/*
 * Shows one chat message as a pop-up over other apps and the lock screen, from which the user can
 * reply by text or a held-to-record voice note, start a voice or video call, or open the full
 * conversation. The message comes in the intent extra "start_new_notification"; updateView derives
 * isGroup and mUserId from it, and updateContentMessage renders it into iView. Callbacks
 * registered in onCreate and removed in onDestroy replace the message, redraw iView, update
 * presence or place phone-rate calls on the UI thread. Voice recording is driven by touch events
 * that share recordingAudio, mFilePathString, mTimer and the animated record panel.
 */
package com.valretia.zippie.activities;

import app.api.GroupChatManager;
import app.api.PresenceManager;
import app.api.SdkRegistry;
import app.request.CallingManager;
import app.calllog.db.GroupMemberDao;
import app.calllog.db.MessageDao;
import app.notify.MessageCenter;
import app.notify.NotificationCenter3;
import app.notify.UiNotificationCenter;
import app.callbacks.MessageEventListener;
import app.ui.callback.PermissionCallback;
import app.calling.core.CallRequest;
import app.ui.dialog.CustomAlertDialog;
import app.util.AudioRecorder;
import app.util.BadgeCounter;
import app.util.ContactHelper;
import app.util.DateUtils;
import app.util.PermissionHelper;
import app.util.SoundEffectPlayer;
import app.util.SoundPlayer;
import app.image.cache.ImageFetcher;
import app.image.cache.ImageLoader;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.InvitedUser;
import com.valretia.zippie.entities.MessageGroupObject;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.entities.PresenceObject;
import com.valretia.zippie.entities.TranslateConversation;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.FileType;
import com.valretia.zippie.enums.FontEnum;
import com.valretia.zippie.enums.IncomingMessageStatusType;
import com.valretia.zippie.enums.MessageActionEnum;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.enums.OutgoingMessageStatusType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.LinkifyUtils;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.NotificationUtils;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;
import com.valretia.zippie.views.BaseItemView;
import com.valretia.zippie.views.BubbleLayout;
import com.valretia.zippie.views.BubblePath;
import com.valretia.zippie.views.ChatCallLogItemView;
import com.valretia.zippie.views.ChatEmojiItemView;
import com.valretia.zippie.views.ChatMediaItemView;
import com.valretia.zippie.views.ChatUnknownTypeView;
import com.valretia.zippie.views.CommonNotificationItemView;
import com.valretia.zippie.views.CustomItemMessageView;
import com.valretia.zippie.views.DialogMessageStrollView;
import com.valretia.zippie.views.EgiftItemView;
import com.valretia.zippie.views.EmojiconEditText;
import com.valretia.zippie.views.FrameLayoutFixed;
import com.valretia.zippie.views.GifItemView;
import com.valretia.zippie.views.ImageViewRecyclable;
import com.valretia.zippie.views.LayoutHelper;
import com.valretia.zippie.views.MessageContactViewLeft;
import com.valretia.zippie.views.MessageDoodleViewLeft;
import com.valretia.zippie.views.MessageItemPhotoViewLeft;
import com.valretia.zippie.views.MessageLocationViewLeft;
import com.valretia.zippie.views.MessageVideoViewLeft;
import com.valretia.zippie.views.MetricUtils;
import com.valretia.zippie.views.OwnStickerItemView;
import com.valretia.zippie.views.PixelatedSimpleDraweeView;
import com.valretia.zippie.views.PromoItemView;
import com.valretia.zippie.views.RequestTopUpAmountItemView;
import com.valretia.zippie.views.RequestVodiOutAmountItemView;
import com.valretia.zippie.views.RequestVodiTransferItemView;
import com.valretia.zippie.views.RequesteGiftAmountItemView;
import com.valretia.zippie.views.RippleBackground;
import com.valretia.zippie.views.Theme;
import com.valretia.zippie.views.TopUpItemView;
import com.valretia.zippie.views.VodiOutItemView;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.VodiTransferItemView;
import com.valretia.zippie.views.VodiXItemView;
import com.valretia.zippie.views.WishListItemView;
import com.valretia.zippie.views.animationcompat.AnimatorListenerAdapterProxy;
import com.valretia.zippie.views.animationcompat.AnimatorSetProxy;
import com.valretia.zippie.views.animationcompat.ObjectAnimatorProxy;
import com.valretia.zippie.views.animationcompat.ViewProxy;
import com.valretia.zippie.views.emoji.Emoji;
import com.facebook.common.internal.Preconditions;
import com.yxp.permission.util.lib.callback.PermissionResultAdapter;

import io.miltec.vodi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Activity that implements the chat, group, notification, presence and message-center callbacks
 * itself. Many of these callbacks are left empty, and the ones that do work either replace, redraw
 * or annotate the shown message.
 */
public class DialogMessageActivity extends BaseActivityWithApplication
        implements View.OnClickListener, MessageEventListener,
        GroupChatManager.GroupChatListener,
        NotificationCenter3.NotificationObserver,
        PresenceManager.PresenceListener,
        MessageCenter.MessageObserver {

    public ImageViewRecyclable mActionSend_tv;
    public EmojiconEditText mMessageSend_tv;
    public VodiTextView mContactName_tv;
    public VodiTextView mButtonMore_tv;
    public PixelatedSimpleDraweeView mAvatarImageView;

    /**
     * The message currently on screen. It is replaced wholesale when a newer message for the
     * conversation arrives, and the send, call, read-receipt and detail actions all read its
     * sender, group id and sequence number.
     */
    public MessageObject mMessageObjectV2;

    /**
     * Conversation key set by updateView: the group id for group messages, otherwise the sender's
     * user id. Many calls pass it through ContactHelper.getLocalPart before use, and outgoing
     * text, audio and sequence ids are built from it.
     */
    public String mUserId;

    public VodiTextView mPresentStatus;

    public DialogMessageStrollView mScrollview;

    /**
     * The item view built for mMessageObjectV2 by updateContentMessage and hosted in the
     * message_content frame; later notifications redraw or update this same view instead of
     * rebuilding it.
     */
    public View iView;

    /**
     * Path of the voice note being recorded. It is reset to null on every press and stays null
     * until the start sound has finished and the recorder has actually been started.
     */
    public String mFilePathString;

    public FrameLayoutFixed recordPanel;
    public LinearLayout slideText;
    public RippleBackground recordCircle;
    public LinearLayout actionPanelBelow;
    public BadgeCounterViewPopUp remainingTime;

    /**
     * The show or hide animation of the record panel in progress, or null once it has ended; end
     * listeners compare against it so that an animation replaced by a newer one skips its
     * clean-up.
     */
    public AnimatorSetProxy runningAnimationAudio;
    /**
     * Pointer x, in the parent's coordinates, at which the slide-to-cancel drag began; -1 means no
     * drag is being tracked yet.
     */
    public float startedDraggingX;
    public FrameLayout voiceRecordButton;

    /**
     * Horizontal limit for the slide gesture: a move whose x relative to the voice button exceeds
     * it cancels the recording, and it also divides the fade of the slide hint. It starts at 80dp
     * and is recomputed, capped at 200dp, each time a drag starts.
     */
    public float distCanMove = MetricUtils.dpToPx(80);
    public boolean isGroup;
    /**
     * Countdown of 60.5 seconds created in addRecordingAnimationView; it is started only once the
     * recorder has begun and is cancelled on every manual stop.
     */
    public RecorderCountDownTimer mTimer;
    /**
     * Screen-dim wake lock held while recording, acquired with a 30 second timeout and cleared
     * when the record interface is hidden.
     */
    public PowerManager.WakeLock mWakeLock;
    /**
     * True from ACTION_DOWN on the voice button until the recording is stopped by release, cancel,
     * slide, timeout or onStop.
     */
    public boolean recordingAudio;
    public SwitchCompat mSwitchShowMessagePopUp;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These flags let the pop-up appear above the lock screen, dismiss a non-secure keyguard
        // and switch the screen on once the window is attached.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A portrait orientation is requested only on API levels below 26; from 26 on no
        // orientation is requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_dialog_message);

        /*register the listener*/
        SdkRegistry.getInstance().getMedia().addChatListener(this);
        // Each of these registrations is matched by a removal in onDestroy; the contact-phone-rate
        // observer is the separate mReceiverContact object, not the activity itself.
        SdkRegistry.getInstance().getContacts().addListener(this);
        UiNotificationCenter.getInstance().addObserver(mReceiverContact, UiNotificationCenter.EVENT_GET_CONTACT_PHONE_RATES);
        SdkRegistry.getInstance().getStore().addListener(this);
        // Paired with setUpdatePresence(false) in onDestroy, so the application flag is true only
        // while this pop-up exists.
        ZippieApplication.instance.setUpdatePresence(true);

        // The system font scale is handed to Theme before initView sets up any view.
        Theme.onSystemFontScaleChanged((float) Utils.getFontScale(ZippieApplication.instance));
        initView();

        // check start from notification
        if (this.getIntent() != null) {
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                // An intent without the "start_new_notification" extra has no message to show, so
                // the activity finishes; with it, the parcelled message is checked for null and
                // rendered with a presence request. The background choice below runs in both
                // cases.
                if (bundle.containsKey("start_new_notification")) {
                    // Update from new intent push notification
                    mMessageObjectV2 = bundle.getParcelable("start_new_notification");
                    validateMessage(mMessageObjectV2);
                    updateView(true);
                } else {
                    this.finish();
                }

                // IS_BLACK_BG selects an opaque black background for the root layout; an absent or
                // false value makes it transparent.
                boolean blackStatus = false;
                if (bundle.containsKey("IS_BLACK_BG")) {
                    blackStatus = bundle.getBoolean("IS_BLACK_BG");
                }
                if (blackStatus) {
                    findViewById(R.id.message_dialog_ll).setBackgroundResource(android.R.color.black);
                } else {
                    findViewById(R.id.message_dialog_ll).setBackgroundResource(android.R.color.transparent);
                }
            }

        }
        // Text-refresh and media-updated events arrive in didReceivedNotification, which redraws
        // iView in place.
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.EVENT_TEXT_REFRESH);
        NotificationCenter3.getInstance().addObserver(this, NotificationCenter3.EVENT_MEDIA_UPDATED);

        // Reads the saved show-pop-up preference for this conversation, keyed by the local part of
        // mUserId; if it differs from the switch's current state, the listener installed in
        // initView fires and saves the same value back.
        mSwitchShowMessagePopUp.setChecked(SdkRegistry.getInstance().getMedia()
                .getTranslateConversation(ContactHelper.getLocalPart(mUserId)).isShowMessagePopUp());
        // Type ten carries a changed message for the conversation, type eleven a sequence number
        // whose item must be redrawn; both land in onReceivedDataFromMessageCenter.
        MessageCenter.getInstance().addObserver(this, MessageCenter.messageTypeTen);
        MessageCenter.getInstance().addObserver(this, MessageCenter.messageTypeEleven);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new notification reuses this pop-up: the message is swapped and the whole view redrawn
        // with a presence refresh, while the background chosen in onCreate is kept.
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // As in onCreate, an intent whose extras lack the message closes the pop-up.
                if (bundle.containsKey("start_new_notification")) {
                    // Update from new intent push notification
                    mMessageObjectV2 = bundle.getParcelable("start_new_notification");
                    validateMessage(mMessageObjectV2);
                    updateView(true);
                } else {
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks the microphone permission each time the screen returns, since it may have been
        // granted or revoked in settings meanwhile; before the voice button has been looked up
        // this does nothing.
        checkRecordVoiceButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every registration made in onCreate is undone here, and mReceiverContact is nulled only
        // after both of its removals.
        UiNotificationCenter.getInstance().removeObserverForAll(mReceiverContact);
        SdkRegistry.getInstance().getMedia().removeChatListener(this);
        SdkRegistry.getInstance().getContacts().removeListener(this);
        SdkRegistry.getInstance().getStore().removeListener(this);
        ZippieApplication.instance.setUpdatePresence(false);
        NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.EVENT_TEXT_REFRESH);
        NotificationCenter3.getInstance().removeObserver(this, NotificationCenter3.EVENT_MEDIA_UPDATED);
        UiNotificationCenter.getInstance().removeObserver(mReceiverContact, UiNotificationCenter.EVENT_GET_CONTACT_PHONE_RATES);
        MessageCenter.getInstance().removeObserver(this, MessageCenter.messageTypeTen);
        MessageCenter.getInstance().removeObserver(this, MessageCenter.messageTypeEleven);
        mReceiverContact = null;
    }

    /**
     * Enables the voice button at full opacity only when RECORD_AUDIO is granted, otherwise
     * disables it and dims it to 30%. voiceRecordButton stays null until the more button first
     * builds the record UI, and the check is skipped until then.
     */
    private void checkRecordVoiceButton() {
        if (voiceRecordButton != null) {
            boolean isPermissionGranted = PermissionHelper.isPermissionGranted(ZippieApplication.instance,
                    Manifest.permission.RECORD_AUDIO);
            if (isPermissionGranted) {
                voiceRecordButton.setEnabled(true);
                voiceRecordButton.setAlpha(1f);
            } else {
                voiceRecordButton.setEnabled(false);
                voiceRecordButton.setAlpha(0.3f);
            }
        }
    }

    /**
     * Clears the draft reply when the new message belongs to a different conversation. Two group
     * messages differ when their group ids differ, a group and a direct message always differ, and
     * two direct messages differ when their user ids differ. For example, old group g1 and new
     * group g1 keep the draft, while old direct user a and new direct user b clear it.
     */
    private void checkNewMessageObject(MessageObject pOldMessage, MessageObject pNewMessage) {
        String oldGroupId = pOldMessage.getMessageContentBodyObject().getGroupId();
        String newGroupId = pNewMessage.getMessageContentBodyObject().getGroupId();

        if (!TextUtils.isEmpty(oldGroupId)) {
            if (!TextUtils.isEmpty(newGroupId)) {
                if (!oldGroupId.equals(newGroupId)) {
                    removeTextInput();
                }
            } else {
                removeTextInput();
            }
        } else {
            if (!TextUtils.isEmpty(newGroupId)) {
                removeTextInput();
            } else {
                if (!pOldMessage.getUserId().equals(pNewMessage.getUserId())) {
                    removeTextInput();
                }
            }
        }
    }

    /**
     * Handles the reply to the phone-rate request made by onLinkifyClick. The first rate in the
     * list decides the call: an out-call priced at that rate, or otherwise a call of the returned
     * calling type with its sku and calling name as token. When no rate comes back, a cannot-call
     * alert is shown instead.
     */
    public UiNotificationCenter.UiObserver mReceiverContact = new UiNotificationCenter.UiObserver() {
        @Override
        public void didReceivedNotificationAPI(int pNotificationId, Bundle args, int requestId) {
            if (pNotificationId == UiNotificationCenter.EVENT_GET_CONTACT_PHONE_RATES) {
                // requestId must be positive and still pending in mRequestHashMap, otherwise the
                // reply is ignored and the loading dialog stays; removing the id means a second
                // delivery of the same reply is ignored.
                if (requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null) {
                    dismissLoadingDialog();

                    mRequestHashMap.remove(requestId);
                    ArrayList<PhoneRateObject> pList = null;
                    PhoneRateObject pRate = null;
                    // A missing key, a null list or an empty list all leave pRate null and lead to
                    // the alert below.
                    if (args != null && args.containsKey("GET_RATES_CONTACT_PHONE")) {
                        pList = args.getParcelableArrayList("GET_RATES_CONTACT_PHONE");
                        if (pList != null && pList.size() > 0) {
                            pRate = pList.get(0);
                        }
                    }
                    if (pRate != null) {
                        if (pRate.isVodiOut()) {
                            CallRequest request = CallRequest.outCallBuilder(pRate.getPhoneNumber(), pRate.getRate().doubleValue())
                                    .setSku(pRate.getSku())
                                    .build();
                            CallingManager.getInstance().startCallRequest(request);
                        } else {
                            CallRequest request = CallRequest.typedCallBuilder(pRate.getPhoneNumber(), CallingType.fromTypeCode(pRate.getCallingType()))
                                    .setSku(pRate.getSku())
                                    .setToken(pRate.getCallingName())
                                    .build();
                            CallingManager.getInstance().startCallRequest(request);
                        }
                    } else {
                        CustomAlertDialog.newInstance(ZippieApplication.instance.getResources().getString(R.string.common_alert_str), ZippieApplication.instance.getResources().getString(R.string.calllog_call_error_can_not_call)).showFromActivity(
                                DialogMessageActivity.this);
                    }
                }
            }
        }

        @Override
        public void didReceivedNotification(int id, Bundle args) {

        }

        @Override
        public Handler getUIHandlerContactCenter() {
            // The contact center obtains the activity's UI handler from here.
            return mUIHandler;
        }
    };

    /**
     * Binds views, wires the click and change listeners and fixes the sizes of the reply field and
     * action icons. It runs once from onCreate before any message is rendered and does not read
     * mMessageObjectV2.
     */
    private void initView() {
        mContactName_tv = findViewById(R.id.dialog_message_name_id);
        mActionSend_tv = findViewById(R.id.dialog_message_button_send_id);
        mMessageSend_tv = findViewById(R.id.message_input_text_send_id);
        mButtonMore_tv = findViewById(R.id.message_dialog_more_button_id);
        mAvatarImageView = findViewById(R.id.dialog_message_avatar_id);
        mPresentStatus = findViewById(R.id.dialog_message_present_id);
        mSwitchShowMessagePopUp = findViewById(R.id.switch_show_popup);
        // Each toggle stores the show-pop-up preference for this conversation, keyed by the local
        // part of mUserId.
        mSwitchShowMessagePopUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TranslateConversation translateConversation = new TranslateConversation();
                translateConversation.setConversationId(ContactHelper.getLocalPart(mUserId));
                translateConversation.setShowMessagePopUp(isChecked);
                if(SdkRegistry.getInstance().getMedia().hasMessage(ContactHelper.getLocalPart(mUserId))){
                    SdkRegistry.getInstance().getMedia().saveTranslateConversation(translateConversation);
                }
                else{
                    SdkRegistry.getInstance().getMedia().saveTranslateConversation(translateConversation);
                }
            }
        });
        mPresentStatus.setVisibility(View.GONE);

        // The reply box grows to at most three lines; its line count also decides the container
        // height in the layout listener below.
        mMessageSend_tv.setMaxLines(3);

        mMessageSend_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.ptToPx(21));

        // IME_FLAG_NO_ENTER_ACTION keeps the keyboard from replacing the enter key with an action
        // button, so enter stays a newline.
        mMessageSend_tv.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

        // The send button is disabled below and enabled only by this watcher once the trimmed text
        // is non-empty.
        checkTextChanged();

        findViewById(R.id.dialog_message_button_close_id).setOnClickListener(this);
        findViewById(R.id.dialog_message_button_send_id).setOnClickListener(this);
        findViewById(R.id.dialog_message_view_detail_iv_id).setOnClickListener(this);
        findViewById(R.id.dialog_message_button_call_id).setOnClickListener(this);
        findViewById(R.id.dialog_message_button_call_video_id).setOnClickListener(this);
        // Tapping the message body opens the full conversation, while tapping the outer root
        // layout closes the pop-up; both routes go through onClick.
        findViewById(R.id.message_content).setOnClickListener(this);
        findViewById(R.id.dialog_message_dialog_lay).setOnClickListener(this);
        findViewById(R.id.message_dialog_ll).setOnClickListener(this);

        mButtonMore_tv.setOnClickListener(this);

        mActionSend_tv.setEnabled(false);
        mScrollview = findViewById(R.id.message_dialog_scrollview_id);
        // Whenever the scroll view reports its content shown, it is scrolled to the end.
        mScrollview.setOnScrollChangeListener(new DialogMessageStrollView.ScrollChangeListener() {
            @Override
            public void onScrollShow() {
                mScrollview.moveToEnd();
            }

            @Override
            public void onScrollHide() {

            }
        });

        // Recomputed on every layout pass. A single-line reply makes the reply container exactly
        // as tall as the send button is wide; otherwise getHightEditInputText returns
        // MATCH_PARENT, which is -1, and the container wraps its content instead. The right margin
        // and extra right padding of half the button width keep text clear of the overlapping
        // button: with a 96px button the margin is 48px and the right padding 7dp plus 48px.
        mActionSend_tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layout1;
                if (getHightEditInputText() == -1) {
                    layout1 = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);

                } else {
                    layout1 = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            getHightEditInputText());
                }
                // buffer for finger touch
                layout1.setMargins(
                        0,
                        0,
                        mActionSend_tv.getWidth() / 2,
                        0);

                findViewById(R.id.message_text_reply_container_id)
                        .setLayoutParams(layout1);

                mMessageSend_tv.setPadding(
                        MetricUtils.dpToPx(7),
                        MetricUtils.dpToPx(7),
                        MetricUtils.dpToPx(7) + mActionSend_tv.getWidth() / 2,
                        MetricUtils.dpToPx(7));
            }
        });
        findViewById(R.id.dialog_msg_header).setOnClickListener(this);
        findViewById(R.id.action_panel).setOnClickListener(this);

        // Voice, call and video-call icons get fixed sizes of 28x38, 36x36 and 36x24 dp written
        // straight into their existing layout params.
        findViewById(R.id.dialog_message_button_voice_iv_id).getLayoutParams().width = MetricUtils.dpToPx(28);
        findViewById(R.id.dialog_message_button_voice_iv_id).getLayoutParams().height = MetricUtils.dpToPx(38);
        findViewById(R.id.dialog_message_button_call_iv_id).getLayoutParams().width = MetricUtils.dpToPx(36);
        findViewById(R.id.dialog_message_button_call_iv_id).getLayoutParams().height = MetricUtils.dpToPx(36);
        findViewById(R.id.dialog_message_button_call_video_iv_id).getLayoutParams().width = MetricUtils.dpToPx(36);
        findViewById(R.id.dialog_message_button_call_video_iv_id).getLayoutParams().height = MetricUtils.dpToPx(24);
    }

    /**
     * Handles a tap on a linkified phone number. After the voice-call permissions are granted, it
     * asks for the rate of that single number, records the request and shows a loading dialog;
     * mReceiverContact then places the call. Other link types and non-string payloads do nothing
     * here.
     */
    private void onLinkifyClick(LinkifyUtils.LinkifyType pLinkifyType, final Object pInfo) {
        if (pLinkifyType != null) {
            switch (pLinkifyType) {
                case PHONE:
                    if (pInfo != null && pInfo instanceof String) {
                        String[] callingPermissions = CallingActivity.MANDATORY_PERMISSIONS_VOICE;
                        PermissionHelper.requestPermissions(callingPermissions, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                ArrayList<String> phone = new ArrayList<>();
                                phone.add((String) pInfo);
                                AppRequest pRequest = SdkRegistry.getInstance().getSettings().getRatesFromPhones(phone);
                                // The reply is matched by this id; mReceiverContact drops any
                                // reply whose id is missing from the map.
                                mRequestHashMap.put(pRequest.id, pRequest);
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

                    break;
                default:
                    break;
            }
        }
    }

    private void removeTextInput() {
        mMessageSend_tv.setText("");
    }

    /**
     * Refreshes header, content and avatar from mMessageObjectV2 on the UI thread. A non-empty
     * group id marks a group conversation and sets mUserId to that id; otherwise the sender's id
     * is used, and a moderator sender closes the pop-up. pIsRefreshPartner also hides the presence
     * label and requests fresh presence for the sender.
     */
    public void updateView(final boolean pIsRefreshPartner) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mMessageObjectV2 != null) {
                    if (!TextUtils.isEmpty(mMessageObjectV2.getMessageContentBodyObject().getGroupId())) {
                        // Wish-list messages get their creator contact filled in before the item
                        // view renders them.
                        if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {
                            mMessageObjectV2.getMessageContentBodyObject().getMessageWishListContent().setCreatorInfo(MessageUtil.getWishListContact(mMessageObjectV2));
                        }

                        isGroup = true;
                        mUserId = mMessageObjectV2.getMessageContentBodyObject().getGroupId();

                        // The group's display name is looked up by group id and HTML-unescaped for
                        // the header.
                        mContactName_tv.setText(Utils.unescapeHtml(SdkRegistry.getInstance().getSettings().getDisplayName(mMessageObjectV2.getMessageContentBodyObject().getGroupId(), true)));

                        updateContentMessage();
                    } else if (mMessageObjectV2.getUserId() != null) {
                        isGroup = false;
                        mUserId = mMessageObjectV2.getUserId();
                        // Messages from a moderator are not shown: the activity finishes, and
                        // updateAvatar and updatePresenceStatus below return early for such ids.
                        if (ContactHelper.isModerator(mUserId)) {
                            DialogMessageActivity.this.finish();
                        } else {
                            if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {
                                mMessageObjectV2.getMessageContentBodyObject().getMessageWishListContent().setCreatorInfo(MessageUtil.getWishListContact(mMessageObjectV2));
                            }
                            // The contact is resolved from the sender id and stored on the
                            // message, where updateAvatar and the presence checks read it later.
                            ContactObject contactObject = SdkRegistry.getInstance().getSettings().getContactByRcsUserId(
                                    mMessageObjectV2.getUserId()
                            );
                            mMessageObjectV2.setContactObject(contactObject);
                            mContactName_tv.setText(Utils.unescapeHtml(ContactHelper.getDisplayName(mMessageObjectV2.getContactObject())));
                            updateContentMessage();
                        }
                    }
                    updateAvatar(mMessageObjectV2.getMessageContentBodyObject().getGroupId());
                    if (pIsRefreshPartner) {
                        mPresentStatus.setVisibility(View.GONE);
                        updatePresenceStatus(mMessageObjectV2);

                    }

                }
            }
        });

    }

    private void validateMessage(MessageObject pObject) {
        // Throws NullPointerException when pObject is null, so a missing message fails here before
        // any of its fields is read.
        Preconditions.checkNotNull(pObject);
    }

    /**
     * Loads the header avatar at a size read from a dimension resource: the contact's picture for
     * direct chats, nothing for moderators, or the group avatar keyed by the group's local part
     * when pGroupId is set.
     */
    private void updateAvatar(String pGroupId) {
        int mDpSize = getResources().getDimensionPixelSize(R.dimen.egift_margin_48_dim);

        ImageFetcher.getInstance().setLayoutType(mDpSize);
        if (TextUtils.isEmpty(pGroupId) && mMessageObjectV2 != null) {
            if(ContactHelper.isModerator(mMessageObjectV2.getUserId())){
                return;
            }
            ContactObject contactObject = mMessageObjectV2.getContactObject();
            ContactHelper.loadAvatar(this, mAvatarImageView, contactObject);
        } else {
            String groupName = ContactHelper.getLocalPart(pGroupId);
            ImageFetcher.getInstance().display((Object) ImageFetcher.buildAvatarGroupKey(groupName,true), (ImageView) mAvatarImageView);
        }
    }

    /**
     * Asks the store for the sender's presence, but only in a direct chat whose contact is known
     * locally (id greater than zero); empty ids and moderators return at once. The answer comes
     * back through onRCSUserIDPresence or onRCSUserIDPresenceChange.
     */
    private void updatePresenceStatus(MessageObject pMessageObject) {
        String userId = mUserId;

        if(TextUtils.isEmpty(userId) || ContactHelper.isModerator(userId)){
            return;
        }
        if (TextUtils.isEmpty(userId) && pMessageObject != null) {
            userId = pMessageObject.getUserId();
        }
        userId = ContactHelper.getLocalPart(userId);
        if (!TextUtils.isEmpty(userId) &&
                pMessageObject != null &&
                !isGroupChat(pMessageObject.getMessageContentBodyObject().getGroupId()) &&
                pMessageObject.getContactObject() != null &&
                pMessageObject.getContactObject().getId() > 0) {
            SdkRegistry.getInstance().getStore().requestRcsUserPresence(userId);
        }
    }

    /**
     * Marks the shown incoming message as read and sends a seen response for it. A message already
     * READ is not reported again, and only received messages (isReceiver 1) are updated; the local
     * status becomes READ right after the request, so later calls from typing or tapping skip it.
     * The seen response is sent on every call for which MessageUtil.isSendedMessage accepts the
     * message.
     */
    private void updateReadAndResponseSeen() {
        if (TextUtils.isEmpty(mUserId)) {
            return;
        }
        if (mMessageObjectV2 != null && mMessageObjectV2.getMessageContentBodyObject() != null) {
            if (mMessageObjectV2.getMessageContentBodyObject().getStatus() == IncomingMessageStatusType.READ.getTypeCode()) {
                // already updated read seen. no need to care fallback case
            } else {
                // update UI client
                if (mMessageObjectV2.getIsReceiver() == 1) {
                    SdkRegistry.getInstance().getMedia().requestUpdateReceiverStatus(
                            mMessageObjectV2.getMessageContentBodyObject().getSeqSend(),
                            IncomingMessageStatusType.READ.getTypeCode()
                    );
                    mMessageObjectV2.getMessageContentBodyObject().setStatus(IncomingMessageStatusType.READ.getTypeCode());
                }
            }

        }

        // send response seen
        if (MessageUtil.isSendedMessage(mMessageObjectV2)) {
            ArrayList<String> mMessageResponseList = new ArrayList<>();
            mMessageResponseList.add(mMessageObjectV2.getMessageContentBodyObject().getSeqSend());
            SdkRegistry.getInstance().getMedia().requestResponseSeen(mUserId, mMessageResponseList, false, isGroup);
        }
    }

    @Override
    public void onClick(View pV) {
        // Header, action panel, message body and detail icon all open the full conversation after
        // marking the message read; send, call and video call also mark it read first.
        switch (pV.getId()) {
            case R.id.dialog_msg_header:
            case R.id.action_panel:
            case R.id.message_content:
            case R.id.dialog_message_view_detail_iv_id:
                Utils.hideSoftKeyboard(DialogMessageActivity.this);
                updateReadAndResponseSeen();
                startMessageDetail(false);
                break;
            case R.id.dialog_message_button_close_id:
                finish();
                break;
            case R.id.message_dialog_ll:
                finish();
                break;
            // Sending closes the pop-up right after the text is handed over; an empty reply sends
            // nothing but still closes.
            case R.id.dialog_message_button_send_id:
                updateReadAndResponseSeen();
                sendTextMessage();
                finish();
                mActionSend_tv.clearFocus();

                Utils.hideSoftKeyboard(DialogMessageActivity.this);
                break;
            case R.id.dialog_message_button_call_id:
                updateReadAndResponseSeen();
                call(false);
                break;
            case R.id.dialog_message_button_call_video_id:
                updateReadAndResponseSeen();
                call(true);
                break;
            // The more button reveals the action row with a scale-up animation and builds the
            // voice-record panel; the button hides itself, and nothing in this class shows it
            // again.
            case R.id.message_dialog_more_button_id:
                mButtonMore_tv.setVisibility(View.GONE);
                findViewById(R.id.message_dialog_action_lay_id).setVisibility(View.VISIBLE);
                Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_scale_up);
                findViewById(R.id.message_dialog_action_lay_id).startAnimation(pulse);
                addRecordingAnimationView();
                break;
            default:
                break;
        }
    }

    /**
     * Opens MessageActivity for the conversation, clearing activities above it, and hands over the
     * message with any draft text and the open-voice flag; it then closes this pop-up and cancels
     * the default notification. Every call in this class passes false for pIsOpenVoice.
     */
    private void startMessageDetail(boolean pIsOpenVoice) {
        if (mMessageObjectV2 == null) {
            return;
        }

        Intent mIntent = new Intent(DialogMessageActivity.this, MessageActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.putExtra("KEY_RESTART_HOME", true);
        mIntent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 1);
        // Only a non-empty draft overwrites the message's input text, so an earlier value survives
        // an empty field.
        String inputText = mMessageSend_tv.getText().toString();
        if (!TextUtils.isEmpty(inputText)) {
            mMessageObjectV2.setInputText(inputText);
        }
        mMessageObjectV2.setIsOpenVoice(pIsOpenVoice);
        mIntent.putExtra("start_new_notification", mMessageObjectV2);
        startActivity(mIntent);
        this.finish();
        NotificationUtils.getInstance().cancelDefaultNotification(getApplicationContext());
    }

    /**
     * Height for the input container: the send button width on a single line, otherwise -1.
     */
    public int getHightEditInputText() {
        // MATCH_PARENT is -1, and the layout listener in initView turns that value into
        // WRAP_CONTENT.
        if (mMessageSend_tv.getLineCount() == 1) {
            return mActionSend_tv.getWidth();
        }
        return FrameLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onContactPresence(List<PresenceObject> pObjectList, int pTotal) {

    }

    /**
     * Updates the online label only for the partner whose id matches the local part of mUserId and
     * who is a known contact with an id above zero.
     */
    @Override
    public void onRCSUserIDPresenceChange(PresenceObject pPresenceObject) {
        if (!TextUtils.isEmpty(mUserId) && pPresenceObject != null && !TextUtils.isEmpty(pPresenceObject.getRSCUserId())) {
            if (ContactHelper.getLocalPart(mUserId).equals(pPresenceObject.getRSCUserId()) && mMessageObjectV2 != null && mMessageObjectV2.getContactObject() != null && mMessageObjectV2.getContactObject().getId() > 0) {
                updatePresentStatus(pPresenceObject.getLastTime());
            }
        }
    }

    /**
     * Handles the reply to requestRcsUserPresence; unlike the change callback, it does not require
     * a known contact.
     */
    @Override
    public void onRCSUserIDPresence(PresenceObject pPresence) {
        if (!TextUtils.isEmpty(pPresence.getRSCUserId()) && ContactHelper.getLocalPart(mUserId).equals(pPresence.getRSCUserId())) {
            updatePresentStatus(pPresence.getLastTime());
        }
    }

    /**
     * A last-seen time of 0 means online: the label shows the online text and scales in; any other
     * value hides and clears it with the reverse animation. Nothing runs once the activity is
     * finishing.
     */
    private void updatePresentStatus(final Long pLong) {
        if (DialogMessageActivity.this.isFinishing()) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Animation pulse = AnimationUtils.loadAnimation(DialogMessageActivity.this, R.anim.fab_scale_up);
                Animation reverse = AnimationUtils.loadAnimation(DialogMessageActivity.this, R.anim.fab_scale_out);
                if (pLong == 0) {
                    mPresentStatus.setText(getResources().getString(R.string.common_online_str));
                    mPresentStatus.setVisibility(View.VISIBLE);
                    mPresentStatus.startAnimation(pulse);
                } else {
                    mPresentStatus.setVisibility(View.GONE);
                    mPresentStatus.setText("");
                    mPresentStatus.startAnimation(reverse);
                }
            }
        });

    }

    /**
     * send message rcs
     */
    private void sendMessage(MessageObject pMessageObjectV2) {
        // Check message object
        if (pMessageObjectV2 == null || pMessageObjectV2.getMessageContentBodyObject() == null) {
            throw new IllegalArgumentException("pMessageObjectV2 and pMessageObjectV2.getMessageContentBodyObject() must be not null");
        }

        // Without a network a warning is shown, but the message is still stamped and handed to the
        // media layer.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(DialogMessageActivity.this);
        }
        // Update data
        pMessageObjectV2.getMessageContentBodyObject().setSeqSend(
                Utils.generateUniqueId(mUserId)
        );

        // For groups, the body's group id is set to the local part of mUserId, which holds the
        // group id in a group chat.
        if (isGroup) {
            pMessageObjectV2.getMessageContentBodyObject().setGroupId(ContactHelper.getLocalPart(mUserId));
        }
        pMessageObjectV2.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());


        // The request is made only when the message itself carries a user id; otherwise an error
        // is reported through ZippiLog and nothing is sent.
        String userId = pMessageObjectV2.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            SdkRegistry.getInstance().getMedia().requestSendMessage(
                    pMessageObjectV2.getUserId(),
                    pMessageObjectV2,
                    isGroup
            );
            NotificationUtils.getInstance().cancelDefaultNotification(getApplicationContext());
        } else {
            ZippiLog.eAndToast(DialogMessageActivity.class.getName() + " :: send message text error");
        }
    }

    /**
     * Send text message
     */
    private void sendTextMessage() {
        // The reply is trimmed, so whitespace-only input sends nothing. The text passes through
        // Emoji.restoreTextNoEmoji and becomes a message for mUserId with the current time and the
        // plain-text media type. The field is cleared before sending, which also disables the send
        // button through the watcher.
        String inputText = mMessageSend_tv.getText().toString().trim();
        if (!android.text.TextUtils.isEmpty(inputText)) {
            inputText = Emoji.restoreTextNoEmoji(inputText);
            MessageObject mMessageObjectV2 = new MessageObject(mUserId, inputText, DateUtils.now(), 0, MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode());
            mMessageSend_tv.setText("");
            sendMessage(mMessageObjectV2);
        }
    }

    /**
     * Handle call event
     *
     * @param pIsVideo
     * @return always false
     */
    private boolean call(boolean pIsVideo) {
        // Nothing happens without a loaded message body. The callee's phone and domain are looked
        // up from the sender id; an empty phone only logs, while an empty domain does not stop the
        // call.
        if (mMessageObjectV2 == null || mMessageObjectV2.getMessageContentBodyObject() == null) {
            return false;
        }
        final String rcsUserId = mMessageObjectV2.getUserId();

        // Pre-condition
        if (TextUtils.isEmpty(rcsUserId)) {
            ZippiLog.e(DialogMessageActivity.class.getSimpleName() + ":: call:: rcsUserId is empty");
        } else {

            final String phoneNumber = SdkRegistry.getInstance().getSettings().getMemberPhone(rcsUserId);

            final String vmNumber = SdkRegistry.getInstance().getSettings().getVmServerDomain(rcsUserId);

            // Handle call
            if (TextUtils.isEmpty(phoneNumber)) {
                ZippiLog.e(DialogMessageActivity.class.getSimpleName() + ":: call:: phoneNumber is empty or VM is empty:: phoneNumber/VM::" + phoneNumber + "/" + vmNumber);
            } else {
                // Video calls request the full mandatory permission set and voice calls only the
                // voice set, each passed as a copy of the shared static array.
                String[] callingPermissions = CallingActivity.MANDATORY_PERMISSIONS;
                String[] requestPermissions = Arrays.copyOf(callingPermissions, callingPermissions.length);
                if (!pIsVideo) {
                    requestPermissions = Arrays.copyOf(CallingActivity.MANDATORY_PERMISSIONS_VOICE, CallingActivity.MANDATORY_PERMISSIONS_VOICE.length);
                }
                PermissionHelper.requestPermissions(requestPermissions, new PermissionResultAdapter() {
                    @Override
                    public void onPermissionGranted() {
                        // The free call carries phone, user id, domain and the video flag, and is
                        // started only from the granted callback.
                        CallRequest request  = CallRequest.freeCallBuilder(phoneNumber)
                                .setRcsUserId(rcsUserId)
                                .setDomain(vmNumber)
                                .setVideo(pIsVideo)
                                .build();

                        CallingManager.getInstance().startCallRequest(request);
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

        return false;
    }

    /**
     * The send button and the selected state of the reply container follow whether the trimmed
     * text is non-empty. Each change that leaves the field non-empty also calls
     * updateReadAndResponseSeen, so typing marks the shown message read.
     */
    private void checkTextChanged() {
        mMessageSend_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable pS) {
                if (pS.toString().trim().length() == 0) {
                    mActionSend_tv.setEnabled(false);


                    findViewById(R.id.message_text_reply_container_id).setSelected(false);


                } else {
                    mActionSend_tv.setEnabled(true);

                    findViewById(R.id.message_text_reply_container_id).setSelected(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence pS, int pStart, int pCount,
                                          int pAfter) {

            }

            @Override
            public void onTextChanged(CharSequence pS, int pStart, int pBefore,
                                      int pCount) {
                if (!TextUtils.isEmpty(mMessageSend_tv.getText().toString())) {
                    updateReadAndResponseSeen();
                }
            }
        });
    }

    @Override
    public void onLoadMessageListComplete(String pUserId,
                                          boolean pIsOnBottom, List<MessageObject> pMediaObjectList,
                                          ArrayList<ContactObject> pContactWarning) {
        //NOT USED
    }

    @Override
    public void onGroupCreated(AppRequest request, Bundle pBundle) {

    }

    @Override
    public void onKickPeople(AppRequest request, Bundle pBundle) {

    }

    @Override
    public void onInviteMorePeople(AppRequest request, Bundle pBundle) {

    }

    /**
     * When a member joins, the cached group avatar is evicted for whichever group the event names.
     * If that is the group on screen, the newest message of the conversation replaces the shown
     * one, and presence is refreshed only when its sender differs from the previous sender.
     */
    @Override
    public void onNewMemberJoinedGroup(AppRequest request, final Bundle data) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                String groupId = data.getString("groupId");
                ImageLoader imageLoader = ImageFetcher.getInstance();
                String groupName = ContactHelper.getLocalPart(groupId);
                imageLoader.evictCache(ImageFetcher.buildAvatarGroupKey(groupName,true));
                if (isGroup && !android.text.TextUtils.isEmpty(groupId)) {
                    String conversationId = ContactHelper.getLocalPart(groupId);

                    if (ContactHelper.getLocalPart(mUserId).equals(conversationId)) {
                        List<MessageObject> mMessageObjectV2List = SdkRegistry.getInstance().getMedia().getMessagesLimitByUser(conversationId, 1);
                        if (mMessageObjectV2List != null && mMessageObjectV2List.size() > 0) {
                            MessageObject messageObject = mMessageObjectV2List.get(0);
                            boolean isRefresh = messageObject != null
                                    && !messageObject.getUserId().equals(mMessageObjectV2.getUserId());
                            mMessageObjectV2 = messageObject;
                            validateMessage(mMessageObjectV2);
                            updateView(isRefresh);
                        }
                    } else {
                        ZippiLog.e(getClass().getSimpleName() + "::onNewMemberJoinedGroup:: this is not current group id");
                    }
                }
            }
        });

    }

    /**
     * Works like onNewMemberJoinedGroup for a member leaving, without the avatar eviction: the
     * newest message of the shown group replaces the current one, refreshing presence when the
     * sender changed. A null newest message leaves the screen unchanged.
     */
    @Override
    public void onGroupLeft(final AppRequest request, final Bundle data) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.containsKey("groupId")) {
                    String groupId = data.getString("groupId");
                    if (isGroup && !android.text.TextUtils.isEmpty(groupId)) {
                        String conversationId = ContactHelper.getLocalPart(groupId);

                        if (ContactHelper.getLocalPart(mUserId).equals(conversationId)) {
                            List<MessageObject> mMessageObjectV2List = SdkRegistry.getInstance().getMedia().getMessagesLimitByUser(conversationId, 1);
                            if (mMessageObjectV2List != null && mMessageObjectV2List.size() > 0) {
                                boolean isRefresh = true;
                                MessageObject messageObject = mMessageObjectV2List.get(0);
                                if (messageObject == null || !(messageObject.getUserId().equals(mMessageObjectV2.getUserId()))) {
                                    isRefresh = true;
                                } else {
                                    isRefresh = false;
                                }
                                if (messageObject != null) {
                                    mMessageObjectV2 = messageObject;
                                    validateMessage(mMessageObjectV2);
                                    updateView(isRefresh);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onDeleteConversation(String pId, boolean pIsGroup) {

    }

    @Override
    public void onSendMessageAttachmentComplete(MessageObject mMessageObjectV2,
                                                boolean pSuccess) {//NOT USED
    }

    @Override
    public void onResendMessageSuccess(MessageObject pMessageObjectV2) {

    }

    @Override
    public void onSendMessageComplete(MessageObject pMessageObjectV2,
                                      boolean pSuccess) {
        //NOT USED
    }

    @Override
    public void onOfflineRCSUserId(ArrayList<String> pListOfflineContact) {

    }

    @Override
    public void onVoidStickerTransaction(String pTransID) {

    }

    @Override
    public void onDeleteMultiMessage(List<String> pMessageId) {

    }

    @Override
    public void onCountMessageUnread(int pCount) {

    }

    /**
     * Message-center and notification-center callbacks both obtain the activity's UI handler from
     * these getters.
     */
    @Override
    public Handler getUIHandlerMessageCenter() {
        return mUIHandler;
    }

    @Override
    public Handler getUIHandlerNotificationCenter() {
        return mUIHandler;
    }

    @Override
    public void onChangeGroupName(boolean isSuccess, String message, String messageId, String errorMessage) {

    }

    /**
     * True for a non-null group id with at least one non-whitespace character; null, empty and
     * blank ids count as direct chats.
     */
    public boolean isGroupChat(String groupId) {
        return groupId != null && !groupId.trim().isEmpty();
    }

    @Override
    public void didReceivedNotificationAPI(int pNotificationId, Bundle args, int requestId) {

    }

    /**
     * Type ten replaces the shown message with a changed incoming one; type eleven redraws the
     * item view when the given sequence number is that of the shown message.
     */
    @Override
    public void onReceivedDataFromMessageCenter(int pNotificationId, Bundle args, int requestId) {
        if (pNotificationId == MessageCenter.messageTypeTen && args != null && args.containsKey("messageischange") && args.containsKey("messageisreceiver") && args.containsKey("key_message_object_v2")) {
            boolean isMessageChange = args.getBoolean("messageischange");
            boolean isReceiver = args.getBoolean("messageisreceiver");
            // Only messages that both changed and were received are taken; outgoing or unchanged
            // updates are ignored.
            if (!isMessageChange || !isReceiver) {
                return;
            }

            final MessageObject pNewObject = (MessageObject) args.getParcelable("key_message_object_v2");
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ZippiLog.d(getClass().getName() + ":: onMessageChange");
                    if (!TextUtils.isEmpty(mUserId)) {
                        // Presence is refreshed when the new message is missing, comes from
                        // another sender, has no body, or either message is a group message; for
                        // two direct messages from the same sender only the content is redrawn.
                        // The draft check runs before the swap because checkNewMessageObject
                        // compares the old message with the new one.
                        boolean mIsRefresh = pNewObject == null ||
                                !pNewObject.getUserId().equals(mMessageObjectV2.getUserId()) ||
                                pNewObject.getMessageContentBodyObject() == null ||
                                !TextUtils.isEmpty(pNewObject.getMessageContentBodyObject().getGroupId()) ||
                                !TextUtils.isEmpty(mMessageObjectV2.getMessageContentBodyObject().getGroupId());

                        checkNewMessageObject(mMessageObjectV2, pNewObject);

                        mMessageObjectV2 = pNewObject;
                        validateMessage(mMessageObjectV2);

                        updateView(mIsRefresh);
                    }

                }
            });
        } else if (pNotificationId == MessageCenter.messageTypeEleven && args != null && args.containsKey("replrseq")) {
            String mRSCId = args.getString("replrseq");
            // replrseq is compared with the shown message's sequence number, and updates for any
            // other message are ignored.
            if (mMessageObjectV2.getMessageContentBodyObject().getSeqSend().equals(mRSCId)) {
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (iView != null && mMessageObjectV2 != null && iView instanceof BaseItemView) {
                            BaseItemView item = (BaseItemView) iView;
                            // The existing item view is updated in place with the current message;
                            // sticker items also re-parse their JSON content and refresh the
                            // sticker.
                            item.updateMessageUI(mMessageObjectV2, false, false, false, false, isGroup, true, false);
                            // Handle: fix for sticker case
                            if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode() && item instanceof ChatMediaItemView) {
                                ChatMediaItemView media = (ChatMediaItemView) item;
                                MessageObject mediaMessage = media.getMessageObject();
                                mediaMessage.getMessageContentBodyObject().parseJson(mediaMessage.getMessageContentBodyObject().getMessageContent());
                                media.updateStickerContent();
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Rebuilds the item view for mMessageObjectV2 and shows the reply footer and action panel only
     * when replying is possible. In a group they are hidden when the local group record is marked
     * deleted or the message is a kick notice naming the current user; direct chats always show
     * them. The view type follows the media type, text-like messages get a styled TextView, and
     * the result replaces any earlier view in the message_content frame.
     */
    public void updateContentMessage() {
        if (isGroup) {
            MessageGroupObject messageGroupObject = GroupMemberDao.getInstance().getGroup(ContactHelper.getLocalPart(mMessageObjectV2.getMessageContentBodyObject().getGroupId()));
            boolean pIsExistLeavedGroup = false;

            if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                List<InvitedUser> kickedUsers = mMessageObjectV2.getMessageContentBodyObject().getMessageKickMemberContent().getKickedUsers();
                if (kickedUsers != null && !kickedUsers.isEmpty()) {
                    for (InvitedUser kickedUser : kickedUsers) {
                        // The current user counts as removed when any kicked entry matches the
                        // saved own user id; the first match ends the search.
                        if (kickedUser.getRcsUserId().equals(SaveData.getInstance().getRCSUserId())) {
                            pIsExistLeavedGroup = true;
                            break;
                        }
                    }
                }

            }

            if ((messageGroupObject != null && messageGroupObject.isDeleted()) || pIsExistLeavedGroup) {
                findViewById(R.id.message_control_footer_id).setVisibility(View.GONE);
                findViewById(R.id.action_panel).setVisibility(View.GONE);

            } else {
                findViewById(R.id.message_control_footer_id).setVisibility(View.VISIBLE);
                findViewById(R.id.action_panel).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.message_control_footer_id).setVisibility(View.VISIBLE);
            findViewById(R.id.action_panel).setVisibility(View.VISIBLE);
        }

        MessageUtil.parseStickerIfNeed(mMessageObjectV2);

        if (mMessageObjectV2 == null) {
            return;
        }
        iView = null;
        // Plain-text messages made of emoji get the emoji view. Every other type except plain
        // text, audio and top-up-love-one gets a dedicated item view; those three fall through to
        // the text branch below, which renders a summary string.
        if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()
                && Emoji.isEmojiView(mMessageObjectV2.getMessageContentBodyObject().getMessageContent())) {
            iView = new ChatEmojiItemView(this);
        } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() != MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()
                && mMessageObjectV2.getMessageContentBodyObject().getMediaType() != MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()
                && mMessageObjectV2.getMessageContentBodyObject().getMediaType() != MessageMediaType.MESSAGE_TOP_UP_LOVE_ONE.getTypeCode()) {


            if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
                iView = new MessageItemPhotoViewLeft(this);
                // Photo, video, location and doodle views have their content and background widths
                // switched to wrap content instead of the widths their layouts set.
                iView.findViewById(R.id.message_detail_content).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iView.findViewById(R.id.message_bg_item_id).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
                iView = new MessageVideoViewLeft(this);
                iView.findViewById(R.id.message_detail_content).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iView.findViewById(R.id.message_bg_item_id).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_INCOME_TYPE_INVITE_INTO_GROUP.getTypeCode() ||
                            mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_JOIN_TEMP.getTypeCode() ||
                            mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_JOIN_LINK.getTypeCode()) {
                // Group notices for invite, join, leave, title change and kick all use the common
                // notification view.
                iView = new CommonNotificationItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_LEAVE_GROUP.getTypeCode()) {
                iView = new CommonNotificationItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_LEAVE_GROUP_NEW.getTypeCode()) {
                iView = new CommonNotificationItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode()) {
                iView = new MessageContactViewLeft(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {
                iView = new MessageLocationViewLeft(this);
                iView.findViewById(R.id.message_detail_content).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iView.findViewById(R.id.message_bg_item_id).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
                iView = new ChatMediaItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_CALL_LOG.getTypeCode()) {
                iView = new ChatCallLogItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
                iView = new MessageDoodleViewLeft(this);
                iView.findViewById(R.id.message_detail_content).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                iView.findViewById(R.id.message_bg_item_id).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_SETTING_CHANGE_TITLE_GROUP.getTypeCode()) {
                iView = new CommonNotificationItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_TOP_UP.getTypeCode()) {
                iView = new TopUpItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_EGIFT.getTypeCode()) {
                iView = new EgiftItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_GIF_ITEM.getTypeCode()) {
                iView = new GifItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_OWN_STICKER.getTypeCode()) {
                iView = new OwnStickerItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_REQUEST_TOPUP_AMOUNT.getTypeCode()) {
                iView = new RequestTopUpAmountItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_REQUEST_EGIFT_AMOUNT.getTypeCode()) {
                iView = new RequesteGiftAmountItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_REQUEST_VODI_OUT_AMOUNT.getTypeCode()) {
                iView = new RequestVodiOutAmountItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_VODI_OUT.getTypeCode()) {
                iView = new VodiOutItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_KICK_MEMBERS.getTypeCode()) {
                iView = new CommonNotificationItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_WISH_LIST.getTypeCode()) {
                iView = new WishListItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_REQUEST_VODI_TRANSFER.getTypeCode()) {
                iView = new RequestVodiTransferItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_VODI_TRANSFER.getTypeCode()) {
                iView = new VodiTransferItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ACTION_PROMOTION.getTypeCode()) {
                iView = new PromoItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_REQUEST_VODI_X.getTypeCode()) {
                iView = new VodiXItemView(this);
            } else if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_SEND_VODI_X.getTypeCode()) {
                iView = new VodiXItemView(this);
            } else {
                // Any media type not listed gets the unknown-type view, so iView is always
                // assigned once this chain and the text branch have run.
                iView = new ChatUnknownTypeView(this);
            }

        } else {
            // Text branch: a regular-font text view of one to three lines, with clickable links
            // routed to onLinkifyClick.
            iView = new VodiTextView(DialogMessageActivity.this, FontEnum.REGULAR);

            String content = getContentMessage(mMessageObjectV2);
            ((TextView) iView).setMaxLines(3);
            ((TextView) iView).setMinLines(1);
            ((TextView) iView).setLinkTextColor(ContextCompat.getColor(DialogMessageActivity.this, R.color.signup_default_none_col));
            ((TextView) iView).setMovementMethod(LinkMovementMethod.getInstance());

            ((TextView) iView).setTextSize(TypedValue.COMPLEX_UNIT_PX, MetricUtils.dpToPx(20));
            // Group text shows the sender's name in bold before the content, but only for received
            // messages whose sender name resolves; otherwise no text is set on the view.
            if (!TextUtils.isEmpty(mMessageObjectV2.getMessageContentBodyObject().getGroupId())) {
                if (mMessageObjectV2.getIsReceiver() == 1) {
                    String senderName = ContactHelper.getDisplayName(SdkRegistry.getInstance().getSettings().getContactByRcsUserId(ContactHelper.getLocalPart(mMessageObjectV2.getUserId())));
                    if (!TextUtils.isEmpty(senderName)) {
                        // Left-to-right marks surround the sender name so it keeps its order
                        // inside right-to-left text. For sender "Ann" and content "hi" the string
                        // is a mark, "Ann", a mark and ": hi", and the bold span [0, 4) covers the
                        // leading mark and the name.
                        CharSequence mCharSequence = LinkifyUtils.linkifyText(Emoji.convertTextWithEmoji(String.format("\u200e%s\u200e: %s", senderName, content)), Linkify.WEB_URLS | Linkify.PHONE_NUMBERS, new LinkifyUtils.LinkifyClickListener() {
                            @Override
                            public void onClick(LinkifyUtils.LinkifyType pLinkifyType, Object pInfo) {
                                onLinkifyClick(pLinkifyType, pInfo);
                            }
                        });

                        // Emoji are replaced with images sized to 20pt using the text view's font
                        // metrics.
                        mCharSequence = SpannableString.valueOf(Emoji.replaceEmoji(mCharSequence.toString(), ((TextView) iView).getPaint().getFontMetricsInt(), MetricUtils.ptToPx(20f), false));
                        SpannableStringBuilder mSsb = new SpannableStringBuilder(mCharSequence);

                        if (mCharSequence.toString().contains(senderName)) {
                            StyleSpan mBoldSpan = new StyleSpan(Typeface.BOLD);
                            mSsb.setSpan(mBoldSpan, 0, senderName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // A size span equal to 20pt in pixels, converted to dp and back, and a
                        // dark grey colour are applied over the whole text.
                        mSsb.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MetricUtils.pxToDp(MetricUtils.ptToPx(20f)), getResources().getDisplayMetrics())), 0, mSsb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSsb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, mSsb.length(), 0);
                        ((TextView) iView).setText(mSsb);
                    }
                }
            } else {
                // Direct-chat text shows the content alone, in the dialog grey colour.
                CharSequence mCharSequence = LinkifyUtils.linkifyText(Emoji.convertTextWithEmoji(content), Linkify.WEB_URLS | Linkify.PHONE_NUMBERS, new LinkifyUtils.LinkifyClickListener() {
                    @Override
                    public void onClick(LinkifyUtils.LinkifyType pLinkifyType, Object pInfo) {
                        onLinkifyClick(pLinkifyType, pInfo);
                    }
                });

                ((TextView) iView).setText(Emoji.replaceEmoji(mCharSequence.toString(), ((TextView) iView).getPaint().getFontMetricsInt(), MetricUtils.ptToPx(20f), false));
                ((TextView) iView).setTextColor(ContextCompat.getColor(DialogMessageActivity.this, R.color.dialog_text_gray_col));

            }
        }

        if (iView instanceof BaseItemView) {
            ((BaseItemView) iView).resetFontSizeOpenPopup();
        }


        // The app badge is set to the current unread count each time a message is rendered.
        int mCountMessage = MessageDao.getInstance().getUnreadCount();
        BadgeCounter.setBaseCount(getBaseContext(), mCountMessage);

        // Custom item views are filled and then have their avatar hidden, their paddings removed
        // and their parent sized to wrap content; other BaseItemView types are filled through the
        // eight-argument updateMessageUI, with the same sticker re-parse as in
        // onReceivedDataFromMessageCenter.
        if (iView instanceof CustomItemMessageView) {
            ((CustomItemMessageView) iView).updateMessageUI(mMessageObjectV2, false, false, false, false, isGroup,true);
            iView.findViewById(R.id.message_avatar_id).setVisibility(View.GONE);
            iView.setPadding(0, 0, 0, 0);

            iView.findViewById(R.id.message_layout_left_id).setPadding(0, 0, 0, 0);
            ((LinearLayout.LayoutParams) iView.findViewById(R.id.parent).getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if(iView.findViewById(R.id.frame_image)!=null){
                ((BubbleLayout) iView.findViewById(R.id.frame_image)).setPadding(0, 0, 0, 0);
            }
        } else if (iView instanceof BaseItemView) {
            BaseItemView item = (BaseItemView) iView;
            item.updateMessageUI(mMessageObjectV2, false, false, false, false, isGroup,true,false);
            // Handle: fix for sticker case
            if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode() && item instanceof ChatMediaItemView) {
                ChatMediaItemView media = (ChatMediaItemView) item;
                MessageObject mediaMessage = media.getMessageObject();
                mediaMessage.getMessageContentBodyObject().parseJson(mediaMessage.getMessageContentBodyObject().getMessageContent());
                media.updateStickerContent();
            }

        }

        ((FrameLayout) findViewById(R.id.message_content)).removeAllViews();
        int mMarginPXDefault;
        // Plain-text messages get the margin from egift_margin_20_dim, every other type
        // egift_margin_10_dim; the view is centred horizontally with that margin on all four
        // sides.
        if (mMessageObjectV2.getMessageContentBodyObject().getMediaType() == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
            mMarginPXDefault = getResources().getDimensionPixelOffset(R.dimen.egift_margin_20_dim);
        } else {
            mMarginPXDefault = getResources().getDimensionPixelOffset(R.dimen.egift_margin_10_dim);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.setMargins(mMarginPXDefault, mMarginPXDefault,
                mMarginPXDefault, mMarginPXDefault);
        iView.setLayoutParams(layoutParams);
        // Tapping the rendered message acts like tapping the body: it marks the message read and
        // opens the full conversation.
        iView.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(DialogMessageActivity.this);
                updateReadAndResponseSeen();
                startMessageDetail(false);
            }
        }));
        ((FrameLayout) findViewById(R.id.message_content)).addView(iView);
        // Scrolls so that the end of the freshly added view is visible.
        mScrollview.moveToEnd();
    }

    /**
     * Returns the text for the text-view branch: the raw content for plain-text and
     * top-up-love-one messages, a localised share notice for the listed attachment types, and an
     * empty string for any other type.
     */
    private String getContentMessage(MessageObject mMessageObjectV2) {
        int mType = mMessageObjectV2.getMessageContentBodyObject().getMediaType();
        String content = "";
        if (mType == MessageMediaType.MESSAGE_ATTACHMENT_EMPTY.getTypeCode()) {
            content = mMessageObjectV2.getMessageContentBodyObject().getMessageContent();
        } else if (mType == MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode()) {
            content = getApplicationContext().getResources().getString(R.string.message_share_audio_alert_message);
        } else if (mType == MessageMediaType.MESSAGE_ATTACHMENT_CONTACT.getTypeCode()) {
            content = getApplicationContext().getResources().getString(R.string.message_share_contact_alert_message);
        } else if (mType == MessageMediaType.MESSAGE_ATTACHMENT_DOODLE.getTypeCode()) {
            content = getApplicationContext().getResources().getString(R.string.message_share_doodle_alert_message);
        } else if (mType == MessageMediaType.MESSAGE_ATTACHMENT_LOCATION.getTypeCode()) {
            content = getApplicationContext().getResources().getString(R.string.message_share_location_alert_message);
        } else if (mType == MessageMediaType.MESSAGE_ATTACHMENT_PHOTO.getTypeCode()) {
            content = getApplicationContext().getResources().getString(R.string.message_share_photo_alert_message);
        } else if (mType == MessageMediaType.MESSAGE_ATTACHMENT_STICKER.getTypeCode()) {
            content = getApplicationContext().getResources().getString(R.string.message_share_sticker_alert_message);
        } else if (mType == MessageMediaType.MESSAGE_ATTACHMENT_VIDEO.getTypeCode()) {
            content = getApplicationContext().getResources().getString(R.string.message_share_video_alert_message);
        } else if (mType == MessageMediaType.MESSAGE_TOP_UP_LOVE_ONE.getTypeCode()) {
            content = mMessageObjectV2.getMessageContentBodyObject().getMessageContent();
        }
        return content;
    }

    /**
     * A text refresh only redraws text and emoji views. A media update re-renders a media item
     * after clearing the message's fetch-data flag, and is ignored for other view types or when
     * there is no message.
     */
    @Override
    public void didReceivedNotification(int pId, Object... args) {
        if (pId == NotificationCenter3.EVENT_TEXT_REFRESH) {
            if (iView instanceof TextView || iView instanceof ChatEmojiItemView) {
                iView.invalidate();
            }
        } else if (pId == NotificationCenter3.EVENT_MEDIA_UPDATED) {
            if (iView instanceof ChatMediaItemView) {
                if (mMessageObjectV2 != null) {
                    mMessageObjectV2.setIsFetchData(false);
                    ((ChatMediaItemView) iView).updateMessageUI(mMessageObjectV2, false, false, false, false, isGroup, true, false);
                }
            }
        }
    }

    /**
     * Counts a recording down once per second; onFinish ends a recording that reaches the limit as
     * if the button were released, sending it when it lasts at least one second.
     */
    private class RecorderCountDownTimer extends CountDownTimer {
        public RecorderCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Shows the remaining time as minutes and seconds, so 59500 ms becomes 0:59.
            remainingTime.setContent(getCountTime(l));
        }

        @Override
        public void onFinish() {
            boolean awaitSend = false;
            startedDraggingX = -1;
            // A timeout keeps the file (pDel false), and a successful send closes the pop-up when
            // the hide animation ends.
            awaitSend = stopRecording(false);
            recordingAudio = false;

            updateAudioRecordInterface(awaitSend);
        }

    }

    /**
     * Builds the voice-record overlay inside the action panel and installs hold-to-record handling
     * on the voice button. The overlay is a transparent frame holding the hidden record panel,
     * which contains the slide-to-cancel hint, the remaining-time badge and the ripple circle;
     * updateAudioRecordInterface shows and hides it later. The countdown timer is created here
     * too, so recording is possible only after the more button has been tapped.
     */
    private void addRecordingAnimationView() {
        FrameLayout messageFrameLayout = findViewById(R.id.action_panel);
        actionPanelBelow = findViewById(R.id.message_dialog_action_lay_id);

        voiceRecordButton = findViewById(R.id.dialog_message_button_voice_id);
        voiceRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View direction, MotionEvent event) {
                // Any touch on the voice button marks the message read. During a connected call,
                // recording is refused with an alert and the event is consumed.
                updateReadAndResponseSeen();
                if (CallingManager.getInstance().isConnected()) {
                    CustomAlertDialog.newInstance(
                            getResources().getString(R.string.common_alert_str),
                            getResources().getString(R.string.message_record_voice_video_error_calling_str)
                    ).showFromActivity(DialogMessageActivity.this);
                    return true;
                }

                // A press plays the start sound through startRecording, sets recordingAudio and
                // shows the panel; the parent is asked not to intercept further events, so
                // scrolling cannot take over the gesture while the finger is held.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startedDraggingX = -1;
                    startRecording();
                    recordingAudio = true;
                    updateAudioRecordInterface(false);
                    voiceRecordButton.getParent().requestDisallowInterceptTouchEvent(true);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release or cancel ends recording: a release keeps the file and sends it when
                    // it is long enough, while a cancel event deletes it. The timer is cancelled
                    // and the panel hidden in both cases.
                    startedDraggingX = -1;
                    boolean awaitSend = false;

                    if (recordingAudio) {
                        awaitSend = stopRecording(event.getAction() == MotionEvent.ACTION_CANCEL);

                    }
                    recordingAudio = false;
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    updateAudioRecordInterface(awaitSend);

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // While recording, the move event's x is relative to the voice button. Beyond
                    // distCanMove the recording is cancelled and deleted; the hint code below
                    // still runs for this event, but with recordingAudio now false, later moves do
                    // nothing.
                    if (recordingAudio) {
                        float x = event.getX();

                        if (x > distCanMove) {
                            boolean awaitSend = stopRecording(true);
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            recordingAudio = false;
                            updateAudioRecordInterface(awaitSend);
                        }

                        // x is shifted into the parent's coordinates by adding the button's x.
                        // Once a drag is tracked, dist is the distance from its start: the ripple
                        // follows it, and the hint's right margin shrinks by it from 30dp. The
                        // hint fades as 1 − (dist + 48dp) / distCanMove, clamped to [0, 1]; with
                        // distCanMove at 200dp, a dist of −48dp gives 1 and a dist of 52dp gives
                        // 0.5.
                        x = x + ViewProxy.getX(voiceRecordButton);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                        if (startedDraggingX != -1) {
                            float dist = (x - startedDraggingX);

                            ViewProxy.setTranslationX(recordCircle, dist);
                            params.rightMargin = MetricUtils.dpToPx(30) - (int) dist;
                            slideText.setLayoutParams(params);
                            float alpha = 1.0f - (dist + MetricUtils.dpToPx(48)) / distCanMove;
                            if (alpha > 1) {
                                alpha = 1;
                            } else if (alpha < 0) {
                                alpha = 0;
                            }
                            ViewProxy.setAlpha(slideText, alpha);
                        }
                        // Drag tracking starts the first time the pointer comes within 30dp of the
                        // hint's right edge. distCanMove then becomes the panel width minus the
                        // hint width, capped at 200dp and set to 200dp when not positive; a 300dp
                        // panel and a 150dp hint give 150dp.
                        if (x <= ViewProxy.getX(slideText) + slideText.getWidth() + MetricUtils.dpToPx(30)) {
                            if (startedDraggingX == -1) {
                                startedDraggingX = x;
                                distCanMove = (recordPanel.getMeasuredWidth() - slideText.getMeasuredWidth()) * 1.0f;
                                if (distCanMove <= 0) {
                                    distCanMove = MetricUtils.dpToPx(200);
                                } else if (distCanMove > MetricUtils.dpToPx(200)) {
                                    distCanMove = MetricUtils.dpToPx(200);
                                }
                            }
                        }
                        // A right margin above 30dp means the pointer went back past the start
                        // point: the hint and ripple snap back, and the next qualifying move
                        // starts a new drag.
                        if (params.rightMargin > MetricUtils.dpToPx(30)) {
                            params.rightMargin = MetricUtils.dpToPx(30);
                            ViewProxy.setTranslationX(recordCircle, 0);
                            slideText.setLayoutParams(params);
                            ViewProxy.setAlpha(slideText, 1);
                            startedDraggingX = -1;

                        }
                    }
                }
                // The event is still passed to the button's own handling, and true is always
                // returned so the button keeps receiving the whole gesture.
                direction.onTouchEvent(event);
                return true;
            }
        });


        // Container 70 high added to the action panel; recordPanel inside it stays hidden until
        // recording begins.
        FrameLayout layout1 = new FrameLayoutFixed(this);
        layout1.setBackgroundColor(0x00000000);
        messageFrameLayout.addView(layout1, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, 70, Gravity.CENTER_VERTICAL));

        recordPanel = new FrameLayoutFixed(this);
        recordPanel.setVisibility(View.GONE);

        recordPanel.setBackgroundColor(0x00000000);
        layout1.addView(recordPanel, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, 70, Gravity.TOP));

        slideText = new LinearLayout(this);
        slideText.setOrientation(LinearLayout.HORIZONTAL);
        // The slide hint sits centred with 30 on each side, and the drag logic manages its right
        // margin from 30dp onwards.
        recordPanel.addView(slideText, LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 30, 0, 30, 0));

        VodiTextView textView = new VodiTextView(this, FontEnum.REGULAR);
        textView.setText(getResources().getString(R.string.slide_to_cancel_str));
        textView.setTextColor(0xff999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        slideText.addView(textView, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, 0, 6, 0));

        ImageViewRecyclable imageView = new ImageViewRecyclable(this);
        imageView.setImageResource(R.drawable.topup_ic_go_dra);
        slideText.addView(imageView, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 1, 0, 0, 0));


        // The badge starts at 60500 ms, shown as 1:00, the same length the timer below counts down
        // from.
        remainingTime = new BadgeCounterViewPopUp(this);
        remainingTime.setVisibility(View.GONE);
        remainingTime.setContent(getCountTime(60500L));
        remainingTime.setDrawBubbleMode(8, BadgeCounterViewPopUp.DEFAULT_BG_COLOR);
        remainingTime.setTextSize(30);
        recordPanel.addView(remainingTime, LayoutHelper.createFrame(75, 40, Gravity.CENTER_VERTICAL | Gravity.END, 0, 0, 15, 0));

        // 60.5 s with 1 s ticks: the tick fired at start still shows 1:00 (60 s), and the next one
        // 0:59.
        mTimer = new RecorderCountDownTimer(60500L, 1000);

        recordCircle = new RippleBackground(DialogMessageActivity.this);
        recordCircle.setVisibility(View.GONE);
        recordPanel.addView(recordCircle, LayoutHelper.createFrame(75, 75, Gravity.CENTER_VERTICAL | Gravity.START, 20, 0, 0, 0));

        // voiceRecordButton was only just assigned, so the permission check that onResume skipped
        // while it was null applies now.
        checkRecordVoiceButton();
    }



    /**
     * Formats milliseconds as minutes and two-digit seconds, truncating toward zero: 60500 gives
     * 60 s, so 1:00, and 9999 gives 0:09.
     */
    private String getCountTime(long pDuration) {
        int seconds = (int) (pDuration / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format(Locale.getDefault(), "%01d", minutes) + ":" + String.format(Locale.getDefault(), "%02d", seconds);
    }

    /**
     * Stops the recorder and then either deletes the file (pDel true) or reads its duration and
     * sends it. Recordings under 1000 ms are dropped, and a file that cannot be read, as when
     * release came before the start sound ended and mFilePathString is still null, throws inside
     * the try and is only logged. Returns true only when the audio was handed to sendAudio; the
     * release sound plays in every case.
     */
    public boolean stopRecording(boolean pDel) {
        AudioRecorder.getInstance().stopRecording();

        boolean awaitSend = false;
        if (pDel) {
            if (!TextUtils.isEmpty(mFilePathString)) {
                File tempFile = new File(mFilePathString);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        } else {
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            try {
                r.setDataSource(mFilePathString);
                String nanaDurationStr = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = Long.parseLong(nanaDurationStr);
                if (duration < 1000) {
                    ZippiLog.e(getClass().getSimpleName() + "::stopUpdateRecordProgress:: skip audio message which have duration less than 1s");
                } else {
                    sendAudio(mFilePathString, Math.round(duration));
                    awaitSend = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ZippiLog.e(DialogMessageActivity.class.getSimpleName() + "::stopUpdateRecordProgress:: can not get duration");
            } finally {
                try {
                    // The retriever is released even after a failure, and errors from release
                    // itself are only printed.
                    r.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        SoundEffectPlayer.getInstance(DialogMessageActivity.this).playSound(R.raw.message_release_recording);
        return awaitSend;
    }

    /**
     * Plays the start sound and, once it completes, starts the recorder on a new voice-file path
     * and begins the countdown, but only if the button is still held. Clearing mFilePathString
     * first means a release that comes earlier finds no file.
     */
    private void startRecording() {
        // Start recording once the start sound has finished
        mFilePathString = null;

        SoundPlayer.getInstance().play(this, R.raw.message_start_recording, false, AudioManager.STREAM_MUSIC, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer pMediaPlayer) {
                if (recordingAudio) {
                    AudioRecorder recorder = AudioRecorder.getInstance();
                    mFilePathString = Utils.getRecordFilePath(DialogMessageActivity.this, FileType.TYPE_VOICE);
                    recorder.startRecording(mFilePathString);
                    if (mTimer != null) {
                        mTimer.start();
                    }
                }
            }
        });
    }

    /**
     * Shows the record panel while recordingAudio is true and hides it otherwise, each over a 300
     * ms animation. Showing takes a wake lock, resets the hint and slides the panel in from the
     * left while the ripple grows and the action row fades out. Hiding releases the lock, slides
     * the panel back out, shrinks the ripple and fades the action row in; when that ends,
     * pIsSended closes the pop-up.
     */
    private void updateAudioRecordInterface(boolean pIsSended) {
        if (recordingAudio) {
            try {
                // A lock is created only when this activity holds none, with a 30 s timeout so it
                // lapses even if it is never released here.
                if (mWakeLock == null) {
                    PowerManager pm = (PowerManager) ZippieApplication.instance.getSystemService(POWER_SERVICE);
                    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, ":audio_record_lock");
                    mWakeLock.acquire(30000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            recordPanel.setVisibility(View.VISIBLE);
            recordCircle.setVisibility(View.VISIBLE);
            remainingTime.setVisibility(View.VISIBLE);
            recordCircle.startRippleAnimation();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideText.getLayoutParams();
            layoutParams.rightMargin = MetricUtils.dpToPx(30);
            slideText.setLayoutParams(layoutParams);
            ViewProxy.setAlpha(slideText, 1);
            // The panel starts screen width minus 68dp to the left, for example 1012px on a 1080px
            // screen at density 1, and is animated back to translation 0.
            ViewProxy.setX(recordPanel, -(MetricUtils.getScreenWidth() - MetricUtils.dpToPx(68)));
            ViewProxy.setTranslationX(recordCircle, 0);
            // Any running show or hide animation is cancelled before the new one replaces it.
            if (runningAnimationAudio != null) {
                runningAnimationAudio.cancel();
            }
            runningAnimationAudio = new AnimatorSetProxy();
            runningAnimationAudio.playTogether(
                    ObjectAnimatorProxy.ofFloat(recordPanel, "translationX", 0),
                    ObjectAnimatorProxy.ofFloat(recordCircle, "scale", 1.0f),
                    ObjectAnimatorProxy.ofFloat(actionPanelBelow, "alpha", 0.0f)
            );
            runningAnimationAudio.setDuration(300);
            runningAnimationAudio.addListener(new AnimatorListenerAdapterProxy() {
                @Override
                public void onAnimationEnd(Object animation) {
                    // Only the animation that is still current fixes the panel's x at 0 and clears
                    // the reference; one that ends after being replaced does nothing.
                    if (runningAnimationAudio != null && runningAnimationAudio.equals(animation)) {
                        ViewProxy.setX(recordPanel, 0);
                        runningAnimationAudio = null;
                    }
                }
            });
            runningAnimationAudio.setInterpolator(new DecelerateInterpolator());
            runningAnimationAudio.start();
        } else {


            if (mWakeLock != null) {
                try {
                    // The lock is released if still held, and mWakeLock is cleared either way.
                    if (mWakeLock.isHeld()) {
                        mWakeLock.release();
                    }
                    mWakeLock = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (runningAnimationAudio != null) {
                runningAnimationAudio.cancel();
            }
            runningAnimationAudio = new AnimatorSetProxy();
            runningAnimationAudio.playTogether(
                    ObjectAnimatorProxy.ofFloat(recordPanel, "translationX", -(MetricUtils.getScreenWidth() - MetricUtils.dpToPx(68))),
                    ObjectAnimatorProxy.ofFloat(recordCircle, "scale", 0.0f),
                    ObjectAnimatorProxy.ofFloat(actionPanelBelow, "alpha", 1.0f)
            );


            runningAnimationAudio.setDuration(300);
            runningAnimationAudio.addListener(new AnimatorListenerAdapterProxy() {
                @Override
                public void onAnimationEnd(Object animation) {
                    // When the hide finishes, the hint is reset to a 30dp margin and full opacity,
                    // and the panel, badge and ripple are hidden with the ripple stopped, so the
                    // next show starts from the same state.
                    if (runningAnimationAudio != null && runningAnimationAudio.equals(animation)) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                        layoutParams.rightMargin = MetricUtils.dpToPx(30);
                        slideText.setLayoutParams(layoutParams);
                        ViewProxy.setAlpha(slideText, 1);
                        recordPanel.setVisibility(View.GONE);
                        remainingTime.setVisibility(View.GONE);

                        recordCircle.setVisibility(View.GONE);
                        recordCircle.stopRippleAnimation();

                        runningAnimationAudio = null;

                        if(pIsSended){
                            finish();
                        }

                    }
                }
            });
            runningAnimationAudio.setInterpolator(new AccelerateInterpolator());
            runningAnimationAudio.start();
        }
    }

    /**
     * Builds an outgoing audio message for mUserId with the file path and SENDING status; the
     * duration is the milliseconds measured in stopRecording, narrowed to int by Math.round.
     */
    private void sendAudio(String audioPath, int duration) {
        MessageObject message = new MessageObject(mUserId, "", DateUtils.now(), audioPath, OutgoingMessageStatusType.SENDING.getTypeCode(), MessageMediaType.MESSAGE_ATTACHMENT_AUDIO.getTypeCode());
        message.getMessageContentBodyObject().setDurationTime(duration);
        sendAttachmentMessage(message);
    }

    /**
     * Send attachment message
     *
     * @param pMessageObjectV2
     */
    private void sendAttachmentMessage(MessageObject pMessageObjectV2) {
        // Nothing is sent without a conversation key or a message. The message gets a fresh
        // sequence id from mUserId and SENDING status; in a group an existing group id is kept,
        // otherwise the local part of mUserId is used. The send sound played afterwards depends on
        // the media type.
        if (TextUtils.isEmpty(mUserId) || pMessageObjectV2 == null) {
            return;
        }
        pMessageObjectV2.getMessageContentBodyObject().setSeqSend(
                Utils.generateUniqueId(mUserId)
        );
        pMessageObjectV2.getMessageContentBodyObject().setStatus(OutgoingMessageStatusType.SENDING.getTypeCode());

        if (isGroup) {
            if (!TextUtils.isEmpty(pMessageObjectV2.getMessageContentBodyObject().getGroupId())) {
                pMessageObjectV2.getMessageContentBodyObject().setGroupId(pMessageObjectV2.getMessageContentBodyObject().getGroupId());
            } else {
                pMessageObjectV2.getMessageContentBodyObject().setGroupId(ContactHelper.getLocalPart(mUserId));
            }
        }

        SdkRegistry.getInstance().getMedia().requestSendMessageAttachment(
                mUserId,
                pMessageObjectV2,
                isGroup,
                MessageActionEnum.SEND_MESSAGE,
                ""
        );
        NotificationUtils.getInstance().playSendSound(pMessageObjectV2.getMessageContentBodyObject().getMediaType());

    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen mid-recording stops it and deletes the file, so a half-finished voice
        // note is not sent; stopRecording(true) returns false, so the hide animation does not
        // close the pop-up.
        if (recordingAudio) {
            boolean awaitSend = stopRecording(true);
            if (mTimer != null) {
                mTimer.cancel();
            }
            recordingAudio = false;
            updateAudioRecordInterface(awaitSend);
        }

    }


    /**
     * Rounded badge drawn in a fixed colour with white centred text, used for the recording
     * countdown. Its bubble shape is a BubblePath rebuilt on each layout for the measured size,
     * and the text is centred on each draw from the paint's metrics.
     */
    public class BadgeCounterViewPopUp extends RelativeLayout {

        public static final int DEFAULT_BG_COLOR = 0xFF008CEB;
        public int mMode;
        public BubblePath mPath;
        public Paint mTransparentPaint;
        public Paint mBubblePaint;
        public int mWidth;
        public int mHeight;
        /**
         * Text shown until the first setContent call.
         */
        public String content = "1:00";
        public Paint moneyAmountTextPaint;
        /**
         * Reused by every onDraw to hold the text's width, height and top-left position.
         */
        public RectF bounds = new RectF();

        public BadgeCounterViewPopUp(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public BadgeCounterViewPopUp(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public BadgeCounterViewPopUp(Context context) {
            super(context);
            init();
        }


        /**
         * Creates the paints and the bubble path with mode 8; setWillNotDraw(false) is required
         * because a RelativeLayout would otherwise skip onDraw.
         */
        private void init() {

            mTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTransparentPaint.setStrokeWidth(1);
            mTransparentPaint.setColor(DEFAULT_BG_COLOR);
            mTransparentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mTransparentPaint.setAntiAlias(true);
            if (moneyAmountTextPaint == null) {

                moneyAmountTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                // The text paint starts at 37dp in Roboto Medium; setTextSize replaces the size,
                // and onDraw switches its colour to white.
                moneyAmountTextPaint.setTypeface(MetricUtils.getTypeface("fonts/Roboto-Medium.ttf"));
                moneyAmountTextPaint.setTextSize(MetricUtils.dpToPx(37));
                moneyAmountTextPaint.setColor(BadgeCounterViewPopUp.DEFAULT_BG_COLOR);
                moneyAmountTextPaint.setTextAlign(Paint.Align.LEFT);

            }


            if (mPath == null) {
                mPath = new BubblePath();

                mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mBubblePaint.setColor(DEFAULT_BG_COLOR);
                mBubblePaint.setStyle(Paint.Style.FILL);


                mMode = 8;

            }

            setWillNotDraw(false);
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
            invalidate();
        }

        /**
         * Mode 8 makes onDraw shift the path by the view's left and top padding; any other mode
         * draws it unshifted.
         */
        public void setDrawBubbleMode(int mode, int color) {
            mMode = mode;
            mBubblePaint.setColor(color);
            invalidate();
        }

        public void setTextSize(int textSize) {
            // The size is taken in dp and converted to pixels with the current display metrics, so
            // 30 on a density-2 screen gives 60px.
            moneyAmountTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getContext().getResources().getDisplayMetrics()));
            invalidate();
        }


        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Draw parent color
            if (mMode == 8) {
                canvas.save();
                canvas.translate(getPaddingLeft(), getPaddingTop());
                canvas.drawPath(mPath, mBubblePaint);
                canvas.restore();
            } else {
                canvas.drawPath(mPath, mBubblePaint);
            }

            // Center the text inside the view
            bounds.right = moneyAmountTextPaint.measureText(content, 0, content.length());
            bounds.bottom = moneyAmountTextPaint.descent() - moneyAmountTextPaint.ascent();
            bounds.left = (mWidth - bounds.right) / 2.0f;
            bounds.top = (mHeight - bounds.bottom) / 2.0f;


            moneyAmountTextPaint.setColor(0xFFFFFFFF);

            canvas.drawText(content, bounds.left, bounds.top - moneyAmountTextPaint.ascent(), moneyAmountTextPaint);

        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);

            final int w = getMeasuredWidth(),
                    h = getMeasuredHeight();

            // The bubble path is rebuilt for the measured size on every layout pass, using the
            // current mode and a value of 20dp.
            mPath.build(mMode, w, h, 0, MetricUtils.dpToPx(20));

        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Caches the measured size for the centring in onDraw; the measured dimension itself
            // is set back unchanged.
            mWidth = getMeasuredWidth();
            mHeight = getMeasuredHeight();
            setMeasuredDimension(mWidth, mHeight);
        }

    }
}
