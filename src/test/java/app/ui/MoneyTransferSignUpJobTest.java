/*
 * Signs an account up for money transfer with a profile that includes a social security number. It
 * enters a wrong code and checks that it is refused, then the right one to reach the contact list.
 * It then opens the profile for editing from the menu. Saving with an empty city must be refused,
 * with the stored city kept, and saving a new city must update the activity's profile.
 */
package app.ui;

import com.valretia.zippie.activities.MoneyTransferActivity;

import app.ui.dialog.CustomAlertDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Money transfer sign-up from a signed-up account: a destination, the sender's profile and the code sent to the phone; then the profile edited, not without a city. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferSignUpJobTest {

    @Test
    public void profileAndConsoleCodeSignUpAWrongCodeIsRefusedAndTheProfileIsEdited() throws Exception {
        App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550171", "Ann Lee"));
        Transfer.profile(activity, "123456789");

        VerificationFragment verification = Transfer.await(activity, VerificationFragment.class);
        String code = Transfer.code("12025550171");
        // Picks a code that can never equal the real one: 1111 when the real code is 0000,
        // otherwise 0000.
        verification.pinEntry.setText(code.equals("0000") ? "1111" : "0000");
        Transfer.tap(verification.getView(), R.id.btn_submit_id);
        assertTrue(Transfer.dialogText(activity, CustomAlertDialog.class).contains("The code is not correct"));
        // The alert is dismissed with its yes button before the retry, and the same verification
        // fragment takes the second entry.
        Transfer.tap(Transfer.dialog(activity, CustomAlertDialog.class), R.id.custom_dialog_alert_button_yes_id);

        verification.pinEntry.setText(code);
        Transfer.tap(verification.getView(), R.id.btn_submit_id);
        Transfer.await(activity, ContactSelectFragment.class);

        activity.onBackPressed();
        Transfer.await(activity, MoneyTransferDashboardFragment.class);
        App.tap(activity, R.id.common_header_information_close_text_id);
        Transfer.tap(Transfer.await(activity, MoneyTransferMenuFragment.class).getView(), R.id.acc_my_profile_id);
        Transfer.tap(Transfer.await(activity, MoneyTransferMyProfileFragment.class).getView(), R.id.sending_info_edit_button_id);
        MoneyTransferProfileFragment profile = Transfer.await(activity, MoneyTransferProfileFragment.class);
        Transfer.type(profile.getView(), R.id.edit_city_id, "");
        // The header's option text saves the profile form.
        App.tap(activity, R.id.common_header_option_text_id);
        assertTrue(Transfer.dialogText(activity, CustomAlertDialog.class).contains("check again: City"));
        Transfer.tap(Transfer.dialog(activity, CustomAlertDialog.class), R.id.custom_dialog_alert_button_yes_id);
        // The refused save leaves the stored city unchanged.
        assertEquals("Austin", activity.getMoneyTransferUserProfileInfoResponse().getRemitterPersonalInfo().getAddress().getCity());
        Transfer.type(profile.getView(), R.id.edit_city_id, "Dallas");
        App.tap(activity, R.id.common_header_option_text_id);
        Transfer.await(activity, MoneyTransferMyProfileFragment.class);
        assertEquals("Dallas", activity.getMoneyTransferUserProfileInfoResponse().getRemitterPersonalInfo().getAddress().getCity());
    }
}
