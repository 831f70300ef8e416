/*
 * The request holds a list of answers, and each answer nests one MoneyTransferAnswerOptionObject.
 * In a Parcel, the list is written with writeTypedList and rebuilt through
 * VerificationQuestionAnswer.CREATOR, while each option is written with its class name and read
 * with its class loader. Gson uses the serialized names for the JSON body.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferVerificationRequestParcelCreator;
import app.parcel.VerificationQuestionAnswerParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the answered verification questions; it is sent as JSON.
 */
public class MoneyTransferInformationVerificationRequest extends BaseObject {

    @SerializedName("verificationQuestion")
    public ArrayList<VerificationQuestionAnswer> mVerificationQuestion;

    public static final Parcelable.Creator<MoneyTransferInformationVerificationRequest> CREATOR = new MoneyTransferVerificationRequestParcelCreator();

    public MoneyTransferInformationVerificationRequest() {
    }

    /**
     * The creator argument is not used; this constructor only delegates to the Parcel constructor.
     */
    public MoneyTransferInformationVerificationRequest(Parcel in, MoneyTransferVerificationRequestParcelCreator creator) {
        this(in);
    }

    public MoneyTransferInformationVerificationRequest(Parcel in) {
        super(in);
        // A list written as null comes back as null, not as an empty list.
        mVerificationQuestion = in.createTypedArrayList(VerificationQuestionAnswer.CREATOR);
    }

    public ArrayList<VerificationQuestionAnswer> getVerificationQuestion() {
        return mVerificationQuestion;
    }

    public void setVerificationQuestion(ArrayList<VerificationQuestionAnswer> verificationQuestion) {
        mVerificationQuestion = verificationQuestion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Elements are written without class names, so only VerificationQuestionAnswer objects can
        // be read back through its CREATOR.
        dest.writeTypedList(mVerificationQuestion);
    }

    /**
     * The option checked for one question, with the question's id and type.
     */
    public static class VerificationQuestionAnswer extends BaseObject {

        /**
         * An id missing from the JSON stays 0.
         */
        @SerializedName("questionId")
        public int mQuestionId;

        @SerializedName("questionType")
        public String mQuestionType;

        @SerializedName("answerOption")
        public MoneyTransferAnswerOptionObject mAnswerOption;

        public static final Parcelable.Creator<VerificationQuestionAnswer> CREATOR = new VerificationQuestionAnswerParcelCreator();

        public VerificationQuestionAnswer() {
        }

        public VerificationQuestionAnswer(Parcel in, VerificationQuestionAnswerParcelCreator creator) {
            this(in);
        }

        /**
         * Reads id, type, then the option, in writeToParcel's order.
         */
        public VerificationQuestionAnswer(Parcel in) {
            super(in);
            mQuestionId = in.readInt();
            mQuestionType = in.readString();
            // writeParcelable stores the class name, so the loader is needed to find it; a null
            // option is written as null and read back as null.
            mAnswerOption = in.readParcelable(MoneyTransferAnswerOptionObject.class.getClassLoader());
        }

        public void setQuestionId(int questionId) {
            mQuestionId = questionId;
        }

        public void setQuestionType(String questionType) {
            mQuestionType = questionType;
        }

        public void setAnswerOption(MoneyTransferAnswerOptionObject answerOption) {
            mAnswerOption = answerOption;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mQuestionId);
            dest.writeString(mQuestionType);
            // The option comes last, after the id and the type, in the order the Parcel
            // constructor reads them.
            dest.writeParcelable(mAnswerOption, flags);
        }
    }
}
