/*
 * Coordinates at most one in-app voice or video call at a time across two call engines (the
 * injected free and premium engines), the audio manager, the native phone-call monitor and the
 * network observer. Public commands and the engine, phone, audio and network callbacks are mostly
 * posted to one single-thread executor, so the shared fields, above all currentCall, callEventLog
 * and timeoutFuture, are read and changed on that thread, while call-log inserts run on a second
 * executor. A call starts from callFree, callPremium or an incoming engine event as a session in
 * currentCall. It moves through the process methods for calling, ringing, talking and peer
 * connection, and ends on a failed, cancelled or terminal path that reports to the CallingListener
 * and the call log before releaseCall clears it. initialize must run first, since it injects the
 * engines and creates the audio manager; commands otherwise throw on the executor thread.
 */
package app.calling.core;

import app.call.api.control.CallController;
import app.call.api.control.CallControllerTag;
import app.call.api.control.VideoCallController;
import app.call.listener.FreeCallListener;
import app.call.listener.PremiumCallListener;
import app.calling.core.api.ApiServiceModule;
import app.calling.CallingListener;
import com.valretia.zippie.calling.audio.AudioCallback;
import com.valretia.zippie.calling.audio.CallAudioManager;
import com.valretia.zippie.calling.audio.CallSoundUris;
import app.calling.task.CallNetworkMonitor;
import app.calllog.db.CallLogDao;
import app.calllog.db.ContactDataStore;
import app.api.SdkRegistry;
import app.di.component.CallComponent;
import app.di.component.DaggerCallComponent;
import app.di.module.CallModule;
import app.di.module.NetworkModule;
import app.notify.NetworkStateCenter;
import app.parcel.SignedRequest;
import app.util.PhoneCallMonitor;
import app.util.PhoneNumberFormatter;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.valretia.webrtc.utils.Utils;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.calling.base.models.BaseCallInfo;
import com.valretia.zippie.calling.enums.CallCancelReason;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.enums.CallTerminalReason;
import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.models.DidCall;
import com.valretia.zippie.calling.session.FreeCallSession;
import com.valretia.zippie.calling.session.PremiumCallSession;
import com.valretia.zippie.calling.session.VodiBaseCallSession;
import com.valretia.zippie.entities.PhoneResponse;
import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.valretia.zippie.enums.AudioDeviceState;
import com.valretia.zippie.enums.CallLogCallType;
import com.valretia.zippie.enums.CallLogEndType;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.MessageUtil;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import io.miltec.vodi.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.VideoRenderer;

import retrofit.mime.TypedString;

/**
 * Acts as the callback for native phone state, audio device and focus changes, and network
 * changes; every one of those implementations here re-posts its work onto executor before touching
 * call state.
 */
