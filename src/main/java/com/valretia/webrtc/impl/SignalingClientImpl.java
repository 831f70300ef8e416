/*
 * Signaling client that does its connection, send and retry work as runnables posted to one
 * background handler thread, and talks over a WebSocket channel client that is given the same
 * handler. Outgoing packets other than acks are stored in waitingForResult by message id. The
 * retry scheduler resends each one at a fixed rate until a SynAck or QueryInfo with that id
 * arrives, the retries run out, or the connection is lost. Incoming text is parsed into packets
 * and dispatched to SignalingEvents by type. connect must open a channel before any send can
 * succeed, and release ends the handler thread for good.
 */
package com.valretia.webrtc.impl;

import android.os.Handler;
import android.os.HandlerThread;

import com.valretia.webrtc.base.ChannelClient;
import com.valretia.webrtc.base.SignalingClient;
import com.valretia.webrtc.entities.packets.Packet;
import com.valretia.webrtc.entities.packets.Pong;
import com.valretia.webrtc.entities.packets.queries.Query;
import com.valretia.webrtc.entities.packets.queries.QueryInfo;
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
import com.valretia.webrtc.entities.packets.signalings.SynAck;
import com.valretia.webrtc.entities.packets.signalings.TimeOut;
import com.valretia.webrtc.exceptions.MessageParserException;
import com.valretia.webrtc.parser.JsonParser;
import com.valretia.webrtc.parser.ParserFactory;
import com.valretia.webrtc.signaling.SignalingExecutorImpl;
import com.valretia.webrtc.signaling.TaskListener;
import com.valretia.webrtc.utils.Logging;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignalingClientImpl implements SignalingClient, ChannelClient.ChanelEvents,
        TaskListener {
    public static final String TAG = "SignalingClientImpl";

    /**
     * Runs on a HandlerThread this object starts itself; every public entry point except
     * isConnected posts its work here, so state checks and sends follow the order of the calls.
     */
    public final Handler handler;
    public SignalingEvents event;
    public ChannelClient chanelClient;
    public SignalingParameters signalingParameters;
    /**
     * Set to CONNECTING by connect, CONNECTED on channel open, ERROR on channel error, and CLOSED
     * by disconnect or channel close; connect proceeds only from NEW or CLOSED.
     */
    public ConnectionState connectionState;
    /**
     * Holds one repeating task per message id; cancelling an id stops its resends. With this
     * object as listener, it reports a used-up task through onTaskMaxExecutionReached.
     */
    public SignalingExecutorImpl retryScheduler;
    public ParserFactory parserFactory;

    // Task id under which the periodic ping is scheduled
    public final int PING_MSG_ID = -1;
    /**
     * Replaced with the current time in milliseconds on each connect and sent as the token query
     * parameter.
     */
    public String token;

    /**
     * Pending packets keyed by message id, kept until matched, failed, reset or cleared by
     * release. A second put with the same id replaces the first packet, so only the later one is
     * ever reported.
     */
    public Map<Long, Packet> waitingForResult = new ConcurrentHashMap<Long, Packet>();

    /**
     * Starts the handler thread at once, so each instance keeps a live thread until release quits
     * its looper. The state starts at NEW, so connect is allowed straight away.
     */
    public SignalingClientImpl(SignalingParameters signalingParameters, SignalingEvents events) {
        this.signalingParameters = signalingParameters;
        this.event = events;

        connectionState = ConnectionState.NEW;

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        retryScheduler = new SignalingExecutorImpl();
        parserFactory = new JsonParser();
    }

    private enum ConnectionState {
        NEW, CONNECTING, CONNECTED, CLOSED, ERROR
    }

    @Override
    public void connect(final String domain, final long port, final String userName,
                        final String password, final boolean secure) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "connect");
                // While CONNECTING, CONNECTED or ERROR, the call is only logged. After an error,
                // disconnect must run first to get back to CLOSED before a reconnect.
                if (connectionState != ConnectionState.NEW
                        && connectionState != ConnectionState.CLOSED) {
                    Logging.e(TAG, "connect stopped because "
                            + "connection is " + connectionState);
                    return;
                }
                connectionState = ConnectionState.CONNECTING;
                token = String.valueOf(System.currentTimeMillis());

                String url = (secure ? "wss://" : "ws://") + domain + ":" + port + "/signaling?id="
                        + encodeParam(userName) + "&token=" + token + "&pwd=" + encodeParam(password)
                        + "&resource=mobile";
                // A new channel client is made on every connect, replacing the previous one, with
                // this object as its event listener.
                chanelClient = new WebSocketChannelClient(handler, SignalingClientImpl.this);
                chanelClient.connect(url);
            }
        });
    }

    /**
     * Form-encodes a query value as UTF-8, so a space becomes + and & becomes %26, while null
     * passes through as null. Java always supports UTF-8, so the wrapped exception is not expected
     * to be thrown.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void disconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "disconnect connection state: " + connectionState);
                // Acts only when connect has created a channel; from NEW or CLOSED the call does
                // nothing.
                if (connectionState == ConnectionState.CONNECTED
                        || connectionState == ConnectionState.CONNECTING
                        || connectionState == ConnectionState.ERROR) {
                    chanelClient.disconnect(true);
                    // CLOSED is set before a close callback from the channel can be handled, so
                    // onChanelClose then skips its reset and does not send a second
                    // onChannelClose.
                    connectionState = ConnectionState.CLOSED;
                    resetSignaling();
                }
            }
        });
    }

    @Override
    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED;
    }

    @Override
    public void onChanelClose() {
        Logging.d(TAG, "on chanel close old connection state: " + connectionState);
        // A close after disconnect finds CLOSED and stays silent. Otherwise, pending packets are
        // failed before the listener hears onChannelClose.
        if (connectionState != ConnectionState.CLOSED) {
            connectionState = ConnectionState.CLOSED;
            resetSignaling();
            event.onChannelClose();
        }
    }

    @Override
    public void onChanelError(String error) {
        Logging.d(TAG, "on chanel error old connection state: " + connectionState);
        // Only the first error in a row is reported. ERROR leaves pending packets in place; each
        // one's retry task later fails it because the state is not CONNECTED.
        if (connectionState != ConnectionState.ERROR) {
            connectionState = ConnectionState.ERROR;
            event.onChannelError();
        }
    }

    @Override
    public void onChanelMessage(String message) {
        // A null packet, or a type not listed below, is dropped without notice, and a parse
        // failure is only logged. SynAck and QueryInfo go through pending-result matching rather
        // than straight to the listener.
        try {
            Packet packet = parserFactory.parse(message);
            if (packet == null) {
                return;
            }

            if (packet instanceof Offer) {
                event.onRemoteOfferDescription((Offer) packet);
            } else if (packet instanceof Ring) {
                event.onRemoteRing((Ring) packet);
            } else if (packet instanceof Cancel) {
                event.onRemoteCancel((Cancel) packet);
            } else if (packet instanceof Reject) {
                event.onRemoteReject((Reject) packet);
            } else if (packet instanceof Answer) {
                event.onRemoteAnswerDescription((Answer) packet);
            } else if (packet instanceof Candidate) {
                event.onRemoteIceCandidate((Candidate) packet);
            } else if (packet instanceof Bye) {
                event.onRemoteBye((Bye) packet);
            } else if (packet instanceof TimeOut) {
                event.onRemoteTimeOut((TimeOut) packet);
            } else if (packet instanceof CameraOnOff) {
                event.onRemoteCameraChange((CameraOnOff) packet);
            } else if (packet instanceof SynAck) {
                onReceiveSynAck((SynAck) packet);
            } else if (packet instanceof Busy) {
                event.onRemoteBusy((Busy) packet);
            } else if (packet instanceof Pickup) {
                event.onReceivePickUp((Pickup) packet);
            } else if (packet instanceof Info) {
                event.onReceiveInfo((Info) packet);
            } else if (packet instanceof QueryInfo) {
                onReceiveQueryInfo((QueryInfo) packet);
            } else if (packet instanceof Pong) {
                event.onReceivePong((Pong) packet);
            }
        } catch (MessageParserException e) {
            Logging.e(TAG, "message format exception", e);
        }

    }

    @Override
    public void onChanelOpen() {
        Logging.d(TAG, "chanel open old connection state: " + connectionState);
        // Repeated opens while already CONNECTED are not reported again. Opening does not itself
        // start pings or resend anything.
        if (connectionState != ConnectionState.CONNECTED) {
            connectionState = ConnectionState.CONNECTED;
            event.onChannelOpen();
        }
    }

    /**
     * Example: with a Query pending under id 42, a QueryInfo for 42 removes it, stops its resends
     * and reports success with the QueryInfo attached. An unmatched QueryInfo reaches the listener
     * only when its id is 0; any other unmatched id is dropped.
     */
    private void onReceiveQueryInfo(QueryInfo queryInfo) {
        long messageDeliverId = queryInfo.getMessageId();
        if (waitingForResult.containsKey(messageDeliverId)) {
            Packet query = waitingForResult.remove(messageDeliverId);
            retryScheduler.cancelTask(messageDeliverId);
            event.onSendPacketResult(query, true, queryInfo);
        } else {
            if (messageDeliverId == 0)
                event.onReceiveQueryInfo(queryInfo);
        }
    }

    /**
     * Matches by getMessageIdSynAck. An ack for an id no longer pending, such as a duplicate or
     * one arriving after the retries ran out, is ignored.
     */
    private void onReceiveSynAck(SynAck synAck) {
        long messageDeliverId = synAck.getMessageIdSynAck();
        Logging.d(TAG, "Receive ACK messageId: " + messageDeliverId);
        if (waitingForResult.containsKey(messageDeliverId)) {
            Packet message = waitingForResult.remove(messageDeliverId);
            retryScheduler.cancelTask(messageDeliverId);
            event.onSendPacketResult(message, true, synAck);
        }
    }

    @Override
    public void release() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                retryScheduler.shutdown();
                waitingForResult.clear();
                if (connectionState == ConnectionState.CONNECTED
                        || connectionState == ConnectionState.CONNECTING
                        || connectionState == ConnectionState.ERROR) {
                    chanelClient.disconnect(true);
                }
                handler.getLooper().quit();
            }
        });
    }

    /**
     * Cancels all tasks on the scheduler, ping included, before reporting each pending packet as
     * failed. This way no resend goes out after its failure has been reported.
     */
    private void resetSignaling() {

        retryScheduler.cancelAll();

        for (Packet packet : waitingForResult.values()) {
            event.onSendPacketResult(packet, false, null);
        }
        waitingForResult.clear();
    }

    @Override
    public void sendAck(final Ack ack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectionState != ConnectionState.CONNECTED) {
                    Logging.d(TAG, "send ack failed because no connection");
                    return;
                }
                String message = parserFactory.generateAck(ack);
                sendMessage(message);
            }
        });

    }

    @Override
    public void sendAnswer(final Answer answer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateAnswer(answer);
                // This and every other send method below put the packet in the map before
                // scheduling, because the scheduled task only sends while its id is still pending.
                // There is no state check here: when not connected, a run of the task reports the
                // failure.
                waitingForResult.put(answer.getMessageId(), answer);
                sendMessageWithResult(answer.getMessageId(), message);
            }
        });
    }

    @Override
    public void sendBusy(final Busy busy) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateBusy(busy);
                waitingForResult.put(busy.getMessageId(), busy);
                sendMessageWithResult(busy.getMessageId(), message);
            }
        });
    }

    @Override
    public void sendBye(final Bye bye) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateBye(bye);
                waitingForResult.put(bye.getMessageId(), bye);
                sendMessageWithResult(bye.getMessageId(), message);
            }
        });
    }

    @Override
    public void sendCameraOnOff(final CameraOnOff camera) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateCameraOnOff(camera);
                waitingForResult.put(camera.getMessageId(), camera);
                sendMessageWithResult(camera.getMessageId(), message);
            }
        });
    }

    @Override
    public void sendCancel(final Cancel cancel) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateCancel(cancel);
                waitingForResult.put(cancel.getMessageId(), cancel);
                sendMessageWithResult(cancel.getMessageId(), message);
            }
        });
    }

    @Override
    public void sendLocalIceCandidate(final Candidate candidate) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateCandidate(candidate);
                // Each candidate needs its own message id; reusing one replaces the earlier
                // pending candidate in the map.
                waitingForResult.put(candidate.getMessageId(), candidate);
                sendMessageWithResult(candidate.getMessageId(), message);
            }
        });
    }

    @Override
    public void sendOffer(final Offer offer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateOffer(offer);
                waitingForResult.put(offer.getMessageId(), offer);
                sendMessageWithResult(offer.getMessageId(), message);
            }
        });

    }

    @Override
    public void sendQuery(final Query query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateQuery(query);
                // Whichever of a SynAck or a QueryInfo with this id arrives first completes the
                // query.
                waitingForResult.put(query.getMessageId(), query);
                sendMessageWithResult(query.getMessageId(), message);
            }
        });
    }

    @Override
    public void sendReject(final Reject reject) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateReject(reject);
                waitingForResult.put(reject.getMessageId(), reject);
                sendMessageWithResult(reject.getMessageId(), message);
            }
        });
    }

    @Override
    public void sendTimeOut(final TimeOut timeOut) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = parserFactory.generateTimeOut(timeOut);
                waitingForResult.put(timeOut.getMessageId(), timeOut);
                sendMessageWithResult(timeOut.getMessageId(), message);
            }
        });
    }


    /**
     * Assumes connect has created chanelClient; both callers reach this only after seeing
     * CONNECTED.
     */
    private void sendMessage(final String message) {
        chanelClient.sendMessage(message);
    }

    /**
     * Passes retryPackageTimes and waitForAckTimeOut as read at this moment, so
     * updateSignalingParameters changes only later sends, not tasks already scheduled.
     */
    private void sendMessageWithResult(final long messageId, final String message) {
        retryScheduler.scheduleFixedRateExecutionTask(messageId, new TaskSendMessageWithResult(
                messageId, message),
                signalingParameters.retryPackageTimes, signalingParameters.waitForAckTimeOut, this);
    }

    /**
     * Runs on the scheduler's thread and posts to the handler, so its map check, state check and
     * send are ordered with the other handler work.
     */
    private class TaskSendMessageWithResult implements Runnable {
        public final long messageId;
        public final String message;

        public TaskSendMessageWithResult(long messageId, String message) {
            this.messageId = messageId;
            this.message = message;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The id was already removed by an ack, a failure, a reset or release, so this
                    // tick sends nothing.
                    if (!waitingForResult.containsKey(messageId)) {
                        return;
                    }
                    // A lost connection fails the packet right away instead of waiting for the
                    // retry limit.
                    if (connectionState != ConnectionState.CONNECTED) {
                        Logging.d(TAG, "send message with ack failed because no connection");
                        Packet packet = waitingForResult.remove(messageId);
                        retryScheduler.cancelTask(messageId);
                        event.onSendPacketResult(packet, false, null);
                        return;
                    }
                    sendMessage(message);
                }
            });
        }
    }

    @Override
    public void onTaskMaxExecutionReached(final long messageId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logging.d(TAG, "onTaskMaxExecutionReached: " + messageId);
                // The check keeps a packet that was already completed or failed from being
                // reported twice.
                if (waitingForResult.containsKey(messageId)) {
                    Packet packet = waitingForResult.remove(messageId);
                    event.onSendPacketResult(packet, false, null);
                }
            }
        });
    }

    @Override
    public void startPing() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The ping text is generated once and reused on every tick. The task runs under
                // PING_MSG_ID with pingPeriodTimes passed twice, -1 between them, and a null
                // listener.
                String ping = parserFactory.generatePing();
                retryScheduler.scheduleFixedRateExecutionTask(PING_MSG_ID,
                        new TaskSendMessagePing(ping),
                        signalingParameters.pingPeriodTimes, -1,
                        signalingParameters.pingPeriodTimes, null);
            }
        });
    }

    @Override
    public void stopPing() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                retryScheduler.cancelTask(PING_MSG_ID);
            }
        });
    }

    @Override
    public void updateSignalingParameters(
            final SignalingParameters signalingParameters) {
        // Because this is posted, it takes effect after any work already queued on the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SignalingClientImpl.this.signalingParameters = signalingParameters;
            }
        });
    }

    /**
     * While not CONNECTED, a tick is skipped but the task is not cancelled here; it keeps running
     * until stopPing or resetSignaling cancels it.
     */
    private class TaskSendMessagePing implements Runnable {
        public final String message;

        public TaskSendMessagePing(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connectionState != ConnectionState.CONNECTED) {
                        Logging.d(TAG, "send ping failed because no connection");
                        return;
                    }
                    sendMessage(message);
                    // onSendPing fires only after a ping has actually been handed to the channel.
                    event.onSendPing();
                }
            });

        }
    }
}
