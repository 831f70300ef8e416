package com.valretia.zippie.activities;

import app.contacts.PhoneBook;
import app.ui.dialog.RequestSuccessDialog;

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
        TopUpSteps.addLovedOne(topUp, "639171234567", "Mama");
        ChatParty.until("chat login", () -> app.request.handler.ChatService.instance.isConnected());
        Rows.row(TopUpSteps.lovedOnes(topUp, 1), 0).findViewById(R.id.my_mobile_recharge_notification_request_tv_id).performClick();
        TopUpSteps.firstAmount(topUp);
        Rows.dialog(topUp, RequestSuccessDialog.class);
        Message request = mama.await(m -> m.getBody() != null && m.getBody().contains("TU-US-PREPAID-10"));
        assertTrue(request.getBody(), request.getBody().contains("10 USD"));
    }
}
