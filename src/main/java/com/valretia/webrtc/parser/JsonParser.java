/*
 * Converts outgoing signaling, query and ping packets to JSON text, and parses incoming JSON text
 * back into Packet objects. Signaling messages share a root header built by
 * generateSignalingHeader, and their type-specific fields sit under a nested "payload" object.
 * Queries and pings build their own roots. parse dispatches on "cmd" and then on "type" or "api",
 * and returns null for anything it does not support. It turns JSON errors, and null-pointer
 * failures from missing nested objects, into MessageParserException. No state is kept between
 * calls.
 */
package com.valretia.webrtc.parser;

import android.text.TextUtils;

import com.valretia.webrtc.entities.QueryResponse;
import com.valretia.webrtc.entities.SignalingResponse;
import com.valretia.webrtc.entities.packets.Packet;
import com.valretia.webrtc.entities.packets.Pong;
import com.valretia.webrtc.entities.packets.queries.IceServerInfo;
import com.valretia.webrtc.entities.packets.queries.IceServerQuery;
import com.valretia.webrtc.entities.packets.queries.Query;
import com.valretia.webrtc.entities.packets.queries.ResourceQuery;
import com.valretia.webrtc.entities.packets.signalings.Ack;
import com.valretia.webrtc.entities.packets.signalings.Answer;
import com.valretia.webrtc.entities.packets.signalings.Busy;
import com.valretia.webrtc.entities.packets.signalings.Bye;
import com.valretia.webrtc.entities.packets.signalings.CameraOnOff;
import com.valretia.webrtc.entities.packets.signalings.Cancel;
import com.valretia.webrtc.entities.packets.signalings.Candidate;
import com.valretia.webrtc.entities.packets.signalings.Info;
import com.valretia.webrtc.entities.packets.signalings.Offer;
import com.valretia.webrtc.entities.packets.signalings.Pickup;
import com.valretia.webrtc.entities.packets.signalings.Reject;
import com.valretia.webrtc.entities.packets.signalings.Ring;
import com.valretia.webrtc.entities.packets.signalings.Signaling;
import com.valretia.webrtc.entities.packets.signalings.SynAck;
import com.valretia.webrtc.entities.packets.signalings.TimeOut;
import com.valretia.webrtc.enums.QueryResponseType;
import com.valretia.webrtc.enums.QueryType;
import com.valretia.webrtc.enums.SignalingResponseType;
import com.valretia.webrtc.exceptions.MessageParserException;
import com.valretia.webrtc.utils.Logging;
import com.valretia.webrtc.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class JsonParser implements ParserFactory {
    public static final String TAG = "JsonParser";

    @Override
    public String generateAck(Ack packet) {
        // The header's gMsgId is this packet's own global id. The payload's gMsgId carries
        // getGlobalMessageIdAck, so the output looks like
        // {"cmd":"SIGNALING","type":"ACK",...,"payload":{"gMsgId":...}}.
        JSONObject root = generateSignalingHeader(packet, "ACK");
        JSONObject payload = new JSONObject();
        // payload
        jsonPut(payload, "gMsgId", packet.getGlobalMessageIdAck());

        jsonPut(root, "payload", payload);
        return root.toString();
    }

    @Override
    public String generateAnswer(Answer packet) {
        JSONObject root = generateSignalingHeader(packet, "ANSWER");
        JSONObject payload = new JSONObject();
        // payload
        jsonPut(payload, "sdp", packet.getSdp().description);
        jsonPut(payload, "isVideo", packet.isVideo());

        jsonPut(root, "payload", payload);

        return root.toString();
    }

    @Override
    public String generateBusy(Busy packet) {
        // BUSY, BYE, CANCEL, REJECT and TIMEOUT carry no payload; the header alone is the whole
        // message.
        JSONObject root = generateSignalingHeader(packet, "BUSY");

        return root.toString();
    }

    @Override
    public String generateBye(Bye packet) {
        JSONObject root = generateSignalingHeader(packet, "BYE");

        return root.toString();
    }

    @Override
    public String generateCameraOnOff(CameraOnOff packet) {
        JSONObject root = generateSignalingHeader(packet, "CAMONOFF");
        JSONObject payload = new JSONObject();
        // payload
        jsonPut(payload, "isOn", packet.isVideo());

        jsonPut(root, "payload", payload);
        return root.toString();
    }

    @Override
    public String generateCancel(Cancel packet) {
        JSONObject root = generateSignalingHeader(packet, "CANCEL");

        return root.toString();
    }

    @Override
    public String generateCandidate(Candidate packet) {
        JSONObject root = generateSignalingHeader(packet, "CANDIDATE");
        JSONObject payload = new JSONObject();
        // payload
        JSONObject candidate = new JSONObject();
        // candidate
        jsonPut(candidate, "candidate", packet.getIceCandidate().sdp);
        jsonPut(candidate, "sdpMid", packet.getIceCandidate().sdpMid);
        jsonPut(candidate, "sdpMLineIndex", packet.getIceCandidate().sdpMLineIndex);

        jsonPut(payload, "candidate", candidate);
        jsonPut(root, "payload", payload);
        return root.toString();
    }

    @Override
    public String generateOffer(Offer packet) {
        JSONObject root = generateSignalingHeader(packet, "OFFER");
        JSONObject payload = new JSONObject();
        // payload
        jsonPut(payload, "sdp", packet.getSdp().description);
        jsonPut(payload, "isVideo", packet.isVideo());
        // callId goes into the payload here and also into the root through
        // generateSignalingHeader. parse reads callId only from the root, and phone from the
        // payload.
        jsonPut(payload, "phone", packet.getPhoneNumber());
        jsonPut(payload, "callId", packet.getCallId());

        jsonPut(root, "payload", payload);
        return root.toString();
    }

    @Override
    public String generatePing() {
        // A ping is just {"cmd":"PING"}. The matching reply handled by parse is cmd PONG.
        JSONObject root = new JSONObject();
        jsonPut(root, "cmd", "PING");

        return root.toString();
    }

    @Override
    public String generateQuery(Query packet) {
        // A query root has no dst and no gMsgId, and its ack flag is always false.
        JSONObject root = new JSONObject();
        // base
        jsonPut(root, "cmd", "QUERY");
        jsonPut(root, "msgId", packet.getMessageId());
        jsonPut(root, "src", packet.getSourceId());
        jsonPut(root, "ack", false);
        JSONObject payload = new JSONObject();
        // payload
        JSONObject params = new JSONObject();
        // parameters
        jsonPut(params,"resources", "mobile");

        jsonPut(payload, "params", params);

        jsonPut(root, "payload", payload);
        // payload api
        if (packet instanceof ResourceQuery) {
            jsonPut(payload, "api", QueryType.RESOURCE.code);
        } else if (packet instanceof IceServerQuery) {
            jsonPut(payload, "api", QueryType.ICE_SERVER.code);
        } else {
            RuntimeException e = new RuntimeException("Not support generate query " + packet.getClass().getName());
            Logging.e(TAG, e.getMessage(), e);
            throw e;
        }


        return root.toString();
    }

    @Override
    public String generateReject(Reject packet) {
        JSONObject root = generateSignalingHeader(packet, "REJECT");

        return root.toString();
    }

    @Override
    public String generateTimeOut(TimeOut packet) {
        JSONObject root = generateSignalingHeader(packet, "TIMEOUT");

        return root.toString();
    }

    @Override
    public Packet parse(String msg) throws MessageParserException {
        // root variables
        long msgId;
        boolean acknowledge;
        String source;
        String destination;
        // root.payload variables
        long ackMessageId;
        String globalID;
        String callId;
        boolean isVideo;
        SessionDescription sdp;
        IceCandidate iceCandidate;

        boolean video;
        String phoneNo;
        // let's parse message
        Packet packet = null;
        try {
            JSONObject json = new JSONObject(msg);
            // The opt getters return defaults ("" for strings, false, 0) for missing keys, so an
            // absent header field yields an empty or zero value rather than an error.
            source = json.optString("src");
            destination = json.optString("dst");
            acknowledge = json.optBoolean("ack");
            msgId = json.optLong("msgId");
            String cmd = json.optString("cmd");
            if ("QUERY".equals(cmd)) {
                // parse query packet
                JSONObject payload = json.optJSONObject("payload");
                int api = payload.optInt("api");
                // Only ICE_SERVER responses are parsed. Any other api, including RESOURCE, is
                // logged and yields null.
                if (api == QueryType.ICE_SERVER.code) {
                    // parse response
                    JSONObject jsonResponse = payload.optJSONObject("response");
                    QueryResponse response = new QueryResponse(
                            QueryResponseType.valueOf(jsonResponse.optInt("code")),
                            jsonResponse.optString("msg"));

                    List<PeerConnection.IceServer> iceServers = null;
                    // The server list is built only on SUCCESS. Otherwise iceServers stays null
                    // and IceServerInfo receives null. A SUCCESS with missing or empty data gives
                    // an empty list instead.
                    if (response.getType() != null && response.getType() == QueryResponseType.SUCCESS) {
                        iceServers = new ArrayList<>();
                        JSONArray array = jsonResponse.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            int length = array.length();
                            for (int i=0; i<length; i++) {
                                JSONObject jsonServer = array.optJSONObject(i);
                                // Non-object array entries are skipped. Each object becomes one
                                // IceServer from its url, username and credential strings, with a
                                // missing key giving "".
                                if (jsonServer != null) {
                                    iceServers.add(new PeerConnection.IceServer(
                                            jsonServer.optString("url"),
                                            jsonServer.optString("username"),
                                            jsonServer.optString("credential")));
                                }
                            }
                        }
                    }

                    packet = new IceServerInfo(msgId, source, destination, acknowledge,
                            response, iceServers);
                } else {
                    Logging.e(TAG, "Not support query type " + api);
                }
            } else if ("SIGNALING".equals(cmd)) {
                // parse signaling
                globalID = json.optString("gMsgId");
                String type = json.optString("type");
                callId = json.optString("callId");

                if ("OFFER".equals(type)) {
                    // Offer
                    JSONObject payload = json.optJSONObject("payload");
                    // The SDP type comes from the message type, not from the JSON. A missing sdp
                    // key gives an empty description.
                    sdp = new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm("offer"),
                            payload.optString("sdp"));
                    isVideo = payload.optBoolean("isVideo");
                    phoneNo = payload.optString("phone");

                    packet = new Offer(msgId, globalID, source, destination,
                                        acknowledge, callId, sdp, isVideo, phoneNo);
                } else if ("RING".equals(type)) {
                    // Ring
                    packet = new Ring(msgId, globalID, source, destination,
                                        acknowledge, callId);
                } else if ("CANCEL".equals(type)) {
                    // Cancel
                    packet = new Cancel(msgId, globalID, source, destination,
                                        acknowledge, callId);
                } else if ("REJECT".equals(type)) {
                    // Reject
                    packet = new Reject(msgId, globalID, source, destination,
                                        acknowledge, callId);
                } else if ("ANSWER".equals(type)) {
                    // Answer
                    JSONObject payload = json.optJSONObject("payload");
                    sdp = new SessionDescription(
                            SessionDescription.Type.fromCanonicalForm("answer"),
                            payload.optString("sdp"));
                    isVideo = payload.optBoolean("isVideo");

                    packet = new Answer(msgId, globalID, source, destination,
                                        acknowledge, callId, sdp, isVideo);
                } else if ("CANDIDATE".equals(type)) {
                    // ICE candidate
                    JSONObject payload = json.optJSONObject("payload");
                    JSONObject candidate = payload.optJSONObject("candidate");
                    // The argument order is sdpMid, sdpMLineIndex, candidate text. A missing
                    // sdpMLineIndex becomes 0.
                    iceCandidate = new IceCandidate(
                            candidate.optString("sdpMid"),
                            candidate.optInt("sdpMLineIndex"),
                            candidate.optString("candidate"));

                    packet = new Candidate(msgId, globalID, source, destination,
                                            acknowledge, callId, iceCandidate);
                } else if ("BYE".equals(type)) {
                    // GoodBye
                    packet = new Bye(msgId, globalID, source, destination,
                                        acknowledge, callId);
                } else if ("TIMEOUT".equals(type)) {
                    // Time-out
                    packet = new TimeOut(msgId, globalID, source, destination,
                                        acknowledge, callId);
                } else if ("CAMONOFF".equals(type)) {
                    // Camera (switch)
                    JSONObject payload = json.optJSONObject("payload");
                    video = payload.optBoolean("isOn");
                    packet = new CameraOnOff(msgId, globalID, source, destination,
                                                acknowledge, callId, video);
                } else if ("SYNACK".equals(type)) {
                    // Acknowledge
                    JSONObject payload = json.optJSONObject("payload");
                    // The payload's msgId is separate from the root msgId read above, and is
                    // passed to SynAck as ackMessageId.
                    ackMessageId = payload.optLong("msgId");
                    packet = new SynAck(msgId, globalID, source, destination,
                                            acknowledge, callId, ackMessageId);
                } else if ("BUSY".equals(type)) {
                    // Busy
                    packet = new Busy(msgId, globalID, source, destination,
                                      acknowledge, callId);
                } else if ("PICKUP".equals(type)) {
                    // Pickup
                    packet = new Pickup(msgId, globalID, source, destination,
                                        acknowledge, callId);
                } else if ("INFO".equals(type)) {
                    // Response info
                    JSONObject payload = json.optJSONObject("payload");
                    // INFO reads response.code and response.message, while the QUERY branch reads
                    // its text from response.msg.
                    JSONObject response = payload.optJSONObject("response");
                    SignalingResponse signaling;
                    signaling = new SignalingResponse(
                            SignalingResponseType.valueOf(response.optInt("code")),
                            response.optString("message"));
                    packet = new Info(msgId, globalID, source, destination,
                                        acknowledge, callId, signaling);
                } else {
                    Logging.e(TAG, "Not support signaling type " + type);
                }
            } else if ("PONG".equals(cmd)) {
                // PONG ignores every header field read above and is built with id 0, null ids and
                // ack false.
                packet = new Pong(0L, null, null, false);
            } else {
                Logging.e(TAG, "Not support packet cmd " + cmd);
            }

            // getting current server time
            if (packet != null) {
                // currentTime is applied to any packet that was built. A missing or empty value
                // leaves the server time unset, and a present one is parsed with the pattern
                // passed to parseDate.
                String serverTime = json.optString("currentTime");
                if (!TextUtils.isEmpty(serverTime)) {
                    packet.setServerTime(Utils.parseDate("yyyy-MM-dd'T'HH:mm:ssZ", serverTime));
                }
            }
        } catch (JSONException | NullPointerException e) {
            Logging.e(TAG, "parse exception", e);
            throw new MessageParserException("message format json exception");
        }
        return packet;
    }

    /**
     * Every generated signaling message carries these root keys, and parse reads src, dst, ack,
     * msgId, gMsgId, type and callId from the root.
     */
    private JSONObject generateSignalingHeader(Signaling packet, String type) {
        JSONObject root = new JSONObject();
        // root
        jsonPut(root, "cmd", "SIGNALING");
        // base
        jsonPut(root, "type", type);
        jsonPut(root, "msgId", packet.getMessageId());
        jsonPut(root, "callId", packet.getCallId());
        jsonPut(root, "src", packet.getSourceId());
        jsonPut(root, "dst", packet.getDestinationId());
        jsonPut(root, "gMsgId", packet.getGlobalMessageId());
        jsonPut(root, "ack", packet.isAck());
        return root;
    }

    /**
     * Turns the checked JSONException from put into an unchecked RuntimeException, so the generate
     * methods need no throws clause.
     */
    public static void jsonPut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
