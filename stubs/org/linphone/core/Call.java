// Stand-in for linphone's org.linphone.core.Call (SIP engine, not served): a call of the stand-in Core, to a far end that answers.
package org.linphone.core;

public class Call {

    public enum State {
        OutgoingInit,
        OutgoingEarlyMedia,
        Connected,
        StreamsRunning,
        Error,
        End,
        Released
    }

    final Address remoteAddress;
    final CallParams params;
    State state = State.OutgoingInit;
    ErrorInfo errorInfo;

    Call(Address remoteAddress, CallParams params) {
        this.remoteAddress = remoteAddress;
        this.params = params;
    }

    /**
     * Why the call failed; null while it has not.
     */
    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    /**
     * Figures of the stream; null, since no media stream ever ran.
     */
    public CallStats getStats(StreamType type) {
        return null;
    }

    /**
     * Sends a DTMF digit on the call's stream; there is none, so nothing is sent.
     */
    public void sendDtmf(char digit) {
    }
}
