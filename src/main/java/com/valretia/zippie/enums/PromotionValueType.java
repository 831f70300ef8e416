/*
 * Maps promotion value strings to BONUS, DISCOUNT or NONE. Lookup ignores case and never returns
 * null.
 */
package com.valretia.zippie.enums;

import android.text.TextUtils;

public enum PromotionValueType {

    BONUS     ("BONUS"),
    DISCOUNT  ("DISCOUNT"),
    NONE   ("NONE");

    public String typeCode;
    private PromotionValueType(String type) {
        this.typeCode = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Null or empty input skips the scan. Otherwise the scan matches case-insensitively, so
     * "bonus" gives BONUS and "none" gives NONE. Anything unmatched falls back to NONE.
     */
    public static PromotionValueType fromTypeCode(String typeCode){
        if(!TextUtils.isEmpty(typeCode)) {
            PromotionValueType[] promotionValueTypes = PromotionValueType.values();
            if ((promotionValueTypes != null) && (promotionValueTypes.length > 0)) {
                for (PromotionValueType type : promotionValueTypes) {
                    if (type.getTypeCode().equalsIgnoreCase(typeCode))
                        return type;
                }
            }
        }
        return NONE;
    }
}
