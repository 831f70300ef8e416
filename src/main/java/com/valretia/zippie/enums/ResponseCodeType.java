/*
 * Maps integer response codes from the server to named constants, grouped in blocks by leading
 * digits such as 101xxx, 121xxx and 141xxx, with SUCCESS as 1 and INVALID as -1. fromCode turns a
 * raw int into a constant by walking values() and falling back to INVALID. A received code with no
 * constant is therefore handled exactly like an unrecognised one. getTypeCode goes the other way
 * and returns the stored int.
 */
package com.valretia.zippie.enums;

public enum ResponseCodeType {

	// Response Code Common
	SUCCESS                                    (1),
	/**
	 * Each constant's name repeats its numeric value, so when adding a code the name and the
	 * number must be kept equal by hand.
	 */
	SERVER_ERROR_MESSAGE_101001            (101001),
	SERVER_ERROR_MESSAGE_101002            (101002),
	SERVER_ERROR_MESSAGE_101003            (101003),
	SERVER_ERROR_MESSAGE_101004            (101004),
	SERVER_ERROR_MESSAGE_101005            (101005),
	SERVER_ERROR_MESSAGE_101006            (101006),
	SERVER_ERROR_MESSAGE_101007            (101007),
	SERVER_ERROR_MESSAGE_101008            (101008),
	SERVER_ERROR_MESSAGE_101009            (101009),
	SERVER_ERROR_MESSAGE_101010            (101010),
	SERVER_ERROR_MESSAGE_101011            (101011),
	SERVER_ERROR_MESSAGE_101012            (101012),

	// Response Code For Account
	SERVER_ERROR_MESSAGE_121001            (121001),
	SERVER_ERROR_MESSAGE_121002            (121002),
	SERVER_ERROR_MESSAGE_121003            (121003),
	SERVER_ERROR_MESSAGE_121004            (121004),
	SERVER_ERROR_MESSAGE_121005            (121005),
	SERVER_ERROR_MESSAGE_121006            (121006),
	SERVER_ERROR_MESSAGE_121007            (121007),
	SERVER_ERROR_MESSAGE_121008            (121008),
	SERVER_ERROR_MESSAGE_121009            (121009),
	SERVER_ERROR_MESSAGE_121010            (121010),
	SERVER_ERROR_MESSAGE_121011            (121011),
	SERVER_ERROR_MESSAGE_121012            (121012),
	SERVER_ERROR_MESSAGE_121013            (121013),
	SERVER_ERROR_MESSAGE_121014            (121014),
	SERVER_ERROR_MESSAGE_121015            (121015),
	SERVER_ERROR_MESSAGE_121016            (121016),
	SERVER_ERROR_MESSAGE_121017            (121017),
	SERVER_ERROR_MESSAGE_121018            (121018),
	SERVER_ERROR_MESSAGE_121019            (121019),
	/**
	 * Follows 121019 directly. 121020 to 121034 have no constant, except 121028, which is declared
	 * near the end. For example, fromCode(121020) returns INVALID.
	 */
	SERVER_ERROR_MESSAGE_121035            (121035),

	// Response Code For System
	SERVER_ERROR_MESSAGE_131001            (131001),
	SERVER_ERROR_MESSAGE_131002            (131002),
	SERVER_ERROR_MESSAGE_131003            (131003),
	SERVER_ERROR_MESSAGE_131004            (131004),
	SERVER_ERROR_MESSAGE_131005            (131005),
	SERVER_ERROR_MESSAGE_131006            (131006),
	SERVER_ERROR_MESSAGE_131007            (131007),
	SERVER_ERROR_MESSAGE_131008            (131008),

	// Response Code For Contact
	SERVER_ERROR_MESSAGE_141001            (141001),
	SERVER_ERROR_MESSAGE_141002            (141002),
	SERVER_ERROR_MESSAGE_141003            (141003),
	SERVER_ERROR_MESSAGE_141004            (141004),
	SERVER_ERROR_MESSAGE_141005            (141005),
	SERVER_ERROR_MESSAGE_141006            (141006),
	SERVER_ERROR_MESSAGE_141007            (141007),
	SERVER_ERROR_MESSAGE_141008            (141008),
	SERVER_ERROR_MESSAGE_141009            (141009),
	SERVER_ERROR_MESSAGE_141010            (141010),
	SERVER_ERROR_MESSAGE_141011            (141011),
	SERVER_ERROR_MESSAGE_141012            (141012),
	SERVER_ERROR_MESSAGE_141013            (141013),
	SERVER_ERROR_MESSAGE_141014            (141014),
	SERVER_ERROR_MESSAGE_141015            (141015),
	SERVER_ERROR_MESSAGE_141016            (141016),
	SERVER_ERROR_MESSAGE_141017            (141017),
	SERVER_ERROR_MESSAGE_141018            (141018),
	SERVER_ERROR_MESSAGE_141019            (141019),
	SERVER_ERROR_MESSAGE_141020            (141020),
	SERVER_ERROR_MESSAGE_141021            (141021),
	SERVER_ERROR_MESSAGE_141022            (141022),
	SERVER_ERROR_MESSAGE_141023            (141023),
	SERVER_ERROR_MESSAGE_141024            (141024),
	SERVER_ERROR_MESSAGE_141025            (141025),
	SERVER_ERROR_MESSAGE_141026            (141026),
	SERVER_ERROR_MESSAGE_141027            (141027),
	SERVER_ERROR_MESSAGE_141028            (141028),
	SERVER_ERROR_MESSAGE_141029            (141029),
	/**
	 * 141030 through 141048 have no constants, so fromCode returns INVALID for them.
	 */
	SERVER_ERROR_MESSAGE_141049            (141049),
	SERVER_ERROR_MESSAGE_141050            (141050),

