/*
 * Parcelable creator that gives the Parcel to SettingBackgroundObject's constructor, which must
 * read fields in the order they were written.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.SettingBackgroundObject;

public final class SettingBackgroundObjectCreator implements Parcelable.Creator<SettingBackgroundObject> {
    public SettingBackgroundObjectCreator() {
    }

    @Override
    public SettingBackgroundObject createFromParcel(Parcel in) {
        return new SettingBackgroundObject(in);
    }

    @Override
    public SettingBackgroundObject[] newArray(int size) {
        // All slots start as null.
        return new SettingBackgroundObject[size];
    }
}
