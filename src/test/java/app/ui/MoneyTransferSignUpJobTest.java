package app.ui;

import com.valretia.zippie.activities.MoneyTransferActivity;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Money transfer sign-up from a signed-up account: a destination, the sender's profile and the code sent to the phone. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferSignUpJobTest {

    @Test
    public void profileAndConsoleCodeSignUpAWrongCodeIsRefused() throws Exception {
        App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550171", "Ann Lee"));
        Transfer.profile(activity, "123456789");

        VerificationFragment verification = Transfer.await(activity, VerificationFragment.class);
        String code = Transfer.code("12025550171");
        verification.pinEntry.setText(code.equals("0000") ? "1111" : "0000");
        Transfer.tap(verification.getView(), R.id.btn_submit_id);
        assertTrue(Transfer.dialogText(activity, CustomAlertDialog.class).contains("The code is not correct"));

        verification.pinEntry.setText(code);
        Transfer.tap(verification.getView(), R.id.btn_submit_id);
        Transfer.await(activity, ContactSelectFragment.class);
    }
}
