/*
 * Maps product type strings to constants; getTypeCode gives a constant's string and fromTypeCode
 * works back from a string. Codes are not unique: TOPUP and TOPUP_FRIENDS both hold "TOPUP", so
 * the string cannot tell them apart, and fromTypeCode settles this by the order of its checks.
 */
package com.valretia.zippie.enums;

/** Product types */
public enum ProductType {
    /**
     * Stored as mixed-case "All". fromTypeCode compares case-sensitively, so "ALL" or "all" does
     * not map to this constant.
     */
    ALL			                     ("All"),           //use for filter all type  to get dashboard data
    EGIFT			                 ("EGIFT"),
    TOPUP			                 ("TOPUP"),
    TOPUP_MYPHONE                    ("TOPUPME"),
    /**
     * Same code as TOPUP, so a round trip through getTypeCode and fromTypeCode turns TOPUP_FRIENDS
     * into TOPUP.
     */
    TOPUP_FRIENDS                    ("TOPUP"),
    BILLPAYMENT		                 ("BILLPAYMENT"),
    PREMIUMCALL                      ("PREMIUMCALL"),
    STICKER			                 ("STICKER"),
    VIRTUALNUMBER                    ("VIRTUALNUMBER"),
    MISS_UNIVERSE_VOTE               ("VOTE"),
    MISS_UNIVERSE_FANPAGE            ("FANPAGE"),
    EARN_POINT                       ("EARN_POINT"),
    TOPUP_PREPAID				     ("TOPUP_PREPAID"),
    WISHLIST                         ("WISHLIST"),
    MONEY_TRANSFER                   ("MONEY_TRANSFER"),
    VODI_X                           ("VODI_X"),
    VODI_INTERACTIVE                 ("VODI_INTERACTIVE"),
    NONE                            ("NONE");

    public String typeCode;
    private ProductType(String productType) {
        this.typeCode = productType;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Tests the constants one at a time, calling equals on each stored code, so a null argument
     * matches nothing and falls through to null. TOPUP is tested before TOPUP_FRIENDS, so "TOPUP"
     * always returns TOPUP.
     */
    public static ProductType fromTypeCode(String typeCode){
        if (ALL.getTypeCode().equals(typeCode))
            return ALL;
        if (EGIFT.getTypeCode().equals(typeCode))
            return EGIFT;
        if (TOPUP.getTypeCode().equals(typeCode))
            return TOPUP;
        if (TOPUP_MYPHONE.getTypeCode().equals(typeCode))
            return TOPUP_MYPHONE;
        if (TOPUP_FRIENDS.getTypeCode().equals(typeCode))
            return TOPUP_FRIENDS;
        if (BILLPAYMENT.getTypeCode().equals(typeCode))
            return BILLPAYMENT;
        if (PREMIUMCALL.getTypeCode().equals(typeCode))
            return PREMIUMCALL;
        if (STICKER.getTypeCode().equals(typeCode))
            return STICKER;
        if (VIRTUALNUMBER.getTypeCode().equals(typeCode))
            return VIRTUALNUMBER;
        if (MISS_UNIVERSE_VOTE.getTypeCode().equals(typeCode))
            return MISS_UNIVERSE_VOTE;
        if (MISS_UNIVERSE_FANPAGE.getTypeCode().equals(typeCode))
            return MISS_UNIVERSE_FANPAGE;
        if (EARN_POINT.getTypeCode().equals(typeCode))
            return EARN_POINT;
        if (MONEY_TRANSFER.getTypeCode().equals(typeCode))
            return MONEY_TRANSFER;
        if (VODI_X.getTypeCode().equals(typeCode))
            return VODI_X;
        if (VODI_INTERACTIVE.getTypeCode().equals(typeCode))
            return VODI_INTERACTIVE;
        // Reached for unknown strings and also for "TOPUP_PREPAID", "WISHLIST" and "NONE", because
        // those constants are not checked above.
        return null;
    }
}
