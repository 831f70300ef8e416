package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * The call signalling server of free (WebRTC) calls: a WebSocket at GET /signaling?id&pwd that
 * signs a device in with its account's chat user and password and answers with an INFO packet
 * (1 open, 3 no such id, 6 wrong password, 7 a parameter missing). It acknowledges each packet a
 * device sends (SYNACK), relays call packets to the sockets of the user that "dst" names, with the
 * sender's full id (user@its WS domain) as "src", tells the caller RING once the callee's device
 * has acknowledged the offer, tells the callee's other devices PICKUP when one answers, answers
 * PING with PONG and the ICE server query with the servers it has (none), and answers an offer to
 * a user who is not signed in with TIMEOUT.
 */
final class Signalling {

    private static final int OPEN = 1;
    private static final int NO_ID = 3;
    private static final int WRONG_PASSWORD = 6;
    private static final int MISSING_PARAM = 7;

    private final Backend backend;
    private final Map<WebSocket, Account> sockets = new ConcurrentHashMap<>();
    /** Offers relayed and not yet acknowledged by the callee's device: global id → the caller's socket and the offer. */
    private final Map<String, Object[]> offers = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    Signalling(Backend backend) {
        this.backend = backend;
    }

    /** GET /signaling: the WebSocket upgrade; the device is signed in once it is open. */
    MockResponse open(Call call) {
        final String id = call.query("id");
        final String password = call.query("pwd");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                Account account = id == null ? null : backend.accounts.byChatUser(id);
                int code = id == null || password == null ? MISSING_PARAM : account == null ? NO_ID
                        : !account.chatPassword().equals(password) ? WRONG_PASSWORD : OPEN;
                JsonObject info = packet("INFO", null, null, null);
                info.addProperty("gMsgId", Long.toString(ids.incrementAndGet()));
                info.addProperty("ack", true);
                JsonObject result = new JsonObject();
                result.addProperty("code", code);
                result.addProperty("message", code == OPEN ? "" : "refused");
                info.add("payload", payload("response", result));
                socket.send(info.toString());
                if (code != OPEN) {
                    Backend.say("signalling: refused " + id + " (" + code + ")");
                    socket.close(1008, "refused");
                    return;
                }
                sockets.put(socket, account);
                Backend.say("signalling: " + account.chatUser() + " signed in");
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                Account account = sockets.get(socket);
                if (account != null) {
                    receive(socket, account, new JsonParser().parse(text).getAsJsonObject());
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                signOut(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                signOut(socket);
            }
        });
    }

    private void signOut(WebSocket socket) {
        Account account = sockets.remove(socket);
        if (account != null) {
            Backend.say("signalling: " + account.chatUser() + " signed out");
        }
    }

    private void receive(WebSocket socket, Account sender, JsonObject packet) {
        String cmd = Contacts.string(packet, "cmd");
        if ("PING".equals(cmd)) {
            socket.send(packet("PONG", null, null, null).toString());
        } else if ("QUERY".equals(cmd)) {
            JsonObject response = new JsonObject();
            response.addProperty("code", 1);
            response.addProperty("msg", "");
            response.add("data", new JsonArray());
            JsonObject payload = payload("response", response);
            payload.add("api", packet.getAsJsonObject("payload").get("api"));
            JsonObject reply = packet("QUERY", null, null, null);
            reply.add("msgId", packet.get("msgId"));
            reply.add("payload", payload);
            socket.send(reply.toString());
        } else if ("SIGNALING".equals(cmd) && "ACK".equals(Contacts.string(packet, "type"))) {
            Object[] offer = offers.remove(Contacts.string(packet.getAsJsonObject("payload"), "gMsgId"));
            if (offer != null) {
                JsonObject ring = packet("RING", Contacts.string((JsonObject) offer[1], "dst"), Contacts.string((JsonObject) offer[1], "src"),
                        Contacts.string((JsonObject) offer[1], "callId"));
                send((WebSocket) offer[0], ring);
            }
        } else if ("SIGNALING".equals(cmd)) {
            JsonObject synAck = packet("SYNACK", null, fullId(sender), Contacts.string(packet, "callId"));
            synAck.add("payload", payload("msgId", packet.get("msgId")));
            socket.send(synAck.toString());
            relay(socket, sender, packet);
        }
    }

    /** Hands a device's call packet on to the devices of the user it is meant for. */
    private void relay(WebSocket from, Account sender, JsonObject packet) {
        String type = Contacts.string(packet, "type");
        String destination = Contacts.string(packet, "dst");
        Account callee = destination == null ? null : backend.accounts.byChatUser(destination);
        List<WebSocket> targets = new ArrayList<>();
        List<WebSocket> others = new ArrayList<>();
        for (Map.Entry<WebSocket, Account> entry : sockets.entrySet()) {
            if (entry.getValue() == callee && entry.getKey() != from) {
                targets.add(entry.getKey());
            } else if (entry.getValue() == sender && entry.getKey() != from) {
                others.add(entry.getKey());
            }
        }
        Backend.say("signalling: " + type + " " + sender.chatUser() + " -> " + destination + (targets.isEmpty() ? " (not signed in)" : ""));
        if (targets.isEmpty() && "OFFER".equals(type)) {
            send(from, packet("TIMEOUT", destination, fullId(sender), Contacts.string(packet, "callId")));
            return;
        }
        packet.addProperty("src", fullId(sender));
        packet.addProperty("dst", callee == null ? destination : fullId(callee));
        for (WebSocket target : targets) {
            String global = send(target, packet.deepCopy());
            if ("OFFER".equals(type)) {
                offers.put(global, new Object[] {from, packet});
            }
        }
        if ("ANSWER".equals(type)) {
            for (WebSocket other : others) {
                send(other, packet("PICKUP", Contacts.string(packet, "dst"), fullId(sender), Contacts.string(packet, "callId")));
            }
        }
    }

    /** Sends a packet that the device acknowledges; returns its global id. */
    private String send(WebSocket socket, JsonObject packet) {
        String global = Long.toString(ids.incrementAndGet());
        packet.addProperty("msgId", ids.incrementAndGet());
        packet.addProperty("gMsgId", global);
        packet.addProperty("ack", true);
        packet.addProperty("currentTime", Reply.now());
        socket.send(packet.toString());
        return global;
    }

    private JsonObject packet(String type, String source, String destination, String callId) {
        JsonObject packet = new JsonObject();
        boolean signalling = !"PONG".equals(type) && !"QUERY".equals(type);
        packet.addProperty("cmd", signalling ? "SIGNALING" : type);
        if (signalling) {
            packet.addProperty("type", type);
            packet.addProperty("msgId", ids.incrementAndGet());
        }
        String[] names = {"src", "dst", "callId"};
        String[] values = {source, destination, callId};
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                packet.addProperty(names[i], values[i]);
            }
        }
        packet.addProperty("currentTime", Reply.now());
        return packet;
    }

    private static JsonObject payload(String name, JsonElement value) {
        JsonObject payload = new JsonObject();
        payload.add(name, value);
        return payload;
    }

    /** The id that a device's peers address it by: its chat user at its account's WS domain. */
    private static String fullId(Account account) {
        return account.chatUser().toLowerCase() + "@" + account.info.WS;
    }
}
