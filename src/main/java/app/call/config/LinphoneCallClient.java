/*
 * Drives one outgoing premium call at a time over Linphone. startCall opens a CallSession and
 * starts a token task; PremiumTokenCallback then calls callWithToken, which starts the Linphone
 * manager and dials; the LinphoneCoreListener methods turn Linphone events into callListener
 * reports. In this class and its callbacks, every change to currentCall, linphoneManager and
 * tokenTask runs as a task on executor, while isMicEnable, getCurrentInfo and getStatistics read
 * from the caller's thread. A call can end through closeCall, a remote hang-up, an error or a
 * token failure, and each of these paths reports to callListener before releaseResources drops the
 * session, manager and token task.
 */
package app.call.config;

import app.call.api.control.CallControllerTag;
import app.call.api.listener.CallStateListener;
import app.call.linphone.LinphoneCoreListener;
import app.call.listener.PremiumCallListener;

import android.content.Context;

import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.calling.enums.CallFailReason;
import com.valretia.zippie.calling.enums.CallTerminalReason;
import com.valretia.zippie.calling.impl.client.linphone.CallAlreadyInitializedException;
import com.valretia.zippie.calling.impl.client.linphone.LinphoneManager;
import com.valretia.zippie.calling.impl.models.PremiumCallInfo;
import com.valretia.zippie.calling.models.Statistics;
import com.valretia.zippie.calling.util.TaskGetTokenPremiumCall;
import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.concurrent.ExecutorService;

import org.linphone.core.Call;
import org.linphone.core.CallStats;
import org.linphone.core.Core;
import org.linphone.core.CoreException;
import org.linphone.core.Reason;
import org.linphone.core.StreamType;

/**
 * Linphone client for premium calls
 */
public class LinphoneCallClient implements CallControllerTag<PremiumCallInfo>, LinphoneCoreListener {
    public static final String TAG = "LinphoneClient";
    public Context context;
    public SaveData saveData;
    public ApiService apiService;
    public ExecutorService executor;
    public PremiumCallListener callListener;
    /**
     * The active call, or null when idle; startCall refuses a new call while this is set.
     */
    public CallSession currentCall;
    /**
     * Created only once a token arrives, so it is null while the token is still being fetched.
     */
    public LinphoneManager linphoneManager;
    /**
     * Token fetch for the current session; closeCall cancels it while it runs and releaseResources
     * shuts it down.
     */
    public TaskGetTokenPremiumCall tokenTask;

    /**
     * Creates Linphone calling manager
     *
     * @param context    android context
     * @param saveData   shared preference
     * @param apiService call www api
     * @param executor   executor service
     */
    public LinphoneCallClient(final Context context,
                              final SaveData saveData,
                              final ApiService apiService,
                              final PremiumCallListener callListener,
                              final ExecutorService executor) {
        this.context = context;
        this.saveData = saveData;
        this.apiService = apiService;
        this.callListener = callListener;
        this.executor = executor;
    }

    @Override
    public void startCall(final PremiumCallInfo info) {
        executor.execute(() -> {
            // Only one call at a time: a second startCall reports onCallExisted and leaves the
            // active call untouched.
            if (currentCall != null) {
                ZippiLog.e(TAG + ": call failed current call is being active");
                callListener.onCallExisted();
                return;
            }

            ZippiLog.d(TAG + ": call " + info.getPhoneNumber());
            final String sessionId = createCallId(info);
            // The session is stored before the token request, so the token callbacks, queued on
            // the same executor and run after this task, can match its id.
            currentCall = new CallSession(sessionId, info);
            requestToken(sessionId, info);
            callListener.onCalling(sessionId);
        });
    }

    @Override
    public void closeCall(final String sessionId) {
        ZippiLog.d(TAG + ": close call " + sessionId);
        executor.execute(() -> {
            // Stale ids are ignored, so closing a call that already ended or was replaced does
            // nothing.
            if (currentCall == null || !currentCall.sessionId.equals(sessionId)) {
                ZippiLog.d(TAG + ": close call current call empty or not equal call");
                return;
            }

            if (tokenTask != null && tokenTask.isRunning()) {
                ZippiLog.d(TAG + ": close call cancel task get token");
                tokenTask.cancel();
            }

            if (linphoneManager != null) {
                ZippiLog.d(TAG + ": close call linphone");
                linphoneManager.terminateCall();
            }

            // connected is set only by onRegistered, so a call hung up before that point is
            // reported as cancelled rather than terminated.
            if (currentCall.connected) {
                callListener.onCallTerminated(currentCall.sessionId, CallTerminalReason.BYE);
            } else {
                callListener.onCallFailed(currentCall.sessionId, CallFailReason.CANCELED);
            }

            releaseResources();
        });
    }

