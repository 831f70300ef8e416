/*
 * Maps string credit-type codes to constants. fromTypeCode uses exact, case-sensitive comparison
 * and never returns null: null, "point" or any unknown code all give INVALID.
 */
package com.valretia.zippie.enums;

public enum AccountCreditType {
    POINT(TypeCode.POINT),
    PENDING_POINT(TypeCode.PENDING_POINT),
    INVALID(TypeCode.INVALID);
    public final String mTypeCode;

    AccountCreditType(String typeCode) {
        mTypeCode = typeCode;
    }

    public static AccountCreditType fromTypeCode(String typeCode) {
        if (POINT.getTypeCode().equals(typeCode)) {
            return POINT;
        }

        if (PENDING_POINT.getTypeCode().equals(typeCode)) {
            return PENDING_POINT;
        }
        return INVALID;
    }

    public String getTypeCode() {
        return mTypeCode;
    }

    public static class TypeCode {
        public static final String POINT = "POINT";
        public static final String PENDING_POINT = "PENDING_POINT";
        public static final String INVALID = "INVALID";
    }
}
