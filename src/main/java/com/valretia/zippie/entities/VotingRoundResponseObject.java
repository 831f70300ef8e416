/*
 * Holds one voting round as returned by a server response: event and round details, vote counters,
 * a status code with messages, lists of contestants, sponsors and products, and display flags.
 * Gson fills it through the SerializedName keys, and the Parcelable methods let it be passed
 * between Android components. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order and at the same primitive width. Most booleans travel as single bytes, but
 * mIsShowInfo travels as an int. Nested lists are written as typed lists, and each element is
 * marshalled by its own type's CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.VotingRoundResponseObjectParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VotingRoundResponseObject implements Parcelable {

    /**
     * Built by a separate creator class; it unmarshals instances read back from a parcel.
     */
    public static final Creator<VotingRoundResponseObject> CREATOR = new VotingRoundResponseObjectParcelCreator();

    /**
     * Unlike the other fields this flag has no m prefix; it is the last value written to and read
     * from the parcel.
     */
    @SerializedName("VoteFromVodi")
    public boolean isVoteFromVodi;

    @SerializedName("EventId")
    public int mEventId;

    @SerializedName("EventName")
    public String mEventName;

    @SerializedName("BannerUrl")
    public String mBannerUrl;

    @SerializedName("EventStartDate")
    public String mEventStartDate;

    @SerializedName("EventEndDate")
    public String mEventEndDate;

    @SerializedName("RoundId")
    public int mRoundId;

    @SerializedName("RoundName")
    public String mRoundName;

    @SerializedName("RoundStartDate")
    public String mRoundStartDate;

    @SerializedName("RoundEndDate")
    public String mRoundEndDate;

    @SerializedName("NumVotes")
    public int mNumVotes;

    @SerializedName("IsVoted")
    public boolean mIsVoted;

    @SerializedName("VotedMessage")
    public String mVotedMessage;

    @SerializedName("VotedDescription")
    public String mVotedDescription;

    /**
     * Stays null when Gson finds no such key; a null list is written as a null marker and comes
     * back as null from createTypedArrayList.
     */
    @SerializedName("Contestants")
    public List<VotingContestantBeanObject> mContestants;

    @SerializedName("RoundType")
    public int mRoundType;

    @SerializedName("Code")
    public int mCode;

    @SerializedName("InternalMessage")
    public String mInternalMessage;

    @SerializedName("Message")
    public String mMessage;

    @SerializedName("CurrentTime")
    public String mCurrentTime;

    @SerializedName("VoteUrl")
    public String mVoteUrl;

    /**
     * The Java name differs from the JSON key "ResultUrl"; Gson matches by the annotation, so
     * renaming the field does not change what is decoded.
     */
    @SerializedName("ResultUrl")
    public String mResultUrlForPast;

    /**
     * Decoded from the key "NotifyUrl", not from a key matching the field name.
     */
    @SerializedName("NotifyUrl")
    public String mNotifyUrlForExpires;

    /**
     * Sponsor lists reuse VotingContestantBeanObject as their element type and are parceled the
     * same way as mContestants.
     */
    @SerializedName("EventSponsors")
    public List<VotingContestantBeanObject> mEventSponsors;

    @SerializedName("RoundSponsors")
    public List<VotingContestantBeanObject> mRoundSponsors;

    /**
     * Has no SerializedName key, yet it is still carried through the parcel, as an int rather than
     * a byte.
     */
    public boolean mIsShowInfo;

    @SerializedName("IsFree")
    public boolean mIsFree;

    @SerializedName("IsMultipleTime")
    public boolean mIsMultipleTime;

    @SerializedName("VotesPerClick")
    public int mVotesPerClick;

    @SerializedName("RemainVotes")
    public int mRemainVotes;

    @SerializedName("RequiredVotes")
    public int mRequiredVotes;

    /**
     * Has no initializer, so it is null after the no-arg constructor or when Gson finds no key;
     * writeToParcel and the Parcel constructor both turn that null into an empty list.
     */
    @SerializedName("ListProduct")
    public List<VotingProductBean> mListProduct;

    @SerializedName("SelectType")
    public int mSelectType;

    @SerializedName("IsSortName")
    public boolean mIsSortName;

    @SerializedName("IconType")
    public int mIconType;

    @SerializedName("VotingType")
    public int mVotingType;

    /**
     * Leaves every reference null, every number zero and every flag false until Gson or the
     * setters fill them.
     */
    public VotingRoundResponseObject() {
    }

    public String getBannerUrl() {
        return mBannerUrl;
    }

    public int getCode() {
        return mCode;
    }

    public List<VotingContestantBeanObject> getContestants() {
        return mContestants;
    }

    public String getCurrentTime() {
        return mCurrentTime;
    }

    public String getEventEndDate() {
        return mEventEndDate;
    }

    public int getEventId() {
        return mEventId;
    }

    public String getEventName() {
        return mEventName;
    }

    public List<VotingContestantBeanObject> getEventSponsors() {
        return mEventSponsors;
    }

    public String getEventStartDate() {
        return mEventStartDate;
    }

    public int getIconType() {
        return mIconType;
    }

    public String getInternalMessage() {
        return mInternalMessage;
    }

    public List<VotingProductBean> getListProduct() {
        return mListProduct;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getNotifyUrlForExpires() {
        return mNotifyUrlForExpires;
    }

    public int getNumVotes() {
        return mNumVotes;
    }

    public int getRemainVotes() {
        return mRemainVotes;
    }

    public int getRequiredVotes() {
        return mRequiredVotes;
    }

    public String getResultUrlForPast() {
        return mResultUrlForPast;
    }

    public String getRoundEndDate() {
        return mRoundEndDate;
    }

    public int getRoundId() {
        return mRoundId;
    }

    public String getRoundName() {
        return mRoundName;
    }

    public List<VotingContestantBeanObject> getRoundSponsors() {
        return mRoundSponsors;
    }

    public String getRoundStartDate() {
        return mRoundStartDate;
    }

    public int getRoundType() {
        return mRoundType;
    }

    public int getSelectType() {
        return mSelectType;
    }

    public String getVoteUrl() {
        return mVoteUrl;
    }

    public String getVotedDescription() {
        return mVotedDescription;
    }

    public String getVotedMessage() {
        return mVotedMessage;
    }

    public int getVotesPerClick() {
        return mVotesPerClick;
    }

    public int getVotingType() {
        return mVotingType;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public boolean isIsSortName() {
        return mIsSortName;
    }

    public boolean isIsVoted() {
        return mIsVoted;
    }

    public boolean isMultipleTime() {
        return mIsMultipleTime;
    }

    public boolean isShowInfo() {
        return mIsShowInfo;
    }

    public boolean isVoteFromVodi() {
        return isVoteFromVodi;
    }

    public void setBannerUrl(String bannerUrl) {
        this.mBannerUrl = bannerUrl;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setContestants(List<VotingContestantBeanObject> contestants) {
        this.mContestants = contestants;
    }

    public void setCurrentTime(String currentTime) {
        this.mCurrentTime = currentTime;
    }

    public void setEventEndDate(String eventEndDate) {
        this.mEventEndDate = eventEndDate;
    }

    public void setEventId(int eventId) {
        this.mEventId = eventId;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public void setEventSponsors(List<VotingContestantBeanObject> eventSponsors) {
        this.mEventSponsors = eventSponsors;
    }

    public void setEventStartDate(String eventStartDate) {
        this.mEventStartDate = eventStartDate;
    }

    public void setIconType(int iconType) {
        this.mIconType = iconType;
    }

    public void setInternalMessage(String internalMessage) {
        this.mInternalMessage = internalMessage;
    }

    public void setIsFree(boolean isFree) {
        this.mIsFree = isFree;
    }

    public void setIsMultipleTime(boolean isMultipleTime) {
        this.mIsMultipleTime = isMultipleTime;
    }

    public void setIsShowInfo(boolean isShowInfo) {
        this.mIsShowInfo = isShowInfo;
    }

    public void setIsSortName(boolean isSortName) {
        this.mIsSortName = isSortName;
    }

    public void setIsVoted(boolean isVoted) {
        this.mIsVoted = isVoted;
    }

    public void setListProduct(List<VotingProductBean> listProduct) {
        this.mListProduct = listProduct;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setNotifyUrlForExpires(String notifyUrlForExpires) {
        this.mNotifyUrlForExpires = notifyUrlForExpires;
    }

    public void setNumVotes(int numVotes) {
        this.mNumVotes = numVotes;
    }

    public void setRemainVotes(int remainVotes) {
        this.mRemainVotes = remainVotes;
    }

    public void setRequiredVotes(int requiredVotes) {
        this.mRequiredVotes = requiredVotes;
    }

    public void setResultUrlForPast(String resultUrlForPast) {
        this.mResultUrlForPast = resultUrlForPast;
    }

    public void setRoundEndDate(String roundEndDate) {
        this.mRoundEndDate = roundEndDate;
    }

    public void setRoundId(int roundId) {
        this.mRoundId = roundId;
    }

    public void setRoundName(String roundName) {
        this.mRoundName = roundName;
    }

    public void setRoundSponsors(List<VotingContestantBeanObject> roundSponsors) {
        this.mRoundSponsors = roundSponsors;
    }

    public void setRoundStartDate(String roundStartDate) {
        this.mRoundStartDate = roundStartDate;
    }

    public void setRoundType(int roundType) {
        this.mRoundType = roundType;
    }

    public void setSelectType(int selectType) {
        this.mSelectType = selectType;
    }

    public void setVoteFromVodi(boolean voteFromVodi) {
        this.isVoteFromVodi = voteFromVodi;
    }

    public void setVoteUrl(String voteUrl) {
        this.mVoteUrl = voteUrl;
    }

    public void setVotedDescription(String votedDescription) {
        this.mVotedDescription = votedDescription;
    }

    public void setVotedMessage(String votedMessage) {
        this.mVotedMessage = votedMessage;
    }

    public void setVotesPerClick(int votesPerClick) {
        this.mVotesPerClick = votesPerClick;
    }

    public void setVotingType(int votingType) {
        this.mVotingType = votingType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format; the Parcel constructor mirrors it line for line.
        dest.writeInt(mEventId);
        dest.writeString(mEventName);
        dest.writeString(mBannerUrl);
        dest.writeString(mEventStartDate);
        dest.writeString(mEventEndDate);
        dest.writeInt(mRoundId);
        dest.writeString(mRoundName);
        dest.writeString(mRoundStartDate);
        dest.writeString(mRoundEndDate);
        dest.writeInt(mNumVotes);
        // Booleans are written as 1 or 0 in a single byte and read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (mIsVoted ? 1 : 0));
        dest.writeString(mVotedMessage);
        dest.writeString(mVotedDescription);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel; a null list is written as the count -1.
        dest.writeTypedList(mContestants);
        dest.writeInt(mRoundType);
        dest.writeInt(mCode);
        dest.writeString(mInternalMessage);
        dest.writeString(mMessage);
        dest.writeString(mCurrentTime);
        dest.writeString(mVoteUrl);
        dest.writeString(mResultUrlForPast);
        dest.writeString(mNotifyUrlForExpires);
        dest.writeTypedList(mEventSponsors);
        dest.writeTypedList(mRoundSponsors);
        // This is the only boolean written as a full int; the reader compares it with 1, so both
        // sides must keep the int width.
        dest.writeInt(mIsShowInfo ? 1 : 0);
        dest.writeByte((byte) (mIsFree ? 1 : 0));
        dest.writeByte((byte) (mIsMultipleTime ? 1 : 0));
        dest.writeInt(mVotesPerClick);
        dest.writeInt(mRemainVotes);
        dest.writeInt(mRequiredVotes);

        // This changes the object being written: after parceling, the sender's getListProduct
        // returns an empty list instead of null.
        if (mListProduct == null) {
            mListProduct = new ArrayList<VotingProductBean>();
        }

        // Because of the substitution above, the count written here is never negative, which the
        // reader's readTypedList depends on.
        dest.writeTypedList(mListProduct);
        dest.writeInt(mSelectType);
        dest.writeByte((byte) (mIsSortName ? 1 : 0));
        dest.writeInt(mIconType);
        dest.writeInt(mVotingType);
        dest.writeByte((byte) (isVoteFromVodi ? 1 : 0));
    }

    /**
     * Each read matches the position and width of a write in writeToParcel; reading an int where a
     * byte was written would shift every later value.
     */
    public VotingRoundResponseObject(Parcel in) {
        mEventId = in.readInt();
        mEventName = in.readString();
        mBannerUrl = in.readString();
        mEventStartDate = in.readString();
        mEventEndDate = in.readString();
        mRoundId = in.readInt();
        mRoundName = in.readString();
        mRoundStartDate = in.readString();
        mRoundEndDate = in.readString();
        mNumVotes = in.readInt();
        mIsVoted = in.readByte() != 0;
        mVotedMessage = in.readString();
        mVotedDescription = in.readString();
        // createTypedArrayList builds a new ArrayList using the contestant CREATOR, or returns
        // null if -1 was written.
        mContestants = in.createTypedArrayList(VotingContestantBeanObject.CREATOR);
        mRoundType = in.readInt();
        mCode = in.readInt();
        mInternalMessage = in.readString();
        mMessage = in.readString();
        mCurrentTime = in.readString();
        mVoteUrl = in.readString();
        mResultUrlForPast = in.readString();
        mNotifyUrlForExpires = in.readString();
        mEventSponsors = in.createTypedArrayList(VotingContestantBeanObject.CREATOR);
        mRoundSponsors = in.createTypedArrayList(VotingContestantBeanObject.CREATOR);
        // Read as an int to match writeToParcel; any value other than 1 gives false.
        mIsShowInfo = in.readInt() == 1;
        mIsFree = in.readByte() != 0;
        mIsMultipleTime = in.readByte() != 0;
        mVotesPerClick = in.readInt();
        mRemainVotes = in.readInt();
        mRequiredVotes = in.readInt();

        // In the constructor this check is always true, because the field has no initializer; the
        // new list gives readTypedList a target to fill.
        if (mListProduct == null) {
            mListProduct = new ArrayList<VotingProductBean>();
        }

        // readTypedList fills the existing list in place using VotingProductBean.CREATOR; for
        // example, a written count of 2 leaves two product beans in mListProduct.
        in.readTypedList(mListProduct, VotingProductBean.CREATOR);
        mSelectType = in.readInt();
        mIsSortName = in.readByte() != 0;
        mIconType = in.readInt();
        mVotingType = in.readInt();
        // The last value written, so it is read last.
        isVoteFromVodi = in.readByte() != 0;
    }
}
