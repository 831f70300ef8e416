/*
 * Parcelable creator that rebuilds DeliverMessageObject by passing the Parcel to its constructor;
 * newArray returns a DeliverMessageObject array whose slots all start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.DeliverMessageObject;

public final class DeliverMessageObjectCreator implements Parcelable.Creator<DeliverMessageObject> {

    @Override
    public DeliverMessageObject createFromParcel(Parcel source) {
        return new DeliverMessageObject(source);
    }

    @Override
    public DeliverMessageObject[] newArray(int size) {
        return new DeliverMessageObject[size];

    }
}
