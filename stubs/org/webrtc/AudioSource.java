// Stand-in for WebRTC's org.webrtc.AudioSource (its native media engine, which doesn't load on this JVM): the microphone's source, which records nothing here.
package org.webrtc;

public class AudioSource {

    AudioSource() {
    }

    public void dispose() {
    }
}
