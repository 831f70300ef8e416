/*
 * Maps voting event states to 0–2 and INVALID to -1. fromEventValue scans every constant, INVALID
 * included, so -1 matches INVALID directly. Any unmatched value, such as 9, also yields INVALID
 * and never null.
 */
package com.valretia.zippie.enums;

public enum VotingEventType {
    VOTING_SOON(0),
    VOTING_LIVE(1),
    VOTING_PAST(2),
    INVALID(-1);

    public int mVotingEventType;

    VotingEventType(int eventType) {
        mVotingEventType = eventType;
    }

    public static VotingEventType fromEventValue(int value) {
        VotingEventType[] votingEventTypes = values();
        if (votingEventTypes != null && votingEventTypes.length > 0) {
            for (VotingEventType type : votingEventTypes) {
                if (type.getVotingEventValue() == value) {
                    return type;
                }
            }
        }

        return INVALID;
    }

    public int getVotingEventValue() {
        return mVotingEventType;
    }
}
