/*
 * Builds a table that turns each of the ten listed TopMenuMainMode constants into a case number
 * from 1 to 10, so switches over a menu mode can branch on fixed numbers rather than raw ordinals.
 * The table is filled once, when the class loads. Constants that are not listed keep 0.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.TopMenuMainMode;

public class TopMenuMainModeSwitchMap {
    /**
     * The table is indexed by TopMenuMainMode ordinal and sized to the number of constants present
     * at runtime.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode
            = new int[TopMenuMainMode.values().length];

    static {
        // Each entry is guarded separately. A NoSuchFieldError for an absent constant leaves only
        // that slot at 0; for example, without PROMOTION, ADD_A_FRIEND still maps to 2 and ABOUT
        // to 10.
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.PROMOTION.ordinal()]
                    = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.ADD_A_FRIEND.ordinal()]
                    = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.GIVE_AWAYS.ordinal()]
                    = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.VODI_ON_WEB.ordinal()]
                    = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.MY_PAYMENT.ordinal()]
                    = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.QR_CODE_SCANER.ordinal()]
                    = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.SETTINGS.ordinal()]
                    = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.TUTORIALS.ordinal()]
                    = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.SUPPORT_SERVICE.ordinal()]
                    = 9;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopMenuMainMode[TopMenuMainMode.ABOUT.ordinal()]
                    = 10;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
