/*
 * Parcelable.Creator for UnlimitedActionBeanObject that passes each Parcel straight to the
 * entity's constructor, which defines what is read.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.UnlimitedActionBeanObject;

public final class UnlimitedActionBeanObjectCreator implements Parcelable.Creator<UnlimitedActionBeanObject> {
    @Override
    public UnlimitedActionBeanObject createFromParcel(Parcel in) {
        return new UnlimitedActionBeanObject(in);
    }

    @Override
    public UnlimitedActionBeanObject[] newArray(int size) {
        // Returns size null slots for the caller to fill, and a size below zero throws.
        return new UnlimitedActionBeanObject[size];
    }
}
