/*
 * Plain enum of delivery timing choices, with UNKNOWN as a fallback.
 */
package com.valretia.zippie.enums;

public enum DeliveryDateType {
	SEND_NOW,
	SCHEDULE_TO_SEND,
	UNKNOWN
}
