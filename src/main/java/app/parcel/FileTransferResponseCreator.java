/*
 * Parcelable creator for FileTransferResponse. The parcel goes straight into the entity's Parcel
 * constructor, and newArray allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.FileTransferResponse;

public final class FileTransferResponseCreator implements Parcelable.Creator<FileTransferResponse> {
    @Override
    public FileTransferResponse createFromParcel(Parcel in) {
        return new FileTransferResponse(in);
    }

    @Override
    public FileTransferResponse[] newArray(int size) {
        return new FileTransferResponse[size];
    }
}
