/*
 * Goes through VodiOut credit with an account given 2000 points. It checks the 0 USD balance, the
 * Philippines rate row and the how-it-works page. It then buys the first credit amount for itself
 * and again for a second account that Party signs up. Finally it checks that the buyer's balance
 * reflects only its own purchase and that the history lists both.
 */
package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import app.ui.CountryRatesFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.ui.PremiumCallFragment;
import app.ui.WebPageFragment;

import backend.Backend;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VodiOut credit, from the home carousel: the balance, rates by country, how it works, credit bought with points for me and a friend, and its history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class VodiOutCreditJobTest {

    @Test
    public void creditIsBoughtAndShownWithRatesHowItWorksAndHistory() throws Exception {
        HomeActivity home = TopUpSteps.signUp("2025550191", "Out Caller", 2000);
        VodiOutProductActivity out = VodiOutSteps.openGroup(home, "VodiOut credit");
        Rows.screen(out, PremiumCallFragment.class);
        // A new account starts with a balance of 0 USD.
        assertEquals("0 USD", ((TextView) out.findViewById(R.id.zippi_out_money_id)).getText().toString());

        App.tap(out, R.id.vodiout_rates_id);
        Rows.screen(out, CountryRatesFragment.class);
        Rows.row((RecyclerView) out.findViewById(R.id.zippi_out_country_rv_id), "Philippines").performClick();
        App.idle(1500);
        RecyclerView rates = (RecyclerView) out.findViewById(R.id.vodiout_result_country_recyclerview_id);
        // Row 1 of the result list holds the Philippines rate, 0.09.
        assertEquals("Philippines 0.09 ", Rows.text(Rows.row(rates, 1)));

        out.onBackPressed();
        Rows.screen(out, PremiumCallFragment.class);
        App.tap(out, R.id.vodiout_how_it_works_id);
        Rows.screen(out, WebPageFragment.class);
        App.idle(1000);
        // The how-it-works page is loaded as data rather than a URL, so getLastLoadData is checked
        // instead of a loaded URL.
        assertTrue(shadowOf((WebView) out.findViewById(R.id.webView)).getLastLoadData().data.contains("call any phone number"));
        out.onBackPressed();
        Rows.screen(out, PremiumCallFragment.class);
        App.idle(500);
        Rows.row((RecyclerView) out.findViewById(R.id.vodiout_recycler_view_credit_amount_id), 0).findViewById(R.id.vodi_out_purchase_img_item_id).performClick();
        // null buys the credit for the signed-up number itself.
        VodiOutSteps.purchaseFor(out, null);
        Checkout.points(out);
        Rows.screen(out, OrderPaymentSuccessFragment.class);
        App.tap(out, R.id.common_payment_make_order_return_id);

        // the same credit for a friend goes to the friend's balance
        Party friend = Party.signUp("1", "2025550194", "Out Friend");
        out = VodiOutSteps.openGroup(home, "VodiOut credit");
        Rows.screen(out, PremiumCallFragment.class);
        App.idle(500);
        Rows.row((RecyclerView) out.findViewById(R.id.vodiout_recycler_view_credit_amount_id), 0).findViewById(R.id.vodi_out_purchase_img_item_id).performClick();
        VodiOutSteps.purchaseFor(out, "2025550194");
        Checkout.points(out);
        Rows.screen(out, OrderPaymentSuccessFragment.class);
        App.tap(out, R.id.common_payment_make_order_return_id);
        // The friend's backend balance is 5.00 after the second purchase of the same first amount.
        assertEquals("5.00", String.valueOf(Backend.get().accounts.get(friend.id()).info.mPremiumCallBalance));

        out = VodiOutSteps.openGroup(home, "VodiOut credit");
        Rows.screen(out, PremiumCallFragment.class);
        App.idle(1000);
        // 5 USD, not 10: the friend's purchase went to the friend, so only the first one credits
        // this account.
        assertEquals("5 USD", ((TextView) out.findViewById(R.id.zippi_out_money_id)).getText().toString());
        App.tap(out, R.id.vodiout_purchase_history_id);
        ProductActivity history = App.started(out, ProductActivity.class);
        App.idle(1500);
        RecyclerView bought = (RecyclerView) history.findViewById(R.id.zippi_out_purchase_history_list_id);
        // Two entries, one for each purchase this account made, including the one for the friend.
        assertEquals(2, bought.getAdapter().getItemCount());
        // Row 0 starts with the 5.00 USD amount bought.
        assertTrue(Rows.text(Rows.row(bought, 0)), Rows.text(Rows.row(bought, 0)).startsWith("5.00 USD "));
    }
}
