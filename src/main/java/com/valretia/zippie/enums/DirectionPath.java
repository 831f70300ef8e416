/*
 * Plain enum of the two horizontal directions, LEFT and RIGHT, with no codes.
 */
package com.valretia.zippie.enums;

public enum DirectionPath {
	LEFT, RIGHT
}
