package com.valretia.zippie.enums;

/**
 * Result codes of the money transfer server, the "ErrorCode" of its replies; an error's code is
 * the number in its name.
 */
public enum MoneyTransferErrorCodeType {
    SUCCESS("0"),
    ERR_50102004("50102004"),
    ERR_50102005("50102005"),
    ERR_50102010("50102010"),
    ERR_50105002("50105002"),
    ERR_50105003("50105003"),
    ERR_50105004("50105004"),
    ERR_50105007("50105007"),
    ERR_50202001("50202001"),
    ERR_50205002("50205002"),
    ERR_59904001("59904001"),
    ERR_59908015("59908015");

    public final String mTypeCode;

    MoneyTransferErrorCodeType(String typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * Exact match; a null or unknown code gives null.
     */
    public static MoneyTransferErrorCodeType fromValue(String typeCode) {
        for (MoneyTransferErrorCodeType type : values()) {
            if (type.mTypeCode.equals(typeCode)) {
                return type;
            }
        }
        return null;
    }

    public String getTypeCode() {
        return mTypeCode;
    }
}
