package com.valretia.zippie.enums;

/**
 * Two account tiers, gold and silver, with no codes or behaviour attached.
 */
public enum AccountType {
    GOLD_ACCOUNT,
    SILVER_ACCOUNT
}
