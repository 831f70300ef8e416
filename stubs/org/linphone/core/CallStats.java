// Stand-in for linphone's org.linphone.core.CallStats (SIP engine, not served): figures of a media stream; this engine runs none, so none are made.
package org.linphone.core;

public interface CallStats {

    float getDownloadBandwidth();

    float getUploadBandwidth();

    float getJitterBufferSizeMs();

    String getIceState();

    long getLatePacketsCumulativeNumber();

    float getLocalLateRate();

    float getLocalLossRate();

    StreamType getType();

    float getReceiverInterarrivalJitter();

    float getReceiverLossRate();

    float getRoundTripDelay();

    float getSenderInterarrivalJitter();

    float getSenderLossRate();
}
