/*
 * Holds a delivery's receiver, message, local and server media URLs, delivery method, dates,
 * schedule date, upload flag, date type and a map from DeliverMessageType to local image keys, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in the same order. Null strings go out as empty strings and null enums as
 * their UNKNOWN constants. A missing schedule date is written as an epoch-zero Calendar, and the
 * image map is written as a count followed by its entries.
 */
package com.valretia.zippie.entities;

import app.parcel.DeliveryObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.valretia.zippie.enums.DeliverMessageType;
import com.valretia.zippie.enums.DeliveryDateType;
import com.valretia.zippie.enums.DeliveryType;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DeliveryObject implements Parcelable {

    public String mReceiverId;
    public String mReceiverName;
    public String mReceiverAvatar;
    public String mSendDate;
    public String mMessage;
    public String mPostCardUrl;
    public String mPhotoUrl;
    public String mVideoUrl;
    public String mVideoThumbUrl;
    public String mDueDate;
    public String mPhotoUrlServer;
    public String mVideoUrlServer;

    /**
     * Parcelled by type code, while mDeliveryDateType is parcelled by its enum name.
     */
    public DeliveryType mDeliveryMethod;
    public Calendar mScheduleDate;
    public boolean isUpLoad;
    public DeliveryDateType mDeliveryDateType;

    /**
     * The map is created along with the object, so the Parcel constructor can add entries to it
     * directly. If the setter replaces it with null, it is written as an empty map.
     */
    public HashMap<DeliverMessageType, String> mListHashKeyLocalImage = new HashMap<>();

    public DeliveryObject() {}

    public DeliveryDateType getDeliveryDateType() {
        return mDeliveryDateType;
    }

    public DeliveryType getDeliveryMethod() {
        return mDeliveryMethod;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getPhotoUrlServer() {
        return mPhotoUrlServer;
    }

    public String getPostCardUrl() {
        return mPostCardUrl;
    }

    public String getReceiverAvatar() {
        return mReceiverAvatar;
    }

    public String getReceiverId() {
        return mReceiverId;
    }

    public String getReceiverName() {
        return mReceiverName;
    }

    public Calendar getScheduleDate() {
        return mScheduleDate;
    }

    public String getSendDate() {
        return mSendDate;
    }

    public String getVideoThumbUrl() {
        return mVideoThumbUrl;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getVideoUrlServer() {
        return mVideoUrlServer;
    }

    /**
     * Returns the live map, so changes the caller makes show up in this object and in the next
     * parcel write.
     */
    public HashMap<DeliverMessageType, String> getmListHashKeyLocalImage() {
        return mListHashKeyLocalImage;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setDeliveryDateType(DeliveryDateType deliveryDateType) {
        this.mDeliveryDateType = deliveryDateType;
    }

    public void setDeliveryMethod(DeliveryType mDeliveryMethod) {
        this.mDeliveryMethod = mDeliveryMethod;
    }

    public void setDueDate(String mDueDate) {
        this.mDueDate = mDueDate;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setPhotoUrl(String mPhotoUrl) {
        this.mPhotoUrl = mPhotoUrl;
    }

    public void setPhotoUrlServer(String mPhotoUrlServer) {
        this.mPhotoUrlServer = mPhotoUrlServer;
    }

    public void setPostCardUrl(String mPostCardUrl) {
        this.mPostCardUrl = mPostCardUrl;
    }

    public void setReceiverAvatar(String mReceiverAvatar) {
        this.mReceiverAvatar = mReceiverAvatar;
    }

    public void setReceiverId(String mReceiverId) {
        this.mReceiverId = mReceiverId;
    }

    public void setReceiverName(String mReceiverName) {
        this.mReceiverName = mReceiverName;
    }

    public void setScheduleDate(Calendar mScheduleDate) {
        this.mScheduleDate = mScheduleDate;
    }

    public void setSendDate(String mSendDate) {
        this.mSendDate = mSendDate;
    }

    public void setUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public void setVideoThumbUrl(String mVideoThumbUrl) {
        this.mVideoThumbUrl = mVideoThumbUrl;
    }

    public void setVideoUrl(String mVideoUrl) {
        this.mVideoUrl = mVideoUrl;
    }

    public void setVideoUrlServer(String mVideoUrlServer) {
        this.mVideoUrlServer = mVideoUrlServer;
    }

    public void setmListHashKeyLocalImage(HashMap<DeliverMessageType, String> mListHashKeyLocalImage) {
        this.mListHashKeyLocalImage = mListHashKeyLocalImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Convert to parcel
     */
    @Override
    public void writeToParcel(Parcel desc, int flag) {

        // Every write here is paired with a read at the same position in the Parcel constructor.
        // An exception stops the writing and is only printed.
        try {

            if (this.mReceiverId != null) {
                desc.writeString(this.mReceiverId);
            } else {
                desc.writeString("");
            }

            if (this.mReceiverName != null) {
                desc.writeString(this.mReceiverName);
            } else {
                desc.writeString("");
            }

            if (this.mReceiverAvatar != null) {
                desc.writeString(this.mReceiverAvatar);
            } else {
                desc.writeString("");
            }

            if (this.mSendDate != null) {
                desc.writeString(this.mSendDate);
            } else {
                desc.writeString("");
            }

            if (this.mMessage != null) {
                desc.writeString(this.mMessage);
            } else {
                desc.writeString("");
            }

            if (this.mPostCardUrl != null) {
                desc.writeString(this.mPostCardUrl);
            } else {
                desc.writeString("");
            }

            if (this.mPhotoUrl != null) {
                desc.writeString(this.mPhotoUrl);
            } else {
                desc.writeString("");
            }

            if (this.mVideoUrl != null) {
                desc.writeString(this.mVideoUrl);
            } else {
                desc.writeString("");
            }

            if (this.mVideoThumbUrl != null) {
                desc.writeString(this.mVideoThumbUrl);
            } else {
                desc.writeString("");
            }

            // The delivery method travels as its type code, and a null method becomes UNKNOWN's
            // code.
            if (this.mDeliveryMethod != null) {
                desc.writeString(this.mDeliveryMethod.getTypeCode());
            } else {
                desc.writeString(DeliveryType.UNKNOWN.getTypeCode());
            }

            if (this.mDueDate != null) {
                desc.writeString(this.mDueDate);
            } else {
                desc.writeString("");
            }

            // With no schedule date, a Calendar set to 0 ms (the epoch) is written as a marker,
            // because the reader always expects a Calendar object in this slot.
            if (this.mScheduleDate != null) {
                desc.writeSerializable(this.mScheduleDate);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(0);
                desc.writeSerializable(calendar);
            }

            if (this.isUpLoad) {
                desc.writeInt(1);
            } else {
                desc.writeInt(0);
            }

            // The map is written as its size followed by one key and value per entry, and a null
            // or empty map writes only 0. With two entries the slot holds 2, key1, value1, key2,
            // value2, in the HashMap's iteration order.
            if (this.mListHashKeyLocalImage != null && this.mListHashKeyLocalImage.size() > 0) {
                desc.writeInt(this.mListHashKeyLocalImage.size());
                for (Map.Entry<DeliverMessageType, String> item :this.mListHashKeyLocalImage.entrySet()) {

                    desc.writeSerializable(item.getKey());
                    desc.writeString(item.getValue());
                }
            } else {
                desc.writeInt(0);
            }

            if (this.mPhotoUrlServer != null) {
                desc.writeString(this.mPhotoUrlServer);
            } else {
                desc.writeString("");
            }

            if (this.mVideoUrlServer != null) {
                desc.writeString(this.mVideoUrlServer);
            } else {
                desc.writeString("");
            }

            // The date type is written by enum name and read back with valueOf, so constant names
            // must match between writer and reader.
            if (this.mDeliveryDateType != null) {
                desc.writeString(this.mDeliveryDateType.name());
            } else {
                desc.writeString(DeliveryDateType.UNKNOWN.name());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Create a delivery object from a parcel object
     * @param in an instance of a parcel
     */
    public DeliveryObject(Parcel in) {

        // Reads each value in writeToParcel's order. An exception is printed and leaves later
        // fields at their defaults.
        try {
            this.mReceiverId = in.readString();
            this.mReceiverName = in.readString();
            this.mReceiverAvatar = in.readString();
            this.mSendDate = in.readString();
            this.mMessage = in.readString();
            this.mPostCardUrl = in.readString();
            this.mPhotoUrl = in.readString();
            this.mVideoUrl = in.readString();
            this.mVideoThumbUrl = in.readString();
            this.mDeliveryMethod = DeliveryType.fromTypeCode(in.readString());
            this.mDueDate = in.readString();
            Calendar calendar = (Calendar) in.readSerializable();
            // Only a time after the epoch is kept. The 0 ms marker written for a missing date, and
            // any earlier date, leave mScheduleDate null.
            if (calendar.getTimeInMillis() > 0) {
                this.mScheduleDate = calendar;
            }

            // Only 1 restores true; any other int gives false.
            if (in.readInt() == 1) {
                this.isUpLoad = true;
            } else {
                this.isUpLoad = false;
            }

            // Entries are added to the map created with this object, so a count of 0 leaves an
            // empty map, not null.
            int size = in.readInt();
            if (size> 0) {
                for (int i = 0; i < size; i++) {
                    DeliverMessageType deliverMessageType = (DeliverMessageType) in.readSerializable();
                    String localImage = in.readString();
                    this.mListHashKeyLocalImage.put(deliverMessageType, localImage);
                }
            }
            this.mPhotoUrlServer = in.readString();
            this.mVideoUrlServer = in.readString();
            // valueOf throws on a name that is not a DeliveryDateType constant. The catch below
            // then prints the exception and mDeliveryDateType stays null.
            this.mDeliveryDateType = DeliveryDateType.valueOf(in.readString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<DeliveryObject> CREATOR = new DeliveryObjectCreator();
}
