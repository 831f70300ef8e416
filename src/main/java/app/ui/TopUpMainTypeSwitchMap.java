/*
 * Holds a table from TopUpMainType ordinals to case numbers 1 to 4, filled once in the static
 * initializer; any slot not set stays 0.
 */
package app.ui;

import com.valretia.zippie.enums.TopUpMainType;

public class TopUpMainTypeSwitchMap {
    // Maps TopUpMainType ordinals to switch case indices
    public static final int[] $SwitchMap$com$valretia$zippie$enums$TopUpMainType = new int[TopUpMainType.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError, is skipped, and leaves only its own slot at 0.
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpMainType[TopUpMainType.MY_FRIEND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpMainType[TopUpMainType.MY_MOBILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpMainType[TopUpMainType.PURCHASE_HISTORY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpMainType[TopUpMainType.PROMOTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