    @Override
    public void setMicEnable(final String sessionId, final boolean isEnable) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.sessionId.equals(sessionId)) {
                ZippiLog.e(TAG + ": set mic enable when not in current call");
                return;
            }

            if (linphoneManager == null) {
                ZippiLog.e(TAG + ": set mic enable linphone manager is null");
                return;
            }

            // The manager takes a mute flag, so the enable flag is inverted: enabling the mic
            // unmutes it.
            linphoneManager.muteMic(!isEnable);
        });
    }

    @Override
    public void sendDtmf(final char value) {
        executor.execute(() -> {
            // Tones are dropped before the Linphone call exists, for example while the token is
            // still being fetched.
            if (currentCall == null || linphoneManager == null) {
                return;
            }

            linphoneManager.sendDfmf(value);
        });
    }

    /**
     * Registration is where this client marks the session connected and reports talking, which
     * later decides how the call's end is reported.
     */
    @Override
    public void onRegistered() {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": call talking");
            if (currentCall == null) {
                return;
            }
            currentCall.connected = true;
            callListener.onTalking(currentCall.sessionId, false);
        });
    }

    @Override
    public void onCallConnected() {
    }

    @Override
    public void onUnregistered() {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": call terminal");
            if (currentCall == null) {
                return;
            }

            if (currentCall.connected) {
                // Only a connected VODI_OUT call flags the premium balance for reload.
                if (currentCall.info.getType() == CallingType.VODI_OUT) {
                    saveData.setIsReloadPremiumBalance(true);
                }
                callListener.onCallTerminated(currentCall.sessionId, CallTerminalReason.REMOTE_BYE);
            } else {
                callListener.onCallFailed(currentCall.sessionId, CallFailReason.CANCELED);
            }
            releaseResources();
        });
    }

    @Override
    public void onCallError(final Reason reason) {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": call failed " + reason);
            if (currentCall == null) {
                return;
            }

            CallFailReason callFailReason;

            // Busy maps to BUSY, NotAcceptable to REJECTED and NotAnswered to NO_ANSWER; any other
            // reason, null included, maps to UNKNOWN.
            if (reason == Reason.Busy) {
                callFailReason = CallFailReason.BUSY;
            } else if (reason == Reason.NotAcceptable) {
                callFailReason = CallFailReason.REJECTED;
            } else if (reason == Reason.NotAnswered) {
                callFailReason = CallFailReason.NO_ANSWER;
            } else {
                callFailReason = CallFailReason.UNKNOWN;
            }

            callListener.onCallFailed(currentCall.sessionId, callFailReason);
            releaseResources();
        });
    }

    @Override
    public void onCallEnded() {
        // Reports the peer as connected without setting the session's connected flag; only
        // onRegistered sets that.
        executor.execute(() -> {
            ZippiLog.d(TAG + ": call connected");
            if (currentCall == null) {
                return;
            }
            callListener.onPeerConnected(currentCall.sessionId);
        });
    }

    @Override
    public void onCallReleased() {
        executor.execute(() -> {
            if (currentCall == null) {
                return;
            }
            callListener.onRing(currentCall.sessionId);
        });
    }

    @Override
    public boolean isMicEnable() {
        // The field is read once into a local because this runs on the caller's thread while an
        // executor task may null it in releaseResources.
        final LinphoneManager manager = linphoneManager;
        if (manager == null) {
            ZippiLog.e(TAG + ": get mic enable linphone manager is null");
            return false;
        }
        return !manager.isMicMuted();
    }

    @Override
    public void setCallStateListener(final CallStateListener listener) {
        // The listener must be a PremiumCallListener; the cast runs inside the executor task, so a
        // wrong type fails there and not in the caller.
        executor.execute(() -> this.callListener = (PremiumCallListener) listener);
    }

    @Override
    public PremiumCallInfo getCurrentInfo() {
        if (currentCall != null) {
            return currentCall.info;
        }

        return null;
    }

    @Override
    public Statistics getStatistics() {
        // Uses the shared Linphone core rather than linphoneManager, and returns null when no core
        // exists or the core has no current call.
        if (LinphoneManager.isInstanciated()) {
            final Core lc = LinphoneManager.getLc();
            final Call call = lc.getCurrentCall();

            if (call != null) {
                final Statistics statistics = new Statistics();
                final CallStats stats = call.getStats(StreamType.Audio);

                // When audio stats are missing, the result is an empty Statistics object rather
                // than null.
                if (stats != null) {
                    statistics.outgoingVoiceStatistics = new Statistics.OutgoingVoiceStatistics();
                    // Bandwidth is multiplied by 1000 and by 8, so an upload reading of 2.5 gives
                    // 2.5 * 1000 * 8 = 20000 as bitrateSent; the cast drops any fraction.
                    statistics.outgoingVoiceStatistics.bitrateSent = (long) (stats.getUploadBandwidth() * 1000 * 8);

                    statistics.incomingVoiceStatistics = new Statistics.IncomingVoiceStatistics();
                    statistics.incomingVoiceStatistics.bitrateReceived = (long) (stats.getDownloadBandwidth() * 1000 * 8);
                }

                return statistics;
            }
        }

        return null;
    }

    @Override
    public void release() {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": release");
            if (currentCall != null) {
                // closeCall queues another executor task, so the close runs after this task and
                // checks again that the session is still current.
                closeCall(currentCall.sessionId);
            }
        });
    }

    /**
     * Must run on the executor. It clears the session first, then releases the Linphone manager
     * and shuts down the token task, nulling each one so the next call starts from nothing.
     */
    void releaseResources() {
        ZippiLog.d(TAG + ": release call");
        currentCall = null;

        if (linphoneManager != null) {
            linphoneManager.release();
            linphoneManager = null;
        }

        if (tokenTask != null) {
            tokenTask.shutdown();
            tokenTask = null;
        }
    }

    private String createCallId(final PremiumCallInfo info) {
        // The id is an MD5 of the phone number followed by the current time in milliseconds, so
        // calls to the same number made in different milliseconds get different ids.
        return Utils.md5(info.getPhoneNumber() + System.currentTimeMillis());
    }

    private void requestToken(final String callUUID, final PremiumCallInfo info) {
        // A new task is made for each call and is given a PremiumTokenCallback bound to this
        // client, so its results come back through the executor.
        tokenTask = new TaskGetTokenPremiumCall(context, saveData, apiService, new PremiumTokenCallback(this));
        tokenTask.execute(callUUID, info);
    }

    /**
     * Called on the executor by PremiumTokenCallback and needs currentCall set, because the caller
     * address depends on the call's type.
     */
    void callWithToken(final ZippiOutTokenObject token) throws CallAlreadyInitializedException, CoreException {
        final String rcsUserId = saveData.getRCSUserId();
        final String phoneNumber = saveData.getPhoneNumber();
        // The SIP host is the part of sipIp before its first colon, so sipIp "host:5060" with
        // token "abc" gives "sip:abc@host".
        final String to = "sip:" + token.getToken() + "@" + token.getSipIp().split(":")[0];
        // The user part is the country code without its plus sign, then the phone number, then,
        // for every type except VODI_SUPPORT, a dash, the source IP, a dash and the RCS user id;
        // code "+1" and number "5550100" on a support call give "sip:15550100@host".
        final String from = "sip:" + saveData.getCountryCode().replace("+", "") + phoneNumber + (currentCall.info.getType() == CallingType.VODI_SUPPORT ? "" :
                "-" + token.getSourceIp() + "-" + rcsUserId) + "@" + token.getSipIp().split(":")[0];

        ZippiLog.d(TAG + ": call userName: " + from);
        // The manager is created only here, with this client as its listener, so Linphone events
        // reach the listener methods above.
        linphoneManager = LinphoneManager.createAndStart(context, this);
        linphoneManager.setUserName(from);
        linphoneManager.call(to, "");
    }

    /**
     * Per-call state; info starts as the caller's request and can be replaced by the info that the
     * token task reports.
     */
    class CallSession {
        /**
         * Set by onRegistered; decides whether an ending call is reported as terminated or as
         * failed.
         */
        public boolean connected;
        public PremiumCallInfo info;
        public final String sessionId;

        public CallSession(final String sessionId, final PremiumCallInfo info) {
            this.info = info;
            this.sessionId = sessionId;
        }
    }
}
