package com.valretia.zippie.enums;

/**
 * Where the money transfer flow was started from.
 */
public enum MoneyTransferStartType {
    NONE,
    CONTACT_DETAIL,
    MESSAGE_DETAIL
}
