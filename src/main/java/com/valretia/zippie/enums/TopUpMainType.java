package com.valretia.zippie.enums;

/**
 * Description : To specify the topup type
 */
public enum TopUpMainType {

    /**
     * Constants carry no code; ordinal() follows declaration order.
     */
    MY_FRIEND,

    MY_MOBILE,

    PROMOTION,

    // MY PAYMENT AKA PURCHASE HISTORY
    PURCHASE_HISTORY
}
