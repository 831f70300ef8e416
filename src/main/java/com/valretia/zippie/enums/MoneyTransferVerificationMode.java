package com.valretia.zippie.enums;

/**
 * Why the money transfer verification screen is shown; the code travels in the
 * "VERIFICATION_MODE" bundle key.
 */
public enum MoneyTransferVerificationMode {
    LOGIN("LOGIN"),
    SIGN_UP("SIGN_UP"),
    SUBMIT_PAYMENT("SUBMIT_PAYMENT"),
    INVALID("INVALID");

    public final String mTypeCode;

    MoneyTransferVerificationMode(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Exact match; a null or unknown code gives INVALID.
     */
    public static MoneyTransferVerificationMode fromString(String typeCode) {
        for (MoneyTransferVerificationMode type : values()) {
            if (type.mTypeCode.equals(typeCode)) {
                return type;
            }
        }
        return INVALID;
    }

    public String getVerificationMode() {
        return mTypeCode;
    }
}
