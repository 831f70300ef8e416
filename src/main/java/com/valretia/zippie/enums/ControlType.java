/*
 * Maps each form-control kind to a string code and turns a string back into a kind, using INVALID
 * when nothing matches.
 */
package com.valretia.zippie.enums;

import android.text.TextUtils;

public enum ControlType{
	TEXT            ("ALPHABET"),
	LIST            ("LIST"),
	CHECKBOX        ("CHECKBOX"),
	RADIO           ("RADIO"),
	PHONE           ("PHONE"),
	PASS            ("PASS"),
	NUMBER          ("NUMERIC"),
	SECURITY        ("SECURITY"),
	INVALID         ("INVALID"),
	EMAIL           ("EMAIL"),
	COUNTRY_CODE_A2 ("COUNTRY_CODE_A2");

	public String mControlType;

	ControlType(String ctype) { this.mControlType = ctype; }

    public String getControlValue() { return mControlType; }

	/**
	 * Matching ignores case and uses the code, not the constant name. For example "numeric" yields
	 * NUMBER and "alphabet" yields TEXT. Null, empty or unknown input returns INVALID, as does the
	 * string "invalid".
	 */
	public static ControlType fromControlValue(String c) {
		if(!TextUtils.isEmpty(c)) {
			ControlType[] ctTypes = ControlType.values();
			if (ctTypes != null && ctTypes.length>0) {
				for (ControlType ct : ctTypes) {
					if (ct.getControlValue().equalsIgnoreCase(c)) {
						return ct;
					}
				}
			}
		}
		return INVALID;
	}
}
