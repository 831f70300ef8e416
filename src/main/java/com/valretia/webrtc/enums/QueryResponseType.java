/*
 * Enum whose one constant carries a numeric code, with an int lookup that overloads the built-in
 * valueOf(String).
 */
package com.valretia.webrtc.enums;

public enum QueryResponseType {
    SUCCESS(1);

    public int code;

    QueryResponseType(int code){
        this.code = code;
    }

    /**
     * Linear scan by code that returns null rather than throwing when nothing matches. For
     * example, 1 yields SUCCESS and 2 yields null.
     */
    public static QueryResponseType valueOf(int type){
        QueryResponseType[] values = values();

        for (QueryResponseType value : values){
            if (value.code == type){
                return value;
            }
        }

        return null;
    }
}
