/*
 * Connects the app's WebRTC call signaling to a SignalingClient connection and routes traffic both
 * ways. Each outgoing call signal gets a strictly increasing message id, is handed to
 * signalingClient and is recorded in signalingQueue as SENDING. onSendPacketResult later marks the
 * entry SUCCESS or FAILED, and resendPacketFailed retries failed offers, answers, camera changes
 * and candidates. End-call signals (Busy, Bye, Cancel, Reject, TimeOut) are also cached in shared
 * preferences and resent on the next channel open unless a successful send result clears them
 * first. Incoming client callbacks run as executor tasks that usually send an Ack and then notify
 * event. Ping/pong results feed ConnectionHangReport, which triggers fallBack on a hang; login or
 * setCredentials must come first, because every send validates the stored credentials.
 */
package com.valretia.webrtc.impl;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valretia.webrtc.base.SignalingClient;
import com.valretia.webrtc.base.WebRTCSignaling;
import com.valretia.webrtc.entities.Credentials;
import com.valretia.webrtc.entities.SignalingSend;
import com.valretia.webrtc.entities.packets.Packet;
import com.valretia.webrtc.entities.packets.Pong;
import com.valretia.webrtc.entities.packets.queries.IceServerInfo;
import com.valretia.webrtc.entities.packets.queries.IceServerQuery;
import com.valretia.webrtc.entities.packets.queries.Query;
import com.valretia.webrtc.entities.packets.queries.QueryInfo;
import com.valretia.webrtc.entities.packets.signalings.Ack;
import com.valretia.webrtc.entities.packets.signalings.Answer;
import com.valretia.webrtc.entities.packets.signalings.Busy;
import com.valretia.webrtc.entities.packets.signalings.Bye;
import com.valretia.webrtc.entities.packets.signalings.CameraOnOff;
import com.valretia.webrtc.entities.packets.signalings.Cancel;
import com.valretia.webrtc.entities.packets.signalings.Candidate;
import com.valretia.webrtc.entities.packets.signalings.EndCall;
import com.valretia.webrtc.entities.packets.signalings.Info;
import com.valretia.webrtc.entities.packets.signalings.Offer;
import com.valretia.webrtc.entities.packets.signalings.Pickup;
import com.valretia.webrtc.entities.packets.signalings.Reject;
import com.valretia.webrtc.entities.packets.signalings.Ring;
import com.valretia.webrtc.entities.packets.signalings.Signaling;
import com.valretia.webrtc.entities.packets.signalings.TimeOut;
import com.valretia.webrtc.enums.SignalingResponseType;
import com.valretia.webrtc.enums.SignalingSendStatus;
import com.valretia.webrtc.utils.ConnectionHangReport;
import com.valretia.webrtc.utils.Logging;
import com.valretia.webrtc.utils.SharedPreferencesUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Serves as the app-facing WebRTCSignaling API, as the listener for its own SignalingClient and as
 * the listener for hang detection, so all three sides share the fields below.
 */
