/*
 * Pairs each translation provider constant with an integer code. fromTypeCode returns NONE for 0
 * and for any unrecognised code; for example, 7 gives NONE.
 */
package com.valretia.zippie.enums;

public enum TranslateType {
    NONE(0),
    GOOGLE_TRANS(1),
    MICROSOFT_TRANS(2);

    public int mTypeCode;

    TranslateType(int typeCode) {
        this.mTypeCode = typeCode;
    }

    public static TranslateType fromTypeCode(int typeCode) {
        if (GOOGLE_TRANS.getTypeCode() == typeCode) {
            return GOOGLE_TRANS;
        }
        if (MICROSOFT_TRANS.getTypeCode() == typeCode) {
            return MICROSOFT_TRANS;
        }
        return NONE;
    }

    public int getTypeCode() {
        return mTypeCode;
    }
}
