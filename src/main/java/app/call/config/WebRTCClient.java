/*
 * Connects a WebRTC engine to the app's call controller and holds at most one call at a time in
 * currentCall. An outgoing call runs through startCall, then an optional domain lookup in
 * fetchDomain, then placeCall, which either dials at once when logged in or starts a login retry
 * with a limited number of attempts. The engine's callbacks are moved onto the shared executor.
 * There they are checked against the current call's remoteId, mapped to the app's enum types and
 * passed on to the FreeCallListener. The controller methods and the callbacks read and write
 * currentCall, loginRetryScheduler and domainFetcher mostly inside executor tasks, so those
 * updates happen in the order the executor runs them.
 */
package app.call.config;

import app.calling.task.AccountDomainTask;
import app.calling.task.WebRtcStatsCollector;
import app.call.api.control.VideoCallController;
import app.call.api.listener.CallStateListener;
import app.call.listener.FreeCallListener;
import app.util.PhoneNumberFormatter;

import android.text.TextUtils;

import com.valretia.webrtc.base.WebRTC;
import com.valretia.webrtc.entities.Credentials;
import com.valretia.webrtc.entities.WebRTCCallInfo;
import com.valretia.webrtc.enums.CallCancelReason;
import com.valretia.webrtc.enums.CallFailReason;
import com.valretia.webrtc.enums.CallTerminalReason;
import com.valretia.webrtc.impl.WebRTCManager;
import com.valretia.webrtc.utils.Logging;
import com.valretia.zippie.calling.api.ApiService;
import com.valretia.zippie.calling.impl.models.FreeCallInfo;
import com.valretia.zippie.calling.models.Statistics;
import com.valretia.zippie.calling.util.TaskRetryScheduler;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.log.ZippiLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.EglBase;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

/**
 * The constructor registers this object as both the engine's event sink and a Logging observer.
 * From then on, every engine event and log line comes back through the on* methods below.
 */
public class WebRTCClient implements VideoCallController<FreeCallInfo>, WebRTC.WebRTCEvents, Logging.LoggingEvents {
    public static final String TAG = "WebRTCClient";
    /**
     * Signaling port passed to every login through Credentials: the one of the app's server setting.
     */
    public static final long SIGNALING_PORT = Constants.CALL_SIGNALING_PORT;

    public SaveData saveData;
    public WebRTCManager webRtcManager;
    /**
     * A null value means no call is active. startCall or onIncoming sets it, and clearCurrentCall
     * resets it. An outgoing call keeps remoteId null until onCalling assigns one.
     */
    public CurrentCall currentCall;
    public FreeCallListener eventListener;
    public ApiService apiService;

    public WebRtcStatsCollector statsCollector;

    /**
     * Each startLoginRetry creates a new scheduler here, and nothing resets the field to null. Any
     * later onLogin or onLogout reports to whichever scheduler was created last.
     */
    public TaskRetryScheduler loginRetryScheduler;

    /**
     * Kept so that closeCall can cancel a running lookup and clearCurrentCall can shut it down and
     * drop it.
     */
    public AccountDomainTask domainFetcher;

    /**
     * Most controller calls and every engine callback post their work here rather than touching
     * call state on the calling thread.
     */
    public ExecutorService executor;

    public WebRTCClient(SaveData saveData, WebRTCManager webRtcManager, WebRtcStatsCollector statsCollector, FreeCallListener eventListener, ExecutorService executor, ApiService apiService) {
        super();
        this.saveData = saveData;
        this.webRtcManager = webRtcManager;
        this.eventListener = eventListener;
        this.statsCollector = statsCollector;
        this.executor = executor;
        this.apiService = apiService;
        // Registration comes last so that all fields the callbacks use, such as executor and
        // eventListener, are already assigned before the engine can call back.
        registerListeners();
    }

    @Override
    public Statistics getStatistics() {
        // Runs on the caller's thread, not the executor, and reads whatever onStatsReport has fed
        // into the collector so far.
        return statsCollector.buildStatistics();
    }

    private long nowMillis() {
        return System.currentTimeMillis();
    }

