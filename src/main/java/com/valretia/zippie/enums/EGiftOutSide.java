/*
 * Plain enum of entry points into a gift flow, with NONE as the default.
 */
package com.valretia.zippie.enums;

public enum EGiftOutSide{
	NONE,
	CONTACT_DETAIL,
	MESSAGE_DETAIL;
}
