/*
 * Parcelable.Creator for ProductObject; reading is left to its constructor, given the Parcel and
 * null, and newArray sizes typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ProductObject;

public final class ProductObjectCreator implements Parcelable.Creator<ProductObject> {
    @Override
    public ProductObject[] newArray(int i) {
        return new ProductObject[i];
    }

    @Override
    public ProductObject createFromParcel(Parcel parcel) {
        return new ProductObject(parcel, null);
    }
}