	// Response Code For order video point up
	SERVER_ERROR_MESSAGE_151001            (151001),
	SERVER_ERROR_MESSAGE_151002            (151002),
	SERVER_ERROR_MESSAGE_151003            (151003),
	SERVER_ERROR_MESSAGE_151004            (151004),


	// Response Code For Badge
	SERVER_ERROR_MESSAGE_161001            (161001),
	SERVER_ERROR_MESSAGE_161002            (161002),
	SERVER_ERROR_MESSAGE_161003            (161003),
	SERVER_ERROR_MESSAGE_161004            (161004),
	SERVER_ERROR_MESSAGE_161005            (161005),
	SERVER_ERROR_MESSAGE_161006            (161006),
	SERVER_ERROR_MESSAGE_161007            (161007),
	SERVER_ERROR_MESSAGE_161008            (161008),
	SERVER_ERROR_MESSAGE_161009            (161009),

	// TagList need to add here, if not, it will get INVALID here.
     SERVER_ERROR_MESSAGE_171001            (171001),
     SERVER_ERROR_MESSAGE_171002            (171002),
     SERVER_ERROR_MESSAGE_171003            (171003),
     SERVER_ERROR_MESSAGE_171004            (171004),

	//For Contact
	SERVER_ERROR_MESSAGE_181001            (181001),
	SERVER_ERROR_MESSAGE_181002            (181002),
	SERVER_ERROR_MESSAGE_181003            (181003),
	SERVER_ERROR_MESSAGE_181004            (181004),
	SERVER_ERROR_MESSAGE_181005            (181005),

	// For Call
	SERVER_ERROR_MESSAGE_191001            (191001),

	// For site URL
	SERVER_ERROR_MESSAGE_201001 (201001),
	SERVER_ERROR_MESSAGE_201002 (201002),
	SERVER_ERROR_MESSAGE_201003 (201003),


	// Promotion code need to add  here, if not, it will get INVALID here.
	SERVER_ERROR_MESSAGE_211001            (211001),
	SERVER_ERROR_MESSAGE_211002            (211002),
	SERVER_ERROR_MESSAGE_211003			   (211003),
	SERVER_ERROR_MESSAGE_211004            (211004),

	// Business Notes + Business Color
	SERVER_ERROR_MESSAGE_221001            (221001),

	/**
	 * Declared out of numeric order, after the 221xxx block. fromCode checks every constant, so
	 * the position does not change its result. It does change ordinal() and the order of values().
	 */
	SERVER_ERROR_MESSAGE_121028            (121028),

	/**
	 * Fallback for unmatched codes. fromCode skips this constant in its scan, yet fromCode(-1)
	 * still returns INVALID through the fallback.
	 */
	INVALID                                (-1);
	
	/**
	 * Public and non-final, so an assignment here changes what getTypeCode and fromCode see for
	 * that constant across the app.
	 */
	public int mType;
	private ResponseCodeType(int mType) {
		this.mType = mType;
	}

	public int getTypeCode() {
		return mType;
	}

	/**
	 * Compares the argument with each constant's int in declaration order. No two constants share
	 * a value, so the first match is the only match. Example: 131004 returns
	 * SERVER_ERROR_MESSAGE_131004, while 131009 or 0 matches nothing and returns INVALID.
	 */
	public static ResponseCodeType fromCode(int code) {
		ResponseCodeType[] values = ResponseCodeType.values();
		for (int i = 0; i < values.length; i++) {
			ResponseCodeType type = values[i];
			if (type != ResponseCodeType.INVALID && code == type.getTypeCode()) {
				return type;
			}
		}
		
		return ResponseCodeType.INVALID;
	}
}
