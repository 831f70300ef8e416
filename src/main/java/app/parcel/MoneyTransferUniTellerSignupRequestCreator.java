/*
 * Parcelable.Creator for the signup request entity: createFromParcel hands the Parcel, plus null
 * as a second argument, to its constructor, and newArray returns a typed array with null elements.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUniTellerSignupRequest;

public final class MoneyTransferUniTellerSignupRequestCreator implements Parcelable.Creator<MoneyTransferUniTellerSignupRequest> {
    @Override
    public MoneyTransferUniTellerSignupRequest[] newArray(int i) {
        return new MoneyTransferUniTellerSignupRequest[i];
    }

    @Override
    public MoneyTransferUniTellerSignupRequest createFromParcel(Parcel parcel) {
        return new MoneyTransferUniTellerSignupRequest(parcel, null);
    }
}
