/*
 * Rebuilds a ProxyObject from a Parcel, with all reading done by the ProxyObject(Parcel)
 * constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ProxyObject;

public final class ProxyObjectCreator implements Parcelable.Creator<ProxyObject> {
    @Override
    public ProxyObject createFromParcel(Parcel in) {
        return new ProxyObject(in);
    }

    @Override
    public ProxyObject[] newArray(int size) {
        // Slots start null, and a size below zero throws NegativeArraySizeException.
        return new ProxyObject[size];
    }
}
