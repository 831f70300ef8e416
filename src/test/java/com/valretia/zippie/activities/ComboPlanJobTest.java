/*
 * Buys an unlimited combo plan with points for a newly signed-up number, then checks the plans the
 * combo page lists and extends the combo. The plan expiry dates are read from the backend through
 * UnlimitedPlanJobTest.plan, both before and after the extension. The config swaps the image
 * pipeline's native memory for a shadow class so that its images can load under Robolectric.
 */
package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;

import app.ui.OrderPaymentSuccessFragment;
import app.ui.UnlimitedComboPlanFragment;
import app.ui.UnlimitedSelectedPlanFragment;
import app.ui.dialog.ConfirmDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.valretia.zippie.activities.UnlimitedPlanJobTest.plan;
import static org.junit.Assert.assertTrue;

/** A combo plan, from VodiOut: bought for my own number, its plans listed, then extended. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class ComboPlanJobTest {

    @Test
    public void comboIsBoughtAndExtended() throws Exception {
        // Signs up the number whose plans are queried below; the plan lookups add country code 1
        // in front.
        HomeActivity home = TopUpSteps.signUp("2025550193", "Combo Buyer", 5000);
        VodiOutProductActivity out = VodiOutSteps.openGroup(home, "Unlimited combo");
        // With no combo yet, opening the group shows the plan selection screen.
        Rows.screen(out, UnlimitedSelectedPlanFragment.class);
        App.idle(1000);
        UnlimitedPlanJobTest.firstPlan(out);
        // Passes null as the recipient; the plans checked below are those of the signed-up number.
        VodiOutSteps.purchaseFor(out, null);
        Checkout.points(out);
        Rows.screen(out, OrderPaymentSuccessFragment.class);
        App.tap(out, R.id.common_payment_make_order_return_id);

        // the combo's page lists the plans it gave
        out = VodiOutSteps.openGroup(home, "Unlimited combo");
        Rows.screen(out, UnlimitedComboPlanFragment.class);
        App.idle(1000);
        RecyclerView plans = (RecyclerView) out.findViewById(R.id.unlimited_list_combo_plan_lay_id);
        assertTrue(Rows.text(Rows.row(plans, 0)).contains("Unlimited status active Pinoy unlimited"));
        assertTrue(Rows.text(Rows.row(plans, 1)).contains("Unlimited status active Unlimited combo"));

        // extended
        String until = plan("12025550193", "COMBO-UNL").get("ExpiredDate").getAsString();
        App.tap(out, R.id.extend_my_plan_id);
        Rows.screen(out, UnlimitedSelectedPlanFragment.class);
        App.idle(1000);
        UnlimitedPlanJobTest.firstPlan(out);
        // Extending an active plan first asks for confirmation.
        Rows.in(Rows.dialog(out, ConfirmDialog.class), R.id.custom_dialog_confirm_button_yes_id, null);
        VodiOutSteps.purchaseFor(out, null);
        Checkout.points(out);
        Rows.screen(out, OrderPaymentSuccessFragment.class);
        assertTrue(plan("12025550193", "COMBO-UNL").get("ExpiredDate").getAsString().compareTo(until) > 0);
        // Both plans the combo gave must now expire after the combo's old date.
        assertTrue(plan("12025550193", "PINOY-UNL").get("ExpiredDate").getAsString().compareTo(until) > 0);
    }
}
