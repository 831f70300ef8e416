/*
 * Lookup table from ContactChangeAction ordinal to case number: ADD maps to 1, every other action
 * stays 0, and a missing ADD constant is ignored.
 */
package app.ui;

import com.valretia.zippie.enums.ContactChangeAction;

public class ContactChangeSwitchMap2 {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ContactChangeAction = new int[ContactChangeAction.values().length];

    static {
        try {
            $SwitchMap$com$valretia$zippie$enums$ContactChangeAction[ContactChangeAction.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
