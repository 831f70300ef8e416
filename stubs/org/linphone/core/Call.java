// Stand-in for linphone's org.linphone.core.Call (SIP engine, not served): a call of the stand-in Core, to a far end that answers; while it is connected, its audio stream reports voice flowing both ways.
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
    volatile State state = State.OutgoingInit;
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
     * Figures of the audio stream while the call is connected (32 kbit/s each way); null before and
     * after.
     */
    public CallStats getStats(StreamType type) {
        return state == State.Connected || state == State.StreamsRunning ? new CallStats(32) : null;
    }

    /**
     * Sends a DTMF digit on the call's stream; there is none, so nothing is sent.
     */
    public void sendDtmf(char digit) {
    }
}
