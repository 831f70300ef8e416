/*
 * Pairs indicator styles with integer codes, and maps a code back to a style.
 */
package com.valretia.zippie.enums;

public enum IndicatorType {
	CIRCLE(0),
	FRACTION(1),
	UNKNOWN(-1);

	public int type;

    IndicatorType(int type) {
        this.type = type;
    }

	/**
	 * Codes 0 and 1 give CIRCLE and FRACTION. Every other int, -1 included, gives UNKNOWN.
	 */
	public static IndicatorType fromType (int type) {
		switch (type) {
			case 0:
				return CIRCLE;

			case 1:
				return FRACTION;

			default:
					return UNKNOWN;
		}
	}

    public int getType() {
        return type;
    }


}
