/*
 * Wraps a PurchaseResult in a checked exception and reuses the result's message as the exception
 * message. Every constructor ends in the (result, cause) one, so mResult is always assigned there.
 */
package com.valretia.zippie.sdk.playbilling;

import app.api.billing.PurchaseResult;

/**
 * Exception thrown when something went wrong with in-app billing
 */
public class IabException extends Exception {
    public PurchaseResult mResult;

    public IabException(PurchaseResult result) {
        this(result, null);
    }

    public IabException(PurchaseResult result, Exception cause) {
        // result must not be null, because getMessage is called on it before any assignment.
        super(result.getMessage(), cause);
        mResult = result;
    }

    public IabException(int response, String message) {
        this(new PurchaseResult(response, message));
    }

    public IabException(int response, String message, Exception cause) {
        this(new PurchaseResult(response, message), cause);
    }

    public PurchaseResult getResult() {
        return mResult;
    }
}
