/*
 * Two plain modes, stars page and charity channel, carrying no data.
 */
package com.valretia.zippie.enums;

public enum StarMode {
    MODE_STARS_PAGE,
    MODE_CHARITY_CHANNEL
}
