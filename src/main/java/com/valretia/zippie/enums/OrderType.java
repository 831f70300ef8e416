package com.valretia.zippie.enums;

/**
 * Kind of order whose result the payment-success screen lays out.
 */
public enum OrderType {
    TOPUP_PIN,
    STICKER,
    EGIFT_MYSELT,
    NONE
}
