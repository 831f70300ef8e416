/*
 * Rebuilds ResponseDeactivateBeneficiaryObject from a Parcel through its Parcel constructor, which
 * does all the reading; newArray allocates a ResponseDeactivateBeneficiaryObject array of the
 * requested size filled with nulls.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ResponseDeactivateBeneficiaryObject;

public final class ResponseDeactivateBeneficiaryObjectCreator implements Parcelable.Creator<ResponseDeactivateBeneficiaryObject> {

    @Override
    public ResponseDeactivateBeneficiaryObject createFromParcel(Parcel source) {
        return new ResponseDeactivateBeneficiaryObject(source);
    }

    @Override
    public ResponseDeactivateBeneficiaryObject[] newArray(int size) {
        return new ResponseDeactivateBeneficiaryObject[size];

    }
}
