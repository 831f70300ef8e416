package com.valretia.zippie.enums;

/**
 * Operating system of the device that made an order, as the server's "Os" code; Gson
 * reads the constant by name.
 */
public enum OsType {
    ANDROID("ANDROID");

    public final String mTypeCode;

    OsType(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Exact match; a null or unknown code gives null.
     */
    public static OsType fromTypeCode(String typeCode) {
        for (OsType type : values()) {
            if (type.mTypeCode.equals(typeCode)) {
                return type;
            }
        }
        return null;
    }

    public String getTypeCode() {
        return mTypeCode;
    }
}
