/*
 * Parcelable creator for ResponseDeactivateBeneficiaryResultObject: createFromParcel hands the
 * Parcel to that type's constructor to read the fields back, and newArray returns an array of that
 * type whose every slot starts null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ResponseDeactivateBeneficiaryResultObject;

public final class ResponseDeactivateBeneficiaryResultObjectCreator implements Parcelable.Creator<ResponseDeactivateBeneficiaryResultObject> {

    @Override
    public ResponseDeactivateBeneficiaryResultObject createFromParcel(Parcel source) {
        return new ResponseDeactivateBeneficiaryResultObject(source);
    }

    @Override
    public ResponseDeactivateBeneficiaryResultObject[] newArray(int size) {
        return new ResponseDeactivateBeneficiaryResultObject[size];

    }
}
