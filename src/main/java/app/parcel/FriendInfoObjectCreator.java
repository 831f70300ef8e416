/*
 * Parcelable.Creator rebuilding a FriendInfoObject through its Parcel constructor, read in write
 * order; newArray gives a null-filled array of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.FriendInfoObject;

public final class FriendInfoObjectCreator implements Parcelable.Creator<FriendInfoObject> {
    @Override
    public FriendInfoObject createFromParcel(Parcel in) {
        return new FriendInfoObject(in);
    }

    @Override
    public FriendInfoObject[] newArray(int size) {
        return new FriendInfoObject[size];
    }
}
