/*
 * Numbers the fragment and dialog commands from 0 to 8, and turns a number back into its command.
 */
package com.valretia.zippie.enums;

public enum FragmentTransactionMode {
	MSG_SHOW_DIALOG(0),
	MSG_POP_FRAGMENT(1),
	MSG_POP_NEAREST_FRAGMENT(2),
	MSG_START_FRAGMENT(3),
	MSG_UPDATE_FRAGMENT(4),
	MSG_CLEAN_FRAGMENT(5),
	MSG_GO_TO_FRAGMENT(6),
	MSG_GO_TO_ROOT(7),


	MSG_DISMISS_DIALOG(8);
	
	public int mValue;
	
	private FragmentTransactionMode(int value) {
		mValue = value;
	}
	
	/**
	 * This is a linear search over the nine constants. Values 0 to 8 each match exactly one
	 * command, and any other value returns null, so callers must handle a null result.
	 */
	public static FragmentTransactionMode fromValue(int value) {
		FragmentTransactionMode[] values = FragmentTransactionMode.values();
		for (FragmentTransactionMode ftm : values) {
			if (ftm.getValue() == value) {
				return ftm;
			}
		}
		return null;
	}

	public int getValue() {
		return mValue;
	}

	
}
