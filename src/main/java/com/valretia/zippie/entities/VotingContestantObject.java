/*
 * Holds a contestant's id, name, cover URL, description, referral code, vote count as text and
 * profile, plus two lists of VotingImageObject for photos and videos, with Gson keys given by
 * @SerializedName. The object round-trips through an Android Parcel. writeToParcel writes the int
 * id, six strings, then the photo list and the video list, and the Parcel constructor reads them
 * back in that order. A separate creator class serves as CREATOR.
 */
package com.valretia.zippie.entities;

import app.parcel.VotingContestantObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VotingContestantObject implements Parcelable {
    @SerializedName("Id")
    public int                         Id;
    @SerializedName("Name")
    public String                      Name;
    @SerializedName("CoverUrl")
    public String                      CoverUrl;
    @SerializedName("Description")
    public String                      Description;
    @SerializedName("ReferralCode")
    public String                      ReferralCode;
    /**
     * The vote count is a String, not a number, so callers must parse it before doing arithmetic.
     */
    @SerializedName("NumVotes")
    public String                      NumVotes;
    @SerializedName("Profile")
    public String                      Profile;
    @SerializedName("Photos")
    public ArrayList<VotingImageObject> Photos;
    @SerializedName("Videos")
    public ArrayList<VotingImageObject> Videos;

    public VotingContestantObject() {
        super();
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public String getDescription() {
        return Description;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getNumVotes() {
        return NumVotes;
    }

    public ArrayList<VotingImageObject> getPhotos() {
        return Photos;
    }

    public String getProfile() {
        return Profile;
    }

    public String getReferralCode() {
        return ReferralCode;
    }

    public ArrayList<VotingImageObject> getVideos() {
        return Videos;
    }

    public void setCoverUrl(String coverUrl) {
        CoverUrl = coverUrl;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNumVotes(String numVotes) {
        NumVotes = numVotes;
    }

    public void setPhotos(ArrayList<VotingImageObject> photos) {
        Photos = photos;
    }

    public void setProfile(String profile) {
        Profile = profile;
    }

    public void setReferralCode(String referralCode) {
        ReferralCode = referralCode;
    }

    public void setVideos(ArrayList<VotingImageObject> videos) {
        Videos = videos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(CoverUrl);
        dest.writeString(Description);
        dest.writeString(ReferralCode);
        dest.writeString(NumVotes);
        dest.writeString(Profile);
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList reads that
        // back as null, so a null list is still null after a round trip. Photos must come before
        // videos on both sides.
        dest.writeTypedList(Photos);
        dest.writeTypedList(Videos);
    }

    public static final Parcelable.Creator<VotingContestantObject> CREATOR = new VotingContestantObjectCreator();

    public VotingContestantObject(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        CoverUrl = in.readString();
        Description = in.readString();
        ReferralCode = in.readString();
        NumVotes = in.readString();
        Profile = in.readString();
        // Each element is built through VotingImageObject.CREATOR, so the element layout is
        // whatever VotingImageObject.writeToParcel wrote.
        Photos = in.createTypedArrayList(VotingImageObject.CREATOR);
        Videos = in.createTypedArrayList(VotingImageObject.CREATOR);
    }
}
