/*
 * Plain enum of the screens a message flow can start from.
 */
package com.valretia.zippie.enums;

public enum MessageFromType {
	SELECT_CONTACT, 
	MESSAGE_DETAIL
}
