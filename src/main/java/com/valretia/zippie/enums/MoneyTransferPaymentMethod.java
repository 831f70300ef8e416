package com.valretia.zippie.enums;

/**
 * How the sender pays a money transfer, as the server's sending method name.
 */
public enum MoneyTransferPaymentMethod {
    BANK_ACCOUNT("BANK_ACCOUNT"),
    CREDIT_CARD("CREDIT_CARD"),
    DEBIT_CARD("DEBIT_CARD"),
    INVALID("INVALID");

    public final String mPaymentMethodValue;

    MoneyTransferPaymentMethod(String typeCode) {
        mPaymentMethodValue = typeCode;
    }

    /**
     * Case-insensitive match; a null or unknown code gives INVALID.
     */
    public static MoneyTransferPaymentMethod fromValue(String typeCode) {
        for (MoneyTransferPaymentMethod type : values()) {
            if (type.mPaymentMethodValue.equalsIgnoreCase(typeCode)) {
                return type;
            }
        }
        return INVALID;
    }

    /**
     * Whether a sending method name stands for this method, ignoring case; null never matches.
     */
    public boolean matches(String sendingMethodName) {
        return mPaymentMethodValue.equalsIgnoreCase(sendingMethodName);
    }

    public String getPaymentMethodValue() {
        return mPaymentMethodValue;
    }
}
