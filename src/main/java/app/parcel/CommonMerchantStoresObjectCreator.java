/*
 * Parcelable.Creator for CommonMerchantStoresObject: builds it through its Parcel constructor,
 * which must read fields in the order they were written; newArray returns a null-filled array of
 * that size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CommonMerchantStoresObject;

public final class CommonMerchantStoresObjectCreator implements Parcelable.Creator<CommonMerchantStoresObject> {
    @Override
    public CommonMerchantStoresObject createFromParcel(Parcel in) {
        return new CommonMerchantStoresObject(in);
    }

    @Override
    public CommonMerchantStoresObject[] newArray(int size) {
        return new CommonMerchantStoresObject[size];
    }
}
