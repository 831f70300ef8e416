/*
 * Groups photos under one bucket: the bucket id and name, a cover PhotoEntry and a growable list
 * of PhotoEntry items, all carried through a Parcel. Callers add photos one at a time with
 * addPhoto or replace the whole list with setPhotos.
 */
package com.valretia.zippie.entities;

import app.parcel.AlbumEntryCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumEntry implements Parcelable {
    public int bucketId;
    public String bucketName;
    public PhotoEntry coverPhoto;
    public ArrayList<PhotoEntry> photos = new ArrayList();

    public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.coverPhoto = coverPhoto;
    }

    public void addPhoto(PhotoEntry photoEntry) {
        this.photos.add(photoEntry);
    }

    public String getBucketName() {
        return this.bucketName;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show up in this album and in
     * what is parcelled.
     */
    public ArrayList<PhotoEntry> getPhotos() {
        return this.photos;
    }

    public void setBucketName(String mBucketName) {
        this.bucketName = mBucketName;
    }

    public void setPhotos(ArrayList<PhotoEntry> mPhotos) {
        this.photos = mPhotos;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeParcelable(this.coverPhoto, flags);
        // writeList writes each element through Parcel.writeValue, and readList in the constructor
        // needs the PhotoEntry class loader to rebuild them.
        dest.writeList(this.photos);
    }

    public static final Parcelable.Creator<AlbumEntry> CREATOR = new AlbumEntryCreator();

    public AlbumEntry(Parcel in) {
        this.bucketId = in.readInt();
        this.bucketName = in.readString();
        this.coverPhoto = (PhotoEntry) in.readParcelable(PhotoEntry.class.getClassLoader());
        // A new list is created before readList, because readList appends into the list it is
        // given.
        this.photos = new ArrayList();
        in.readList(this.photos, PhotoEntry.class.getClassLoader());
    }
}
