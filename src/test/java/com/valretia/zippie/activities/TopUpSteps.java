package com.valretia.zippie.activities;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import app.ui.ContactOptionFragment;
import app.ui.LovedOnesFragment;
import app.ui.OrderPaymentSuccessFragment;
import app.ui.RecipientFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.TopUpFragment;
import app.ui.dialog.CustomDialog;

import backend.Backend;

import io.miltec.vodi.App;
import io.miltec.vodi.Checkout;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import static org.junit.Assert.assertEquals;

/** Steps of the top-up jobs' tests: top-up from the home screen, a contact, its amounts, the dashboard's loved ones. */
public final class TopUpSteps {

    private TopUpSteps() {
    }

    /**
     * Signs a US number up and opens the home screen's More tab; an account given points sees
     * them first on the home screen's point page.
     */
    public static HomeActivity signUp(String number, String name, long points) throws Exception {
        App.servers();
        HomeActivity home = App.signUp("US", number, name);
        App.tap(home, R.id.home_tab_more_id);
        if (points > 0) {
            Backend.get().accounts.byPhone("1" + number).points = points;
            App.tap(home, R.id.topmenu_header_my_point_id);
            App.started(home, UserPointActivity.class);
            App.idle(1000);
        }
        return home;
    }

    /** Signs a number up and opens top-up from the home screen, as its button does. */
    public static TopUpActivity openTopUp(String number, String name, long points) throws Exception {
        return openTopUp(signUp(number, name, points));
    }

    /** Opens top-up (again) from the home screen that sign-up opened. */
    public static TopUpActivity openTopUp(HomeActivity home) throws Exception {
        TopUpSteps.home = home;
        App.tap(home, R.id.top_menu_select_tv);
        return App.started(home, TopUpActivity.class);
    }

    /** The home screen that sign-up opened. */
    public static HomeActivity home;

    /** The dashboard's list of loved ones (and its footer), once it shows that many. */
    public static RecyclerView lovedOnes(TopUpActivity topUp, int count) throws Exception {
        RecyclerView list = (RecyclerView) topUp.findViewById(R.id.my_mobile_recharge_notification_lv_id);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() != count + 1; i++) {
            App.idle(50);
        }
        assertEquals(count + 1, list.getAdapter().getItemCount());
        return list;
    }

    /** Opens the options of the dashboard's first loved one and picks one: 0 renames, 1 removes. */
    public static void lovedOneOption(TopUpActivity topUp, int option) throws Exception {
        Rows.row(lovedOnes(topUp, 1), 0).performClick();
        Rows.row((RecyclerView) Rows.view(Rows.dialog(topUp, CustomDialog.class)).findViewById(R.id.custom_dialog_list_view_id), option).performClick();
    }

    /** From the top-up's panels, adds a loved one on my number's dashboard: a new number and its name. */
    public static void addLovedOne(TopUpActivity topUp, String number, String name) throws Exception {
        App.tap(topUp, R.id.top_up_main_panel_lay_2_id);
        Rows.screen(topUp, TopUpDashboardFragment.class);
        App.tap(topUp, R.id.floating_topup_add_contact_btn);
        Rows.screen(topUp, LovedOnesFragment.class);
        App.tap(topUp, R.id.loved_ones_float_button_id);
        Rows.screen(topUp, RecipientFragment.class);
        App.type(topUp, R.id.topup_select_phone_id, number);
        App.type(topUp, R.id.topup_selectphone_edt_name_id, name);
        App.tap(topUp, R.id.topup_btn_topup_now_id);
        Rows.screen(topUp, TopUpDashboardFragment.class);
    }

    /** From the top-up's panels, picks the phone book's first contact (after the recent top-ups and the header) for a friend's top-up; its row's text. */
    public static String firstContact(TopUpActivity topUp) throws Exception {
        App.tap(topUp, R.id.top_up_main_panel_lay_1_id);
        Rows.screen(topUp, ContactOptionFragment.class);
        App.idle(1000);
        android.view.View row = Rows.row((RecyclerView) topUp.findViewById(R.id.topup_contact_list_id), 2);
        String text = Rows.text(row);
        row.performClick();
        return text;
    }

    /** Tops up my own number from the dashboard with its first amount, paid with points, up to the success screen. */
    public static void myNumberWithPoints(TopUpActivity topUp) throws Exception {
        App.tap(topUp, R.id.top_up_main_panel_lay_2_id);
        Rows.screen(topUp, TopUpDashboardFragment.class);
        App.tap(topUp, R.id.topup_my_mobile_dashboard_recharge_lay_id);
        firstAmount(topUp);
        Checkout.points(topUp);
        Rows.screen(topUp, OrderPaymentSuccessFragment.class);
    }

    /** Picks the first amount of the top-up screen and goes on to pay it. */
    public static void firstAmount(TopUpActivity topUp) throws Exception {
        Rows.screen(topUp, TopUpFragment.class);
        GridView amounts = (GridView) topUp.findViewById(R.id.topup_amount_grid_id);
        for (int i = 0; i < 100 && amounts.getAdapter().getCount() == 0; i++) {
            App.idle(50);
        }
        amounts.performItemClick(null, 0, 0);
        App.idle(1000);
        App.tap(topUp, R.id.topup_amount_next_id);
    }
}
