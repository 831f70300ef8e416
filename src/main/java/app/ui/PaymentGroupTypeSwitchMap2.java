/*
 * Maps PaymentGroupType ordinals to switch case numbers: CREDIT gives 1, PAYPAL_ALL gives 2, and
 * every other constant keeps the array default 0.
 */
package app.ui;

import com.valretia.zippie.enums.PaymentGroupType;

/**
 * Switch lookup table for {@link PaymentGroupType} ordinals.
 */
public class PaymentGroupTypeSwitchMap2 {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];

    static {
        // Each entry has its own try, so if a constant is missing from the enum at runtime, the
        // NoSuchFieldError is caught, that slot stays 0 and the rest are still filled.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
