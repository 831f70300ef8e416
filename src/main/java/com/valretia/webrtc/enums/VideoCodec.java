package com.valretia.webrtc.enums;

/**
 * codecName is the name the codec has in the SDP, which the peer connection prefers.
 */
public enum VideoCodec {
    VP8("VP8"),
    VP9("VP9"),
    H264("H264");

    public String codecName;

    VideoCodec(String codecName){
        this.codecName = codecName;
    }
}
