/*
 * Ten plain menu entry constants, with no codes or lookup attached.
 */
package com.valretia.zippie.enums;

public enum TopMenuMainMode {
	PROMOTION       ,
    ADD_A_FRIEND,
    GIVE_AWAYS,
    VODI_ON_WEB,
    MY_PAYMENT,
    QR_CODE_SCANER,
    SETTINGS,
    TUTORIALS,
    SUPPORT_SERVICE,
    ABOUT
}
