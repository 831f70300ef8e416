package com.valretia.zippie.activities;

import app.contacts.PhoneBook;
import app.ui.LovedOnesFragment;
import app.ui.RecipientFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.dialog.RequestSuccessDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.ChatParty;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A loved one who has the app (and is a contact) is asked, from my number's dashboard, to top up an amount of my number, by a chat message. */
@RunWith(RobolectricTestRunner.class)
public class LovedOneRequestJobTest {

    @Test
    public void lovedOneGetsTheRequest() throws Exception {
        ChatParty mama = ChatParty.signUp("63", "9171234567", "Mama Rosa");
        PhoneBook.install().add("Mama Rosa", "+63 917 123 4567");
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550189", "Love Asker", 0);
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
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        Rows.row(TopUpSteps.lovedOnes(topUp, 1), 0).findViewById(R.id.my_mobile_recharge_notification_request_tv_id).performClick();
        TopUpSteps.firstAmount(topUp);
        Rows.dialog(topUp, RequestSuccessDialog.class);
        Message request = mama.await(m -> m.getBody() != null && m.getBody().contains("TU-US-PREPAID-10"));
        assertTrue(request.getBody(), request.getBody().contains("10 USD"));
    }
}
