/*
 * Three constants marking entries as earned, redeemed or promotional.
 */
package com.valretia.zippie.enums;

public enum YippsType {
    YIPPS_EARNED,
    YIPPS_REDEEM,
    YIPPS_PROMOTION
}
