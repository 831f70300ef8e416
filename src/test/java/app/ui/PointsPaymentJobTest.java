/*
 * Opens a top-up for a new account through TopUpSteps, passing 5000 as its third argument, and
 * pays for the user's own number with points. It checks the success screen for the 10.00 USD
 * product, then opens the side menu's payment history. Item 1 there must show success, and its
 * receipt dialog must carry the back end's transaction id for order 100001 and the amounts text
 * "10 USD 1,000 10 USD".
 */
package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.TopUpSteps;
import com.valretia.zippie.enums.TopMenuMainMode;

import app.ui.dialog.PurchaseHistoryDetailDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertTrue;

/** A top-up paid with the account's points: the success screen, then its receipt in the side menu's payment history. */
@RunWith(RobolectricTestRunner.class)
public class PointsPaymentJobTest {

    @Test
    public void pointsPayAndTheReceiptShowsThem() throws Exception {
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550179", "Kim Lo", 5000);
        TopUpSteps.myNumberWithPoints(topUp);
        assertTrue(Rows.text(Rows.screen(topUp, OrderPaymentSuccessFragment.class).getView()).contains("US Prepaid 10.00 USD"));
        topUp.finish();

        // The back end is reached through Backend.get(), since this test never calls App.servers()
        // itself.
        Account account = Backend.get().accounts.byPhone("12025550179");
        // The menu is opened from the home activity kept in TopUpSteps.home.
        Activity pay = Shop.menu(TopUpSteps.home, TopMenuMainMode.MY_PAYMENT, TopMenuSlidingPaymentInfoActivity.class);
        App.tap(pay, R.id.topmenu_sliding_payment_history_lay_id);
        TopMenuSlidingPaymentHistoryFragment history = Rows.screen(pay, TopMenuSlidingPaymentHistoryFragment.class);
        App.idle(1000);
        assertTrue(Rows.text(Shop.list(history.getView(), R.id.recycleview_payment_history_id)).contains("Status success"));
        history.openItemDetail(1);
        String receipt = Rows.text(Rows.dialog(pay, PurchaseHistoryDetailDialog.class).getView());
        assertTrue(receipt, receipt.contains(Backend.get().orders.find(account, "100001").get("TxId").getAsString())
                && receipt.contains("10 USD 1,000 10 USD"));
    }
}
