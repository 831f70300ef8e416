package com.valretia.zippie.enums;

/**
 * Description : Sticker list tab mode
 */
public enum StickerTabMode {

    // Tab list free stickers
    FREE_STICKER_TAB,

    // Tab list paid stickers
    PAID_STICKER_TAB,

    // Tab  my stickers
    MY_STICKER_TAB
}
