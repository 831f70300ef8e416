/*
 * Parcelable.Creator for MoneyTransferUploadDocumentRequest; the entity's two-argument
 * constructor, given the Parcel and null, reads the fields, while newArray supplies arrays of the
 * requested length.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.MoneyTransferUploadDocumentRequest;

public final class MoneyTransferUploadDocumentRequestCreator implements Parcelable.Creator<MoneyTransferUploadDocumentRequest> {
    @Override
    public MoneyTransferUploadDocumentRequest[] newArray(int i) {
        return new MoneyTransferUploadDocumentRequest[i];
    }

    @Override
    public MoneyTransferUploadDocumentRequest createFromParcel(Parcel parcel) {
        return new MoneyTransferUploadDocumentRequest(parcel, null);
    }
}
