/*
 * Plain enum of two download request kinds, package or single sticker.
 */
package com.valretia.zippie.enums;

public enum DownLoadRequestEnum {
	PACKAGE_STICKER, SINGLE_STICKER
}
