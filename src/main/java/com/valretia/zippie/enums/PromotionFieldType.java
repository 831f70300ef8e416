package com.valretia.zippie.enums;

/**
 Description :  Promotion program support promotion code type.
 Types are TOTAL, AMOUNT,FEE,POINT,PROMO_CODE
 */
public enum PromotionFieldType {

    // return information about promotion code after total price changed
    TOTAL       ("TOTAL"),

    // reduce topup amount
    AMOUNT      ("AMOUNT"),

    // reduce fee
    FEE         ("FEE"),

    // reduce from point total
    POINT      ("POINT"),

    // return promotion code
    PROMO_CODE  ("PROMO_CODE");


    /**
     * Each code matches its constant name exactly.
     */
    public String typeCode;
    private PromotionFieldType(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Case-sensitive match. "total" or a null code gives null, so callers must null-check before
     * switching on the result.
     */
    public static PromotionFieldType fromTypeCode(String typeCode) {
        if (PromotionFieldType.TOTAL.typeCode.equals(typeCode))
            return PromotionFieldType.TOTAL;
        if (PromotionFieldType.AMOUNT.typeCode.equals(typeCode))
            return PromotionFieldType.AMOUNT;
        if (PromotionFieldType.FEE.typeCode.equals(typeCode))
            return PromotionFieldType.FEE;
        if (PromotionFieldType.POINT.typeCode.equals(typeCode))
            return PromotionFieldType.POINT;
        if (PromotionFieldType.PROMO_CODE.typeCode.equals(typeCode))
            return PromotionFieldType.PROMO_CODE;

        return null;
    }
}
