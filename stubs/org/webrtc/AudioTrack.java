// Stand-in for WebRTC's org.webrtc.AudioTrack (its native media engine, which doesn't load on this JVM): the microphone's track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id, "audio");
    }
}
