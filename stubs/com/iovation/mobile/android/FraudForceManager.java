// Stand-in for iovation's com.iovation.mobile.android.FraudForceManager (not served): a fraud check that collects no device print.
package com.iovation.mobile.android;

import android.content.Context;

public class FraudForceManager {

    static final FraudForceManager INSTANCE = new FraudForceManager();

    public static FraudForceManager getInstance() {
        return INSTANCE;
    }

    public void initialize(FraudForceConfiguration configuration, Context context) {
    }

    public void refresh(Context context) {
    }

    /**
     * The device print; empty, since nothing was collected.
     */
    public String getBlackbox(Context context) {
        return "";
    }
}
