/*
 * Six wishlist mode constants, including OTHER and NONE, with no codes.
 */
package com.valretia.zippie.enums;

public enum WishlistCurrentModeSelected {
    EGIFT,
    EGIFT_SELECT_COUNTRY,
    RECHARGE_MOBILE,
    VODI_OUT,
    OTHER,
    NONE

}
