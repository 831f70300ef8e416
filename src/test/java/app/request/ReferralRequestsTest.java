/*
 * Checks three referral calls against one ApiServer: changing an account's referral code, adding a
 * code at sign-up through RegisterManager, and sending an invite to contacts. Each test reads the
 * recorded HTTP request for its method, path, and query or body, then the result the reply
 * produced. The invite test does not use api.answer. It queues its own two replies, because one
 * call is expected to make two requests in a row. It also listens on NotificationCenter and idles
 * the main looper itself until the invite is heard.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import app.api.SdkRegistry;
import app.notify.EventBus;
import app.notify.NotificationCenter;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactObject;
import com.valretia.zippie.entities.InviteFriendBean;
import com.valretia.zippie.entities.ResponseResult;
import com.valretia.zippie.enums.ResponseCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** Referral codes as SignUpActivity adds and ChangeReferralCodeFragment changes them, and an invite as ContactDetailFragment sends it. */
@RunWith(RobolectricTestRunner.class)
public class ReferralRequestsTest {

    private static final ApiServer api = new ApiServer();

    @BeforeClass
    public static void startServer() throws Exception {
        api.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        api.server.shutdown();
    }

    @Test
    public void referralCodeIsPostedOnceAndTheReferralScreenHearsTheSavedCode() throws Exception {
        // The reply carries Code 1, which the bundle is expected to report as SUCCESS, and the new
        // code nested under ReferralCodeByAccountResponse, which comes back as a plain string
        // under "dataapiresult".
        Bundle bundle = api.answer("{\"Code\":1,\"ReferralCodeByAccountResponse\":{\"ReferralCode\":\"ANA7\"}}",
                EventBus.CHANGE_REFERRAL_CODE, new ApiServer.Sender() {
                    public AppRequest send(RequestFactory chat) {
                        return chat.updateReferralCode("acct7", "ANA7");
                    }
                });
        RecordedRequest request = api.taken();
        assertEquals("POST", request.getMethod());
        assertEquals("/account/acct7/referral-code", request.getRequestUrl().encodedPath());
        // The code travels as a query parameter on the POST rather than in a request body.
        assertEquals("ANA7", request.getRequestUrl().queryParameter("referral_code"));
        assertEquals(ResponseCodeType.SUCCESS, ((ResponseResult) bundle.getParcelable("responseapiresult")).getStatus());
        assertEquals("ANA7", bundle.getString("dataapiresult"));
        // Waiting 300 ms for a further request and getting null shows the code was POSTed only
        // once; a second send would be recorded here and fail the test.
        assertNull("the code is sent once", api.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void referralCodeAddedAtSignUpReachesTheSignUpScreen() throws Exception {
        Bundle bundle = api.answerNetwork("{\"Code\":1,\"Account\":{\"Id\":\"acct7\",\"DisplayName\":\"Ana\"}}",
                new ApiServer.NetworkSender() {
                    public AppRequest send(RegisterManager network) {
                        return network.addReferralCode("ANA7", "acct7");
                    }
                });
        RecordedRequest request = api.taken();
        assertEquals("POST", request.getMethod());
        assertEquals("/account/referral/add", request.getRequestUrl().encodedPath());
        // This call names the account parameter "acct-id" with a hyphen, unlike the "acct_id" used
        // by the rates call, so the exact name is checked.
        assertEquals("acct7", request.getRequestUrl().queryParameter("acct-id"));
        assertEquals("ANA7", request.getRequestUrl().queryParameter("referral"));
        // The bundle's account is the one parsed from the reply; the call itself was given only
        // the two strings.
        assertEquals("Ana", ((AccountObject) bundle.getParcelable("key_account_object")).getDisplayName());
    }

    @Test
    public void inviteIsSentThenItsActionAndTheContactScreenHearsTheInvite() throws Exception {
        // No account id is passed to createInviteFriendRequest, yet the invite path is expected to
        // contain acct7, so the id has to be saved here first.
        SaveData.getInstance().setAccountId("acct7");
        ContactObject contact = new ContactObject();
        contact.setFirstName("Luis");
        contact.setListPhone(new ArrayList<>(Arrays.asList("+14155550123")));
        final ArrayList<ContactObject> contacts = new ArrayList<>(Arrays.asList(contact));
        // MockWebServer serves queued replies in order: the first goes to the invite request and
        // the second to the action-invite request that follows it.
        api.server.enqueue(new MockResponse().setBody("{\"Code\":1,\"InviteFriendBean\":{\"ReferralCode\":\"ANA7\",\"Message\":\"Join me\"}}"));
        api.server.enqueue(new MockResponse().setBody("{\"Code\":1}"));
        // A one-element array lets the anonymous observer store the bundle where the test can read
        // it after the callback runs.
        final Bundle[] heard = new Bundle[1];
        NotificationCenter.Observer observer = new NotificationCenter.Observer() {
            // Only the API callback carries the bundle; the plain notification callback is left
            // empty.
            public void didReceivedNotification(int id, Object... args) {
            }

            public void didReceivedNotificationAPI(int id, Bundle bundle, int requestId) {
                heard[0] = bundle;
            }
        };
        NotificationCenter.getInstance().addObserver(observer, NotificationCenter.REFERRAL_INVITE_FRIEND);
        // The first argument is null; the contacts list alone supplies the invite's recipients.
        SdkRegistry.getInstance().getRequests().createInviteFriendRequest(null, contacts);
        RecordedRequest invite = api.taken();
        assertEquals("/referral/acct7/invite", invite.getRequestUrl().encodedPath());
        // The invite body is a JSON array with one entry per contact, whose Name comes from the
        // contact's first name.
        assertEquals("Luis", new JSONArray(invite.getBody().readUtf8()).getJSONObject(0).getString("Name"));
        RecordedRequest action = api.taken();
        assertEquals("/referral/acct7/action-invite", action.getRequestUrl().encodedPath());
        // Idling the main looper lets queued callbacks run; the loop tries up to 250 times, 20 ms
        // apart (about five seconds), and stops as soon as a bundle is heard.
        for (int i = 0; i < 250 && heard[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The observer is removed before the assertion, so it is gone even when the check fails.
        NotificationCenter.getInstance().removeObserver(observer, NotificationCenter.REFERRAL_INVITE_FRIEND);
        // The invite's referral code comes from the first reply's InviteFriendBean and is read
        // under "key_message_object_v2".
        assertEquals("ANA7", ((InviteFriendBean) heard[0].getParcelable("key_message_object_v2")).getReferralCode());
    }
}
