/*
 * Parcelable.Creator that turns a Parcel back into a PromotionRankingObject by handing the Parcel
 * to the entity's constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PromotionRankingObject;

public final class PromotionRankingObjectCreator implements Parcelable.Creator<PromotionRankingObject> {
    @Override
    public PromotionRankingObject createFromParcel(Parcel in) {
        return new PromotionRankingObject(in);
    }

    @Override
    public PromotionRankingObject[] newArray(int size) {
        // Each slot is null until filled, and a negative size throws NegativeArraySizeException.
        return new PromotionRankingObject[size];
    }
}
