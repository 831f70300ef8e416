package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.ProfileSharingConsentActivity;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.enums.TopMenuMainMode;

import io.miltec.vodi.App;
import io.miltec.vodi.R;
import io.miltec.vodi.Rows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Linking PayPal from the payment methods, as far as PayPal's SDK runs here: its service and its
 * profile-sharing screens, in the SDK's offline (mock) environment, up to the consent that only
 * PayPal's servers could turn into an authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPalLinkJobTest {

    @Test
    public void addingPayPalOpensPayPalsConsent() throws Exception {
        App.servers();
        Activity pay = Shop.menu(App.signUp("US", "2025550174", "Cy Diaz"), TopMenuMainMode.MY_PAYMENT, TopMenuSlidingPaymentInfoActivity.class);
        App.tap(pay, R.id.topmenu_sliding_payment_methods_lay_id);
        PaymentMethodsFragment methods = Rows.screen(pay, PaymentMethodsFragment.class);
        App.idle(500);
        methods.paypalLayout.getChildAt(methods.paypalLayout.getChildCount() - 1).performClick();
        App.idle(500);

        // the SDK's service, started by the app, is bound as Android would bind it
        PayPalService started = App.service(PayPalService.class);
        Intent service = new Intent(pay, PayPalService.class);
        shadowOf(pay.getApplication()).setComponentNameAndServiceForBindService(service.getComponent(), started.onBind(service));
        Intent sharing = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayPalProfileSharingActivity.class.getName(), sharing.getComponent().getClassName());
        assertTrue(sharing.getExtras().toString().contains("futurepayments"));

        Activity check = Robolectric.buildActivity(PayPalProfileSharingActivity.class, sharing).setup().get();
        App.idle(3000);
        Intent consent = shadowOf(check).getNextStartedActivity();
        Activity agree = Robolectric.buildActivity(ProfileSharingConsentActivity.class, consent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        agree.getWindow().getDecorView().findViewsWithText(found, "Agree", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
