/*
 * Holds one verification question with its id, text, type and answer options, mapped from JSON by
 * Gson and also sent through a Parcel. writeToParcel writes type, question, id and then the option
 * list. The Parcel constructor passes the parcel to the base class and then reads these values
 * back in that order. Each option is rebuilt through MoneyTransferAnswerOptionObject.CREATOR.
 */
package com.valretia.zippie.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MoneyTransferVerificationQuestionObject extends BaseObject implements Serializable  {

	public MoneyTransferVerificationQuestionObject() {
		
	}

	  @Override
	    public void writeToParcel(Parcel dest, int flags) {
		 
		  // Null or empty text is written as an empty string, so it reads back as an empty string,
		  // not null.
		  dest.writeString(TextUtils.isEmpty(mQuestionType) ? "" : mQuestionType);
	      dest.writeString(!TextUtils.isEmpty(mQuestion) ? mQuestion : "");
		  dest.writeInt(mId);
		  // Writing replaces a null option list with an empty one on this object itself. After
		  // parceling, getAnswerOption no longer returns null, and the reader gets an empty list.
		  if(mAnswerOption==null)
			  mAnswerOption= new ArrayList<MoneyTransferAnswerOptionObject>();
		  dest.writeTypedList(mAnswerOption);
	    }

		public MoneyTransferVerificationQuestionObject(Parcel source) {
			super(source);
			try {
				  mQuestionType= source.readString();	
				  mQuestion= source.readString();
				  mId= source.readInt();
				  // readTypedList fills an existing list rather than creating one, so the list
				  // must exist before the call.
				  if(mAnswerOption==null)
					  mAnswerOption= new ArrayList<MoneyTransferAnswerOptionObject>();
				  source.readTypedList(mAnswerOption, MoneyTransferAnswerOptionObject.CREATOR);
			 }catch(Exception ex){ 
				 ex.printStackTrace();
			 }
			  
		}

	
	
	@SerializedName("id")
	public int mId;
	@SerializedName("question")
	public String mQuestion;
	@SerializedName("questionType")
	public String mQuestionType;
	@SerializedName("answerOption")
	public ArrayList<MoneyTransferAnswerOptionObject> mAnswerOption;
	
	public ArrayList<MoneyTransferAnswerOptionObject> getAnswerOption() {
		return mAnswerOption;
	}
	
	public int getId() {
		return mId;
	}
	
	public String getQuestion() {
		return mQuestion;
	}
	
	public String getQuestionType() {
		return mQuestionType;
	}
	
	public void setAnswerOption(ArrayList<MoneyTransferAnswerOptionObject> answerOption) {
		mAnswerOption = answerOption;
	}
	
	public void setId(int id) {
		mId = id;
	}
	
	public void setQuestion(String question) {
		mQuestion = question;
	}
	
	public void setQuestionType(String questionType) {
		mQuestionType = questionType;
	}

	
	
	/************************************************************************
	 * for parceling
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	
	public static final Parcelable.Creator<MoneyTransferVerificationQuestionObject> CREATOR 	= new Parcelable.Creator<MoneyTransferVerificationQuestionObject>() {
		@Override
		public MoneyTransferVerificationQuestionObject createFromParcel(Parcel source) {
			return new MoneyTransferVerificationQuestionObject(source);
		}

		@Override
		public MoneyTransferVerificationQuestionObject[] newArray(int size) {
			return new MoneyTransferVerificationQuestionObject[size];
		}
	};

	
}
