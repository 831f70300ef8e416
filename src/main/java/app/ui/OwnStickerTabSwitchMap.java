/*
 * Lookup table that turns each OwnStickerTabMode ordinal into a fixed case number for switch
 * statements: FREE_OWN_STICKER_TAB gives 1, PAID_OWN_STICKER_TAB gives 2, and any other constant
 * stays 0.
 */
package app.ui;

import com.valretia.zippie.enums.OwnStickerTabMode;

public class OwnStickerTabSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$OwnStickerTabMode = new int[OwnStickerTabMode.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time leaves its slot at 0 and
        // class loading still succeeds.
        try {
            $SwitchMap$com$valretia$zippie$enums$OwnStickerTabMode[OwnStickerTabMode.FREE_OWN_STICKER_TAB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$OwnStickerTabMode[OwnStickerTabMode.PAID_OWN_STICKER_TAB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
