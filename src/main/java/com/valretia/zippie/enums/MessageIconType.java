/*
 * Plain enum of message icon kinds, either emoji or sticker.
 */
package com.valretia.zippie.enums;

public enum MessageIconType {
	EMOJI, STICKER
}
