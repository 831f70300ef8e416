package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.MessageUtil;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import app.api.SdkRegistry;
import app.contacts.Screens;
import backend.Backend;

import static app.ui.InAppNoticeJobTest.push;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's contact pushes, as Firebase hands them to the app's service: a contact of the
 * phone book joined, a stranger added this account, someone joined by its QR code, a contact
 * blocks it, and the phone book is to be checked again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ContactPushJobTest {

    @Test
    public void eachContactPushDoesWhatItsCodeSays() throws Exception {
        Screens.signedUpWithBook("2025550240", "2025550241");
        Backend backend = Backend.get();
        ShadowNotificationManager notices = shadowOf((NotificationManager) ZippieApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE));

        // 101: Cat, of the phone book, signed up; her number now reaches her account
        Party cat = Party.signUp("1", "2025550199", "Cat Poe");
        push("code", "101", "message", "Cat Poe is on Vodi", "phone", "12025550199");
        awaitNotice(notices, "Cat Poe is on Vodi");
        assertTrue(SdkRegistry.getInstance().getSettings().getContactByRcsUserId(cat.chatUser()).getId() > 0);

        // 100: Dan, a stranger, added this account
        Party dan = Party.signUp("1", "2025550243", "Dan Fox");
        push("code", "100", "rcsUserId", dan.chatUser(), "phone", "+12025550243", "message", "Dan Fox added you");
        awaitNotice(notices, "Dan Fox added you");

        // 120: Eve joined by this account's QR code, and becomes a contact
        Party eve = Party.signUp("1", "2025550244", "Eve Ng");
        push("code", "120", "phone", "12025550244", "displayName", "Eve Ng", "accountId", eve.chatUser(), "message", "Eve Ng scanned your code");
        awaitNotice(notices, "Eve Ng scanned your code");
        assertTrue(Screens.book.has("Eve Ng"));

        // 122: Bob blocks this account
        Party.post(backend, "/contact/" + backend.accounts.byPhone("12025550241").id + "/block-contact",
                "{\"BlockAcctIds\":[\"" + backend.accounts.byPhone("12025550240").chatUser() + "\"]}");
        String bob = backend.accounts.byPhone("12025550241").chatUser();
        push("code", "122", "accountId", bob, "phone", "12025550241", "isBlock", "true");
        for (int i = 0; i < 100 && !MessageUtil.isBlockCheckByRcsUserID(bob); i++) {
            App.idle(50);
        }
        assertTrue(MessageUtil.isBlockCheckByRcsUserID(bob));

        // 119: Fay was added to the phone book while nothing watched it
        Party.signUp("1", "2025550245", "Fay Li");
        ZippieApplication.instance.getContentResolver().unregisterContentObserver(ZippieApplication.instance.contactsObserver);
        Screens.book.add("Fay Li", "(202) 555-0245");
        push("code", "119");
        assertTrue(Screens.awaitContactWithAccount("12025550245"));
    }

    private static void awaitNotice(ShadowNotificationManager notices, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Notification notice : notices.getAllNotifications()) {
                CharSequence shown = notice.extras.getCharSequence(Notification.EXTRA_TEXT);
                if (shown != null && shown.toString().contains(text)) {
                    return;
                }
            }
            App.idle(50);
        }
        throw new AssertionError("no notice: " + text);
    }
}
