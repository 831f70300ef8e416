/*
 * Enum giving each of seven constants a numeric code from 1 to 7, with an int lookup that
 * overloads the built-in valueOf(String).
 */
package com.valretia.webrtc.enums;

public enum SignalingResponseType {
    OPEN(1),
    ID_TAKEN(2),
    ERROR_NO_ID(3),
    ERROR_UNKNOWN_EXCEPTION(4),
    ERROR_HTTP(5),
    ERROR_AUTHEN(6),
    MISSING_PARAM(7);

    public int code;

    SignalingResponseType(int code){
        this.code = code;
    }

    /**
     * Scans every constant for a matching code. For example, 6 yields ERROR_AUTHEN, while 0 or 8
     * yields null, so callers must handle null.
     */
    public static SignalingResponseType valueOf(int type){
        SignalingResponseType[] values = values();

        for (SignalingResponseType value : values){
            if (value.code == type){
                return value;
            }
        }

        return null;
    }
}
