/*
 * Runs one WebRTC call over a PeerConnectionClient. init builds the peer connection from
 * WebRTCConfig and starts a timeout. The caller side then calls call() to create an offer and
 * later receiveAnswerCall(). The callee side calls incomingCall() with the remote SDP and then
 * acceptCall(). ICE candidates are passed in with addRemoteIceCandidate, and release() tears
 * everything down. Each non-empty peer-connection and camera callback is reposted as a task on the
 * supplied executor and forwarded to WebRTCCallEvents, tagged with callId. Most control methods
 * throw a RuntimeException while no client exists, that is, before init or after release.
 */
package com.valretia.webrtc.impl;

import android.content.Context;

import com.valretia.webrtc.ProxyRenderer;
import com.valretia.webrtc.base.WebRTCCall;
import com.valretia.webrtc.entities.WebRTCCallInfo;
import com.valretia.webrtc.entities.WebRTCConfig;
import com.valretia.webrtc.enums.AudioCodec;
import com.valretia.webrtc.enums.VideoCodec;
import com.valretia.webrtc.peerConnection.CameraEvents;
import com.valretia.webrtc.peerConnection.PeerConnectionClient;
import com.valretia.webrtc.peerConnection.PeerConnectionEvents;
import com.valretia.webrtc.peerConnection.PeerConnectionParameters;
import com.valretia.webrtc.utils.Logging;
import com.valretia.webrtc.utils.ReportStatistics;
import com.valretia.webrtc.utils.SharedPreferencesUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.webrtc.Camera2Enumerator;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

/**
 * Acts as the control surface for the caller and as the listener for both peer-connection and
 * camera callbacks, so one object owns the call's state.
 */
public class WebRTCCallImpl implements WebRTCCall, PeerConnectionEvents, CameraEvents {
    public static final String TAG = "WebRTCCallImpl";

    public String callId;
    public boolean initiator;
    /**
     * Ensures stats reporting is switched on only once per init, on the first ICE connect. init
     * resets it to false.
     */
    public boolean initPeerConnected;

    /**
     * Flag enable output to proxy renderer before set video view
     */
    public boolean useProxyRenderer = false;

    public Context context;
    public WebRTCConfig config;
    public WebRTCCall.WebRTCCallEvents event;
    public EglBase rootEglBase;
    public PeerConnectionClient peerConnectionClient;
    public ScheduledExecutorService executor;
    /**
     * Holds the pending timeout task, or null when none is armed. stopTimeOut cancels it and
     * clears it.
     */
    public ScheduledFuture<?> scheduledFutureTimeOut;
    public WebRTCCallInfo callInfo;

    /**
     * These are non-null only when useProxyRenderer was true at the time initPeerConnection ran.
     * release clears them again.
     */
    public ProxyRenderer localProxyRenderer;
    public ProxyRenderer remoteProxyRenderer;

    /**
     * Set on the executor when a local description is reported. It stays null until then, which is
     * what isCalled checks.
     */
    public SessionDescription localSdp;

    /**
     * Becomes true only when acceptCall or receiveAnswerCall succeeds. init resets it.
     */
    public boolean isTalked = false;
    public boolean isAcceptVideo = false;

    /**
     * Created only when debug is enabled in the config, so every use must allow for null.
     */
    public ReportStatistics reportStatistics;

    /**
     * Only stores the dependencies. No peer connection or timeout exists until init is called.
     */
    public WebRTCCallImpl(Context context,
                          ScheduledExecutorService executor,
                          WebRTCConfig webRTCConfig,
                          WebRTCCallEvents event) {
        this.context = context;
        this.executor = executor;
        this.event = event;
        this.config = webRTCConfig;
    }

    /**
     * Init for call
     *
     * @param callId
     * @param initiator
     */
    @Override
    public void init(final String callId, final boolean initiator) {
        Logging.d(TAG, "init");

        // Resets the per-call flags so nothing from an earlier call on this instance carries over
        // into the new one.
        this.callId = callId;
        this.initiator = initiator;
        this.isAcceptVideo = false;
        this.isTalked = false;
        this.initPeerConnected = false;
        this.localSdp = null;

        // The peer connection is built before the timeout is armed, so the timeout period is
        // counted from the end of connection setup.
        initPeerConnection();

        startTimeOut();

        if (config.isEnableDebug())
            reportStatistics = new ReportStatistics(context, config.isVideoCallEnable());
    }

