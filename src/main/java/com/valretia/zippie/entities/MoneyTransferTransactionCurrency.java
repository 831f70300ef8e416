/*
 * Gives the sender's transaction currency its own type over the shared currency fields, with its
 * own Parcelable creator.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferTransactionCurrencyCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The currency that the sender pays a transaction in ("transactionCurrency").
 */
public class MoneyTransferTransactionCurrency extends MoneyTransferCurrencyObject {

    public static final Parcelable.Creator<MoneyTransferTransactionCurrency> CREATOR = new MoneyTransferTransactionCurrencyCreator();

    public MoneyTransferTransactionCurrency() {
    }

    /**
     * Reads only what the superclass reads, because this class adds no fields of its own.
     */
    public MoneyTransferTransactionCurrency(Parcel in) {
        super(in);
    }
}
