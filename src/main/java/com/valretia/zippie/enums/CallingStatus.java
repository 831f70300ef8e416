package com.valretia.zippie.enums;

/**
 * This enum define type of start call activity (incoming call, outcoming call, error)
 *
 * INCOMING_VIDEO_CALL: User get a video call from other
 * INCOMING_VOICE_CALL: User get a voice call from other
 * OUTGOING_VOICE_CALL: User tries to call a contact
 * ON_CALL: User is on call with an contact
 * NO_ANSWER: User get a call from the other but no answer
 */

public enum CallingStatus {
    INCOMING_VIDEO_CALL("INCOMING_VIDEO_CALL"),
    INCOMING_VOICE_CALL("INCOMING_VOICE_CALL"),
    OUTGOING_VOICE_CALL("OUTGOING_VOICE_CALL"),
    OUTGOING_VIDEO_CALL("OUTGOING_VIDEO_CALL"),
    ON_CALL("ON_CALL"),
    USER_BUSY("USER_BUSY"),
    CALL_FAILED("CALL_FAILED"),
    NO_ANSWER("NO_ANSWER");

    public String mType;

    /**
     * Each type name is the same text as the constant's name.
     */
    CallingStatus(String type) {
        mType = type;
    }

    public String getTypeName() {
        return mType;
    }

    /**
     * The match ignores case, so "on_call" gives ON_CALL. A null or unmatched name returns null
     * because equalsIgnoreCase(null) is false, so callers must check the result.
     */
    public static CallingStatus fromTypeName(String typeName) {
        if (INCOMING_VIDEO_CALL.getTypeName().equalsIgnoreCase(typeName)) {
            return INCOMING_VIDEO_CALL;
        }
        if (INCOMING_VOICE_CALL.getTypeName().equalsIgnoreCase(typeName)) {
            return INCOMING_VOICE_CALL;
        }
        if (OUTGOING_VOICE_CALL.getTypeName().equalsIgnoreCase(typeName)) {
            return OUTGOING_VOICE_CALL;
        }
        if (OUTGOING_VIDEO_CALL.getTypeName().equalsIgnoreCase(typeName)) {
            return OUTGOING_VIDEO_CALL;
        }
        if (ON_CALL.getTypeName().equalsIgnoreCase(typeName)) {
            return ON_CALL;
        }
        if (USER_BUSY.getTypeName().equalsIgnoreCase(typeName)) {
            return USER_BUSY;
        }
        if (CALL_FAILED.getTypeName().equalsIgnoreCase(typeName)) {
            return CALL_FAILED;
        }
        if (NO_ANSWER.getTypeName().equalsIgnoreCase(typeName)) {
            return NO_ANSWER;
        }

        return null;
    }
}
