package com.valretia.zippie.enums;

/**
 * Call plan types keyed by int codes 0 to 8 in declaration order. fromTypeCode returns null for
 * any other code, so unlike the call-log lookups, callers must handle null; for example 4 gives
 * VODI_SUPPORT and 9 gives null.
 */
public enum CallingType {
    FREE(0),
    VODI_OUT(1),
    UNLIMITED_MEXICO(2),
    UNLIMITED_PINOY(3),
    VODI_SUPPORT(4),
    UNLIMITED_SMART(5),
    UNLIMITED_COMBO(6),
    UNLIMITED_COMMON(7),
    UNLIMITED_VODIOUT(8);

    public int mTypeCode;
    CallingType(int typeCode) {
        mTypeCode = typeCode;
    }
    public int getTypeCode() {
        return mTypeCode;
    }

    public static CallingType fromTypeCode(int typeCode) {
        CallingType[] callingTypes = CallingType.values();
        if (callingTypes != null) {
            for (CallingType ct : callingTypes) {
                if (ct.getTypeCode() == typeCode) {
                    return ct;
                }
            }
        }

        return null;
    }
}
