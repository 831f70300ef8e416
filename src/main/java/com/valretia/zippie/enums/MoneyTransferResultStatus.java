package com.valretia.zippie.enums;

/**
 * Status of a sent money transfer, as the server's transaction status text.
 */
public enum MoneyTransferResultStatus {
    PAID("PAID"),
    PAYABLE("PAYABLE"),
    HOLD("HOLD"),
    IN_PROCESS("IN_PROCESS");

    public final String mTypeCode;

    MoneyTransferResultStatus(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Case-insensitive match; a null or unknown code gives null.
     */
    public static MoneyTransferResultStatus fromStatus(String typeCode) {
        for (MoneyTransferResultStatus type : values()) {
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
