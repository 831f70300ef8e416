/*
 * Runs each call through a fixed order of steps: createPeerConnectionFactory(), then
 * createPeerConnection(), then createOffer() or createAnswer() together with
 * setRemoteDescription(), while ICE candidates and renderers may arrive at any point. Remote
 * candidates are held in a queue until a remote description has been set. Both the local and the
 * remote SDP get the configured codecs moved to the front, and the remote SDP also gets bitrate
 * format parameters. The first failure latches isError, which turns later steps into no-ops until
 * the next factory creation. close() blocks its caller until the call's objects are disposed of.
 */
package com.valretia.webrtc.peerConnection;

import android.content.Context;
import android.hardware.Camera;

import com.valretia.webrtc.utils.Logging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/**
 * The peer connection of the current call on the WebRTC library: factory, local audio and camera
 * tracks, offer and answer, ICE candidates, renderers, DTMF and stats. Every operation runs in
 * order on the client's own thread, and events go back through PeerConnectionEvents and
 * CameraEvents from that thread. One instance serves call after call: close() disposes of the
 * call's objects, and the next call starts again with createPeerConnectionFactory().
 */
public class PeerConnectionClient {
    public static final String TAG = "PeerConnectionClient";
    /**
     * These are the labels of the local stream and its audio and video tracks as they appear in
     * the SDP.
     */
    public static final String STREAM_ID = "ARDAMS";
    public static final String VIDEO_TRACK_ID = "ARDAMSv0";
    public static final String AUDIO_TRACK_ID = "ARDAMSa0";
    /**
     * These are compared with MediaStreamTrack.kind() to find the audio sender for DTMF and the
     * video sender for the bitrate cap.
     */
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";
    /**
     * This field trial string is passed only when videoFlexfecEnabled is set; otherwise an empty
     * string is passed.
     */
    public static final String VIDEO_FLEXFEC_FIELDTRIAL = "WebRTC-FlexFEC-03/Enabled/";
    /**
     * Each DTMF tone lasts 100 ms, with a 70 ms gap before the next tone.
     */
    public static final int DTMF_DURATION_MS = 100;
    public static final int DTMF_GAP_MS = 70;

    /**
     * One eager instance, and so one executor thread, serves the whole process.
     */
    private static final PeerConnectionClient instance = new PeerConnectionClient();

    /**
     * The thread factory records this so that close() can tell whether it is running on the
     * executor thread itself. It is volatile because close() reads it on other threads.
     */
    private volatile Thread executorThread;
    /**
     * The single thread runs tasks one at a time in the order they were submitted. Fields touched
     * only inside tasks therefore need no locking, and each step sees the effects of every step
     * queued before it.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = Executors.defaultThreadFactory().newThread(r);
            executorThread = thread;
            return thread;
        }
    });
    /**
     * This scheduler is created lazily and kept. Its ticks only queue work on the executor, so
     * getStats runs in order with the other operations.
     */
    public ScheduledExecutorService statsExecutor;
    public ScheduledFuture<?> statsFuture;

    public Context context;
    public PeerConnectionParameters parameters;
    public PeerConnectionEvents events;
    public CameraEvents cameraEvents;
    public PeerConnectionFactory factory;
    public PeerConnection peerConnection;
    public MediaConstraints sdpMediaConstraints;
    public MediaStream localMediaStream;
    public AudioSource audioSource;
    public AudioTrack localAudioTrack;
    public CameraVideoCapturer videoCapturer;
    public VideoSource videoSource;
    public VideoTrack localVideoTrack;
    public VideoTrack remoteVideoTrack;
    public VideoRenderer.Callbacks localRender;
    public VideoRenderer.Callbacks remoteRender;
    public VideoRenderer localRenderer;
    public VideoRenderer remoteRenderer;
    /**
     * The queue exists from peer connection creation until drainCandidates() runs; while it is
     * non-null, incoming remote candidates are held instead of being applied.
     */
    public LinkedList<IceCandidate> queuedRemoteCandidates;
    /**
     * This is the reordered local description. localSdpSent makes sure onLocalDescription fires
     * only once for each new description.
     */
    public SessionDescription localSdp;
    public boolean localSdpSent;
    /**
     * This records a pause made by stopVideoSource(), so repeated start or stop calls do nothing.
     */
    public boolean videoCapturerStopped;
    /**
     * reportError() sets this, and it is cleared only when the next factory is created; most tasks
     * check it and return early.
     */
    public boolean isError;
    /**
     * This is written on the caller's thread and read in executor tasks. It also carries a mute
     * made before the call into the audio track when that track is created, and close() resets it
     * to true.
     */
    public volatile boolean enableAudio = true;
    /**
     * This is written by the capturer creation and the camera-switch callbacks and read by
     * getCamera() on any thread.
     */
    public volatile int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public static PeerConnectionClient getInstance() {
        return instance;
    }

