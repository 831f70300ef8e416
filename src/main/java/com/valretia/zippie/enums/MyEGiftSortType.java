package com.valretia.zippie.enums;

/**
 * Sort orders of the my-e-gift list.
 */
public enum MyEGiftSortType {
    NONE,
    SORT_DATE_INCREASE,
    SORT_DATE_DECREASE,
    SORT_BRAND_INCREASE,
    SORT_BRAND_DECREASE,
    SORT_BALANCE_INCREASE,
    SORT_BALANCE_DECREASE
}
