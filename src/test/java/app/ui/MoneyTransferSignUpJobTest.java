package app.ui;

import android.view.View;
import android.widget.NumberPicker;

import com.valretia.zippie.activities.MoneyTransferActivity;

import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DatePickerDialog;
import app.ui.dialog.StateDialog;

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
        MoneyTransferProfileFragment profile = signUpForm(activity, "123456789");

        VerificationFragment verification = Transfer.await(activity, VerificationFragment.class);
        String code = Transfer.code("12025550171");
        verification.pinEntry.setText(code.equals("0000") ? "1111" : "0000");
        Transfer.tap(verification.getView(), R.id.btn_submit_id);
        assertTrue(Transfer.dialogText(activity, CustomAlertDialog.class).contains("The code is not correct"));

        verification.pinEntry.setText(code);
        Transfer.tap(verification.getView(), R.id.btn_submit_id);
        Transfer.await(activity, ContactSelectFragment.class);
    }

    /** From the dashboard to the sent profile: Mexico, and the sender's details with this social security number. */
    static MoneyTransferProfileFragment signUpForm(MoneyTransferActivity activity, String ssn) throws InterruptedException {
        App.tap(activity, R.id.transfer_send_money_lay_id);
        TransferCountryFragment countries = Transfer.await(activity, TransferCountryFragment.class);
        App.idle(300);
        Transfer.tapText(countries.getView(), "Mexico");
        MoneyTransferProfileFragment profile = Transfer.await(activity, MoneyTransferProfileFragment.class);
        View form = profile.getView();
        Transfer.type(form, R.id.edit_last_name_id, "Lee");
        Transfer.type(form, R.id.edit_email_id, "ann.lee@example.com");
        Transfer.type(form, R.id.edit_ssn_id, ssn);
        Transfer.type(form, R.id.edit_address_id, "12 Main Street");
        Transfer.type(form, R.id.edit_city_id, "Austin");
        Transfer.type(form, R.id.edit_zip_code_id, "73301");
        Transfer.tap(form, R.id.edit_state_id);
        Transfer.tapText(Transfer.dialog(activity, StateDialog.class), "Texas");
        Transfer.tap(form, R.id.edit_date_birth_id);
        View picker = Transfer.dialog(activity, DatePickerDialog.class);
        ((NumberPicker) picker.findViewById(R.id.common_dialog_number_year_pick_id)).setValue(1990);
        Transfer.tap(picker, R.id.common_dialog_date_done_tv_id);
        Transfer.tap(form, R.id.next_button_id);
        return profile;
    }
}
