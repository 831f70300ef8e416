/*
 * In the first phase, the security screen's payment restriction is switched on. The keyguard
 * shadow reports a secure device, and the credential screen the app starts is answered with
 * RESULT_OK by hand; the switch label and the back end's logged restriction are then checked. In
 * the second phase, a card is posted straight to the back end and a top-up picks it. The order
 * must not exist until the credential screen started at submit is answered, and afterwards it must
 * pay with setting 501.
 */
package app.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Payment security: the payment lock is turned on, after the device's credential, from the side
 * menu's payments; then paying with a kept card asks for the credential before the order goes.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentSecurityJobTest {

    @Test
    public void paymentLockAsksTheDeviceCredentialAtCheckout() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550175", "Di Ek");
        Activity pay = Shop.menu(home, TopMenuMainMode.MY_PAYMENT, TopMenuSlidingPaymentInfoActivity.class);
        App.tap(pay, R.id.topmenu_sliding_payment_security_lay_id);
        PaymentSecurityFragment security = Rows.screen(pay, PaymentSecurityFragment.class);
        App.idle(1000);
        assertTrue(Rows.text(security.getView()).contains("Money transfer optional (Money transfer recommended)"));

        // the device has a screen lock: the app asks for it before the restriction changes
        KeyguardManager lock = (KeyguardManager) pay.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(lock).setIsKeyguardSecure(true);
        shadowOf(lock).setIsDeviceSecure(true);
        App.tap(pay, R.id.topmenu_sliding_payment_security_make_payment_lay_id);
        // The credential screen is never run: the intent the app started last is answered as if
        // the user had confirmed.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), Activity.RESULT_OK, null);
        App.idle(1000);
        assertEquals("Menu on", ((TextView) security.getView().findViewById(R.id.setting_privacy_make_payment_on_iv_id)).getText().toString());
        // A regex over the back end's log: any account number, then a restriction entry with type
        // 2, Required false and Enable true.
        Console.await("account \\d+ restrictions: .*\"RestrictionType\":2,\"Required\":false,\"Enable\":true");
        pay.finish();

        // a card kept on the account (added by this test's own call), then a top-up paid with it
        Account account = backend.accounts.byPhone("12025550175");
        // ExtraData is a JSON string nested inside the JSON body, hence the doubled escaping of
        // its quotes.
        String card = "{\"PaymentMethodServiceValue\":4,\"ExtraData\":\"{\\\"Path-Card-Num\\\":\\\"4111111111111111\\\","
                + "\\\"Path-Card-ExpireMonth\\\":\\\"12\\\",\\\"Path-Card-ExpireYear\\\":\\\"2040\\\"}\"}";
        // The response is closed at once; only the back end's side effect of keeping the card
        // matters.
        new OkHttpClient().newCall(new Request.Builder().url(backend.url("/account/" + account.id + "/payment-setting/cc"))
                .post(RequestBody.create(MediaType.parse("application/json"), card)).build()).execute().close();
        Activity topUp = Shop.topUp(home);
        Shop.card(topUp, "VISA");
        ListView cards = (ListView) Rows.screen(topUp, PaymentSelectCardFragment.class).getView().findViewById(R.id.common_payment_select_card_list_id);
        App.idle(500);
        // The card is picked at list position 2 with a null view, so the check depends on where
        // the posted card sits in that list.
        cards.performItemClick(null, 2, 0);
        Rows.screen(topUp, PaymentSubmitFragment.class);
        App.type(topUp, R.id.payment_input_cvv_code_id, "123");
        App.tap(topUp, R.id.payment_submit_button_id);
        App.idle(500);
        // Between submit and the credential result no order exists, which shows that the
        // credential gates the order.
        assertEquals(null, backend.orders.find(account, "100001"));
        shadowOf(topUp).receiveResult(shadowOf(topUp).getNextStartedActivity(), Activity.RESULT_OK, null);
        Rows.screen(topUp, PaymentResultFragment.class);
        // 501 is the id the back end gave the card posted above, and the order must reference it.
        assertEquals("501", backend.orders.find(account, "100001").get("PaymentSettingId").getAsString());
    }
}
