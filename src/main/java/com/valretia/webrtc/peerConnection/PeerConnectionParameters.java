/*
 * Carries the video, audio, ICE and debug settings of one peer connection as public final fields,
 * each set once by the constructor and only read afterwards. The class has no methods, so the code
 * that builds an instance is the one place where these values are chosen.
 */
package com.valretia.webrtc.peerConnection;

import org.webrtc.PeerConnection;

import java.util.List;

/**
 * Immutable settings of one peer connection, taken from WebRTCConfig. Bitrates are in kbps, 0
 * meaning the library's default; codecs are SDP codec names.
 */
public class PeerConnectionParameters {
    public final boolean videoCallEnabled;
    public final boolean loopback;
    public final boolean tracing;
    public final boolean useCamera2;
    public final int videoWidth;
    public final int videoHeight;
    public final int videoFps;
    public final int videoStartBitrate;
    public final int videoMinBitrate;
    public final int videoMaxBitrate;
    public final String videoCodec;
    public final boolean videoCodecHwAcceleration;
    public final boolean captureToTexture;
    public final int audioMaxBitrate;
    public final String audioCodec;
    public final boolean noAudioProcessing;
    public final boolean aecDump;
    public final boolean useOpenSLES;
    public final boolean disableBuiltInAEC;
    public final boolean disableBuiltInAGC;
    public final boolean disableBuiltInNS;
    public final boolean enableLevelControl;
    public final List<PeerConnection.IceServer> iceServers;
    public final boolean enableDebug;
    public final boolean videoFlexfecEnabled;

    /**
     * Parameters come in the same order as the fields are declared. Many neighbouring parameters
     * share a type (runs of booleans and ints), so two swapped arguments still compile and
     * silently change the settings.
     */
    public PeerConnectionParameters(boolean videoCallEnabled, boolean loopback, boolean tracing,
                                    boolean useCamera2, int videoWidth, int videoHeight, int videoFps,
                                    int videoStartBitrate, int videoMinBitrate, int videoMaxBitrate,
                                    String videoCodec, boolean videoCodecHwAcceleration,
                                    boolean captureToTexture, int audioMaxBitrate, String audioCodec,
                                    boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES,
                                    boolean disableBuiltInAEC, boolean disableBuiltInAGC,
                                    boolean disableBuiltInNS, boolean enableLevelControl,
                                    List<PeerConnection.IceServer> iceServers, boolean enableDebug,
                                    boolean videoFlexfecEnabled) {
        // Each argument goes into the field of the same name with no check or adjustment, so a
        // zero, negative or null value is kept exactly as given.
        this.videoCallEnabled = videoCallEnabled;
        this.loopback = loopback;
        this.tracing = tracing;
        this.useCamera2 = useCamera2;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.videoFps = videoFps;
        this.videoStartBitrate = videoStartBitrate;
        this.videoMinBitrate = videoMinBitrate;
        this.videoMaxBitrate = videoMaxBitrate;
        this.videoCodec = videoCodec;
        this.videoCodecHwAcceleration = videoCodecHwAcceleration;
        this.captureToTexture = captureToTexture;
        this.audioMaxBitrate = audioMaxBitrate;
        this.audioCodec = audioCodec;
        this.noAudioProcessing = noAudioProcessing;
        this.aecDump = aecDump;
        this.useOpenSLES = useOpenSLES;
        this.disableBuiltInAEC = disableBuiltInAEC;
        this.disableBuiltInAGC = disableBuiltInAGC;
        this.disableBuiltInNS = disableBuiltInNS;
        this.enableLevelControl = enableLevelControl;
        // The list is stored by reference, so this field and the caller's list are one object.
        this.iceServers = iceServers;
        this.enableDebug = enableDebug;
        this.videoFlexfecEnabled = videoFlexfecEnabled;
    }
}