    /**
     * Init Peer Connection
     */
    private void initPeerConnection() {
        peerConnectionClient = PeerConnectionClient.getInstance();

        // Each init creates a fresh EGL context. Renderers receive it through
        // getContextRenderVideo, and release frees it.
        rootEglBase = EglBase.create();

        // Use Camera2 only when enabled in config and supported by the device.
        boolean useCamera2 = config.isUseCamera2() && Camera2Enumerator.isSupported(context);

        // Falls back to VP8 for video and OPUS for audio when the config leaves a codec null.
        String videoCodec = config.getVideoCodec() != null ? config.getVideoCodec().codecName : VideoCodec.VP8.codecName;
        String audioCodec = config.getAudioCodec() != null ? config.getAudioCodec().codecName : AudioCodec.OPUS.codecName;
        // Arguments are positional, so their order must match the PeerConnectionParameters
        // constructor exactly. ICE servers come from shared preferences, not from the config.
        PeerConnectionParameters peerConnectionParameters =
                new PeerConnectionParameters(config.isVideoCallEnable(),
                        config.isLoopback(),
                        config.isTracing(),
                        useCamera2,
                        config.getVideoWidth(),
                        config.getVideoHeight(),
                        config.getVideoMaxFps(),
                        config.getVideoStartBitrate(),
                        config.getVideoMinBitrate(),
                        config.getVideoMaxBitrate(),
                        videoCodec,
                        config.isVideoCodecHwAcceleration(),
                        config.isCaptureToTexture(),
                        config.getAudioMaxBitrate(),
                        audioCodec,
                        config.isNoAudioProcessing(),
                        config.isAceDump(),
                        config.isUseOpenSLES(),
                        config.isDisableBuiltInAEC(),
                        config.isDisableBuiltInAGC(),
                        config.isDisableBuiltInNS(),
                        config.isEnableLevelControl(),
                        SharedPreferencesUtils.getIceServers(context),
                        config.isEnableDebug(),
                        config.isVideoFlexfecEnabled());

        // The factory is created before the connection, and this object is passed in to receive
        // peer-connection callbacks. Camera callbacks are registered separately on the next line.
        peerConnectionClient.createPeerConnectionFactory(context, peerConnectionParameters, this);
        peerConnectionClient.setCameraEvents(this);

        // useProxyRenderer is read here, so it must be set before init. With proxies, the
        // connection renders into them from the start, and setOutputVideo later only points them
        // at real views.
        if (useProxyRenderer) {
            localProxyRenderer = new ProxyRenderer();
            remoteProxyRenderer = new ProxyRenderer();
            peerConnectionClient.createPeerConnection(rootEglBase.getEglBaseContext(), localProxyRenderer, remoteProxyRenderer);
        } else {
            peerConnectionClient.createPeerConnection(rootEglBase.getEglBaseContext());
        }
    }

    /**
     * Start timeout
     */
    private void startTimeOut() {
        // Fires onTimeOut with the current callId after config.getTimeOut() milliseconds unless
        // stopTimeOut runs first. For example, a timeout of 30000 reports 30 seconds after init if
        // neither acceptCall nor receiveAnswerCall has been called.
        scheduledFutureTimeOut = executor.schedule(new Runnable() {
            @Override
            public void run() {
                // if cannot connect in timeout -> send event
                event.onTimeOut(callId);
            }
        }, config.getTimeOut(), TimeUnit.MILLISECONDS);
    }

    /**
     * Cancel task timeOut
     */
    private void stopTimeOut() {
        if (scheduledFutureTimeOut != null) {
            // cancel(false) does not interrupt a task that is already running, so onTimeOut can
            // still be delivered if it had started just before cancellation.
            scheduledFutureTimeOut.cancel(false);
            scheduledFutureTimeOut = null;
        }
    }

    /**
     * Return callId
     */
    @Override
    public String getCallId() {
        return callId;
    }

    /**
     * Return is video call
     */
    @Override
    public boolean isVideo() {
        // Relies on callInfo, which is set only by call or incomingCall and cleared by release.
        return callInfo.isVideo();
    }

