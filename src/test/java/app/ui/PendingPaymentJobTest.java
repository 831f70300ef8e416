package app.ui;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.HomeActivity;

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
import static org.junit.Assert.assertTrue;

/** Paying a top-up with crypto and with a cash slip: the order waits, and the app shows what pays it. */
@RunWith(RobolectricTestRunner.class)
public class PendingPaymentJobTest {

    @Test
    public void cryptoShowsItsAddressAndCashItsSlipAndStores() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550176", "Eve Fox");
        Account account = backend.accounts.byPhone("12025550176");

        Activity topUp = Shop.topUp(home);
        Checkout.pick(topUp, "CRYPTO");
        BitcoinDetailFragment crypto = Rows.screen(topUp, BitcoinDetailFragment.class);
        App.idle(1000);
        JsonObject order = backend.orders.find(account, "100001");
        assertEquals(3, order.get("Status").getAsInt());
        String shown = Rows.text(crypto.getView());
        assertTrue(shown, shown.contains(order.get("BitcoinAddress").getAsString()));
        assertTrue(shown, shown.contains(order.get("BitcoinAmount").getAsString() + " BTC"));
        topUp.finish();

        topUp = Shop.topUp(home);
        Checkout.pick(topUp, "CASH");
        CashTiePaymentFragment cash = Rows.screen(topUp, CashTiePaymentFragment.class);
        App.idle(1000);
        order = backend.orders.find(account, "100002");
        assertTrue(Rows.text(cash.getView()).contains(order.get("PaymentTermsAndConditions").getAsString()));
        cash.zipcodeInput.setText("20500");
        App.tap(topUp, R.id.common_cash_payment_action_search_location_zipcode_id);
        App.idle(1000);
        assertTrue(Rows.text(Shop.list(cash.getView(), R.id.common_cash_detail_list_id)).contains("1600 Pennsylvania Ave NW"));
    }
}
