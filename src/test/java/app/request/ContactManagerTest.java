/*
 * Seeds a fresh database with two contacts and their matched account details before each test,
 * then queries them through the manager that SdkRegistry returns from getSettings. The lookup test
 * reads only the store. The block test fetches the block list from the class-wide MockWebServer,
 * waits until SaveData holds it, and then asks per contact through the path a screen uses,
 * listening on UiNotificationCenter. Clearing SaveData.mInstance before and after each test keeps
 * stored account ids from crossing between tests.
 */
package app.request;

import android.os.Bundle;
import android.os.Handler;

import app.api.SdkRegistry;
import app.calllog.db.ContactDataStore;
import app.calllog.db.DatabaseHelper;
import app.notify.UiNotificationCenter;

import com.valretia.zippie.entities.ContactInfoDetail;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.utils.Constants;
import com.valretia.zippie.utils.SaveData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.miltec.vodi.TestServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Contacts as the sync leaves them in the store (the phone book's contacts, with the details that
 * the server matched to accounts): found by phone and by account, and the block list that the
 * server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {

    /**
     * Static so one server serves the whole class. The static initializer starts it, and
     * stopServer shuts it down once after all tests.
     */
    private static final MockWebServer server = new MockWebServer();

    static {
        // Test classes share one sandbox, so Constants reads the property once per run: a port that
        // is already set (by the build or an earlier class) is served again.
        TestServer.start(server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Replaced for each test in storeSyncedContacts.
     */
    private ContactManager contacts;

    @Before
    public void storeSyncedContacts() {
        // Settings of this test's own application, not of an earlier test's.
        SaveData.mInstance = null;
        // Drops the previous helper so a new one is built for this test, and ensureDatabase is
        // called on it before the inserts below.
        DatabaseHelper.resetInstance();
        DatabaseHelper.getInstance().ensureDatabase();
        // This account id appears in the block-list path checked below (/contact/acc-me/...).
        SaveData.getInstance().setAccountId("acc-me");
        SaveData.getInstance().setRCSUserId("me");
        // Contacts 7 and 8 are tied to their details by local contact id: 7 to rcs user bob with
        // account acc-bob, and 8 to tom with acc-tom.
        ContactDataStore.getInstance().insertContacts(new ArrayList<>(Arrays.asList(contact(7, "Ann Lee"), contact(8, "Tom Roe"))));
        ContactDataStore.getInstance().insertContactDetails(new ArrayList<>(Arrays.asList(
                detail(7, "447700900123", "bob", "acc-bob"), detail(8, "447700900456", "tom", "acc-tom"))));
        contacts = SdkRegistry.getInstance().getSettings();
    }

    @After
    public void leaveNoSignedInUser() {
        SaveData.mInstance = null;
    }

    @Test
    public void aContactIsFoundByPhoneAndByAccount() {
        // The number is looked up in a spaced, plus-prefixed form while the detail stores bare
        // digits, so the lookup has to match across that formatting.
        ContactObject byPhone = contacts.getContactByPhoneNumber("+44 7700 900123");
        assertEquals(7, byPhone.getId());
        assertEquals("Ann Lee", byPhone.getFirstName());
        assertEquals(8, contacts.findContactByAccountId("acc-tom").getId());
        assertEquals(7, contacts.getContactByRcsUserId("bob").getId());
        // A miss returns a contact with id 0, not null, for both the account and the phone
        // lookups.
        assertEquals(0, contacts.findContactByAccountId("acc-nobody").getId());
        assertEquals(0, contacts.getContactByPhoneNumber("+44 7700 900999").getId());
    }

    @Test
    public void theServersBlockListMarksOnlyTheBlockedContact() throws Exception {
        assertEquals("Constants was loaded before vodi.server.host was set",
                System.getProperty("vodi.server.host"), Constants.SERVER_HOST);
        // Closed after the answer, so that no kept-alive connection holds the port for the next class.
        server.enqueue(new MockResponse().setBody("{\"Code\":1,\"BlockContactList\":[{\"AcctId\":\"bob\"}]}")
                .setHeader("Connection", "close"));
        // The reply lists AcctId "bob" as blocked. That matches the rcs user id of contact 7's
        // detail, not its account acc-bob, and is why 7 is blocked and 8 is not.
        contacts.requestBlockList();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request.getPath(), request.getPath().startsWith("/contact/acc-me/block-contact"));
        // Waits up to 5 s (250 x 20 ms) for the parsed list to appear in SaveData before the
        // per-contact checks run.
        for (int i = 0; i < 250 && SaveData.getInstance().getBlockContact().getBlockContactList() == null; i++) {
            Thread.sleep(20);
        }

        assertTrue(isBlocked(7));
        assertFalse(isBlocked(8));
    }

    /** Asks as the contact screen does and waits for the answer that it observes. */
    private boolean isBlocked(int contactId) throws Exception {
        final Bundle[] heard = new Bundle[1];
        // Only the API callback records an answer; the plain notice callback ignores what it gets.
        UiNotificationCenter.UiObserver screen = new UiNotificationCenter.UiObserver() {
            @Override
            public void didReceivedNotification(int id, Bundle bundle) {
            }

            @Override
            public void didReceivedNotificationAPI(int id, Bundle bundle, int api) {
                heard[0] = bundle;
            }

            @Override
            public Handler getUIHandlerContactCenter() {
                return null;
            }
        };
        // Registered on EVENT_ID_19 only for this one question and removed in finally, so an
        // observer from a failed wait does not stay on for the next call.
        UiNotificationCenter.getInstance().addObserver(screen, UiNotificationCenter.EVENT_ID_19);
        try {
            contacts.requestBlockStatusInApp(contactId);
            for (int i = 0; i < 250 && heard[0] == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            UiNotificationCenter.getInstance().removeObserver(screen, UiNotificationCenter.EVENT_ID_19);
        }
        assertNotNull("no answer for contact " + contactId, heard[0]);
        // The answer bundle carries the result under IS_BLOCKED.
        return heard[0].getBoolean("IS_BLOCKED");
    }

    /**
     * id and contactID get the same number, as an int and as its string form.
     */
    private static ContactObject contact(int id, String name) {
        ContactObject contact = new ContactObject();
        contact.setId(id);
        contact.setContactID(String.valueOf(id));
        contact.setFirstName(name);
        return contact;
    }

    /**
     * setLocalAppContactId ties the detail to the contact that has the same id.
     */
    private static ContactInfoDetail detail(int contactId, String phone, String rcsUserId, String accountId) {
        ContactInfoDetail detail = new ContactInfoDetail();
        detail.setLocalAppContactId(contactId);
        detail.setPhoneNumber(phone);
        detail.setRCSUserId(rcsUserId);
        detail.setZippieAccountId(accountId);
        return detail;
    }
}
