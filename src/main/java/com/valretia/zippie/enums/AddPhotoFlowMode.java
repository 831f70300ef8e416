package com.valretia.zippie.enums;

/**
 * Tells the photo flow whether to start a new set or add to the current one.
 */
public enum AddPhotoFlowMode {
    NEW, // New photo,
    MORE // Edit more photo
}
