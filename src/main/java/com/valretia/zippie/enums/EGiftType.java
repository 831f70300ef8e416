/*
 * Plain enum of gift flow variants, split into friend and self cases.
 */
package com.valretia.zippie.enums;

public enum EGiftType{

	TOFRIEND_FROM_OUTSIDE,
	TOFRIEND_BIRTHDAY,
	TOFRIEND_CONTACT,
	YOURSELF_FROM_OUTSIDE,
	YOURSELF,
	YOURSELF_UPLOAD_CARD;

}
