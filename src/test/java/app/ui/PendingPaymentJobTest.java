/*
 * Makes two top-ups on one account, first paid by crypto and then by cash, each leaving a waiting
 * order on the back end, numbered 100001 and 100002 in that order. The crypto screen must show the
 * order's address and BTC amount. The cash screen must show the order's terms and find a store by
 * zip code. Its barcode opens the slip activity, which must show the order's amount and currency
 * in both amount fields.
 */
package app.ui;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.CashTiePaymentSlipRotateActivity;
import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a top-up with crypto and with a cash slip: the order waits, and the app shows what pays it; the slip's barcode enlarges it with its amounts. */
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
        // Closing the first checkout lets a fresh one create the second order.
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
        // Tapping the search action after setting the zip code fills the cash detail list, and the
        // expected store's street must appear among its rows.
        assertTrue(Rows.text(Shop.list(cash.getView(), R.id.common_cash_detail_list_id)).contains("1600 Pennsylvania Ave NW"));

        App.tap(topUp, R.id.common_pay_with_cash_payment_barcode_iv_id);
        // Robolectric records started activities without launching them, so the slip is built here
        // from the intent the top-up started.
        Activity slip = Robolectric.buildActivity(CashTiePaymentSlipRotateActivity.class, shadowOf(topUp).getNextStartedActivity()).setup().get();
        // PaymentAmount and Currency are joined by one space; the total and credit fields must
        // both show this same string.
        String amount = order.get("PaymentAmount").getAsString() + " " + order.get("Currency").getAsString();
        assertEquals(amount, ((TextView) slip.findViewById(R.id.common_pay_with_cash_payment_total_amount_value_id)).getText().toString());
        assertEquals(amount, ((TextView) slip.findViewById(R.id.common_pay_with_cash_payment_credit_amount_value_id)).getText().toString());
    }
}
