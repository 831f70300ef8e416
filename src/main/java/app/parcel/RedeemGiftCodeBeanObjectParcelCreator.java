/*
 * Restores RedeemGiftCodeBeanObject from a Parcel by calling its two-argument constructor with the
 * parcel and null, and allocates null-filled RedeemGiftCodeBeanObject arrays for typed-array
 * reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.RedeemGiftCodeBeanObject;

public final class RedeemGiftCodeBeanObjectParcelCreator implements Parcelable.Creator<RedeemGiftCodeBeanObject> {
    @Override
    public RedeemGiftCodeBeanObject createFromParcel(Parcel source) {
        return new RedeemGiftCodeBeanObject(source, null);
    }

    @Override
    public RedeemGiftCodeBeanObject[] newArray(int size) {
        return new RedeemGiftCodeBeanObject[size];
    }
}
