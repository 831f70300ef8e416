package com.valretia.zippie.views.observablescrollview;

/**
 * Which way a scroll went when the finger was lifted.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
