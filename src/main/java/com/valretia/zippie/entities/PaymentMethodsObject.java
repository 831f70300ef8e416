/*
 * A plain Java-serializable holder for a payment method's name, card number, content text and an
 * int type code, with a getter and setter for each. The fields are also public, so callers can
 * bypass the accessors. Neither path checks or converts values.
 */
package com.valretia.zippie.entities;

import java.io.Serializable;

public class PaymentMethodsObject implements Serializable {

    public String mNamePaymentMethod;
    public String mNumberCard;
    public String mContent;
    /**
     * An int code whose meaning is set by callers; this class gives it none.
     */
    public int mTypePayment;

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmNamePaymentMethod() {
        return mNamePaymentMethod;
    }

    public void setmNamePaymentMethod(String mNamePaymentMethod) {
        this.mNamePaymentMethod = mNamePaymentMethod;
    }

    public String getmNumberCard() {
        return mNumberCard;
    }

    public void setmNumberCard(String mNumberCard) {
        this.mNumberCard = mNumberCard;
    }

    public int getmTypePayment() {
        return mTypePayment;
    }

    public void setmTypePayment(int mTypePayment) {
        this.mTypePayment = mTypePayment;
    }
}
