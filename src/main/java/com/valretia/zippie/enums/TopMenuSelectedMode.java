package com.valretia.zippie.enums;

/**
 * Description : Use for find the top menu selected
 */
public enum TopMenuSelectedMode {
	/**
	 * Constants carry no code; ordinal() follows declaration order.
	 */
	TOPUP_FRIEND,
	TOPUP_YOURSELF,
	ZIPPI_OUT,
	EGIFT,
	STICKER,
	MISS_UNIVERSE_VOTE,
	MISS_UNIVERSE_FANPAGE,
	EARN_POINT,
	TOPUP_PREPAID,
	WISHLIST,
	MONEY_TRANSFER,
	VODI_X,
	VODI_INTERACTIVE
}
