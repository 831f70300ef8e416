/*
 * Forwards every broadcast it receives to an optional listener, without passing on the intent or
 * its extras. It does not register itself for PURCHASES_UPDATED_ACTION.
 */
package com.valretia.zippie.sdk.playbilling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for in-app billing purchase events
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    // Intent action broadcast when purchases are updated
    public static final String PURCHASES_UPDATED_ACTION =
            "com.android.vending.billing.PURCHASES_UPDATED";

    public interface PurchaseUpdateListener {
        void onPurchasesUpdated();
    }

    /**
     * Assigned once in the constructor and may be null.
     */
    public final PurchaseUpdateListener listener;

    public IabBroadcastReceiver(PurchaseUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener turns each broadcast into a no-op. The intent's action is not checked.
        if (listener != null) {
            listener.onPurchasesUpdated();
        }
    }
}
