/*
 * Holds a table from each MoneyTransferFieldType ordinal to a fixed case number (TEXT 1, DATE 2,
 * DROPDOWN 3) so a switch can branch on it. Ordinals of any other constants stay 0.
 */
package app.ui;

import com.valretia.zippie.enums.MoneyTransferFieldType;

public class MoneyTransferFieldSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$MoneyTransferFieldType = new int[MoneyTransferFieldType.values().length];

    static {
        // Each entry is wrapped on its own, so a constant missing at run time, which throws
        // NoSuchFieldError, leaves only that entry at 0.
        try {
            $SwitchMap$com$valretia$zippie$enums$MoneyTransferFieldType[MoneyTransferFieldType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$MoneyTransferFieldType[MoneyTransferFieldType.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$MoneyTransferFieldType[MoneyTransferFieldType.DROPDOWN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
