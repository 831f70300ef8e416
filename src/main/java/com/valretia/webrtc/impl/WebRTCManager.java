/*
 * Coordinates one voice or video call at a time between the app, a signaling channel
 * (WebRTCSignalingImpl) and a per-call media object (WebRTCCallImpl), and reports call progress to
 * the app through WebRTCEvents. Most public methods post their work to a single-thread scheduled
 * executor, so they run one after another and in submission order. Every call and signaling
 * callback first checks that its call id matches the current webRTCCall, and most also drop ids
 * recorded in previousCall. A call is ended by recording its id, raising exactly one outcome event
 * (onTerminal, onFailed or onCancel) and then releaseCall. When the server opens, a repeating ICE
 * server query is scheduled so that its first run follows the last cached sync.
 */
package com.valretia.webrtc.impl;

import android.app.Application;
import android.content.Context;

import com.valretia.webrtc.base.SignalingClient;
import com.valretia.webrtc.base.WebRTC;
import com.valretia.webrtc.base.WebRTCCall;
import com.valretia.webrtc.base.WebRTCSignaling;
import com.valretia.webrtc.entities.Credentials;
import com.valretia.webrtc.entities.WebRTCCallInfo;
import com.valretia.webrtc.entities.WebRTCConfig;
import com.valretia.webrtc.entities.packets.queries.IceServerInfo;
import com.valretia.webrtc.entities.packets.signalings.Answer;
import com.valretia.webrtc.entities.packets.signalings.Busy;
import com.valretia.webrtc.entities.packets.signalings.Bye;
import com.valretia.webrtc.entities.packets.signalings.CameraOnOff;
import com.valretia.webrtc.entities.packets.signalings.Cancel;
import com.valretia.webrtc.entities.packets.signalings.Candidate;
import com.valretia.webrtc.entities.packets.signalings.Offer;
import com.valretia.webrtc.entities.packets.signalings.Pickup;
import com.valretia.webrtc.entities.packets.signalings.Reject;
import com.valretia.webrtc.entities.packets.signalings.Ring;
import com.valretia.webrtc.entities.packets.signalings.Signaling;
import com.valretia.webrtc.entities.packets.signalings.TimeOut;
import com.valretia.webrtc.enums.CallCancelReason;
import com.valretia.webrtc.enums.CallFailReason;
import com.valretia.webrtc.enums.CallTerminalReason;
import com.valretia.webrtc.utils.ActivityLifeCycleHandler;
import com.valretia.webrtc.utils.Logging;
import com.valretia.webrtc.utils.SharedPreferencesUtils;
import com.valretia.webrtc.utils.Utils;

import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

/**
 * Acts as both the public WebRTC entry point and the listener for the call object and the
 * signaling channel. It keeps a single webRTCCall slot, so a second call is refused locally
 * (onCallExisted) or answered with Busy (onRemoteOffer).
 */
public class WebRTCManager implements WebRTC, WebRTCCall.WebRTCCallEvents, WebRTCSignaling.WebRTCSignalingEvent {
    public static final String TAG = "WebRTCManager";
    /**
     * Handle of the repeating ICE server query; null while nothing is scheduled. Set by
     * startScheduleTaskRefreshIceServer and cancelled and nulled by logout, onLogout and release.
     */
    public ScheduledFuture scheduleTaskRefreshIceServer = null;

    public WebRTCConfig config;
    public Context context;

    /**
     * Single worker thread shared with the signaling and call objects; posting work here keeps the
     * public operations from running in parallel with one another.
     */
    public ScheduledExecutorService executor;
    public WebRTCSignaling webRTCSignaling;
    /**
     * The active call, or null. It is created by callInit (outgoing) or onRemoteOffer (incoming)
     * and becomes null again only in releaseCall or release.
     */
    public WebRTCCall webRTCCall;
    public WebRTCEvents event;

    /**
     * Remote candidates that arrived while no call existed. onRemoteOffer applies the ones for the
     * new call, and callInit clears the list so that stale entries never reach an outgoing call.
     */
    public LinkedList<Candidate> queuedRemoteCandidates;

