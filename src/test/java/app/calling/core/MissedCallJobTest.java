/*
 * Checks both directions with ChatParty, a chat client for Bob, instead of the signalling
 * FarPhone. First the app calls Bob and hangs up at once, and Bob's chat receives missed-call
 * content. Then Bob sends a missed-call chat message of his own, which the app turns into a notice
 * and a call-log entry. Before calling, the test waits until one phone-book contact has synced and
 * the app's chat service is connected, since the contact screen opens Bob from that contact and
 * the missed call travels by chat.
 */
package app.calling.core;

import com.valretia.zippie.activities.CallingActivity;
import com.valretia.zippie.activities.ContactActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.calling.ui.CallingActionView;
import com.valretia.zippie.entities.MessageContentBodyObject;
import com.valretia.zippie.enums.MessageMediaType;
import com.valretia.zippie.utils.SaveData;

import app.contacts.PhoneBook;
import app.contacts.Screens;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/**
 * A free call that ends before the callee's phone rings becomes a missed call there, by a chat
 * message: Ann's call to Bob, hung up while it calls, reaches Bob's chat as a missed call; Bob's
 * missed call to Ann shows her the missed-call notice and goes to her call log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.security")
public class MissedCallJobTest {

    @Test
    public void aCallThatNeverRangIsAMissedCallForTheCallee() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550181", "Bob Stone");
        PhoneBook.install().add("Bob Stone", "+1 202-555-0181");
        HomeActivity home = App.signUp("US", "2025550182", "Ann Lee");
        Console.await("account \\d+ synced 1 contacts");
        String ann = SaveData.getInstance().getRCSUserId();
        // This polls the app's own ChatService, not Bob's connection.
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        App.tap(home, R.id.home_tab_contacts_id);
        App.tap(home, R.id.common_right_tab_id);
        App.tap(Screens.open(home, "Bob Stone", ContactActivity.class), R.id.contact_detail_voice_call_lay_id);
        // Decline is tapped as soon as the call screen starts, so the call ends before Bob's side
        // can ring, which is the case under test.
        CallScreens.tap(((CallingActionView) CallScreens.started(CallingActivity.class).findViewById(R.id.calling_action_view_id)).declineBtn);
        JSONObject missed = bob.awaitContent();
        // "t" holds the media type code, and "p" holds the caller's number with its country code
        // 1.
        assertEquals(MessageMediaType.MESSAGE_SEND_MISS_CALL.getTypeCode(), missed.getInt("t"));
        assertEquals("12025550182", missed.getString("p"));

        // Bob's missed call is built the way the app's is: missed-call media type, a sequence id
        // and the sender's phone, serialised to JSON as the body of a chat stanza.
        MessageContentBodyObject content = new MessageContentBodyObject();
        content.setMediaType(MessageMediaType.MESSAGE_SEND_MISS_CALL.getTypeCode());
        content.setSeqSend("seq-bob-missed");
        content.setSenderPhoneNumber(bob.party.phone());
        // The stanza is addressed to Ann's RCS user id at the back end's chat domain, and its
        // stanza id matches seqSend.
        Message message = new Message(JidCreate.from(ann + "@" + Backend.CHAT_DOMAIN), Message.Type.chat);
        message.setStanzaId("seq-bob-missed");
        message.setBody(content.getJsonMessage());
        bob.xmpp.sendStanza(message);
        ChatParty.notice(home.getString(R.string.common_missed_call_str));
        // The pattern expects IN_MISSED with Bob's phone and checks no duration, unlike a talked
        // call.
        Console.await("call log \\d+ of " + SaveData.getInstance().getAccountId() + ": IN_MISSED " + bob.party.phone());
    }
}
