/*
 * Checks a top-up by PIN. A Mexican contact is installed and topped up with points through
 * TopUpSteps and Checkout. The PIN that is logged to the console must equal the one shown on the
 * success screen. The special button then starts TopUpRedeemPinActivity, whose RedeemPinFragment
 * loads the redeem page into a WebView.
 */
package com.valretia.zippie.activities;

import android.webkit.WebView;
import android.widget.TextView;

import app.contacts.PhoneBook;
import app.ui.OrderPaymentSuccessFragment;
import app.ui.RedeemPinFragment;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Redeem PIN: a top-up by an operator that recharges by PIN shows the PIN, and its button opens the operator's redeem page. */
@RunWith(RobolectricTestRunner.class)
public class TopUpRedeemPinJobTest {

    @Test
    public void pinIsShownAndItsPageOpened() throws Exception {
        App.servers();
        PhoneBook.install().add("Tio Juan", "+52 33 1234 5678");
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550188", "Pin Giver", 5000);
        TopUpSteps.firstContact(topUp);
        TopUpSteps.firstAmount(topUp);
        Checkout.points(topUp);
        Rows.screen(topUp, OrderPaymentSuccessFragment.class);
        // The regex captures only the digits after the normalized +523312345678, so the PIN is
        // compared as that exact digit string.
        String pin = Console.await("top-up PIN for \\+523312345678: (\\d+)");
        assertEquals(pin, ((TextView) topUp.findViewById(R.id.topup_payment_success_pint_number_id)).getText().toString());
        App.tap(topUp, R.id.topup_payment_success_special_id);
        TopUpRedeemPinActivity redeem = App.started(topUp, TopUpRedeemPinActivity.class);
        Rows.screen(redeem, RedeemPinFragment.class);
        WebView page = (WebView) redeem.findViewById(R.id.common_payment_pin_body_id);
        // Only the end of the URL is checked, so the host that serves the page may differ.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/data/topup-redeem.html"));
    }
}
