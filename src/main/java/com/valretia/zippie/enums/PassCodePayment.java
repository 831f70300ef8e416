package com.valretia.zippie.enums;

/**
 * Whether the payment passcode was switched on or off on the payment-success screen.
 */
public enum PassCodePayment {
    NONE,
    ENABLE,
    DISABLE
}
