/*
 * Holds two moderator broadcasts for a signed-up account on the server, then pushes a notice for
 * only one of them. The notice must carry the tips title and new-message text, and the open chat
 * list must still show both held messages. Opening the notice's intent must show the tips
 * moderator's chat holding just its own message, and the server must then record that message's
 * acknowledgement. Each wait polls in App.idle rounds, so slow steps still pass while a missing
 * result ends in a failed assertion.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MessageActivity;
import com.valretia.zippie.entities.MessageObject;

import backend.Account;
import backend.Backend;
import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A broadcast that the app's moderators send shows as a notice that opens the moderator's chat,
 * where the message held for the account shows and is acknowledged; the open chat list shows the
 * messages held from two moderators.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminBroadcastJobTest {

    @Test
    public void theNoticeOpensTheModeratorsChatWhereItsMessageIsAcknowledged() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550323", "Sam Moss");
        App.tap(home, R.id.home_tab_chat_id);
        Account sam = backend.accounts.byPhone("12025550323");
        // This message asks for acknowledgement ("ack":1) and carries "n-7", the id that the final
        // check looks for in the server's acknowledged set.
        backend.referrals.hold(sam, "moderator_tips", "{\"z\":{\"s\":\"tip-1\",\"t\":\"0\",\"ack\":1,\"nid\":\"n-7\",\"m\":\"Top up twice, get a bonus\"}}");
        // The promotion carries no acknowledgement fields, so only the tips message is expected to
        // be acknowledged.
        backend.referrals.hold(sam, "moderator_promotion", "{\"z\":{\"s\":\"promo-1\",\"t\":\"0\",\"m\":\"Half price top-ups today\"}}");
        ShadowNotificationManager notices = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The count before the push lets the loop below notice when a new notification is posted.
        int before = notices.size();
        InAppNoticeJobTest.push("code", "123", "senderId", "moderator_tips");
        for (int i = 0; i < 100 && notices.size() == before; i++) {
            App.idle(50);
        }
        // ShadowNotificationManager returns the notification posted under id 0.
        Notification notice = notices.getNotification(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.vodi_tips_str), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_mass_message_str), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.message_list_recylerview_id);
        // Both rows must appear even though the push named only the tips moderator.
        ChatParty.until("both broadcasts in the open chat list", () -> ChatParty.row(list, "Top up twice, get a bonus") != null
                && ChatParty.row(list, "Half price top-ups today") != null);
        // The PendingIntent's saved intent is what a tap on the notice would start, so building
        // MessageActivity from it stands for that tap.
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        App.idle(500);
        MessageDetailFragment detail = (MessageDetailFragment) chat.getFragmentManager().findFragmentById(chat.getFragmentLayoutId());
        assertTrue(detail.getArguments().<MessageObject>getParcelable("key_message_object_v2").getUserId().equals("moderator_tips"));
        List<String> shown = new ArrayList<>();
        // Polls until the adapter holds messages; an empty round leaves the list empty and the
        // loop tries again, so one non-empty round fills it once.
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            App.idle(50);
            for (MessageObject message : detail.getMessageAdapter().getMessages()) {
                shown.add(message.getMessageContentBodyObject().getMessageContent());
            }
        }
        // Only the tips message shows, not the promotion held from the other moderator.
        assertEquals(Collections.singletonList("Top up twice, get a bonus"), shown);
        // getOrDefault keeps the check from failing on null while the account has no
        // acknowledgements yet.
        for (int i = 0; i < 100 && !backend.referrals.acknowledged.getOrDefault(sam.id, Collections.emptySet()).contains("n-7"); i++) {
            App.idle(50);
        }
        assertTrue(backend.referrals.acknowledged.get(sam.id).contains("n-7"));
    }
}
