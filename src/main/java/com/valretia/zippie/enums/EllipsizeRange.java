/*
 * Plain enum choosing whether text is cut at its start or at its end.
 */
package com.valretia.zippie.enums;

public enum EllipsizeRange {
	ELLIPSIS_AT_START, ELLIPSIS_AT_END
}
