/*
 * Parcelable creator that rebuilds a TextAction by handing the parcel to its Parcel constructor,
 * and allocates null-filled TextAction arrays of the requested length.
 */
package app.feature.messaging.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.promotionmessage.TextAction;

public final class TextActionCreator implements Parcelable.Creator<TextAction> {


    @Override
    public TextAction createFromParcel(Parcel parcel) {
        return new TextAction(parcel);
    }


    @Override
    public TextAction[] newArray(int i) {
        return new TextAction[i];
    }

}
