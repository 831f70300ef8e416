/*
 * Plain enum of two contact kinds, with no codes or lookup methods.
 */
package com.valretia.zippie.enums;

public enum ContactType{
	PREMIUM,
	ZIPPIE
}
