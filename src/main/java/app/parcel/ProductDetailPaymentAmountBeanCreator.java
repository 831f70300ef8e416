/*
 * Turns a Parcel back into a ProductDetailPaymentAmountBean. The creator reads nothing itself and
 * leaves all reading to the entity's Parcel constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;

public final class ProductDetailPaymentAmountBeanCreator implements Parcelable.Creator<ProductDetailPaymentAmountBean> {
    @Override
    public ProductDetailPaymentAmountBean createFromParcel(Parcel in) {
        return new ProductDetailPaymentAmountBean(in);
    }

    @Override
    public ProductDetailPaymentAmountBean[] newArray(int size) {
        // Slots stay null until the caller fills them, and a negative size throws.
        return new ProductDetailPaymentAmountBean[size];
    }
}
