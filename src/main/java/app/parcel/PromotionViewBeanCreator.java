/*
 * Parcelable.Creator for PromotionViewBean that passes each Parcel straight to the entity's Parcel
 * constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PromotionViewBean;

public final class PromotionViewBeanCreator implements Parcelable.Creator<PromotionViewBean> {
    @Override
    public PromotionViewBean createFromParcel(Parcel in) {
        return new PromotionViewBean(in);
    }

    @Override
    public PromotionViewBean[] newArray(int size) {
        // Every slot starts null, and a negative size throws NegativeArraySizeException.
        return new PromotionViewBean[size];
    }
}
