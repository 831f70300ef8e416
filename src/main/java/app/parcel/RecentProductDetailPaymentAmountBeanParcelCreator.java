/*
 * Restores RecentProductDetailPaymentAmountBean from a Parcel by delegating to its Parcel
 * constructor. newArray allocates an array of that type of the requested size with every slot
 * null, which the framework fills while unparcelling.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RecentProductDetailPaymentAmountBean;

public final class RecentProductDetailPaymentAmountBeanParcelCreator implements Parcelable.Creator<RecentProductDetailPaymentAmountBean> {
    @Override
    public RecentProductDetailPaymentAmountBean createFromParcel(Parcel source) {
        return new RecentProductDetailPaymentAmountBean(source);
    }

    @Override
    public RecentProductDetailPaymentAmountBean[] newArray(int size) {
        return new RecentProductDetailPaymentAmountBean[size];
    }
}
