/*
 * Plain enum of the two outcomes of an image crop, DISCARD or DONE.
 */
package com.valretia.zippie.enums;

public enum CropImageAction {
	DISCARD,
	DONE
}
