/*
 * Parcelable.Creator rebuilding a CallLogObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CallLogObject;

public final class CallLogObjectCreator implements Parcelable.Creator<CallLogObject> {
    @Override
    public CallLogObject createFromParcel(Parcel in) {
        return new CallLogObject(in);
    }

    @Override
    public CallLogObject[] newArray(int size) {
        return new CallLogObject[size];
    }
}
