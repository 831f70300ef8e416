/*
 * Five plain starting-point constants, with NONE declared last.
 */
package com.valretia.zippie.enums;

public enum TopUpStart {
    MESSAGE_DETAIL,
    CONTACT_DETAIL,
    TOPUP_MYPHONE,
    TOPUP_MYFRIENDS,
    NONE;
}
