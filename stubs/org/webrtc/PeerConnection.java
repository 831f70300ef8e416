// Stand-in for WebRTC's org.webrtc.PeerConnection (its native media engine, which doesn't load on this JVM): writes a plain SDP of its local tracks, keeps the descriptions it is given, connects once it holds both, and while connected counts the bytes its tracks would send and receive.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {

    public enum IceConnectionState {
        CHECKING, CONNECTED, DISCONNECTED, FAILED
    }

    public enum SignalingState {
        HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, STABLE
    }

    public enum IceGatheringState {
        COMPLETE
    }

    public enum TcpCandidatePolicy {
        DISABLED
    }

    public enum BundlePolicy {
        MAXBUNDLE
    }

    public enum RtcpMuxPolicy {
        REQUIRE
    }

    public enum ContinualGatheringPolicy {
        GATHER_CONTINUALLY
    }

    public enum KeyType {
        ECDSA
    }

    public interface Observer {
        void onSignalingChange(SignalingState state);

        void onIceConnectionChange(IceConnectionState state);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState state);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] streams);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy;
        public RtcpMuxPolicy rtcpMuxPolicy;
        public TcpCandidatePolicy tcpCandidatePolicy;
        public KeyType keyType;
        public ContinualGatheringPolicy continualGatheringPolicy;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /** Bytes a second that a track sends, and receives from the far end's track of its kind: voice at 32 kbit/s, video at 512. */
    private static final long AUDIO_BYTES_PER_SECOND = 4000;
    private static final long VIDEO_BYTES_PER_SECOND = 64000;

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<RtpSender> senders = new ArrayList<>();
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    /** When ICE connected; 0 while not connected. */
    private long connectedAt;
    private boolean disposed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        for (MediaStreamTrack track : tracks(stream)) {
            senders.add(new RtpSender(track));
        }
        return true;
    }

    public List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
    }

    /** An answer needs the far end's offer first. */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer to answer");
            return;
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        localDescription = description;
        sdpObserver.onSetSuccess();
        observer.onSignalingChange(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        // no network here to gather candidates from: gathering is complete at once
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
        connectOnceNegotiated();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        remoteDescription = description;
        sdpObserver.onSetSuccess();
        observer.onSignalingChange(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        connectOnceNegotiated();
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    /** The far end's candidates: with no network between the two here, there is nothing to check them against. */
    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteDescription != null;
    }

    /**
     * Each local track's outgoing report ("ssrc_N_send", its track id and bytes sent) and incoming
     * one ("ssrc_N_recv", bytes received, and for video a frame width of 0, as no frame is
     * decoded), counted from when ICE connected; none while not connected.
     */
    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack selector) {
        List<StatsReport> reports = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (MediaStream stream : connectedAt == 0 ? new ArrayList<MediaStream>() : localStreams) {
            for (MediaStreamTrack track : tracks(stream)) {
                boolean video = track instanceof VideoTrack;
                String bytes = Long.toString((now - connectedAt) * (video ? VIDEO_BYTES_PER_SECOND : AUDIO_BYTES_PER_SECOND) / 1000);
                reports.add(new StatsReport("ssrc_" + track.ssrc + "_send", "ssrc", now, new StatsReport.Value[] {
                        new StatsReport.Value("googTrackId", track.id), new StatsReport.Value("bytesSent", bytes)}));
                StatsReport.Value received = new StatsReport.Value("bytesReceived", bytes);
                reports.add(new StatsReport("ssrc_" + track.ssrc + "_recv", "ssrc", now, video
                        ? new StatsReport.Value[] {received, new StatsReport.Value("googFrameWidthReceived", "0")}
                        : new StatsReport.Value[] {received}));
            }
        }
        statsObserver.onComplete(reports.toArray(new StatsReport[0]));
        return true;
    }

    /** Ends the connection; its observer hears nothing more. */
    public void dispose() {
        disposed = true;
        connectedAt = 0;
    }

    private void connectOnceNegotiated() {
        if (disposed || connectedAt != 0 || localDescription == null || remoteDescription == null) {
            return;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        connectedAt = System.currentTimeMillis();
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
    }

    /** An m-line for each kind of track the streams have (audio, video), naming its tracks. */
    private String sdp() {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.identityHashCode(this) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        String[][] media = {{"audio", "111 opus/48000/2"}, {"video", "96 VP8/90000"}};
        for (String[] kind : media) {
            StringBuilder lines = new StringBuilder();
            for (MediaStream stream : localStreams) {
                for (MediaStreamTrack track : tracks(stream)) {
                    if (track.kind.equals(kind[0])) {
                        lines.append("a=ssrc:").append(track.ssrc).append(" msid:").append(stream.label).append(' ').append(track.id).append("\r\n");
                    }
                }
            }
            if (lines.length() > 0) {
                String[] codec = kind[1].split(" ");
                sdp.append("m=").append(kind[0]).append(" 9 UDP/TLS/RTP/SAVPF ").append(codec[0]).append("\r\nc=IN IP4 0.0.0.0\r\na=mid:")
                        .append(kind[0]).append("\r\na=sendrecv\r\na=rtpmap:").append(codec[0]).append(' ').append(codec[1]).append("\r\n").append(lines);
            }
        }
        return sdp.toString();
    }

    private static List<MediaStreamTrack> tracks(MediaStream stream) {
        List<MediaStreamTrack> tracks = new ArrayList<MediaStreamTrack>(stream.audioTracks);
        tracks.addAll(stream.videoTracks);
        return tracks;
    }
}
