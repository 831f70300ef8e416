/*
 * Parcelable.Creator that restores VerificationCodeObject from a Parcel through its constructor
 * and creates VerificationCodeObject arrays, with null elements, of the requested size.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.VerificationCodeObject;

public final class VerificationCodeObjectCreator implements Parcelable.Creator<VerificationCodeObject> {
    @Override
    public VerificationCodeObject[] newArray(int i) {
        return new VerificationCodeObject[i];
    }

    @Override
    public VerificationCodeObject createFromParcel(Parcel parcel) {
        return new VerificationCodeObject(parcel);
    }
}
