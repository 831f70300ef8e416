/*
 * Describes one photo or video entry: bucket and image ids, date taken, several file paths,
 * orientation, description, a selection flag, video duration and size, and an optional voting
 * video type. Instances come from the field constructors, a copy constructor, or a Parcel.
 * writeToParcel and the Parcel constructor handle fields in the same order, with booleans as 1 or
 * 0 ints. The voting type travels as a string. A null type is written as the INVALID constant's
 * value, and on reading the string is turned back into a type by VotingVideoType.fromVideoValue.
 */
package com.valretia.zippie.entities;

import app.parcel.PhotoEntryCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.VotingVideoType;

public class PhotoEntry implements Parcelable {

    public int bucketId;
    public int imageId;
    public long dateTaken;
    public String path;
    public String thumbPath;
    public String imagePath;
    public int orientation;
    public String imageDescription;
    public boolean isSelect;
    public boolean isVideo;
    public long duration;
    public long size;
    public String filteredPath;

    public VotingVideoType votingVideoType;

    /**
     * Shorter form for entries with no duration or size: it delegates with both set to 0. Like the
     * longer constructor, it leaves thumbPath, imagePath and votingVideoType null.
     */
    public PhotoEntry (int bucketId, int imageId, long dateTaken, String path, int orientation, String imageDescription, boolean isVideo, String filteredPath) {
        this(bucketId, imageId, dateTaken, path, orientation, imageDescription, isVideo, 0,0,filteredPath);
    }

    /**
     * New entries always start unselected, whatever they describe.
     */
    public PhotoEntry (int bucketId, int imageId, long dateTaken, String path, int orientation, String imageDescription, boolean isVideo, long duration, long size, String filteredPath) {
        this.bucketId = bucketId;
        this.imageId = imageId;
        this.dateTaken = dateTaken;
        this.path = path;
        this.orientation = orientation;
        this.imageDescription = imageDescription;
        this.isSelect = false;
        this.isVideo = isVideo;
        this.duration = duration;
        this.size = size;
        this.filteredPath = filteredPath;
    }

    /**
     * Copies all fourteen fields one by one. Each is a primitive, a String or an enum constant, so
     * changing the copy's fields does not touch the source.
     */
    public PhotoEntry (PhotoEntry model) {
        this.bucketId = model.bucketId;
        this.imageId = model.imageId;
        this.dateTaken = model.dateTaken;
        this.path = model.path;
        this.orientation = model.orientation;
        this.thumbPath = model.thumbPath;
        this.imagePath = model.imagePath;
        this.imageDescription = model.imageDescription;
        this.isSelect = model.isSelect;
        this.isVideo = model.isVideo;
        this.duration = model.duration;
        this.size = model.size;
        this.filteredPath = model.filteredPath;
        this.votingVideoType = model.votingVideoType;
    }

    public static final Parcelable.Creator<PhotoEntry> CREATOR = new PhotoEntryCreator();

    /**
     * Reads fields in exactly the order writeToParcel at 496 writes them. thumbPath and imagePath
     * come between orientation and imageDescription in that order.
     */
    public PhotoEntry(final Parcel in) {
        bucketId = in.readInt();
        imageId = in.readInt();
        dateTaken = in.readLong();
        path = in.readString();
        orientation = in.readInt();
        thumbPath = in.readString();
        imagePath = in.readString();
        imageDescription = in.readString();
        // Only 1 reads as true, matching the 1/0 encoding on the write side.
        isSelect = in.readInt() == 1;
        isVideo = in.readInt() == 1;
        duration = in.readLong();
        size = in.readLong();
        filteredPath = in.readString();
        // Always read last, because writeToParcel always writes a string here, even when the type
        // is null.
        votingVideoType = VotingVideoType.fromVideoValue(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(bucketId);
        dest.writeInt(imageId);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        dest.writeInt(orientation);
        dest.writeString(thumbPath);
        dest.writeString(imagePath);
        dest.writeString(imageDescription);
        dest.writeInt(isSelect?1:0);
        dest.writeInt(isVideo?1:0);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(filteredPath);
        // A null type is written as INVALID's value, so the reader never gets a missing slot at
        // the end of the entry.
        if (votingVideoType != null){
            dest.writeString(votingVideoType.getVotingVideoValue());
        } else {
            dest.writeString(VotingVideoType.INVALID.getVotingVideoValue());
        }
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFilteredPath() {
        return filteredPath;
    }

    public void setFilteredPath(String filteredPath) {
        this.filteredPath = filteredPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Leaves ids, times and sizes at zero and every path null. The caller fills them through the
     * public fields or setters.
     */
    public PhotoEntry() {
        this.isSelect = false;
    }

    public VotingVideoType getVotingVideoType() {
        return votingVideoType;
    }

    public void setVotingVideoType(VotingVideoType votingVideoType) {
        this.votingVideoType = votingVideoType;
    }
}
