package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;

import app.ui.LovedOnesFragment;
import app.ui.RecipientFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.CustomDialog;
import app.ui.dialog.InputDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mobile top-up, from the home screen's top-up entry, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class TopUpJobsTest {

    /** Signs a number up and opens top-up from the home screen, as its button does. */
    static TopUpActivity openTopUp(String number, String name) throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", number, name);
        App.tap(home, R.id.home_tab_more_id);
        App.tap(home, R.id.top_menu_select_tv);
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        App.idle(300);
        return topUp;
    }

    /** The dashboard's list of loved ones (and its footer), once it shows that many. */
    static RecyclerView lovedOnes(TopUpActivity topUp, int count) throws Exception {
        RecyclerView list = (RecyclerView) topUp.findViewById(R.id.my_mobile_recharge_notification_lv_id);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count + 1; i++) {
            App.idle(50);
        }
        assertEquals(count + 1, list.getAdapter().getItemCount());
        return list;
    }

    /** Opens the options of the dashboard's first loved one and picks one: 0 renames, 1 removes. */
    static void lovedOneOption(TopUpActivity topUp, int option) throws Exception {
        Rows.row(lovedOnes(topUp, 1), 0).performClick();
        Rows.row((RecyclerView) Rows.view(Rows.dialog(topUp, CustomDialog.class)).findViewById(R.id.custom_dialog_list_view_id), option).performClick();
    }

    @Test
    public void lovedOneIsAddedRenamedAndDeleted() throws Exception {
        TopUpActivity topUp = openTopUp("2025550182", "Love Giver");
        App.tap(topUp, R.id.top_up_main_panel_lay_2_id);
        Rows.screen(topUp, TopUpDashboardFragment.class);
        App.tap(topUp, R.id.floating_topup_add_contact_btn);
        Rows.screen(topUp, LovedOnesFragment.class);
        App.tap(topUp, R.id.loved_ones_float_button_id);
        Rows.screen(topUp, RecipientFragment.class);
        App.type(topUp, R.id.topup_select_phone_id, "639171234567");
        App.type(topUp, R.id.topup_selectphone_edt_name_id, "Mama");
        App.tap(topUp, R.id.topup_btn_topup_now_id);
        Rows.screen(topUp, TopUpDashboardFragment.class);
        assertTrue(Rows.text(Rows.row(lovedOnes(topUp, 1), 0)).matches("Mama \\+639171234567 .*"));

        lovedOneOption(topUp, 0);
        InputDialog rename = Rows.dialog(topUp, InputDialog.class);
        Rows.in(rename, R.id.common_input_text_id, "Mom");
        Rows.in(rename, R.id.btn_done_id, null);
        App.idle(1000);
        assertTrue(Rows.text(Rows.row(lovedOnes(topUp, 1), 0)).matches("Mom \\+639171234567 .*"));

        lovedOneOption(topUp, 1);
        Rows.in(Rows.dialog(topUp, ConfirmDialog.class), R.id.custom_dialog_confirm_button_yes_id, null);
        App.idle(1000);
        assertTrue(topUp.findViewById(R.id.my_mobile_recharge_notification_no_data_lay_id).isShown());
    }
}
