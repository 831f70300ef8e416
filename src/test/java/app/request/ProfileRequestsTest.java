/*
 * Checks that a profile update is sent as a PUT of the account's display name and the device
 * language. It also checks that the account in the server's reply is handed back in the result
 * bundle and written to the SaveData singleton. The default locale is switched to Spanish only
 * around the call, so the request has to be built while that locale is in force.
 */
package app.request;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.valretia.zippie.sdk.AppRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.RecordedRequest;

import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.utils.SaveData;

import org.json.JSONObject;

import java.util.Locale;

/** The account profile as EditAccountProfileFragment updates it, with the app's language. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRequestsTest {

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
    public void profileUpdateSendsNameAndLanguageAndSavesTheServersAccount() throws Exception {
        Locale before = Locale.getDefault();
        // The body below is expected to carry "es" as its Language, and nothing else in the call
        // sets a language, so the value has to be read from this default.
        Locale.setDefault(new Locale("es"));
        final AccountObject account = new AccountObject();
        account.setId("acct7");
        // The surrounding spaces check that the name is sent trimmed: the body is expected to hold
        // "Ana", not " Ana ".
        account.setDisplayName(" Ana ");
        Bundle bundle = api.answerNetwork("{\"Code\":1,\"Account\":{\"Id\":\"acct7\",\"DisplayName\":\"Ana\",\"Language\":\"es\"}}",
                new ApiServer.NetworkSender() {
                    public AppRequest send(RegisterManager network) {
                        // The two flags are passed as true and false; only the request and the
                        // saved results below are checked.
                        return network.updateProfile(account, true, false);
                    }
                });
        // The original default is put back before the assertions, so a failing check below still
        // leaves it in place for later tests.
        Locale.setDefault(before);
        RecordedRequest request = api.taken();
        assertEquals("PUT", request.getMethod());
        assertEquals("/account/acct7", request.getRequestUrl().encodedPath());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("Ana", body.getString("DisplayName"));
        assertEquals("es", body.getString("Language"));
        assertEquals("Ana", ((AccountObject) bundle.getParcelable("key_account_object")).getDisplayName());
        // SaveData is read through getInstance, so these values are the ones written during the
        // update and stay there after this test.
        assertEquals("Ana", SaveData.getInstance().getMyName());
        assertEquals("es", SaveData.getInstance().getAccountLanguage());
    }
}
