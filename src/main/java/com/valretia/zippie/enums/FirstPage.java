/*
 * Links each start page name to a Tab value, and resolves a stored name to a tab with MORE as the
 * default.
 */
package com.valretia.zippie.enums;

import android.text.TextUtils;

public enum FirstPage {
	CHAT(Tab.CHAT, "CHAT"),
	CONTACT(Tab.CONTACTS, "CONTACT"),
	CALL(Tab.CALL, "CALL"),
	INVITE(Tab.INVITE, "INVITE"),
	MORE(Tab.MORE, "MORE");
	
	public String pageName;
	public Tab pageIndex;
	
	FirstPage(Tab pageIndex, String pageName) {
		this.pageName = pageName;
		this.pageIndex = pageIndex;
	}
	
	public String getPageName() {
		return pageName;
	}
	
	/**
	 * Matching ignores case, so "chat" returns Tab.CHAT. A null, empty or unmatched name returns
	 * Tab.MORE, the same tab that MORE itself maps to.
	 */
	public static Tab getPageIndexByName(String pageName) {
		if (!TextUtils.isEmpty(pageName)) {
			FirstPage[] fpValues = FirstPage.values();
			for (FirstPage fp: fpValues) {
				if (pageName.equalsIgnoreCase(fp.pageName)) {
					return fp.pageIndex;
				}
			}
		}
		return Tab.MORE;
	}
}
