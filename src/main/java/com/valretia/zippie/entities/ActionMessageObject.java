/*
 * Holds an id, a name, an ActionMessageType, a Drawable and an enabled flag. The fields are set
 * through setters, since none carries a Gson key, and every field except the Drawable passes
 * through a Parcel in the order id, name, type, flag.
 */
package com.valretia.zippie.entities;

import app.parcel.ActionMessageObjectCreator;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.ActionMessageType;

public class ActionMessageObject implements Parcelable {
    public int mId;
    public String mActionMessageName;
    /**
     * Unlike its siblings, this field has no m prefix, and getMessageType and setMessageType read
     * and write it.
     */
    public ActionMessageType messageType;
    public Drawable mActionDrawble;
    public boolean mEnableAction;

    public Drawable getActionDrawble() {
        return mActionDrawble;
    }

    public String getActionMessageName() {
        return mActionMessageName;
    }

    public int getId() {
        return mId;
    }

    public ActionMessageType getMessageType() {
        return messageType;
    }

    public boolean isEnableAction() {
        return mEnableAction;
    }

    public void setActionDrawble(Drawable mActionDrawble) {
        this.mActionDrawble = mActionDrawble;
    }

    public void setActionMessageName(String mActionMessageName) {
        this.mActionMessageName = mActionMessageName;
    }

    public void setEnableAction(boolean mEnableAction) {
        this.mEnableAction = mEnableAction;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setMessageType(ActionMessageType mActionMessageType) {
        this.messageType = mActionMessageType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mId);
        dest.writeString(this.mActionMessageName);
        // The enum is written as a Serializable and cast back in the constructor. The Drawable is
        // not written at all, so an object rebuilt from a Parcel always has a null mActionDrawble
        // and callers must set it again.
        dest.writeSerializable(this.messageType);
        // mEnableAction is written as 1 or 0 and read back as true only for 1.
        if(this.mEnableAction){
            dest.writeInt(1);
        }else {
            dest.writeInt(0);
        }
    }

    public ActionMessageObject() {
    }

    public static final Parcelable.Creator<ActionMessageObject> CREATOR = new ActionMessageObjectCreator();

    /**
     * Reads in write order: id, name, type, then flag; any change to writeToParcel must be matched
     * here.
     */
    public ActionMessageObject(Parcel in) {
        this.mId = in.readInt();
        this.mActionMessageName = in.readString();
        this.messageType = (ActionMessageType) in.readSerializable();
        this.mEnableAction = in.readInt() == 1;
    }
}