public class WebRTCSignalingImpl implements WebRTCSignaling,
        SignalingClient.SignalingEvents,
        ConnectionHangReport.ReportEvents {
    public static final String TAG = "WebRTCSignalingImpl";

    public Context context;
    /**
     * Every SignalingClient callback, except onConnectionHang, is re-posted here, so queue updates
     * and event notifications for received packets run as executor tasks and not on the thread
     * that delivered them.
     */
    public final ScheduledExecutorService executor;
    public SignalingClient signalingClient;
    public WebRTCSignaling.WebRTCSignalingEvent event;
    /**
     * Keyed by message id, holding each tracked outgoing signal and its send status. It is
     * concurrent because send methods write it on the caller's thread while executor tasks read
     * and update it. Entries are removed only by clearPacketQueue.
     */
    public final Map<Long, SignalingSend> signalingQueue;
    public ConnectionHangReport connectionHangReport;
    /**
     * Holds the last id issued by generateMessageId, so ids stay unique and increasing even when
     * the clock repeats or goes back.
     */
    public long lastMessageId;
    /**
     * Stays null until login or setCredentials is called. Every send method throws through
     * validateCredentials while it is null.
     */
    public Credentials credentials;

    /**
     * Creating the instance builds the client with this object as its event listener but opens no
     * connection. A connection starts only with login or fallBack.
     */
    public WebRTCSignalingImpl(Context context,
                               ScheduledExecutorService executor,
                               SignalingClient.SignalingParameters signalingParameters,
                               WebRTCSignalingEvent event) {
        this.context = context;
        this.executor = executor;
        this.event = event;
        this.signalingClient = new SignalingClientImpl(signalingParameters, this);
        this.signalingQueue = new ConcurrentHashMap<>();
        this.connectionHangReport = new ConnectionHangReport(this);
    }

    /**
     * Persists the end-call signal so resendAndClearLastedEndCall can send it again after a
     * reconnect if no successful send result has cleared it.
     */
    private void cacheLastedEndCall(EndCall endCall) {
        SharedPreferencesUtils.cacheLastEndCall(context, endCall);
    }

    /**
     * Uses wall-clock milliseconds and bumps the value when it would not increase. For example, if
     * lastMessageId is 1000 and the clock also reads 1000, the id becomes 1001. A later reading of
     * 995 after a clock step back becomes 1002.
     */
    private long generateMessageId() {
        long now = System.currentTimeMillis();
        if (now <= lastMessageId) {
            Logging.d(TAG, "duplicate message id");
            now = lastMessageId + 1;
        }
        lastMessageId = now;
        return now;
    }

    /**
     * Precondition: credentials is non-null. Port and the SSL flag are passed through without any
     * check. The connection outcome comes back through onChannelOpen or onChannelClose.
     */
    private void loginInternal() {
        signalingClient.connect(credentials.getServer(),
                credentials.getPort(),
                credentials.getUserId(),
                credentials.getPassword(),
                credentials.isSsl());
    }

    /**
     * Clears the cached end call only on success and only when the call ids match. If a Bye for
     * call A succeeds while a Cancel for call B is cached, B stays cached for resending.
     */
    private void processEndCallResult(EndCall endCall, boolean result) {
        if (result) {
            EndCall lastEndCall = SharedPreferencesUtils.getLastEndCall(context);
            if (lastEndCall != null && lastEndCall.getCallId().equals(endCall.getCallId())) {
                SharedPreferencesUtils.removeLastEndCall(context);
            }
        }
    }

    /**
     * Only IceServerInfo answers reach the app. Any other QueryInfo subtype is dropped without
     * notice.
     */
    private void processReceiveQueryInfo(QueryInfo queryInfo) {
        if (queryInfo instanceof IceServerInfo) {
            event.onReceiveIceServer((IceServerInfo) queryInfo);
        }
    }

    /**
     * Validates the stored credentials before connecting so a missing field fails here with a
     * logged exception instead of inside the client.
     */
    private void reLogin() {
        Logging.d(TAG, "reLogin");
        //validate crds
        validateCredentials(credentials);
        loginInternal();
    }

    /**
     * Dispatches on the concrete EndCall subtype because the client has a separate send method for
     * each. An unsupported subtype throws before the removal step, so that entry stays cached.
     * Removal happens right after handing the packet to the client, without waiting for the send
     * result.
     */
    private void resendAndClearLastedEndCall() {
        EndCall lastEndCall = SharedPreferencesUtils.getLastEndCall(context);
        if (lastEndCall == null) {
            return;
        }
        if (lastEndCall instanceof Busy) {
            signalingClient.sendBusy((Busy) lastEndCall);
        } else if (lastEndCall instanceof Bye) {
            signalingClient.sendBye((Bye) lastEndCall);
        } else if (lastEndCall instanceof Cancel) {
            signalingClient.sendCancel((Cancel) lastEndCall);
        } else if (lastEndCall instanceof Reject) {
            signalingClient.sendReject((Reject) lastEndCall);
        } else if (lastEndCall instanceof TimeOut) {
            signalingClient.sendTimeOut((TimeOut) lastEndCall);
        } else {
            RuntimeException e = new RuntimeException("can't support end call type " + lastEndCall.getClass().getName());
            Logging.e(TAG, "resend last end call resend exception", e);
            throw e;
        }
        SharedPreferencesUtils.removeLastEndCall(context);
    }

    /**
     * Each Ack gets a fresh local message id plus the server's global id of the packet it
     * confirms. It is not tracked in signalingQueue.
     */
    private void sendAck(String globalMessageId) {
        //validate credentials
        validateCredentials(credentials);
        Ack ack = new Ack(generateMessageId(), credentials.getUserId(), globalMessageId);
        signalingClient.sendAck(ack);
    }

    /**
     * Requires user id, phone number, password and server to be non-empty, even for packets that
     * do not carry the phone number. Port and SSL are not checked. Failures are logged and then
     * thrown as RuntimeException.
     */
    private void validateCredentials(Credentials credentials) {
        if (credentials == null) {
            RuntimeException e = new RuntimeException("You must credentials");
            Logging.e(TAG, "Credentials is require", e);
            throw e;
        }
        if (TextUtils.isEmpty(credentials.getUserId()) ||
                TextUtils.isEmpty(credentials.getPhoneNumber()) ||
                TextUtils.isEmpty(credentials.getPassword()) ||
                TextUtils.isEmpty(credentials.getServer())) {
            RuntimeException e = new RuntimeException("Params credentials invalid");
            Logging.e(TAG, "Params credentials invalid", e);
            throw e;
        }
    }

    /**
     * After clearing, send results for the removed ids still update the end-call cache but no
     * longer reach onSendSignalingResult, and resendPacketFailed no longer sees those entries.
     */
    @Override
    public void clearPacketQueue() {
        signalingQueue.clear();
    }

    /**
     * Tears the connection, ping and hang report down first, then reconnects with the stored
     * credentials. It throws if credentials were never set or are incomplete.
     */
    @Override
    public void fallBack() {
        Logging.d(TAG, "fallback");
        logout();
        validateCredentials(credentials);
        loginInternal();
    }

    @Override
    public Credentials getCredentials() {
        return credentials;
    }

    /**
     * Reports the client's connection state, which can be true before the onChannelOpen task has
     * run and notified the app.
     */
    @Override
    public boolean isLoggedIn() {
        return signalingClient.isConnected();
    }

    @Override
    public void login(Credentials credentials) {
        Logging.d(TAG, "login");
        //validate credentials
        validateCredentials(credentials);
        this.credentials = credentials;
        loginInternal();
    }

    /**
     * Leaves credentials and signalingQueue untouched, so fallBack can reconnect right away and
     * failed entries can still be resent later.
     */
    @Override
    public void logout() {
        Logging.d(TAG, "logout");
        signalingClient.disconnect();
        signalingClient.stopPing();
        connectionHangReport.close();
    }

    /**
     * Stops ping and hang tracking before telling the app, so no hang is reported for a channel
     * that is already closed.
     */
    @Override
    public void onChannelClose() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                signalingClient.stopPing();
                connectionHangReport.close();
                event.onLogout();
            }
        });
    }

    /**
     * The posted task is empty, so channel errors produce no event for the app.
     */
    @Override
    public void onChannelError() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The cached end call is resent before pings start and before the app hears onLoggedIn. If
     * that resend throws for an unsupported type, the rest of this task is skipped.
     */
    @Override
    public void onChannelOpen() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                resendAndClearLastedEndCall();
                signalingClient.startPing();
                connectionHangReport.opened();
                event.onLoggedIn();
            }
        });
    }

    /**
     * Runs on whatever thread ConnectionHangReport uses and is not posted to the executor, so the
     * logout and reconnect happen on that thread.
     */
    @Override
    public void onConnectionHang() {
        Logging.d(TAG, "connection hang");
        fallBack();
    }
    /**
     * Acks only when the server flags the Info as needing one. Only an OPEN response is surfaced,
     * carrying the server time.
     */
    @Override
    public void onReceiveInfo(Info info) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (info.isAck()) {
                    sendAck(info.getGlobalMessageId());
                }
                if (info.getResponse().getType() == SignalingResponseType.OPEN) {
                    event.onServerOpened(info.getServerTime());
                }
            }
        });
    }

    /**
     * As in the other remote handlers, the ack goes out before the app is notified. If credentials
     * are missing, sendAck throws and the event is never delivered.
     */
    @Override
    public void onReceivePickUp(Pickup pickup) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(pickup.getGlobalMessageId());
                event.onReceivePickup(pickup);
            }
        });
    }

    /**
     * Each pong is passed to the hang report, which pairs it with the pings recorded in
     * onSendPing.
     */
    @Override
    public void onReceivePong(Pong pong) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectionHangReport.pong();
            }
        });
    }

    /**
     * Query answers pushed by the server take the same path as those returned in
     * onSendPacketResult.
     */
    @Override
    public void onReceiveQueryInfo(QueryInfo queryInfo) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                processReceiveQueryInfo(queryInfo);
            }
        });
    }

    /**
     * Acknowledges the remote answer by its global id, then hands it to the app to apply.
     */
    @Override
    public void onRemoteAnswerDescription(Answer answer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(answer.getGlobalMessageId());
                event.onRemoteAnswer(answer);
            }
        });
    }


    /**
     * Acknowledges before forwarding the busy signal, so the sender gets confirmation even if the
     * app callback throws.
     */
    @Override
    public void onRemoteBusy(Busy busy) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(busy.getGlobalMessageId());
                event.onRemoteBusy(busy);
            }
        });
    }


    /**
     * Acknowledges the remote bye before the app ends the call.
     */
    @Override
    public void onRemoteBye(Bye bye) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(bye.getGlobalMessageId());
                event.onRemoteBye(bye);
            }
        });
    }

    /**
     * Confirms the camera change, then lets the app update the remote video state.
     */
    @Override
    public void onRemoteCameraChange(CameraOnOff cameraOnOff) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(cameraOnOff.getGlobalMessageId());
                event.onRemoteCameraChange(cameraOnOff);
            }
        });
    }


    /**
     * Acknowledges the remote cancel, then passes it on.
     */
    @Override
    public void onRemoteCancel(Cancel cancel) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(cancel.getGlobalMessageId());
                event.onRemoteCancel(cancel);
            }
        });
    }

    /**
     * Every remote ICE candidate is acked one by one before the app adds it.
     */
    @Override
    public void onRemoteIceCandidate(Candidate candidate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(candidate.getGlobalMessageId());
                event.onRemoteCandidate(candidate);

            }
        });
    }

    /**
     * Acknowledges the remote offer, then forwards it to the app.
     */
    @Override
    public void onRemoteOfferDescription(Offer offer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(offer.getGlobalMessageId());
                event.onRemoteOffer(offer);
            }
        });
    }

    /**
     * Acknowledges the remote reject, then forwards it to the app.
     */
    @Override
    public void onRemoteReject(Reject reject) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(reject.getGlobalMessageId());
                event.onRemoteReject(reject);
            }
        });
    }

    /**
     * Acknowledges the ring, then lets the app show the ringing state.
     */
    @Override
    public void onRemoteRing(Ring ring) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(ring.getGlobalMessageId());
                event.onRemoteRing(ring);
            }
        });
    }

    /**
     * Acknowledges the remote timeout, then forwards it to the app.
     */
    @Override
    public void onRemoteTimeOut(TimeOut timeOut) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //send ack
                sendAck(timeOut.getGlobalMessageId());
                event.onRemoteTimeOut(timeOut);
            }
        });
    }

    /**
     * For a Signaling packet, an EndCall result always updates the preference cache first. The app
     * hears onSendSignalingResult only when the id is tracked in signalingQueue, so end calls
     * resent from the cache update the cache without notifying the app. For a Query, param is cast
     * to QueryInfo only on success. Any other packet type is only logged.
     */
    @Override
    public void onSendPacketResult(final Packet packet, final boolean result, @Nullable final Packet param) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //handle send result
                Logging.d(TAG, "send signaling " + packet.getMessageId() + " type: "
                        + packet.getClass().getName()
                        + (result ? " success" : " failed"));
                if (packet instanceof Signaling) {
                    if (packet instanceof EndCall) {
                        processEndCallResult((EndCall) packet, result);
                    }

                    SignalingSend signalingSend = signalingQueue.get(packet.getMessageId());
                    if (signalingSend != null) {
                        signalingSend.setStatus(result ? SignalingSendStatus.SUCCESS : SignalingSendStatus.FAILED);
                        event.onSendSignalingResult((Signaling) packet, result);
                    }
                    return;
                }
                if (packet instanceof Query) {
                    if (result) {
                        processReceiveQueryInfo((QueryInfo) param);
                    }
                    return;
                }
            }
        });
    }

    /**
     * Records each outgoing ping so the hang report can detect missing pongs.
     */
    @Override
    public void onSendPing() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connectionHangReport.ping();
            }
        });
    }

    /**
     * The null check makes a second release a no-op for the client.
     */
    @Override
    public void release() {
        if (signalingClient != null) {
            signalingClient.release();
            signalingClient = null;
        }
    }

    /**
     * Only entries marked FAILED are retried, and only for the four types handled below. Failed
     * end-call entries stay FAILED here and rely on the preference cache. Marking SENDING right
     * after the hand-off means a second call before the result arrives does not send the same
     * packet twice, and the next send result moves the status again.
     */
    @Override
    public void resendPacketFailed() {
        //resend every queued signaling whose last send failed
        //validate credentials
        validateCredentials(credentials);
        for (Map.Entry<Long, SignalingSend> treeEntry : signalingQueue.entrySet()) {
            SignalingSend signalingSend = treeEntry.getValue();
            Signaling signaling = signalingSend.getSignaling();
            if (signalingSend.getStatus() == SignalingSendStatus.FAILED) {
                if (signaling instanceof Offer) {
                    signalingClient.sendOffer((Offer) signaling);
                    //set status immediately to SENDING
                    signalingSend.setStatus(SignalingSendStatus.SENDING);
                } else if (signaling instanceof Answer) {
                    signalingClient.sendAnswer((Answer) signaling);
                    //set status immediately to SENDING
                    signalingSend.setStatus(SignalingSendStatus.SENDING);
                } else if (signaling instanceof CameraOnOff) {
                    signalingClient.sendCameraOnOff((CameraOnOff) signaling);
                    //set status immediately to SENDING
                    signalingSend.setStatus(SignalingSendStatus.SENDING);
                } else if (signaling instanceof Candidate) {
                    signalingClient.sendLocalIceCandidate((Candidate) signaling);
                    //set status immediately to SENDING
                    signalingSend.setStatus(SignalingSendStatus.SENDING);
                }
            }
        }
    }

    /**
     * The entry is stored under the same message id the client will report in onSendPacketResult,
     * starting as SENDING.
     */
    @Override
    public void sendAnswer(SessionDescription answerDescription, boolean isRTT, String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        Answer answer = new Answer(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination,
                answerDescription,
                isRTT);
        signalingClient.sendAnswer(answer);
        signalingQueue.put(answer.getMessageId(), new SignalingSend(answer, SignalingSendStatus.SENDING));
    }

    /**
     * Besides queue tracking, the busy signal is cached so it is resent on the next channel open
     * if no successful send result clears it first.
     */
    @Override
    public void sendBusy(String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        Busy busy = new Busy(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination);
        signalingClient.sendBusy(busy);
        signalingQueue.put(busy.getMessageId(), new SignalingSend(busy, SignalingSendStatus.SENDING));
        //cache last end call
        cacheLastedEndCall(busy);
    }

    /**
     * Like the other end-call senders, it is queued and cached, so a result can clear the cache
     * and retries happen through reconnects.
     */
    @Override
    public void sendBye(String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        Bye bye = new Bye(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination);
        signalingClient.sendBye(bye);
        signalingQueue.put(bye.getMessageId(), new SignalingSend(bye, SignalingSendStatus.SENDING));
        //cache last end call
        cacheLastedEndCall(bye);
    }

    /**
     * Camera state changes are tracked so failed sends can be retried by resendPacketFailed.
     */
    @Override
    public void sendCameraOnOff(boolean isCameraOn, String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        CameraOnOff cameraOnOff = new CameraOnOff(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination,
                isCameraOn);
        signalingClient.sendCameraOnOff(cameraOnOff);
        signalingQueue.put(cameraOnOff.getMessageId(), new SignalingSend(cameraOnOff, SignalingSendStatus.SENDING));
    }

    /**
     * The cancel is cached as the last end call, so it is resent on the next channel open unless a
     * successful send result clears it first.
     */
    @Override
    public void sendCancel(String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        Cancel cancel = new Cancel(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination);
        signalingClient.sendCancel(cancel);
        signalingQueue.put(cancel.getMessageId(), new SignalingSend(cancel, SignalingSendStatus.SENDING));
        //cache last end call
        cacheLastedEndCall(cancel);
    }

    /**
     * Each local candidate is its own tracked packet with its own message id.
     */
    @Override
    public void sendCandidate(IceCandidate iceCandidate, String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        Candidate localCandidate = new Candidate(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination,
                iceCandidate);
        signalingClient.sendLocalIceCandidate(localCandidate);
        signalingQueue.put(localCandidate.getMessageId(), new SignalingSend(localCandidate, SignalingSendStatus.SENDING));
    }

    /**
     * Only the offer carries the caller's phone number from the credentials.
     */
    @Override
    public void sendOffer(SessionDescription offer, boolean isRTT, String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        Offer ofr = new Offer(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination,
                offer,
                isRTT,
                credentials.getPhoneNumber());
        signalingClient.sendOffer(ofr);
        signalingQueue.put(ofr.getMessageId(), new SignalingSend(ofr, SignalingSendStatus.SENDING));
    }

    /**
     * The query is not added to signalingQueue. Its answer arrives as param in onSendPacketResult
     * or through onReceiveQueryInfo.
     */
    @Override
    public void sendQueryIceServer() {
        //validate credentials
        validateCredentials(credentials);
        IceServerQuery iceServerQuery = new IceServerQuery(generateMessageId(),
                credentials.getUserId(),
                "",
                false);
        signalingClient.sendQuery(iceServerQuery);
    }

    /**
     * Cached like the other end calls, so an unconfirmed reject is resent after reconnecting.
     */
    @Override
    public void sendReject(String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        Reject reject = new Reject(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination);
        signalingClient.sendReject(reject);
        signalingQueue.put(reject.getMessageId(), new SignalingSend(reject, SignalingSendStatus.SENDING));
        //cache last end call
        cacheLastedEndCall(reject);
    }

    /**
     * Cached like the other end calls, so an unconfirmed timeout is resent after reconnecting.
     */
    @Override
    public void sendTimeOut(String callId, String destination) {
        //validate credentials
        validateCredentials(credentials);
        TimeOut timeOut = new TimeOut(generateMessageId(),
                credentials.getUserId(),
                callId,
                destination);
        signalingClient.sendTimeOut(timeOut);
        signalingQueue.put(timeOut.getMessageId(), new SignalingSend(timeOut, SignalingSendStatus.SENDING));
        //cache last end call
        cacheLastedEndCall(timeOut);
    }

    /**
     * Stores the credentials without validation and without connecting. Problems surface only at
     * the next send or reconnect.
     */
    @Override
    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    /**
     * Passes the parameters straight to the client, so how they take effect is up to the client.
     */
    @Override
    public void updateSignalingParameters(SignalingClient.SignalingParameters signalingParameters) {
        signalingClient.updateSignalingParameters(signalingParameters);
    }
}
