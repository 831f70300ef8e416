package io.miltec.vodi;

import com.google.gson.JsonObject;
import com.valretia.zippie.entities.MessageContentBodyObject;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONObject;
import org.jxmpp.jid.impl.JidCreate;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The other side of a chat: a second phone signed up at the back end ({@link Party}) whose chat
 * account is a plain Smack client on the chat server; it keeps every message stanza it receives.
 */
public final class ChatParty {

    public final Party party;
    public final XMPPTCPConnection xmpp;
    public final BlockingQueue<Message> received = new LinkedBlockingQueue<>();

    private ChatParty(Party party, XMPPTCPConnection xmpp) {
        this.party = party;
        this.xmpp = xmpp;
    }

    /** Starts the chat server (stubs/ejabberd/start) once, then the back end. */
    public static synchronized Backend servers() throws Exception {
        if (System.getProperty("vodi.chat.started") == null) {
            Process start = new ProcessBuilder("sh", new File("stubs/ejabberd/start").getAbsolutePath()).inheritIO().start();
            assertEquals("the chat server did not start", 0, start.waitFor());
            System.setProperty("vodi.chat.started", "yes");
        }
        return App.servers();
    }

    /** Signs a phone up at the back end and logs its chat account in. */
    public static ChatParty signUp(String countryCode, String number, String name) throws Exception {
        servers();
        Party party = Party.signUp(countryCode, number, name);
        XMPPTCPConnection xmpp = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(Backend.CHAT_DOMAIN).setHost("127.0.0.1").setPort(5222)
                .setUsernameAndPassword(party.chatUser(), party.chatPassword()).setResource("party")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        final ChatParty chat = new ChatParty(party, xmpp);
        xmpp.addAsyncStanzaListener(stanza -> chat.received.add((Message) stanza), stanza -> stanza instanceof Message);
        xmpp.connect().login();
        return chat;
    }

    public String jid() {
        return party.chatUser() + "@" + Backend.CHAT_DOMAIN;
    }

    /** Sends a text to a chat user, as the app writes its messages (the JSON body, seqSend as id). */
    public void say(String toChatUser, String text, String seqSend) throws Exception {
        MessageContentBodyObject content = new MessageContentBodyObject();
        content.setMediaType(0);
        content.setMessageContent(text);
        content.setSeqSend(seqSend);
        Message message = new Message(JidCreate.from(toChatUser + "@" + Backend.CHAT_DOMAIN), Message.Type.chat);
        message.setStanzaId(seqSend);
        message.setBody(content.getJsonMessage());
        xmpp.sendStanza(message);
    }

    /** The next received message that passes the filter, waiting up to ten seconds. */
    public Message await(java.util.function.Predicate<Message> filter) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (Message next; System.currentTimeMillis() < end; ) {
            next = received.poll(50, TimeUnit.MILLISECONDS);
            if (next != null && filter.test(next)) {
                return next;
            }
            App.idle(0);
        }
        throw new AssertionError("no such message reached " + jid());
    }

    /** Says the words to the signed-up app and opens the chat with this party from their notice. */
    public com.valretia.zippie.activities.MessageActivity openChat(String words) throws Exception {
        // the shared storage where the chat keeps its media (mounted only now: the welcome screen's
        // layout can't yet place the pictures that it would then load)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        until("chat login", () -> app.request.handler.ChatService.instance != null && app.request.handler.ChatService.instance.isConnected());
        say(com.valretia.zippie.utils.SaveData.getInstance().getRCSUserId(), words, "seq-" + System.nanoTime());
        android.content.Intent open = org.robolectric.Shadows.shadowOf(notice(words).contentIntent).getSavedIntent();
        com.valretia.zippie.activities.MessageActivity chat = org.robolectric.Robolectric
                .buildActivity(com.valretia.zippie.activities.MessageActivity.class, open).setup().get();
        App.idle(300);
        return chat;
    }

    /** The device's answer (RESULT_OK) to what the chat screen asked for, handed to the screen that asked, as Android does. */
    public static void result(android.app.Activity chat, int request, android.content.Intent data) throws InterruptedException {
        chat.getFragmentManager().findFragmentById(R.id.base_fragment_container).onActivityResult(request, android.app.Activity.RESULT_OK, data);
        App.idle(300);
    }

    /** The file that a chat message names ("f": "path;id"), fetched as this party through the back end. */
    public byte[] fetch(JSONObject content) throws Exception {
        String id = new JSONObject(content.getString("m")).getString("f").split(";")[1];
        Backend backend = Backend.get();
        JsonObject link = Party.send(backend, new okhttp3.Request.Builder().url(backend.url("/file-transfer/" + party.id() + "/" + id)).build());
        try (okhttp3.Response file = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(link.get("Link").getAsString()).build()).execute()) {
            return file.body().bytes();
        }
    }

    /** Sends a stanza built for a chat user of the chat domain. */
    public void send(String toChatUser, org.jivesoftware.smack.packet.ExtensionElement extension) throws Exception {
        Message message = new Message(JidCreate.from(toChatUser + "@" + Backend.CHAT_DOMAIN), Message.Type.chat);
        message.addExtension(extension);
        xmpp.sendStanza(message);
    }

    /** Waits up to ten seconds, running the app meanwhile, until the condition holds. */
    public static void until(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            App.idle(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("never: " + what);
        }
    }

    /** The newest notice in the status bar whose text holds these words, waiting for it. */
    public static android.app.Notification notice(String words) throws InterruptedException {
        android.app.NotificationManager manager = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification[] found = new android.app.Notification[1];
        until("a notice with " + words, () -> {
            for (android.app.Notification note : org.robolectric.Shadows.shadowOf(manager).getAllNotifications()) {
                if (String.valueOf(org.robolectric.Shadows.shadowOf(note).getContentText()).contains(words)) {
                    found[0] = note;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row of a list that shows the words, laying the list out as a screen would; or null. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, String words) {
        layOut(list, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), words)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps an item of the chat's input bar, scrolled into reach (the bar lays all its items out). */
    public static void action(android.app.Activity chat, int id) {
        android.view.View first = chat.findViewById(R.id.message_control_bar_capture_id);
        android.view.View bar = first;
        while (!(bar instanceof android.support.v7.widget.RecyclerView)) {
            bar = (android.view.View) bar.getParent();
        }
        layOut(bar, 4000, 200);
        App.tap(chat, id);
    }

    /** Lays a view out at this size, as a screen that large would. */
    public static void layOut(android.view.View view, int width, int height) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Whether a shown text view under the view holds the words. */
    public static boolean shows(android.view.View view, String words) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(words)) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next received message with a body, as the app's JSON content ("z" member). */
    public JSONObject awaitContent() throws Exception {
        Message message = await(m -> m.getBody() != null && m.getBody().startsWith("{"));
        assertNotNull(message.getBody());
        return new JSONObject(message.getBody()).getJSONObject("z");
    }
}
