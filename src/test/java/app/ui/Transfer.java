package app.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.CustomEditTextV2;
import com.valretia.zippie.views.carousel.CarouselView;

import app.ui.dialog.DatePickerDialog;
import app.ui.dialog.StateDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the money transfer screens as a person does, from the home screen's carousel. */
final class Transfer {

    private Transfer() {
    }

    /** Taps the carousel's money transfer item on the home screen and starts the screen it opens. */
    static MoneyTransferActivity open(HomeActivity home) throws InterruptedException {
        App.tap(home, R.id.home_tab_more_id);
        App.idle(300);
        HomeFragment fragment = (HomeFragment) home.getFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        int position = fragment.getModes().indexOf(TopMenuSelectedMode.MONEY_TRANSFER);
        CarouselView carousel = (CarouselView) fragment.getView().findViewById(R.id.main_circle_layout);
        carousel.onItemClickListener.onItemClick(carousel.getAdapter(), null, position, position);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MoneyTransferActivity.class.getName(), next.getComponent().getClassName());
        MoneyTransferActivity activity = Robolectric.buildActivity(MoneyTransferActivity.class, next).setup().get();
        await(activity, MoneyTransferDashboardFragment.class);
        return activity;
    }

    /** The screen on top of the money transfer activity. */
    static Fragment shown(MoneyTransferActivity activity) {
        return activity.getFragmentManager().findFragmentById(activity.getFragmentLayoutId());
    }

    /** Waits up to ten seconds until the activity shows a screen of that class. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T await(MoneyTransferActivity activity, Class<T> screen) throws InterruptedException {
        for (int i = 0; i < 200 && !screen.isInstance(shown(activity)); i++) {
            App.idle(50);
        }
        assertTrue("shown: " + shown(activity) + " " + dialogs(activity), screen.isInstance(shown(activity)));
        return (T) shown(activity);
    }

    /** Waits until a dialog of that class is shown, and gives its view. */
    static View dialog(Activity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        return dialogFragment(activity, type).getView();
    }

    /** Waits until a dialog of that class is shown. */
    static DialogFragment dialogFragment(Activity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.isAdded() && fragment.getView() != null) {
                    App.idle(50);
                    return (DialogFragment) fragment;
                }
            }
            App.idle(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown; shown: " + dialogs(activity));
    }

    /** The dialogs shown, with their texts. */
    static String dialogs(Activity activity) {
        StringBuilder shown = new StringBuilder();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.getView() != null) {
                shown.append(fragment.getClass().getSimpleName()).append(": ").append(collect(fragment.getView()));
            }
        }
        return shown.toString();
    }

    /** The text of a dialog of that class, once one is shown. */
    static String dialogText(Activity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        return texts(dialog(activity, type));
    }

    /** The texts that a laid-out view shows, one a line. */
    static String texts(View view) {
        layout(view);
        return collect(view);
    }

    private static String collect(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(collect(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** Types into a labelled field of the screen. */
    static void type(View root, int id, String text) {
        View view = root.findViewById(id);
        assertNotNull("no field " + root.getResources().getResourceEntryName(id), view);
        EditText field = view instanceof CustomEditTextV2 ? ((CustomEditTextV2) view).getEditText() : (EditText) view;
        field.setText(text);
    }

    /** Taps the view with that id inside the given view. */
    static void tap(View root, int id) throws InterruptedException {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        if (view instanceof CustomEditTextV2) {
            view = ((CustomEditTextV2) view).getEditText();
        }
        view.performClick();
        App.idle(100);
    }

    /** Taps the item that shows this text in a list (a list view, recycler view or plain layout). */
    static void tapText(View root, String text) throws InterruptedException {
        layout(root);
        View found = find(root, text);
        assertNotNull("nothing shows " + text + " in\n" + collect(root), found);
        for (View view = found; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                App.idle(100);
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                App.idle(100);
                return;
            }
        }
        throw new AssertionError("nothing to tap at " + text);
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last one-time code that the server printed for this phone. */
    static String code(String phone) throws InterruptedException {
        return Console.await("money transfer code for \\+" + phone + ": (\\d+)");
    }

    /** From the dashboard to the sent profile: Mexico, and the sender's details with this social security number. */
    static MoneyTransferProfileFragment profile(MoneyTransferActivity activity, String ssn) throws InterruptedException {
        App.tap(activity, R.id.transfer_send_money_lay_id);
        TransferCountryFragment countries = await(activity, TransferCountryFragment.class);
        App.idle(300);
        tapText(countries.getView(), "Mexico");
        MoneyTransferProfileFragment profile = await(activity, MoneyTransferProfileFragment.class);
        View form = profile.getView();
        type(form, R.id.edit_last_name_id, "Lee");
        type(form, R.id.edit_email_id, "ann.lee@example.com");
        type(form, R.id.edit_ssn_id, ssn);
        type(form, R.id.edit_address_id, "12 Main Street");
        type(form, R.id.edit_city_id, "Austin");
        type(form, R.id.edit_zip_code_id, "73301");
        tap(form, R.id.edit_state_id);
        tapText(dialog(activity, StateDialog.class), "Texas");
        birthDate(activity, form, R.id.edit_date_birth_id);
        tap(form, R.id.next_button_id);
        return profile;
    }

    /** Picks a date in 1990 in the date field with that id. */
    private static void birthDate(MoneyTransferActivity activity, View form, int id) throws InterruptedException {
        tap(form, id);
        View picker = dialog(activity, DatePickerDialog.class);
        ((NumberPicker) picker.findViewById(R.id.common_dialog_number_year_pick_id)).setValue(1990);
        tap(picker, R.id.common_dialog_date_done_tv_id);
    }

    /** Signs the account up for money transfer with a social security number, and waits for the contacts to send to. */
    static ContactSelectFragment signUp(MoneyTransferActivity activity, String phone) throws InterruptedException {
        profile(activity, "123456789");
        VerificationFragment verification = await(activity, VerificationFragment.class);
        verification.pinEntry.setText(code(phone));
        tap(verification.getView(), R.id.btn_submit_id);
        return await(activity, ContactSelectFragment.class);
    }

    /** From the contacts to send to: a new recipient in Mexico with an address in Jalisco, paid out in cash by the first payer. */
    static DeliveryMethodFragment newRecipient(MoneyTransferActivity activity) throws InterruptedException {
        App.tap(activity, R.id.money_transfer_contact_new_recipient_text_id);
        DeliveryMethodFragment recipient = await(activity, DeliveryMethodFragment.class);
        for (int i = 0; i < 100 && recipient.payerNames == null; i++) {
            App.idle(50);
        }
        // the phone begins with the destination's country code
        assertEquals("+52", recipient.phoneField.getEditText().getText().toString());
        View form = recipient.getView();
        type(form, R.id.money_transfer_info_first_name_edt_id, "Maria");
        type(form, R.id.money_transfer_info_last_name_edt_id, "Garcia");
        type(form, R.id.money_transfer_info_phone_edt_id, "+52 33 1234 5678");
        birthDate(activity, form, R.id.money_transfer_info_birthday_edt_id);
        recipient.cashPickupCheckBox.performClick();
        type(form, R.id.money_transfer_info_acc_add1_edt_id, "5 Calle Luna");
        type(form, R.id.money_transfer_info_acc_city_edt_id, "Guadalajara");
        for (int i = 0; i < 100 && recipient.stateList == null; i++) {
            App.idle(50);
        }
        tap(form, R.id.money_transfer_info_acc_state_edt_id);
        tapText(dialog(activity, StateDialog.class), "Jalisco");
        return recipient;
    }

    /** The row of a list that shows this text, once the list is laid out. */
    static View row(ViewGroup list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in\n" + collect(list));
    }

    /** Types the amount to send on the amount screen and goes on with the quote to the sending methods. */
    static MoneyTransferSelectPaymentFragment amount(MoneyTransferActivity activity, String dollars) throws InterruptedException {
        SendAmountFragment amount = await(activity, SendAmountFragment.class);
        for (int i = 0; i < 100 && amount.exchangeRate == null; i++) {
            App.idle(50);
        }
        amount.getSendAmountEdit().getEditText().setText(dollars);
        tap(amount.getView(), R.id.money_transfer_send_amount_next_id);
        return await(activity, MoneyTransferSelectPaymentFragment.class);
    }

    /** Adds the new recipient of newRecipient, confirmed, and waits for the amount screen. */
    static SendAmountFragment addRecipient(MoneyTransferActivity activity) throws InterruptedException {
        tap(newRecipient(activity).getView(), R.id.money_transfer_info_next_id);
        tap(dialog(activity, app.ui.dialog.ConfirmDialog.class), R.id.custom_dialog_confirm_button_yes_id);
        return await(activity, SendAmountFragment.class);
    }

    /** On the payment screen: credit card, a new card with this number, back to the payment screen with it chosen. */
    static MoneyTransferSelectPaymentFragment card(MoneyTransferSelectPaymentFragment payment, String number) throws InterruptedException {
        MoneyTransferActivity activity = (MoneyTransferActivity) payment.getActivity();
        tap(payment.getView(), R.id.money_transfer_credit_card_img_id);
        App.idle(300);
        tap(payment.getView(), R.id.money_transfer_add_payment_new_id);
        fillCard(activity, await(activity, MoneyTransferAddCardFragment.class), number);
        payment = await(activity, MoneyTransferSelectPaymentFragment.class);
        App.idle(300);
        return payment;
    }

    /** Fills the card form (a card that expires in December 2030) and submits it. */
    static void fillCard(MoneyTransferActivity activity, MoneyTransferAddCardFragment card, String number) throws InterruptedException {
        View form = card.getView();
        field(form, "Path-Card-Num").setText(number);
        field(form, "Path-Card-Cvv").setText("123");
        field(form, "Path-Card-Name").setText("Ann Lee");
        field(form, "Path-Address-Street").setText("12 Main Street");
        field(form, "Path-Address-City").setText("Austin");
        field(form, "Path-Address-Zip").setText("73301");
        field(form, "Path-Card-ExpireMonth").performClick();
        tapText(dialog(activity, app.ui.dialog.PaymentFieldValueDialog.class), "12");
        field(form, "Path-Card-ExpireYear").performClick();
        tapText(dialog(activity, app.ui.dialog.PaymentFieldValueDialog.class), "2030");
        tap(form, R.id.common_add_card_button_id);
    }

    /** The text field of a form whose field is tagged with this name. */
    static EditText field(View form, String tag) {
        View field = form.findViewWithTag(tag);
        assertNotNull("no field " + tag, field);
        return ((CustomEditTextV2) field).getEditText();
    }

    /** Taps send on the review and confirms with the device's lock screen, as its owner does. */
    static void sendNow(MoneyTransferActivity activity, MoneyTransferReviewBeforeSubmitFragment review) throws InterruptedException {
        tap(review.getView(), R.id.money_transfer_send_now_id);
        android.content.Intent unlock = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(unlock, android.app.Activity.RESULT_OK, null);
        App.idle(200);
    }

    /** Sends 100 dollars by a new card to a new recipient, confirmed by the device's lock and the code on the phone. */
    static MoneyTransferResultFragment send(MoneyTransferActivity activity, String phone) throws InterruptedException {
        android.app.KeyguardManager lock = (android.app.KeyguardManager) activity.getSystemService(android.content.Context.KEYGUARD_SERVICE);
        shadowOf(lock).setIsKeyguardSecure(true);
        shadowOf(lock).setIsDeviceSecure(true);
        addRecipient(activity);
        tap(card(amount(activity, "100"), "4111111111111111").getView(), R.id.money_transfer_select_payment_method_next_id);
        sendNow(activity, await(activity, MoneyTransferReviewBeforeSubmitFragment.class));
        VerificationFragment verification = await(activity, VerificationFragment.class);
        verification.pinEntry.setText(code(phone));
        tap(verification.getView(), R.id.btn_submit_id);
        return await(activity, MoneyTransferResultFragment.class);
    }
}
