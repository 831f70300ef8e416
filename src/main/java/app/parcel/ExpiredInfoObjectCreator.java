/*
 * Parcelable creator for ExpiredInfoObject that relies on the entity's two-argument constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ExpiredInfoObject;

public final class ExpiredInfoObjectCreator implements Parcelable.Creator<ExpiredInfoObject> {
    @Override
    public ExpiredInfoObject createFromParcel(Parcel in) {
        // The parcel goes in as the first argument and null as the second.
        return new ExpiredInfoObject(in, null);
    }

    @Override
    public ExpiredInfoObject[] newArray(int size) {
        return new ExpiredInfoObject[size];
    }
}
