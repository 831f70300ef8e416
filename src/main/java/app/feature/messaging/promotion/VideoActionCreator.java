/*
 * Parcelable creator that rebuilds a VideoAction by handing the parcel to its Parcel constructor,
 * and allocates null-filled VideoAction arrays of the requested length.
 */
package app.feature.messaging.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.promotionmessage.VideoAction;

public final class VideoActionCreator implements Parcelable.Creator<VideoAction> {


    @Override
    public VideoAction createFromParcel(Parcel parcel) {
        return new VideoAction(parcel);
    }


    @Override
    public VideoAction[] newArray(int i) {
        return new VideoAction[i];
    }

}
