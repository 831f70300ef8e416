/*
 * Pairs two gift-history kinds with the integer codes 1 and 2, which a getter exposes.
 */
package com.valretia.zippie.enums;

public enum EGiftHistoryType {
	
	EGIFT_PURCHASE_HISTORY(1),
	EGIFT_MY_CARD(2);

	public int mEgiftHistoryType;
	
	EGiftHistoryType(int type) {
		this.mEgiftHistoryType = type;
	}
	
	public int getEgiftHistoryType() {
		return mEgiftHistoryType;
	}

}
