/*
 * Holds one translation entry: the source and target language codes and names, the input and
 * output text, a sequence value, a status, a type and three flags. It is filled through setters or
 * public fields and moved between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must read and write the same fields in the same order. Enums travel as ordinals,
 * with -1 for null, and booleans travel as single bytes.
 */
package com.valretia.zippie.entities;

import app.parcel.TranslateObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.TranslateStatus;
import com.valretia.zippie.enums.TranslateType;

public class TranslateObject implements Parcelable {
    public String mLanguageCodeTo;
    public String mLanguageCodeFrom;
    public String mLanguageNameFrom;
    public String mLanguageNameTo;
    public String mSeqSend;
    public String mTranslateInput;
    public TranslateStatus mStatus;
    public TranslateType mTranslateType;
    public String mTranslateOutput;
    public boolean isReceive;
    public boolean isTranslate;
    public boolean isSave;

    public TranslateObject() {
    }

    public String getLanguageCodeFrom() {
        return mLanguageCodeFrom;
    }

    public String getLanguageCodeTo() {
        return mLanguageCodeTo;
    }

    public String getLanguageNameFrom() {
        return mLanguageNameFrom;
    }

    public String getLanguageNameTo() {
        return mLanguageNameTo;
    }

    public String getSeqSend() {
        return mSeqSend;
    }

    /**
     * Never returns null: a status that was never set, or was restored from a -1 ordinal, reads as
     * TranslateStatus.NONE, while the field itself keeps null.
     */
    public TranslateStatus getStatus() {
        return mStatus == null ? TranslateStatus.NONE : mStatus;
    }

    public String getTranslateInput() {
        return mTranslateInput;
    }

    public String getTranslateOutput() {
        return mTranslateOutput;
    }

    public TranslateType getTranslateType() {
        return mTranslateType;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public boolean isSave() {
        return isSave;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    public void setLanguageCodeFrom(String languageCodeFrom) {
        mLanguageCodeFrom = languageCodeFrom;
    }

    public void setLanguageCodeTo(String languageCodeTo) {
        mLanguageCodeTo = languageCodeTo;
    }

    public void setLanguageNameFrom(String languageNameFrom) {
        mLanguageNameFrom = languageNameFrom;
    }

    public void setLanguageNameTo(String languageNameTo) {
        mLanguageNameTo = languageNameTo;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public void setSeqSend(String seqSend) {
        mSeqSend = seqSend;
    }

    public void setStatus(TranslateStatus status) {
        mStatus = status;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public void setTranslateInput(String translateInput) {
        mTranslateInput = translateInput;
    }

    public void setTranslateOutput(String translateOutput) {
        mTranslateOutput = translateOutput;
    }

    public void setTranslateType(TranslateType translateType) {
        mTranslateType = translateType;
    }

    public static final Parcelable.Creator<TranslateObject> CREATOR = new TranslateObjectCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // enums are written as their ordinal, -1 standing for null
        parcel.writeInt(mTranslateType == null ? -1 : mTranslateType.ordinal());
        parcel.writeString(mTranslateInput);
        parcel.writeString(mTranslateOutput);
        // The seven strings go out in a fixed order (input, output, target code and name, source
        // code and name, sequence), and the constructor must read them back in that same order.
        parcel.writeString(mLanguageCodeTo);
        parcel.writeString(mLanguageNameTo);
        parcel.writeString(mLanguageCodeFrom);
        parcel.writeString(mLanguageNameFrom);
        parcel.writeString(mSeqSend);
        // The status ordinal follows the strings, with -1 for null, mirroring the type ordinal
        // written first.
        parcel.writeInt(mStatus != null ? mStatus.ordinal() : -1);
        // Each flag takes one byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (isReceive ? 1 : 0));
        parcel.writeByte((byte) (isTranslate ? 1 : 0));
        parcel.writeByte((byte) (isSave ? 1 : 0));
    }

    /**
     * Reads the parcel in writeToParcel's order: type int, seven strings, status int, three flag
     * bytes. An ordinal is used as an index into values(), so an ordinal of 2 becomes values()[2].
     * Writer and reader must see the same enum constant order, and an index outside values()
     * throws ArrayIndexOutOfBoundsException.
     */
    public TranslateObject(Parcel parcel) {
        int tmpTRANSLATE_TYPE = parcel.readInt();
        this.mTranslateType = tmpTRANSLATE_TYPE == -1 ? null : TranslateType.values()[tmpTRANSLATE_TYPE];
        this.mTranslateInput = parcel.readString();
        this.mTranslateOutput = parcel.readString();
        this.mLanguageCodeTo = parcel.readString();
        this.mLanguageNameTo = parcel.readString();
        this.mLanguageCodeFrom = parcel.readString();
        this.mLanguageNameFrom = parcel.readString();
        this.mSeqSend = parcel.readString();
        int tmpTRANSLATE_STATUS = parcel.readInt();
        this.mStatus = tmpTRANSLATE_STATUS == -1 ? null : TranslateStatus.values()[tmpTRANSLATE_STATUS];
        this.isReceive = parcel.readByte() != 0;
        this.isTranslate = parcel.readByte() != 0;
        this.isSave = parcel.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }
}
