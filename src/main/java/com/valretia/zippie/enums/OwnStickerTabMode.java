package com.valretia.zippie.enums;

/**
 * Tabs of the own-sticker screen, by position.
 */
public enum OwnStickerTabMode {
    FREE_OWN_STICKER_TAB,
    PAID_OWN_STICKER_TAB
}