    private void registerListeners() {
        webRtcManager.setEvent(this);
        Logging.addObserver(this);
    }
    /**
     * The retry task runs on its own single-thread executor but posts the actual login to the
     * shared executor, so the login is ordered with the call-state tasks. When the task runs it
     * skips the login if closeCall or a terminal event has already freed the call slot. The phone
     * number is the saved country code joined directly to the saved number and then normalized.
     */
    private void startLoginRetry() {
        ZippiLog.d(TAG + ": login then call");
        loginRetryScheduler = new TaskRetryScheduler(Executors.newSingleThreadExecutor(), () -> {
            executor.execute(() -> {
                if (currentCall == null) return;
                login(saveData.getRCSUserId(), PhoneNumberFormatter.getInstance().normalize(saveData.getCountryCode() + saveData.getPhoneNumber()), saveData.getRCSUserPassword());
            });
        }, new LoginRetryCallback(this));
        loginRetryScheduler.reset();
        // The scheduler is set to 3 retries and a 5000 millisecond timeout, and both are set
        // before start.
        loginRetryScheduler.setMaxRetries(3);
        loginRetryScheduler.setTimeoutMillis(5000);

        loginRetryScheduler.start();
    }
    /**
     * Besides freeing the single call slot, this shuts down and forgets any domain lookup, so the
     * next fetchDomain always builds a new task.
     */
    void clearCurrentCall() {
        ZippiLog.d(TAG + ": reset call");
        this.currentCall = null;
        if (domainFetcher != null) {
            domainFetcher.shutdown();
            domainFetcher = null;
        }
    }

    private void refreshIceServer() {
        webRtcManager.refreshIceServer();
    }

    /**
     * TextUtils.isEmpty treats null and "" the same, so a missing or blank saved domain falls back
     * to the built-in CALL_URL_DOMAIN.
     */
    private Credentials buildCredentials(String rcsUserId, String phoneNumber, String password) {
        String callUrlDomain = saveData.getCallUrlDomain();

        if (TextUtils.isEmpty(callUrlDomain)) {
            callUrlDomain = Constants.CALL_URL_DOMAIN;
        }

        ZippiLog.d(TAG + ": login domain: " + callUrlDomain);

        return new Credentials(
                rcsUserId,
                phoneNumber,
                password,
                callUrlDomain,
                SIGNALING_PORT,
                false
        );
    }
    private void login(String rcsUserId, String phoneNumber, String password) {
        ZippiLog.d(TAG + ": login::call");
        // The config is rebuilt from saved data before every login, so each attempt picks up the
        // current settings.
        webRtcManager.updateConfig(WebRtcConfigHelper.buildWebRtcConfig(saveData));
        webRtcManager.login(buildCredentials(rcsUserId, phoneNumber, password));
    }
    /**
     * In multi-DC mode the id combines the user and the domain; for example ("u1", "dc2") gives
     * "u1@dc2". Otherwise the result is just "u1". createCurrentCall parses incoming ids in this
     * same form.
     */
    String buildClientId(String rcsUserId, String domain) {
        return Constants.CALL_MULTI_DC ? String.format("%s@%s", rcsUserId, domain) : rcsUserId;
    }
    void placeCall(FreeCallInfo info) {
        ZippiLog.d(TAG + ": check login and call webrtc rcsUserId: " + info.getRcsUserId() + ", domain: " + info.getDomain() + ", phoneNumber: " + info.getPhoneNumber() + ", isVideoCall: " + info.isVideoCall());

        // When not logged in, this branch only starts the login retry and does not dial here.
        if (webRtcManager.isLoggedIn()) {
            webRtcManager.call(buildClientId(info.getRcsUserId(), info.getDomain()), info.getPhoneNumber(), info.isVideoCall());
        } else {
            startLoginRetry();
        }
    }
    private void fetchDomain(long startTimeMillis, String rcsUserId) {
        ZippiLog.d(TAG + ": get domain " + rcsUserId);
        // The call's start time goes to the lookup together with the user id. The task is stored
        // before it starts, so a closeCall queued after this one can cancel it.
        domainFetcher = new AccountDomainTask(apiService, new DomainLookupCallback(this));
        domainFetcher.start(startTimeMillis, rcsUserId);
    }

