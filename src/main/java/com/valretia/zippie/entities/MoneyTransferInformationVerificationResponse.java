package com.valretia.zippie.entities;

import app.parcel.MoneyTransferVerificationResponseParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to a money transfer identity check (scan, resend or answered questions). Besides the
 * error code it may ask for a document, by the accepted document types, or for answers to
 * verification questions.
 */
public class MoneyTransferInformationVerificationResponse extends BaseMoneyTransferResponseObject {

    @SerializedName("documentType")
    public ArrayList<String> mDocumentType;

    @SerializedName("verificationQuestion")
    public ArrayList<MoneyTransferVerificationQuestionObject> mVerificationQuestion;

    public static final Parcelable.Creator<MoneyTransferInformationVerificationResponse> CREATOR = new MoneyTransferVerificationResponseParcelCreator();

    public MoneyTransferInformationVerificationResponse() {
    }

    public MoneyTransferInformationVerificationResponse(Parcel in, MoneyTransferVerificationResponseParcelCreator creator) {
        this(in);
    }

    /**
     * The base fields come first, then the document types and the questions, as writeToParcel
     * writes them.
     */
    public MoneyTransferInformationVerificationResponse(Parcel in) {
        super(in);
        mDocumentType = in.createStringArrayList();
        mVerificationQuestion = in.createTypedArrayList(MoneyTransferVerificationQuestionObject.CREATOR);
    }

    public ArrayList<String> getDocumentType() {
        return mDocumentType;
    }

    public ArrayList<MoneyTransferVerificationQuestionObject> getVerificationQuestion() {
        return mVerificationQuestion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(mDocumentType);
        dest.writeTypedList(mVerificationQuestion);
    }
}
