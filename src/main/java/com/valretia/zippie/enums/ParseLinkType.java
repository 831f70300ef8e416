package com.valretia.zippie.enums;

/**
 * Media type of a parsed link preview, as its "MediaType" text.
 */
public enum ParseLinkType {
    VIDEO("VIDEO");

    public final String mTypeCode;

    ParseLinkType(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Case-insensitive match; a null or unknown code gives null.
     */
    public static ParseLinkType fromMediaType(String typeCode) {
        for (ParseLinkType type : values()) {
            if (type.mTypeCode.equalsIgnoreCase(typeCode)) {
                return type;
            }
        }
        return null;
    }

    public String getTypeCode() {
        return mTypeCode;
    }
}
