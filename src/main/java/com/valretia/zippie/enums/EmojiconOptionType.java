/*
 * Plain enum of picker options, either emoji or sticker.
 */
package com.valretia.zippie.enums;

public enum EmojiconOptionType {
	EMOJI, STICKER
}
