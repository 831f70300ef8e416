/*
 * Plain enum of screens that request a passcode, plus NONE.
 */
package com.valretia.zippie.enums;

public enum EGiftSetPassCode{
	EGIFT_ORDER,
	EGIFT_CARD,
	EGIFT_CARD_DETAIL,
	EGIFT_CARD_DETAIL_BY_MESSAGE,
	NONE;
}
