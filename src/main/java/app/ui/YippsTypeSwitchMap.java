/*
 * Holds a table indexed by YippsType ordinal that gives case numbers 1 to 3 for the listed
 * constants, leaving 0 for any others.
 */
package app.ui;

import com.valretia.zippie.enums.YippsType;

// Maps YippsType ordinals to switch case indexes
public class YippsTypeSwitchMap {

    public static final int[] $SwitchMap$com$valretia$zippie$enums$YippsType = new int[YippsType.values().length];

    static {
        // Catching NoSuchFieldError lets the table still load when a listed constant is absent
        // from the enum at run time.
        try {
            $SwitchMap$com$valretia$zippie$enums$YippsType[YippsType.YIPPS_EARNED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$YippsType[YippsType.YIPPS_REDEEM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$valretia$zippie$enums$YippsType[YippsType.YIPPS_PROMOTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
