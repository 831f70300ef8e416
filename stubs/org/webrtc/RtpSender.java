// Stand-in for WebRTC's org.webrtc.RtpSender (its native media engine, which doesn't load on this JVM): the sender of one local track, with its encoding parameters and its DTMF sender.
package org.webrtc;

public class RtpSender {

    final MediaStreamTrack track;
    final DtmfSender dtmf;
    RtpParameters parameters = new RtpParameters();

    RtpSender(MediaStreamTrack track) {
        this.track = track;
        this.dtmf = new DtmfSender(track);
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public MediaStreamTrack track() {
        return track;
    }

    public DtmfSender dtmf() {
        return dtmf;
    }

    public RtpParameters getParameters() {
        return parameters;
    }

    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}
