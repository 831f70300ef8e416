/*
 * Pays one top-up of the signed-up number with points, returns home, reopens top-up and opens the
 * purchase-history panel. The list must hold that single order. Tapping it must open a detail
 * screen whose text names the number, country, operator and amount.
 */
package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;

import app.ui.MobileRechargeHistoryFragment;
import app.ui.PaymentHistoryDetailFragment;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Top-up history: a paid top-up is listed in the top-up screen's purchase history, and opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class TopUpHistoryJobTest {

    @Test
    public void paidTopUpIsInTheHistory() throws Exception {
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550185", "History Keeper", 5000);
        TopUpSteps.myNumberWithPoints(topUp);
        App.tap(topUp, R.id.common_payment_make_order_return_id);

        topUp = TopUpSteps.openTopUp(TopUpSteps.home);
        App.tap(topUp, R.id.top_up_main_panel_lay_4_id);
        Rows.screen(topUp, MobileRechargeHistoryFragment.class);
        App.idle(1000);
        RecyclerView list = (RecyclerView) topUp.findViewById(R.id.my_mobile_recharge_history_list_id);
        // Exactly one entry, since the new account's only order is the one paid above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(Rows.text(Rows.row(list, 0)), Rows.text(Rows.row(list, 0)).startsWith("10 USD "));
        Rows.row(list, 0).performClick();
        String detail = Rows.text(Rows.screen(topUp, PaymentHistoryDetailFragment.class).getView());
        // The whole detail view is read as one string, and its fields must appear in this order.
        assertTrue(detail, detail.contains("+12025550185 United States US Prepaid 10.00 USD"));
    }
}