    @Override
    public void startCall(FreeCallInfo info) {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": call RCSUid::" + info.getRcsUserId() + "--isVideoCall::" + info.isVideoCall() + "--phoneNumber::" + info.getPhoneNumber() + "--domain::" + info.getDomain()
                    + "--isLoggedIn::" + webRtcManager.isLoggedIn() + "--currentCall: " + currentCall);
            // Only one call is allowed. A second start is reported through onCallExisted and
            // leaves the existing call untouched.
            if (currentCall != null) {
                ZippiLog.e(TAG + ": call failed current call is being active");
                eventListener.onCallExisted();
                return;
            }
            // The slot is claimed before any engine work. Because of this, closeCall can find and
            // free it while the login or the domain lookup is still pending.
            currentCall = new CurrentCall(nowMillis(), info);

            webRtcManager.callInit();

            if (info.isBlocked()) {
                ZippiLog.d(TAG + "call for contact was blocked");
                return;
            }

            // The domain is looked up only in multi-DC mode when the callee's domain is null or
            // empty. In every other case the call goes straight to placeCall.
            if (Constants.CALL_MULTI_DC && TextUtils.isEmpty(info.getDomain())) {
                fetchDomain(currentCall.startTime, info.getRcsUserId());
            } else {
                placeCall(info);
            }
        });
    }
    @Override
    public void startVideoCall(String rcsUserId, String domain, String phoneNumber){
        executor.execute(()-> login(rcsUserId, domain, phoneNumber));
    }
    @Override
    public void acceptCall(String remoteId, boolean isSrcVideo) {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": accept " + remoteId + ", video: " + isSrcVideo);
            // Accepting goes through only when the id matches the current call's remoteId, which
            // onIncoming sets at creation. Requests for any other id are dropped.
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.d(TAG + ": accept failed because current call empty or not equal");
                return;
            }
            webRtcManager.acceptCall(currentCall.remoteId, isSrcVideo);
        });
    }

    @Override
    public void closeCall(String remoteId) {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": close call " + remoteId);
            // A current call with no remoteId yet passes this check whatever id is given, so a
            // call can be closed during login or domain lookup.
            if (currentCall == null || (currentCall.remoteId != null && !currentCall.remoteId.equals(remoteId))) {
                ZippiLog.d(TAG + ": close failed because current call empty or not equal");
                return;
            }
            // A pending login retry or domain lookup is cancelled first, so neither can go on to
            // place a call that is being closed. Before onCalling there is no remoteId, so the slot
            // is freed here and onCalling closes the engine's call. Otherwise currentCall is
            // cleared in onCancel, onFailed, onTerminal or onCallExisted.
            if (loginRetryScheduler != null) {
                loginRetryScheduler.cancel();
            }
            if (domainFetcher !=null && domainFetcher.isRunning()) {
                ZippiLog.d(TAG + ": close call cancel task get domain");
                domainFetcher.cancel();
            }
            if (currentCall.remoteId == null) {
                clearCurrentCall();
                return;
            }
            webRtcManager.closeCall(currentCall.remoteId);
        });
    }

    @Override
    public EglBase.Context getEglContext() {
        // Runs on the caller's thread. It returns null when there is no call or after release has
        // set the manager to null.
        if (currentCall == null || webRtcManager == null) return null;
        return webRtcManager.getContextRenderVideo();
    }

    @Override
    public void logout() {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": logout::call");
            webRtcManager.logout();
        });
    }

    @Override
    public void onCallExisted() {
        executor.execute(() -> {
            if (currentCall == null) return;
            eventListener.onCallExisted();
            clearCurrentCall();
        });
    }

    @Override
    public void onCalling(String remoteId) {
        ZippiLog.d(TAG + ": calling " + remoteId);
        executor.execute(() -> {
            if (currentCall == null) {
                ZippiLog.e(TAG + ": calling failed");
                webRtcManager.closeCall(remoteId);
                return;
            }
            // For an incoming call the id is already set, so this assignment only matters for
            // outgoing calls.
            currentCall.remoteId = remoteId;
            eventListener.onCalling(remoteId);
        });
    }

    @Override
    public void onCameraClosed(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": call camera closed finish because current call empty or not equal");
                return;
            }
            eventListener.onCameraClosed(remoteId);
        });
    }

    @Override
    public void onCameraError(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": call camera error finish because current call empty or not equal");
                return;
            }
            eventListener.onCameraError(remoteId);
        });
    }

    @Override
    public void onCameraOpened(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": call camera opened finish because current call empty or not equal");
                return;
            }
            eventListener.onCameraOpened(remoteId);
        });
    }

    @Override
    public void onCameraSwitchDone(String remoteId, int nextCamera) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": call switch camera done finish because current call empty or not equal");
                return;
            }
            eventListener.onCameraSwitchDone(remoteId, nextCamera);
        });
    }

    @Override
    public void onCameraSwitchError(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": call switch camera error finish because current call empty or not equal");
                return;
            }
            eventListener.onCameraSwitchError(remoteId);
        });
    }

    @Override
    public void onCancel(String remoteId, CallCancelReason reason) {
        ZippiLog.d(TAG + ": call cancel " + remoteId + ", reason: " + reason);
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": call cancel failed because current call empty or not equal");
                return;
            }
            com.valretia.zippie.calling.enums.CallCancelReason cancelReason;
            switch (reason) {
                case PEER_CONNECTION_FAILED:
                case CONNECTION_ERROR:
                    cancelReason = com.valretia.zippie.calling.enums.CallCancelReason.INTERNAL_FAILED;
                    break;
                case REMOTE_TIME_OUT:
                    cancelReason = com.valretia.zippie.calling.enums.CallCancelReason.REMOTE_TIME_OUT;
                    break;
                case TIME_OUT:
                    cancelReason = com.valretia.zippie.calling.enums.CallCancelReason.TIME_OUT;
                    break;
                case CANCELED:
                    cancelReason = com.valretia.zippie.calling.enums.CallCancelReason.CANCELED;
                    break;
                case PICKUP:
                    cancelReason = com.valretia.zippie.calling.enums.CallCancelReason.PICKUP;
                    break;
                case REJECT:
                    cancelReason = com.valretia.zippie.calling.enums.CallCancelReason.REJECT;
                    break;
                default:
                    RuntimeException exception = new RuntimeException("callee on cancel call not handle reason " + reason);
                    ZippiLog.e(TAG + ": callback cancel call exception " + exception.getMessage());
                    throw exception;
            }
            // The listener is notified before the slot is cleared. During the callback,
            // getCurrentInfo still returns this call's info.
            eventListener.onCallCancelled(remoteId, cancelReason);
            clearCurrentCall();
        });
    }

    @Override
    public void onFailed(String remoteId, CallFailReason reason) {
        ZippiLog.d(TAG + ": call failed " + remoteId + ", reason: " + reason);
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": call failed finish because current call empty or not equal");
                return;
            }
            com.valretia.zippie.calling.enums.CallFailReason failReason;
            switch (reason) {
                case BUSY:
                    failReason = com.valretia.zippie.calling.enums.CallFailReason.BUSY;
                    break;
                case CANCELED:
                    failReason = com.valretia.zippie.calling.enums.CallFailReason.CANCELED;
                    break;
                case NO_ANSWER:
                    failReason = com.valretia.zippie.calling.enums.CallFailReason.NO_ANSWER;
                    break;
                case OFFLINE:
                    failReason = com.valretia.zippie.calling.enums.CallFailReason.OFFLINE;
                    break;
                case REJECTED:
                    failReason = com.valretia.zippie.calling.enums.CallFailReason.REJECTED;
                    break;
                case CONNECTION_ERROR:
                    failReason = com.valretia.zippie.calling.enums.CallFailReason.CONNECTION_ERROR;
                    break;
                case BYE_BEFORE_TALKING:
                    failReason = com.valretia.zippie.calling.enums.CallFailReason.BYE_BEFORE_TALKING;
                    break;
                default:
                    failReason = com.valretia.zippie.calling.enums.CallFailReason.UNKNOWN;
                    break;
            }
            eventListener.onCallFailed(remoteId, failReason);
            clearCurrentCall();
        });
    }

    @Override
    public void onIncoming(String remoteId, WebRTCCallInfo info) {
        ZippiLog.d(TAG + ": incoming " + remoteId);
        executor.execute(() -> {
            if (currentCall != null) {
                ZippiLog.d(TAG + ": incoming close because current call not empty");
                webRtcManager.closeCall(remoteId);
                return;
            }

            currentCall = createCurrentCall(remoteId, info);
            eventListener.onIncomingCall(currentCall.remoteId, currentCall.callInfo);
        });
    }

    @Override
    public void onLog(String log) {
        executor.execute(() -> eventListener.onCameraStarted(log));
    }

    @Override
    public void onLogin() {
        ZippiLog.d(TAG + ": onLogin:: call");
        executor.execute(() -> {
            if (loginRetryScheduler != null) {
                loginRetryScheduler.succeed();
            }
            eventListener.onLogin();
        });
    }

    @Override
    public void onLogout() {
        ZippiLog.d(TAG + ": onLogout:: call");
        executor.execute(() -> {
            if (loginRetryScheduler != null) {
                loginRetryScheduler.fail();
            }
            eventListener.onLogout();
        });
    }

    @Override
    public void onPeerConnected(String remoteId) {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": peer connected " + remoteId);
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": peer connected failed because current call empty or not equal");
                return;
            }
            if (!currentCall.peerConnected) {
                currentCall.peerConnected = true;
                statsCollector.reset();
            }
            eventListener.onPeerConnected(remoteId);
        });
    }

    @Override
    public void onPeerDisconnected(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) return;
            eventListener.onPeerDisconnected(remoteId);
        });
    }

    @Override
    public void onPeerFailed(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) return;
            eventListener.onPeerFailed(remoteId);
        });
    }

    @Override
    public void onRemoteCameraChange(String remoteId, boolean isFront) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) return;
            eventListener.onRemoteCameraChange(remoteId, isFront);
        });
    }

    @Override
    public void onRing(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) return;
            eventListener.onRing(remoteId);
        });
    }

    @Override
    public void onStatsReport(String remoteId, StatsReport[] reports) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) return;
            statsCollector.parseReports(reports);
        });
    }

    @Override
    public void onTalking(String remoteId, boolean isVideo) {
        ZippiLog.d(TAG + ": talking " + remoteId + ", video: " + isVideo);
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": talking failed because current call empty or not equal");
                return;
            }
            eventListener.onTalking(remoteId, isVideo);
        });
    }

    @Override
    public void onTerminal(String remoteId, CallTerminalReason reason) {
        ZippiLog.d(TAG + ": call terminal " + remoteId);
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": call terminal finish because current call empty or not equal");
                return;
            }
            com.valretia.zippie.calling.enums.CallTerminalReason terminalReason;
            switch (reason) {
                case PEER_CONNECTION_FAILED:
                    terminalReason = com.valretia.zippie.calling.enums.CallTerminalReason.PEER_CONNECTION_FAILED;
                    break;
                case BYE:
                    terminalReason = com.valretia.zippie.calling.enums.CallTerminalReason.BYE;
                    break;
                default:
                    terminalReason = com.valretia.zippie.calling.enums.CallTerminalReason.REMOTE_BYE;
                    break;
            }
            eventListener.onCallTerminated(remoteId, terminalReason);
            clearCurrentCall();
        });
    }

    @Override
    public void release() {
        executor.execute(() -> {
            ZippiLog.d(TAG + ": release");
            webRtcManager.release();
            webRtcManager = null;
        });
    }

    @Override
    public void removeOutputVideo(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": remove output video when not in current call");
                return;
            }
            webRtcManager.removeOutputVideo(currentCall.remoteId);
        });
    }

    @Override
    public void setCameraEnable(String remoteId, boolean enable) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": set camera enable when not in current call");
                return;
            }
            webRtcManager.setCameraEnable(currentCall.remoteId, enable);
        });
    }

    @Override
    public int getCamera() {
        // Returns 0 once release has set the manager to null.
        return webRtcManager != null ? webRtcManager.getCamera() : 0;
    }

    @Override
    public boolean isCameraEnable() {
        return webRtcManager != null && webRtcManager.isCameraEnable();
    }

    @Override
    public void setMicEnable(String remoteId, boolean enable) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": set mic enable when not in current call");
                return;
            }
            webRtcManager.setMicEnable(currentCall.remoteId, enable);
        });
    }

    @Override
    public boolean isMicEnable() {
        return webRtcManager != null && webRtcManager.isMicEnable();
    }
    @Override
    public void sendDtmf(char key) {
        executor.execute(() -> {
            if (currentCall == null ) return;
            webRtcManager.sendDtmf(key);
        });
    }

    @Override
    public void setOutputVideo(VideoRenderer.Callbacks localRenderView, VideoRenderer.Callbacks remoteRenderView) {
        executor.execute(() -> webRtcManager.setOutputVideo(localRenderView, remoteRenderView));
    }

    @Override
    public void switchCamera(String remoteId) {
        executor.execute(() -> {
            if (currentCall == null || !currentCall.remoteId.equals(remoteId)) {
                ZippiLog.e(TAG + ": switch camera when not in current call");
                return;
            }
            webRtcManager.switchCamera(currentCall.remoteId);
        });
    }

    @Override
    public void setCallStateListener(CallStateListener eventListener) {
        // The listener is replaced on the executor, and the cast requires a FreeCallListener; any
        // other type throws ClassCastException inside that task.
        executor.execute(() -> this.eventListener = (FreeCallListener) eventListener);
    }

    @Override
    public FreeCallInfo getCurrentInfo(){
        FreeCallInfo freeCallInfo = currentCall != null ? currentCall.callInfo : null;
        return freeCallInfo;
    }

    public void scheduleIceRefresh() {
        // The ICE refresh is queued on the executor, so it runs in order with the call-state
        // tasks.
        executor.execute(this::refreshIceServer);
    }

    /**
     * Parsing examples: in single-DC mode, "u1" gives user "u1" and domain "". "u1@dc2" gives
     * ("u1", "dc2") in either mode. "a@b@c" splits into 3 parts and throws. In multi-DC mode, "u1"
     * and "u1@" both split into one part, because String.split drops trailing empty strings, so
     * both throw.
     */
    private CurrentCall createCurrentCall(String remoteId, WebRTCCallInfo info) {
        String rcsUserId;
        String domain;

        // A client id of the form "rcsUserId@domain" carries the remote domain
        if (!Constants.CALL_MULTI_DC && !info.getClientId().contains("@")) {
            rcsUserId = info.getClientId();
            domain = "";
        } else {
            String[] clientId = info.getClientId().split("@");
            if (clientId.length != 2) {
                RuntimeException exception = new RuntimeException("client id is invalid");
                ZippiLog.e("Incoming free call exception: " + exception.getMessage());
                throw exception;
            }
            rcsUserId = clientId[0];
            domain = clientId[1];
        }
        FreeCallInfo callInfo = new FreeCallInfo(rcsUserId, info.getClientPhoneNumber(), domain, info.isVideo());
        // For an incoming call the remoteId is known at once, unlike a call made through
        // startCall.
        CurrentCall currentCall = new CurrentCall(nowMillis(), callInfo);
        currentCall.remoteId = remoteId;

        return currentCall;
    }

    private boolean isValidInfo(FreeCallInfo info) {
        return info != null;
    }

    /**
     * Holds the state of the single call slot. startTime is the wall-clock start in milliseconds
     * and is also passed to the domain lookup. peerConnected records whether the first peer
     * connection for this call has been seen.
     */
    class CurrentCall {
        public final long startTime;
        public final FreeCallInfo callInfo;
        public String remoteId;
        public boolean peerConnected;

        public CurrentCall(long startTime, FreeCallInfo info) {
            this.startTime = startTime;
            this.callInfo = info;
        }
    }
}
