/*
 * Parcelable.Creator that rebuilds ProductGroupObject by calling its constructor with the Parcel
 * and null, and allocates ProductGroupObject arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ProductGroupObject;

public final class ProductGroupObjectCreator implements Parcelable.Creator<ProductGroupObject> {
    @Override
    public ProductGroupObject[] newArray(int i) {
        return new ProductGroupObject[i];
    }

    @Override
    public ProductGroupObject createFromParcel(Parcel parcel) {
        return new ProductGroupObject(parcel, null);
    }
}
