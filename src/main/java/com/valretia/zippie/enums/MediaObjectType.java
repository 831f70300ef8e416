/*
 * Plain enum of media object kinds: photo, post card or video.
 */
package com.valretia.zippie.enums;

public enum MediaObjectType {
	PHOTO,
	POST_CARD,
	VIDEO
}
