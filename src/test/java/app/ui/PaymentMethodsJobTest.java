/*
 * Walks one card through its life on the payment methods screen: adding it through the credit
 * section's add row and the card form, viewing it and editing its zip code, and deleting it after
 * a long-press selection. Each stage is checked both in the screen's rows and in the back end's
 * kept record for the account, under card id 501. After each return to the list the fragment is
 * fetched again, so the checks read the rows of the screen shown at that point.
 */
package app.ui;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import app.ui.dialog.DeleteAvatarDialog;
import app.ui.dialog.PaymentSettingDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account's payment methods, from the side menu's payments, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsJobTest {

    @Test
    public void cardIsAddedShownEditedAndDeleted() throws Exception {
        Backend backend = App.servers();
        Activity pay = Shop.menu(App.signUp("US", "2025550172", "Ann Lee"), TopMenuMainMode.MY_PAYMENT, TopMenuSlidingPaymentInfoActivity.class);
        Account account = backend.accounts.byPhone("12025550172");
        App.tap(pay, R.id.topmenu_sliding_payment_methods_lay_id);
        PaymentMethodsFragment methods = Rows.screen(pay, PaymentMethodsFragment.class);
        App.idle(500);

        // add: the credit section's add row, the card type, the form
        methods.creditLayout.getChildAt(methods.creditLayout.getChildCount() - 1).performClick();
        // Row 0 of the payment setting dialog is the card type that leads to AddCardFragment.
        Shop.row(Rows.dialog(pay, PaymentSettingDialog.class).getView(), R.id.common_available_payment_setting_lv_id, 0);
        AddCardFragment add = Rows.screen(pay, AddCardFragment.class);
        Shop.fill(add.getView(), "Path-Card-Name", "Ann Lee");
        Shop.fill(add.getView(), "Path-Card-Num", "4111111111111111");
        Shop.fill(add.getView(), "Path-Card-Cvv", "123");
        Shop.fill(add.getView(), "Path-Address-Zipcode", "20500");
        // Month and year are chosen by list position, 11 and 3, not by value, so a change to those
        // pickers' contents changes the expiry that is entered.
        Shop.pick(pay, add.getView(), "Path-Card-ExpireMonth", 11);
        Shop.pick(pay, add.getView(), "Path-Card-ExpireYear", 3);
        App.tap(pay, R.id.common_add_card_button_id);
        methods = Rows.screen(pay, PaymentMethodsFragment.class);
        App.idle(1000);
        // The row starts with the brand and the last four digits of 4111111111111111, while the
        // back end's DisplayInfo masks all but those four as ****1111.
        assertTrue(Rows.text(methods.creditLayout).startsWith("VISA 1111 "));
        JsonObject card = backend.orders.payments.kept(account.id, "501");
        assertEquals("****1111", card.get("DisplayInfo").getAsString());

        // view and edit: the row's detail, the header's edit, a new zip code
        methods.creditLayout.getChildAt(0).performClick();
        assertTrue(Rows.text(Rows.screen(pay, SavedCardDetailFragment.class).getView()).contains("20500"));
        App.tap(pay, R.id.topmenu_sliding_payment_header_action_edit_id);
        Shop.fill(Rows.screen(pay, CardUploadFragment.class).getView(), "Path-Address-Zipcode", "20036");
        App.tap(pay, R.id.common_add_card_button_id);
        App.idle(1000);
        // The new zip code must land under ExtInfo's Path-Address-Zipcode key of the same card
        // record that was read after the add.
        assertEquals("20036", card.getAsJsonObject("ExtInfo").get("Path-Address-Zipcode").getAsString());

        // delete: a long press selects, the header's delete asks, the dialog confirms
        App.tap(pay, R.id.common_header_profile_back_iv_lay_id);
        methods = Rows.screen(pay, PaymentMethodsFragment.class);
        App.idle(1000);
        methods.creditLayout.getChildAt(0).performLongClick();
        methods.creditLayout.getChildAt(0).performClick();
        App.tap(pay, R.id.topmenu_sliding_payment_delete_id);
        Rows.dialog(pay, DeleteAvatarDialog.class).getView().findViewById(R.id.contact_delete_avatar_remove_btn_id).performClick();
        App.idle(1500);
        assertNull(backend.orders.payments.kept(account.id, "501"));
        // Besides the back end losing card 501, the credit section must be left with a single
        // child; the add row, which was its last child at the start, is the one expected to
        // remain.
        assertEquals(1, methods.creditLayout.getChildCount());
    }
}
