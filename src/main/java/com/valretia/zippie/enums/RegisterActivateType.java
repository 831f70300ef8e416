package com.valretia.zippie.enums;

/**
 * Constants carry no code, so only name() or ordinal() identify them.
 */
public enum RegisterActivateType {
	CODE, // Enter activation code
	CALL, // A call to the activation number
}
