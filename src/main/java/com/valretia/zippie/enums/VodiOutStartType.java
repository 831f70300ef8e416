/*
 * Five start-type constants with no attached code, including NONE.
 */
package com.valretia.zippie.enums;

public enum VodiOutStartType {

    MESSAGE_DETAIL,
    CONTACT_DETAIL,
    MY_VODIOUT,
    FRIENDS_VODIOUT,
    NONE

}
