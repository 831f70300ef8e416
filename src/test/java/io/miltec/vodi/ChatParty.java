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
    public final BlockingQueue<org.jivesoftware.smackx.muc.MultiUserChat> rooms = new LinkedBlockingQueue<>();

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
        send(toChatUser, content(text, seqSend));
    }

    /** A text as the app writes its messages. */
    public static MessageContentBodyObject content(String text, String seqSend) {
        MessageContentBodyObject content = new MessageContentBodyObject();
        content.setMediaType(0);
        content.setMessageContent(text);
        content.setSeqSend(seqSend);
        return content;
    }

    /** Sends a message's content to a chat user, as the app writes its messages (the JSON body, seqSend as id). */
    public void send(String toChatUser, MessageContentBodyObject content) throws Exception {
        Message message = new Message(JidCreate.from(toChatUser + "@" + Backend.CHAT_DOMAIN), Message.Type.chat);
        message.setStanzaId(content.getSeqSend());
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

    /** Joins each group room that this party is invited to, as a chat client that accepts invitations does. */
    public ChatParty acceptInvitations() {
        org.jivesoftware.smackx.muc.MultiUserChatManager.getInstanceFor(xmpp).addInvitationListener(
                (connection, room, inviter, reason, password, message, invitation) -> {
                    try {
                        room.join(org.jxmpp.jid.parts.Resourcepart.from(party.chatUser()));
                        rooms.add(room);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                });
        return this;
    }

    /**
     * Shares a text into the app (Android's share sheet) to the contacts with these names, which
     * makes a group, and names it; gives the group's chat screen.
     */
    public static com.valretia.zippie.activities.MessageActivity shareToNewGroup(String text, String groupName, String... names) throws Exception {
        return shareToNewGroup(text, groupName, () -> null, names);
    }

    /** As above, doing meanwhile what is done while the group's name is asked. */
    public static com.valretia.zippie.activities.MessageActivity shareToNewGroup(String text, String groupName, java.util.concurrent.Callable<?> whileAsked,
            String... names) throws Exception {
        until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        com.valretia.zippie.activities.MessageActivity chat = org.robolectric.Robolectric.buildActivity(com.valretia.zippie.activities.MessageActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain").putExtra(android.content.Intent.EXTRA_TEXT, text)
                        .setClass(org.robolectric.RuntimeEnvironment.getApplication(), com.valretia.zippie.activities.MessageActivity.class)).setup().get();
        App.idle(500);
        pick(chat, names);
        until("the group's name asked", () -> dialog(chat, app.ui.dialog.InputDialog.class) != null);
        whileAsked.call();
        app.ui.dialog.InputDialog naming = dialog(chat, app.ui.dialog.InputDialog.class);
        app.ui.dialog.InputDialog.getInputView(naming).getEditTextCurrent().setText(groupName);
        naming.getView().findViewById(R.id.btn_done_id).performClick();
        App.idle(300);
        return chat;
    }

    /** Picks the contacts with these names on the recipients' screen shown in the chat, and confirms. */
    public static void pick(com.valretia.zippie.activities.MessageActivity chat, String... names) throws InterruptedException {
        android.view.View recipients = dialog(chat, app.ui.SelectRecipientsFragment.class).centerFragment.getView();
        android.support.v7.widget.RecyclerView contacts = (android.support.v7.widget.RecyclerView) recipients.findViewById(R.id.message_select_contact_list_id);
        for (String name : names) {
            android.view.View[] row = new android.view.View[1];
            until(name + " listed", () -> (row[0] = row(contacts, name)) != null);
            row[0].performClick();
            App.idle(200);
        }
        recipients.findViewById(R.id.main_floating_action_id).performClick();
        App.idle(300);
    }

    /** The shown fragment (a dialog) of this class in the activity, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T dialog(android.app.Activity activity, Class<T> type) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** The next group room that this party was invited into and joined, running the app meanwhile. */
    public org.jivesoftware.smackx.muc.MultiUserChat room() throws InterruptedException {
        until(jid() + " in a group", () -> !rooms.isEmpty());
        return rooms.poll();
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

    /**
     * Uploads the file to the back end for the phone, as this party's chat does, and sends the
     * content (a photo, video or voice note) to that chat user with the file named ("f": "name;id").
     */
    public void sendFile(String toChatUser, String toPhone, MessageContentBodyObject content, String name, byte[] data) throws Exception {
        Backend backend = Backend.get();
        okhttp3.RequestBody file = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), data);
        JsonObject upload = Party.send(backend, new okhttp3.Request.Builder().url(backend.url("/file-transfer/" + party.id() + "?to-user-phone=" + toPhone))
                .post(new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM).addFormDataPart("file", name, file)
                        .addFormDataPart("file_thumb", name, file).build()).build());
        content.setFileId(name + ";" + upload.get("Id").getAsString());
        send(toChatUser, content);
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
        layOut(list, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), words)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The chat's bubble of the message with this seqSend, laid out and drawn as the screen shows it; or null. */
    public static com.valretia.zippie.views.BaseItemView bubble(android.app.Activity chat, String seqSend) {
        android.view.View bubble = messageRow(chat, seqSend);
        if (!(bubble instanceof com.valretia.zippie.views.BaseItemView)) {
            return null;
        }
        bubble.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        return (com.valretia.zippie.views.BaseItemView) bubble;
    }

    /** The chat's row of the message with this seqSend (a drawn bubble or a contact row), laid out as the screen shows it; or null. */
    public static android.view.View messageRow(android.app.Activity chat, String seqSend) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) chat.findViewById(R.id.message_detail_recycler_id);
        layOut(list, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            com.valretia.zippie.entities.MessageObject message = row instanceof com.valretia.zippie.views.BaseItemView ? ((com.valretia.zippie.views.BaseItemView) row).getMessageObject()
                    : row instanceof com.valretia.zippie.views.CustomItemMessageView ? ((com.valretia.zippie.views.CustomItemMessageView) row).getMessageObject() : null;
            if (message != null && seqSend.equals(message.getMessageContentBodyObject().getSeqSend())) {
                return row;
            }
        }
        return null;
    }

    /** A finger's tap at that point of the view. */
    public static void touch(android.view.View view, float x, float y) throws InterruptedException {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        App.idle(300);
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

    /** The camera's scanner decodes a QR code with this text, as its decoder reports it to the screen. */
    public static void scanned(com.journeyapps.barcodescanner.CompoundBarcodeView view, String text) throws Exception {
        java.lang.reflect.Field field = com.journeyapps.barcodescanner.BarcodeView.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((com.journeyapps.barcodescanner.BarcodeCallback) field.get(view.getBarcodeView())).barcodeResult(
                new com.journeyapps.barcodescanner.BarcodeResult(new com.google.zxing.Result(text, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null));
        App.idle(300);
    }

    /** Taps the nearest clickable view around the shown text that holds the words. */
    public static void tapText(android.view.View root, String words) {
        android.view.View found = find(root, words);
        if (found == null) {
            throw new AssertionError("no " + words + " shown");
        }
        while (!found.isClickable() && found.getParent() instanceof android.view.View) {
            found = (android.view.View) found.getParent();
        }
        found.performClick();
    }

    private static android.view.View find(android.view.View view, String words) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(words)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** How a partner sends a message's content (to a chat user, or into a room). */
    public interface Sender {
        void send(MessageContentBodyObject content) throws Exception;
    }

    /**
     * The partner sends 52 texts ("words #01" on), more than a chat's first page, each once the app
     * stores the one before; the chat, reopened and scrolled to its top as a finger does, then shows
     * every message once, the earlier one (seqSend) and the texts oldest first.
     */
    public static void assertLongChatShown(android.app.Activity chat, String earlier, String words, Sender partner) throws Exception {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 1; i <= 52; i++) {
            String seq = String.format("seq-%s-%02d", words.replace(' ', '-'), i);
            partner.send(content(String.format("%s #%02d", words, i), seq));
            texts.add(seq);
            until(seq + " stored", () -> app.calllog.db.MessageDao.getInstance().hasMessageWithSeqSend(seq));
        }
        android.app.Activity again = org.robolectric.Robolectric.buildActivity(chat.getClass(), new android.content.Intent(chat.getIntent())).setup().get();
        until("the long chat reopened", () -> bubble(again, texts.get(51)) != null);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) again.findViewById(R.id.message_detail_recycler_id);
        app.ui.MessageDetailFragment open = (app.ui.MessageDetailFragment) again.getFragmentManager().findFragmentById(R.id.base_fragment_container);
        int firstPage = open.getMessageAdapter().getMessages().size();
        list.scrollBy(0, -100000);
        until("the older messages loaded", () -> open.getMessageAdapter().getMessages().size() > firstPage);
        java.util.List<String> seqs = new java.util.ArrayList<>();
        for (com.valretia.zippie.entities.MessageObject message : open.getMessageAdapter().getMessages()) {
            seqs.add(message.getMessageContentBodyObject().getSeqSend());
        }
        assertEquals(seqs.size(), new java.util.HashSet<>(seqs).size());
        assertEquals(texts, seqs.subList(seqs.indexOf(texts.get(0)), seqs.size()));
        org.junit.Assert.assertTrue(seqs.indexOf(earlier) >= 0 && seqs.indexOf(earlier) < seqs.indexOf(texts.get(0)));
    }

    /** The next received message with a body, as the app's JSON content ("z" member). */
    public JSONObject awaitContent() throws Exception {
        Message message = await(m -> m.getBody() != null && m.getBody().startsWith("{"));
        assertNotNull(message.getBody());
        return new JSONObject(message.getBody()).getJSONObject("z");
    }
}
