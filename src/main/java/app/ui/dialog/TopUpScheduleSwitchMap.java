/*
 * Lookup table mapping each TopUpSchedule constant's ordinal to a case number 1 to 4 in listing
 * order; unlisted constants keep 0, and a constant missing at run time is skipped through its
 * NoSuchFieldError catch.
 */
package app.ui.dialog;

import com.valretia.zippie.enums.TopUpSchedule;

public class TopUpScheduleSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$TopUpSchedule = new int[TopUpSchedule.values().length];

    static {
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.EDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.SETUP_FROM_HISTORY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.SETUP_NEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
