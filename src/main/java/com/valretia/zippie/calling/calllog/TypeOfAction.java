package com.valretia.zippie.calling.calllog;

/**
 * Each text equals its constant's name, so toString gives the same string as name().
 */
public enum TypeOfAction {
    INCOMING("INCOMING"), // to do something for a call have been received;
    IN_MISSED("IN_MISSED"), // to do something for a call have been missed;
    IN_CANCEL("IN_CANCEL"), // to do something for a call have been canceled;
    OUTGOING("OUTGOING"), // to do something for a call have been dialed;
    OUT_FAIL("OUT_FAIL"), // to do something for a call have been failed;
    OUT_CANCEL("OUT_CANCEL"), // to do something for a call have been canceled;
    OUT_NOANSWER("OUT_NOANSWER"), // to do something for a call have been ringing without answer;
    OUT_BUSY("OUT_BUSY"); // user is busy in other call.

    public final String text;

    TypeOfAction(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

}
