/*
 * Plain enum of two font weights, REGULAR and MEDIUM.
 */
package com.valretia.zippie.enums;

public enum FontEnum {
	REGULAR, MEDIUM
}
