/*
 * Parcelable creator that rebuilds an ImageAction by handing the parcel to its Parcel constructor,
 * and allocates null-filled ImageAction arrays of the requested length.
 */
package app.feature.messaging.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.promotionmessage.ImageAction;

public final class ImageActionCreator implements Parcelable.Creator<ImageAction> {


    @Override
    public ImageAction createFromParcel(Parcel parcel) {
        return new ImageAction(parcel);
    }


    @Override
    public ImageAction[] newArray(int i) {
        return new ImageAction[i];
    }

}
