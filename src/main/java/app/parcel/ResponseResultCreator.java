/*
 * Restores ResponseResult from a Parcel via its Parcel constructor, and newArray allocates a
 * ResponseResult array of the given size whose slots start null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.ResponseResult;

public final class ResponseResultCreator implements Parcelable.Creator<ResponseResult> {

    @Override
    public ResponseResult createFromParcel(Parcel source) {
        return new ResponseResult(source);
    }

    @Override
    public ResponseResult[] newArray(int size) {
        return new ResponseResult[size];

    }
}
