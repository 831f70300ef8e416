/*
 * Builds at class load an int table indexed by OwnStickerType ordinal, mapping TEMPLATE to 1 and
 * SETUP_TEMPLATE to 2; other ordinals stay 0.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.OwnStickerType;

// ordinal-to-case lookup for switches on OwnStickerType; missing constants are skipped
public class OwnStickerTypeSwitchMap {

    public static final int[] $SwitchMap$com$valretia$zippie$enums$OwnStickerType;

    static {
        $SwitchMap$com$valretia$zippie$enums$OwnStickerType = new int[OwnStickerType.values().length];

        // Separate try blocks let one absent constant fail without skipping the other.
        try {
            $SwitchMap$com$valretia$zippie$enums$OwnStickerType[OwnStickerType.TEMPLATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$valretia$zippie$enums$OwnStickerType[OwnStickerType.SETUP_TEMPLATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

    }
}
