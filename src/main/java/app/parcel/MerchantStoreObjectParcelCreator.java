/*
 * Reads MerchantStoreObject out of a Parcel through a two-argument constructor that receives the
 * parcel plus null, and creates MerchantStoreObject arrays for typed-array reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MerchantStoreObject;

public final class MerchantStoreObjectParcelCreator implements Parcelable.Creator<MerchantStoreObject> {
    @Override
    public MerchantStoreObject createFromParcel(Parcel source) {
        return new MerchantStoreObject(source, null);
    }

    @Override
    public MerchantStoreObject[] newArray(int size) {
        return new MerchantStoreObject[size];
    }
}
