package com.valretia.zippie.enums;

/**
 * Kind of an own-sticker category, kept as an int code in the database's "Type" column and in
 * parcels.
 */
public enum OwnStickerType {
    TEMPLATE(0),
    SETUP_TEMPLATE(1);

    public final int mTypeCode;

    OwnStickerType(int typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * An unknown code gives null.
     */
    public static OwnStickerType fromTypeCode(int typeCode) {
        for (OwnStickerType type : values()) {
            if (type.mTypeCode == typeCode) {
                return type;
            }
        }
        return null;
    }

    public int getTypeCode() {
        return mTypeCode;
    }
}
