/*
 * Opens support from the side menu and reads the accepted payment types for the signed-up country,
 * then picks Vietnam in the country picker and waits for the list to change. The expected strings
 * are the rows' texts, each followed by one space. The US list ends with BANK_ACCOUNT, BTC and
 * CASH, while Vietnam's lacks BANK_ACCOUNT and CASH.
 */
package app.ui;

import android.app.Activity;

import com.valretia.zippie.activities.TopMenuSlidingSupportActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import app.ui.dialog.CountryNamePickerDialog;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The ways of paying that the app takes in each country, from the side menu's support. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTypesJobTest {
    @Test
    public void paymentTypesShowByCountry() throws Exception {
        App.servers();
        Activity support = Shop.menu(App.signUp("US", "2025550173", "Bo Chan"), TopMenuMainMode.SUPPORT_SERVICE, TopMenuSlidingSupportActivity.class);
        App.tap(support, R.id.support_payment_option_content_id);
        AcceptedPaymentMethodsFragment types = Rows.screen(support, AcceptedPaymentMethodsFragment.class);
        App.idle(1000);
        assertEquals("POINT PAYPAL_ALL VISA Card type master BANK_ACCOUNT BTC CASH ",
                Rows.text(Shop.list(types.getView(), R.id.recycleview_payment_list_id)));

        App.tap(support, R.id.appcepting_payment_country_id);
        CountryNamePickerDialog picker = Rows.dialog(support, CountryNamePickerDialog.class);
        // The search text narrows the picker so that its row 0 is Vietnam.
        picker.searchEdit.setText("Vietnam");
        Shop.row(picker.getView(), R.id.signup_recycleview_country_id, 0);
        String shown = "";
        // shown is assigned inside the loop condition and polled up to 100 times at 100 ms.
        // "master BTC " only appears once BANK_ACCOUNT has left the list, so it marks the new
        // country's list.
        for (int i = 0; i < 100 && !(shown = Rows.text(Shop.list(types.getView(), R.id.recycleview_payment_list_id))).contains("master BTC "); i++) {
            App.idle(100);
        }
        assertEquals("POINT PAYPAL_ALL VISA Card type master BTC ", shown);
    }
}
