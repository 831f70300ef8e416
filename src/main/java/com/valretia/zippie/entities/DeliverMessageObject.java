/*
 * Holds a message's numeric type, thumbnail and file path strings, upload and update flags and a
 * DeliverMessageType enum, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, and both booleans
 * travel as the ints 1 and 0.
 */
package com.valretia.zippie.entities;

import app.parcel.DeliverMessageObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.DeliverMessageType;

public class DeliverMessageObject implements Parcelable {

    /**
     * This numeric type is stored apart from mType, and the class does not keep the two in step.
     */
    public int mDeliverMessageType;
    public String mThumbnailDeliverMessage;
    public String mPathFileDeliverMessage;
    public boolean isUpLoad;
    public boolean isUpdate;
    public DeliverMessageType mType;

    public DeliverMessageObject() {}

    /**
     * Return current type of message
     * @return type of message
     */
    public int getDeliverMessageType() {
        return mDeliverMessageType;
    }

    /**
     * Return path of message
     * @return path of message
     */
    public String getPathFileDeliverMessage() {
        return mPathFileDeliverMessage;
    }

    public String getThumbnailDeliverMessage() {
        return mThumbnailDeliverMessage;
    }

    public DeliverMessageType getType() {
        return mType;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Set type for message
     * @param mDeliverMessageType Type of message
     */
    public void setDeliverMessageType(int mDeliverMessageType) {
        this.mDeliverMessageType = mDeliverMessageType;
    }

    /**
     * set path for message
     * @param mPathFileDeliverMessage path of message
     */
    public void setPathFileDeliverMessage(String mPathFileDeliverMessage) {
        this.mPathFileDeliverMessage = mPathFileDeliverMessage;
    }

    public void setThumbnailDeliverMessage(String mThumbnailDeliverMessage) {
        this.mThumbnailDeliverMessage = mThumbnailDeliverMessage;
    }

    public void setType(DeliverMessageType mType) {
        this.mType = mType;
    }

    public void setUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Convert to parcel
     */
    @Override
    public void writeToParcel(Parcel desc, int flag) {

        // Writes the numeric type, the thumbnail and the path, then isUpdate before isUpLoad. The
        // constructor reads the flags in this same order, so swapping them here alone would swap
        // the two values on the other side. The thumbnail and path are written as they are,
        // including null.
        try {

            desc.writeInt(this.mDeliverMessageType);
            desc.writeString(this.mThumbnailDeliverMessage);
            desc.writeString(this.mPathFileDeliverMessage);

            if (this.isUpdate) {
                desc.writeInt(1);
            } else {
                desc.writeInt(0);
            }

            if (this.isUpLoad) {
                desc.writeInt(1);
            } else {
                desc.writeInt(0);
            }

            // A null type is written as NONE, so a copy read back always has a non-null type.
            if (this.mType != null) {
                desc.writeSerializable(this.mType);
            } else {
                desc.writeSerializable(DeliverMessageType.NONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a message object from a parcel object
     * @param in an instance of a parcel
     */
    public DeliverMessageObject(Parcel in) {

        // Any exception during reading is printed and leaves the remaining fields at their
        // defaults.
        try {
            this.mDeliverMessageType = in.readInt();
            this.mThumbnailDeliverMessage = in.readString();
            this.mPathFileDeliverMessage = in.readString();
            // Only the value 1 restores true; any other int, such as 0, gives false.
            if (in.readInt() == 1) {
                this.isUpdate = true;
            } else {
                this.isUpdate = false;
            }

            if (in.readInt() == 1) {
                this.isUpLoad = true;
            } else {
                this.isUpLoad = false;
            }

            // The cast relies on the writer having stored a DeliverMessageType in this slot.
            this.mType = (DeliverMessageType) in.readSerializable();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<DeliverMessageObject> CREATOR = new DeliverMessageObjectCreator();
}
