/*
 * Pairs each constant with a codec name string; codecName is public and not final.
 */
package com.valretia.webrtc.enums;

public enum AudioCodec {
    OPUS("opus"),
    ISAC("ISAC"),
    G711("PCMA");

    public String codecName;

    AudioCodec(String codecName){
        this.codecName = codecName;
    }
}
