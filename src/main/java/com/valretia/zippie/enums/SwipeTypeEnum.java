package com.valretia.zippie.enums;

/**
 * Description : Purpose using with swipe action
 */
public enum SwipeTypeEnum {
    /**
     * Constants carry no code; ordinal() follows declaration order.
     */
    RIGHT_TO_LEFT,
    LEFT_TO_RIGHT,
    TOP_TO_BOTTOM,
    BOTTOM_TO_TOP;
}
