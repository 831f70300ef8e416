// Stand-in for WebRTC's org.webrtc.PeerConnectionFactory (its native media engine, which doesn't load on this JVM): makes the stand-in peer connections, streams, sources and tracks.
package org.webrtc;

public class PeerConnectionFactory {

    public static class Options {
        public int networkIgnoreMask;
    }

    /** The engine's experiments; none apply to the stand-in. */
    public static void initializeFieldTrials(String fieldTrials) {
    }

    /** There is no native audio or video engine to set up here, so this always succeeds. */
    public static boolean initializeAndroidGlobals(Object context, boolean initializeAudio, boolean initializeVideo, boolean videoHwAcceleration) {
        return true;
    }

    /** The stand-in keeps no internal trace, so none starts. */
    public static boolean startInternalTracingCapture(String file) {
        return false;
    }

    public static void stopInternalTracingCapture() {
    }

    public PeerConnectionFactory(Options options) {
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration configuration, MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public VideoSource createVideoSource(VideoCapturer capturer) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    /** Hardware codecs would render with these contexts; the stand-in codes nothing. */
    public void setVideoHwAccelerationOptions(EglBase.Context localContext, EglBase.Context remoteContext) {
    }

    public void dispose() {
    }
}
