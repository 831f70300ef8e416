/*
 * Feeds data messages straight into FcmListenerService and checks what each push code leads to.
 * Codes 107 and 100 post a system notification, and 123 fetches mass messages and posts one. Code
 * 108 saves the points and queues an in-app entry, 2002 starts the transfer status dialog, and 122
 * and 125 edit the saved block lists. Results appear only after onMessageReceived returns, so
 * every check polls through awaitValue or awaitRequest. State is shared through the SaveData and
 * NotificationQueue singletons, which each test sets first, and through one MockWebServer for the
 * whole class.
 */
package com.valretia.zippie.services.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.parcel.AccountContact;
import app.parcel.ContactBlockListResponse;
import app.parcel.NotificationEntry;
import app.util.NotificationQueue;

import com.google.firebase.messaging.RemoteMessage;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.DialogMoneyTransferStatusActivity;
import com.valretia.zippie.entities.MessageObject;
import com.valretia.zippie.entities.MoneyTransferTransactionDetail;
import com.valretia.zippie.entities.OrderObject;
import com.valretia.zippie.enums.NotificationType;
import com.valretia.zippie.utils.SaveData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.miltec.vodi.TestServer;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Pushes as Firebase hands them to the app's service: each is queued off the callback, then
 * posts a system notification that opens the right screen, fetches what the server holds, saves
 * the user's points and queues an in-app notice, or opens a payment's status dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmListenerServiceTest {

    private static final MockWebServer server = new MockWebServer();

    static {
        // Test classes share one sandbox, so Constants reads the property once per run.
        TestServer.start(server);
        // Every request gets a 200 reply with an empty JSON object, whatever its path, so the
        // tests only check which paths were asked for.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{}");
            }
        });
    }

    /** The next request to the path; requests that other pushes' work sends meanwhile are passed over. */
    private static RecordedRequest awaitRequest(String path) throws Exception {
        // Each takeRequest waits up to five seconds, and the loop ends with null once five seconds
        // pass with no request. Requests to other paths are taken off the queue and are lost to
        // any later call.
        for (RecordedRequest request; (request = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                return request;
            }
        }
        return null;
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    private static void receive(String... keysAndValues) {
        // The arguments alternate key and value; for example, receive("code", "107") adds the
        // single data entry code=107.
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A new service is built and created for every push, and its callback runs on the test
        // thread.
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(message.build());
    }

    private static <T> T awaitValue(Callable<T> value) throws Exception {
        // Makes up to 250 tries 20 ms apart, about five seconds in all. It gives null on timeout
        // so that the caller's assertNotNull reports it. An exception thrown by the callable is
        // not caught.
        for (int i = 0; i < 250; i++) {
            T result = value.call();
            if (result != null) {
                return result;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void anOfflineMessagePushPostsANotificationOnlyForARegisteredUser() throws Exception {
        final ShadowNotificationManager notifications = shadowOf((NotificationManager)
                ZippieApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE));
        SaveData.getInstance().setRegistered(false);
        receive("code", "107", "message", "ignored before sign-up");
        // Uses a fixed pause instead of polling, because the expected outcome is that nothing ever
        // appears.
        Thread.sleep(300);
        assertEquals(0, notifications.size());

        SaveData.getInstance().setRegistered(true);
        receive("code", "107", "message", "You have <b>3</b> missed messages");
        // getNotification(0) reads the notification posted with id 0, which is where the service's
        // notifications land in these tests.
        Notification posted = awaitValue(new Callable<Notification>() {
            public Notification call() {
                return notifications.getNotification(0);
            }
        });
        assertNotNull(posted);
        // The text shown has the message's HTML tags removed. getLastNotificationData below still
        // keeps the raw message with its tags.
        assertEquals("You have 3 missed messages", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ZippieApplication.instance.getString(io.miltec.vodi.R.string.app_name),
                posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(posted.contentIntent);
        assertEquals("You have <b>3</b> missed messages", ZippieApplication.instance.getLastNotificationData());
    }

    @Test
    public void aNewContactPushOpensTheirChatAndAMassMessagePushFetchesTheMessages() throws Exception {
        final ShadowNotificationManager notifications = shadowOf((NotificationManager)
                ZippieApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE));
        SaveData.getInstance().setRegistered(true);
        SaveData.getInstance().setAccountId("me-1");
        receive("code", "100", "rcsUserId", "acct-42", "phone", "+15551234567", "message", "Ann joined");
        Notification joined = awaitValue(new Callable<Notification>() {
            public Notification call() {
                return notifications.getNotification(0);
            }
        });
        assertNotNull(joined);
        assertEquals("Ann joined", joined.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The pending intent's saved intent carries the chat to open as a MessageObject. It holds
        // the pushed rcsUserId, with the welcome text pre-filled as input.
        Intent open = shadowOf(joined.contentIntent).getSavedIntent();
        MessageObject chat = open.getParcelableExtra("start_new_notification");
        assertEquals("acct-42", chat.getUserId());
        assertEquals(ZippieApplication.instance.getString(io.miltec.vodi.R.string.message_welcome_str), chat.getInputText());

        receive("code", "123", "senderId", "moderator-1");
        // The path includes the account id me-1 set above.
        assertNotNull("the mass messages are fetched", awaitRequest("/account/me-1/get-mass-message"));
        Notification mass = awaitValue(new Callable<Notification>() {
            public Notification call() {
                // The mass-message notice reuses id 0 and replaces the contact notice, so the poll
                // waits until the text is no longer the earlier one.
                Notification posted = notifications.getNotification(0);
                return posted != null && !"Ann joined".equals(posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString()) ? posted : null;
            }
        });
        assertNotNull(mass);
        assertEquals(ZippieApplication.instance.getString(io.miltec.vodi.R.string.new_mass_message_str),
                mass.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void paymentPushesSaveThePointsQueueAnInAppNoticeAndOpenTheTransferStatus() throws Exception {
        SaveData.getInstance().setRegistered(true);
        SaveData.getInstance().setAccountId("me-1");
        SaveData.getInstance().setCountPointEarn(0);
        // The queue is static and shared by every test. It is emptied and busy is reset to false
        // so that this push's entry is the first one.
        NotificationQueue.stack.clear();
        NotificationQueue.busy = false;
        receive("code", "108", "orderId", "ORD-77", "status", "2", "productType", "TOPUP",
                "balance", "250", "message", "Top-up failed");

        final NotificationEntry entry = awaitValue(new Callable<NotificationEntry>() {
            public NotificationEntry call() {
                return NotificationQueue.stack.isEmpty() ? null
                        : (NotificationEntry) NotificationQueue.stack.values().iterator().next();
            }
        });
        assertNotNull(entry);
        assertEquals(NotificationType.GCM_NOTIFICATION_CODE_108, entry.getType());
        OrderObject order = (OrderObject) entry.getPayload();
        assertEquals("ORD-77", order.getOrderId());
        assertEquals("Top-up failed", order.getMessage());
        // The balance value 250 becomes the saved points, and the earn counter goes from the 0 set
        // above to 1.
        assertEquals(250L, SaveData.getInstance().getYourPoint());
        assertEquals(1, SaveData.getInstance().getCountPointEarn());

        assertNotNull("the in-app notice asks the server for the account", awaitRequest("/account/me-1"));

        // A money transfer's new status opens its status dialog over whatever is in front.
        receive("code", "2002", "txNumber", "TX-5", "oldStatus", "PENDING", "newStatus", "PAID",
                "newDisplayStatus", "Paid out", "acctId", "me-1");
        // The status dialog's intent is read from the application's record of started activities,
        // not from an activity's.
        Intent dialog = awaitValue(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(ZippieApplication.instance).getNextStartedActivity();
            }
        });
        assertNotNull(dialog);
        assertEquals(DialogMoneyTransferStatusActivity.class.getName(), dialog.getComponent().getClassName());
        // Each field maps from the push: txNumber to the transaction number, newStatus to the
        // status, and newDisplayStatus to the display status.
        MoneyTransferTransactionDetail status = (MoneyTransferTransactionDetail) dialog.getExtras().get("start_new_notification_pyament");
        assertEquals("TX-5", status.getTransactionNumber());
        assertEquals("PAID", status.getTransactionStatus());
        assertEquals("Paid out", status.getTxDisplayStatus());

        // A payment push without an order id keeps the balance but queues nothing.
        NotificationQueue.stack.clear();
        receive("code", "108", "status", "1", "balance", "300");
        // Polls until the new balance of 300 is saved, then checks that the push without an
        // orderId added nothing to the cleared queue.
        assertNotNull(awaitValue(new Callable<Object>() {
            public Object call() {
                return SaveData.getInstance().getYourPoint() == 300L ? "saved" : null;
            }
        }));
        assertTrue(NotificationQueue.stack.isEmpty());
    }

    @Test
    public void anUnblockPushRemovesAnEntryThatABlockPushLeftWithoutAnAccountId() throws Exception {
        SaveData.getInstance().setRegistered(true);
        // Clearing the saved block data first means the single entry found after the push comes
        // from this push alone.
        SaveData.getInstance().setBlockContact(null);
        // The push carries only a phone, so the saved entry has no account id, and the unblock
        // below must still find it by that phone.
        receive("code", "122", "phone", "+15550001111", "isBlock", "true");
        assertNotNull(awaitValue(new Callable<Object>() {
            public Object call() {
                // Code 122 edits getBlockedContactList, while the bulk code 125 in the next test
                // edits getBlockContactList; both live on the same ContactBlockListResponse.
                return SaveData.getInstance().getBlockContact().getBlockedContactList() != null
                        && SaveData.getInstance().getBlockContact().getBlockedContactList().size() == 1 ? "blocked" : null;
            }
        }));

        receive("code", "122", "phone", "+15550001111", "isBlock", "false");
        assertNotNull("the unblock push empties the block list", awaitValue(new Callable<Object>() {
            public Object call() {
                ContactBlockListResponse blocked = SaveData.getInstance().getBlockContact();
                return blocked.getBlockedContactList() != null && blocked.getBlockedContactList().isEmpty() ? "unblocked" : null;
            }
        }));
    }

    @Test
    public void aBulkUnblockPushPassesOverAnEntryThatABulkBlockPushLeftWithoutAPhone() throws Exception {
        SaveData.getInstance().setRegistered(true);
        SaveData.getInstance().setBlockContact(null);
        // u1 has no Phone while u2 has both fields, and two entries are saved.
        receive("code", "125", "isBlock", "true", "availablePhoneNumber",
                "[{\"AccountId\":\"u1\"},{\"AccountId\":\"u2\",\"Phone\":\"+15550002222\"}]");
        assertNotNull(awaitValue(new Callable<Object>() {
            public Object call() {
                ContactBlockListResponse blocked = SaveData.getInstance().getBlockContact();
                return blocked != null && blocked.getBlockContactList() != null && blocked.getBlockContactList().size() == 2 ? "blocked" : null;
            }
        }));

        // Only u2 is named here, so the unblock must remove u2 and leave u1, even though u1 has no
        // phone to compare.
        receive("code", "125", "isBlock", "false", "availablePhoneNumber", "[{\"AccountId\":\"u2\",\"Phone\":\"+15550002222\"}]");
        assertNotNull("the unblock push leaves only u1", awaitValue(new Callable<Object>() {
            public Object call() {
                List<AccountContact> blocked = SaveData.getInstance().getBlockContact().getBlockContactList();
                return blocked.size() == 1 && "u1".equals(blocked.get(0).getAcctId()) ? "unblocked" : null;
            }
        }));
    }
}