public class CallingController
        implements PhoneCallMonitor.CallStateCallback,
        AudioCallback,
        NetworkStateCenter.NetworkObserver {

    /**
     * Prefix for every debug and error line this class writes.
     */
    public final String TAG = "CallingController";

    /**
     * Thirty seconds in milliseconds. Once talking starts, the peer connection must come up within
     * this delay or the scheduleTimeout task ends the call; the log line divides by 1000 and
     * prints 30s.
     */
    public final int TIMEOUT_MS = 30000;
    /**
     * onLogout retries while the retry count is at most this. Counts 0, 1, 2 and 3 each trigger a
     * retry, so the engine is logged in again up to four times until onLogin, login or logout
     * resets the count to 0.
     */
    public final int MAX_LOGIN_RETRIES = 3;

    /**
     * The injected fields stay null until initialize runs callComponent.inject(this); release sets
     * both engines back to null.
     */
    @Inject
    public ApiService apiService;
    @Inject
    public SaveData saveData;
    /**
     * Engine for free calls. It is used wherever currentCall is a FreeCallSession, and also for
     * login, logout, loginRcs and closing incoming calls that arrive while busy.
     */
    @Inject
    public VideoCallController freeCallEngine;
    /**
     * Engine for premium calls. startVideo and isMicEnabled pick it for any session that is not a
     * FreeCallSession.
     */
    @Inject
    public CallControllerTag premiumCallEngine;

    /**
     * Receives every outward call event; most of these calls are made from the executor thread.
     */
    public CallingListener listener;
    /**
     * Built with the controller so initialize can hand them to NetworkModule and CallModule; the
     * engines made from those modules report back through them.
     */
    public FreeCallHandler freeListener = new FreeCallHandler();
    public PremiumCallHandler premiumListener = new PremiumCallHandler();

    /**
     * Built in initialize and handed out by getCallComponent; null before that.
     */
    public CallComponent callComponent;
    /**
     * Watches the phone's own calls with this as callback; release removes the callback and drops
     * it.
     */
    public PhoneCallMonitor nativeCallMonitor;
    /**
     * Pending peer-connection watchdog set by scheduleTimeout, or null when none is armed.
     */
    public ScheduledFuture timeoutFuture;
    /**
     * Stream monitor, non-null only between startVideo (on peer connect) and stopVideo.
     */
    public CallNetworkMonitor videoSession;
    public CallAudioManager audioManager;
    /**
     * Writes call-log rows; created in initialize, used only through logCall on logExecutor, and
     * released in release.
     */
    public CallLogManager callLogger;
    /**
     * Single thread that runs almost all work, so call state is changed by one thread at a time
     * without locks, and tasks run in the order they were posted.
     */
    public ScheduledExecutorService executor;
    /**
     * Separate single thread for call-log database inserts, so they don't hold up call handling on
     * executor.
     */
    public ScheduledExecutorService logExecutor;
    /**
     * Per-call event log. Outgoing calls open it when the engine reports calling; incoming calls
     * open it once accepted for handling; releaseCall closes and nulls it. For an outgoing call it
     * stays null until onCalling arrives, which is why some paths check it.
     */
    public CallingLogFile callEventLog;
    public Context context;
    /**
     * Set true at the end of initialize and false by release; checkInitialized reads it before
     * each command.
     */
    public boolean initialized;

    /**
     * The one active session. The busy checks in callFree, callPremium and processIncomingCall
     * keep it to a single call. Public commands find it by getCallId (a long), and engine
     * callbacks by getClientCallId (the engine's string id).
     */
    public VodiBaseCallSession currentCall;
    /**
     * True while the phone's own call is ringing or active, as tracked by onStateChanged; new
     * in-app calls are refused and incoming ones closed while it holds.
     */
    public boolean nativeCallActive = false;
    /**
     * Count of automatic re-logins after onLogout; compared with MAX_LOGIN_RETRIES.
     */
    public int loginRetryCount = 0;

    /**
     * Only the two executors are created here; nothing else works until initialize has run.
     */
    public CallingController(CallingListener listener) {
        this.listener = listener;
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.logExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    // Static accessors used by the listener classes
    public static void notifyCallFailed(CallingController dispatcher, CallFailReason reason) {
        // The static helpers below let the inner handler classes reach private state and methods;
        // each takes the controller explicitly and simply forwards or returns, except where noted.
        dispatcher.processFailedCall(reason);
    }

    public static void applyTalking(CallingController dispatcher, boolean isVideo) {
        dispatcher.processTalkingCall(isVideo);
    }

    public static CallAudioManager getAudioManager(CallingController dispatcher) {
        return dispatcher.audioManager;
    }

    public static Context getContext(CallingController dispatcher) {
        return dispatcher.context;
    }

    public static VodiBaseCallSession getCurrentCall(CallingController dispatcher) {
        return dispatcher.currentCall;
    }

    public static int getLoginRetryCount(CallingController dispatcher) {
        return dispatcher.loginRetryCount;
    }

    public static int incrementLoginRetryCount(CallingController dispatcher) {
        // Post-increment: returns the count before it is raised, e.g. 2 comes back while the field
        // becomes 3. The caller ignores the result.
        return dispatcher.loginRetryCount++;
    }

    public static void retryLogin(CallingController dispatcher) {
        dispatcher.loginRcs();
    }

    public static CallingListener getListener(CallingController dispatcher) {
        return dispatcher.listener;
    }

    public static CallingLogFile getCallEventLog(CallingController dispatcher) {
        return dispatcher.callEventLog;
    }

    public static void releaseCallState(CallingController dispatcher) {
        // Handlers call this only after the matching notify helper, so the process methods still
        // see currentCall before it is cleared.
        dispatcher.releaseCall();
    }

    public static ScheduledExecutorService getExecutor(CallingController dispatcher) {
        return dispatcher.executor;
    }

    public static void notifyCallCancelled(CallingController dispatcher, CallCancelReason reason) {
        dispatcher.processCanceledCall(reason);
    }

    public static void notifyRinging(CallingController dispatcher) {
        dispatcher.onRinging();
    }

    public static void notifyIncomingCall(CallingController dispatcher, String callId, BaseCallInfo callInfo) {
        dispatcher.processIncomingCall(callId, callInfo);
    }

    public static void notifyCallingCall(CallingController dispatcher, String callId) {
        dispatcher.processCallingCall(callId);
    }

    public static void notifyPeerConnected(CallingController dispatcher) {
        dispatcher.processPeerConnected();
    }

    public static int setLoginRetryCount(CallingController dispatcher, int loginRetryCount) {
        dispatcher.loginRetryCount = loginRetryCount;
        // Returns the value it was given, not a value read back from the field.
        return loginRetryCount;
    }

    public static void notifyTerminated(CallingController dispatcher, CallTerminalReason reason) {
        dispatcher.processTerminalCall(reason);
    }

    public static void notifyCloseSession(CallingController dispatcher, VodiBaseCallSession callSession) {
        dispatcher.closeCallSession(callSession);
    }

    public static void notifyFreeCallFailed(CallingController dispatcher, FreeCallSession callSession) {
        dispatcher.sendFailedMessage(callSession);
    }

    public static void applyNativeCallFlag(CallingController dispatcher, boolean enable) {
        // Forwards the remote-camera flag to onRemoteCameraChangeInternal; nativeCallActive is not
        // touched.
        dispatcher.onRemoteCameraChangeInternal(enable);
    }

    private void initCall() {
        // Prepares audio before a session exists. Both outgoing paths and the incoming path call
        // it just before creating currentCall, and releaseCall's audioManager.close undoes it.
        ZippiLog.d(TAG + ": init call");
        audioManager.initialize();
    }

    private void startVideo() {
        // Picks the engine by session type; any session that is not free uses the premium engine.
        CallController engine = currentCall instanceof FreeCallSession ? freeCallEngine : premiumCallEngine;
        // The monitor gets the shared executor, the local call id, saved data and the current
        // local and remote video flags; later flag changes reach it through setSendingVideo and
        // setReceivingVideo.
        videoSession = new CallNetworkMonitor(executor, currentCall.getCallId(),
                engine, saveData, currentCall.isVideoLocal(), currentCall.isVideoRemote(), new CallStreamListener(this));
        // Reached only from onCallConnected, so the stream monitor starts once per call, after the
        // peer connects.
        videoSession.start();
    }

    private void stopVideo() {
        // Safe to call more than once; processTerminalCall always calls it, even when no monitor
        // was started.
        if (videoSession != null) {
            videoSession.stop();
            videoSession = null;
        }
    }

    private void scheduleTimeout() {
        // Armed by processTalkingCall. The task runs TIMEOUT_MS later on executor itself, so it
        // runs between other call tasks and sees their finished state.
        timeoutFuture = executor.schedule(() -> {
            // The watchdog does nothing if the call is gone, never reached talking, or the peer
            // already connected; only a call that is talked but unconnected is closed.
            if (currentCall == null) {
                return;
            }
            if (!currentCall.isTalked()) {
                return;
            }
            if (currentCall.isConnected()) {
                return;
            }
            callEventLog.writeLine("Finish time out(" + (TIMEOUT_MS / 1000) + "s) peer connecting so close call");
            // Engine close, then the terminal report (stops video, writes the call-log row, tells
            // the listener), then releaseCall; onPeerFailed uses the same order.
            closeCallSession(currentCall);
            processTerminalCall(CallTerminalReason.PEER_CONNECTION_FAILED);
            releaseCall();
        }, TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private void cancelTimeout() {
        // Clearing the field after cancel makes a second cancelTimeout a no-op.
        if (timeoutFuture != null) {
            timeoutFuture.cancel(true);
            timeoutFuture = null;
        }
    }

    private void releaseCall() {
        ZippiLog.d(TAG + ": release call");
        // Ends local call state: drops the session, shuts the audio manager, disarms the watchdog
        // and closes the event log. Video is stopped separately, in processTerminalCall.
        currentCall = null;
        audioManager.close();
        cancelTimeout();
        if (callEventLog != null) {
            callEventLog.close();
            callEventLog = null;
        }
    }

    private void processCallingCall(String callId) {
        ZippiLog.d(TAG + ": process calling call " + callId);
        // Outgoing calls open their event log only here, once the engine reports the call is being
        // placed and its id is known.
        callEventLog = new CallingLogFile(callId);
        // The user's own number, normalized from country code plus number; it is the caller here
        // and the callee in processIncomingCall.
        String caller = PhoneNumberFormatter.getInstance().normalize(saveData.getCountryCode() + saveData.getPhoneNumber());
        callEventLog.writeLine("Call callId: " + callId + ", caller: " + caller + ", callee: "
                + currentCall.getCallInfo().getPhoneNumber() + ", isVideo: " + currentCall.isVideoCall());
        // Ties the session to the engine's string id; until then, engine callbacks that compare
        // getClientCallId cannot match this call.
        currentCall.setClientCallId(callId);
        listener.onCalling(currentCall);
    }

    private void processIncomingCall(String callId, BaseCallInfo callInfo) {
        ZippiLog.d(TAG + ": process incoming call " + callId);
        // Only free incoming calls are handled here; any other info type throws on the executor
        // thread.
        if (!(callInfo instanceof FreeCallInfo)) {
            RuntimeException e = new RuntimeException(callInfo.getClass().getName() + " incoming not implement");
            ZippiLog.e(TAG + ": incoming call exception " + e.getMessage());
            throw e;
        }
        FreeCallInfo info = (FreeCallInfo) callInfo;
        // Busy with another in-app call or a native call: the engine call is closed at once, with
        // no session, event log or listener event.
        if (currentCall != null || nativeCallActive) {
            ZippiLog.d(TAG + ": close incoming call");
            freeCallEngine.closeCall(callId);
        } else {
            ZippiLog.d(TAG + ": start incoming call");
            // The incoming event log is opened only when the call will be offered to the user.
            callEventLog = new CallingLogFile(callId);
            String callee = PhoneNumberFormatter.getInstance().normalize(saveData.getCountryCode() + saveData.getPhoneNumber());
            callEventLog.writeLine("Incoming callId: " + callId + ", caller: " + info.getPhoneNumber() + ", callee: "
                    + callee + ", isVideo: " + info.isVideoCall());
            // initCall runs before the session and ringtone; isCaller false marks this an incoming
            // session, which later steers the cancel and speaker logic.
            initCall();
            currentCall = new FreeCallSession(now(), info, ContactDataStore.getInstance().getContactByPhone(info.getPhoneNumber()),
                    false, new Date());
            currentCall.setClientCallId(callId);
            // The ringtone kind follows whether the caller asked for video.
            audioManager.startRingtone(info.isVideoCall());
            listener.onIncoming(currentCall);
        }
    }

    private void onRinging() {
        callEventLog.writeLine("Ringing");
        // Marks the session as rung; closeCall and the free NO_ANSWER path later use isRing to
        // decide whether to send the failed message.
        currentCall.markRinging();
        listener.onRinging(currentCall.getCallId());
    }

    private void processPeerConnected() {
        ZippiLog.d(TAG + ": process peer connected");

        // Guards against a second connect event, so startVideo and the listener run once per call.
        if (!currentCall.isConnected()) {
            currentCall.markConnected();
            onCallConnected();
        }
    }

    // on P2P connected
    private void onCallConnected() {
        // Starts the stream monitor and disarms the watchdog together; the listener is then told
        // through onCallTimeout with the local call id.
        ZippiLog.d(TAG + ": process call connected");
        callEventLog.writeLine("Peer connected");
        startVideo();
        cancelTimeout();
        listener.onCallTimeout(currentCall.getCallId());
    }

    private void processTalkingCall(boolean isVideo) {
        ZippiLog.d(TAG + ": process talking call isVideo: " + isVideo);
        callEventLog.writeLine("Talking isVideo: " + isVideo);
        // Records talking on the session and stores whether local video is on; an audio-only
        // answer also clears remote video.
        currentCall.connect();
        currentCall.setIsVideoLocal(isVideo);
        if (!isVideo) {
            currentCall.setIsVideoRemote(false);
        }
        // Ringing stops and the audio manager enters call mode before the speaker route is chosen
        // below.
        audioManager.stopRinging();
        audioManager.prepareForCall();
        boolean isWiredHeadset = audioManager.isWiredHeadsetOn();
        boolean isBluetooth = audioManager.isBluetoothHeadsetAvailable();
        ZippiLog.d(TAG + ": onTalkingInternal mIsCaller: " + currentCall.isCaller()
                + ", mIsVideoCall: " + currentCall.isVideoCall()
                + ", isVideo: " + isVideo + ", isWiredHeadset: " + isWiredHeadset + ", isBluetoothHeadsetAvailable: " + isBluetooth);
        // Caller side. Answered with video: preference on, and audio goes to the speaker when no
        // wired or Bluetooth headset is present. A video call answered audio-only: preference off
        // and speaker forced off even with a headset. A plain audio call leaves routing alone.
        if (currentCall.isCaller()) {
            if (isVideo) {
                currentCall.setSpeakerEnable(true);
                if (!isWiredHeadset && !isBluetooth) {
                    audioManager.setSpeakerphoneOn(true);
                }
            } else if (currentCall.isVideoCall()) {
                currentCall.setSpeakerEnable(false);
                audioManager.setSpeakerphoneOn(false);
            }
        } else {
            // Callee side: the preference follows isVideo. With no headset, answering video puts
            // audio on the speaker and answering audio-only takes it off; with a headset, routing
            // is left as is.
            currentCall.setSpeakerEnable(isVideo);
            if (!isWiredHeadset && !isBluetooth) {
                audioManager.setSpeakerphoneOn(isVideo);
            }
        }
        // The watchdog is armed only here, after routing, so the 30 s count starts from talking.
        scheduleTimeout();
        listener.onTalking(currentCall);
    }

    private void processFailedCall(CallFailReason failReason) {
        ZippiLog.d(TAG + ": process failed call " + failReason);
        // Outgoing call that ended before talking. The event log may still be null if the engine
        // never reported calling, hence the check.
        if (callEventLog != null) {
            callEventLog.writeLine("Call failed " + failReason);
        }
        audioManager.stopRinging();
        CallLogEndType endType;
        // Maps the reason to a call-log end type. Rejected or busy calls, and every reason without
        // its own case, play the drop tone. For example, NATIVE_CALL falls to default and is
        // logged as UNKNOWN_ERROR.
        switch (failReason) {
            case REJECTED:
            case BUSY: {
                endType = CallLogEndType.BUSY;
                audioManager.playRingdrop();
                break;
            }
            case BYE_BEFORE_TALKING: {
                endType = CallLogEndType.END_CALL;
                break;
            }
            case CANCELED: {
                endType = CallLogEndType.CANCEL;
                break;
            }
            case NO_ANSWER: {
                endType = CallLogEndType.NO_ANSWERED;
                break;
            }
            default: {
                endType = CallLogEndType.UNKNOWN_ERROR;
                audioManager.playRingdrop();
            }
        }
        // Rows are written only for registered users, always as outgoing; the listener is told
        // either way.
        if (saveData.isRegistered()) {
            logCall(currentCall, CallLogCallType.OUTGOING_CALL, endType);
        }
        // currentCall is still set here; every caller runs releaseCall only after this returns.
        listener.onCallFailed(currentCall, failReason);
    }

    private void processCanceledCall(CallCancelReason cancelReason) {
        ZippiLog.d(TAG + ": process canceled call " + cancelReason);
        // Incoming call that ended before talking; this path writes to the event log without a
        // null check.
        callEventLog.writeLine("Call failed " + cancelReason);
        audioManager.stopRinging();
        // The unread missed count is read before the switch, so the listener gets the stored count
        // plus one for a newly logged miss.
        int missedCount = CallLogDao.getInstance().getUnreadMissedCountByNumber(currentCall.getCallInfo().getPhoneNumber());
        if (saveData.isRegistered()) {
            // e.g. with 2 unread misses: TIME_OUT logs CANCELED and passes 3, REJECT logs CANCEL
            // and passes 2, and PICKUP logs nothing and passes 2. When not registered, no row is
            // written and the count passes unchanged.
            switch (cancelReason) {
                case REJECT: {
                    logCall(currentCall, CallLogCallType.INCOMING_CALL, CallLogEndType.CANCEL);
                    break;
                }
                case INTERNAL_FAILED: {
                    logCall(currentCall, CallLogCallType.INCOMING_CALL, CallLogEndType.CANCEL);
                    break;
                }
                case REMOTE_TIME_OUT:
                case CANCELED: {
                    logCall(currentCall, CallLogCallType.INCOMING_CALL, CallLogEndType.CANCELED);
                    missedCount++;
                    break;
                }
                case TIME_OUT: {
                    logCall(currentCall, CallLogCallType.INCOMING_CALL, CallLogEndType.CANCELED);
                    missedCount++;
                    break;
                }
                case PICKUP: {
                    break;
                }
                case NATIVE_CALL: {
                    logCall(currentCall, CallLogCallType.INCOMING_CALL, CallLogEndType.CANCEL);
                    break;
                }
                default: {
                    logCall(currentCall, CallLogCallType.INCOMING_CALL, CallLogEndType.CANCEL);
                }
            }
        }
        listener.onCallCancelled(currentCall, cancelReason, missedCount);
    }

    private void processTerminalCall(CallTerminalReason reason) {
        ZippiLog.d(TAG + ": process terminal call " + reason);
        // Call that had reached talking. Video stops first; direction comes from isCaller and the
        // end type is always END_CALL.
        callEventLog.writeLine("Call end " + reason);
        stopVideo();
        CallLogCallType callType = currentCall.isCaller() ? CallLogCallType.OUTGOING_CALL : CallLogCallType.INCOMING_CALL;
        CallLogEndType endType = CallLogEndType.END_CALL;
        if (saveData.isRegistered()) {
            logCall(currentCall, callType, endType);
        }
        // As with the other report paths, releasing the session is left to the caller.
        listener.onCallTerminated(currentCall, reason);
    }

    private void onRemoteCameraChangeInternal(boolean enable) {
        // Acts only on a real change, so repeated reports of the same remote camera state do
        // nothing.
        if (currentCall.isVideoRemote() != enable) {
            currentCall.setIsVideoRemote(enable);
            if (videoSession != null) {
                // A running stream monitor starts or stops expecting remote video.
                videoSession.setReceivingVideo(enable);
            }

            // While talking, remote video turning on with local video off sets the speaker
            // preference and, with no headset, routes audio there and reports it. Turning remote
            // video off never moves audio back.
            if (currentCall.isTalked()) {
                boolean isWiredHeadset = audioManager.isWiredHeadsetOn();
                boolean isBluetooth = audioManager.isBluetoothHeadsetAvailable();
                ZippiLog.d(TAG + ": onRemoteCameraChangeInternal enable: " + enable + ", isWiredHeadset: " + isWiredHeadset
                        + ", isBluetoothHeadsetAvailable: " + isBluetooth + ", isVideoLocal: " + currentCall.isVideoLocal());
                if (!currentCall.isVideoLocal() && enable) {
                    currentCall.setSpeakerEnable(true);
                    if (!isBluetooth && !isWiredHeadset) {
                        audioManager.setSpeakerphoneOn(true);
                        listener.onSpeakerChange(currentCall.getCallId(), true);
                    }
                }
            }
            // The listener hears of every real change, talked or not.
            listener.onRemoteCameraChange(currentCall.getCallId(), enable);
        }
    }

    private void loginRcs() {
        // Logs the engine in with the stored credentials, not any passed-in ones; used for logout
        // retries, call signals and a returning network.
        String rcsUserId = saveData.getRCSUserId();
        String phoneNumber = PhoneNumberFormatter.getInstance().normalize(saveData.getCountryCode() + saveData.getPhoneNumber());
        String rcsUserPassword = saveData.getRCSUserPassword();
        freeCallEngine.startVideoCall(rcsUserId, phoneNumber, rcsUserPassword);
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private void sendFailedMessage(FreeCallSession callSession) {
        // Asks the media service from SdkRegistry to send a call-failed message for the session;
        // reached only for unblocked free calls that never rang.
        ZippiLog.d(TAG + ": send message call failed");
        SdkRegistry
                .getInstance()
                .getMedia()
                .requestSendCallFail(callSession);
    }

    private void closeCallSession(VodiBaseCallSession call) {
        // Asks the owning engine to drop the call by its string id. It leaves currentCall as it
        // is, so callers still report and release afterwards; other session types throw.
        if (call instanceof FreeCallSession) {
            freeCallEngine.closeCall(call.getClientCallId());
        } else if (call instanceof PremiumCallSession) {
            premiumCallEngine.closeCall(call.getClientCallId());
        } else {
            RuntimeException e = new RuntimeException("close call not support " + call.getClass().getName());
            ZippiLog.e(TAG + ": close call client exception " + e.getMessage());
            throw e;
        }
    }

    private void checkInitialized() throws RuntimeException {
        // Throwing on the executor thread abandons that command's task; nothing further in it
        // runs.
        if (!initialized) {
            RuntimeException e = new RuntimeException("Instance is not initialized");
            ZippiLog.e(TAG + ": " + e.getMessage());
            throw e;
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean hasCall() {
        return currentCall != null;
    }

    public VodiBaseCallSession getCurrentSession() {
        return currentCall;
    }

    /**
     * Reads mic state from the session's engine; false with no call, or once release has nulled
     * that engine.
     */
    public boolean isMicEnabled() {
        if (currentCall == null) {
            return false;
        } else {
            CallController engine = currentCall instanceof FreeCallSession ? freeCallEngine : premiumCallEngine;
            return engine != null && engine.isMicEnable();
        }
    }

    /**
     * Reports actual routing from the audio manager, not the session's stored speaker preference.
     */
    public boolean isSpeakerEnabled() {
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Back-facing id is the default whenever there is no free call or free engine, so premium
     * calls always report it.
     */
    public int getCameraId() {
        if (currentCall == null || !(currentCall instanceof FreeCallSession) || freeCallEngine == null) {
            return Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        return freeCallEngine.getCamera();
    }

    public CallComponent getCallComponent() {
        return callComponent;
    }

    public EglBase.Context getEglContext() {
        // Only a free call with its engine gives a render context; otherwise null.
        if (currentCall == null || !(currentCall instanceof FreeCallSession) || freeCallEngine == null) {
            return null;
        }
        return freeCallEngine.getEglContext();
    }

    public boolean isNativeCallActive() {
        return nativeCallActive;
    }

    public boolean isTalking() {
        // True only with a session that has reached talking.
        return currentCall != null && currentCall.isTalked();
    }

    public synchronized void initialize(Context context)
            throws GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException,
            RuntimeException {
        // synchronized and run on the caller's thread, not the executor. A repeat call after
        // success does nothing until release clears the flag.
        ZippiLog.d(TAG + ": init isInit: " + initialized);
        if (!initialized) {
            // The security provider goes first: if it throws, nothing else is set up and
            // initialized stays false.
            installSecurityProvider(context);
            this.context = context;
            callLogger = new CallLogManager(context);
            // Each handler goes into the module that builds its engine, so engine events come back
            // through FreeCallHandler and PremiumCallHandler.
            callComponent =
                    DaggerCallComponent
                            .builder()
                            .setNetworkModule(new NetworkModule(freeListener))
                            .setCallModule(new CallModule(premiumListener))
                            .setApiModule(new ApiServiceModule())
                            .setAppComponent(ZippieApplication.instance.getAppComponent())
                            .build();
            // Fills apiService, saveData and both engines.
            callComponent.inject(this);
            nativeCallMonitor = new PhoneCallMonitor();
            nativeCallMonitor.setCallback(this);
            // Seeds nativeCallActive from the phone's state at start-up.
            nativeCallActive = nativeCallMonitor.isInCall();
            // Four sound URIs under this package's android.resource scheme, with this as the audio
            // callback.
            audioManager = CallAudioManager.create(context, new CallSoundUris(
                    Uri.parse("android.resource://" + context.getPackageName() + "/2131689475"),
                    Uri.parse("android.resource://" + context.getPackageName() + "/2131689476"),
                    Uri.parse("android.resource://" + context.getPackageName() + "/2131689474"),
                    Uri.parse("android.resource://" + context.getPackageName() + "/2131689473")
            ), this);
            // Registers for network changes; release removes the same observer and state.
            NetworkStateCenter.getInstance().addObserver(this, NetworkStateCenter.stateOne);
            // Set last, so a throw anywhere above leaves the controller uninitialized and a later
            // initialize tries again.
            initialized = true;
            ZippiLog.d(TAG + ": init success");
        }
    }

    private void installSecurityProvider(Context context)
            throws GooglePlayServicesNotAvailableException,
            GooglePlayServicesRepairableException,
            RuntimeException {
        // Installs or updates the platform security provider through Play services, which throws
        // the checked exceptions when Play services is missing or repairable.
        ProviderInstaller.installIfNeeded(context);
    }

    public void login(String rcsUserId, String phoneNumber, String password) {
        // An explicit login resets the retry count, so a later onLogout may retry again.
        executor.execute(() -> {
            checkInitialized();
            loginRetryCount = 0;
            freeCallEngine.startVideoCall(rcsUserId, phoneNumber, password);
        });
    }

    public void logout() {
        // Resets the retry count before asking the engine to log out.
        executor.execute(() -> {
            checkInitialized();
            loginRetryCount = 0;
            freeCallEngine.logout();
        });
    }

    /**
     * A call signal that came by push: the engine logs in with the stored account, so that the
     * signalling server hands it the call.
     */
    public void handleCallSignal(String payload, String sender, String domain) {
        // Sender and domain only go to the debug log; the engine logs in with the stored
        // credentials.
        executor.execute(() -> {
            checkInitialized();
            ZippiLog.d(TAG + ": call signal from " + sender + ", domain: " + domain);
            loginRcs();
        });
    }

    public void callFree(final FreeCallInfo callInfo) {
        executor.execute(() -> {
            checkInitialized();
            // Refuses a second call or one placed during a native call, logging only; the listener
            // hears nothing.
            if (currentCall != null || nativeCallActive) {
                ZippiLog
                        .e(TAG + " call free failed vodiCall: " + (currentCall != null) + " nativeCall: " + nativeCallActive);
                return;
            }
            ZippiLog.d(TAG + ": call free pPhoneNumber: " + callInfo.getPhoneNumber()
                    + ", pRcsUserId: " + callInfo.getRcsUserId()
                    + ", domain: " + callInfo.getDomain()
                    + ", pIsVideoCall: " + callInfo.isVideoCall());

            // Audio is prepared and the session created before the engine starts, so the engine's
            // onCalling finds a FreeCallSession with isCaller true.
            initCall();
            currentCall = new FreeCallSession(now(), callInfo, ContactDataStore.getInstance().getContactByPhone(callInfo.getPhoneNumber()),
                    true, new Date());

            freeCallEngine.startCall(callInfo);
        });
    }

    public void callPremium(PremiumCallInfo callInfo) {
        executor.execute(() -> {
            checkInitialized();

            // Only calls without a type are priced. The rate lookup runs synchronously on the
            // executor thread, so every queued call task waits for it.
            if (callInfo.getType() == null) {
                PhoneResponse response = fetchPhoneRates(callInfo.getPhoneNumber());
                if (response != null) {
                    // Only the first rate object is used for sku, rate, type and name.
                    String sku = response.getPhoneRatesResponse().getPhoneRateObjects().get(0).getSku();
                    BigDecimal rate = response.getPhoneRatesResponse().getPhoneRateObjects().get(0).getRate();
                    CallingType type = CallingType.fromTypeCode(response.getPhoneRatesResponse().getPhoneRateObjects().get(0).getCallingType());
                    // A missing rate is set as null on the call info.
                    callInfo.setRate(rate != null ? rate.doubleValue() : null);
                    callInfo.setType(type);
                    callInfo.setSku(sku);
                    // VODI_OUT calls get a fixed name from a string resource; other types take the
                    // name from the rate object.
                    if (type == CallingType.VODI_OUT) {
                        callInfo.setCallingName(context.getString(R.string.call_log_premi));
                    } else {
                        callInfo.setCallingName(response.getPhoneRatesResponse().getPhoneRateObjects().get(0).getCallingName());
                    }
                    // A sku known to DidCall stops here: the listener gets a quality report with
                    // number, sku, rate and name, and no session is created.
                    if (sku != null && DidCall.getInstance().hasSku(sku)) {
                        listener.onQualityReport(callInfo.getPhoneNumber(), sku,
                                rate != null ? rate.doubleValue() : null,
                                response.getPhoneRatesResponse().getPhoneRateObjects().get(0).getCallingName());
                        return;
                    }
                }
            }
            // The busy check comes after pricing, so the rate lookup runs even when a call is
            // already active.
            if (currentCall != null || nativeCallActive) {
                ZippiLog.e(TAG + " call premium failed vodiCall: " + (currentCall != null) + " nativeCall: " + nativeCallActive);
                return;
            }
            ZippiLog.d(TAG + ": call premium phoneNumber: " + callInfo.getPhoneNumber());

            initCall();

            // isCaller true: premium sessions are created only on this outgoing path.
            currentCall = new PremiumCallSession(now(), callInfo, ContactDataStore.getInstance().getContactByPhone(callInfo.getPhoneNumber()),
                    true, new Date());
            premiumCallEngine.startCall(callInfo);
        });
    }

    @Nullable
    private PhoneResponse fetchPhoneRates(String phoneNumber) {
        PhoneResponse response = null;
        try {
            JSONArray arrayPhones = new JSONArray();
            arrayPhones.put(phoneNumber);

            JSONObject requestJson = new JSONObject();
            requestJson.put("Phones", arrayPhones);

            SignedRequest signedRequest = new SignedRequest();
            // Signing comes first, so the key, params, token and timestamp read below belong to
            // one signed request.
            signedRequest.sign();
            TypedString typedString = new TypedString(requestJson.toString());

            response = apiService.getPhoneRates(saveData.getAccountId(), typedString, signedRequest.getAppKey(),
                    signedRequest.getParams(), signedRequest.getToken(), signedRequest.getTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return response;
    }

    public void acceptCall(long callId, boolean isVideoCall) {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": accept call " + callId + ", isVideo: " + isVideoCall);
            checkInitialized();
            // Matched by the local long id; a stale id from an earlier call is ignored with an
            // error log.
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": accept call is not in call");
                return;
            }
            // Premium sessions cannot be answered here and throw.
            if (!(currentCall instanceof FreeCallSession)) {
                RuntimeException e = new RuntimeException("accept call not support " + currentCall.getClass().getName());
                ZippiLog.e(TAG + ": accept call exception " + e.getMessage());
                throw e;
            }
            callEventLog.writeLine("Accept call isVideo: " + isVideoCall);
            // The engine answers by its string id; talking follows later through the engine's
            // onTalking callback.
            freeCallEngine.acceptCall(currentCall.getClientCallId(), isVideoCall);
        });
    }

    public void closeCall(long callId) {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": close call " + callId);
            checkInitialized();
            // An id that doesn't match the current call is only logged.
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": close call is not in call");
                return;
            }
            // Checked because an outgoing call may not have its event log yet.
            if (callEventLog != null) {
                callEventLog.writeLine("User close call");
            }
            // Engine close first, then one report chosen by stage: talked gives terminal BYE; an
            // outgoing call not yet talked gives failed CANCELED, after the failed message for an
            // unblocked free call that never rang; an incoming call not yet talked gives cancelled
            // REJECT.
            closeCallSession(currentCall);
            if (currentCall.isTalked()) {
                processTerminalCall(CallTerminalReason.BYE);
            } else if (currentCall.isCaller()) {
                if (currentCall instanceof FreeCallSession) {
                    FreeCallInfo info = (FreeCallInfo) currentCall.getCallInfo();
                    if (!info.isBlocked()) {
                        if (!currentCall.isRing()) {
                            sendFailedMessage((FreeCallSession) currentCall);
                        }
                    }
                }
                processFailedCall(CallFailReason.CANCELED);
            } else {
                processCanceledCall(CallCancelReason.REJECT);
            }
            // Release comes last so the report above still sees the session.
            releaseCall();
        });
    }

    public void closeCallOnKill(long callId) {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": close call when kill app " + callId);
            checkInitialized();
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": close call is not in call");
                return;
            }
            // Tears the call down with no listener event and no call-log row; ringing stops only
            // if the call never reached talking.
            callEventLog.writeLine("User kill app so close call");
            if (!currentCall.isTalked()) {
                audioManager.stopRinging();
            }
            closeCallSession(currentCall);
            releaseCall();
        });
    }

    public void removeVideoView(long callId) {
        executor.execute(() -> {
            checkInitialized();
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": remove video view when is not in call");
                return;
            }
            // Only free calls have video output to remove; other sessions just log.
            if (currentCall instanceof FreeCallSession) {
                freeCallEngine.removeOutputVideo(currentCall.getClientCallId());
            } else {
                ZippiLog.e(TAG + ": remove video view not support " + currentCall.getClass().getName());
            }
        });
    }

    public void setVideoView(VideoRenderer.Callbacks localCallbacks, VideoRenderer.Callbacks remoteCallbacks) {
        // Not matched to a call id: the renderers go to whatever free call is current.
        executor.execute(() -> {
            checkInitialized();
            if (currentCall == null) {
                ZippiLog.e(TAG + ": set video view when is not in call");
                return;
            }
            if (currentCall instanceof FreeCallSession) {
                freeCallEngine.setOutputVideo(localCallbacks, remoteCallbacks);
            } else {
                ZippiLog.e(TAG + ": set video view not support " + currentCall.getClass().getName());
            }
        });
    }

    public void setVideoLocalEnable(long callId, boolean enable) {
        executor.execute(() -> {
            checkInitialized();
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": set video local enable when is not in call");
                return;
            }
            // The session flag and any running stream monitor are updated first.
            currentCall.setIsVideoLocal(enable);
            if (videoSession != null) {
                videoSession.setSendingVideo(enable);
            }
            // setCameraEnable posts its own task, so the camera change runs after this task
            // finishes, not at this point.
            setCameraEnable(callId, enable);

            boolean isWiredHeadset = audioManager.isWiredHeadsetOn();
            boolean isBluetooth = audioManager.isBluetoothHeadsetAvailable();
            ZippiLog.d(TAG + ": setVideoLocalEnable enable: " + enable + ", isWiredHeadset: "
                    + isWiredHeadset + ", isBluetoothHeadsetAvailable: " + isBluetooth);
            // Turning local video on while remote video is off selects the speaker and, with no
            // headset, routes and reports it; turning it off never moves audio back.
            if (!currentCall.isVideoRemote() && enable) {
                currentCall.setSpeakerEnable(true);
                if (!isBluetooth && !isWiredHeadset) {
                    audioManager.setSpeakerphoneOn(true);
                    listener.onSpeakerChange(callId, true);
                }
            }
        });
    }

    public void switchCamera(long callId) {
        executor.execute(() -> {
            checkInitialized();
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": switch camera when is not in call");
                return;
            }
            // Camera switching is free-call only; premium sessions throw.
            if (!(currentCall instanceof FreeCallSession)) {
                RuntimeException e = new RuntimeException("switch camera not support " + currentCall.getClass().getName());
                ZippiLog.e(TAG + ": switch camera exception " + e.getMessage());
                throw e;
            }
            freeCallEngine.switchCamera(currentCall.getClientCallId());
        });
    }

    public void setCameraEnable(long callId, boolean enable) {
        executor.execute(() -> {
            checkInitialized();
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": set mic enable when is not in call");
                return;
            }
            // Free calls only; premium sessions throw.
            if (!(currentCall instanceof FreeCallSession)) {
                RuntimeException e = new RuntimeException("set camera enable not support " + currentCall.getClass().getName());
                ZippiLog.e(TAG + ": set camera enable exception " + e.getMessage());
                throw e;
            }
            freeCallEngine.setCameraEnable(currentCall.getClientCallId(), enable);
        });
    }

    public void setMicEnable(long callId, boolean enable) {
        executor.execute(() -> {
            checkInitialized();
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": set mic enable when is not in call");
                return;
            }
            // Mic control goes to whichever engine owns the session.
            if (currentCall instanceof FreeCallSession) {
                freeCallEngine.setMicEnable(currentCall.getClientCallId(), enable);
            } else {
                premiumCallEngine.setMicEnable(currentCall.getClientCallId(), enable);
            }
        });
    }

    public void setSpeakerEnable(long callId, boolean enable) {
        executor.execute(() -> {
            checkInitialized();
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": set speaker enable when is not in call");
                return;
            }
            // The stored preference always changes, even when Bluetooth decides the route.
            currentCall.setSpeakerEnable(enable);
            boolean isWiredHeadset = audioManager.isWiredHeadsetOn();
            boolean isBluetooth = audioManager.isBluetoothHeadsetAvailable();
            ZippiLog.d(TAG + ": setSpeakerEnable pIsEnable: " + enable
                    + ", isWiredHeadset: " + isWiredHeadset + ", isBluetoothHeadsetAvailable: " + isBluetooth);
            // With Bluetooth available, enabling stops SCO before turning the speaker on, and
            // disabling starts SCO to take audio back to the headset. Without it, the speaker
            // simply follows the flag.
            if (isBluetooth) {
                if (enable) {
                    audioManager.stopBluetoothSco();
                    audioManager.setSpeakerphoneOn(true);
                } else {
                    audioManager.startBluetoothSco();
                }
            } else {
                audioManager.setSpeakerphoneOn(enable);
            }
        });
    }

    public void sendDtmf(char digit) {
        executor.execute(() -> {
            checkInitialized();
            // No call id is checked, and digits are dropped silently unless the peer connection is
            // up.
            if (currentCall != null && currentCall.isConnected()) {
                if (currentCall instanceof FreeCallSession) {
                    freeCallEngine.sendDtmf(digit);
                } else if (currentCall instanceof PremiumCallSession) {
                    premiumCallEngine.sendDtmf(digit);
                }
            }
        });
    }

    public void stopRinging(long callId) {
        executor.execute(() -> {
            checkInitialized();
            if (currentCall == null || currentCall.getCallId() != callId) {
                ZippiLog.e(TAG + ": stop ringing when is not in call");
                return;
            }
            // Only the ringing sound stops; the call itself is not touched.
            audioManager.stopRinging();
        });
    }

    public void release() {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": release mInit: " + initialized);
            // Runs on executor after any queued tasks; engines, native monitor and call logger are
            // released and nulled, and the network observer is removed.
            if (initialized) {
                if (freeCallEngine != null) {
                    freeCallEngine.release();
                    freeCallEngine = null;
                }
                if (premiumCallEngine != null) {
                    premiumCallEngine.release();
                    premiumCallEngine = null;
                }
                if (nativeCallMonitor != null) {
                    nativeCallMonitor.removeCallback();
                    nativeCallMonitor = null;
                }
                if (callLogger != null) {
                    callLogger.release();
                    callLogger = null;
                }
                NetworkStateCenter.getInstance().removeObserver(this, NetworkStateCenter.stateOne);
                initialized = false;
            }
        });
    }

    @Override
    public void onNetworkStateChanged(int state, boolean available) {
        executor.execute(() -> {
            // On any network change with the link available and a call present, the engine logs in
            // again; the state value is not used.
            if (available && currentCall != null) {
                loginRcs();
            }
        });
    }

    // monitor native call
    @Override
    public void onStateChanged(int state, String incomingNumber) {
        executor.execute(() -> {
            // State 1 only marks the phone busy; state 3 also ends any in-app call; every other
            // value clears the flag.
            if (state == 1) {
                ZippiLog.d(TAG + ": native call inbound");
                nativeCallActive = true;
            } else if (state == 3) {
                ZippiLog.d(TAG + ": native call connected");
                nativeCallActive = true;
                // The in-app call gets the same stage-based report as closeCall, with NATIVE_CALL
                // as the reason, then is released. An outgoing call not yet talked is logged as
                // UNKNOWN_ERROR, since processFailedCall has no NATIVE_CALL case.
                if (currentCall != null) {
                    callEventLog.writeLine("Native call is active so close call");
                    closeCallSession(currentCall);

                    if (currentCall.isTalked()) {
                        processTerminalCall(CallTerminalReason.NATIVE_CALL);
                    } else if (currentCall.isCaller()) {
                        processFailedCall(CallFailReason.NATIVE_CALL);
                    } else {
                        processCanceledCall(CallCancelReason.NATIVE_CALL);
                    }

                    releaseCall();
                }
            } else {
                ZippiLog.d(TAG + ": native call finish");
                nativeCallActive = false;
            }
        });
    }

    @Override
    public void onAudioDeviceStateChanged(AudioDeviceState state) {
        executor.execute(() -> {
            // Device changes outside a call are ignored.
            if (currentCall == null) {
                return;
            }
            boolean isWiredHeadset = audioManager.isWiredHeadsetOn();
            boolean isBluetooth = audioManager.isBluetoothHeadsetAvailable();
            ZippiLog.d(TAG + ": onAudioDeviceStateChange state: " + state
                    + ", isWiredHeadset: " + isWiredHeadset + ", isBluetoothHeadsetAvailable: " + isBluetooth
                    + ", speakerEnable: " + currentCall.isSpeakerEnable());
            // The stored preference is never changed here, only restored. e.g. preference on, then
            // a wired headset plugged in: speaker off, reported false. Unplugged with no
            // Bluetooth: speaker on again, reported true. Bluetooth on and off mirror this against
            // the wired headset.
            switch (state) {
                case WIRED_HEADSET_ON: {
                    if (isBluetooth) {
                        audioManager.startBluetoothSco();
                    }
                    audioManager.setSpeakerphoneOn(false);
                    listener.onSpeakerChange(currentCall.getCallId(), false);
                    break;
                }
                case WIRED_HEADSET_OFF: {
                    if (!isBluetooth) {
                        audioManager.setSpeakerphoneOn(currentCall.isSpeakerEnable());
                        listener.onSpeakerChange(currentCall.getCallId(), currentCall.isSpeakerEnable());
                    }
                    break;
                }
                case BLUETOOTH_ON: {
                    audioManager.setSpeakerphoneOn(false);
                    listener.onSpeakerChange(currentCall.getCallId(), false);
                    break;
                }
                case BLUETOOTH_OFF: {
                    if (!isWiredHeadset) {
                        audioManager.setSpeakerphoneOn(currentCall.isSpeakerEnable());
                        listener.onSpeakerChange(currentCall.getCallId(), currentCall.isSpeakerEnable());
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void onSpeakerphoneChanged(boolean speakerphoneOn) {
        executor.execute(() -> {
            // Relays routing changes from the audio manager to the listener with the current
            // call's local id.
            listener.onSpeakerChange(currentCall.getCallId(), speakerphoneOn);
        });
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        executor.execute(() -> {
            if (currentCall == null) {
                return;
            }

            // Regaining focus restores the stored speaker preference, when no headset is present,
            // for a talked call or an outgoing one; an incoming call not yet talked keeps its
            // routing.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                    currentCall.isTalked();
                    break;
                }
                case AudioManager.AUDIOFOCUS_GAIN: {
                    if (currentCall.isTalked()) {
                        boolean isWiredHeadset = audioManager.isWiredHeadsetOn();
                        boolean isBluetooth = audioManager.isBluetoothHeadsetAvailable();
                        if (!isWiredHeadset && !isBluetooth) {
                            audioManager.setSpeakerphoneOn(currentCall.isSpeakerEnable());
                        }
                    } else if (currentCall.isCaller()) {
                        boolean isWiredHeadset = audioManager.isWiredHeadsetOn();
                        boolean isBluetooth = audioManager.isBluetoothHeadsetAvailable();
                        if (!isWiredHeadset && !isBluetooth) {
                            audioManager.setSpeakerphoneOn(currentCall.isSpeakerEnable());
                        }
                    }
                    break;
                }
            }
        });
    }

    public void logCall(final VodiBaseCallSession call, final CallLogCallType callType, final CallLogEndType endType) {
        // Takes the session as a parameter, so the row is written from it even after releaseCall
        // clears currentCall; inserts run in order on logExecutor.
        logExecutor.execute(() -> {
            callLogger.insertCallLog(call, callType, endType);
        });
    }

    /**
     * Free-engine events. Each method re-posts to executor, then checks that a FreeCallSession is
     * current and, for most events, that the engine's string id matches getClientCallId.
     */
    private class FreeCallHandler implements FreeCallListener {

        @Override
        public void onCallExisted() {
            // Clears local state when a call is present, with no listener event and no call-log
            // row.
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null) {
                    return;
                }
                releaseCallState(CallingController.this);
            });
        }

        @Override
        public void onCalling(String callId) {
            // No id match here, since the engine's id is first stored by processCallingCall;
            // ringback starts before the event log and id are set up.
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": free calling call " + callId);
                if (getCurrentCall(CallingController.this) == null) {
                    ZippiLog.d(TAG + ": free calling finished because current call empty");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback calling exception " + e.getMessage());
                    throw e;
                }
                getAudioManager(CallingController.this).startRingback(getCurrentCall(CallingController.this).isVideoCall());
                notifyCallingCall(CallingController.this, callId);
            });
        }

        @Override
        public void onLogin() {
            getExecutor(CallingController.this).execute(() -> {
                // A successful login resets the retry count for the next logout.
                setLoginRetryCount(CallingController.this, 0);
                getListener(CallingController.this).onLogin();
            });
        }

        @Override
        public void onLogout() {
            getExecutor(CallingController.this).execute(() -> {
                // Retries only with an internet connection and within MAX_LOGIN_RETRIES. The
                // listener hears of the logout whether or not a retry was made.
                if (Utils.isConnectingToInternet(getContext(CallingController.this)) && getLoginRetryCount(CallingController.this) <= MAX_LOGIN_RETRIES) {
                    retryLogin(CallingController.this);
                    incrementLoginRetryCount(CallingController.this);
                }
                getListener(CallingController.this).onLogout();
            });
        }

        @Override
        public void onIncomingCall(String callId, FreeCallInfo callInfo) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": free incoming call " + callId);
                // Calls from blocked users are dropped here: no engine close, session or listener
                // event.
                if (MessageUtil.isBlockCheckByRcsUserID(callInfo.getRcsUserId())) {
                    ZippiLog.d(TAG + "receive incoming call from contact was blocked");
                    return;
                }
                notifyIncomingCall(CallingController.this, callId, callInfo);
            });
        }

        @Override
        public void onRemoteCameraChange(String callId, boolean enable) {
            getExecutor(CallingController.this).execute(() -> {
                // Events for another call or after release are ignored.
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback remote camera change exception " + e.getMessage());
                    throw e;
                }
                // Hands the flag to the remote camera handling, which acts only on a real change.
                applyNativeCallFlag(CallingController.this, enable);
            });
        }

        @Override
        public void onRing(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback ring call exception " + e.getMessage());
                    throw e;
                }
                // Marks the session rung and tells the listener.
                notifyRinging(CallingController.this);
            });
        }

        @Override
        public void onTalking(String callId, boolean isVideo) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": free talking call " + callId);
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.d(TAG + ": free talking finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback talking call exception " + e.getMessage());
                    throw e;
                }
                // Talking setup, speaker routing and the watchdog all happen in
                // processTalkingCall.
                applyTalking(CallingController.this, isVideo);
            });
        }

        @Override
        public void onCallCancelled(String callId, CallCancelReason reason) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": free canceled call: "
                        + callId + ", reason: " + reason);
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.e(TAG + ": free canceled call finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback cancel call exception " + e.getMessage());
                    throw e;
                }
                // Report first, release second, so processCanceledCall still sees the session.
                notifyCallCancelled(CallingController.this, reason);
                releaseCallState(CallingController.this);
            });
        }

        @Override
        public void onCallFailed(String callId, CallFailReason reason) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": free failed call: "
                        + callId + ", reason: " + reason);
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.e(TAG + ": free failed call finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback failed call exception " + e.getMessage());
                    throw e;
                }
                // NO_ANSWER on an unblocked call that never rang sends the failed message first,
                // as closeCall does for a cancelled outgoing call.
                if (reason == CallFailReason.NO_ANSWER) {
                    FreeCallInfo info = (FreeCallInfo) getCurrentCall(CallingController.this).getCallInfo();
                    if (!info.isBlocked()) {
                        if (!getCurrentCall(CallingController.this).isRing()) {
                            notifyFreeCallFailed(CallingController.this, (FreeCallSession) getCurrentCall(CallingController.this));
                        }
                    }
                }
                // Report, then release, as in the other end paths.
                notifyCallFailed(CallingController.this, reason);
                releaseCallState(CallingController.this);
            });
        }

        @Override
        public void onCallTerminated(String callId, CallTerminalReason reason) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": free terminal call: " + callId);
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.e(TAG + ": free terminal call finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback terminal call exception " + e.getMessage());
                    throw e;
                }
                // processTerminalCall stops video and logs the row before the session is released.
                notifyTerminated(CallingController.this, reason);
                releaseCallState(CallingController.this);
            });
        }

        @Override
        public void onCameraOpened(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback camera opened exception " + e.getMessage());
                    throw e;
                }
                // Camera events reach the listener with the local call id, not the engine's string
                // id.
                getListener(CallingController.this).onCameraOpened(getCurrentCall(CallingController.this).getCallId());
            });
        }

        @Override
        public void onCameraError(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback camera error exception " + e.getMessage());
                    throw e;
                }
                // Same id mapping as onCameraOpened.
                getListener(CallingController.this).onCameraError(getCurrentCall(CallingController.this).getCallId());
            });
        }

        @Override
        public void onCameraClosed(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback camera closed exception " + e.getMessage());
                    throw e;
                }
                // Same id mapping as onCameraOpened.
                getListener(CallingController.this).onCameraClosed(getCurrentCall(CallingController.this).getCallId());
            });
        }

        @Override
        public void onCameraSwitchDone(String callId, int error) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback camera switch done exception " + e.getMessage());
                    throw e;
                }
                // The engine's error value is passed through unchanged to the success callback.
                getListener(CallingController.this).onCameraSwitchSuccess(getCurrentCall(CallingController.this).getCallId(), error);
            });
        }

        @Override
        public void onCameraSwitchError(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback camera switch error exception " + e.getMessage());
                    throw e;
                }
                // Same id mapping as onCameraOpened.
                getListener(CallingController.this).onCameraSwitchError(getCurrentCall(CallingController.this).getCallId());
            });
        }

        @Override
        public void onCameraStarted(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                // Needs only a call and an open event log; the id is written, not compared.
                if (getCurrentCall(CallingController.this) == null || getCallEventLog(CallingController.this) == null) {
                    return;
                }
                getCallEventLog(CallingController.this).writeLine("WEBRTC: " + callId);
            });
        }

        @Override
        public void onPeerConnected(String callId) {
            // Logged on the calling thread before the task is posted.
            ZippiLog.d(TAG + ": free peer connected " + callId);
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.e(TAG + ": free peer connected finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof FreeCallSession)) {
                    RuntimeException e = new RuntimeException("free call is not currently");
                    ZippiLog.e(TAG + ": callback peer connected call exception " + e.getMessage());
                    throw e;
                }
                notifyPeerConnected(CallingController.this);
            });
        }

        /**
         * The link may come back on its own, so the call goes on; if its stream doesn't, the
         * network monitor ends it.
         */
        @Override
        public void onPeerDisconnected(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                // Only a log line is written; the session and watchdog are left alone.
                getCallEventLog(CallingController.this).writeLine("Peer disconnected");
            });
        }

        /**
         * The link can't be made or is lost for good: the call is closed as the connecting
         * watchdog closes it.
         */
        @Override
        public void onPeerFailed(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                // Engine close, terminal report with PEER_CONNECTION_FAILED, then release.
                getCallEventLog(CallingController.this).writeLine("Peer connection failed so close call");
                notifyCloseSession(CallingController.this, getCurrentCall(CallingController.this));
                notifyTerminated(CallingController.this, CallTerminalReason.PEER_CONNECTION_FAILED);
                releaseCallState(CallingController.this);
            });
        }
    }

    /**
     * Premium-engine events, re-posted to executor and checked against a current
     * PremiumCallSession in the same way as the free handler.
     */
    private class PremiumCallHandler implements PremiumCallListener {

        @Override
        public void onCalling(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": premium calling call: " + callId);
                if (getCurrentCall(CallingController.this) == null) {
                    ZippiLog.d(TAG + ": premium calling call finish because current call empty");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof PremiumCallSession)) {
                    RuntimeException e = new RuntimeException("premium call is not currently");
                    ZippiLog.e(TAG + ": callback calling exception " + e.getMessage());
                    throw e;
                }
                // Premium calls get call audio mode and focus when placed, instead of the ringback
                // tone the free handler starts.
                getAudioManager(CallingController.this).setCommunicationMode();
                getAudioManager(CallingController.this).requestAudioFocus(0);
                notifyCallingCall(CallingController.this, callId);
            });
        }

        @Override
        public void onPeerConnected(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": premium peer connected: " + callId);
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.d(TAG + ": premium peer connected finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof PremiumCallSession)) {
                    RuntimeException e = new RuntimeException("premium call is not currently");
                    ZippiLog.e(TAG + ": callback peer connected call exception " + e.getMessage());
                    throw e;
                }
                // Reaches the shared peer-connected handling, which starts the stream monitor with
                // the premium engine.
                notifyPeerConnected(CallingController.this);
            });
        }

        @Override
        public void onPeerDisconnected(String callId) {
        }

        @Override
        public void onPeerFailed(String callId) {
        }

        @Override
        public void onRing(String callId) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof PremiumCallSession)) {
                    RuntimeException e = new RuntimeException("premium call is not currently");
                    ZippiLog.e(TAG + ": callback ring call exception " + e.getMessage());
                    throw e;
                }
                // Marks the session rung and tells the listener.
                notifyRinging(CallingController.this);
            });
        }

        @Override
        public void onTalking(String callId, boolean isVideo) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": premium talking call: " + callId);
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.d(TAG + ": premium talking call finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof PremiumCallSession)) {
                    RuntimeException e = new RuntimeException("premium call is not currently");
                    ZippiLog.e(TAG + ": callback talking call exception " + e.getMessage());
                    throw e;
                }
                // Same talking setup and watchdog as free calls.
                applyTalking(CallingController.this, isVideo);
            });
        }

        @Override
        public void onCallCancelled(String callId, CallCancelReason reason) {
            RuntimeException e = new RuntimeException("on event premium cancel is not implement");
            ZippiLog.e(TAG + ": callback cancel call exception " + e.getMessage());
            throw e;
        }

        @Override
        public void onCallFailed(String callId, CallFailReason reason) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.e(TAG + ": premium failed call " + callId
                        + ", reason: " + reason);
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.d(TAG + ": premium failed call finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof PremiumCallSession)) {
                    RuntimeException e = new RuntimeException("premium call is not currently");
                    ZippiLog.e(TAG + ": callback failed call exception " + e.getMessage());
                    throw e;
                }
                // Premium failures are reported and released with no failed-message step.
                notifyCallFailed(CallingController.this, reason);
                releaseCallState(CallingController.this);
            });
        }

        @Override
        public void onCallTerminated(String callId, CallTerminalReason reason) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    ZippiLog.d(TAG + ": premium terminal call finish because current call empty or not equal call");
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof PremiumCallSession)) {
                    RuntimeException e = new RuntimeException("premium call is not currently");
                    ZippiLog.e(TAG + ": callback terminal call exception " + e.getMessage());
                    throw e;
                }
                // Report, then release, so processTerminalCall still sees the session.
                notifyTerminated(CallingController.this, reason);
                releaseCallState(CallingController.this);
            });
        }

        @Override
        public void onTokenReceived(String callId, ZippiOutTokenObject token) {
            // Stores the token on the session only; the listener is not told.
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof PremiumCallSession)) {
                    RuntimeException e = new RuntimeException("premium call is not currently");
                    ZippiLog.e(TAG + ": callback premium token exception " + e.getMessage());
                    throw e;
                }
                ((PremiumCallSession) getCurrentCall(CallingController.this)).setTokenData(token);
            });
        }

        @Override
        public void onIncomingCall(String callId, PremiumCallInfo callInfo) {
            notifyPremiumIncoming(callId, callInfo);
        }

        @Override
        public void onCallInfo(String callId, PremiumCallInfo callInfo) {
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null || !getCurrentCall(CallingController.this).getClientCallId().equals(callId)) {
                    return;
                }
                if (!(getCurrentCall(CallingController.this) instanceof PremiumCallSession)) {
                    RuntimeException e = new RuntimeException("premium call is not currently");
                    ZippiLog.e(TAG + ": callback detect phone number exception " + e.getMessage());
                    throw e;
                }
                ((PremiumCallSession) getCurrentCall(CallingController.this)).updateCallInfo(callInfo);
                // The session's info is updated before the listener hears of it, using the local
                // call id.
                getListener(CallingController.this).onPremiumInfoChanged(getCurrentCall(CallingController.this).getCallId(), callInfo);
            });
        }

        @Override
        public void onCallExisted() {
            // Clears local state when a call is present, with no listener event and no call-log
            // row.
            getExecutor(CallingController.this).execute(() -> {
                if (getCurrentCall(CallingController.this) == null) {
                    return;
                }
                releaseCallState(CallingController.this);
            });
        }

        public void notifyPremiumIncoming(String callId, PremiumCallInfo callInfo) {
            getExecutor(CallingController.this).execute(() -> {
                ZippiLog.d(TAG + ": premium incoming call: " + callId);
                notifyIncomingCall(CallingController.this, callId, callInfo);
            });
        }
    }

}
