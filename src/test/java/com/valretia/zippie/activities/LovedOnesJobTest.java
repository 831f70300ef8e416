/*
 * Drives one loved one through the top-up dashboard. TopUpSteps signs a number up with no points
 * and adds the loved one with a new number and name. The first row's options dialog then renames
 * it and, after that, removes it. Each step is checked on the dashboard list before the next one
 * starts.
 */
package com.valretia.zippie.activities;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.InputDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Loved ones on the top-up dashboard: one added with a new number, renamed and removed. */
@RunWith(RobolectricTestRunner.class)
public class LovedOnesJobTest {

    @Test
    public void lovedOneIsAddedRenamedAndDeleted() throws Exception {
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550182", "Love Giver", 0);
        TopUpSteps.addLovedOne(topUp, "639171234567", "Mama");
        // lovedOnes(topUp, 1) waits until the list holds one loved one plus its footer, so row 0
        // is the new entry; its text starts with the name and then the number with a plus sign.
        assertTrue(Rows.text(Rows.row(TopUpSteps.lovedOnes(topUp, 1), 0)).matches("Mama \\+639171234567 .*"));

        TopUpSteps.lovedOneOption(topUp, 0);
        InputDialog rename = Rows.dialog(topUp, InputDialog.class);
        Rows.in(rename, R.id.common_input_text_id, "Mom");
        Rows.in(rename, R.id.btn_done_id, null);
        // Gives the rename time to reach the list before row 0 is read again.
        App.idle(1000);
        assertTrue(Rows.text(Rows.row(TopUpSteps.lovedOnes(topUp, 1), 0)).matches("Mom \\+639171234567 .*"));

        TopUpSteps.lovedOneOption(topUp, 1);
        Rows.in(Rows.dialog(topUp, ConfirmDialog.class), R.id.custom_dialog_confirm_button_yes_id, null);
        App.idle(1000);
        // Once the only loved one is removed, the dashboard shows the no-data layout instead of
        // the list.
        assertTrue(topUp.findViewById(R.id.my_mobile_recharge_notification_no_data_lay_id).isShown());
    }
}
