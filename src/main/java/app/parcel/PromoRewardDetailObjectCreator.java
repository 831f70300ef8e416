/*
 * Rebuilds a PromoRewardDetailObject from a Parcel, leaving every field read to the
 * PromoRewardDetailObject(Parcel) constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PromoRewardDetailObject;

public final class PromoRewardDetailObjectCreator implements Parcelable.Creator<PromoRewardDetailObject> {
    @Override
    public PromoRewardDetailObject createFromParcel(Parcel in) {
        return new PromoRewardDetailObject(in);
    }

    @Override
    public PromoRewardDetailObject[] newArray(int size) {
        // Slots start null, and a size below zero throws NegativeArraySizeException.
        return new PromoRewardDetailObject[size];
    }
}
