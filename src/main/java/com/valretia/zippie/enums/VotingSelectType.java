/*
 * Maps answer selection modes to codes: DEFAULT 0, RADIO 1, CHECKBOX 2 and INVALID -1.
 * fromSelectType returns the first constant whose code equals the input and INVALID otherwise, so
 * the result is never null.
 */
package com.valretia.zippie.enums;

public enum VotingSelectType {
    DEFAULT(0),
    RADIO(1),
    CHECKBOX(2),
    INVALID(-1);

    public int mSelectType;

    VotingSelectType(int selectType) {
        mSelectType = selectType;
    }

    public static VotingSelectType fromSelectType(int selectType) {
        VotingSelectType[] votingSelectTypes = values();
        if (votingSelectTypes != null) {
            for (VotingSelectType type : votingSelectTypes) {
                if (type.getSelectType() == selectType) {
                    return type;
                }
            }
        }
        return INVALID;
    }

    public int getSelectType() {
        return mSelectType;
    }
}
