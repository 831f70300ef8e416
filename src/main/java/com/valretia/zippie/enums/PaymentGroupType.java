/*
 * Links each payment group to its server code. The nested TypeCode class holds the same strings as
 * compile-time constants, so they can also serve as case labels in a switch on a raw code string.
 * fromTypeCode scans values() for an exact match, and getTypeCode gives the code back.
 */
package com.valretia.zippie.enums;

/**
 * Payment group of an order or a payment method, as the server's "PaymentTypeGroup" code.
 */
public enum PaymentGroupType {
    /**
     * Each constant takes its code from TypeCode, so an enum code always equals the matching
     * string constant.
     */
    ALL(TypeCode.ALL),
    CREDIT(TypeCode.CREDIT),
    BANK(TypeCode.BANK),
    CASH(TypeCode.CASH),
    POINT(TypeCode.POINT),
    PAYPAL_ALL(TypeCode.PAYPAL_ALL),
    INAPPS(TypeCode.INAPPS),
    INAPPS_GG(TypeCode.INAPPS_GG),
    APPLE_PAY(TypeCode.APPLE_PAY),
    BITCOINS(TypeCode.BITCOINS),
    CRYPTO(TypeCode.CRYPTO),
    INVALID(TypeCode.INVALID);

    public final String mTypeCode;

    PaymentGroupType(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Exact, case-sensitive match; a null or unknown code gives INVALID, never null.
     */
    public static PaymentGroupType fromTypeCode(String typeCode) {
        // INVALID takes part in the match: the code "INVALID" gives INVALID, and so does an
        // unknown code such as "VISA". Callers can't tell the two apart.
        for (PaymentGroupType type : values()) {
            if (type.mTypeCode.equals(typeCode)) {
                return type;
            }
        }
        return INVALID;
    }

    public String getTypeCode() {
        return mTypeCode;
    }

    /**
     * Changing a value here also changes the code of the enum constant that refers to it.
     */
    public static class TypeCode {
        public static final String ALL = "ALL";
        public static final String CREDIT = "CREDIT";
        public static final String BANK = "BANK";
        public static final String CASH = "CASH";
        public static final String POINT = "POINT";
        public static final String PAYPAL_ALL = "PAYPAL_ALL";
        public static final String INAPPS = "INAPPS";
        public static final String INAPPS_GG = "INAPPS_GG";
        public static final String APPLE_PAY = "APPLE_PAY";
        public static final String BITCOINS = "BITCOINS";
        public static final String CRYPTO = "CRYPTO";
        public static final String INVALID = "INVALID";
    }
}
