package com.valretia.zippie.enums;

/**
 * Input kind of an additional money transfer field, as the server's "FieldType" code.
 */
public enum MoneyTransferFieldType {
    TEXT("TEXT"),
    DROPDOWN("DROPDOWN"),
    DEPENDENT_DROPDOWN("DEPENDENT_DROPDOWN"),
    DATE("DATE"),
    INVALID("INVALID");

    public final String mTypeCode;

    MoneyTransferFieldType(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Case-insensitive match; a null or unknown code gives INVALID.
     */
    public static MoneyTransferFieldType fromType(String typeCode) {
        for (MoneyTransferFieldType type : values()) {
            if (type.mTypeCode.equalsIgnoreCase(typeCode)) {
                return type;
            }
        }
        return INVALID;
    }

    public String getTypeCode() {
        return mTypeCode;
    }
}
