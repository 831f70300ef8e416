/*
 * Builds a table from each sticker tab mode to a fixed case number: 1 for free, 2 for paid, 3 for
 * mine. A switch can then use it instead of the enum ordinals.
 */
package app.ui;

import com.valretia.zippie.enums.StickerTabMode;

// Maps StickerTabMode ordinals to switch case indices
public class StickerTabSwitchMap {
    /**
     * Sized by the enum's length; a mode without an entry keeps 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$StickerTabMode = new int[StickerTabMode.values().length];

    static {
        // Each assignment has its own guard. If a constant is missing at runtime, its
        // NoSuchFieldError is swallowed and the other entries are still filled.
        try {
            $SwitchMap$com$valretia$zippie$enums$StickerTabMode[StickerTabMode.FREE_STICKER_TAB.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$StickerTabMode[StickerTabMode.PAID_STICKER_TAB.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$StickerTabMode[StickerTabMode.MY_STICKER_TAB.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
