/*
 * Goes from a signed-up transfer account back to the dashboard, then through the menu to payment
 * methods. There it adds a card, then a bank account entered by hand, whose two deposit amounts
 * are read from the console output and typed in to verify it. It then starts a transfer to Mexico
 * and checks that the payment screen offers the checking account. Next it switches to card, adds a
 * second card through the change dialog, and checks that the dialog lists both cards by their last
 * four digits. Each screen is awaited before it is touched, so taps land on the fragment that is
 * showing.
 */
package app.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valretia.zippie.activities.MoneyTransferActivity;

import app.ui.dialog.AddPaymentMethodDialog;
import app.ui.dialog.BankTypeDialog;
import app.ui.dialog.PaymentMethodDialog;
import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * Sending methods: a card and a bank account (verified by its two small deposits) added from the
 * account's payment methods, then a second card added from a transfer's payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferSendingMethodJobTest {

    @Test
    public void cardAndVerifiedBankAccountAreAdded() throws Exception {
        App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550175", "Ann Lee"));
        Transfer.signUp(activity, "12025550175");
        // Back from the contact list after sign-up reaches the dashboard, whose header close text
        // opens the menu.
        activity.onBackPressed();
        Transfer.await(activity, MoneyTransferDashboardFragment.class);
        App.tap(activity, R.id.common_header_information_close_text_id);
        MoneyTransferMenuFragment menu = Transfer.await(activity, MoneyTransferMenuFragment.class);
        Transfer.tap(menu.getView(), R.id.acc_payment_methods_id);

        MoneyTransferPaymentMethodsFragment methods = Transfer.await(activity, MoneyTransferPaymentMethodsFragment.class);
        Transfer.tap(methods.getView(), R.id.money_payment_add_new_id);
        Transfer.tapText(Transfer.dialog(activity, AddPaymentMethodDialog.class), "CREDIT_CARD");
        Transfer.fillCard(activity, Transfer.await(activity, MoneyTransferAddCardFragment.class), "4111111111111111");

        methods = Transfer.await(activity, MoneyTransferPaymentMethodsFragment.class);
        Transfer.tap(methods.getView(), R.id.money_payment_add_new_id);
        Transfer.tapText(Transfer.dialog(activity, AddPaymentMethodDialog.class), "BANK_ACCOUNT");
        Transfer.tap(Transfer.dialog(activity, BankTypeDialog.class), R.id.transfer_manual_lay_id);
        SelectBankFragment bank = Transfer.await(activity, SelectBankFragment.class);
        Transfer.type(bank.getView(), R.id.money_transfer_select_bank_search_id, "First Austin Bank");
        Transfer.tap(bank.getView(), R.id.money_transfer_next_button_id);
        AddBankAccountFragment account = Transfer.await(activity, AddBankAccountFragment.class);
        // The account type field is opened by dispatching a raw ACTION_DOWN at (5, 5), with down
        // time and event time both set to the current uptime. After that the choice dialog
        // appears.
        long now = SystemClock.uptimeMillis();
        account.accountTypeField.getEditText().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Transfer.tapText(Transfer.dialog(activity, MoneyTransferChoiceDialog.class), "Checking");
        account.routingNumberField.getEditText().setText("021000021");
        account.accountNumberField.getEditText().setText("000123456789");
        account.nickNameField.getEditText().setText("Main");
        Transfer.tap(account.getView(), R.id.money_transfer_next_button_id);

        ValidateBankAccountFragment validate = Transfer.await(activity, ValidateBankAccountFragment.class);
        Transfer.tap(validate.getView(), R.id.money_transfer_validate_button_id);
        BankAccountValidateFragment deposits = Transfer.await(activity, BankAccountValidateFragment.class);
        // Both deposit amounts are taken from the console with regular expressions. The one group
        // in each pattern captures an amount of the form digit, dot, two digits: the first after
        // "got deposits of", the second after "and".
        deposits.amountOneInput.getEditText().setText(Console.await("got deposits of (\\d\\.\\d\\d) and"));
        deposits.amountTwoInput.getEditText().setText(Console.await("got deposits of \\d\\.\\d\\d and (\\d\\.\\d\\d)"));
        Transfer.tap(deposits.getView(), R.id.money_transfer_validate_now_button_id);
        MoneyTransferValidateBankAccountStep3Fragment done = Transfer.await(activity, MoneyTransferValidateBankAccountStep3Fragment.class);
        Transfer.tap(done.getView(), R.id.money_transfer_validate_done_button_id);
        methods = Transfer.await(activity, MoneyTransferPaymentMethodsFragment.class);
        // A 300 ms idle lets the refreshed list fill before its texts are read.
        App.idle(300);
        String shown = Transfer.texts(methods.getView());
        // The list must show the bank's name and the first card's last four digits.
        assertTrue(shown, shown.contains("First Austin Bank") && shown.contains("1111"));

        // Two Backs lead from payment methods to the menu, then from the menu to the dashboard.
        activity.onBackPressed();
        Transfer.await(activity, MoneyTransferMenuFragment.class);
        activity.onBackPressed();
        Transfer.await(activity, MoneyTransferDashboardFragment.class);
        App.tap(activity, R.id.transfer_send_money_lay_id);
        App.idle(300);
        Transfer.tapText(Transfer.await(activity, TransferCountryFragment.class).getView(), "Mexico");
        Transfer.await(activity, ContactSelectFragment.class);
        Transfer.addRecipient(activity);
        MoneyTransferSelectPaymentFragment payment = Transfer.amount(activity, "100");
        // The bank tab shows the saved account as its type plus the account number's last four
        // digits, 6789 from 000123456789.
        Transfer.tap(payment.getView(), R.id.money_transfer_bank_acc_img_id);
        App.idle(300);
        shown = Transfer.texts(payment.getView());
        assertTrue(shown, shown.contains("Checking 6789"));
        Transfer.tap(payment.getView(), R.id.money_transfer_credit_card_img_id);
        App.idle(300);
        // Change on the card tab opens the payment method dialog, whose new entry starts adding
        // the second card.
        Transfer.tap(payment.getView(), R.id.money_transfer_change_button_id);
        Transfer.tap(Transfer.dialog(activity, PaymentMethodDialog.class), R.id.transfer_payment_new_id);
        Transfer.fillCard(activity, Transfer.await(activity, MoneyTransferAddCardFragment.class), "5555555555554444");
        payment = Transfer.await(activity, MoneyTransferSelectPaymentFragment.class);
        App.idle(300);
        Transfer.tap(payment.getView(), R.id.money_transfer_change_button_id);
        View cards = Transfer.dialog(activity, PaymentMethodDialog.class);
        shown = Transfer.texts(cards);
        // After the add, the dialog must list the first card ending 1111 and the second ending
        // 4444.
        assertTrue(shown, shown.contains("1111") && shown.contains("4444"));
    }
}
