/*
 * Lookup table from CallingType ordinals to case numbers 1 to 9, filled once when the class loads,
 * so code can switch on an int looked up by ordinal instead of on the enum itself.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.CallingType;

public class CallingTypeSwitchMap3 {
    // Maps CallingType ordinals to switch case indices
    public static final int[] $SwitchMap$com$valretia$zippie$enums$CallingType = new int[CallingType.values().length];

    static {
        // Each assignment has its own try. If a constant is missing from the enum at run time,
        // only that entry is skipped on NoSuchFieldError and the rest of the table is still
        // filled.
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.FREE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.VODI_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_MEXICO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_PINOY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_COMMON.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_VODIOUT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_SMART.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_COMBO.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.VODI_SUPPORT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
