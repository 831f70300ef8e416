/*
 * Tops up a friend twice with points and returns home between the two. The first time a new number
 * is typed in the new-recipient dialog, and the second time it is picked from the recent top-ups
 * row of the contact list. Both orders go through TopUpSteps.firstAmount and Checkout.points. The
 * first is checked by its console line, the second by the backend order and the points left.
 */
package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;

import app.ui.ContactOptionFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.ui.dialog.TopUpNewRecipientDialog;

import backend.Account;
import backend.Backend;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Top-up of a friend's number: a new number, then again from the recent top-ups, paid with points through to the order. */
@RunWith(RobolectricTestRunner.class)
public class TopUpFriendJobTest {

    @Test
    public void newNumberThenRecentAreToppedUp() throws Exception {
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550184", "Friend Giver", 5000);
        App.tap(topUp, R.id.top_up_main_panel_lay_1_id);
        Rows.screen(topUp, ContactOptionFragment.class);
        App.idle(1000);
        App.tap(topUp, R.id.topup_selectcontact_new_recipient_text_id);
        TopUpNewRecipientDialog number = Rows.dialog(topUp, TopUpNewRecipientDialog.class);
        // Typed without a country code; the console line shows +12025550199, so the sign-up's US
        // code 1 is prefixed.
        Rows.in(number, R.id.signup_phone_number_edittext_id, "2025550199");
        Rows.in(number, R.id.topup_btn_topup_now_id, null);
        TopUpSteps.firstAmount(topUp);
        Checkout.points(topUp);
        Rows.screen(topUp, OrderPaymentSuccessFragment.class);
        assertEquals("10 USD by US Prepaid", Console.await("top-up of \\+12025550199: (.*)"));

        App.tap(topUp, R.id.common_payment_make_order_return_id);
        // openTopUp(home) reuses the home activity that sign-up stored in TopUpSteps.home instead
        // of signing up again.
        topUp = TopUpSteps.openTopUp(TopUpSteps.home);
        App.tap(topUp, R.id.top_up_main_panel_lay_1_id);
        Rows.screen(topUp, ContactOptionFragment.class);
        App.idle(1000);
        RecyclerView list = (RecyclerView) topUp.findViewById(R.id.topup_contact_list_id);
        // Row 0 of the contact list holds its own nested RecyclerView of recent top-ups, and the
        // friend's number is its first row.
        RecyclerView recent = (RecyclerView) Rows.row(list, 0).findViewById(R.id.topup_recent_recycler_view);
        assertEquals("+12025550199 ", Rows.text(Rows.row(recent, 0)));
        Rows.row(recent, 0).performClick();
        TopUpSteps.firstAmount(topUp);
        Checkout.points(topUp);
        Rows.screen(topUp, OrderPaymentSuccessFragment.class);
        Account me = Backend.get().accounts.byPhone("12025550184");
        assertEquals("12025550199", Backend.get().orders.find(me, "100002").get("DestPhone").getAsString());
        // The account started with 5000 points; two top-ups at 1000 points each leave 3000.
        assertEquals(3000, me.points);
    }
}
