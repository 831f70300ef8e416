package com.valretia.zippie.enums;

/**
 * When using to sticker
 */
public enum ConstantsStickerType {
    /**
     * ALL is a filter that covers both kinds, not a third kind of sticker.
     */
    ALL, // ALL = NORMAL + OWN,
    NORMAL, // Normal sticker
    OWN // Own sticker
}
