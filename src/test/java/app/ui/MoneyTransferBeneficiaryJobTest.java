/*
 * Checks a money transfer recipient through its whole life. A new recipient form opens with the
 * payer prefilled and cash pick-up, so account fields are hidden. A blank first name raises an
 * alert and saves nothing. A filled form for account credit is saved after confirmation. It is
 * then edited from the payment screen's recipient step, which keeps its id. Last, it is removed
 * from the recent list, which leaves that list empty.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.views.ProductStepView;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomAlertDialog;
import app.ui.dialog.DeleteAvatarDialog;
import app.ui.dialog.MoneyTransferChoiceDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A destination's recipient is added with its payer and delivery method (not without a first name), edited, then removed from the recent list. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferBeneficiaryJobTest {

    @Test
    public void beneficiaryIsAddedEditedAndRemoved() throws Exception {
        App.servers();
        MoneyTransferActivity activity = Transfer.open(App.signUp("US", "2025550173", "Ann Lee"));
        Transfer.signUp(activity, "12025550173");
        DeliveryMethodFragment recipient = Transfer.newRecipient(activity);
        assertEquals("Banco del Sol", recipient.payerField.getEditText().getText().toString());
        // a cash pick-up shows no account fields, nor the option that the payer lacks
        assertFalse(recipient.accountNumberField.isShown() || recipient.homeDeliveryCheckBox.isShown());
        View form = recipient.getView();
        // A name of one space counts as missing: the alert names the first name, and no recipient
        // is stored.
        Transfer.type(form, R.id.money_transfer_info_first_name_edt_id, " ");
        Transfer.tap(form, R.id.money_transfer_info_next_id);
        assertTrue(Transfer.dialogText(activity, CustomAlertDialog.class).contains("check again: First name"));
        Transfer.tap(Transfer.dialog(activity, CustomAlertDialog.class), R.id.custom_dialog_alert_button_yes_id);
        assertNull(activity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject());
        // paid into an account instead, with the payer's own field
        Transfer.type(form, R.id.money_transfer_info_first_name_edt_id, "Maria");
        // Choosing account credit reveals the account holder, number and type fields filled next.
        recipient.accountCreditCheckBox.performClick();
        Transfer.type(form, R.id.money_transfer_info_acc_holder_name_edt_id, "Maria Garcia");
        Transfer.type(form, R.id.money_transfer_info_acc_number_edt_id, "0123456789");
        Transfer.tap(form, R.id.money_transfer_info_acc_type_edt_id);
        Transfer.tapText(Transfer.dialog(activity, MoneyTransferChoiceDialog.class), "Checking");
        // The extra field is added only after the account type is chosen, so it is polled by its
        // tag before being filled.
        for (int i = 0; i < 100 && form.findViewWithTag("101") == null; i++) {
            App.idle(50);
        }
        Transfer.field(form, "101").setText("012345678901234567");
        Transfer.tap(form, R.id.money_transfer_info_next_id);
        Transfer.tap(Transfer.dialog(activity, ConfirmDialog.class), R.id.custom_dialog_confirm_button_yes_id);
        Transfer.await(activity, SendAmountFragment.class);
        // A positive id shows the backend saved the recipient; the later edit must keep this same
        // id.
        int id = activity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getId();
        assertTrue(id > 0);
        assertEquals("ACCOUNT_CREDIT", activity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getReceptionMethod());

        // An amount of 180.50, which is within the limits, leads to the payment screen, whose
        // recipient step reopens the form for editing.
        MoneyTransferSelectPaymentFragment payment = Transfer.amount(activity, "180.50");
        ProductStepView recipientStep = payment.getView().findViewById(R.id.money_transfer_select_payment_method_step_2_lay_id);
        assertTrue(recipientStep.getEditView().performClick());
        recipient = Transfer.await(activity, DeliveryMethodFragment.class);
        App.idle(300);
        // The form reopens filled from the saved recipient, so its last name is the one entered
        // earlier.
        assertEquals("Garcia", recipient.lastNameField.getEditText().getText().toString());
        Transfer.type(recipient.getView(), R.id.money_transfer_info_last_name_edt_id, "Garcia Lopez");
        Transfer.type(recipient.getView(), R.id.money_transfer_info_phone_edt_id, "+52 33 8765 4321");
        Transfer.tap(recipient.getView(), R.id.money_transfer_info_next_id);
        Transfer.tap(Transfer.dialog(activity, ConfirmDialog.class), R.id.custom_dialog_confirm_button_yes_id);
        SendAmountFragment amount = Transfer.await(activity, SendAmountFragment.class);
        // The exchange rate arrives asynchronously; the limit checks are only meaningful once it
        // is set.
        for (int i = 0; i < 100 && amount.exchangeRate == null; i++) {
            App.idle(50);
        }
        App.idle(300);
        // the amount kept is within the limits: no alert, only an amount under the minimum has one
        assertEquals("", Transfer.dialogs(activity));
        assertEquals("180.50", amount.getSendAmountEdit().getEditText().getText().toString());
        // An amount of 0.50 falls under the minimum, so the alert about the allowed send amount
        // range must appear.
        amount.getSendAmountEdit().getEditText().setText("0.50");
        assertTrue(Transfer.dialogText(activity, CustomAlertDialog.class).contains("Money transfer alert between send amount"));
        // Same id and new last name: the edit updated the saved recipient rather than adding a
        // second one.
        assertEquals(id, activity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getId());
        assertEquals("Garcia Lopez", activity.getMoneyTransferObject().getMoneyTransferBeneficiarySummaryObject().getLastName());

        activity.onBackPressed();
        MoneyTransferDashboardFragment dashboard = Transfer.await(activity, MoneyTransferDashboardFragment.class);
        App.idle(500);
        Transfer.tap(dashboard.getView(), R.id.money_transfer_show_all_tv);
        RecentBeneficiariesFragment recent = Transfer.await(activity, RecentBeneficiariesFragment.class);
        // The recent list shows first and last names joined, so the row is found by the full
        // edited name.
        View row = Transfer.row(recent.recyclerView, "Maria Garcia Lopez");
        // The long click enters selection, and clear-all then deletes through the confirmation
        // dialog.
        row.performLongClick();
        App.tap(activity, R.id.message_clear_all_id);
        Transfer.tap(Transfer.dialog(activity, DeleteAvatarDialog.class), R.id.contact_delete_avatar_remove_btn_id);
        App.idle(500);
        assertEquals(0, activity.getMoneyTransferObject().getListRecentBeneficiary().size());
        assertEquals(View.VISIBLE, recent.emptyView.getVisibility());
    }
}
