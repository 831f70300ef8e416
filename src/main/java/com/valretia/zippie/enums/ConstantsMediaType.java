package com.valretia.zippie.enums;

/**
 * Which media library is browsed.
 */
public enum ConstantsMediaType {
    PHOTO, // Photo library
    VIDEO// video library
}
