/*
 * Parcelable creator that rebuilds a LineAction by handing the parcel to its Parcel constructor,
 * and allocates null-filled LineAction arrays of the requested length.
 */
package app.feature.messaging.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.promotionmessage.LineAction;

public final class LineActionCreator implements Parcelable.Creator<LineAction> {


    @Override
    public LineAction createFromParcel(Parcel parcel) {
        return new LineAction(parcel);
    }


    @Override
    public LineAction[] newArray(int i) {
        return new LineAction[i];
    }

}
