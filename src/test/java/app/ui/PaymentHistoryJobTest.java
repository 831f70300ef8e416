/*
 * Signs up, starts a crypto top-up so the back end holds one waiting order, then opens the payment
 * history from the side menu's payments. The list must show that order's amount and pending
 * status. The phone's local store must keep a copy whose transaction id matches the back end's.
 * The detail screen must show the order's address, transaction id and BTC amount. The order is
 * read from the back end once and reused for every later check, so all three views are compared
 * against the same record.
 */
package app.ui;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calllog.db.LocalStorage;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The payment history lists an order that waits for its crypto payment (and keeps it on the phone), and opens its detail with what pays it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryJobTest {

    @Test
    public void historyOpensAPendingOrder() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550180", "Lu Ma");
        Activity topUp = Shop.topUp(home);
        Checkout.pick(topUp, "CRYPTO");
        Rows.screen(topUp, BitcoinDetailFragment.class);
        // Only the order's creation is needed from the top-up, so the activity is closed once the
        // crypto screen has been reached.
        topUp.finish();
        // The account is looked up by the country code 1 in front of the signed-up number, and
        // 100001 is the number the back end gives the first order in these tests; the second
        // top-up in PendingPaymentJobTest gets 100002.
        JsonObject order = backend.orders.find(backend.accounts.byPhone("12025550180"), "100001");

        Activity pay = Shop.menu(home, TopMenuMainMode.MY_PAYMENT, TopMenuSlidingPaymentInfoActivity.class);
        App.tap(pay, R.id.topmenu_sliding_payment_history_lay_id);
        TopMenuSlidingPaymentHistoryFragment history = Rows.screen(pay, TopMenuSlidingPaymentHistoryFragment.class);
        App.idle(1000);
        String rows = Rows.text(Shop.list(history.getView(), R.id.recycleview_payment_history_id));
        assertTrue(rows, rows.contains("10.00 USD Topmenu sliding payment history recharge my mobile") && rows.contains("Status pending"));
        // and the phone keeps its copy
        for (int i = 0; i < 100 && LocalStorage.getInstance().getPaymentHistory().isEmpty(); i++) {
            App.idle(50);
        }
        // The loop above polls in 50 ms steps for at most 100 rounds, about five seconds of idle
        // time, because the local copy can still be empty when the list already shows. If it stays
        // empty, get(0) fails the test here.
        assertEquals(order.get("TxId").getAsString(), LocalStorage.getInstance().getPaymentHistory().get(0).getTxId());
        history.openItemDetail(1);
        String detail = Rows.text(Rows.screen(pay, CountdownOwner.class).getView());
        // The amount is matched as the back end's BitcoinAmount string with " BTC" appended, so
        // any change to how the screen formats it breaks this check.
        assertTrue(detail, detail.contains(order.get("BitcoinAddress").getAsString()) && detail.contains(order.get("TxId").getAsString())
                && detail.contains(order.get("BitcoinAmount").getAsString() + " BTC"));
    }
}
