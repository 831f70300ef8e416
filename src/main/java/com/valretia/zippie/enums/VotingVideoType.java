package com.valretia.zippie.enums;

public enum VotingVideoType {
    VIDEO_YOUTUBE("VIDEO_YOUTUBE"),
    VIDEO_INTERNAL("VIDEO_INTERNAL"),
    VIDEO_VIMEO("VIDEO_VIMEO"),
    INVALID("INVALID");

    public String mVotingVideoType;

    VotingVideoType(String videoType) {
        mVotingVideoType = videoType;
    }

    /**
     * Value to get video type
     * @param value the video type value
     * @return the matching type, INVALID if none matches
     */
    public static VotingVideoType fromVideoValue(String value) {
        // Calling equals on the constant's own string keeps a null value from throwing. Null and
        // unknown strings both reach INVALID. Matching is case-sensitive.
        if(VIDEO_YOUTUBE.getVotingVideoValue().equals(value)) {
            return VIDEO_YOUTUBE;
        } else if (VIDEO_INTERNAL.getVotingVideoValue().equals(value)) {
            return VIDEO_INTERNAL;
        } else if (VIDEO_VIMEO.getVotingVideoValue().equals(value)) {
            return VIDEO_VIMEO;
        }
        return INVALID;
    }

    public String getVotingVideoValue() {
        return mVotingVideoType;
    }
}
