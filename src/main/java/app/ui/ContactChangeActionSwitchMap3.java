/*
 * Holds a table from each ContactChangeAction ordinal to a case number: ADD gets 1 and every other
 * constant keeps 0.
 */
package app.ui;

import com.valretia.zippie.enums.ContactChangeAction;

// Maps ContactChangeAction ordinals to switch case labels.
public class ContactChangeActionSwitchMap3 {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ContactChangeAction = new int[ContactChangeAction.values().length];

    static {
        // If ADD is missing from the enum at run time, NoSuchFieldError is swallowed and its slot
        // stays 0.
        try {
            $SwitchMap$com$valretia$zippie$enums$ContactChangeAction[ContactChangeAction.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
