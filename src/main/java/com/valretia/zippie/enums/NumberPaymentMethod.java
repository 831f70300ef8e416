package com.valretia.zippie.enums;

/**
 * Whether an order was paid with one payment group (Single) or split over two (Double).
 */
public enum NumberPaymentMethod {
    Single,
    Double
}
