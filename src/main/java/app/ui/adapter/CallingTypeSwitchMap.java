/*
 * Builds a lookup table that turns each CallingType constant into a fixed case number from 1 to 9,
 * so a switch over a calling type can branch on these numbers instead of on raw ordinals. The
 * table is filled once, when the class loads. Any constant that is not listed keeps the default
 * value 0.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.CallingType;

public class CallingTypeSwitchMap {
    /**
     * The table is indexed by CallingType ordinal and sized to the number of constants present at
     * runtime, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$CallingType
            = new int[CallingType.values().length];

    static {
        // Each assignment has its own try block. If the runtime enum lacks a constant, the
        // NoSuchFieldError is swallowed and only that entry stays 0; for example, without
        // UNLIMITED_MEXICO, UNLIMITED_PINOY still maps to 2.
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_MEXICO.ordinal()]
                    = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_PINOY.ordinal()]
                    = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_COMMON.ordinal()]
                    = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_VODIOUT.ordinal()]
                    = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_SMART.ordinal()]
                    = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_COMBO.ordinal()]
                    = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.VODI_OUT.ordinal()]
                    = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.VODI_SUPPORT.ordinal()]
                    = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.FREE.ordinal()]
                    = 9;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
