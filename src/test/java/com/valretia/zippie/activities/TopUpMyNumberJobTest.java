package com.valretia.zippie.activities;


import backend.Backend;

import io.miltec.vodi.App;
import io.miltec.vodi.Console;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Top-up of my own number, from the dashboard, paid with points through to the order and the operator. */
@RunWith(RobolectricTestRunner.class)
public class TopUpMyNumberJobTest {

    @Test
    public void myNumberIsToppedUpWithPoints() throws Exception {
        TopUpActivity topUp = TopUpSteps.openTopUp("2025550183", "Me Myself", 5000);
        TopUpSteps.myNumberWithPoints(topUp);
        assertEquals("10 USD by US Prepaid", Console.await("top-up of \\+12025550183: (.*)"));
        assertEquals(4000, Backend.get().accounts.byPhone("12025550183").points);
    }
}
