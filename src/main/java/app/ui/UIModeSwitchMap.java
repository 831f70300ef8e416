/*
 * Maps each UIMode constant's ordinal to a fixed case number: MAIN 1, EDIT 2, SEARCH 3, EMPTY 4. A
 * slot stays 0 if its constant cannot be found.
 */
package app.ui;

import com.valretia.zippie.enums.UIMode;

public class UIModeSwitchMap {

    /**
     * The array has one slot per UIMode value, so any ordinal can be looked up.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$UIMode = new int[UIMode.values().length];

    static {
        try {
            $SwitchMap$com$valretia$zippie$enums$UIMode[UIMode.MAIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$UIMode[UIMode.EDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$UIMode[UIMode.SEARCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$UIMode[UIMode.EMPTY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
