package app.ui;

import com.valretia.zippie.activities.MoneyTransferActivity;

import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** On the amount screen, an amount to receive gives the amount to send at the server's rate, to the cent: 100 MXN at 17.05 is 5.87 USD. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferReceiveAmountJobTest {

    @Test
    public void amountToReceiveGivesTheAmountToSendToTheCent() throws Exception {
        App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550178", "Ann Lee"));
        Transfer.signUp(activity, "12025550178");
        SendAmountFragment amount = Transfer.addRecipient(activity);
        ChatParty.until("the exchange rate", () -> amount.exchangeRate != null);
        amount.getReceiveAmountEdit().getEditText().setText("100");
        assertEquals("5.87", amount.getSendAmountEdit().getEditText().getText().toString());
    }
}
