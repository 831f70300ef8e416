/*
 * Keeps the translation settings of one conversation: the sending and receiving language codes and
 * names, the conversation id, and flags for auto translation and showing a message pop-up. The
 * Parcel constructor and writeToParcel use one layout that differs from the field order: send
 * code, send name, conversation id, auto flag, receive code, receive name, pop-up flag. Both must
 * change together or the later fields are read from the wrong positions.
 */
package com.valretia.zippie.entities;

import app.parcel.TranslateConversationCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class TranslateConversation implements Parcelable {
    public String mLanguageCodeSend;
    
    public String mLanguageNameSend;
    
    public String mLanguageCodeReceive;
    
    public String mLanguageNameReceive;
    
    public String mConversationId;
    
    public boolean mShowMessagePopUp;
    
    public boolean mAutoTranslation;
    
    public TranslateConversation () {
        
    }
    
    /**
     * Reads in the writer's order; no exceptions are caught here, so a malformed parcel fails at
     * the call.
     */
    public TranslateConversation (Parcel parcel) {
        this.mLanguageCodeSend = parcel.readString();
        this.mLanguageNameSend = parcel.readString();
        this.mConversationId = parcel.readString();
        // Only 1 reads as true; any other int reads as false.
        this.mAutoTranslation = parcel.readInt() == 1;
        this.mLanguageCodeReceive = parcel.readString();
        this.mLanguageNameReceive = parcel.readString();
        this.mShowMessagePopUp = parcel.readInt() == 1;
    }
    
    @Override
    public int describeContents () {
        return 0;
    }
    
    public String getConversationId () {
        return mConversationId;
    }
    
    public String getLanguageCodeReceive () {
        return mLanguageCodeReceive;
    }
    
    public String getLanguageCodeSend () {
        return mLanguageCodeSend;
    }
    
    public String getLanguageNameReceive () {
        return mLanguageNameReceive;
    }
    
    public String getLanguageNameSend () {
        return mLanguageNameSend;
    }
    
    public boolean isAutoTranslation () {
        return mAutoTranslation;
    }
    
    public boolean isShowMessagePopUp () {
        return mShowMessagePopUp;
    }
    
    public void setAutoTranslation (boolean autoTranslation) {
        this.mAutoTranslation = autoTranslation;
    }
    
    public void setConversationId (String converstationId) {
        this.mConversationId = converstationId;
    }
    
    public void setLanguageCodeReceive (String languageCodeReceive) {
        this.mLanguageCodeReceive = languageCodeReceive;
    }
    
    public void setLanguageCodeSend (String languageCodeSend) {
        this.mLanguageCodeSend = languageCodeSend;
    }
    
    public void setLanguageNameReceive (String languageNameReceive) {
        this.mLanguageNameReceive = languageNameReceive;
    }
    
    public void setLanguageNameSend (String languageNameSend) {
        this.mLanguageNameSend = languageNameSend;
    }
    
    public void setShowMessagePopUp (boolean showMessagePopUp) {
        this.mShowMessagePopUp = showMessagePopUp;
    }
    
    @Override
    public void writeToParcel (Parcel parcel, int flags) {
        parcel.writeString(mLanguageCodeSend);
        parcel.writeString(mLanguageNameSend);
        parcel.writeString(mConversationId);
        parcel.writeInt(mAutoTranslation ? 1 : 0);
        parcel.writeString(mLanguageCodeReceive);
        parcel.writeString(mLanguageNameReceive);
        parcel.writeInt(mShowMessagePopUp ? 1 : 0);
    }
    
    /**
     * Public static field the Parcelable contract looks up to rebuild instances from a parcel.
     */
    public static final Creator<TranslateConversation> CREATOR   = new TranslateConversationCreator();
}
