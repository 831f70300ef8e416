/*
 * Parcelable creator that rebuilds a SpaceAction by handing the parcel to its Parcel constructor,
 * and allocates null-filled SpaceAction arrays of the requested length.
 */
package app.feature.messaging.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.promotionmessage.SpaceAction;

public final class SpaceActionCreator implements Parcelable.Creator<SpaceAction> {


    @Override
    public SpaceAction createFromParcel(Parcel parcel) {
        return new SpaceAction(parcel);
    }


    @Override
    public SpaceAction[] newArray(int i) {
        return new SpaceAction[i];
    }

}
