/*
 * Restores PostCardObject instances from a parcel through the entity's Parcel constructor, and
 * allocates PostCardObject arrays of a given size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PostCardObject;

public final class PostCardObjectCreator implements Parcelable.Creator<PostCardObject> {
    @Override
    public PostCardObject createFromParcel(Parcel in) {
        return new PostCardObject(in);
    }

    @Override
    public PostCardObject[] newArray(int size) {
        return new PostCardObject[size];
    }
}
