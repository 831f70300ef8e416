/*
 * Builds a lookup table from each CallingType constant's ordinal to a case number from 1 to 9, so
 * other code can switch on those numbers. The static initializer fills the table once, and any
 * ordinal without an entry keeps the default value 0.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.CallingType;

public class CallingTypeSwitchMap2 {
    /**
     * The array is sized to the enum's constant count, so every ordinal is a valid index. For
     * example, UNLIMITED_COMBO's slot holds 9.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$CallingType = new int[CallingType.values().length];

    static {
        // Each assignment has its own try block. If one constant is absent from the enum at run
        // time, the NoSuchFieldError leaves only that slot at 0 and the other slots still get
        // filled.
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.FREE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.VODI_OUT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.VODI_SUPPORT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_MEXICO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_PINOY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_COMMON.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_VODIOUT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_SMART.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_COMBO.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
    }
}
