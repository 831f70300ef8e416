/*
 * Plain enum of media file kinds: voice, video or image.
 */
package com.valretia.zippie.enums;

public enum FileType {
	TYPE_VOICE, TYPE_VIDEO,TYPE_IMAGE
}
