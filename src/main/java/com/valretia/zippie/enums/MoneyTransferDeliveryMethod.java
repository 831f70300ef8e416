package com.valretia.zippie.enums;

/**
 * How a beneficiary receives the money (reception method), as the server's name of it.
 */
public enum MoneyTransferDeliveryMethod {
    ACCOUNT_CREDIT("ACCOUNT_CREDIT"),
    CASH_PICKUP("CASH_PICKUP"),
    HOME_DELIVERY("HOME_DELIVERY");

    public final String mTypeCode;

    MoneyTransferDeliveryMethod(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Case-insensitive match; a null or unknown code gives null.
     */
    public static MoneyTransferDeliveryMethod fromValue(String typeCode) {
        for (MoneyTransferDeliveryMethod type : values()) {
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
