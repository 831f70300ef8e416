/*
 * Maps each ControlType constant's ordinal to a fixed case number from 1 to 10, so a switch can
 * branch on these stable numbers instead of ordinals. Each entry is filled in its own try block
 * that ignores NoSuchFieldError. A constant missing from the ControlType loaded at run time
 * therefore leaves its slot at 0 instead of failing class initialization.
 */
package app.ui;

import com.valretia.zippie.enums.ControlType;

public /* synthetic */ class ControlTypeSwitchMap3 {
    /**
     * Sized by the enum's count at run time; any constant not listed below keeps the default 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ControlType = new int[ControlType.values().length];

    static {
        // For example, TEXT's slot gets 1, so a switch on this array's value for TEXT takes case
        // 1. Separate try blocks let one missing constant not stop the later entries.
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.PHONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.EMAIL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.PASS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.SECURITY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.RADIO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.LIST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.CHECKBOX.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.COUNTRY_CODE_A2.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
    }
}
