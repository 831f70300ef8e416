/*
 * Runs sign-up against a MockWebServer that TestServer starts. Its dispatcher answers the country
 * list with a single US entry, the verify-code path with whatever verifyReply holds when the
 * request arrives, and anything else with 404. setUp grants permissions, fixes the device id and
 * the country, creates the Firebase provider and waits for the welcome screen. Each test sets
 * verifyReply and calls register to enter a number and capture the verify-code request. It then
 * awaits the screen that the reply leads to, using shown() and await to poll the fragment
 * container.
 */
package com.valretia.zippie.activities;

import android.Manifest;
import android.app.Fragment;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;
import com.valretia.zippie.utils.SaveData;

import app.ui.ReviewRequestFragment;
import app.ui.SignUpPhoneFragment;
import app.ui.SignUpVerifyCodeFragment;
import app.ui.SignUpWelcomeFragment;
import io.miltec.vodi.R;
import io.miltec.vodi.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up from the welcome screen: the phone number goes to the app's server as a verification
 * code request, and the reply decides the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private MockWebServer server;
    /**
     * Read by the dispatcher when the verify-code request arrives, so each test assigns it before
     * calling register.
     */
    private String verifyReply;
    private SignUpActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Paths are matched by prefix, so a query string after the path still matches.
                if (request.getPath().startsWith("/country/available")) {
                    return new MockResponse().setBody("[{\"IddCode\":\"+1\",\"CountryName\":\"United States\","
                            + "\"CountryCodeA2\":\"US\",\"CountryCodeA3\":\"USA\"}]");
                }
                if (request.getPath().startsWith("/account/verify-code")) {
                    return new MockResponse().setBody(verifyReply);
                }
                // Any path not handled above gets a 404 with no body.
                return new MockResponse().setResponseCode(404);
            }
        });
        // Granted up front so the sign-up screens proceed without a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // US matches the only country the server lists, so the typed number gets code 1:
        // 2025550143 is sent as 12025550143.
        SaveData.getInstance().setCurrentCountryCodeName("US");
        // the content provider of the manifest that Android creates as the app starts
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "io.miltec.vodi.firebaseinitprovider");
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Advances the main looper by 600 ms so delayed posts run before the welcome fragment is
        // checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(shown() instanceof SignUpWelcomeFragment);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void phoneNumberIsSentForCodeAndReplyOpensVerifyScreen() throws Exception {
        // Code 1 with a VerificationId is the reply that leads on to the code screen, and the id
        // is expected back from SaveData.
        verifyReply = "{\"Code\":1,\"VerificationId\":\"v-42\"}";
        RecordedRequest request = register("2025550143");

        // The JSON body carries the country code 1 in front of the ten digits typed, with no plus
        // sign.
        assertTrue(request.getBody().readUtf8().contains("\"Phone\":\"12025550143\""));
        await(SignUpVerifyCodeFragment.class);
        assertEquals("v-42", SaveData.getInstance().getVerificationId());
    }

    @Test
    public void refusedNumberOpensReviewWithServerCode() throws Exception {
        // A reply with another code and a message leads to the review screen instead.
        verifyReply = "{\"Code\":101001,\"Message\":\"Number under review\"}";
        register("2025550143");

        Fragment review = await(ReviewRequestFragment.class);
        // The server's numeric code reaches the fragment arguments as the string "101001" under
        // CODE_ERROR, next to the message.
        assertEquals("101001", review.getArguments().getString("CODE_ERROR"));
        assertEquals("Number under review", review.getArguments().getString("key_message_error"));
    }

    /**
     * Taps start, waits for the phone screen, types the number and taps continue. It then drains
     * the recorded requests, waiting up to 5 s for each, and skips earlier ones such as the
     * country list until the verify-code request arrives. That request is returned so its body can
     * be checked, and any timed-out wait fails the test.
     */
    private RecordedRequest register(String phone) throws Exception {
        click(R.id.signup_welcome_start_id);
        SignUpPhoneFragment phoneScreen = (SignUpPhoneFragment) await(SignUpPhoneFragment.class);
        SignUpPhoneFragment.getPhoneNumberEdit(phoneScreen).getPhoneEditText().setText(phone);
        click(R.id.signup_button_continue_id);
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("no verification code request", request);
        } while (!request.getPath().startsWith("/account/verify-code"));
        return request;
    }

    private void click(int id) {
        // Idles first so any pending fragment transaction has attached the view being looked up.
        ShadowLooper.idleMainLooper();
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    private Fragment await(Class<? extends Fragment> screen) throws InterruptedException {
        // Up to 100 polls 50 ms apart, about five seconds; on failure the assertion message is the
        // fragment actually shown.
        for (int i = 0; i < 100 && !screen.isInstance(shown()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(String.valueOf(shown()), screen.isInstance(shown()));
        return shown();
    }

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
