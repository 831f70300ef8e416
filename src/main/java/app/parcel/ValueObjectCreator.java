/*
 * Parcelable.Creator for ValueObject: createFromParcel passes the Parcel to the entity's
 * constructor and newArray returns a sized typed array.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ValueObject;

public final class ValueObjectCreator implements Parcelable.Creator<ValueObject> {
    @Override
    public ValueObject[] newArray(int i) {
        return new ValueObject[i];
    }

    @Override
    public ValueObject createFromParcel(Parcel parcel) {
        return new ValueObject(parcel);
    }
}
