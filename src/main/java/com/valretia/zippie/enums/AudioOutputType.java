package com.valretia.zippie.enums;

/**
 * Audio mode for call
 * BLUETOOTHA2DPON: BULETOOTH
 * SPEAKERPHONEON : SPEAKER
 * WRIEDHEADSETON: HEADSET
 */
public enum AudioOutputType {
    /**
     * Each output has an ON and an OFF value. UNKNOW is the fallback.
     */
    BLUETOOTHA2DPON,
    SPEAKERPHONEON,
    WIREDHEADSETON,
    BLUETOOTHA2DPOFF,
    SPEAKERPHONEOFF,
    WRIEDHEADSETOFF,
    UNKNOW,
}
