package com.valretia.zippie.enums;

/**
 * Chooses whether the list shows stars or charity channels.
 */
public enum CharityMode {
    MODE_STARS, // Show list stars
    MODE_CHARITY_CHANNEL,//Show list charity channels
}
