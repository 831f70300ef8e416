/*
 * Maps enum ordinals to fixed case numbers for switches on NumberPaymentMethod and
 * PaymentGroupType. Each array is sized to its enum's values(), and any ordinal not listed keeps
 * the default 0.
 */
package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;

/**
 * Ordinal lookup tables for switches on the payment enums.
 */
public class PaymentTypeSwitchMap2 {
	/**
	 * Single maps to 1 and Double maps to 2.
	 */
	public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
	public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;

	static {
		// Each assignment has its own try, so a constant missing from the enum at run time
		// (NoSuchFieldError) leaves only its own slot at 0 while the others still fill.
		try {
			$SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		// POINT maps to 1, CREDIT to 2, PAYPAL_ALL to 3, BITCOINS to 4, CRYPTO to 5 and CASH to 6;
		// for example, if CASH has ordinal 2, index 2 holds 6.
		$SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
		try {
			$SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.POINT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
	}
}
