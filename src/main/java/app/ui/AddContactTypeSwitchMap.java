/*
 * Builds a static lookup table indexed by AddContactType ordinal, where PHONE_NUMBER holds 1,
 * QR_SCANNER holds 2 and every other slot keeps 0.
 */
package app.ui;

import com.valretia.zippie.enums.AddContactType;

// Maps AddContactType ordinals to switch case indexes
public class AddContactTypeSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$AddContactType = new int[AddContactType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time leaves only its slot
        // at 0.
        try {
            $SwitchMap$com$valretia$zippie$enums$AddContactType[AddContactType.PHONE_NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$AddContactType[AddContactType.QR_SCANNER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
