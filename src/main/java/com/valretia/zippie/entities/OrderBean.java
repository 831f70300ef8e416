/*
 * Holds one order record as parsed from JSON, where each public field is filled from the key named
 * in its SerializedName annotation, and lets the record travel between Android components as a
 * Parcelable. writeToParcel flattens the fields in a fixed sequence, and the Parcel constructor
 * reads them back in that same sequence, so the two lists must stay aligned field for field.
 * Strings and ints pass through unchanged, the boolean travels as a single byte, and each
 * BigDecimal travels as its decimal text. The getters only return the public fields, which callers
 * can also read or assign directly.
 */
package com.valretia.zippie.entities;

import app.parcel.OrderBeanParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderBean implements Parcelable {
    @SerializedName("OrderId")
    public String OrderId;
    @SerializedName("ProductCode")
    public String ProductCode;
    @SerializedName("Phone")
    public String Phone;
    @SerializedName("Cid")
    public String Cid;
    @SerializedName("TxId")
    public int TxId;
    @SerializedName("PromoCode")
    public String PromoCode;
    @SerializedName("DestPhone")
    public String DestPhone;
    @SerializedName("DestName")
    public String DestName;

    @SerializedName("Status")
    public int Status;

    @SerializedName("BarCode")
    public String BarCode;

    @SerializedName("BitcoinAddress")
    public String BitcoinAddress;

    @SerializedName("BarCodeImage")
    public String BarCodeImage;

    @SerializedName("OpenDate")
    public String OpenDate;

    @SerializedName("ConfirmDate")
    public String ConfirmDate;

    @SerializedName("TransferDate")
    public String TransferDate;

    @SerializedName("ExpiredDate")
    public String ExpiredDate;

    @SerializedName("EstimationDate")
    public String EstimationDate;

    @SerializedName("DisplayUrl")
    public String DisplayUrl;

    @SerializedName("RedirectUrl")
    public String RedirectUrl;

    @SerializedName("MerchantStatus")
    public String MerchantStatus;

    @SerializedName("MerchantCode")
    public String MerchantCode;
    @SerializedName("Currency")
    public String Currency;
    @SerializedName("PackageId")
    public String PackageId;
    @SerializedName("IsInappEmpty")
    public boolean IsInappEmpty;
    @SerializedName("PaymentSettingId")
    public String PaymentSettingId;

    @SerializedName("VNumber")
    public String VNumber;
    @SerializedName("Instruction")
    public String Instruction;
    @SerializedName("VcoinsCharged")
    public int VcoinsCharged;
    @SerializedName("AdditionalCurrency")
    public String AdditionalCurrency;
    @SerializedName("RealVcoinsCharged")
    public int RealVcoinsCharged;
    @SerializedName("Os")
    public String Os;
    
    /**
     * Money and point values use BigDecimal so an amount such as 0.10 keeps its exact digits; in a
     * parcel each one is carried as text rather than as a double.
     */
    @SerializedName("Amount")
    public BigDecimal Amount;
    @SerializedName("DestAmount")
    public BigDecimal DestAmount;
    @SerializedName("PaymentAmount")
    public BigDecimal PaymentAmount;
    @SerializedName("BitcoinAmount")
    public BigDecimal BitcoinAmount;
    @SerializedName("AdditionalCash")
    public BigDecimal AdditionalCash;
    @SerializedName("RealAdditionalCash")
    public BigDecimal RealAdditionalCash;
    @SerializedName("Balance")
    public BigDecimal Balance;
    @SerializedName("PremiumCallBalance")
    public BigDecimal PremiumCallBalance;
    @SerializedName("RewardPoint")
    public BigDecimal RewardPoint;


    /**
     * Rebuilds an order from a parcel produced by writeToParcel. Each read here must match the
     * type and position of the corresponding write, because a Parcel carries no field names and
     * one shifted read misassigns every value after it.
     */
    public OrderBean(Parcel in) {
        OrderId = in.readString();
        ProductCode = in.readString();
        Phone = in.readString();
        Cid = in.readString();
        TxId = in.readInt();
        PromoCode = in.readString();
        DestPhone = in.readString();
        DestName = in.readString();
        Status = in.readInt();
        BarCode = in.readString();
        BitcoinAddress = in.readString();
        BarCodeImage = in.readString();
        OpenDate = in.readString();
        ConfirmDate = in.readString();
        TransferDate = in.readString();
        ExpiredDate = in.readString();
        EstimationDate = in.readString();
        DisplayUrl = in.readString();
        RedirectUrl = in.readString();
        MerchantStatus = in.readString();
        MerchantCode = in.readString();
        Currency = in.readString();
        PackageId = in.readString();
        // The flag was written as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        IsInappEmpty = in.readByte() != 0;
        PaymentSettingId = in.readString();
        VNumber = in.readString();
        Instruction = in.readString();
        VcoinsCharged = in.readInt();
        AdditionalCurrency = in.readString();
        RealVcoinsCharged = in.readInt();
        Os = in.readString();
        // Each amount is parsed from the text writeToParcel produced, and a null amount was
        // written as "0", so a round trip turns null into BigDecimal zero instead of restoring
        // null. For example, 12.50 is written as "12.50" and parses back with its scale of 2
        // intact.
        Amount = new BigDecimal(in.readString());
        DestAmount = new BigDecimal(in.readString());
        PaymentAmount = new BigDecimal(in.readString());
        BitcoinAmount = new BigDecimal(in.readString());
        AdditionalCash = new BigDecimal(in.readString());
        RealAdditionalCash = new BigDecimal(in.readString());
        Balance = new BigDecimal(in.readString());
        PremiumCallBalance = new BigDecimal(in.readString());
        RewardPoint = new BigDecimal(in.readString());
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling an
     * OrderBean, so it must keep that name.
     */
    public static final Creator<OrderBean> CREATOR = new OrderBeanParcelCreator();

    /**
     * Like the other getters, this returns the field as it stands, so it can be null if the field
     * was never set; after a parcel round trip, a null amount comes back as zero.
     */
    public BigDecimal getAdditionalCash() {
        return AdditionalCash;
    }

    public String getAdditionalCurrency() {
        return AdditionalCurrency;
    }

    public BigDecimal getAmount() {
        return Amount;
    }

    public BigDecimal getBalance() {
        return Balance;
    }

    public String getBarCode() {
        return BarCode;
    }

    public String getBarCodeImage() {
        return BarCodeImage;
    }

    public String getBitcoinAddress() {
        return BitcoinAddress;
    }

    public BigDecimal getBitcoinAmount() {
        return BitcoinAmount;
    }

    public String getCid() {
        return Cid;
    }

    public String getConfirmDate() {
        return ConfirmDate;
    }

    public String getCurrency() {
        return Currency;
    }

    public BigDecimal getDestAmount() {
        return DestAmount;
    }

    public String getDestName() {
        return DestName;
    }

    public String getDestPhone() {
        return DestPhone;
    }

    public String getDisplayUrl() {
        return DisplayUrl;
    }

    public String getEstimationDate() {
        return EstimationDate;
    }

    public String getExpiredDate() {
        return ExpiredDate;
    }

    public String getInstruction() {
        return Instruction;
    }

    public String getMerchantCode() {
        return MerchantCode;
    }

    public String getMerchantStatus() {
        return MerchantStatus;
    }

    public String getOpenDate() {
        return OpenDate;
    }

    public String getOrderId() {
        return OrderId;
    }

    public String getOs() {
        return Os;
    }

    public String getPackageId() {
        return PackageId;
    }

    public BigDecimal getPaymentAmount() {
        return PaymentAmount;
    }

    public String getPaymentSettingId() {
        return PaymentSettingId;
    }

    public String getPhone() {
        return Phone;
    }

    public BigDecimal getPremiumCallBalance() {
        return PremiumCallBalance;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getPromoCode() {
        return PromoCode;
    }

    public BigDecimal getRealAdditionalCash() {
        return RealAdditionalCash;
    }

    public int getRealVcoinsCharged() {
        return RealVcoinsCharged;
    }

    public String getRedirectUrl() {
        return RedirectUrl;
    }

    public BigDecimal getRewardPoint() {
        return RewardPoint;
    }

    public int getStatus() {
        return Status;
    }

    public String getTransferDate() {
        return TransferDate;
    }

    public int getTxId() {
        return TxId;
    }

    public String getVNumber() {
        return VNumber;
    }

    public int getVcoinsCharged() {
        return VcoinsCharged;
    }

    public boolean isInappEmpty() {
        return IsInappEmpty;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, which fits because only strings, ints
        // and one byte are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence is the layout the Parcel constructor reads back. Any new field must
        // go in at the same position in both methods.
        dest.writeString(OrderId);
        dest.writeString(ProductCode);
        dest.writeString(Phone);
        dest.writeString(Cid);
        dest.writeInt(TxId);
        dest.writeString(PromoCode);
        dest.writeString(DestPhone);
        dest.writeString(DestName);
        dest.writeInt(Status);
        dest.writeString(BarCode);
        dest.writeString(BitcoinAddress);
        dest.writeString(BarCodeImage);
        dest.writeString(OpenDate);
        dest.writeString(ConfirmDate);
        dest.writeString(TransferDate);
        dest.writeString(ExpiredDate);
        dest.writeString(EstimationDate);
        dest.writeString(DisplayUrl);
        dest.writeString(RedirectUrl);
        dest.writeString(MerchantStatus);
        dest.writeString(MerchantCode);
        dest.writeString(Currency);
        dest.writeString(PackageId);
        // The flag is encoded as one byte, 1 for true and 0 for false, to match the constructor's
        // nonzero test.
        dest.writeByte((byte) (IsInappEmpty ? 1 : 0));
        dest.writeString(PaymentSettingId);
        dest.writeString(VNumber);
        dest.writeString(Instruction);
        dest.writeInt(VcoinsCharged);
        dest.writeString(AdditionalCurrency);
        dest.writeInt(RealVcoinsCharged);
        dest.writeString(Os);
        // Each amount is written as its toString text. A null amount is replaced with "0" because
        // the constructor hands the read text straight to new BigDecimal, which throws on null.
        if(Amount != null) {
            dest.writeString(Amount.toString());
        }
        else{
            dest.writeString("0");
        }

        if(DestAmount != null) {
            dest.writeString(DestAmount.toString());
        }
        else{
            dest.writeString("0");
        }
        if(PaymentAmount != null) {
            dest.writeString(PaymentAmount.toString());
        }
        else{
            dest.writeString("0");
        }
        if(BitcoinAmount != null) {
            dest.writeString(BitcoinAmount.toString());
        }
        else{
            dest.writeString("0");
        }
        if(AdditionalCash != null) {
            dest.writeString(AdditionalCash.toString());
        }
        else{
            dest.writeString("0");
        }
        if(RealAdditionalCash != null) {

            dest.writeString(RealAdditionalCash.toString());
        }
        else{
            dest.writeString("0");
        }

        if(Balance != null) {
            dest.writeString(Balance.toString());
        }
        else{
            dest.writeString("0");
        }
        if(PremiumCallBalance != null) {
            dest.writeString(PremiumCallBalance.toString());
        }
        else{
            dest.writeString("0");
        }
        // RewardPoint must remain the last value written, to match the constructor's final read.
        if(RewardPoint != null) {
            dest.writeString(RewardPoint.toString());
        }
        else{
            dest.writeString("0");
        }

    }
}
