package app.ui;

import android.app.Activity;

import com.google.gson.JsonObject;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;

/**
 * A bank account added at checkout: the account keeps it, and the top-up it pays is declined, as no
 * charge can be made here.
 */
@RunWith(RobolectricTestRunner.class)
public class BankAccountJobTest {

    @Test
    public void bankAccountIsKeptAndItsPaymentDeclined() throws Exception {
        Backend backend = App.servers();
        Activity topUp = Shop.topUp(App.signUp("US", "2025550183", "Bo Ng"));
        Account account = backend.accounts.byPhone("12025550183");
        payByBank(topUp, "021000021");

        assertEquals("COMMON_PAYMENT_FAIL_FRAGMENT", Rows.screen(topUp, PaymentResultFragment.class).getTag());
        JsonObject order = backend.orders.find(account, "100001");
        assertEquals(2, order.get("Status").getAsInt());
        assertEquals("First Bank ****6789", order.get("DisplayInfo").getAsString());
        assertEquals("First Bank ****6789", backend.orders.payments.kept(account.id, order.get("PaymentSettingId").getAsString()).get("DisplayInfo").getAsString());
    }

    /** Picks the bank on the payment screen and submits its form with that routing number. */
    static void payByBank(Activity topUp, String routingNumber) throws InterruptedException {
        Checkout.pick(topUp, "BANK");
        TopUpPaymentFragment form = Rows.screen(topUp, TopUpPaymentFragment.class);
        Shop.fill(form.getView(), "Path-Bank-Name", "First Bank");
        Shop.fill(form.getView(), "Path-Bank-RoutingNumber", routingNumber);
        Shop.fill(form.getView(), "Path-Bank-AccountNumber", "123456789");
        App.tap(topUp, R.id.common_add_card_button_id);
    }
}
