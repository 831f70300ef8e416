package com.valretia.zippie.enums;

/**
 * Visibility and drag state of the floating bubble.
 */
public enum BubbleState {
    HIDDEN, // Bubble is hiding
    SHOWN, // Bubble is shown
    APART, // Bubble comes apart
    EXPOSE // Bubble is moved when touch
}