    /**
     * Call method with callInfo
     */
    @Override
    public void call(WebRTCCallInfo callInfo) {
        Logging.d(TAG, "call");

        // callInfo is stored before the client check, so it is kept even when the call then
        // throws.
        this.callInfo = callInfo;

        if (peerConnectionClient != null) {
            // Starts the offer. The resulting local SDP comes back asynchronously through
            // onLocalDescription.
            peerConnectionClient.createOffer();
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "call exception", runtimeException);
            throw runtimeException;
        }
    }

    /**
     * Incoming Call with callInfo and remote sdp
     */
    @Override
    public void incomingCall(final WebRTCCallInfo callInfo, final SessionDescription remoteSdp) {
        Logging.d(TAG, "incoming call");

        this.callInfo = callInfo;

        if (peerConnectionClient != null) {
            // Only applies the remote offer. The answer is created later by acceptCall, and the
            // timeout keeps running until then.
            peerConnectionClient.setRemoteDescription(remoteSdp);
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "incoming call exception", runtimeException);
            throw runtimeException;
        }
    }

    /**
     * Check whether a local sdp has been created
     */
    @Override
    public boolean isCalled() {
        // Stays false until onLocalDescription has run on the executor, not merely until an offer
        // or answer was requested.
        return localSdp != null;
    }

    /**
     * Add remote Candidate
     */
    @Override
    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (peerConnectionClient != null) {
            peerConnectionClient.addRemoteIceCandidate(candidate);
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "add remote candidate", runtimeException);
            throw runtimeException;
        }
    }

    /**
     * If receiver accept call, set remote sdp
     */
    @Override
    public void receiveAnswerCall(SessionDescription remoteSdp, boolean isAcceptVideo) {
        Logging.d(TAG, "receive answer call");

        if (peerConnectionClient != null) {
            // On the caller side, the remote answer marks the call as talked and stops the
            // timeout. The accepted-video flag is taken from the answering side.
            isTalked = true;
            this.isAcceptVideo = isAcceptVideo;
            peerConnectionClient.setRemoteDescription(remoteSdp);

            stopTimeOut();
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "receive answer call exception", runtimeException);
            throw runtimeException;
        }
    }

    /**
     * Accept call sender and create answer sdp
     */
    @Override
    public void acceptCall(boolean isAcceptVideo) {
        Logging.d(TAG, "accept call");

        if (peerConnectionClient != null) {
            isTalked = true;
            this.isAcceptVideo = isAcceptVideo;
            // Creates the answer to the remote offer that incomingCall set earlier, then stops the
            // timeout so an accepted call is not reported as timed out.
            peerConnectionClient.createAnswer();
            stopTimeOut();
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "accept call exception", runtimeException);
            throw runtimeException;
        }
    }

    /**
     * Set the renderers for local and remote video
     */
    @Override
    public void setOutputVideo(VideoRenderer.Callbacks localRender, VideoRenderer.Callbacks remoteRender) {
        if (peerConnectionClient != null) {
            // The proxies exist only if useProxyRenderer was already true during init. The flag
            // must not change between init and this call.
            if (useProxyRenderer) {
                localProxyRenderer.setTarget(localRender);
                remoteProxyRenderer.setTarget(remoteRender);
            } else {
                peerConnectionClient.setVideoView(localRender, remoteRender);
            }
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "set output video exception", runtimeException);
            throw runtimeException;
        }
    }

    /**
     * Remove output video from UI
     */
    @Override
    public void removeOutputVideo() {
        if (peerConnectionClient != null) {
            if (useProxyRenderer) {
                // A null target detaches the view while the proxies stay wired into the
                // connection, so video can be reattached later with setOutputVideo.
                localProxyRenderer.setTarget(null);
                remoteProxyRenderer.setTarget(null);
            } else {
                peerConnectionClient.removeVideoView();
            }
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "remove output video exception", runtimeException);
            throw runtimeException;
        }
    }

    @Override
    public void sendDtmf(char digit) {
        if (peerConnectionClient != null) {
            peerConnectionClient.sendDtmf(digit);
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "send dtmf exception", runtimeException);
            throw runtimeException;
        }
    }

    @Override
    public EglBase.Context getContextRenderVideo() {
        // Returns null after release, or before the first init.
        return rootEglBase == null ? null : rootEglBase.getEglBaseContext();
    }

    @Override
    public void onLocalDescription(final SessionDescription sessionDescription) {
        // Callbacks are moved onto the executor before touching state or the listener. localSdp is
        // assigned before the listener runs, so isCalled is already true inside
        // onLocalDescription.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                localSdp = sessionDescription;
                event.onLocalDescription(callId, sessionDescription);
            }
        });
    }

    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onIceCandidate(callId, iceCandidate);
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] iceCandidates) {

    }

    @Override
    public void onIceConnected() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The field is copied into a local first because release can null it. The null
                // check and the use then see the same reference.
                PeerConnectionClient client = peerConnectionClient;
                if (!initPeerConnected && client != null) {
                    initPeerConnected = true;
                    // Stats are enabled only on the first connect after init. Later reconnects
                    // still forward onIceConnected but do not enable stats again.
                    client.enableStatsEvents(true, config.getStatCallBackPeriod());
                }
                event.onIceConnected(callId);
            }
        });
    }

    @Override
    public void onIceDisconnected() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onIceDisconnected(callId);
            }
        });
    }

    @Override
    public void onPeerConnectionClosed() {

    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The listener receives the reports first. The debug-only reportStatistics gets
                // them afterwards if it exists.
                event.onPeerConnectionStatsReady(callId, reports);

                if (reportStatistics != null) {
                    reportStatistics.reports(reports);
                }
            }
        });
    }

    @Override
    public void onPeerConnectionError(final String description) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onPeerConnectionError(callId, description);
            }
        });
    }

    @Override
    public void onIceConnectFailed() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onIceFailed(callId);
            }
        });
    }

    @Override
    public boolean isTalked() {
        return isTalked;
    }

    @Override
    public boolean isAcceptVideo() {
        return isAcceptVideo;
    }

    @Override
    public boolean isInitiator() {
        return initiator;
    }

    @Override
    public void release() {
        // Teardown cancels the timeout first, so no new onTimeOut is scheduled for a released
        // call. The client is then closed and nulled, so any later control method throws instead
        // of using a closed connection.
        callInfo = null;

        stopTimeOut();
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }

        if (rootEglBase != null) {
            // The EGL context is released after the client is closed, and it is nulled so
            // getContextRenderVideo returns null.
            rootEglBase.release();
            rootEglBase = null;
        }

        if (reportStatistics != null) {
            reportStatistics.release();
            reportStatistics = null;
        }

        // Only the local proxy is checked because both proxies are created and cleared together.
        // Clearing the targets first detaches any attached views.
        if (useProxyRenderer && localProxyRenderer != null) {
            localProxyRenderer.setTarget(null);
            remoteProxyRenderer.setTarget(null);
            localProxyRenderer = null;
            remoteProxyRenderer = null;
        }

        Logging.d(TAG, "release");
    }

    @Override
    public void onCameraOpened() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onCameraOpen(callId);
            }
        });
    }

    @Override
    public void onCameraClosed() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onCameraClose(callId);
            }
        });
    }

    @Override
    public void onCameraError() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onCameraError(callId);
            }
        });
    }

    @Override
    public void onCameraSwitchDone(final int cameraSelect) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onCameraSwitchDone(callId, cameraSelect);
            }
        });
    }

    @Override
    public void onCameraSwitchError() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                event.onCameraSwitchError(callId);
            }
        });
    }

    @Override
    public WebRTCCallInfo getCallInfo() {
        return callInfo;
    }

    @Override
    public String getClientId() {
        // Like isVideo, this needs callInfo to be set, so it cannot be used before call or
        // incomingCall or after release.
        return callInfo.getClientId();
    }

    @Override
    public void setMicEnable(boolean enable) {
        if (peerConnectionClient != null) {
            peerConnectionClient.setAudioEnabled(enable);
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "set mic enable exception", runtimeException);
            throw runtimeException;
        }
    }

    @Override
    public boolean isMicEnable() {
        // Returns false instead of throwing when no client exists.
        return peerConnectionClient != null && peerConnectionClient.isAudioEnabled();
    }

    @Override
    public void setCameraEnable(boolean enable) {
        if (peerConnectionClient != null) {
            // Enabling starts the video source and disabling stops it, instead of only muting the
            // track.
            if (enable) {
                peerConnectionClient.startVideoSource();
            } else {
                peerConnectionClient.stopVideoSource();
            }
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "set camera enable exception", runtimeException);
            throw runtimeException;
        }
    }

    @Override
    public boolean isCameraEnable() {
        return peerConnectionClient != null && peerConnectionClient.isCameraEnable();
    }

    @Override
    public int getCamera() {
        // Returns 0 when there is no client instead of throwing.
        return peerConnectionClient == null ? 0 : peerConnectionClient.getCamera();
    }

    @Override
    public void switchCamera() {
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        } else {
            RuntimeException runtimeException = new RuntimeException("must init peer connection client");
            Logging.e(TAG, "switch camera exception", runtimeException);
            throw runtimeException;
        }
    }
}
