package com.valretia.zippie.enums;

/**
 * Selects which card detail list is shown.
 */
public enum CardDetailType {
    ArchivedList, //Archived
    CardNumList //CARD NUMBER LIST (CALENDAR - VOUCHER LIST)
}
