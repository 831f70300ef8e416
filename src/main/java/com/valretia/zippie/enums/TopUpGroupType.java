/*
 * Four plain grouping constants, from EMPTY to ALL_BY_COUNTRY, with no codes.
 */
package com.valretia.zippie.enums;

public enum TopUpGroupType {
    EMPTY,
    SINGLE,
    ALL,
    ALL_BY_COUNTRY
}
