/*
 * Holds lookup tables that map the ordinal of each TopUpSchedule and NumberPaymentMethod constant
 * to a fixed case number from 1. A switch can then branch on the table value instead of the
 * ordinal. Each assignment catches NoSuchFieldError, so a constant that cannot be found leaves its
 * slot at the default 0.
 */
package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.TopUpSchedule;

public class TopUpEnumSwitchMap {
    /**
     * Sized from values(), so every TopUpSchedule ordinal has a slot: NONE is 1, EDIT 2,
     * SETUP_FROM_HISTORY 3 and SETUP_NEW 4.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$TopUpSchedule = new int[TopUpSchedule.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod;

    static {
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.EDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.SETUP_FROM_HISTORY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.SETUP_NEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // Created inside the static block, so it exists before any of its slots is filled: Single
        // is 1 and Double is 2.
        $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
