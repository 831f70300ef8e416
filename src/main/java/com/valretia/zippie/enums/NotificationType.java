package com.valretia.zippie.enums;

/**
 * A push (GCM), in-app (IAN) or local notification, by the numeric "code" that the server sends
 * and that the constant's name ends with. APP_NOTIFICATION_DEFAULT is the app's own, code 0.
 */
public enum NotificationType {
    APP_NOTIFICATION_DEFAULT(0),
    GCM_NOTIFICATION_CODE_100(100),
    GCM_NOTIFICATION_CODE_101(101),
    GCM_NOTIFICATION_CODE_104(104),
    GCM_NOTIFICATION_CODE_106(106),
    IAN_NOTIFICATION_CODE_107(107),
    GCM_NOTIFICATION_CODE_108(108),
    GCM_NOTIFICATION_CODE_109(109),
    GCM_NOTIFICATION_CODE_110(110),
    IAN_NOTIFICATION_CODE_111(111),
    IAN_NOTIFICATION_CODE_112(112),
    IAN_NOTIFICATION_CODE_113(113),
    GCM_NOTIFICATION_CODE_114(114),
    GCM_NOTIFICATION_CODE_115(115),
    GCM_NOTIFICATION_CODE_116(116),
    GCM_NOTIFICATION_CODE_118(118),
    GCM_NOTIFICATION_CODE_119(119),
    GCM_NOTIFICATION_CODE_120(120),
    IAN_NOTIFICATION_CODE_121(121),
    GCM_NOTIFICATION_CODE_122(122),
    GCM_NOTIFICATION_CODE_123(123),
    GCM_NOTIFICATION_CODE_125(125),
    GCM_NOTIFICATION_CODE_201(201),
    GCM_NOTIFICATION_CODE_202(202),
    GCM_NOTIFICATION_CODE_300(300),
    GCM_NOTIFICATION_CODE_1000(1000),
    GCM_NOTIFICATION_CODE_1018(1018),
    GCM_NOTIFICATION_CODE_2002(2002),
    GCM_NOTIFICATION_CODE_2003(2003);

    public final int mTypeCode;

    NotificationType(int typeCode) {
        mTypeCode = typeCode;
    }

    /**
     * An unknown code gives null.
     */
    public static NotificationType fromCode(int code) {
        for (NotificationType type : values()) {
            if (type.mTypeCode == code) {
                return type;
            }
        }
        return null;
    }

    public int getTypeCode() {
        return mTypeCode;
    }
}
