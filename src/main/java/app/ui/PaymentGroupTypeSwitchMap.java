package app.ui;

import com.valretia.zippie.enums.PaymentGroupType;

/**
 * Lookup table mapping PaymentGroupType ordinals to switch case numbers: CREDIT gives 1,
 * PAYPAL_ALL gives 2, and any other constant keeps the default 0.
 */
public class PaymentGroupTypeSwitchMap {
    public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];

    static {
        // Separate try blocks let one absent constant fail alone without stopping the other entry.
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
