/*
 * Maps round kinds to 0 and 1, with INVALID as -1. fromRoundType compares the input with each
 * constant in declaration order and returns INVALID, not null, when nothing matches, for example
 * for 5.
 */
package com.valretia.zippie.enums;

public enum VotingRoundType {
    DEFAULT(0),
    POLL(1),
    INVALID(-1);

    public int mVotingRoundType;

    VotingRoundType(int roundType) {
        mVotingRoundType = roundType;
    }

    public static VotingRoundType fromRoundType(int roundType) {
        VotingRoundType[] votingRoundTypes = values();
        if (votingRoundTypes != null) {
            for (VotingRoundType type : votingRoundTypes) {
                if (type.getVotingRoundType() == roundType) {
                    return type;
                }
            }
        }
        return INVALID;
    }

    public int getVotingRoundType() {
        return mVotingRoundType;
    }
}
