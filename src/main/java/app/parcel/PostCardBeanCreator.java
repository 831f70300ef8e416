/*
 * Parcelable creator for PostCardBean. createFromParcel delegates to the Parcel constructor, and
 * newArray allocates typed arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.entities.PostCardBean;

public final class PostCardBeanCreator implements Parcelable.Creator<PostCardBean> {
    @Override
    public PostCardBean createFromParcel(Parcel in) {
        return new PostCardBean(in);
    }

    @Override
    public PostCardBean[] newArray(int size) {
        return new PostCardBean[size];
    }
}
