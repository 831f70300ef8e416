/*
 * Maps translation progress states to the integer codes 0–4. fromTypeCode checks codes 1–4 in turn
 * and returns NONE for 0 or any unknown code, so it never returns null.
 */
package com.valretia.zippie.enums;

public enum TranslateStatus {
    NONE(0),
    TRANSLATE_START(1),
    TRANSLATE_SUCCESS(2),
    TRANSLATE_FAIL(3),
    NOT_TRANSLATE(4);

    public int mTypeCode;

    TranslateStatus(int typeCode) {
        this.mTypeCode = typeCode;
    }

    public static TranslateStatus fromTypeCode(int typeCode) {
        if (TRANSLATE_START.getTypeCode() == typeCode) {
            return TRANSLATE_START;
        }
        if (TRANSLATE_SUCCESS.getTypeCode() == typeCode) {
            return TRANSLATE_SUCCESS;
        }
        if (TRANSLATE_FAIL.getTypeCode() == typeCode) {
            return TRANSLATE_FAIL;
        }
        if (NOT_TRANSLATE.getTypeCode() == typeCode) {
            return NOT_TRANSLATE;
        }
        return NONE;
    }

    public int getTypeCode() {
        return mTypeCode;
    }
}
