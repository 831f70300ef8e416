/*
 * Restores DeliveryObject from a Parcel via its Parcel constructor, which does all the reading;
 * newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.DeliveryObject;

public final class DeliveryObjectCreator implements Parcelable.Creator<DeliveryObject> {

    @Override
    public DeliveryObject createFromParcel(Parcel source) {
        return new DeliveryObject(source);
    }

    @Override
    public DeliveryObject[] newArray(int size) {
        return new DeliveryObject[size];

    }
}
