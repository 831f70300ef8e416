package app.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.miltec.vodi.Console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payment security: the restrictions that ask for the device's lock before paying, from the side menu's payments. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSecurityJobTest {

    @Test
    public void paymentLockIsTurnedOnAfterTheDeviceCredential() throws Exception {
        App.servers();
        Activity pay = Shop.menu(App.signUp("US", "2025550175", "Di Ek"), TopMenuMainMode.MY_PAYMENT);
        App.tap(pay, R.id.topmenu_sliding_payment_security_lay_id);
        PaymentSecurityFragment security = Shop.await(pay, PaymentSecurityFragment.class);
        App.idle(1000);
        assertTrue(Shop.texts(security.getView()).contains("Money transfer optional (Money transfer recommended)"));

        // the device has a screen lock: the app asks for it before the restriction changes
        shadowOf((KeyguardManager) pay.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf((KeyguardManager) pay.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        App.tap(pay, R.id.topmenu_sliding_payment_security_make_payment_lay_id);
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_OK, null);
        App.idle(1000);
        assertEquals("Menu on", ((android.widget.TextView) security.getView().findViewById(R.id.setting_privacy_make_payment_on_iv_id)).getText().toString());
        Console.await("account \\d+ restrictions: .*\"RestrictionType\":2,\"Required\":false,\"Enable\":true");
    }
}
