/*
 * Builds, once at class load, an int table indexed by CallState ordinal that maps INCOMING,
 * OUTGOING, MISSED, FAILED, BUSY, CANCEL and NO_ANSWER to 1 through 7.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.CallState;

// ordinal-to-case lookup for switches on CallState; missing constants are skipped
public class CallStateSwitchMap {

    /**
     * Sized to the enum's constant count at run time; any ordinal not assigned below keeps 0,
     * which matches none of the numbered cases.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$CallState;

    static {
        $SwitchMap$com$valretia$zippie$enums$CallState = new int[CallState.values().length];

        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // entry at 0 and the rest are still filled.
        try {
            $SwitchMap$com$valretia$zippie$enums$CallState[CallState.INCOMING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$valretia$zippie$enums$CallState[CallState.OUTGOING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$valretia$zippie$enums$CallState[CallState.MISSED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$valretia$zippie$enums$CallState[CallState.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$valretia$zippie$enums$CallState[CallState.BUSY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$valretia$zippie$enums$CallState[CallState.CANCEL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }

        try {
            $SwitchMap$com$valretia$zippie$enums$CallState[CallState.NO_ANSWER.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }

    }
}
