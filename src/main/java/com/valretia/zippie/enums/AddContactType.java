package com.valretia.zippie.enums;

/**
 * Ways a contact can be added, each tied to a short string code such as "PHONE". The codes live in
 * a private nested class, and nothing here maps a code back to a constant.
 */
public enum AddContactType {
    REFERRAL_CODE(TypeCode.REFERRAL_CODE),
    PHONE_NUMBER(TypeCode.PHONE_NUBER),
    QR_SCANNER(TypeCode.QR_SCANNER);

    public String mTypeCode;

    AddContactType(String typeCode) {
        mTypeCode = typeCode;
    }

    public String getTypeCode() {
        return mTypeCode;
    }

    private static class TypeCode {
        public static final String PHONE_NUBER = "PHONE";
        public static final String REFERRAL_CODE = "REFERRAL";
        public static final String QR_SCANNER = "QR";
    }
}
