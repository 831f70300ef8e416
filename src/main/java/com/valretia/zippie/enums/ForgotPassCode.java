/*
 * Plain enum of the choices offered when a passcode is forgotten.
 */
package com.valretia.zippie.enums;

public enum ForgotPassCode {
	REMOVE_PAYMENT, 
	REMOVE, 
	BACK, 
	CANCEL
}
