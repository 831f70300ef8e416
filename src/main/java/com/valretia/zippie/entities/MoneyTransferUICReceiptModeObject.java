/*
 * Holds a source mode and a source string that Gson fills from JSON and that can be written to and
 * rebuilt from a Parcel. writeToParcel writes sourceMode and then source, and the parcel
 * constructor reads them back in that same order. A Creator from another package builds the
 * instances.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferUICReceiptModeObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyTransferUICReceiptModeObject extends BaseObject implements Serializable {
    @SerializedName("sourceMode")
    public String mSourceMode;
    @SerializedName("source")
    public String mSource;

    public String getSource() {
        return mSource;
    }

    public String getSourceMode() {
        return mSourceMode;
    }

    public void setSource(String mSource) {
        this.mSource = mSource;
    }

    public void setSourceMode(String mSourceMode) {
        this.mSourceMode = mSourceMode;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A null or empty value is written as "", so after a round trip a null field comes back as
        // an empty string rather than null.
        out.writeString(TextUtils.isEmpty(mSourceMode) ? "" : mSourceMode);
        out.writeString(TextUtils.isEmpty(mSource) ? "" : mSource);
    }

    public static final Parcelable.Creator<MoneyTransferUICReceiptModeObject> CREATOR = new MoneyTransferUICReceiptModeObjectCreator();

    public MoneyTransferUICReceiptModeObject() {
    }

    /**
     * The creator argument is not used; it only selects this overload, which hands off to the
     * single-argument parcel constructor.
     */
    public MoneyTransferUICReceiptModeObject(Parcel in, MoneyTransferUICReceiptModeObjectCreator creator) {
        this(in);
    }

    public MoneyTransferUICReceiptModeObject(Parcel in) {
        super(in);
        // A failed read is printed and swallowed, and any field not yet read stays null.
        try {
            mSourceMode = in.readString();
            mSource = in.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