    /**
     * Millisecond timestamp used only to log elapsed times. acceptCall and onRemoteAnswer set it;
     * onIceConnected and onLocalDescription log the time since.
     */
    public long startAnswerTime;

    /**
     * Ids of finished calls, checked by validate and signalingOfPreviousCalls so that late
     * signaling for an ended call is dropped. Entries are only ever appended.
     */
    public LinkedList<String> previousCall;

    /**
     * Uses a config from an empty WebRTCConfig.Builder, so every setting takes the builder's
     * default.
     */
    public WebRTCManager(Context context) {
        init(context, new WebRTCConfig.Builder().build());
    }

    public WebRTCManager(Context context, WebRTCConfig config) {
        init(context, config);
    }

    /**
     * The field keeps the application context rather than the passed one, so the manager holds no
     * reference to a shorter-lived context such as an Activity. The cast requires
     * getApplicationContext() to return an Application.
     */
    private void init(Context context, WebRTCConfig config) {
        ActivityLifeCycleHandler.init((Application) context.getApplicationContext());
        this.context = context.getApplicationContext();
        this.config = config;
        // Created before the signaling object because that object is given this same executor.
        executor = Executors.newSingleThreadScheduledExecutor();

        // SignalingParameters takes the retry count, ack timeout and ping period from the config;
        // updateConfig rebuilds it the same way. This manager receives the signaling events.
        webRTCSignaling = new WebRTCSignalingImpl(context, executor,
                new SignalingClient.SignalingParameters(config.getRetryPackageTimes(), config.getWaitForAckTimeOut(), config.getPingPeriodTimes()),
                this);
        queuedRemoteCandidates = new LinkedList<>();

        // File logging can only be switched on here or in updateConfig; neither switches it off.
        if (this.config.isEnableDebug()) {
            enableLog();
        }

        previousCall = new LinkedList<>();
    }

    @Override
    public void setEvent(WebRTCEvents event) {
        this.event = event;
    }

