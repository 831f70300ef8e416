package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;

import app.contacts.PhoneBook;
import app.ui.ContactOptionFragment;
import app.ui.PaymentSuccessFragment4;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Top-up of a friend's number from the phone book's contacts, paid with points through to the order. */
@RunWith(RobolectricTestRunner.class)
public class TopUpContactJobTest {

    @Test
    public void contactIsToppedUp() throws Exception {
        App.servers();
        PhoneBook.install().add("Tita Rosa", "+63 917 123 4567");
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550185", "Contact Giver", 5000);
        App.tap(topUp, R.id.top_up_main_panel_lay_1_id);
        Rows.screen(topUp, ContactOptionFragment.class);
        App.idle(1000);
        RecyclerView list = (RecyclerView) topUp.findViewById(R.id.topup_contact_list_id);
        assertEquals(" Tita Rosa   ", Rows.text(Rows.row(list, 2)));
        Rows.row(list, 2).performClick();
        TopUpSteps.firstAmount(topUp);
        Checkout.points(topUp);
        Rows.screen(topUp, PaymentSuccessFragment4.class);
        assertEquals("100 PHP by Globe", Console.await("top-up of \\+639171234567: (.*)"));
    }
}
