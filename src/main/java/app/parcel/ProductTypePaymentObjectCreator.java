/*
 * Parcelable.Creator for ProductTypePaymentObject: createFromParcel hands the Parcel and a null
 * second argument to the entity's constructor, and newArray returns a typed array of the given
 * size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ProductTypePaymentObject;

public final class ProductTypePaymentObjectCreator implements Parcelable.Creator<ProductTypePaymentObject> {
    @Override
    public ProductTypePaymentObject[] newArray(int i) {
        return new ProductTypePaymentObject[i];
    }

    @Override
    public ProductTypePaymentObject createFromParcel(Parcel parcel) {
        return new ProductTypePaymentObject(parcel, null);
    }
}
