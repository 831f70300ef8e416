package app.ui;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valretia.zippie.services.gcm.FcmInstanceIDListenerService;

import io.miltec.vodi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** When Firebase tells the app of a new push token, the app sends it to the server with the account. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenJobTest {

    @Test
    public void aNewTokenIsSentWithTheAccount() throws Exception {
        Backend backend = App.servers();
        App.signUp("US", "2025550321", "Quin Moss");
        // the token that Google Play services would register for the app, where Firebase keeps it
        int version = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|0|*",
                "{\"token\":\"fcm-token-1\",\"appVersion\":\"" + version + "\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();
        Robolectric.buildService(FcmInstanceIDListenerService.class, new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);
        for (int i = 0; i < 100 && backend.accounts.byPhone("12025550321").info.mAndroidRegistrationId == null; i++) {
            App.idle(50);
        }
        assertEquals("fcm-token-1", backend.accounts.byPhone("12025550321").info.mAndroidRegistrationId);
    }
}
