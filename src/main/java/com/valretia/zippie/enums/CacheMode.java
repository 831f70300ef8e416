package com.valretia.zippie.enums;

/**
 * Picks which cache an entry is stored in or read from.
 */
public enum CacheMode {
    TRANSLATE, // Cache data of translator
    YOUTUBE, // Cache data of Youtube
    PREVIEW// Cache data of Url
}
