/*
 * Holds app-wide build and feature flags; the two icon toggles are mutable at runtime, unlike the
 * final constants.
 */
package com.valretia.zippie.views;

public class Configs {
    public static final String BUILD_MODE = "beta";
    public static final boolean DEBUG_MODE = false;
    public static boolean ICON_STATUS_ENABLE = true;
    public static boolean ICON_REACTION_ENABLE = false;
}
