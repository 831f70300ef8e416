/*
 * Two plain level values, GOLD and SILVER, with no codes.
 */
package com.valretia.zippie.enums;

public enum StatusNextMonthLevel {
    GOLD, SILVER;
}
