// Stand-in for WebRTC's org.webrtc.MediaStream (its native media engine, which doesn't load on this JVM): the tracks a peer connection sends, from which it writes its SDP.
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {

    final String label;
    final LinkedList<AudioTrack> audioTracks = new LinkedList<>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<>();

    MediaStream(String label) {
        this.label = label;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }
}