    @Override
    public void login(final Credentials credentials) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                webRTCSignaling.login(credentials);
            }
        });
    }

    @Override
    public void logout() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                webRTCSignaling.logout();
                if (scheduleTaskRefreshIceServer != null) {
                    scheduleTaskRefreshIceServer.cancel(true);
                    scheduleTaskRefreshIceServer = null;
                }
            }
        });
    }

    @Override
    public void callInit() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall != null) {
                    Logging.e(TAG, "init call failed current call is being active");
                    event.onCallExisted();
                    return;
                }
                Logging.d(TAG, "Init call", true);
                queuedRemoteCandidates.clear();

                final String callId = generateCallId();
                webRTCCall = new WebRTCCallImpl(context, executor, config, WebRTCManager.this);
                webRTCCall.init(callId, true);
                event.onCalling(callId);
            }
        });
    }

    @Override
    public void call(final String userId, final String phoneNumber, final boolean isVideo) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall == null) {
                    RuntimeException exception = new RuntimeException("Must init call before call-->callInit()");
                    Logging.e(TAG, "Call exception", exception);
                    throw exception;
                }
                Logging.d(TAG, "Call", true);
                webRTCCall.call(new WebRTCCallInfo(userId, phoneNumber, isVideo));
            }
        });
    }

    /**
     * Precondition: webRTCCall is not null. Only candidates whose call id matches the current call
     * are applied; the whole list is then cleared, so candidates for other ids are discarded
     * rather than kept.
     */
    private void addQueuedRemoteCandidates() {
        for (Candidate queuedRemoteCandidate : queuedRemoteCandidates) {
            if (webRTCCall.getCallId().equals(queuedRemoteCandidate.getCallId())) {
                webRTCCall.addRemoteIceCandidate(queuedRemoteCandidate.getIceCandidate());
            }
        }
        queuedRemoteCandidates.clear();
    }

    @Override
    public void closeCall(final String callId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
                    Logging.e(TAG, "Close call when session call was finished");
                    return;
                }
                storeCompleteCall(callId);
                Logging.d(TAG, "Close call", true);
                closeCallInternal();
            }
        });
    }

    /**
     * Chooses the outgoing message and the app event from the call state: talked sends Bye and
     * raises onTerminal(BYE); a caller not yet talking sends Cancel only when isCalled() is true
     * and raises onFailed(CANCELED); a callee not yet talking sends Reject and raises
     * onCancel(REJECT). Precondition: webRTCCall is not null.
     */
    private void closeCallInternal() {
        Logging.d(TAG, "process close call");
        if (webRTCCall.isTalked()) {
            webRTCSignaling.sendBye(webRTCCall.getClientId(), webRTCCall.getCallId());
            event.onTerminal(webRTCCall.getCallId(), CallTerminalReason.BYE);
        } else {
            if (webRTCCall.isInitiator()) {
                if (webRTCCall.isCalled()) {
                    webRTCSignaling.sendCancel(webRTCCall.getClientId(), webRTCCall.getCallId());
                }
                event.onFailed(webRTCCall.getCallId(), CallFailReason.CANCELED);
            } else {
                webRTCSignaling.sendReject(webRTCCall.getClientId(), webRTCCall.getCallId());
                event.onCancel(webRTCCall.getCallId(), CallCancelReason.REJECT);
            }
        }
        // Comes last because every branch above reads webRTCCall, which releaseCall sets to null.
        releaseCall();
    }

    /**
     * Clears the signaling packet queue even when no call exists; the null check lets it run twice
     * without failing.
     */
    private void releaseCall() {
        Logging.d(TAG, "release call");
        webRTCSignaling.clearPacketQueue();
        if (webRTCCall != null) {
            webRTCCall.release();
            webRTCCall = null;
        }
    }

    @Override
    public void acceptCall(final String callId, final boolean isVideo) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Set before the checks, so the value changes even when the accept is then
                // rejected.
                startAnswerTime = System.currentTimeMillis();
                if (webRTCCall != null && webRTCCall.isInitiator()) {
                    RuntimeException exception = new RuntimeException("caller can't accept call");
                    Logging.e(TAG, "accept call exception", exception);
                    throw exception;
                }

                if (webRTCCall != null && !webRTCCall.isVideo() && isVideo) {
                    IllegalArgumentException exception = new IllegalArgumentException("Session call is audio but accept call is video");
                    Logging.e(TAG, "accept call exception", exception);
                    throw exception;
                }

                if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
                    Logging.e(TAG, "Accept call error when session call is finished");
                    return;
                }

                if (webRTCCall.isTalked()) {
                    Logging.e(TAG, "Session call was accepted");
                    return;
                }
                Logging.d(TAG, "Accept call isVideo: " + isVideo, true);
                webRTCCall.acceptCall(isVideo);
                event.onTalking(webRTCCall.getCallId(), isVideo);
            }
        });
    }

    /**
     * Queued on the executor like login, so it takes effect in order with queued signaling work.
     */
    public void setCredentials(final Credentials credentials) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                webRTCSignaling.setCredentials(credentials);
            }
        });
    }

    @Override
    public void setMicEnable(final String callId, final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
                    Logging.e(TAG, "set mic enable when session call was finished");
                    return;
                }
                webRTCCall.setMicEnable(enable);
            }
        });
    }


    @Override
    public boolean isMicEnable() {
        return webRTCCall != null &&  webRTCCall.isMicEnable();
    }

    @Override
    public void setCameraEnable(final String callId, final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
                    Logging.e(TAG, "set camera enable when session call was finished");
                    return;
                }
                webRTCCall.setCameraEnable(enable);
                if (webRTCCall.isCalled()) {
                    webRTCSignaling.sendCameraOnOff(enable, webRTCCall.getClientId(), webRTCCall.getCallId());
                }
            }
        });
    }

    @Override
    public boolean isCameraEnable() {
        return webRTCCall != null && webRTCCall.isCameraEnable();
    }

    @Override
    public void switchCamera(final String callId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
                    Logging.e(TAG, "Switch camera when session call was finished");
                    return;
                }
                webRTCCall.switchCamera();
            }
        });
    }

    @Override
    public int getCamera() {
        return webRTCCall == null ? 0 : webRTCCall.getCamera();
    }

    /**
     * Replaces the config object used for calls created afterwards and rebuilds the signaling
     * parameters. A refresh task already scheduled keeps its old period, because
     * scheduleAtFixedRate fixes the period when the task is scheduled.
     */
    public void updateConfig(final WebRTCConfig config) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                WebRTCManager.this.config = config;
                webRTCSignaling.updateSignalingParameters(new SignalingClient.SignalingParameters(
                        config.getRetryPackageTimes(), config.getWaitForAckTimeOut(), config.getPingPeriodTimes()
                ));
                if (WebRTCManager.this.config.isEnableDebug()) {
                    enableLog();
                }
            }
        });
    }

    @Override
    public void removeOutputVideo(final String callId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
                    Logging.e(TAG, "remove output video when session call was finished");
                    return;
                }
                webRTCCall.removeOutputVideo();
            }
        });
    }

    /**
     * Read directly on the caller's thread; null when there is no call.
     */
    public EglBase.Context getContextRenderVideo() {
        if (webRTCCall != null) {
            return webRTCCall.getContextRenderVideo();
        }
        return null;
    }

    @Override
    public void setOutputVideo(final VideoRenderer.Callbacks localView, final VideoRenderer.Callbacks remoteView) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall == null) {
                    Logging.e(TAG, "set output video when session call was finished");
                    return;
                }
                webRTCCall.setOutputVideo(localView, remoteView);
            }
        });
    }

    @Override
    public boolean isLoggedIn() {
        return webRTCSignaling.isLoggedIn();
    }

    @Override
    public void onCameraClose(String callId) {
        if (signalingOfPreviousCalls(callId)) {
            Logging.e(TAG, "receive signaling CameraClose from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on camera close when session call was finished");
            return;
        }
        event.onCameraClosed(webRTCCall.getCallId());
    }

    @Override
    public void onCameraError(String callId) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on camera error when session call was finished");
            return;
        }
        event.onCameraError(webRTCCall.getCallId());
    }

    @Override
    public void onCameraOpen(String callId) {
        if (signalingOfPreviousCalls(callId)) {
            Logging.e(TAG, "receive signaling CameraOpen from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on camera open when session call was finished");
            return;
        }
        event.onCameraOpened(webRTCCall.getCallId());
    }

    @Override
    public void onCameraSwitchDone(String callId, int camera) {
        if (signalingOfPreviousCalls(callId)) {
            Logging.e(TAG, "receive signaling onCameraSwitchDone from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on camera switch done when session call was finished");
            return;
        }
        event.onCameraSwitchDone(webRTCCall.getCallId(), camera);
    }

    @Override
    public void onCameraSwitchError(String callId) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on camera switch error when session call was finished");
            return;
        }
        event.onCameraSwitchError(webRTCCall.getCallId());
    }

    /**
     * Each locally gathered candidate is sent to the peer straight away over signaling, addressed
     * with the call's client id and call id.
     */
    @Override
    public void onIceCandidate(String callId, IceCandidate iceCandidate) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on ice candidate when session call was finished");
            return;
        }
        webRTCSignaling.sendCandidate(iceCandidate, webRTCCall.getClientId(), webRTCCall.getCallId());
    }

    @Override
    public void onIceConnected(String callId) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on ice connected when session call was finished");
            return;
        }
        // step count time answer
        Logging.d(TAG, "on ice connected " + (System.currentTimeMillis() - startAnswerTime) + "(ms)");

        Logging.d(TAG, "Ice connected", true);
        event.onPeerConnected(webRTCCall.getCallId());
    }

    @Override
    public void onIceDisconnected(String callId) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on ice disconnected when session call was finished");
            return;
        }
        Logging.d(TAG, "Ice disconnected", false);
        event.onPeerDisconnected(webRTCCall.getCallId());
    }

    @Override
    public void onIceFailed(String callId) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on ice connect failed when session call was finished");
            return;
        }
        Logging.d(TAG, "Ice connect failed", true);
        event.onPeerFailed(webRTCCall.getCallId());
    }

    @Override
    public void onLocalDescription(String callId, SessionDescription sessionDescription) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on local description generated when session call was finished");
            return;
        }
        // step count time
        Logging.d(TAG, "PC create sdp success", true);
        if (webRTCCall.isInitiator()) {
            webRTCSignaling.sendOffer(sessionDescription, webRTCCall.isVideo(), webRTCCall.getClientId(), webRTCCall.getCallId());
        } else {
            Logging.d(TAG, "PC create answer success " + (System.currentTimeMillis() - startAnswerTime) + "(ms)");
            webRTCSignaling.sendAnswer(sessionDescription, webRTCCall.isAcceptVideo(), webRTCCall.getClientId(), webRTCCall.getCallId());
        }
    }

    @Override
    public void onLoggedIn() {
        Logging.d(TAG, "Channel opened", true);
        if (webRTCCall != null) {
            webRTCSignaling.resendPacketFailed();
        }
        event.onLogin();
    }

    @Override
    public void onLogout() {
        Logging.d(TAG, "Channel closed", true);
        if (scheduleTaskRefreshIceServer != null) {
            scheduleTaskRefreshIceServer.cancel(true);
            scheduleTaskRefreshIceServer = null;
        }
        event.onLogout();
    }

    @Override
    public void onPeerConnectionError(String callId, String description) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on peer connection error when session call was finished");
            return;
        }
        Logging.d(TAG, "Peer connection error " + description, true);
        if (webRTCCall.isTalked()) {
            webRTCSignaling.sendBye(webRTCCall.getClientId(), webRTCCall.getCallId());
            event.onTerminal(webRTCCall.getCallId(), CallTerminalReason.PEER_CONNECTION_FAILED);
        } else {
            if (webRTCCall.isInitiator()) {
                if (webRTCCall.isCalled()) {
                    webRTCSignaling.sendCancel(webRTCCall.getClientId(), webRTCCall.getCallId());
                }
                event.onFailed(webRTCCall.getCallId(), CallFailReason.PEER_CONNECTION_FAILED);
            } else {
                webRTCSignaling.sendReject(webRTCCall.getClientId(), webRTCCall.getCallId());
                event.onCancel(webRTCCall.getCallId(), CallCancelReason.PEER_CONNECTION_FAILED);
            }
        }
        releaseCall();
    }

    @Override
    public void onPeerConnectionStatsReady(String callId, StatsReport[] reports) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Callback fire on peer connection report when session call was finished");
            return;
        }
        event.onStatsReport(webRTCCall.getCallId(), reports);
    }

    @Override
    public void onReceiveIceServer(IceServerInfo iceServerInfo) {
        SharedPreferencesUtils.cacheIceServers(context, iceServerInfo);
    }

    @Override
    public void onReceivePickup(Pickup pickup) {
        if (!validate(pickup)) {
            Logging.e(TAG, "receive signaling Pickup from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(pickup.getCallId())) {
            Logging.e(TAG, "Callback receive pickUp when session call was finished");
            return;
        }
        if (webRTCCall.isTalked() && webRTCCall.getCallId().equals(pickup.getCallId())) {
            Logging.e(TAG, "receive pickup signaling from server while Callee has already answered--->ignored this pickup signaling");
            return;
        }
        storeCompleteCall(pickup.getCallId());
        if (webRTCCall.isInitiator()) {
            Logging.e(TAG, "Callback receive pickUp is caller");
            return;
        }
        Logging.d(TAG, "Receive pickup", true);
        if (webRTCCall.isTalked()) {
            event.onTerminal(webRTCCall.getCallId(), CallTerminalReason.REMOTE_PICKUP);
        } else {
            event.onCancel(webRTCCall.getCallId(), CallCancelReason.PICKUP);
        }
        releaseCall();
    }

    @Override
    public void onRemoteAnswer(Answer answer) {
        if (!validate(answer)) {
            Logging.e(TAG, "receive signaling Answer from finished call");
            return;
        }
        // step count time answer
        startAnswerTime = System.currentTimeMillis();

        if (webRTCCall == null || !webRTCCall.getCallId().equals(answer.getCallId())) {
            Logging.e(TAG, "Callback fire on remote answer when session call was finished");
            return;
        }
        if (!webRTCCall.isInitiator()) {
            Logging.e(TAG, "Callback fire on remote answer from caller to callee");
            return;
        }
        if (webRTCCall.isTalked()) {
            Logging.e(TAG, "Callback fire on remote answer when talking");
            return;
        }
        Logging.d(TAG, "Receive answer isVideo: " + answer.isVideo(), true);
        webRTCCall.receiveAnswerCall(answer.getSdp(), answer.isVideo());
        event.onTalking(webRTCCall.getCallId(), webRTCCall.isAcceptVideo());
    }

    @Override
    public void onRemoteBusy(Busy busy) {
        if (!validate(busy)) {
            Logging.e(TAG, "receive signaling Busy from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(busy.getCallId())) {
            Logging.e(TAG, "Callback fire on remote busy when session call was finished");
            return;
        }
        storeCompleteCall(busy.getCallId());

        if (!webRTCCall.isInitiator()) {
            Logging.e(TAG, "Callback fire on remote busy to callee");
            return;
        }
        Logging.d(TAG, "Receive busy", true);
        if (webRTCCall.isTalked()) {
            Logging.e(TAG, "Callback fire on remote busy when on talking");
            event.onTerminal(webRTCCall.getCallId(), CallTerminalReason.REMOTE_BUSY);
        } else {
            event.onFailed(webRTCCall.getCallId(), CallFailReason.BUSY);
        }
        releaseCall();
    }

    @Override
    public void onRemoteBye(Bye bye) {
        if (!validate(bye)) {
            Logging.e(TAG, "receive signaling Bye from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(bye.getCallId())) {
            Logging.e(TAG, "Callback fire on remote bye when session call was finished");
            return;
        }
        storeCompleteCall(bye.getCallId());

        Logging.d(TAG, "Receive bye", true);
        if (!webRTCCall.isTalked()) {
            if (webRTCCall.isInitiator()) {
                event.onFailed(webRTCCall.getCallId(), CallFailReason.BYE_BEFORE_TALKING);
            } else {
                event.onCancel(webRTCCall.getCallId(), CallCancelReason.CANCELED);
            }
        } else {
            event.onTerminal(webRTCCall.getCallId(), CallTerminalReason.REMOTE_BYE);
        }
        releaseCall();
    }

    @Override
    public void onRemoteCameraChange(CameraOnOff cameraOnOff) {
        if (!validate(cameraOnOff)) {
            Logging.e(TAG, "receive signaling CameraOnOff from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(cameraOnOff.getCallId())) {
            Logging.e(TAG, "Callback fire on remote on/off camera when session call was finished");
            return;
        }
        event.onRemoteCameraChange(webRTCCall.getCallId(), cameraOnOff.isVideo());
    }

    @Override
    public void onRemoteCancel(Cancel cancel) {
        if (!validate(cancel)) {
            Logging.e(TAG, "receive signaling Cancel from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(cancel.getCallId())) {
            Logging.e(TAG, "Callback fire on remote cancel when session call was finished");
            return;
        }
        storeCompleteCall(cancel.getCallId());

        if (webRTCCall.isInitiator()) {
            Logging.e(TAG, "Callback fire on remote cancel from callee to caller");
            return;
        }
        Logging.d(TAG, "Receive cancel", true);
        if (webRTCCall.isTalked()) {
            event.onTerminal(webRTCCall.getCallId(), CallTerminalReason.REMOTE_CANCEL);
        } else {
            event.onCancel(webRTCCall.getCallId(), CallCancelReason.CANCELED);
        }
        releaseCall();
    }

    @Override
    public void onRemoteCandidate(Candidate candidate) {
        if (!validate(candidate)) {
            Logging.e(TAG, "receive signaling Candidate from finished call");
            return;
        }
        if (webRTCCall == null) {
            Logging.e(TAG, "Callback fire on remote ice candidate when session call empty");
            queuedRemoteCandidates.add(candidate);
        } else {
            if (!webRTCCall.getCallId().equals(candidate.getCallId())) {
                Logging.e(TAG, "Callback fire on remote ice candidate not current call");
                return;
            }
            webRTCCall.addRemoteIceCandidate(candidate.getIceCandidate());
        }
    }

    @Override
    public void onRemoteOffer(Offer offer) {
        Logging.d(TAG, "Receive offer callId: " + offer.getCallId(), true);
        if (!validate(offer)) {
            Logging.e(TAG, "receive signaling Offer from finished call");
            return;
        }
        if (webRTCCall != null) {
            if (!webRTCCall.getCallId().equals(offer.getCallId())) {
                webRTCSignaling.sendBusy(offer.getSourceId(), offer.getCallId());
            }
            return;
        }

        webRTCCall = new WebRTCCallImpl(context, executor, config, this);
        webRTCCall.init(offer.getCallId(), false);
        WebRTCCallInfo info = new WebRTCCallInfo(offer.getSourceId(), offer.getPhoneNumber(), offer.isVideo());
        webRTCCall.incomingCall(info, offer.getSdp());

        // if have candidate come before offer
        // we need put ice candidate to peerConnection
        addQueuedRemoteCandidates();

        event.onIncoming(offer.getCallId(), info);
    }

    @Override
    public void onRemoteReject(Reject reject) {
        if (!validate(reject)) {
            Logging.e(TAG, "receive signaling Reject from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(reject.getCallId())) {
            Logging.e(TAG, "Callback fire on remote reject when session call was finished");
            return;
        }

        storeCompleteCall(reject.getCallId());

        if (!webRTCCall.isInitiator()) {
            Logging.e(TAG, "Callback fire on remote reject from caller to callee");
            return;
        }
        Logging.d(TAG, "Receive reject", true);
        if (webRTCCall.isTalked()) {
            Logging.d(TAG, "Callback fire on remote reject when talking");
            event.onTerminal(webRTCCall.getCallId(), CallTerminalReason.REMOTE_REJECT);
        } else {
            event.onFailed(webRTCCall.getCallId(), CallFailReason.REJECTED);
        }
        releaseCall();
    }

    @Override
    public void onRemoteRing(Ring ring) {
        if (!validate(ring)) {
            Logging.e(TAG, "receive signaling Ring from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(ring.getCallId())) {
            Logging.e(TAG, "Callback fire on remote ring when session call was finished");
            return;
        }
        if (!webRTCCall.isInitiator()) {
            Logging.e(TAG, "Callback fire on remote ring to callee");
            return;
        }
        if (webRTCCall.isTalked()) {
            Logging.e(TAG, "Callback fire on remote ring when talked");
            return;
        }
        Logging.d(TAG, "Receive ring", true);
        event.onRing(webRTCCall.getCallId());
    }

    @Override
    public void onRemoteTimeOut(TimeOut timeOut) {
        if (!validate(timeOut)) {
            Logging.e(TAG, "receive signaling TimeOut from finished call");
            return;
        }
        if (webRTCCall == null || !webRTCCall.getCallId().equals(timeOut.getCallId())) {
            Logging.e(TAG, "Callback fire on remote time out when session call was finished");
            return;
        }
        storeCompleteCall(timeOut.getCallId());

        Logging.d(TAG, "Receive timeout", true);
        if (webRTCCall.isTalked()) {
            event.onTerminal(webRTCCall.getCallId(), CallTerminalReason.REMOTE_TIME_OUT);
        } else if (webRTCCall.isInitiator()) {
            event.onFailed(webRTCCall.getCallId(), CallFailReason.NO_ANSWER);
        } else {
            event.onCancel(webRTCCall.getCallId(), CallCancelReason.REMOTE_TIME_OUT);
        }
        releaseCall();
    }

    @Override
    public void onSendSignalingResult(Signaling signaling, boolean success) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(signaling.getCallId())) {
            return;
        }
        if (signaling instanceof Offer || signaling instanceof Answer) {
            Logging.d(TAG, "Send offer(caller) or answer(callee) " + (success ? "success" : "failed"), true);
            if (!success) {
                Logging.d(TAG, "FALLBACK(disconnect and connect again)", true);
                webRTCSignaling.fallBack();
            }
        }
    }

    @Override
    public void onServerOpened(Date connectionTime) {
        long timeSyncIceServers = SharedPreferencesUtils.getTimeSyncIceServers(context);
        long delayFirstRoom = timeSyncIceServers > 0 ? (config.getMaxTimeRefreshIceServer() - Math.abs(connectionTime.getTime() - timeSyncIceServers)) : 0;
        if (delayFirstRoom <= 0) {
            delayFirstRoom = 0;
        }

        startScheduleTaskRefreshIceServer(delayFirstRoom);
    }

    @Override
    public void onTimeOut(String callId) {
        if (webRTCCall == null || !webRTCCall.getCallId().equals(callId)) {
            Logging.e(TAG, "Session call was finished but not stop time out");
            return;
        }
        if (webRTCCall.isTalked()) {
            Logging.e(TAG, "Session call was talked but not stop time out");
            return;
        }
        Logging.d(TAG, "Finish timeout call(" + config.getTimeOut() + "ms)", true);
        if (webRTCCall.isCalled()) {
            webRTCSignaling.sendTimeOut(webRTCCall.getClientId(), webRTCCall.getCallId());
        }
        if (webRTCCall.isInitiator()) {
            event.onFailed(webRTCCall.getCallId(), CallFailReason.NO_ANSWER);
        } else {
            event.onCancel(webRTCCall.getCallId(), CallCancelReason.TIME_OUT);
        }
        releaseCall();
    }

    @Override
    public void refreshIceServer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                webRTCSignaling.sendQueryIceServer();
            }
        });
    }

    /**
     * Silently does nothing when no call exists.
     */
    public void sendDtmf(final char digit) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (webRTCCall == null) {
                    return;
                }
                webRTCCall.sendDtmf(digit);
            }
        });
    }

    /**
     * Tears down in dependency order: lifecycle handler, refresh task, call, signaling, and the
     * executor last. Once shutdown runs, any later execute on this manager is rejected by the
     * executor with RejectedExecutionException.
     */
    public void release() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityLifeCycleHandler.release();
                if (scheduleTaskRefreshIceServer != null) {
                    scheduleTaskRefreshIceServer.cancel(false);
                    scheduleTaskRefreshIceServer = null;
                }
                if (webRTCCall != null) {
                    webRTCCall.release();
                    webRTCCall = null;
                }
                if (webRTCSignaling != null) {
                    webRTCSignaling.release();
                    webRTCSignaling = null;
                }
                Logging.d(TAG, "destroy finished!");
                executor.shutdown();
            }
        });
    }

    private void startScheduleTaskRefreshIceServer(long delay) {
        // The repeating query runs on the same executor as calls and callbacks, so it never
        // overlaps them. The first run comes after the given delay in ms, then every
        // getMaxTimeRefreshIceServer() ms until the future is cancelled in logout, onLogout or release.
        scheduleTaskRefreshIceServer = executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                webRTCSignaling.sendQueryIceServer();
            }
        }, delay, config.getMaxTimeRefreshIceServer(), TimeUnit.MILLISECONDS);
    }

    @Override
    public WebRTCCallInfo getCurrentCall() {
        return webRTCCall != null ? webRTCCall.getCallInfo() : null;
    }

    /**
     * Ids come from Utils.generateUUID using the application context.
     */
    private String generateCallId() {
        return Utils.generateUUID(context);
    }

    /**
     * The directory path is set before file logging is enabled, so the file output goes to the
     * configured location.
     */
    private void enableLog() {
        Logging.setDirectoryPath(config.getDebugDirectoryPath());
        Logging.enableLogThreads();
        Logging.enableLogTimeStamps();
        Logging.enableLog();
        Logging.enableLogToFile();
    }

    /**
     * True means the signaling does not belong to a finished call and may be handled.
     */
    private boolean validate(Signaling signaling) {
        return !signalingOfPreviousCalls(signaling.getCallId());
    }

    /**
     * Linear search using String.equals, which costs more as previousCall grows.
     */
    private boolean signalingOfPreviousCalls(String callId) {
        return previousCall.contains(callId);
    }

    /**
     * The same id can be stored twice (for example by onRemoteBusy and then closeCall); this is
     * harmless because the list is only searched with contains.
     */
    private void storeCompleteCall(String callId) {
        previousCall.add(callId);
    }
}
