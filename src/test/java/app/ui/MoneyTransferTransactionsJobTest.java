/*
 * Sends a transfer, then has the back end move it to PAID and pushes a status-change notice
 * carrying the transfer number, old and new status and account id. The notice dialog opens the
 * transfer's detail in a started notification activity, whose result screen must show the number
 * and Paid. Back on the transfer activity, the menu's history lists the transfer, and tapping its
 * row opens the same detail.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.activities.NotifyActivity;

import app.ui.dialog.TransactionStatusDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The transfer sent is paid out by the back end, whose push opens its detail; the account's transactions list it paid, and it opens to its detail. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTransactionsJobTest {

    @Test
    public void sentTransferIsListedAndShowsItsDetail() throws Exception {
        Backend backend = App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550177", "Ann Lee"));
        Transfer.signUp(activity, "12025550177");
        String number = Transfer.send(activity, "12025550177").transactionIdText.getText().toString();
        // the payout side pays it out, and the server's push of its new status reaches the app
        Account ann = backend.accounts.byPhone("12025550177");
        // move returns the status the transfer had before, which the push reports as its old
        // status.
        String before = backend.transfers.move(ann, number, "PAID", "Paid");
        InAppNoticeJobTest.push("code", "2002", "txNumber", number, "oldStatus", before, "newStatus", "PAID", "newDisplayStatus", "Paid", "acctId", ann.id);
        View notice = Transfer.dialog(activity, TransactionStatusDialog.class);
        assertTrue(Transfer.texts(notice), Transfer.texts(notice).contains(number));
        Transfer.tap(notice, R.id.common_notification_payment_view_detail_id);
        // The detail opens in a NotifyActivity started from the transfer activity, so its result
        // fragment is looked up in that activity.
        MoneyTransferResultFragment pushed = Rows.screen(App.started(activity, NotifyActivity.class), MoneyTransferResultFragment.class);
        App.idle(200);
        assertEquals(number, pushed.transactionIdText.getText().toString());
        assertEquals("Paid", pushed.resultValueText.getText().toString());

        // The header option text on the transfer activity returns to the dashboard.
        App.tap(activity, R.id.common_header_option_text_id);
        Transfer.await(activity, MoneyTransferDashboardFragment.class);
        App.tap(activity, R.id.common_header_information_close_text_id);
        Transfer.tap(Transfer.await(activity, MoneyTransferMenuFragment.class).getView(), R.id.acc_history_id);

        TransactionHistoryFragment history = Transfer.await(activity, TransactionHistoryFragment.class);
        App.idle(300);
        String shown = Transfer.texts(history.getView());
        // The history row must carry the recipient's name, the amount sent to two decimals and the
        // paid status.
        assertTrue(shown, shown.contains("Maria Garcia") && shown.contains("100.00") && shown.contains("Paid"));
        Transfer.row(history.recyclerView, "Maria Garcia").performClick();
        MoneyTransferResultFragment detail = Transfer.await(activity, MoneyTransferResultFragment.class);
        App.idle(200);
        assertEquals(number, detail.transactionIdText.getText().toString());
        assertEquals("Paid", detail.resultValueText.getText().toString());
    }
}
