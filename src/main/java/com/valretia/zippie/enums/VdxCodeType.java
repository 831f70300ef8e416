/*
 * Maps result codes to constants. fromCode scans values() in order and returns null, not a
 * fallback constant, for an unknown code such as 0, so callers must null-check.
 */
package com.valretia.zippie.enums;

public enum VdxCodeType {
    SUCCESS(1),
    ERR_BOUNTY_CLAIM_NOT_FOUND(311001),
    ERR_INVALID_EMAIL_CLAIM_CODE(311002),
    ERR_DUPLICATE_ADDRESS(311003),
    ERR_REACH_MAX_RETRY_CLAIM(311004);

    public int mCode;

    VdxCodeType(int code) {
        mCode = code;
    }

    public static VdxCodeType fromCode(int code) {
        for (VdxCodeType codeType : values()) {
            if (codeType.getVdxCodeType() == code) {
                return codeType;
            }
        }
        return null;
    }

    public int getVdxCodeType() {
        return mCode;
    }
}
