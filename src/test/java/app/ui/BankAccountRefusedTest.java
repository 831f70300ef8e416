package app.ui;

import android.app.Activity;

import io.miltec.vodi.App;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A bank account with a wrong routing number, at checkout: the server's refusal is shown, and no order is made. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountRefusedTest {

    @Test
    public void wrongRoutingNumberMakesNoOrder() throws Exception {
        Backend backend = App.servers();
        Activity topUp = Shop.topUp(App.signUp("US", "2025550184", "Al Ng"));
        BankAccountJobTest.payByBank(topUp, "12345");
        assertTrue(Rows.text(Rows.screen(topUp, PaymentResultFragment.class).getView()).contains("The routing or account number is not valid"));
        assertNull(backend.orders.find(backend.accounts.byPhone("12025550184"), "100001"));
    }
}
