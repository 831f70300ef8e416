/*
 * Assigns each TopMenuSelectedMode constant, by ordinal, a fixed case number from 1 to 11, filled
 * once when the class initializes.
 */
package app.ui.adapter;

import com.valretia.zippie.enums.TopMenuSelectedMode;

// Lookup table from TopMenuSelectedMode ordinals to switch case labels.
public class TopMenuModeSwitchMap {

	/**
	 * Sized to the enum's constant count at run time; any constant not assigned below keeps the
	 * default 0, which matches none of the numbered cases.
	 */
	public static final int[] $SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode = new int[TopMenuSelectedMode.values().length];

	static {
		// Each assignment has its own try, so a constant missing from the enum at run time raises
		// NoSuchFieldError for that entry only; the error is dropped and the remaining entries are
		// still filled.
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.TOPUP_PREPAID.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.EGIFT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.ZIPPI_OUT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.STICKER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.MISS_UNIVERSE_VOTE.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.MISS_UNIVERSE_FANPAGE.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.EARN_POINT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.WISHLIST.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.MONEY_TRANSFER.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.VODI_X.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$valretia$zippie$enums$TopMenuSelectedMode[TopMenuSelectedMode.VODI_INTERACTIVE.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
	}
}
