/*
 * Describes a document upload: a type string plus a list of document image objects, serialized
 * under UploadDocumentType and DocImage. writeToParcel writes the type string and then the image
 * list as a typed list. The parcel constructor reads those two values after calling the parent
 * constructor. A null list is swapped for an empty one when writing and when reading.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUploadDocumentRequestCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoneyTransferUploadDocumentRequest extends BaseObject {

    @SerializedName("UploadDocumentType")
    public String mUploadDocumentType;
    /**
     * Each element is parcelled through its own CREATOR, so the list element type must stay a
     * Parcelable with that field.
     */
    @SerializedName("DocImage")
    public ArrayList<MoneyTransferDocumentImageObject> mMoneyTransferDocumentImageObject;

    public ArrayList<MoneyTransferDocumentImageObject> getMoneyTransferDocumentImageObject() {
        return mMoneyTransferDocumentImageObject;
    }

    public String getUploadDocumentType() {
        return mUploadDocumentType;
    }

    public void setMoneyTransferDocumentImageObject(ArrayList<MoneyTransferDocumentImageObject> mMoneyTransferDocumentImageObject) {
        this.mMoneyTransferDocumentImageObject = mMoneyTransferDocumentImageObject;
    }

    public void setUploadDocumentType(String _type) {
        mUploadDocumentType = _type;
    }

    public static final Parcelable.Creator<MoneyTransferUploadDocumentRequest> CREATOR = new
            MoneyTransferUploadDocumentRequestCreator();

    public MoneyTransferUploadDocumentRequest() {
    }

    public MoneyTransferUploadDocumentRequest(Parcel in, MoneyTransferUploadDocumentRequestCreator creator) {
        this(in);
    }

    public MoneyTransferUploadDocumentRequest(Parcel in) {
        super(in);
        try {
            mUploadDocumentType = in.readString();
            // The field has no initializer, so the list is created here before readTypedList fills
            // it.
            if (mMoneyTransferDocumentImageObject == null)
                mMoneyTransferDocumentImageObject = new ArrayList<>();
            // Images are rebuilt with the image class's CREATOR. Any exception is printed and not
            // rethrown, so the object is still constructed.
            in.readTypedList(mMoneyTransferDocumentImageObject, MoneyTransferDocumentImageObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null or empty type is written as "" and reads back as an empty string.
        out.writeString(TextUtils.isEmpty(mUploadDocumentType) ? "" : mUploadDocumentType);
        // Writing changes the object: a null image list is replaced by a new empty list and stays
        // that way afterwards.
        if (mMoneyTransferDocumentImageObject == null)
            mMoneyTransferDocumentImageObject = new ArrayList<>();
        out.writeTypedList(mMoneyTransferDocumentImageObject);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
