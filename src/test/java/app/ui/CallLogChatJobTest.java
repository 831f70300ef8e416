/*
 * Posts an incoming on-net call from a contact to the signed-up account's call log on the server,
 * then opens the Call tab. The test looks through the list's rows for a chat button, clicks it,
 * and expects the chat with the caller to open.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contacts.Screens;
import backend.Account;
import backend.Backend;
import io.miltec.vodi.Party;

import static app.ui.InAppNoticeJobTest.push;
import static org.junit.Assert.assertEquals;

/** A call from a Vodi contact, logged by the account's other phone, lists on the Call tab, and its row's chat button opens the chat with the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CallLogChatJobTest {

    @Test
    public void theRowsChatButtonOpensTheChat() throws Exception {
        HomeActivity home = Screens.signedUpWithBook("2025550256", "2025550257");
        Backend backend = Backend.get();
        Account bob = backend.accounts.byPhone("12025550257");
        // The entry names the contact's chat user as DestAccountId, which is the chat id the final
        // assertion expects.
        Party.post(backend, "/account/" + backend.accounts.byPhone("12025550256").id + "/call-log", "{\"TypeOfAction\":\"INCOMING\",\"TypeOfCall\":\"ON_NET\",\"DestAccountId\":\""
                + bob.chatUser() + "\",\"DestPhone\":\"12025550257\",\"CallId\":\"call-9\",\"Duration\":30,\"IsVideoCall\":false}");
        // Sends the push that this test relies on to bring the new log entry into the app.
        push("code", "1018");
        App.tap(home, R.id.home_tab_call_id);
        RecyclerView list = home.findViewById(R.id.call_log_list_recylerview_id);
        View button = null;
        // Rows are rebuilt as the list loads, so each round looks through all visible rows again
        // until one holds the chat button.
        for (int i = 0; i < 100 && button == null; i++) {
            App.idle(50);
            for (int row = 0; row < list.getChildCount() && button == null; row++) {
                button = list.getChildAt(row).findViewById(R.id.call_log_rowlist_sms_free_v_id);
            }
        }
        // If no row ever showed the button, it is still null here and the click throws.
        button.performClick();
        assertEquals(bob.chatUser(), Screens.chatOpened(home));
    }
}
