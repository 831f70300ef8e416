/*
 * Holds a language code, a reliability flag and a confidence score, which Gson maps from the JSON
 * keys language, isReliable and confidence, and carries them between Android components as a
 * Parcelable.
 */
package com.valretia.zippie.entities;

import app.parcel.DetectedLanguageObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DetectedLanguageObject implements Parcelable {


    @SerializedName("language")
    public String mLanguage;

    @SerializedName("isReliable")
    public boolean mIsReliable;

    @SerializedName("confidence")
    public double mConfidence;

    public DetectedLanguageObject() {}

    public double getConfidence() {
        return mConfidence;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public boolean isReliable() {
        return mIsReliable;
    }

    public void setConfidence(double confidence) {
        this.mConfidence = confidence;
    }

    public void setLanguage(String language) {
        this.mLanguage = language;
    }

    public void setReliable(boolean isReliable) {
        this.mIsReliable = isReliable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        String language = mLanguage;
        if (mLanguage == null) {
            language = "";
        }
        parcel.writeString(language);
        // The flag travels as the string "true" or "false", and a null language is written as an
        // empty string.
        parcel.writeString(Boolean.toString(mIsReliable));
        parcel.writeDouble(mConfidence);
    }

    public DetectedLanguageObject(Parcel in) {

        try {
            mLanguage = in.readString();
            String reliable = in.readString();
            // A null or empty string reads as false; otherwise Boolean.parseBoolean gives true
            // only for "true", ignoring case.
            mIsReliable = TextUtils.isEmpty(reliable) ? false : Boolean.parseBoolean(reliable);
            mConfidence = in.readDouble();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static final Creator<DetectedLanguageObject> CREATOR = new DetectedLanguageObjectCreator();
}
