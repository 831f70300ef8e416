/*
 * Restores MerchantObject from a Parcel by calling its two-argument constructor with null as the
 * second argument, and allocates typed MerchantObject arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MerchantObject;

public final class MerchantObjectParcelCreator implements Parcelable.Creator<MerchantObject> {
    @Override
    public MerchantObject createFromParcel(Parcel source) {
        return new MerchantObject(source, null);
    }

    @Override
    public MerchantObject[] newArray(int size) {
        return new MerchantObject[size];
    }
}
