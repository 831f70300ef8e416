/*
 * Assigns an integer code to each gift card status and provides a reverse lookup from a code to a
 * status.
 */
package com.valretia.zippie.enums;

public enum EgiftCardStatus {
	DELIVERED(0),
	OPEN(1),
	EXPIRED(2),
	INVALID(100);
	
	public int mEgiftCardStatus;
	
	EgiftCardStatus(int mEgiftCardStatus) {
		this.mEgiftCardStatus = mEgiftCardStatus;
	}

	/**
	 * Codes 0, 1 and 2 map to DELIVERED, OPEN and EXPIRED. Any other integer, including 100
	 * itself, returns INVALID.
	 */
	public static EgiftCardStatus fromCode (int code) {
		if (DELIVERED.mEgiftCardStatus == code) {
			return DELIVERED;
		} else if (OPEN.mEgiftCardStatus == code) {
			return OPEN;
		} else if (EXPIRED.mEgiftCardStatus == code) {
			return EXPIRED;
		}
		return INVALID;
		
	}
	
	public int getEgiftCardStatus() {
		return mEgiftCardStatus;
	}
}
