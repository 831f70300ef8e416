/*
 * A payment amount bean whose used flag is set to true both when created empty and when rebuilt
 * from a Parcel.
 */
package com.valretia.zippie.entities;

import app.parcel.RecentProductDetailPaymentAmountBeanParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class RecentProductDetailPaymentAmountBean
        extends ProductDetailPaymentAmountBean {

    public RecentProductDetailPaymentAmountBean() {
        setUsed(true);
    }

    public static final Parcelable.Creator<RecentProductDetailPaymentAmountBean> CREATOR =
            new RecentProductDetailPaymentAmountBeanParcelCreator();

    public RecentProductDetailPaymentAmountBean(Parcel parcel) {
        super(parcel);
        // Runs after super(parcel), so it overrides any used value set by the parent constructor.
        setUsed(true);
    }
}
