package app.ui;

import com.valretia.zippie.activities.MoneyTransferActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account's transactions list the transfer sent, and one opens to its detail. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTransactionsJobTest {

    @Test
    public void sentTransferIsListedAndShowsItsDetail() throws Exception {
        App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550177", "Ann Lee"));
        Transfer.signUp(activity, "12025550177");
        String number = Transfer.send(activity, "12025550177").transactionIdText.getText().toString();
        App.tap(activity, R.id.common_header_option_text_id);
        Transfer.await(activity, MoneyTransferDashboardFragment.class);
        App.tap(activity, R.id.common_header_information_close_text_id);
        Transfer.tap(Transfer.await(activity, MoneyTransferMenuFragment.class).getView(), R.id.acc_history_id);

        TransactionHistoryFragment history = Transfer.await(activity, TransactionHistoryFragment.class);
        App.idle(300);
        String shown = Transfer.texts(history.getView());
        assertTrue(shown, shown.contains("Maria Garcia") && shown.contains("100.00"));
        Transfer.row(history.recyclerView, "Maria Garcia").performClick();
        MoneyTransferResultFragment detail = Transfer.await(activity, MoneyTransferResultFragment.class);
        App.idle(200);
        assertEquals(number, detail.transactionIdText.getText().toString());
        assertEquals("On hold", detail.resultValueText.getText().toString());
    }
}
