/*
 * Pays a top-up with points as the paid-notice test does, then pushes code 300 for that order with
 * no status and no balance key. The notice dialog only has to appear over the home screen, and
 * nothing about its content is checked.
 */
package app.ui;

import app.ui.dialog.PaymentNoticeDialog;

import com.valretia.zippie.activities.HomeActivity;

import io.miltec.vodi.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertNotNull;

/** An order's push that carries no status (a 300 notice) still shows its notice over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class PaymentNoticeWithoutStatusJobTest {

    @Test
    public void orderNoticeWithoutStatusShows() throws Exception {
        Backend backend = App.servers();
        HomeActivity home = App.signUp("US", "2025550421", "Ola Status");
        Account ola = backend.accounts.byPhone("12025550421");
        ola.points = 600;
        String order = Reach.topUpWithPoints(backend, ola, "TU-PH-GLOBE-300", 600);
        InAppNoticeJobTest.push("code", "300", "orderId", order, "productType", "TOPUP", "message", "About your top-up");
        assertNotNull(Reach.dialog(home, PaymentNoticeDialog.class));
    }
}
