/*
 * Morning and afternoon markers with codes 0 and 1, and a lookup from a code.
 */
package com.valretia.zippie.enums;

public enum Meridiem {
	AM(0),PM(1);

	public int code;
	Meridiem(int code) {
		this.code = code;
	}

	/**
	 * Returns AM for 0 and PM for 1. Any other code returns null.
	 */
	public static Meridiem fromCode(int code) {
		Meridiem[] values = Meridiem.values();
		for (Meridiem p : values){
			if (p.code == code){
				return p;
			}
		}
		return null;
	}

	public int getCode() {
		return code;
	}
}
