/*
 * Maps the two OwnStickerTabMode constants to case numbers 1 and 2 once, at class load. If a
 * constant is missing, its NoSuchFieldError is ignored and that slot stays 0.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.OwnStickerTabMode;

public class OwnStickerTabModeSwitchMap
{

    public static final int[] $SwitchMap$com$valretia$zippie$enums$OwnStickerTabMode = new int[OwnStickerTabMode.values().length];

    static
    {
        try
        {
            $SwitchMap$com$valretia$zippie$enums$OwnStickerTabMode[OwnStickerTabMode.FREE_OWN_STICKER_TAB.ordinal()] = 1;
        }
        catch ( NoSuchFieldError ignored )
        {

        }
        try
        {
            $SwitchMap$com$valretia$zippie$enums$OwnStickerTabMode[OwnStickerTabMode.PAID_OWN_STICKER_TAB.ordinal()] = 2;
        }
        catch ( NoSuchFieldError ignored )
        {

        }
    }
}
