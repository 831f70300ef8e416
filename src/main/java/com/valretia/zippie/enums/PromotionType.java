/*
 * Maps promotion type strings to four constants with exact, case-sensitive matching. Each
 * constant's code is the same as its name.
 */
package com.valretia.zippie.enums;

public enum PromotionType {

    // regular promotion code
    REGULAR        ("REGULAR"),

    // referral
    REFERRAL      ("REFERRAL"),

    // one time code
    ONE_TIME_PROMOCODE    ("ONE_TIME_PROMOCODE"),

    // advertising
    ADVERTISING    ("ADVERTISING");

    public String typeCode;
    private PromotionType(String type) {
        this.typeCode = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Checks REGULAR, REFERRAL, ONE_TIME_PROMOCODE and ADVERTISING in that order. Null, a
     * lowercase "regular", or any other unknown string returns null, so callers must null-check
     * the result.
     */
    public static PromotionType fromTypeCode(String typeCode){
        if (PromotionType.REGULAR.typeCode.equals(typeCode))
            return PromotionType.REGULAR;
        if (PromotionType.REFERRAL.typeCode.equals(typeCode))
            return PromotionType.REFERRAL;
        if (PromotionType.ONE_TIME_PROMOCODE.typeCode.equals(typeCode))
            return PromotionType.ONE_TIME_PROMOCODE;
        if (PromotionType.ADVERTISING.typeCode.equals(typeCode))
            return PromotionType.ADVERTISING;
        return null;
    }
}
