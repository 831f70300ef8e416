/*
 * Parcelable.Creator that restores UserRankObject by handing the Parcel to its constructor, and
 * allocates UserRankObject arrays of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.UserRankObject;

public final class UserRankObjectCreator implements Parcelable.Creator<UserRankObject> {
    @Override
    public UserRankObject[] newArray(int i) {
        return new UserRankObject[i];
    }

    @Override
    public UserRankObject createFromParcel(Parcel parcel) {
        return new UserRankObject(parcel);
    }
}
