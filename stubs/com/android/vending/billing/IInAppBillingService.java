/*
 * Stand-in for Google Play's in-app billing service (the AIDL interface that the store app serves
 * and IabHelper binds). No store runs here, so nothing is ever bought: the stand-in supports
 * billing, owns no purchases, and answers every purchase request as cancelled. Only a test's own
 * call to addPurchase puts an owned purchase in it.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        static final int RESULT_OK = 0;
        static final int RESULT_USER_CANCELED = 1;
        static final int RESULT_ITEM_NOT_OWNED = 8;

        private final ArrayList<String> purchaseData = new ArrayList<>();
        private final ArrayList<String> signatures = new ArrayList<>();
        private final ArrayList<String> tokens = new ArrayList<>();

        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder instanceof IInAppBillingService) {
                return (IInAppBillingService) binder;
            }
            return null;
        }

        /**
         * For tests only: makes the service own a purchase with this data, signature and token.
         */
        public synchronized void addPurchase(String data, String signature, String token) {
            purchaseData.add(data);
            signatures.add(signature);
            tokens.add(token);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return RESULT_OK;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return bundle;
        }

        @Override
        public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", RESULT_OK);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseData));
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
            return bundle;
        }

        @Override
        public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            int index = tokens.indexOf(purchaseToken);
            if (index < 0) {
                return RESULT_ITEM_NOT_OWNED;
            }
            tokens.remove(index);
            purchaseData.remove(index);
            signatures.remove(index);
            return RESULT_OK;
        }
    }
}
