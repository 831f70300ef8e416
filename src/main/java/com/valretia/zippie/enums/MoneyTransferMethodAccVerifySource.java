package com.valretia.zippie.enums;

/**
 * How a bank account of a sending method is verified, as the server's "AccVerifySource" code.
 */
public enum MoneyTransferMethodAccVerifySource {
    AUTO("AUTO"),
    MANUAL("MANUAL");

    public final String mTypeCode;

    MoneyTransferMethodAccVerifySource(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Case-insensitive match; a null or unknown code gives null.
     */
    public static MoneyTransferMethodAccVerifySource fromValue(String typeCode) {
        for (MoneyTransferMethodAccVerifySource type : values()) {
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
