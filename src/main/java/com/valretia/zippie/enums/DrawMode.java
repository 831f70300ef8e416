/*
 * Plain enum of the two drawing modes, DRAWING and ERASING.
 */
package com.valretia.zippie.enums;

public enum DrawMode {
	DRAWING, ERASING
}
