/*
 * Holds two lookup tables, indexed by enum ordinal, that turn a payment-method or payment-group
 * constant into a small case number for a switch statement. Both tables are filled once in the
 * static initializer when the class loads.
 */
package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;

public class PaymentTypeSwitchMap3 {

	/**
	 * The slot for Single holds 1 and the slot for Double holds 2. Every other constant's slot
	 * stays 0, which matches no case.
	 */
	public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
	public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;

	static {
		// Each assignment sits in its own try. A constant missing from the enum at run time throws
		// NoSuchFieldError, which is skipped, and the rest of the table is still filled. For
		// example, PAYPAL_ALL maps to 3 and CASH to 6.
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
