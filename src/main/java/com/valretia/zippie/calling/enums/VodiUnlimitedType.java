/*
 * Six unlimited types in a fixed order; reordering them changes each constant's ordinal.
 */
package com.valretia.zippie.calling.enums;

public enum VodiUnlimitedType {
    MEXICO,
    PINOY,
    SMART,
    COMBO,
    COMMON,
    VODIOUT_UNLIMITED
}
