/*
 * Restores a PromotionRankingValueObject from a Parcel, with the entity's Parcel constructor
 * reading every field in its own order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PromotionRankingValueObject;

public final class PromotionRankingValueObjectCreator implements Parcelable.Creator<PromotionRankingValueObject> {
    @Override
    public PromotionRankingValueObject createFromParcel(Parcel in) {
        return new PromotionRankingValueObject(in);
    }

    @Override
    public PromotionRankingValueObject[] newArray(int size) {
        // Returns size null slots, and a size below zero throws NegativeArraySizeException.
        return new PromotionRankingValueObject[size];
    }
}
