/*
 * Maps OwnStickerType ordinals to switch case numbers: TEMPLATE to 1, SETUP_TEMPLATE to 2, and
 * every other constant to 0. Each slot is filled in its own try, so a missing constant skips only
 * its own entry.
 */
package app.ui;

import com.valretia.zippie.enums.OwnStickerType;

public class OwnStickerTypeSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$OwnStickerType = new int[OwnStickerType.values().length];

    static {
        try {
            $SwitchMap$com$valretia$zippie$enums$OwnStickerType[OwnStickerType.TEMPLATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant absent at runtime
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$OwnStickerType[OwnStickerType.SETUP_TEMPLATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant absent at runtime
        }
    }
}
