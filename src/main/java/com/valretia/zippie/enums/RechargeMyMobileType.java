/*
 * Plain constants for the two recharge modes, with no codes.
 */
package com.valretia.zippie.enums;

public enum RechargeMyMobileType {
    NOTIFICATION, AUTO_RECHARGE,
}
