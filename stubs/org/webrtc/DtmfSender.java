// Stand-in for WebRTC's org.webrtc.DtmfSender (its native media engine, which doesn't load on this JVM): keys pressed in a call, sent as tones on its audio track.
package org.webrtc;

public class DtmfSender {

    final MediaStreamTrack track;
    /** The tones inserted so far. */
    final StringBuilder tones = new StringBuilder();

    DtmfSender(MediaStreamTrack track) {
        this.track = track;
    }

    /** Only an audio track carries tones. */
    public boolean canInsertDtmf() {
        return track instanceof AudioTrack;
    }

    public boolean insertDtmf(String tones, int duration, int interToneGap) {
        if (!canInsertDtmf()) {
            return false;
        }
        this.tones.append(tones);
        return true;
    }
}
