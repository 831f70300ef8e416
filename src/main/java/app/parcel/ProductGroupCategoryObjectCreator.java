/*
 * Restores a ProductGroupCategoryObject from a Parcel by passing the Parcel unchanged to the
 * ProductGroupCategoryObject(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ProductGroupCategoryObject;

public final class ProductGroupCategoryObjectCreator implements Parcelable.Creator<ProductGroupCategoryObject> {
    @Override
    public ProductGroupCategoryObject createFromParcel(Parcel in) {
        return new ProductGroupCategoryObject(in);
    }

    @Override
    public ProductGroupCategoryObject[] newArray(int size) {
        // Every slot starts null, and a size below zero throws NegativeArraySizeException.
        return new ProductGroupCategoryObject[size];
    }
}
