package com.valretia.zippie.enums;

/**
 * types of http methods
 *
 */
public enum HttpMethod {
	/**
	 * Only these four verbs exist; there is no HEAD, PATCH or OPTIONS constant.
	 */
	GET,
	POST,
	PUT,
	DELETE;
}
