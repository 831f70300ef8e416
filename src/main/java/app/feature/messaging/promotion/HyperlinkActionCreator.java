/*
 * Parcelable creator that rebuilds a HyperlinkAction by handing the parcel to its Parcel
 * constructor, and allocates HyperlinkAction arrays of the requested length, filled with null.
 */
package app.feature.messaging.promotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.promotionmessage.HyperlinkAction;

public final class HyperlinkActionCreator implements Parcelable.Creator<HyperlinkAction> {


    @Override
    public HyperlinkAction createFromParcel(Parcel parcel) {
        return new HyperlinkAction(parcel);
    }


    @Override
    public HyperlinkAction[] newArray(int i) {
        return new HyperlinkAction[i];
    }

}
