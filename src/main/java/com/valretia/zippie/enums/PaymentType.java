package com.valretia.zippie.enums;

/**
 * Payment method of a payment setting or an amount: a card brand, a PayPal flow, an in-app
 * purchase, points or cash, as the server's "PaymentMethod" code.
 */
public enum PaymentType {
    VISA("VISA"),
    MASTER_CARD("MASTER_CARD"),
    AMERICAN_EXPRESS("AMERICAN_EXPRESS"),
    DISCOVER("DISCOVER"),
    PAYPAL_SIMPLE("PAYPAL_SIMPLE"),
    PAYPAL_FUTURE("PAYPAL_FUTURE"),
    INAPPS("INAPPS"),
    INAPPS_GG("INAPPS_GG"),
    POINT("POINT"),
    CASH("CASH"),
    INVALID("INVALID");

    public final String mTypeCode;

    PaymentType(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Exact, case-sensitive match; a null or unknown code gives INVALID, never null.
     */
    public static PaymentType fromTypeCode(String typeCode) {
        for (PaymentType type : values()) {
            if (type.mTypeCode.equals(typeCode)) {
                return type;
            }
        }
        return INVALID;
    }

    public String getTypeCode() {
        return mTypeCode;
    }
}
