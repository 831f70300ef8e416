package com.valretia.zippie.enums;

/**
 * Three update states; only OPTION and FORCE are tied to a dialog.
 */
public enum UpgradeType {
    NONE,
    OPTION, // Optional update Dialog
    FORCE //Force update dialog
}
