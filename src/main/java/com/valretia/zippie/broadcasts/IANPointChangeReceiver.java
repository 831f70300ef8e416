/*
 * Abstract receiver that turns a bonus-point broadcast into a call to onBonusPointAdd, which each
 * subclass implements to react to the added points.
 */
package com.valretia.zippie.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class IANPointChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Negative point values are dropped without any callback, so onBonusPointAdd only ever
        // receives zero or more.
        if ("INTENT_IAN_BONUS_POINT_CHANGE".endsWith(intent.getAction()) && bundle.getInt
                ("INTENT_IAN_BONUS_POINT_CHANGE_VALUE") >= 0) {
            int increasingPoint = bundle.getInt("INTENT_IAN_BONUS_POINT_CHANGE_VALUE");

            // Any non-null string under this key sets the flag to true, whatever the string holds.
            if (bundle.getString("IAN_ANIMATION_PAYMENT_SUCCESS") != null) {
                onBonusPointAdd(increasingPoint, true);
            } else {
                onBonusPointAdd(increasingPoint, false);
            }
        }

    }

    public abstract void onBonusPointAdd(int bonusPoint, boolean isPaymentSuccess);
}
