/*
 * Parcelable.Creator that restores ProductStatusObject via its two-argument constructor with the
 * Parcel and null, and supplies typed arrays of any requested length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ProductStatusObject;

public final class ProductStatusObjectCreator implements Parcelable.Creator<ProductStatusObject> {
    @Override
    public ProductStatusObject[] newArray(int i) {
        return new ProductStatusObject[i];
    }

    @Override
    public ProductStatusObject createFromParcel(Parcel parcel) {
        return new ProductStatusObject(parcel, null);
    }
}
