package app.ui;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertTrue;

/** The payment history lists an order that waits for its crypto payment, and opens its detail with what pays it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryJobTest {

    @Test
    public void historyOpensAPendingOrder() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550180", "Lu Ma");
        Activity topUp = Shop.topUp(home);
        Shop.pay(topUp, "CRYPTO", null);
        Shop.await(topUp, BitcoinDetailFragment.class);
        topUp.finish();
        JsonObject order = backend.orders.find(backend.accounts.byPhone("12025550180"), "100001");

        Activity pay = Shop.menu(home, TopMenuMainMode.MY_PAYMENT);
        App.tap(pay, R.id.topmenu_sliding_payment_history_lay_id);
        TopMenuSlidingPaymentHistoryFragment history = Shop.await(pay, TopMenuSlidingPaymentHistoryFragment.class);
        App.idle(1000);
        String rows = Shop.texts(Shop.list(history.getView(), R.id.recycleview_payment_history_id));
        assertTrue(rows, rows.contains("10.00 USD Topmenu sliding payment history recharge my mobile") && rows.contains("Status pending"));
        history.openItemDetail(1);
        String detail = Shop.texts(Shop.await(pay, CountdownOwner.class).getView());
        assertTrue(detail, detail.contains(order.get("BitcoinAddress").getAsString()) && detail.contains(order.get("TxId").getAsString())
                && detail.contains(order.get("BitcoinAmount").getAsString() + " BTC"));
    }
}
