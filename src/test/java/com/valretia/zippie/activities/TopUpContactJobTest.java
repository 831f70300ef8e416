/*
 * Tops up a phone-book contact with points. A contact with a spaced Philippine number is installed
 * before sign-up with 5000 points. TopUpSteps picks row 2 of the contact list and then the first
 * amount, and Checkout pays with points. The console line for the normalized number must then
 * report the order.
 */
package com.valretia.zippie.activities;

import app.contacts.PhoneBook;
import app.ui.OrderPaymentSuccessFragment;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.Console;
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
        assertEquals("Tita Rosa", TopUpSteps.firstContact(topUp).trim());
        TopUpSteps.firstAmount(topUp);
        Checkout.points(topUp);
        Rows.screen(topUp, OrderPaymentSuccessFragment.class);
        // "+63 917 123 4567" is logged without spaces as +639171234567, with 100 PHP by Globe.
        assertEquals("100 PHP by Globe", Console.await("top-up of \\+639171234567: (.*)"));
    }
}
