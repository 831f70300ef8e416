package com.valretia.zippie.enums;

/**
 * NEW is the only value, so every video flow starts a new one.
 */
public enum AddVideoFlowMode {
    NEW, // New video
}
