/*
 * Gives each constant a numeric code; no lookup maps a code back to a constant.
 */
package com.valretia.webrtc.enums;

public enum QueryType {
    RESOURCE(1),
    ICE_SERVER(2);

    public int code;

    QueryType(int code){
        this.code = code;
    }
}
