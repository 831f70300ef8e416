/*
 * Plain enum of media kinds for a delivered message, plus NONE.
 */
package com.valretia.zippie.enums;

public enum DeliverMessageType {
	PHOTO,
	VIDEO,
	POST_CARD,
	NONE
}
