/*
 * Pays a top-up with a new card entered on the payment form and checks that the app shows the fail
 * screen with a decline message, while the server keeps the order with status 2.
 */
package app.ui;

import android.app.Activity;
import android.widget.ListView;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Paying a top-up with a new card: no charge can be made here, so the order is declined and the app says so. */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentJobTest {

    @Test
    public void newCardIsDeclined() throws Exception {
        Backend backend = App.servers();
        Activity topUp = Shop.topUp(App.signUp("US", "2025550177", "Gus Hall"));
        // The card list below comes from picking the VISA option.
        Shop.card(topUp, "VISA");
        ListView cards = (ListView) Rows.screen(topUp, PaymentSelectCardFragment.class).getView().findViewById(R.id.common_payment_select_card_list_id);
        App.idle(500);
        // Clicks the list's last row, which this test uses to reach the new-card form.
        cards.performItemClick(null, cards.getAdapter().getCount() - 1, 0);
        TopUpPaymentFragment form = Rows.screen(topUp, TopUpPaymentFragment.class);
        Shop.fill(form.getView(), "Path-Card-Name", "Gus Hall");
        Shop.fill(form.getView(), "Path-Card-Num", "4111111111111111");
        Shop.fill(form.getView(), "Path-Card-Cvv", "123");
        Shop.fill(form.getView(), "Path-Address-Zipcode", "20500");
        // Expiry month and year are picked by index in their pickers, not by value.
        Shop.pick(topUp, form.getView(), "Path-Card-ExpireMonth", 11);
        Shop.pick(topUp, form.getView(), "Path-Card-ExpireYear", 3);
        App.tap(topUp, R.id.common_add_card_button_id);

        PaymentResultFragment result = Rows.screen(topUp, PaymentResultFragment.class);
        assertEquals("COMMON_PAYMENT_FAIL_FRAGMENT", result.getTag());
        assertTrue(Rows.text(result.getView()).contains("The payment was declined"));
        // The order is still kept after the decline, so it is found and its status read.
        assertEquals(2, backend.orders.find(backend.accounts.byPhone("12025550177"), "100001").get("Status").getAsInt());
    }
}
