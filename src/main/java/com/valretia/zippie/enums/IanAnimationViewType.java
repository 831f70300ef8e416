/*
 * Plain enum of two animation view kinds, with no codes.
 */
package com.valretia.zippie.enums;

public enum  IanAnimationViewType {
    IAN_ANIMATION_RAFFLE_TIKET,
    IAN_ANIMATION_VCOIN_ANIMATION
}
