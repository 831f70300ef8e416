/*
 * Drives the top-up screens end to end against a test backend to create, edit and delete an
 * auto-recharge schedule. Each step checks both the dashboard's texts and the schedules the server
 * returns for the account. The helpers navigate back to the dashboard and read its auto-recharge
 * page, and the server is queried directly over HTTP. The steps must run in order, since each acts
 * on the schedule the previous one left.
 */
package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.ui.PaymentSubmitFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.TransferFragment;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.HtmlConfirmDialog;
import app.ui.dialog.DaySelectDialog;

import backend.Backend;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.Party;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Auto-recharge of my own number: set up from the dashboard after a top-up, its day edited, then cancelled. */
@RunWith(RobolectricTestRunner.class)
public class AutoRechargeJobTest {


    /** Goes back to the top-up dashboard, and waits for its pages to load. */
    static void dashboard(TopUpActivity topUp) throws Exception {
        // Presses back at most five times, idling 500 ms after each, until the dashboard fragment
        // fills the container. The idle before and after lets its pages load.
        App.idle(1000);
        for (int i = 0; i < 5 && !(topUp.getFragmentManager().findFragmentById(R.id.fragment_topup_container) instanceof TopUpDashboardFragment); i++) {
            topUp.onBackPressed();
            App.idle(500);
        }
        App.idle(1000);
    }

    static View scheduleView(TopUpActivity topUp) throws Exception {
        // Rows.screen finds the dashboard fragment, and its auto-recharge page's view is where the
        // schedule's texts live.
        return TopUpDashboardFragment.getAutoRechargePage(Rows.screen(topUp, TopUpDashboardFragment.class)).getView();
    }

    /** A text of the dashboard's auto-recharge page. */
    static String schedule(TopUpActivity topUp, int id) throws Exception {
        return ((TextView) scheduleView(topUp).findViewById(id)).getText().toString();
    }

    /** The schedules that the server keeps for the account, as GET /auto-recharge answers. */
    static JsonArray schedules(String account) throws Exception {
        // try-with-resources closes the response. The body must be a JSON array; an empty array
        // means the account has no schedule.
        try (okhttp3.Response reply = new OkHttpClient().newCall(new Request.Builder().url(Backend.get().url("/auto-recharge/" + account)).build()).execute()) {
            return new JsonParser().parse(reply.body().string()).getAsJsonArray();
        }
    }

    @Test
    public void autoRechargeIsSetUpEditedAndCancelled() throws Exception {
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550186", "Auto Charger", 5000);
        // The backend keys accounts by the number with country code 1 in front.
        String account = Backend.get().accounts.byPhone("12025550186").id;
        // the account keeps a card (added as the side menu's payments add one), which a schedule is charged to
        JsonObject card = new JsonObject();
        // The card fields go in as one JSON string inside the ExtraData field, so the body is JSON
        // nested in JSON.
        for (String[] field : new String[][] {{"Path-Card-Name", "Auto Charger"}, {"Path-Card-Num", "4111111111111111"},
                {"Path-Card-ExpireMonth", "11"}, {"Path-Card-ExpireYear", "2030"}, {"Path-Card-Cvv", "123"}, {"Path-Address-Zipcode", "20500"}}) {
            card.addProperty(field[0], field[1]);
        }
        JsonObject body = new JsonObject();
        body.addProperty("PaymentMethodServiceValue", 4);
        body.addProperty("ExtraData", card.toString());
        Party.post(Backend.get(), "/account/" + account + "/payment-setting/cc", body.toString());
        // a top-up of my own number, which the schedule repeats
        TopUpSteps.myNumberWithPoints(topUp);
        App.tap(topUp, R.id.common_payment_make_order_return_id);


        // set up: the dashboard's auto-recharge tab, paid by the kept card
        topUp = TopUpSteps.openTopUp(TopUpSteps.home);
        App.tap(topUp, R.id.top_up_main_panel_lay_2_id);
        Rows.screen(topUp, TopUpDashboardFragment.class);
        App.idle(1000);
        App.tap(topUp, R.id.common_right_tab_id);
        App.idle(1000);
        // With no schedule yet, the page shows its no-data view, whose button starts the setup.
        scheduleView(topUp).findViewById(R.id.common_no_data_result_have_button_iv_id).performClick();
        Checkout.pick(topUp, "CREDIT");
        App.idle(1000);
        ((ListView) topUp.findViewById(R.id.common_payment_select_card_list_id)).performItemClick(null, 2, 0);
        Rows.screen(topUp, PaymentSubmitFragment.class);
        App.tap(topUp, R.id.payment_submit_button_id);
        Rows.screen(topUp, TransferFragment.class);
        App.tap(topUp, R.id.topup_schedule_submit_id);
        // The result dialog's back button closes it before returning to the dashboard.
        Rows.in(Rows.dialog(topUp, HtmlConfirmDialog.class), R.id.topup_schedule_dialog_back_id, null);
        dashboard(topUp);
        // A new schedule takes today's day of the month. The server value and the label's leading
        // number must both equal it.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(today, schedules(account).get(0).getAsJsonObject().get("Day").getAsInt());
        assertTrue(schedule(topUp, R.id.topup_schedule_select_day_value_tv_id).startsWith(today + ""));
        // The expected label keeps its trailing space as the page renders it.
        assertEquals("VISA ", schedule(topUp, R.id.topup_schedule_select_payment_method_value_id));

        // edit: the schedule's day
        scheduleView(topUp).findViewById(R.id.topup_schedule_infor_footer_edit_auto_id).performClick();
        Rows.screen(topUp, TransferFragment.class);
        App.tap(topUp, R.id.topup_schedule_select_day_lay_id);
        RecyclerView days = (RecyclerView) Rows.view(Rows.dialog(topUp, DaySelectDialog.class)).findViewById(R.id.topup_select_day_bottom_grid_id);
        // Rows are zero-based, so row 4 is the 5th. This explains the "5th " label and the Day
        // value of 5 checked below.
        Rows.row(days, 4).findViewById(R.id.schedule_select_day_id).performClick();
        App.tap(topUp, R.id.topup_schedule_submit_id);
        Rows.in(Rows.dialog(topUp, HtmlConfirmDialog.class), R.id.topup_schedule_dialog_back_id, null);
        dashboard(topUp);
        assertEquals("5th ", schedule(topUp, R.id.topup_schedule_select_day_value_tv_id));
        assertEquals(5, schedules(account).get(0).getAsJsonObject().get("Day").getAsInt());

        // cancel: the edit screen's delete, confirmed
        scheduleView(topUp).findViewById(R.id.topup_schedule_infor_footer_edit_auto_id).performClick();
        Rows.screen(topUp, TransferFragment.class);
        // On the edit screen the header's option icon starts the delete. It is confirmed in the
        // yes/no dialog, then a result dialog follows.
        App.tap(topUp, R.id.common_header_option_iv_id);
        Rows.in(Rows.dialog(topUp, ConfirmDialog.class), R.id.custom_dialog_confirm_button_yes_id, null);
        Rows.in(Rows.dialog(topUp, HtmlConfirmDialog.class), R.id.topup_schedule_dialog_back_id, null);
        dashboard(topUp);
        // After the delete the server keeps no schedule for the account.
        assertEquals(0, schedules(account).size());
    }
}
