/*
 * Base for every packet: a numeric message id, source and destination ids and an ack flag, all
 * final and set once by the constructor. Only serverTime can change later.
 */
package com.valretia.webrtc.entities.packets;

import java.util.Date;

public abstract class Packet {
    public final long messageId;
    public final String sourceId;
    public final String destinationId;
    /**
     * Stays null until setServerTime is called; it is the one field not fixed at construction.
     */
    public Date serverTime;
    public final boolean ack;

    public Packet(long messageId, String sourceId, String destinationId, boolean ack){
        this.messageId = messageId;
        this.sourceId = sourceId;
        this.destinationId = destinationId;
        this.ack = ack;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public long getMessageId() {
        return messageId;
    }

    public Date getServerTime() {
        return serverTime;
    }

    public String getSourceId() {
        return sourceId;
    }

    public boolean isAck() {
        return ack;
    }

    public void setServerTime(Date serverTime) {
        this.serverTime = serverTime;
    }
}
