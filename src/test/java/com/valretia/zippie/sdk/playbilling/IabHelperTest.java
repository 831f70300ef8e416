/*
 * Exercises IabHelper against an in-process billing service bound through App.playStore. Before
 * each test a fresh RSA key pair is made, and the helper is built with the base64 public key and
 * set up. Purchases are added to the service with data signed by the private key. The inventory
 * query is driven by polling the main looper, so each test sees only what it added itself.
 */
package com.valretia.zippie.sdk.playbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.android.vending.billing.IInAppBillingService;

import app.api.billing.Purchase;
import app.api.billing.PurchaseResult;
import app.billing.BillingInventory;
import io.miltec.vodi.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * The billing rule: against the store stand-in nothing is owned or bought unless this test's own
 * call adds a purchase, and a purchase whose signature doesn't match the app's key is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own service and
     * purchases added in one test never reach another.
     */
    private final IInAppBillingService.Stub store = new IInAppBillingService.Stub();
    private KeyPair keys;
    private IabHelper helper;
    private PurchaseResult setup;

    @Before
    public void bindTheStore() throws Exception {
        App.playStore(store);
        Application app = RuntimeEnvironment.getApplication();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new pair is made before every test, so a signature is only valid against that test's
        // helper.
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        helper = new IabHelper(app, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        helper.startSetup(result -> setup = result);
        // Runs the queued setup work so that setup holds its result before any test reads it.
        ShadowLooper.idleMainLooper();
    }

    private String sign(String data) throws Exception {
        // The signature is SHA1withRSA over the UTF-8 bytes, base64-encoded. The helper accepts
        // this form, as the purchase found in the first test shows.
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private BillingInventory owned() throws Exception {
        final BillingInventory[] inventory = new BillingInventory[1];
        helper.queryInventoryAsync((result, found) -> inventory[0] = found);
        // Polls up to 500 times at 5 ms intervals, about 2.5 seconds in all, running the main
        // looper each time. On timeout null is returned, and callers then fail on that null.
        for (int i = 0; i < 500 && inventory[0] == null; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        return inventory[0];
    }

    @Test
    public void nothingIsBoughtUnlessTheTestAddsAPurchase() throws Exception {
        assertTrue(setup.isSuccess());
        assertNull(owned().getPurchase("sticker_pack_1"));

        final Object[] answer = new Object[2];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper.launchPurchaseFlow(activity, "sticker_pack_1", 10001, (result, purchase) -> {
            answer[0] = result;
            answer[1] = purchase;
        }, "payload");
        // The answer is read straight after the call without running the looper, so the failure
        // callback must run within launchPurchaseFlow itself.
        assertTrue(((PurchaseResult) answer[0]).isFailure());
        assertNull(answer[1]);

        String data = "{\"productId\":\"sticker_pack_1\",\"purchaseToken\":\"tok-1\",\"orderId\":\"GPA.1\"}";
        store.addPurchase(data, sign(data), "tok-1");
        Purchase bought = owned().getPurchase("sticker_pack_1");
        assertEquals("tok-1", bought.getToken());
        assertEquals("GPA.1", bought.getOrderId());
    }

    @Test
    public void aPurchaseWithABadSignatureIsRefused() throws Exception {
        String data = "{\"productId\":\"vodiout_5\",\"purchaseToken\":\"tok-2\"}";
        // This signature covers different data (vodiout_50), so it does not verify for vodiout_5.
        // The next purchase carries a string that is not a valid signature at all.
        store.addPurchase(data, sign(data.replace("vodiout_5", "vodiout_50")), "tok-2");
        store.addPurchase("{\"productId\":\"vodiout_10\"}", "not a signature", "tok-3");
        BillingInventory inventory = owned();
        assertNull(inventory.getPurchase("vodiout_5"));
        assertNull(inventory.getPurchase("vodiout_10"));
    }
}
