/*
 * Describes a free call: the base call id with the calling type fixed to FREE, plus the remote
 * user id, an optional domain and a video flag. All of these are carried across parcels after the
 * base class's own fields. Domain is the only mutable field and can be changed through setDomain
 * after construction.
 */
package com.valretia.zippie.calling.impl.models;

import app.call.parcel.FreeCallInfoCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.valretia.zippie.calling.base.models.BaseCallInfo;
import com.valretia.zippie.enums.CallingType;
import com.valretia.zippie.utils.MessageUtil;

public class FreeCallInfo extends BaseCallInfo {

    public static final Parcelable.Creator<FreeCallInfo> CREATOR = new FreeCallInfoCreator();
    public final String rcsUserId;
    @Nullable
    public String domain;
    public final boolean isVideoCall;

    public FreeCallInfo(String rcsUserId, String callId, @Nullable String domain, boolean isVideoCall) {
        super(callId, CallingType.FREE);
        this.rcsUserId = rcsUserId;
        this.domain = domain;
        this.isVideoCall = isVideoCall;
    }

    /**
     * super(in) must read first because writeToParcel writes the base fields before this class's
     * own; the video flag comes back true for any nonzero byte.
     */
    public FreeCallInfo(Parcel in) {
        super(in);
        rcsUserId = in.readString();
        domain = in.readString();
        isVideoCall = in.readByte() != 0;
    }

    @Nullable
    public String getDomain() {
        return domain;
    }

    public String getRcsUserId() {
        return rcsUserId;
    }

    /**
     * Asks MessageUtil whether this call's remote user id is blocked; the answer is looked up on
     * each call, not stored.
     */
    public boolean isBlocked() {
        return MessageUtil.isBlockCheckByRcsUserID(rcsUserId);
    }

    public boolean isVideoCall() {
        return isVideoCall;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(rcsUserId);
        dest.writeString(domain);
        dest.writeByte((byte) (isVideoCall ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
