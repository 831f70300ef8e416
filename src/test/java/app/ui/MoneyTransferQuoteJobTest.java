package app.ui;

import com.valretia.zippie.activities.MoneyTransferActivity;

import app.contacts.PhoneBook;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With a friend who has an account in the phone book, the contacts to send to list her, and Back from the recipient form that her row opens leads to the dashboard; from there a new recipient gets an amount screen that converts at the server's rate, and the quote gives each sending method's fee for the amount. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferQuoteJobTest {

    @Test
    public void rateAndQuotedFeesFollowTheAmount() throws Exception {
        App.servers();
        Party.signUp("1", "2025550175", "Bea Ray");
        PhoneBook.install().add("Bea Ray", "+1 202-555-0175");
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550174", "Ann Lee"));
        ContactSelectFragment contacts = Transfer.signUp(activity, "12025550174");
        for (int i = 0; i < 100 && contacts.contactAdapter.getItemCount() < 3; i++) {
            App.idle(50);
        }
        Transfer.row(contacts.contactList, "Bea Ray").performClick();
        Transfer.await(activity, DeliveryMethodFragment.class);
        activity.onBackPressed();
        Transfer.await(activity, MoneyTransferDashboardFragment.class);
        App.idle(500);
        App.tap(activity, R.id.transfer_send_money_lay_id);
        App.idle(300);
        Transfer.tapText(Transfer.await(activity, TransferCountryFragment.class).getView(), "Mexico");
        Transfer.await(activity, ContactSelectFragment.class);
        SendAmountFragment amount = Transfer.addRecipient(activity);
        for (int i = 0; i < 100 && amount.exchangeRate == null; i++) {
            App.idle(50);
        }
        assertEquals("17.0500 MXN", amount.exchangeRateLabel.getText().toString());
        amount.getSendAmountEdit().getEditText().setText(".");
        assertEquals("0", amount.getReceiveAmountEdit().getEditText().getText().toString());
        amount.getSendAmountEdit().getEditText().setText("100");
        assertEquals(0, new BigDecimal("1705").compareTo(new BigDecimal(amount.getReceiveAmountEdit().getEditText().getText().toString())));

        MoneyTransferSelectPaymentFragment payment = Transfer.amount(activity, "100");
        String shown = Transfer.texts(payment.getView());
        assertTrue(shown, shown.contains("1.99 Usd\n"));
        assertTrue(shown, shown.contains("5.99 Usd\n"));
        assertTrue(shown, shown.contains("3.99 Usd\n"));
    }
}
