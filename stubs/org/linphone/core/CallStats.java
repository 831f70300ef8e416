// Stand-in for linphone's org.linphone.core.CallStats (SIP engine, not served): figures of a call's audio stream: the kbit/s that flow each way, and no loss, jitter or delay.
package org.linphone.core;

public class CallStats {

    private final float bandwidth;

    CallStats(float bandwidth) {
        this.bandwidth = bandwidth;
    }

    public float getDownloadBandwidth() {
        return bandwidth;
    }

    public float getUploadBandwidth() {
        return bandwidth;
    }

    public float getJitterBufferSizeMs() {
        return 0;
    }

    public String getIceState() {
        return "";
    }

    public long getLatePacketsCumulativeNumber() {
        return 0;
    }

    public float getLocalLateRate() {
        return 0;
    }

    public float getLocalLossRate() {
        return 0;
    }

    public StreamType getType() {
        return StreamType.Audio;
    }

    public float getReceiverInterarrivalJitter() {
        return 0;
    }

    public float getReceiverLossRate() {
        return 0;
    }

    public float getRoundTripDelay() {
        return 0;
    }

    public float getSenderInterarrivalJitter() {
        return 0;
    }

    public float getSenderLossRate() {
        return 0;
    }
}
