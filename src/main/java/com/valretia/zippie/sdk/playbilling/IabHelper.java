/*
 * Wraps the store's in-app billing service over a bound service connection. startSetup must
 * succeed before any other call: it binds the service and sets setupDone only once billing is
 * supported. Inventory queries and consumes run on a new thread and report on the main thread. A
 * purchase starts an intent from the caller's activity and ends when that activity passes its
 * result to handleActivityResult. asyncOperation, touched only in synchronized methods, marks the
 * single operation in progress. dispose, called directly or deferred through disposeWhenFinished,
 * unbinds the service and stops pending results from reaching listeners.
 */
package com.valretia.zippie.sdk.playbilling;

import app.api.billing.Purchase;
import app.api.billing.PurchaseResult;
import app.billing.BillingInventory;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.valretia.zippie.utils.log.ZippiLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's billing service: binds it, asks what is owned, starts a purchase and
 * consumes what was bought. One asynchronous operation runs at a time. Every purchase that the
 * store reports is checked against the app's public key; one that fails the check counts as not
 * bought.
 */
public class IabHelper {

    /**
     * Non-negative codes come from the service's responses; the negative ones are produced here
     * for failures on this side.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;
    public static final int ERROR_REMOTE_EXCEPTION = -1001;
    public static final int ERROR_BAD_RESPONSE = -1002;
    public static final int ERROR_VERIFICATION_FAILED = -1003;
    public static final int ERROR_SEND_INTENT_FAILED = -1004;
    public static final int ERROR_USER_CANCELLED = -1005;
    public static final int ERROR_MISSING_TOKEN = -1007;

    public static final int API_VERSION = 3;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(PurchaseResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(PurchaseResult result, BillingInventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(PurchaseResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, PurchaseResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public final Context context;
    public final String publicKeyBase64;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean debugLogging;
    public boolean setupDone;
    public boolean disposed;
    /**
     * Set by disposeWhenFinished while an operation runs, so that finishAsync disposes when it
     * ends.
     */
    public boolean disposeAfterAsync;
    /**
     * Name of the operation in progress, or null when idle; read and written only in synchronized
     * methods.
     */
    public String asyncOperation;
    public IInAppBillingService service;
    public ServiceConnection serviceConnection;
    /**
     * Kept from launchPurchaseFlow so handleActivityResult can tell its own result apart from
     * other activity results.
     */
    public int purchaseRequestCode;
    public OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String publicKeyBase64) {
        this.context = context.getApplicationContext();
        this.publicKeyBase64 = publicKeyBase64;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Setup runs at most once per helper, and a disposed helper cannot be set up again.
        if (setupDone || disposed) {
            throw new IllegalStateException("IabHelper already set up or disposed");
        }
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(STORE_PACKAGE);
        // When no service answers the bind action in the store package, the listener is called at
        // once on the calling thread and nothing is bound.
        if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            listener.onIabSetupFinished(new PurchaseResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // If dispose came before the connection, the listener is never called.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // Any code other than RESULT_OK, or an exception, leaves setupDone false, so
                    // checkSetup keeps refusing operations.
                    response = service == null ? RESULT_BILLING_UNAVAILABLE
                            : service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (Exception e) {
                    response = ERROR_REMOTE_EXCEPTION;
                }
                if (response != RESULT_OK) {
                    listener.onIabSetupFinished(new PurchaseResult(response, "In-app billing not supported."));
                    return;
                }
                setupDone = true;
                listener.onIabSetupFinished(new PurchaseResult(RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the service reference is dropped and setupDone stays true; later calls then
                // hit a null service, which their exception handlers turn into error results.
                service = null;
            }
        };
        // When binding fails, the connection is cleared so dispose does not try to unbind it.
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            serviceConnection = null;
            listener.onIabSetupFinished(new PurchaseResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // checkSetup runs before startAsync, so a refused call does not leave the operation slot
        // taken.
        checkSetup();
        startAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BillingInventory inventory = new BillingInventory();
                PurchaseResult result;
                try {
                    result = loadPurchases(inventory);
                } catch (Exception e) {
                    result = new PurchaseResult(ERROR_REMOTE_EXCEPTION, "Error refreshing inventory.");
                }
                final PurchaseResult finalResult = result;
                // The slot is freed before posting, so the listener can start another operation at
                // once. If disposeWhenFinished was called meanwhile, the helper is disposed here
                // on the worker thread and the posted listener call is skipped.
                finishAsync();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disposed) {
                            listener.onQueryInventoryFinished(finalResult, inventory);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the inventory with every owned purchase whose signature holds.
     */
    public PurchaseResult loadPurchases(BillingInventory inventory) throws Exception {
        // Owned items arrive in pages: each page's continuation token is sent back to fetch the
        // next, and a null or empty token ends the loop. Purchases from pages read before an error
        // stay in the inventory.
        String continuation = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuation);
            // A missing response code counts as RESULT_ERROR.
            int response = owned.getInt("RESPONSE_CODE", RESULT_ERROR);
            if (response != RESULT_OK) {
                return new PurchaseResult(response, "Error refreshing inventory.");
            }
            ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Data and signatures are paired by index, so lists of unequal length are rejected as
            // a whole.
            if (dataList == null || signatureList == null || dataList.size() != signatureList.size()) {
                return new PurchaseResult(ERROR_BAD_RESPONSE, "Bad inventory response.");
            }
            // For example, three items of which one fails verification put two purchases into the
            // inventory, and the result is still RESULT_OK.
            for (int i = 0; i < dataList.size(); i++) {
                if (verify(dataList.get(i), signatureList.get(i))) {
                    inventory.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
                } else {
                    log("Purchase signature verification failed, skipped: " + dataList.get(i));
                }
            }
            continuation = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuation != null && continuation.length() > 0);
        return new PurchaseResult(RESULT_OK, "Inventory refresh successful.");
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) throws IabAsyncInProgressException {
        checkSetup();
        // After a successful launch the slot stays taken until handleActivityResult runs. On each
        // failure here it is freed and the listener is called synchronously with a null purchase.
        startAsync("launchPurchaseFlow");
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
            int response = buy.getInt("RESPONSE_CODE", RESULT_ERROR);
            PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
            if (response != RESULT_OK || pendingIntent == null) {
                finishAsync();
                listener.onIabPurchaseFinished(new PurchaseResult(response, "Unable to buy item"), null);
                return;
            }
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The request code and listener are stored before the launch so handleActivityResult
            // can match the result.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            finishAsync();
            listener.onIabPurchaseFinished(new PurchaseResult(ERROR_SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Takes the store's answer to a purchase that launchPurchaseFlow started. Returns false for any
     * other request code, which the caller then handles itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Because purchaseListener is cleared below, a second delivery of the same result returns
        // false.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // The slot is freed before the listener runs, so the listener can call consumeAsync at
        // once.
        finishAsync();
        if (data == null) {
            listener.onIabPurchaseFinished(new PurchaseResult(ERROR_BAD_RESPONSE, "Null data in purchase result."), null);
            return true;
        }
        // A missing response code defaults to RESULT_OK, which leaves the activity result code to
        // decide.
        int response = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Checks run in order: the activity result, then the store's response code, then the
        // signature. For example, Activity.RESULT_OK with response 1 reports 1, not
        // ERROR_USER_CANCELLED.
        if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new PurchaseResult(ERROR_USER_CANCELLED, "User canceled."), null);
        } else if (response != RESULT_OK) {
            listener.onIabPurchaseFinished(new PurchaseResult(response, "Problem purchasing item."), null);
        } else if (purchaseData == null || signature == null || !verify(purchaseData, signature)) {
            listener.onIabPurchaseFinished(new PurchaseResult(ERROR_VERIFICATION_FAILED, "Signature verification failed."), null);
        } else {
            // Any exception in this branch is reported as ERROR_BAD_RESPONSE with a null purchase.
            try {
                listener.onIabPurchaseFinished(new PurchaseResult(RESULT_OK, "Success"), new Purchase(purchaseData, signature));
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new PurchaseResult(ERROR_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        checkSetup();
        startAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                PurchaseResult result;
                // A null purchase or an empty token skips the service call and is still reported
                // through the listener.
                if (purchase == null || purchase.getToken() == null || purchase.getToken().length() == 0) {
                    result = new PurchaseResult(ERROR_MISSING_TOKEN, "Missing purchase token.");
                } else {
                    try {
                        // The service's response code reaches the listener unchanged.
                        int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                        result = new PurchaseResult(response, response == RESULT_OK ? "Successful consume of sku " + purchase.getSku()
                                : "Error consuming sku " + purchase.getSku());
                    } catch (Exception e) {
                        result = new PurchaseResult(ERROR_REMOTE_EXCEPTION, "Error consuming sku " + purchase.getSku());
                    }
                }
                final PurchaseResult finalResult = result;
                finishAsync();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!disposed) {
                            listener.onConsumeFinished(purchase, finalResult);
                        }
                    }
                });
            }
        }).start();
    }

    public void dispose() {
        // With setupDone cleared and disposed set, checkSetup refuses every later call, and posted
        // results check disposed before reaching listeners.
        setupDone = false;
        if (serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound; that case is only logged.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                log("Billing service was not bound: " + e);
            }
        }
        disposed = true;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    public synchronized void disposeWhenFinished() {
        // With no operation in progress the helper is disposed now; otherwise finishAsync disposes
        // when the current operation ends.
        if (asyncOperation == null) {
            dispose();
        } else {
            disposeAfterAsync = true;
        }
    }

    /**
     * True when the data was signed with the private key that matches the app's public key. Any
     * key or signature that cannot be read fails.
     */
    public boolean verify(String signedData, String signatureBase64) {
        try {
            // The key is decoded and parsed on every call and must be a Base64 X.509 encoding of
            // an RSA public key. The signature is checked as SHA1withRSA over the UTF-8 bytes of
            // the data.
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(key);
            signature.update(signedData.getBytes("UTF-8"));
            return signature.verify(Base64.decode(signatureBase64, Base64.DEFAULT));
        } catch (Exception e) {
            log("Purchase signature cannot be verified: " + e);
            return false;
        }
    }

    public void checkSetup() {
        // Throws an unchecked exception, unlike the checked one from startAsync.
        if (disposed || !setupDone) {
            throw new IllegalStateException("IabHelper is not set up.");
        }
    }

    /**
     * Synchronized with finishAsync and disposeWhenFinished, so the check and the set cannot
     * interleave with another thread.
     */
    public synchronized void startAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    public synchronized void finishAsync() {
        asyncOperation = null;
        // dispose runs inside this lock, on whichever thread finished the operation.
        if (disposeAfterAsync) {
            dispose();
        }
    }

    public void log(String message) {
        // Messages, purchase data included, are written only while debug logging is enabled.
        if (debugLogging) {
            ZippiLog.d("IabHelper: " + message);
        }
    }
}
