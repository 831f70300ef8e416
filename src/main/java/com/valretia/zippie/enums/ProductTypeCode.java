/*
 * Maps numeric product codes, held as strings, to constants. Lookup falls back to NONE instead of
 * null.
 */
package com.valretia.zippie.enums;

public enum ProductTypeCode {
    TOPUP			         ("11"),
    EGIFT			         ("12"),
    PREMIUMCALL              ("16"),
    WISHLIST_OTHERS          ("27"),
    NONE                     ("0");

    public String typeCode;
    private ProductTypeCode(String productType) {
        this.typeCode = productType;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * A null argument makes every equalsIgnoreCase call false, so it returns NONE. Any unknown
     * code such as "13" also returns NONE, and "0" matches nothing above but ends at NONE as well.
     */
    public static ProductTypeCode fromTypeCode(String typeCode){
        if (TOPUP.getTypeCode().equalsIgnoreCase(typeCode))
            return TOPUP;
        if (EGIFT.getTypeCode().equalsIgnoreCase(typeCode))
            return EGIFT;
        if (PREMIUMCALL.getTypeCode().equalsIgnoreCase(typeCode))
            return PREMIUMCALL;
        if (WISHLIST_OTHERS.getTypeCode().equalsIgnoreCase(typeCode)) {
            return WISHLIST_OTHERS;
        }
        return NONE;
    }
}
