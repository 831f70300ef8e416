/*
 * Gives each sticker sort order an integer code from 3 to 6 and looks up an order from its code.
 */
package com.valretia.zippie.enums;

public enum MessageSortStickerType {
    SORT_LOW_PRICES_ON_TOP(3),
    SORT_HIGH_PRICES_ON_TOP(4),
    SORT_ALPHABETIZE(5),
    SORT_NUMBER_ITEM_ASCENDING(6);

    public int mTypeSortSticker;
    MessageSortStickerType(int type) {
        this.mTypeSortSticker = type;
    }

    /**
     * This is a linear search by code, so 5 returns SORT_ALPHABETIZE. Any value outside 3 to 6,
     * including 0 to 2, returns null, so callers must handle a missing order.
     */
    public static MessageSortStickerType fromTypeSortSticker(int typeSortSticker) {
        MessageSortStickerType[] values = MessageSortStickerType.values();
        if(values != null && values.length > 0) {
            for(MessageSortStickerType msst : values) {
                if(msst.mTypeSortSticker == typeSortSticker) {
                    return msst;
                }
            }
        }
        return null;
    }



    public int getTypeSortSticker() {
        return mTypeSortSticker;
    }
}
