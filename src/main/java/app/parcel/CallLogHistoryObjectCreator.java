/*
 * Parcelable creator that turns a parcel into a CallLogHistoryObject through the entity's Parcel
 * constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.CallLogHistoryObject;

public final class CallLogHistoryObjectCreator implements Parcelable.Creator<CallLogHistoryObject> {
    @Override
    public CallLogHistoryObject createFromParcel(Parcel in) {
        return new CallLogHistoryObject(in);
    }

    @Override
    public CallLogHistoryObject[] newArray(int size) {
        // Returns an array of the requested size whose slots all start as null.
        return new CallLogHistoryObject[size];
    }
}
