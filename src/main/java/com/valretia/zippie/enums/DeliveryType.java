/*
 * Pairs each delivery channel with a string code and converts a code back into a channel, using
 * UNKNOWN when no code matches.
 */
package com.valretia.zippie.enums;

public enum DeliveryType {
    SMS("SMS"),
    EMAIL("EMAIL"),
    FACEBOOK("FACEBOOK"),
    GGPLUS("GGPLUS"),
    UNKNOWN("UNKNOWN");

    public String mTypeCode;

    DeliveryType(String  typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Comparison is exact and case-sensitive, so "sms" returns UNKNOWN. Null also returns UNKNOWN,
     * because equals on a constant's code is false for null.
     */
    public static DeliveryType fromTypeCode(String  typeCode) {
        if(SMS.mTypeCode.equals(typeCode)) {
            return SMS;
        } else if(EMAIL.mTypeCode.equals(typeCode)) {
            return EMAIL;
        } else if(FACEBOOK.mTypeCode.equals(typeCode)) {
            return FACEBOOK;
        } else if(GGPLUS.mTypeCode.equals(typeCode)) {
            return GGPLUS;
        }
        return UNKNOWN;
    }

    public String getTypeCode() {
        return mTypeCode;
    }

    /**
     * Changing the code alters the shared constant for every user, and later fromTypeCode calls
     * compare against the new value.
     */
    public void setTypeCode(String mTypeCode) {
        this.mTypeCode = mTypeCode;
    }
}
