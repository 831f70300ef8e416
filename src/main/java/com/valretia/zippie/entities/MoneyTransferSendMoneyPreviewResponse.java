/*
 * Wraps a send-money preview together with promotion data: an applied promotion code, reward
 * points, reward entries, and text such as a description, instruction, note and terms. Gson maps
 * it from JSON, and it moves between Android components as a Parcelable. The parcel constructor
 * reads the base class's fields first and then this class's fields, in the same order
 * writeToParcel writes them. The strings and the reward list are replaced with empty values when
 * missing. The nested preview and promotion-code objects are written as they are, so a null one
 * reads back as null.
 */
package com.valretia.zippie.entities;

import app.parcel.MoneyTransferSendMoneyPreviewResponseCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MoneyTransferSendMoneyPreviewResponse extends BaseMoneyTransferResponseObject implements Serializable {

    @SerializedName("SendMoneyPreview")
    @Expose
    public MoneyTransferSendMoneyPreview sendMoneyPreview;
    @SerializedName("ApplyPromotionCode")
    @Expose
    public MoneyTransferApplyPromotionCode applyPromotionCode;
    /**
     * Primitive int, so a missing JSON key leaves it at 0.
     */
    @SerializedName("PromoRewardPoint")
    @Expose
    public int promoRewardPoint;
    @SerializedName("PromoRewards")
    @Expose
    public List<PromoRewardDetailObject> promoRewards = null;
    @SerializedName("Description")
    @Expose
    public String description;
    @SerializedName("LongDescription")
    @Expose
    public String longDescription;
    @SerializedName("Instruction")
    @Expose
    public String instruction;
    @SerializedName("Note")
    @Expose
    public String note;
    @SerializedName("TermAndConditions")
    @Expose
    public String termAndConditions;

    public MoneyTransferApplyPromotionCode getApplyPromotionCode() {
        return applyPromotionCode;
    }

    public String getDescription() {
        return description;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getNote() {
        return note;
    }

    public int getPromoRewardPoint() {
        return promoRewardPoint;
    }

    public List<PromoRewardDetailObject> getPromoRewards() {
        return promoRewards;
    }

    public MoneyTransferSendMoneyPreview getSendMoneyPreview() {
        return sendMoneyPreview;
    }

    public String getTermAndConditions() {
        return termAndConditions;
    }

    public void setApplyPromotionCode(MoneyTransferApplyPromotionCode applyPromotionCode) {
        this.applyPromotionCode = applyPromotionCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPromoRewardPoint(int promoRewardPoint) {
        this.promoRewardPoint = promoRewardPoint;
    }

    public void setPromoRewards(List<PromoRewardDetailObject> promoRewards) {
        this.promoRewards = promoRewards;
    }

    public void setSendMoneyPreview(MoneyTransferSendMoneyPreview sendMoneyPreview) {
        this.sendMoneyPreview = sendMoneyPreview;
    }

    public void setTermAndConditions(String termAndConditions) {
        this.termAndConditions = termAndConditions;
    }

    /**
     * Android finds this field by its name, CREATOR, to rebuild responses; the object is supplied
     * by MoneyTransferSendMoneyPreviewResponseCreator.
     */
    public static final Parcelable.Creator<MoneyTransferSendMoneyPreviewResponse> CREATOR =
            new MoneyTransferSendMoneyPreviewResponseCreator();


    /**
     * Each read must match the write at the same position. The nested preview's parcel data,
     * including its own base fields, comes entirely inside the slot read here.
     */
    public MoneyTransferSendMoneyPreviewResponse(Parcel source) {
        super(source);
        // The class loader lets the parcel create the nested preview. A null written by
        // writeToParcel reads back as null.
        this.sendMoneyPreview = source.readParcelable(MoneyTransferSendMoneyPreview.class.getClassLoader());
        this.applyPromotionCode = source.readParcelable(MoneyTransferApplyPromotionCode.class.getClassLoader());
        this.promoRewardPoint = source.readInt();
        // The initializer leaves the list null, so a fresh list is created before readTypedList
        // fills it.
        if (this.promoRewards == null) {
            this.promoRewards = new ArrayList<>();
        }
        source.readTypedList(this.promoRewards, PromoRewardDetailObject.CREATOR);
        this.description = source.readString();
        this.longDescription = source.readString();
        this.instruction = source.readString();
        this.note = source.readString();
        this.termAndConditions = source.readString();
    }


    /**
     * Creates an empty response that Gson or callers fill in.
     */
    public MoneyTransferSendMoneyPreviewResponse() {
        super();
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base class's fields first, to match super(source) in the parcel constructor.
        super.writeToParcel(dest, flags);
        // Writes the nested objects without any placeholder, so, unlike the address inside the
        // preview, a null one stays null after a round trip.
        dest.writeParcelable(sendMoneyPreview, flags);
        dest.writeParcelable(applyPromotionCode, flags);
        dest.writeInt(promoRewardPoint);
        // A null reward list is written as empty, so the reader gets an empty list rather than
        // null.
        dest.writeTypedList(promoRewards == null ? new ArrayList<PromoRewardDetailObject>() : promoRewards);
        // Null and empty texts are both written as "", and so read back as "".
        dest.writeString(TextUtils.isEmpty(description) ? "" : description);
        dest.writeString(TextUtils.isEmpty(longDescription) ? "" : longDescription);
        dest.writeString(TextUtils.isEmpty(instruction) ? "" : instruction);
        dest.writeString(TextUtils.isEmpty(note) ? "" : note);
        dest.writeString(TextUtils.isEmpty(termAndConditions) ? "" : termAndConditions);
    }
}
