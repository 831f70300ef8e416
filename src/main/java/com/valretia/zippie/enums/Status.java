/*
 * Four plain states, NONE, DOWNLOADING, FINISH and UPLOADING, with no codes.
 */
package com.valretia.zippie.enums;

public enum Status {

    NONE,
    DOWNLOADING,
    FINISH,
    UPLOADING
}
