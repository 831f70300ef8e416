/*
 * Parcelable.Creator for ProductDetailForRequestResponse that hands the whole Parcel to the
 * entity's constructor, which alone decides the read order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ProductDetailForRequestResponse;

public final class ProductDetailForRequestResponseCreator implements Parcelable.Creator<ProductDetailForRequestResponse> {
    @Override
    public ProductDetailForRequestResponse createFromParcel(Parcel in) {
        return new ProductDetailForRequestResponse(in);
    }

    @Override
    public ProductDetailForRequestResponse[] newArray(int size) {
        // Returns an array of size null slots, and a size below zero throws
        // NegativeArraySizeException.
        return new ProductDetailForRequestResponse[size];
    }
}
