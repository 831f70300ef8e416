package app.ui;

import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.enums.ContactChangeAction;

/**
 * Holds lookup tables that turn an enum constant's ordinal into a small case number, one table for
 * ContactChangeAction and one for CallingType; a switch can then branch on table[value.ordinal()].
 */
public class ContactChangeCallingTypeSwitchMaps {
    /**
     * Sized by the enum's constant count, so every ordinal is a valid index; ordinals never
     * assigned keep the default 0.
     */
    public static final int[] $SwitchMap$com$valretia$zippie$enums$ContactChangeAction = new int[ContactChangeAction.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$CallingType;

    static {
        // Each assignment sits in its own try, so a constant absent from the enum at run time
        // throws NoSuchFieldError only for that entry and the static initializer still finishes.
        try {
            $SwitchMap$com$valretia$zippie$enums$ContactChangeAction[ContactChangeAction.ADD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // The eight calling types get case numbers 1 to 8 in the order written: the first listed
        // maps to 1, the last to 8.
        $SwitchMap$com$valretia$zippie$enums$CallingType = new int[CallingType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.VODI_OUT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_MEXICO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_PINOY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_COMMON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_VODIOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_SMART.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.UNLIMITED_COMBO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$CallingType[CallingType.VODI_SUPPORT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
