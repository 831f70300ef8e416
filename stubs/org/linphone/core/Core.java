// Stand-in for linphone's org.linphone.core.Core (SIP engine, not served): an engine that starts and places calls to a far end that rings and answers after ANSWER_AFTER_MS; it carries no media, and a call ends when terminated.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Core {

    public interface LogCollectionUploadState {
    }

    final String configPath;
    final String factoryConfigPath;
    final List<CoreListener> listeners = new CopyOnWriteArrayList<>();
    final List<Call> calls = new ArrayList<>();
    /** How long the far end of a call rings before it answers. */
    static final long ANSWER_AFTER_MS = 1000;

    final List<Object[]> pending = new ArrayList<>();
    String zrtpSecretsFile;
    String userAgentName;
    String userAgentVersion;
    String rootCa;
    String userCertificatesPath;
    String ringback;
    String primaryContact;
    boolean micEnabled = true;

    Core(String configPath, String factoryConfigPath) {
        this.configPath = configPath;
        this.factoryConfigPath = factoryConfigPath;
    }

    public void addListener(CoreListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CoreListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        for (CoreListener listener : listeners) {
            listener.onGlobalStateChanged(this, GlobalState.On, "Ready");
        }
    }

    /** Stops the engine: what it still had to tell its listeners is dropped. */
    public void stop() {
        synchronized (pending) {
            pending.clear();
        }
    }

    /**
     * Runs what the engine has to tell its listeners by now; the app calls it on a timer.
     */
    public void iterate() {
        List<Runnable> due = new ArrayList<>();
        synchronized (pending) {
            for (java.util.Iterator<Object[]> it = pending.iterator(); it.hasNext(); ) {
                Object[] event = it.next();
                if ((Long) event[0] <= System.currentTimeMillis()) {
                    due.add((Runnable) event[1]);
                    it.remove();
                }
            }
        }
        for (Runnable event : due) {
            event.run();
        }
    }

    void post(Runnable event, long delayMs) {
        synchronized (pending) {
            pending.add(new Object[] {System.currentTimeMillis() + delayMs, event});
        }
    }

    void changeState(final Call call, final Call.State state, final String message) {
        call.state = state;
        for (CoreListener listener : listeners) {
            listener.onCallStateChanged(this, call, state, message);
        }
    }

    public void setZrtpSecretsFile(String file) {
        zrtpSecretsFile = file;
    }

    public void setUserAgent(String name, String version) {
        userAgentName = name;
        userAgentVersion = version;
    }

    public void setRootCa(String path) {
        rootCa = path;
    }

    public void setUserCertificatesPath(String path) {
        userCertificatesPath = path;
    }

    public void setRingback(String path) {
        ringback = path;
    }

    public void migrateToMultiTransport() {
    }

    /**
     * The audio codecs the engine offers: none, as it carries no media.
     */
    public PayloadType[] getAudioPayloadTypes() {
        return new PayloadType[0];
    }

    public String getPrimaryContact() {
        return primaryContact;
    }

    public void setPrimaryContact(String contact) {
        primaryContact = contact;
    }

    /**
     * A SIP address for the text as given; null for an empty one.
     */
    public Address interpretUrl(String url) {
        return url == null || url.isEmpty() ? null : new Address(url);
    }

    public CallParams createCallParams(Call call) {
        return new CallParams();
    }

    /**
     * Places a call: on the next iterate() the listeners hear that it starts and rings, and after
     * ANSWER_AFTER_MS that the far end answered and the call runs (with no media), until it is
     * terminated.
     */
    public Call inviteAddressWithParams(Address address, CallParams params) {
        final Call call = new Call(address, params);
        synchronized (calls) {
            calls.add(call);
        }
        post(new Runnable() {
            @Override
            public void run() {
                changeState(call, Call.State.OutgoingInit, "Starting outgoing call");
                changeState(call, Call.State.OutgoingEarlyMedia, "Ringing");
            }
        }, 0);
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    if (!calls.contains(call)) {
                        return;
                    }
                }
                changeState(call, Call.State.Connected, "Connected");
                changeState(call, Call.State.StreamsRunning, "Streams running");
            }
        }, ANSWER_AFTER_MS);
        return call;
    }

    public int getCallsNb() {
        synchronized (calls) {
            return calls.size();
        }
    }

    public Call getCurrentCall() {
        synchronized (calls) {
            return calls.isEmpty() ? null : calls.get(calls.size() - 1);
        }
    }

    public boolean inCall() {
        return getCallsNb() > 0;
    }

    /**
     * Ends the call; the listeners hear it on the next iterate().
     */
    public void terminateCall(final Call call) {
        synchronized (calls) {
            if (!calls.remove(call)) {
                return;
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                changeState(call, Call.State.End, "Call terminated");
                changeState(call, Call.State.Released, "Call released");
            }
        }, 0);
    }

    public boolean micEnabled() {
        return micEnabled;
    }

    public void enableMic(boolean enable) {
        micEnabled = enable;
    }
}
