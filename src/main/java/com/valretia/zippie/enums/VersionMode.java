package com.valretia.zippie.enums;

/**
 * This class use to notify about which type version Vodi client is running
 * - Testing Vodi Sever
 * - When release to production server
 */


public enum VersionMode {

    /**
     * These constants carry no code; only the name tells one build mode from another.
     */
    STAGING,
    PRODUCTION,
    DEVELOPMENT,
    BETA_PRODUCTION;

}
