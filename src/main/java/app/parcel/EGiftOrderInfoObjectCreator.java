/*
 * Parcelable creator that rebuilds EGiftOrderInfoObject by passing the Parcel to its constructor,
 * which must read in the order values were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.EGiftOrderInfoObject;

public final class EGiftOrderInfoObjectCreator implements Parcelable.Creator<EGiftOrderInfoObject> {
    public EGiftOrderInfoObjectCreator() {
    }

    @Override
    public EGiftOrderInfoObject createFromParcel(Parcel in) {
        return new EGiftOrderInfoObject(in);
    }

    @Override
    public EGiftOrderInfoObject[] newArray(int size) {
        // Slots start null.
        return new EGiftOrderInfoObject[size];
    }
}
