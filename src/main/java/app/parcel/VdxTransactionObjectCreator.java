/*
 * Parcelable.Creator for VdxTransactionObject; createFromParcel passes the Parcel to the entity's
 * constructor and newArray allocates arrays of the requested length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VdxTransactionObject;

public final class VdxTransactionObjectCreator implements Parcelable.Creator<VdxTransactionObject> {
    @Override
    public VdxTransactionObject[] newArray(int i) {
        return new VdxTransactionObject[i];
    }

    @Override
    public VdxTransactionObject createFromParcel(Parcel parcel) {
        return new VdxTransactionObject(parcel);
    }
}
