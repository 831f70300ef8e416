/*
 * Gives a new account exactly the 600 points its top-up costs and pays with them through
 * Reach.topUpWithPoints, then delivers a push for that order with code 108 and status 1 through
 * InAppNoticeJobTest.push. The notice dialog over the home screen must open NotifyActivity. Its
 * success fragment must come to show the number, operator and 300 PHP amount of the product
 * bought.
 */
package app.ui;

import app.ui.dialog.PaymentNoticeDialog;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.NotifyActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertTrue;

/** A paid order's push: its notice shows over the home screen and opens the payment's screen with what was bought. */
@RunWith(RobolectricTestRunner.class)
public class PaymentNoticeJobTest {

    @Test
    public void paidOrderNoticeOpensThePayment() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550419", "Noa Notice");
        Account noa = backend.accounts.byPhone("12025550419");
        noa.points = 600;
        String order = Reach.topUpWithPoints(backend, noa, "TU-PH-GLOBE-300", 600);
        // the server's push of the paid order, as Firebase hands it to the app
        InAppNoticeJobTest.push("code", "108", "orderId", order, "status", "1", "productType", "TOPUP", "balance", "30", "message", "Your top-up is done");
        PaymentNoticeDialog notice = Reach.dialog(home, PaymentNoticeDialog.class);
        notice.getView().findViewById(R.id.common_notification_payment_btn_id).performClick();
        NotifyActivity payment = App.started(home, NotifyActivity.class);
        PaymentSuccessNoticeFragment screen = Rows.screen(payment, PaymentSuccessNoticeFragment.class);
        String shown = "";
        // Polls up to 200 times at 50 ms, about ten seconds. It stops as soon as 300 PHP appears;
        // the assertion then checks the other parts in the same text and prints the whole text on
        // failure.
        for (int i = 0; i < 200 && !shown.contains("300 PHP"); i++) {
            App.idle(50);
            shown = Rows.text(screen.getView());
        }
        assertTrue(shown, shown.contains("+639171234567") && shown.contains("Globe") && shown.contains("300 PHP"));
    }
}
