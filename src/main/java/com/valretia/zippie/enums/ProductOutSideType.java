/*
 * Maps string codes for product data arriving from outside the native screens to enum constants,
 * and each constant's code starts equal to its own name. fromTypeCode reads codes through
 * getTypeCode, so a value set with setTypeCode applies to every later lookup.
 */
package com.valretia.zippie.enums;

import android.text.TextUtils;

/**
 Description :  enum type for product data from out side of the native app
 */
public enum ProductOutSideType {

    //Root default
    NONE("NONE"),
    REQUEST("REQUEST"),
    REQUEST_MY_MOBILE("REQUEST_MY_MOBILE"),
    REQUEST_MONEY_TRANSFER_FROM_DASHBOARD("REQUEST_MONEY_TRANSFER_FROM_DASHBOARD"),
    REQUEST_MONEY_TRANSFER_FROM_CHAT("REQUEST_MONEY_TRANSFER_FROM_CHAT"),
    //Purchase To History
    PURCHASE_REQUEST("PURCHASE_REQUEST"),
    //Purchase To Wish List
    PURCHASE_WISH_LIST("PURCHASE_WISH_LIST");

    /**
     * Public and non-final, so code anywhere can change the string held by a shared constant.
     */
    public String typeCode;

    ProductOutSideType(String type) {
        this.typeCode = type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Scans values() in declaration order with case-sensitive equals and returns the first match.
     * Null or empty input returns null without scanning, and so does any unknown code such as
     * "request". Callers get null, never NONE, on a miss.
     */
    public static ProductOutSideType fromTypeCode(String typeCode){
        if(!TextUtils.isEmpty(typeCode)) {
            ProductOutSideType[] productDataFromOutsideList = ProductOutSideType.values();
            if ((productDataFromOutsideList != null) && (productDataFromOutsideList.length > 0)) {
                for (ProductOutSideType type : productDataFromOutsideList) {
                    if (type.getTypeCode().equals(typeCode))
                        return type;
                }
            }
        }
        return null;
    }

}
