/*
 * Plain enum of the two gift message modes, with no codes.
 */
package com.valretia.zippie.enums;

public enum EgiftMessageMode {
	DELIVERY_DATE, 
	MESSAGE_WITH_GIFT
}
