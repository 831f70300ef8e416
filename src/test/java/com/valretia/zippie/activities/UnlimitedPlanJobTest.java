/*
 * Walks an unlimited plan from the VodiOut group through five stages. It is bought for another
 * number, then for the signed-up number, which then gets a B-phone added and removed, and finally
 * the plan is extended. UI steps use VodiOutSteps, Checkout and firstPlan. plan() queries the
 * backend over HTTP, so status and expiry are checked apart from what the screens show. After each
 * purchase the test taps return, so the next openGroup starts from home.
 */
package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.client.android.ui.UnlimitedAccountInfoFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.ui.RecipientFragment;
import app.ui.SelectYourContactFragment;
import app.ui.UnlimitedSelectedPlanFragment;
import app.ui.dialog.ConfirmDialog;

import backend.Backend;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;
import io.miltec.vodi.ShadowNativeMemoryChunk;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An unlimited plan, from VodiOut: bought for a friend's number, then for my own, whose B-phones are added and removed, and which is extended. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class UnlimitedPlanJobTest {

    /** The plan of that sku and number, as the server's lookup by phone answers it. */
    public static JsonObject plan(String number, String sku) throws Exception {
        // try-with-resources closes the response; %2B is the URL-encoded plus, so the server
        // receives +number.
        try (okhttp3.Response reply = new OkHttpClient().newCall(new Request.Builder()
                .url(Backend.get().url("/unlimited/account-by-phone?phone=%2B" + number + "&sku=" + sku)).build()).execute()) {
            // getAsJsonObject throws IllegalStateException if the reply body is not a JSON object.
            return new JsonParser().parse(reply.body().string()).getAsJsonObject();
        }
    }

    /** Picks the first plan of the plans listed. */
    public static void firstPlan(VodiOutProductActivity out) {
        // Clicks the purchase image inside row 0, not the row itself.
        Rows.row((RecyclerView) out.findViewById(R.id.unlimited_recycler_view_list_amount_id), 0).findViewById(R.id.vodi_out_purchase_img_item_id).performClick();
    }

    @Test
    public void planIsBoughtForANumber() throws Exception {
        // The 5000 points given at sign-up pay for all three purchases below.
        HomeActivity home = TopUpSteps.signUp("2025550192", "Plan Buyer", 5000);
        VodiOutProductActivity out = VodiOutSteps.openGroup(home, "Pinoy unlimited");
        Rows.screen(out, UnlimitedSelectedPlanFragment.class);
        App.idle(1000);
        firstPlan(out);
        // A number here buys for that number; null below buys for the signed-up number, as the
        // comment there says.
        VodiOutSteps.purchaseFor(out, "2025550199");
        Checkout.points(out);
        Rows.screen(out, OrderPaymentSuccessFragment.class);
        // The backend lookup reports Status "1" for the number just bought for.
        assertEquals("1", plan("12025550199", "PINOY-UNL").get("Status").getAsString());
        App.tap(out, R.id.common_payment_make_order_return_id);

        // the same plan for my own number
        out = VodiOutSteps.openGroup(home, "Pinoy unlimited");
        Rows.screen(out, UnlimitedSelectedPlanFragment.class);
        App.idle(1000);
        firstPlan(out);
        VodiOutSteps.purchaseFor(out, null);
        Checkout.points(out);
        Rows.screen(out, OrderPaymentSuccessFragment.class);
        assertEquals("1", plan("12025550192", "PINOY-UNL").get("Status").getAsString());
        App.tap(out, R.id.common_payment_make_order_return_id);

        // my plan's page, and a B-phone added
        out = VodiOutSteps.openGroup(home, "Pinoy unlimited");
        // With a plan on my own number, openGroup now lands on the account info screen rather than
        // the plan list.
        Rows.screen(out, UnlimitedAccountInfoFragment.class);
        App.idle(1000);
        App.tap(out, R.id.account_info_add_phone_id);
        Rows.screen(out, SelectYourContactFragment.class);
        App.tap(out, R.id.base_select_contact_float_button_id);
        Rows.screen(out, RecipientFragment.class);
        // Typed with its country code 63, so the row shows +639171234567.
        App.type(out, R.id.topup_select_phone_id, "639171234567");
        App.type(out, R.id.topup_selectphone_edt_name_id, "Lola");
        App.tap(out, R.id.topup_btn_topup_now_id);
        Rows.screen(out, UnlimitedAccountInfoFragment.class);
        App.idle(1000);
        RecyclerView phones = (RecyclerView) out.findViewById(R.id.account_info_list_phone_pin_oy_id);
        // The label is checked as a whole, with its count of 1 after the first B-phone is added.
        assertEquals("Register phone number: 1, 3", ((android.widget.TextView) out.findViewById(R.id.account_info_list_phone_limit_tv_id)).getText().toString());
        assertEquals("+639171234567", ((android.widget.TextView) Rows.row(phones, 0).findViewById(R.id.pinoy_register_phone_number_tv_id)).getText().toString());

        // the B-phone removed
        Rows.row(phones, 0).findViewById(R.id.pinoy_register_remove_phone_number_tv_id).performClick();
        // Removal goes through ConfirmDialog's yes button; once the list is empty, the no-data
        // text shows.
        Rows.in(Rows.dialog(out, ConfirmDialog.class), R.id.custom_dialog_confirm_button_yes_id, null);
        App.idle(1000);
        assertTrue(out.findViewById(R.id.account_info_list_phone_limit_no_data_tv_id).isShown());

        // my plan extended by another 30 days
        String until = plan("12025550192", "PINOY-UNL").get("ExpiredDate").getAsString();
        App.tap(out, R.id.extend_my_plan_id);
        App.idle(1000);
        firstPlan(out);
        Checkout.points(out);
        Rows.screen(out, OrderPaymentSuccessFragment.class);
        // The extension is paid at 15.00 USD, shown on the success screen.
        assertEquals("15.00 USD", ((android.widget.TextView) out.findViewById(R.id.payment_paid_credit_amount_value_id)).getText().toString());
        assertTrue(plan("12025550192", "PINOY-UNL").get("ExpiredDate").getAsString().compareTo(until) > 0);
    }
}
