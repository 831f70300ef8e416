/*
 * Plain enum separating sending a new message from forwarding one.
 */
package com.valretia.zippie.enums;

public enum MessageActionEnum {
	SEND_MESSAGE,
	FORWARD_MESSAGE
}
