/*
 * Call and phone-number categories that carry no explicit code, only a name and a declaration
 * order.
 */
package com.valretia.zippie.enums;

public enum TypeOfCallSync {
    //Type of Call/PhoneNumber
    ON_NET,
    OFF_NET,
    VODI_OUT,
    UNLIMITED_COMMON,
    UNLIMITED_VODIOUT,
    UNLIMITED_MEXICO,
    UNLIMITED_PINOY,
    VODI_SUPPORT,
    UNLIMITED_SMART,
    UNLIMITED_COMBO
}
