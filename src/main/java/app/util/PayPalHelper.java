/*
 * Wraps the PayPal Android SDK around one static configuration built from Constants for
 * environment and client id. A lazily created singleton starts and stops PayPalService, launches
 * PaymentActivity for a single sale and PayPalProfileSharingActivity for consent, and reads the
 * client metadata id. Both activities are started from a caller's Fragment, so results arrive in
 * that fragment's onActivityResult.
 */
package app.util;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Constants;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalOAuthScopes;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalProfileSharingActivity;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Payment Help Class Contains PayPal configurations and methods to make all actions required for PayPal SDK work.
 */

public class PayPalHelper {

    /**
     * Every intent to the SDK carries this same object under the paypalConfiguration extra key.
     */
    public static PayPalConfiguration config = new PayPalConfiguration()
            .environment(Constants.CONFIG_ENVIRONMENT)
            .clientId(Constants.CONFIG_CLIENT_ID)
            .merchantName("Example Merchant")
            .merchantPrivacyPolicyUri(Uri.parse("https://www.example.com/privacy"))
            .merchantUserAgreementUri(Uri.parse("https://www.example.com/legal"));
    public static PayPalHelper instance = null;

    public static PayPalHelper getInstance() {
        if (instance == null) {
            instance = new PayPalHelper();
        }
        return instance;
    }

    private PayPalOAuthScopes buildOAuthScopes() {
        // These scopes are what PayPalProfileSharingActivity asks the user to share.
        Set<String> scopes = new HashSet<String>(Arrays.asList(
                PayPalOAuthScopes.PAYPAL_SCOPE_EMAIL, PayPalOAuthScopes.PAYPAL_SCOPE_ADDRESS,
                PayPalOAuthScopes.PAYPAL_SCOPE_FUTURE_PAYMENTS));
        return new PayPalOAuthScopes(scopes);
    }

    public void startPayment(BigDecimal amount, String currency,
                             String name, String invoiceNumber,
                             Fragment fragment) {
        // The intent is fixed to sale, and an empty or null invoice number is left off the
        // payment.
        PayPalPayment payment = new PayPalPayment(amount, currency, name, "sale");
        if (!TextUtils.isEmpty(invoiceNumber))
            payment.invoiceNumber(invoiceNumber);

        Intent intent = new Intent(ZippieApplication.instance, PaymentActivity.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        intent.putExtra("com.paypal.android.sdk.payment", payment);
        // With no fragment nothing launches. Otherwise the result returns to the fragment under
        // request code 1005.
        if (fragment != null)
            fragment.startActivityForResult(intent, 1005);
    }

    public void startPayPalService() {
        // Uses the application context, so no activity needs to be alive to start or stop the
        // service.
        Intent intent = new Intent(ZippieApplication.instance, PayPalService.class);
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        ZippieApplication.instance.startService(intent);
    }

    public void stopPayPalService(){
        Intent intent = new Intent(ZippieApplication.instance, PayPalService.class);
        // stopService matches by component, so this intent without extras stops the service
        // started above.
        ZippieApplication.instance.stopService(intent);
    }

    public void requestProfileSharing(Fragment fragment) {
        Intent profile_intent = new Intent(ZippieApplication.instance, PayPalProfileSharingActivity.class);

        profile_intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);

        profile_intent.putExtra("com.paypal.android.sdk.requested_scopes", buildOAuthScopes());

        // Consent results come back to the fragment under request code 1007, kept apart from the
        // 1005 used for payments.
        if (fragment != null)
            fragment.startActivityForResult(profile_intent, 1007);
    }

    public String getClientMetadataId(){
        // Passes the application context to the SDK's static call and returns its id unchanged.
        return PayPalConfiguration.getClientMetadataId(ZippieApplication.instance);
    }
}
