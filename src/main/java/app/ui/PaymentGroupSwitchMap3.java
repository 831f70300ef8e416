/*
 * Lookup table from PaymentGroupType ordinals to switch case numbers: CREDIT maps to 1, PAYPAL_ALL
 * to 2, and every other constant stays 0. If either constant is missing at run time, its
 * NoSuchFieldError is caught and that entry also stays 0.
 */
package app.ui;

import com.valretia.zippie.enums.PaymentGroupType;

// Ordinal lookup table for switches over PaymentGroupType.
public class PaymentGroupSwitchMap3 {

    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];

    static {
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }

}
