/*
 * Two sticker source constants with no codes or lookup.
 */
package com.valretia.zippie.enums;

public enum StickerProvider {
    VODI,
    FEELIGO
}
