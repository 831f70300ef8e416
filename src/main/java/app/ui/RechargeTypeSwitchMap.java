/*
 * Builds ordinal-indexed tables that map recharge-type and product-type constants to switch case
 * numbers: NOTIFICATION is 1, AUTO_RECHARGE 2, TOPUP 1 and TOPUP_MYPHONE 2.
 */
package app.ui;

import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.RechargeMyMobileType;

public class RechargeTypeSwitchMap {
	
	public static final int[] $SwitchMap$com$valretia$zippie$enums$RechargeMyMobileType = new int[RechargeMyMobileType.values().length];
	public static final int[] $SwitchMap$com$valretia$zippie$enums$ProductType;

	static {
		// Unlisted constants keep 0. A NoSuchFieldError for a missing constant is caught, so only
		// that slot stays unset.
		try {
			$SwitchMap$com$valretia$zippie$enums$RechargeMyMobileType[RechargeMyMobileType.NOTIFICATION.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$valretia$zippie$enums$RechargeMyMobileType[RechargeMyMobileType.AUTO_RECHARGE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$valretia$zippie$enums$ProductType = new int[ProductType.values().length];
		try {
			$SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_MYPHONE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
