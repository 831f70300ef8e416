/*
 * Signs an account up on a device whose keyguard is made secure, adds a recipient and pays 100 by
 * card. The flow then goes through the review, the send and the code check to the result screen.
 * Next it asks the back end for the transaction's detail by its number. Finally it checks that the
 * result screen shows the payable date the back end holds, reformatted to the screen's date style.
 */
package app.ui;

import android.app.KeyguardManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.MoneyTransferActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money sent by card through the review, the device's lock and the code on the phone, to its result: on hold until the card is charged, with the delivery date that the back end set. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferSendJobTest {

    @Test
    public void cardTransferIsReviewedConfirmedByCodeAndWaitsForThePayment() throws Exception {
        App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550176", "Ann Lee"));
        // Both the keyguard and the device are marked secure on the shadow KeyguardManager before
        // the send, since sending goes through the device's lock.
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        Transfer.signUp(activity, "12025550176");
        Transfer.addRecipient(activity);
        MoneyTransferSelectPaymentFragment payment = Transfer.card(Transfer.amount(activity, "100"), "4111111111111111");
        Transfer.tap(payment.getView(), R.id.money_transfer_select_payment_method_next_id);

        MoneyTransferReviewBeforeSubmitFragment review = Transfer.await(activity, MoneyTransferReviewBeforeSubmitFragment.class);
        String shown = Transfer.texts(review.getView());
        // The review must show the recipient and the amount received, 1705 for the 100 sent.
        assertTrue(shown, shown.contains("Maria") && shown.contains("1705"));
        Transfer.sendNow(activity, review);

        VerificationFragment verification = Transfer.await(activity, VerificationFragment.class);
        verification.pinEntry.setText(Transfer.code("12025550176"));
        Transfer.tap(verification.getView(), R.id.btn_submit_id);
        MoneyTransferResultFragment result = Transfer.await(activity, MoneyTransferResultFragment.class);
        App.idle(200);
        assertEquals("On hold", result.resultValueText.getText().toString());
        assertTrue(result.transactionIdText.getText().toString().startsWith("MT"));
        // the estimated delivery date is the day that the back end set
        JsonObject sent = Party.post(Backend.get(), "/account/untl-remittance/transaction-detail/" + Backend.get().accounts.byPhone("12025550176").id,
                "{\"TransactionNumber\":\"" + result.transactionIdText.getText() + "\"}").getAsJsonObject("transactionDetail");
        // The back end's payable date comes as month, day and four-digit year with no separators.
        // Strict parsing makes an out-of-range field, such as month 13, throw instead of rolling
        // into the next year. The date is then printed again with an abbreviated month in the
        // default locale, the form searched for on the result screen.
        SimpleDateFormat payable = new SimpleDateFormat("MMddyyyy", Locale.US);
        payable.setLenient(false);
        String day = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(payable.parse(sent.get("transactionPayableDate").getAsString()));
        assertTrue(Transfer.texts(result.getView()).contains(day));
    }
}
