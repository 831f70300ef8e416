package com.valretia.zippie.entities;

import app.parcel.MoneyTransferPayCurrencyParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The currency that the beneficiary is paid in ("payCurrency" of a transaction).
 */
public class MoneyTransferPayCurrency extends MoneyTransferCurrencyObject {

    public static final Parcelable.Creator<MoneyTransferPayCurrency> CREATOR = new MoneyTransferPayCurrencyParcelCreator();

    public MoneyTransferPayCurrency() {
    }

    public MoneyTransferPayCurrency(Parcel in) {
        super(in);
    }
}