    /**
     * The fields are set at once on the caller's thread, but the factory exists only after the
     * queued task runs. Steps queued later, such as createPeerConnection(), still find it, because
     * the executor runs them in order.
     */
    public void createPeerConnectionFactory(final Context context, final PeerConnectionParameters parameters,
                                            final PeerConnectionEvents events) {
        this.context = context;
        this.parameters = parameters;
        this.events = events;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // This clears the error latch and the SDP state left by the previous call, so the
                // new call starts fresh.
                isError = false;
                localSdp = null;
                localSdpSent = false;
                if (parameters.enableDebug) {
                    Logging.enableLoggingWebRTC();
                }
                if (parameters.tracing) {
                    PeerConnectionFactory.startInternalTracingCapture(Logging.getTracingWebRTCFile());
                }
                // Field trials and the audio engine switches are set before the global init and
                // the factory construction below, which are then created with them.
                PeerConnectionFactory.initializeFieldTrials(parameters.videoFlexfecEnabled ? VIDEO_FLEXFEC_FIELDTRIAL : "");
                // OpenSL ES is blacklisted when useOpenSLES is false. Each disableBuiltIn flag
                // swaps the device's echo canceller, gain control or noise suppressor for WebRTC's
                // own.
                WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(!parameters.useOpenSLES);
                WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(parameters.disableBuiltInAEC);
                WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(parameters.disableBuiltInAGC);
                WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(parameters.disableBuiltInNS);
                if (!PeerConnectionFactory.initializeAndroidGlobals(context, true, true, parameters.videoCodecHwAcceleration)) {
                    // The factory then stays null, so a later createPeerConnection() only logs and
                    // does nothing.
                    reportError("Failed to initialize the WebRTC library");
                    return;
                }
                PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                if (parameters.loopback) {
                    // A call to oneself goes over the loopback interface, which is ignored by
                    // default.
                    options.networkIgnoreMask = 0;
                }
                factory = new PeerConnectionFactory(options);
                Logging.d(TAG, "Peer connection factory created");
            }
        });
    }

    public void setCameraEvents(CameraEvents cameraEvents) {
        this.cameraEvents = cameraEvents;
    }

    /**
     * Renderers are given later through setVideoView().
     */
    public void createPeerConnection(EglBase.Context renderEGLContext) {
        createPeerConnection(renderEGLContext, null, null);
    }

    public void createPeerConnection(final EglBase.Context renderEGLContext,
                                     final VideoRenderer.Callbacks localRender,
                                     final VideoRenderer.Callbacks remoteRender) {
        // The renderers are stored right away, and the queued task attaches them once the tracks
        // exist.
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The factory is null before createPeerConnectionFactory(), after its init failed,
                // and after close().
                if (factory == null || isError) {
                    Logging.e(TAG, "Peer connection factory is not created");
                    return;
                }
                createPeerConnectionInternal(renderEGLContext);
            }
        });
    }

    private void createPeerConnectionInternal(EglBase.Context renderEGLContext) {
        Logging.d(TAG, "Create peer connection");
        // A fresh queue means remote candidates arriving from now on wait until a remote
        // description is set.
        queuedRemoteCandidates = new LinkedList<>();

        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        // In an audio-only call the value is "false", so the offer does not ask for video.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                String.valueOf(parameters.videoCallEnabled)));

        if (parameters.videoCallEnabled && parameters.videoCodecHwAcceleration) {
            // The same EGL context is given for both the encoder and the decoder.
            factory.setVideoHwAccelerationOptions(renderEGLContext, renderEGLContext);
        }

        // A null server list becomes an empty one, so no STUN or TURN server is configured.
        List<PeerConnection.IceServer> iceServers = parameters.iceServers != null
                ? parameters.iceServers : new ArrayList<PeerConnection.IceServer>();
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        // TCP candidates are off, all media share one bundled transport with RTCP muxed, gathering
        // continues after the first round so network changes yield new candidates, and the
        // certificate is ECDSA.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        peerConnection = factory.createPeerConnection(rtcConfig, new MediaConstraints(), pcObserver);
        if (peerConnection == null) {
            reportError("Failed to create the peer connection");
            return;
        }

        localMediaStream = factory.createLocalMediaStream(STREAM_ID);
        audioSource = factory.createAudioSource(audioConstraints());
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
        // The audio track is always created, and it starts muted if setAudioEnabled(false) came
        // before it.
        localAudioTrack.setEnabled(enableAudio);
        localMediaStream.addTrack(localAudioTrack);

        if (parameters.videoCallEnabled) {
            // Camera2 needs the context, while Camera1 only takes the captureToTexture switch.
            videoCapturer = createCameraCapturer(parameters.useCamera2
                    ? new Camera2Enumerator(context) : new Camera1Enumerator(parameters.captureToTexture));
            if (videoCapturer == null) {
                // The local stream is then never added, and isError makes the later offer or
                // answer a no-op.
                reportError("Failed to open the camera");
                return;
            }
            videoSource = factory.createVideoSource(videoCapturer);
            // Capture starts before the track is created, so frames are flowing by the time a
            // renderer is attached.
            videoCapturer.startCapture(parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
            videoCapturerStopped = false;
            localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
            localVideoTrack.setEnabled(true);
            // Here a renderer is attached only when one was passed at creation; otherwise
            // setVideoView() attaches it later.
            if (localRender != null) {
                localRenderer = new VideoRenderer(localRender);
                localVideoTrack.addRenderer(localRenderer);
            }
            localMediaStream.addTrack(localVideoTrack);
        }
        peerConnection.addStream(localMediaStream);
        Logging.d(TAG, "Peer connection created");
    }

    private MediaConstraints audioConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        // noAudioProcessing switches off these four processing stages through mandatory
        // constraints.
        if (parameters.noAudioProcessing) {
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "false"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("googHighpassFilter", "false"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
        }
        if (parameters.enableLevelControl) {
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("levelControl", "true"));
        }
        return constraints;
    }

    /**
     * The front camera first, else any other.
     */
    private CameraVideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        String[] deviceNames = enumerator.getDeviceNames();
        // The first pass (front = 1) tries front-facing devices and the second tries the rest. On
        // a device with only a back camera, the first pass finds nothing and the second picks it,
        // setting cameraFacing to CAMERA_FACING_BACK.
        for (int front = 1; front >= 0; front--) {
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName) == (front == 1)) {
                    CameraVideoCapturer capturer = enumerator.createCapturer(deviceName, cameraEventsHandler);
                    // A device whose capturer cannot be created is skipped, and the loop goes on
                    // to the next one.
                    if (capturer != null) {
                        cameraFacing = front == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                        return capturer;
                    }
                }
            }
        }
        return null;
    }

    public void setVideoView(final VideoRenderer.Callbacks localRender, final VideoRenderer.Callbacks remoteRender) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The old renderers are detached and disposed first, so a track never draws into
                // the previous view. The new ones attach only to tracks that already exist; a
                // remote track arriving later picks up remoteRender in onAddStream.
                removeVideoViewInternal();
                PeerConnectionClient.this.localRender = localRender;
                PeerConnectionClient.this.remoteRender = remoteRender;
                if (localVideoTrack != null && localRender != null) {
                    localRenderer = new VideoRenderer(localRender);
                    localVideoTrack.addRenderer(localRenderer);
                }
                if (remoteVideoTrack != null && remoteRender != null) {
                    remoteRenderer = new VideoRenderer(remoteRender);
                    remoteVideoTrack.addRenderer(remoteRenderer);
                }
            }
        });
    }

    public void removeVideoView() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With the render targets cleared, a remote stream arriving later is not attached
                // to any view.
                removeVideoViewInternal();
                localRender = null;
                remoteRender = null;
            }
        });
    }

    private void removeVideoViewInternal() {
        // Each renderer is taken off its track before being disposed; the track can already be
        // null after onRemoveStream.
        if (localRenderer != null) {
            if (localVideoTrack != null) {
                localVideoTrack.removeRenderer(localRenderer);
            }
            localRenderer.dispose();
            localRenderer = null;
        }
        if (remoteRenderer != null) {
            if (remoteVideoTrack != null) {
                remoteVideoTrack.removeRenderer(remoteRenderer);
            }
            remoteRenderer.dispose();
            remoteRenderer = null;
        }
    }

    public void createOffer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null && !isError) {
                    Logging.d(TAG, "Create offer");
                    // The offer and the answer use the same constraints, and the result comes back
                    // through sdpObserver.onCreateSuccess.
                    peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
                }
            }
        });
    }

    public void createAnswer() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection != null && !isError) {
                    Logging.d(TAG, "Create answer");
                    peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
                }
            }
        });
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // The remote SDP is rewritten before it is set. With audioMaxBitrate 32, the audio
                // codec's fmtp gets maxaveragebitrate=32000; the video start and minimum bitrates
                // are passed as given.
                String description = preferCodecs(sdp.description);
                if (parameters.audioMaxBitrate > 0) {
                    description = setCodecParameter(description, parameters.audioCodec,
                            "maxaveragebitrate=" + (parameters.audioMaxBitrate * 1000));
                }
                if (parameters.videoCallEnabled && parameters.videoStartBitrate > 0) {
                    description = setCodecParameter(description, parameters.videoCodec,
                            "x-google-start-bitrate=" + parameters.videoStartBitrate);
                }
                if (parameters.videoCallEnabled && parameters.videoMinBitrate > 0) {
                    description = setCodecParameter(description, parameters.videoCodec,
                            "x-google-min-bitrate=" + parameters.videoMinBitrate);
                }
                Logging.d(TAG, "Set remote description " + sdp.type.canonicalForm());
                // Success arrives in onSetSuccess, which drains the queued candidates now that a
                // remote description exists.
                peerConnection.setRemoteDescription(sdpObserver, new SessionDescription(sdp.type, description));
            }
        });
    }

    /**
     * Candidates that come before the remote description are kept until it is set.
     */
    public void addRemoteIceCandidate(final IceCandidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // Until drainCandidates() sets the queue to null, candidates are only stored.
                if (queuedRemoteCandidates != null) {
                    queuedRemoteCandidates.add(candidate);
                } else {
                    peerConnection.addIceCandidate(candidate);
                }
            }
        });
    }

    /**
     * The queue is drained only from onSetSuccess once a remote description exists. Setting it to
     * null afterwards sends later candidates straight to the peer connection.
     */
    private void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            Logging.d(TAG, "Add " + queuedRemoteCandidates.size() + " remote candidates");
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    public void sendDtmf(final char digit) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnection == null || isError) {
                    return;
                }
                // The digit goes to the first audio sender that can insert DTMF, as a single tone;
                // if there is none it is only logged.
                for (RtpSender sender : peerConnection.getSenders()) {
                    MediaStreamTrack track = sender.track();
                    if (track != null && AUDIO_TRACK_KIND.equals(track.kind())
                            && sender.dtmf().canInsertDtmf()) {
                        sender.dtmf().insertDtmf(String.valueOf(digit), DTMF_DURATION_MS, DTMF_GAP_MS);
                        return;
                    }
                }
                Logging.e(TAG, "No audio sender for dtmf " + digit);
            }
        });
    }

    public void setAudioEnabled(final boolean enable) {
        // The value is stored before the task is queued, so isAudioEnabled() answers at once. The
        // task reads the field when it runs, so after rapid toggles the latest value wins.
        enableAudio = enable;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localAudioTrack != null) {
                    localAudioTrack.setEnabled(enableAudio);
                }
            }
        });
    }

    /**
     * This returns the requested state, which the track may not have applied yet.
     */
    public boolean isAudioEnabled() {
        return enableAudio;
    }

    public void startVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A restart happens only after stopVideoSource() has paused capture, using the
                // configured size and frame rate.
                if (videoCapturer != null && videoCapturerStopped) {
                    Logging.d(TAG, "Restart video source");
                    videoCapturer.startCapture(parameters.videoWidth, parameters.videoHeight, parameters.videoFps);
                    videoCapturerStopped = false;
                    localVideoTrack.setEnabled(true);
                }
            }
        });
    }

    public void stopVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer != null && !videoCapturerStopped) {
                    Logging.d(TAG, "Stop video source");
                    try {
                        // If stopping is interrupted, that is logged and the source is still
                        // marked as stopped with its track disabled.
                        videoCapturer.stopCapture();
                    } catch (InterruptedException e) {
                        Logging.e(TAG, "Stop video source interrupted", e);
                    }
                    videoCapturerStopped = true;
                    localVideoTrack.setEnabled(false);
                }
            }
        });
    }

    /**
     * This is read on the caller's thread, so it reflects the tasks already run, not those still
     * queued.
     */
    public boolean isCameraEnable() {
        return videoCapturer != null && !videoCapturerStopped;
    }

    /**
     * Camera.CameraInfo.CAMERA_FACING_FRONT or CAMERA_FACING_BACK.
     */
    public int getCamera() {
        return cameraFacing;
    }

    public void switchCamera() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An audio call, or a camera that failed to open, has no capturer, and the switch
                // is reported as an error.
                if (videoCapturer == null || isError) {
                    Logging.e(TAG, "Switch camera without a camera");
                    if (cameraEvents != null) {
                        cameraEvents.onCameraSwitchError();
                    }
                    return;
                }
                videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                    @Override
                    public void onCameraSwitchDone(boolean isFrontCamera) {
                        // cameraFacing is volatile, so the facing written here is seen by
                        // getCamera() on other threads.
                        cameraFacing = isFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                        if (cameraEvents != null) {
                            cameraEvents.onCameraSwitchDone(cameraFacing);
                        }
                    }

                    @Override
                    public void onCameraSwitchError(String errorDescription) {
                        Logging.e(TAG, "Switch camera error " + errorDescription);
                        if (cameraEvents != null) {
                            cameraEvents.onCameraSwitchError();
                        }
                    }
                });
            }
        });
    }

    /**
     * Stats are asked for every periodMs while enabled.
     */
    public void enableStatsEvents(boolean enable, int periodMs) {
        // Any running schedule is cancelled first, so true reschedules with the new period and
        // false just stops. cancel(false) lets a tick already running finish.
        if (statsFuture != null) {
            statsFuture.cancel(false);
            statsFuture = null;
        }
        if (!enable) {
            return;
        }
        if (statsExecutor == null) {
            statsExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        // The first request goes out immediately. periodMs must be positive, or
        // scheduleAtFixedRate throws IllegalArgumentException.
        statsFuture = statsExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (peerConnection == null || isError) {
                            return;
                        }
                        // Without a peer connection, or after an error, a tick produces no report.
                        peerConnection.getStats(new StatsObserver() {
                            @Override
                            public void onComplete(StatsReport[] reports) {
                                events.onPeerConnectionStatsReady(reports);
                            }
                        }, null);
                    }
                });
            }
        }, 0, periodMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns once the call's objects are disposed of, so the EGL context they render with may be
     * released afterwards.
     */
    public void close() {
        // Stats are stopped first, so no more requests are queued behind the close.
        enableStatsEvents(false, 0);
        // On the executor thread itself, waiting for a submitted task would block forever because
        // that task needs the same thread, so the close runs directly.
        if (Thread.currentThread() == executorThread) {
            closeInternal();
            return;
        }
        try {
            // get() waits for every task queued before this one and then for closeInternal().
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    closeInternal();
                }
            }).get();
        } catch (InterruptedException | ExecutionException e) {
            // After an interrupt or a failure, close() returns with the disposal possibly
            // unfinished.
            Logging.e(TAG, "Close peer connection failed", e);
        }
    }

    private void closeInternal() {
        Logging.d(TAG, "Close peer connection");
        // Renderers go first and the factory last, because the peer connection, sources and
        // capturer were all created from it. The capturer is stopped before it is disposed.
        removeVideoViewInternal();
        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Logging.e(TAG, "Stop capture interrupted", e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        if (parameters != null && parameters.tracing) {
            PeerConnectionFactory.stopInternalTracingCapture();
        }
        // Tracks and the stream are only dropped here, since their owners are already disposed.
        // enableAudio goes back to true so the next call starts unmuted.
        localMediaStream = null;
        localAudioTrack = null;
        localVideoTrack = null;
        remoteVideoTrack = null;
        localRender = null;
        remoteRender = null;
        queuedRemoteCandidates = null;
        enableAudio = true;
        if (events != null) {
            // Listeners hear about the close only after everything has been released.
            events.onPeerConnectionClosed();
        }
    }

    private void reportError(final String description) {
        Logging.e(TAG, "Peer connection error: " + description);
        // Only the first error reaches the events; later ones are just logged until the next
        // factory creation resets the latch.
        if (!isError) {
            isError = true;
            events.onPeerConnectionError(description);
        }
    }

    /**
     * The configured audio codec, and the video codec in a video call, go first in their m-lines.
     */
    private String preferCodecs(String sdpDescription) {
        // The audio codec is always preferred; the video codec only in a video call.
        String description = preferCodec(sdpDescription, parameters.audioCodec, true);
        return parameters.videoCallEnabled ? preferCodec(description, parameters.videoCodec, false) : description;
    }

    /**
     * The payload type of an "a=rtpmap:<type> <codec>/<clock>" line for the named codec, else null.
     */
    private static String payloadType(String line, String codec) {
        if (!line.startsWith("a=rtpmap:")) {
            return null;
        }
        String rtpmap = line.substring("a=rtpmap:".length());
        int space = rtpmap.indexOf(' ');
        // For "a=rtpmap:111 opus/48000/2" and codec "OPUS" this gives "111". The match ignores
        // case and requires a "/" after the name, so a codec name that merely starts with the
        // given one does not match.
        return space > 0 && rtpmap.substring(space + 1).toLowerCase().startsWith(codec.toLowerCase() + "/")
                ? rtpmap.substring(0, space) : null;
    }

    /**
     * Moves the payload types of the named codec to the front of the audio or video m-line.
     */
    private static String preferCodec(String sdpDescription, String codec, boolean isAudio) {
        if (codec == null) {
            return sdpDescription;
        }
        // Lines are split on CRLF. mLineIndex ends at the last m-line of the kind, and payload
        // types are collected from every matching rtpmap line in the whole description, in the
        // order found.
        String[] lines = sdpDescription.split("\r\n");
        String mediaPrefix = isAudio ? "m=audio " : "m=video ";
        int mLineIndex = -1;
        List<String> codecPayloadTypes = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            String type = payloadType(lines[i], codec);
            if (lines[i].startsWith(mediaPrefix)) {
                mLineIndex = i;
            } else if (type != null) {
                codecPayloadTypes.add(type);
            }
        }
        // Without such an m-line, or without the codec, the description is returned unchanged.
        if (mLineIndex == -1 || codecPayloadTypes.isEmpty()) {
            Logging.d(TAG, "No " + codec + " in the " + mediaPrefix.trim() + " line");
            return sdpDescription;
        }
        // m=<media> <port> <proto> <payload types...>
        List<String> parts = new ArrayList<>(Arrays.asList(lines[mLineIndex].split(" ")));
        // An m-line that lists no payload types is left alone.
        if (parts.size() <= 3) {
            return sdpDescription;
        }
        // For example, "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98 100" with H264 at 100 becomes
        // "m=video 9 UDP/TLS/RTP/SAVPF 100 96 97 98"; the other types keep their order.
        List<String> header = new ArrayList<>(parts.subList(0, 3));
        List<String> payloadTypes = new ArrayList<>(parts.subList(3, parts.size()));
        payloadTypes.removeAll(codecPayloadTypes);
        header.addAll(codecPayloadTypes);
        header.addAll(payloadTypes);
        lines[mLineIndex] = join(header, " ");
        // The trailing CRLF that split dropped is added back.
        return join(Arrays.asList(lines), "\r\n") + "\r\n";
    }

    /**
     * Adds a format parameter to the named codec's a=fmtp line, or writes that line.
     */
    private static String setCodecParameter(String sdpDescription, String codec, String parameter) {
        if (codec == null) {
            return sdpDescription;
        }
        List<String> lines = new ArrayList<>(Arrays.asList(sdpDescription.split("\r\n")));
        for (int i = 0; i < lines.size(); i++) {
            // The first rtpmap line for the codec decides the payload type; only that type gets
            // the parameter.
            String type = payloadType(lines.get(i), codec);
            if (type == null) {
                continue;
            }
            String fmtpPrefix = "a=fmtp:" + type + " ";
            for (int j = 0; j < lines.size(); j++) {
                if (lines.get(j).startsWith(fmtpPrefix)) {
                    // An existing fmtp line gets the parameter appended, so "a=fmtp:111
                    // minptime=10" becomes "a=fmtp:111 minptime=10; maxaveragebitrate=32000".
                    lines.set(j, lines.get(j) + "; " + parameter);
                    return join(lines, "\r\n") + "\r\n";
                }
            }
            // Without an fmtp line, a new one is inserted right after the rtpmap line.
            lines.add(i + 1, fmtpPrefix + parameter);
            return join(lines, "\r\n") + "\r\n";
        }
        // If the codec is not in the description, it is returned unchanged.
        return sdpDescription;
    }

    private static String join(List<String> parts, String delimiter) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (builder.length() > 0) {
                builder.append(delimiter);
            }
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Caps the video sender's bitrate, once the local description has created it.
     */
    private void setVideoMaxBitrate() {
        // The configured value is multiplied by 1000 for maxBitrateBps, so 1700 becomes 1,700,000.
        if (!parameters.videoCallEnabled || parameters.videoMaxBitrate <= 0) {
            return;
        }
        for (RtpSender sender : peerConnection.getSenders()) {
            MediaStreamTrack track = sender.track();
            if (track != null && VIDEO_TRACK_KIND.equals(track.kind())) {
                RtpParameters rtpParameters = sender.getParameters();
                for (RtpParameters.Encoding encoding : rtpParameters.encodings) {
                    encoding.maxBitrateBps = parameters.videoMaxBitrate * 1000;
                }
                // The changed encodings are written back to the sender through setParameters.
                sender.setParameters(rtpParameters);
            }
        }
    }

    /**
     * One observer serves creating and setting both descriptions. Each callback is re-posted to
     * the executor, so the state it changes stays in order with the other operations.
     */
    public final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(final SessionDescription sdp) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }
                    // The local description gets the codec reordering but none of the bitrate
                    // parameters, which go only into the remote one.
                    localSdp = new SessionDescription(sdp.type, preferCodecs(sdp.description));
                    // Clearing the flag lets onSetSuccess pass this new description on once.
                    localSdpSent = false;
                    Logging.d(TAG, "Set local description " + sdp.type.canonicalForm());
                    peerConnection.setLocalDescription(sdpObserver, localSdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (peerConnection == null || isError) {
                        return;
                    }
                    // onSetSuccess follows both the local and the remote set, so these checks send
                    // the description only once, after the local set. An answerer sets the remote
                    // offer first, when no local SDP exists yet, and sends its answer after
                    // setting it locally.
                    if (localSdp != null && !localSdpSent && peerConnection.getLocalDescription() != null) {
                        localSdpSent = true;
                        setVideoMaxBitrate();
                        events.onLocalDescription(localSdp);
                    }
                    // Queued candidates are applied once a remote description exists; on the
                    // offering side, that is when the answer has been set.
                    if (peerConnection.getRemoteDescription() != null) {
                        drainCandidates();
                    }
                }
            });
        }

        @Override
        public void onCreateFailure(final String error) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Both SDP failures go through reportError, which latches isError.
                    reportError("Create SDP failed: " + error);
                }
            });
        }

        @Override
        public void onSetFailure(final String error) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    reportError("Set SDP failed: " + error);
                }
            });
        }
    };

    public final PeerConnection.Observer pcObserver = new PeerConnection.Observer() {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {
            Logging.d(TAG, "Signaling state " + state);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState state) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Logging.d(TAG, "ICE connection state " + state);
                    // Only CONNECTED, DISCONNECTED and FAILED reach the events; NEW, CHECKING,
                    // COMPLETED and CLOSED are only logged.
                    if (state == PeerConnection.IceConnectionState.CONNECTED) {
                        events.onIceConnected();
                    } else if (state == PeerConnection.IceConnectionState.DISCONNECTED) {
                        events.onIceDisconnected();
                    } else if (state == PeerConnection.IceConnectionState.FAILED) {
                        events.onIceConnectFailed();
                    }
                }
            });
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Logging.d(TAG, "ICE connection receiving " + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
            Logging.d(TAG, "ICE gathering state " + state);
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Local candidates are passed on as they are gathered, and with continual
                    // gathering this can go on for the whole call.
                    events.onIceCandidate(candidate);
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidatesRemoved(candidates);
                }
            });
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Streams with no video track, or with more than one, are ignored, as are
                    // streams arriving after an error.
                    if (peerConnection == null || isError || stream.videoTracks.size() != 1) {
                        return;
                    }
                    remoteVideoTrack = stream.videoTracks.get(0);
                    remoteVideoTrack.setEnabled(true);
                    // The remote track is attached only if a render target is already set;
                    // otherwise setVideoView() attaches it later.
                    if (remoteRender != null) {
                        remoteRenderer = new VideoRenderer(remoteRender);
                        remoteVideoTrack.addRenderer(remoteRenderer);
                    }
                }
            });
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The renderer is left in place here; removeVideoViewInternal() later disposes
                    // of it and skips removeRenderer because the track is null.
                    remoteVideoTrack = null;
                }
            });
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
        }
    };

    /**
     * A disconnect is reported as a camera error, while freezes and openings are only logged.
     */
    public final CameraVideoCapturer.CameraEventsHandler cameraEventsHandler = new CameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String errorDescription) {
            Logging.e(TAG, "Camera error " + errorDescription);
            if (cameraEvents != null) {
                cameraEvents.onCameraError();
            }
        }

        @Override
        public void onCameraDisconnected() {
            Logging.e(TAG, "Camera disconnected");
            if (cameraEvents != null) {
                cameraEvents.onCameraError();
            }
        }

        @Override
        public void onCameraFreezed(String errorDescription) {
            Logging.e(TAG, "Camera freezed " + errorDescription);
        }

        @Override
        public void onCameraOpening(String cameraName) {
            Logging.d(TAG, "Camera opening " + cameraName);
        }

        @Override
        public void onFirstFrameAvailable() {
            if (cameraEvents != null) {
                // The camera counts as opened when its first frame arrives, not when it starts
                // opening.
                cameraEvents.onCameraOpened();
            }
        }

        @Override
        public void onCameraClosed() {
            if (cameraEvents != null) {
                cameraEvents.onCameraClosed();
            }
        }
    };
}
