/*
 * Holds int tables that map an enum constant's ordinal to a small case number, for switch
 * statements over NumberPaymentMethod and PaymentGroupType. Each array is sized to its enum's
 * value count and filled once in the static initializer; a slot left at 0 matches no case, so an
 * unlisted constant falls to the default branch.
 */
package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;

// Ordinal lookup tables for switches over the payment enums
public class EnumSwitchMaps8 {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;

    static {
        // Each assignment sits in its own try, so a constant missing from the enum at run time
        // raises NoSuchFieldError only for that entry; the other entries are still filled and the
        // missing one stays 0.
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.POINT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
