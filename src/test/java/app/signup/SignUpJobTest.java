package app.signup;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Sign-up from a new install, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class SignUpJobTest {

    @Test
    public void newNumberSignsUpWithTheConsoleCodeAndReachesHome() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550143", "Ann Lee");

        assertNotNull(home);
        Account account = backend.accounts.byPhone("12025550143");
        assertEquals(account.id, SaveData.getInstance().getAccountId());
        assertEquals("Ann Lee", account.info.mDisplayName);
    }
}
