/*
 * Plain enum of the main gift menu choices, with no codes.
 */
package com.valretia.zippie.enums;

public enum EgiftMainType {
	SEND_TO_FRIEND,
	BUY_FOR_ME,	
	PURCHASE_HISTORY,
	MY_EGIFT_CARD
}
