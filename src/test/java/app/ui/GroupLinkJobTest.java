/*
 * Tests a group's invite link from the group's settings. It makes the link, revokes it through the
 * bottom-sheet menu and checks that the code changed. It then opens the QR code view and checks
 * its address matches the group info. It also checks that the revoked code no longer joins the
 * group. Finally, bob's own room is made, its link is fetched from the back end, and the scanner
 * is fed that code, which must bring the app's user into the room.
 */
package app.ui;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.activities.VodiScanQRCodeActivity;
import com.valretia.zippie.entities.GroupInfoBean;

import app.contacts.PhoneBook;
import backend.Backend;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** A group's invite link: made, revoked and shown as a QR code from its settings; a friend's link scanned joins his group. */
@RunWith(RobolectricTestRunner.class)
public class GroupLinkJobTest {

    @Test
    public void linkIsMadeRevokedAndUsedToJoin() throws Exception {
        ChatParty bob = ChatParty.signUp("1", "2025550241", "Bob Ray").acceptInvitations();
        ChatParty.signUp("1", "2025550243", "Cat Poe").acceptInvitations();
        PhoneBook book = PhoneBook.install();
        book.add("Bob Ray", "+1 202-555-0241");
        book.add("Cat Poe", "+1 202-555-0243");
        App.signUp("US", "2025550242", "Ann Lee");
        // The shared text makes the named group whose settings the rest of the test uses.
        MessageActivity chat = ChatParty.shareToNewGroup("Hello team", "Link Group", "Bob Ray", "Cat Poe");

        App.tap(chat, R.id.common_title_lay_id);
        App.idle(500);
        AddFriendFragment settings = ChatParty.dialog(chat, AddFriendFragment.class);
        settings.getView().findViewById(R.id.linear_invite_via_link).performClick();
        ChatParty.until("the group's link", () -> AddFriendFragment.getGroupInfo(settings) != null);
        // The first link is kept, both to compare codes after revoking and to try joining with its
        // old code.
        GroupInfoBean made = AddFriendFragment.getGroupInfo(settings);
        app.ui.dialog.BottomSheetMenuDialog options = ChatParty.dialog(chat, app.ui.dialog.BottomSheetMenuDialog.class);
        // The sheet's views come from the dialog window when it is shown as a dialog, and from the
        // fragment's view otherwise.
        android.view.View sheet = options.getDialog() != null ? options.getDialog().getWindow().getDecorView() : options.getView();
        // The sheet is laid out at 480 by 2000 so its items have sizes before tapText looks for
        // the text.
        ChatParty.layOut(sheet, 480, 2000);
        ChatParty.tapText(sheet, chat.getString(R.string.revoke_link_str));
        ChatParty.until("a new link", () -> AddFriendFragment.getGroupInfo(settings) != null);
        // Revoking must give a code different from the first one.
        assertNotEquals(made.getCodeRaw(), AddFriendFragment.getGroupInfo(settings).getCodeRaw());
        // The second tap on invite-via-link opens the sheet again, this time to reach the QR code
        // option.
        settings.getView().findViewById(R.id.linear_invite_via_link).performClick();
        App.idle(500);
        android.app.DialogFragment qrOptions = ChatParty.dialog(chat, app.ui.dialog.BottomSheetMenuDialog.class);
        android.view.View qrSheet = qrOptions.getDialog() != null ? qrOptions.getDialog().getWindow().getDecorView() : qrOptions.getView();
        ChatParty.layOut(qrSheet, 480, 2000);
        ChatParty.tapText(qrSheet, chat.getString(R.string.view_qr_code_str));
        ChatParty.until("the group's QR code", () -> ChatParty.dialog(chat, QrCodeFragment.class) != null);
        assertEquals(AddFriendFragment.getGroupInfo(settings).getQRCodeLink(), ChatParty.dialog(chat, QrCodeFragment.class).qrCodeUrl);
        // Sent as bob's account straight to the back end, the revoked code must not get a Code of
        // 1.
        assertNotEquals(1, Party.post(Backend.get(), "/account/chat/" + bob.party.id() + "/join-chat-group?mode=1",
                "{\"CodeRaw\":\"" + made.getCodeRaw() + "\"}").get("Code").getAsInt());

        // Bob's own group, and the link to it that his app gets from the back end
        MultiUserChat bobsGroup = MultiUserChatManager.getInstanceFor(bob.xmpp)
                .getMultiUserChat(JidCreate.entityBareFrom(bob.party.chatUser() + "_1@" + backend.Chat.ROOMS));
        // makeInstant accepts the room's default settings, so the room named bob's chat user plus
        // "_1" opens at once.
        bobsGroup.create(Resourcepart.from(bob.party.chatUser())).makeInstant();
        // IsRevoke false asks for the room's current link rather than a new one.
        JsonObject link = Party.post(Backend.get(), "/account/chat/" + bob.party.id() + "/get-chat-group-link",
                "{\"GroupId\":\"" + bob.party.chatUser() + "_1\",\"GroupDomain\":\"localhost\",\"IsRevoke\":\"false\"}");

        VodiScanQRCodeActivity scanner = Robolectric.buildActivity(VodiScanQRCodeActivity.class).setup().get();
        App.idle(500);
        QrScannerFragment scan = ChatParty.dialog(scanner, QrScannerFragment.class);
        // The link's CodeRaw is handed to the scanner view as if it had been read from a QR code.
        ChatParty.scanned(scan.barcodeView, link.get("CodeRaw").getAsString());
        // Two occupants means bob plus the app's user, who joined by the scanned link.
        ChatParty.until("Ann in Bob's group", () -> bobsGroup.getOccupants().size() == 2);
    }
}
