package com.valretia.zippie.activities;


import app.ui.PaymentResultFragment;
import app.ui.TopUpDashboardFragment;

import backend.Backend;

import com.valretia.zippie.utils.SaveData;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Top-up of my own number, from the dashboard, paid with points through to the order and the
 * operator; once another phone has spent the points, a second one is refused and the phone reads
 * the account's points again.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpMyNumberJobTest {

    @Test
    public void myNumberIsToppedUpWithPoints() throws Exception {
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550183", "Me Myself", 5000);
        TopUpSteps.myNumberWithPoints(topUp);
        assertEquals("10 USD by US Prepaid", Console.await("top-up of \\+12025550183: (.*)"));
        assertEquals(4000, Backend.get().accounts.byPhone("12025550183").points);

        // another phone spends all but 650 of the 4000: 10 USD more, 1000 points, is refused
        topUp.finish();
        topUp = TopUpSteps.openTopUp(TopUpSteps.home);
        Backend.get().accounts.byPhone("12025550183").points = 650;
        App.tap(topUp, R.id.top_up_main_panel_lay_2_id);
        Rows.screen(topUp, TopUpDashboardFragment.class);
        App.tap(topUp, R.id.topup_my_mobile_dashboard_recharge_lay_id);
        TopUpSteps.firstAmount(topUp);
        Checkout.points(topUp);
        Rows.screen(topUp, PaymentResultFragment.class);
        for (int i = 0; i < 600 && SaveData.getInstance().getYourPoint() != 650; i++) {
            App.idle(50);
        }
        assertEquals(650, SaveData.getInstance().getYourPoint());
    }
}
