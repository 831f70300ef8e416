package com.valretia.zippie.enums;

/**
 * This class use to declare voting type
 */
public enum VotingType {
    /**
     * Same event names as VotingEventType, but with no numeric code attached.
     */
    VOTING_LIVE,
    VOTING_SOON,
    VOTING_PAST,


}
