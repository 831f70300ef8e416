/*
 * Plain enum of the two gift message actions, edit and delete.
 */
package com.valretia.zippie.enums;

public enum EgiftMessageAction {
	ACTION_EDIT, 
	ACTION_DELETE
}
