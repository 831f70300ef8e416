/*
 * Three modes a calling activity can be in, one of them for no internet.
 */
package com.valretia.zippie.calling.enums;

public enum CallingActivityMode {
    ACTIVE,
    NO_INTERNET_CONNECTION,
    SHOW_ADVERTISE
}
