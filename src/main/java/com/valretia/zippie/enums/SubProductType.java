/*
 * Maps sub-product codes in the 16001 to 16007 range to constants. It also answers whether a code
 * or constant belongs to the unlimited group. isUnlimited passes the constant's code to
 * isUnlimitedTypeCode, so both methods share one list of unlimited codes.
 */
package com.valretia.zippie.enums;

import android.text.TextUtils;

public enum SubProductType {
    PREMIUMCALL_STANDARD            ("16001"),
    MEXICO_UNLIMIT                  ("16002"),
    PINOY_UNLIMIT                   ("16003"),
    UNLIMITED_SMART                 ("16004"),
    UNLIMITED_COMBO                 ("16005"),
    COMMON_UNLIMITED                ("16006"),  // Common subscription
    VODIOUT_UNLIMITED               ("16007")   ;

    public String mTypeCode;
    private SubProductType(String productType) {
        this.mTypeCode = productType;
    }

    public String getTypeCode() {
        return mTypeCode;
    }

    /**
     * Exact, case-sensitive scan in declaration order. Null or an unknown code such as "16008"
     * returns null.
     */
    public static SubProductType fromTypeCode(String typeCode){
        SubProductType[] types = SubProductType.values();
        if ((types != null) && (types.length > 0)) {
            for (SubProductType productType : types) {
                if (productType.getTypeCode().equals(typeCode))
                    return productType;
            }
        }
        return null;
    }


    /**
     * Returns true for every code from 16002 to 16007, which is every constant except
     * PREMIUMCALL_STANDARD. "16001", null, empty and unknown strings all give false.
     */
    public static boolean isUnlimitedTypeCode(String typeCode) {
        try {
            if (!TextUtils.isEmpty(typeCode)) {
                return typeCode.equals(MEXICO_UNLIMIT.getTypeCode())
                        || typeCode.equals(UNLIMITED_SMART.getTypeCode()) ||
                        typeCode.equals(UNLIMITED_COMBO.getTypeCode())
                        || typeCode.equals(PINOY_UNLIMIT.getTypeCode())
                        || typeCode.equals(COMMON_UNLIMITED.getTypeCode())
                        || typeCode.equals(VODIOUT_UNLIMITED.getTypeCode());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null constant gives false. Otherwise the answer comes from the constant's code, so
     * isUnlimited(PREMIUMCALL_STANDARD) is false.
     */
    public static boolean isUnlimited(SubProductType subProductType) {
        try {
            if (subProductType != null) {
                return isUnlimitedTypeCode(subProductType.getTypeCode());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


}
