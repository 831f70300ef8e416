package com.valretia.webrtc.parser;

import com.valretia.webrtc.entities.packets.Packet;
import com.valretia.webrtc.entities.packets.queries.Query;
import com.valretia.webrtc.entities.packets.signalings.Ack;
import com.valretia.webrtc.entities.packets.signalings.Answer;
import com.valretia.webrtc.entities.packets.signalings.Busy;
import com.valretia.webrtc.entities.packets.signalings.Bye;
import com.valretia.webrtc.entities.packets.signalings.CameraOnOff;
import com.valretia.webrtc.entities.packets.signalings.Cancel;
import com.valretia.webrtc.entities.packets.signalings.Candidate;
import com.valretia.webrtc.entities.packets.signalings.Offer;
import com.valretia.webrtc.entities.packets.signalings.Reject;
import com.valretia.webrtc.entities.packets.signalings.TimeOut;
import com.valretia.webrtc.exceptions.MessageParserException;

/**
 * Builds the wire text for each outgoing packet type and turns incoming text back into packets.
 * Each generate method returns the complete message to send.
 */
public interface ParserFactory {
    String generateAck(Ack packet);
    String generateAnswer(Answer packet);
    String generateBusy(Busy packet);
    String generateBye(Bye packet);
    String generateCameraOnOff(CameraOnOff packet);
    String generateCancel(Cancel packet);
    String generateCandidate(Candidate packet);
    String generateOffer(Offer packet);
    /**
     * Ping carries no packet fields, so it takes no argument.
     */
    String generatePing();
    String generateQuery(Query packet);
    String generateReject(Reject packet);
    String generateTimeOut(TimeOut packet);

    /**
     *  return Packet object or null
     *  if JSON string is not supported
     *
     * @param json the JSON string to build Packet from
     * @return Packet object or null if JSON string is not supported
     * @throws MessageParserException if the string is not valid JSON
     */
    Packet parse(String json) throws MessageParserException;
}
