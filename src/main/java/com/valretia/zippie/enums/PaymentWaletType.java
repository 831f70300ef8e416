package com.valretia.zippie.enums;

/**
 * Kind of wallet app that a bitcoin payment is handed to; it decides the form of the payment URI.
 */
public enum PaymentWaletType {
    BITCOIN
}
