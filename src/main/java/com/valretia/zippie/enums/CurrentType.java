/*
 * Plain enum of purchase targets, with NONE as the neutral value.
 */
package com.valretia.zippie.enums;

public enum CurrentType{
	PURCHASE_FOR_ME,
	PURCHASE_FOR_FRIENDS,
	NONE
}
