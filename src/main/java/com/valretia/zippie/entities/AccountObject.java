/*
 * Models a user account as returned by the server, mapping each annotated field to a JSON key
 * through Gson; it can move between Android components as a Parcel or be Java-serialized. Several
 * getters are not plain reads: the registration ID, the access token, IM, VM, WS and the referral
 * phone are filled from nested objects or sibling fields when empty, and the result is stored back
 * in the field. getPoint and getPendingPoint derive balances from the credits list. writeToParcel
 * and the Parcel constructor form one fixed-order format, which AccountFriendObject extends by
 * appending its own values.
 */
package com.valretia.zippie.entities;

import app.parcel.AccountObjectCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valretia.zippie.enums.AccountCreditType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountObject implements Parcelable, Serializable{

	@SerializedName("Avatar")
	public String mAvatar;

    @SerializedName("AvatarThumbnail")
	public String mAvatarThumbnail;
	
	@SerializedName("BillUserId")
	public String mBillAcctId;
	
	/**
	 * Each entry pairs a type code with a balance; getPoint and getPendingPoint search this list
	 * by type.
	 */
	@SerializedName("Credits")
	public List<AccountCreaditObject> mCredits;
	
	@SerializedName("Id")
	public String mId;
	
	@SerializedName("FacebookId")
	public String mFacebookId;

    @SerializedName("Created")
    public String mCreated;
	
	@SerializedName("GooglePlusId")
	public String mGooglePlusId;
	
	@SerializedName("DeviceId")
	public String mDeviceId;
	
	@SerializedName("Phone")
	public String mPhoneNumber;
	
	@SerializedName("RefPhone")
	public String mRefPhoneNumber;
	
	@SerializedName("MccMnc")
	public String mMccMnc;

	@SerializedName("FirstName")
	public String mFirstName;

	@SerializedName("LastName")
	public String mLastName;
	
	@SerializedName("DisplayName")
	public String mDisplayName;
	
	@SerializedName("Email")
	public String mEmail;
	
	@SerializedName("Gender")
	public String mGender;
	
	@SerializedName("CountryCode")
	public String mCountryCode;
	
	@SerializedName("Currency")
	public String mCurrency;
	
	@SerializedName("Language")
	public String mLanguage;
	
	@SerializedName("Status")
	public String mStatus;

	@SerializedName("CountryCodeA3")
	public String mCountryCodeNameV3;
	
	@SerializedName("StatusLevel")
	public String mStatusLevel;
	
	@SerializedName("ReferralCode")
	public String mReferralCode;
	
	@SerializedName("BirthDay")
	public String mBirthDay;

	/**
	 * Parcelled through writeSerializable, with null written as zero.
	 */
	@SerializedName("PremiumCallBalance")
	public BigDecimal mPremiumCallBalance;

    @SerializedName("QRCode")
    public String mUrlQrCode;
	
	public String mRcsUserName;
	public String mAndroidRegistrationId;
	public String mFacebookAccesToken;
	
	@SerializedName("Passcode")
	public String mPasscode;
	
	/**
	 * Fallback source for the registration ID and the Facebook token when those fields are empty.
	 */
	@SerializedName("NotificationInfo")
	public NotificationInfoObject mNotificationInfo;

	@SerializedName("ZippieStatus")
	public String mZippieStatus;
	
	@SerializedName("VerificationCode")
	public VerificationCodeObject mVerificationCode;
	
	@SerializedName("Privacies")
	public AccountPrivacyObject mPrivacyObject;
	
	/**
	 * Not written to the parcel, so a copy made through CREATOR leaves it null.
	 */
	public List<String> mAvailablePhoneNumber;

	/**
	 * Source for IM, VM and WS when those fields are empty; it is parceled, so the getters can
	 * refill them after a round trip.
	 */
	@SerializedName("DataCenterInfo")
    public PhoneDataCenterObject mDataCenterInfo ;

    @SerializedName("TranslationEngine")
    public int mTranslationEngine;

	@SerializedName("RCSUserId")
	public String mRCSUserId;

	@SerializedName("ParentReferralCode")
	public String mParentReferralCode;

	@SerializedName("NumOfChild")
	public int mNumOfChild;

	@SerializedName("ExpectedRefAccount")
	public ExpectedRefAccount mExpectedRefAccount;

	/**
	 * Parcelled with writeStringList and read back with createStringArrayList as an ArrayList of
	 * the same strings.
	 */
	@SerializedName("VcoinPromotions")
	public ArrayList<String> mPromo;
	
	public static final Parcelable.Creator<AccountObject> CREATOR = new AccountObjectCreator();
	
	public boolean isRemoveAvatar;
	
	/**
	 * Starts as an empty string rather than null, but the Parcel constructor overwrites it with
	 * whatever was written.
	 */
	public String mName ="";
	
	public String mIpAddress;

	@SerializedName("IsSignUp")
	public boolean mIsSignUp;

	/**
	 * Local copy of the referral phone; getRefPhone seeds it from mRefPhoneNumber.
	 */
	public String mRefPhone;

	/**
	 * Filled from mDataCenterInfo by their getters when empty; IM and VM are parceled, but WS is
	 * not.
	 */
	public String IM;
	public String VM;
	public String WS;


	/**
	 * Returns the stored ID. When that ID is null or empty and mNotificationInfo is present, it
	 * first copies that object's ID into the field. writeToParcel writes the field directly, so a
	 * fallback value reaches the parcel only if this getter ran beforehand.
	 */
	public String getAndroidRegistrationId() {
		if (TextUtils.isEmpty(mAndroidRegistrationId) && mNotificationInfo != null) {
			mAndroidRegistrationId = mNotificationInfo.getmAndroidRegistrationId();
		}
		return mAndroidRegistrationId;
	}

	public List<String> getAvailablePhoneNumber() {
		return mAvailablePhoneNumber;
	}

	public String getAvatar() {
		return mAvatar;
	}

    public String getAvatarThumbnail() {
        return mAvatarThumbnail;
    }

	public String getBillAcctId() {
		return mBillAcctId;
	}

	public String getBirthDay() {
		return mBirthDay;
	}

	public String getCountryCode() {
		return mCountryCode;
	}

	public String getCountryCodeNameV3() {
		return mCountryCodeNameV3;
	}

    public String getCreated() {
        return mCreated;
    }

	public List<AccountCreaditObject> getCredits() {
		return mCredits;
	}
	
	public String getCurrency() {
		return mCurrency;
	}
	
	public String getDeviceId() {
		return mDeviceId;
	}
	
	public String getDisplayName() {
		return mDisplayName;
	}
	
	public String getEmail() {
		return mEmail;
	}

	public ExpectedRefAccount getExpectedRefAccount() {
		return mExpectedRefAccount;
	}

	/**
	 * Same fallback as getAndroidRegistrationId: it takes the token from mNotificationInfo and
	 * caches it in the field.
	 */
	public String getFacebookAccesToken() {
		if (TextUtils.isEmpty(mFacebookAccesToken) && mNotificationInfo != null) {
			mFacebookAccesToken = mNotificationInfo.getmFacebookAccessToken();
		}
		return mFacebookAccesToken;
	}
	
	public String getFacebookId() {
		return mFacebookId;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public String getGender() {
		return mGender;
	}

	public String getGooglePlusId() {
		return mGooglePlusId;
	}

	/**
	 * Fills IM from mDataCenterInfo only while IM is null or empty. Once IM is set, later changes
	 * to mDataCenterInfo are not seen until setIM clears it.
	 */
	public String getIM() {
		if (TextUtils.isEmpty(IM) && mDataCenterInfo != null) {
			IM = mDataCenterInfo.getIM();
		}
		return IM;
	}

	public String getId() {
		return mId;
	}

	public String getIpAddress() {
		return mIpAddress;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public String getLastName() {
		return mLastName;
	}
	
	public String getMccMnc() {
		return mMccMnc;
	}
	
	public String getName() {
		return mName;
	}

	public int getNumOfChild() {
		return mNumOfChild;
	}

	public String getParentReferralCode() {
		return mParentReferralCode;
	}

	public String getPasscode() {
		return mPasscode;
	}

	/**
	 * Scans credits for the first entry whose type is PENDING_POINT and returns its balance; with
	 * no list or no match it returns zero. For example, credits of POINT 5 and PENDING_POINT 2
	 * give 2 here, and a matching entry with a null balance gives null.
	 */
	public BigDecimal getPendingPoint(){
		BigDecimal point = new BigDecimal("0");
		List<AccountCreaditObject> credits = getCredits();
		if(credits != null){
			for (AccountCreaditObject credit : credits) {
				if (credit.getType().equals(AccountCreditType.PENDING_POINT)) {
					point = credit.getBalance();
					break;
				}
			}
		}
		return point;
	}

	public String getPhoneNumber() {
		return mPhoneNumber;
	}

	/**
	 * Same scan as getPendingPoint but for type POINT; with the credits in that example this
	 * returns 5, and if entries repeat, only the first POINT entry counts.
	 */
	public BigDecimal getPoint(){
		BigDecimal point = new BigDecimal("0");
		List<AccountCreaditObject> credits = getCredits();
		if(credits != null){
			for (AccountCreaditObject credit : credits) {
				if (credit.getType().equals(AccountCreditType.POINT)) {
					point = credit.getBalance();
					break;
				}
			}
		}
		return point;
	}

	public BigDecimal getPremiumCallBalance() {
		return mPremiumCallBalance;
	}

	public AccountPrivacyObject getPrivacy() {
		return mPrivacyObject;
	}

	public ArrayList<String> getPromo() {
		return mPromo;
	}

	public String getRcsUserId() {
		return mRCSUserId;
	}

	public String getRcsUserName() {
		return mRcsUserName;
	}

	/**
	 * Copies mRefPhoneNumber into mRefPhone when mRefPhone is empty and the number is not, then
	 * returns mRefPhone; a mRefPhone that was already set wins over the JSON value.
	 */
	public String getRefPhone() {
		if(!TextUtils.isEmpty(mRefPhoneNumber) && TextUtils.isEmpty(mRefPhone)){
			mRefPhone = mRefPhoneNumber;
		}
		return mRefPhone;
	}

	public String getRefPhoneNumber() {
		return mRefPhoneNumber;
	}

	public String getReferralCode() {
		return mReferralCode;
	}

	public String getStatus() {
		return mStatus;
	}

	public String getStatusLevel() {
		return mStatusLevel;
	}

	public int getTranslationEngine() {
		return mTranslationEngine;
	}

	public String getUrlQrCode() {
		return mUrlQrCode;
	}

	/**
	 * Same fill-on-empty rule as getIM, reading VM from mDataCenterInfo.
	 */
	public String getVM() {
		if (TextUtils.isEmpty(VM) && mDataCenterInfo != null) {
			VM = mDataCenterInfo.getVM();
		}
		return VM;
	}

	public VerificationCodeObject getVerificationCode() {
		return mVerificationCode;
	}

	/**
	 * Same fill-on-empty rule. WS is not parceled, so after a round trip this getter brings it
	 * back only when mDataCenterInfo is set.
	 */
	public String getWS() {
		if (TextUtils.isEmpty(WS) && mDataCenterInfo != null) {
			WS = mDataCenterInfo.getWS();
		}
		return WS;
	}

	public String getZippieStatus() {
		return mZippieStatus;
	}

	public PhoneDataCenterObject getmDataCenterInfo() {
		return mDataCenterInfo;
	}

	public NotificationInfoObject getmNotificationInfo() {
		return mNotificationInfo;
	}

	public boolean isRemoveAvatar() {
		return isRemoveAvatar;
	}

	public boolean isSignUp() {
		return mIsSignUp;
	}

	public void setAccountPrivacy(AccountPrivacyObject mPrivacyObject){
		this.mPrivacyObject = mPrivacyObject;
	}

	public void setAndroidRegistrationId(String mAndroidRegistrationId) {
		this.mAndroidRegistrationId = mAndroidRegistrationId;
	}

	public void setAvailablePhoneNumber(List<String> mAvailablePhoneNumber) {
		this.mAvailablePhoneNumber = mAvailablePhoneNumber;
	}

	public void setAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

    public void setAvatarThumbnail(String mAvatarThumbnail) {
        this.mAvatarThumbnail = mAvatarThumbnail;
    }

	public void setBillAcctId(String mBillAcctId) {
		this.mBillAcctId = mBillAcctId;
	}

	public void setBirthDay(String mBirthDay) {
		this.mBirthDay = mBirthDay;
	}

	public void setCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}

	public void setCountryCodeNameV3(String mCountryCodeNameV3) {
		this.mCountryCodeNameV3 = mCountryCodeNameV3;
	}

    public void setCreated(String mCreated) {
        this.mCreated = mCreated;
    }

	public void setCredits(List<AccountCreaditObject> mCredits) {
		this.mCredits = mCredits;
	}

	public void setCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public void setDeviceId(String mDeviceId) {
		this.mDeviceId = mDeviceId;
	}

	public void setDisplayName(String mDisplayName) {
		this.mDisplayName = mDisplayName;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public void setExpectedRefAccount(ExpectedRefAccount mExpectedRefAccount) {
		this.mExpectedRefAccount = mExpectedRefAccount;
	}

	public void setFacebookAccesToken(String mFacebookAccesToken) {
		this.mFacebookAccesToken = mFacebookAccesToken;
	}

	public void setFacebookId(String mFacebookId) {
		this.mFacebookId = mFacebookId;
	}

	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public void setGender(String mGender) {
		this.mGender = mGender;
	}

	public void setGooglePlusId(String mGooglePlusId) {
		this.mGooglePlusId = mGooglePlusId;
	}
	public void setIM(String IM) {
		this.IM = IM;
	}

	public void setId(String mId) {
		this.mId = mId;
	}

	public void setIpAddress(String mIpAddress) {
		this.mIpAddress = mIpAddress;
	}

	public void setIsSignUp(boolean mIsSignUp) {
		this.mIsSignUp = mIsSignUp;
	}

	public void setLanguage(String mLanguage) {
		this.mLanguage = mLanguage;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public void setMccMnc(String mMccMnc) {
		this.mMccMnc = mMccMnc;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public void setNumOfChild(int mNumOfChild) {
		this.mNumOfChild = mNumOfChild;
	}

	public void setParentReferralCode(String mParentReferralCode) {
		this.mParentReferralCode = mParentReferralCode;
	}

	public void setPasscode(String mPasscode) {
		this.mPasscode = mPasscode;
	}

	public void setPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

	public void setPremiumCallBalance(BigDecimal mPremiumCallBalance) {
		this.mPremiumCallBalance = mPremiumCallBalance;
	}

	public void setPromo(ArrayList<String> mPromo) {
		this.mPromo = mPromo;
	}

	public void setRcsUserId(String mRCSUserId) {
		this.mRCSUserId = mRCSUserId;
	}

	public void setRcsUserName(String mRcsUserName) {
		this.mRcsUserName = mRcsUserName;
	}

	public void setRefPhone(String mRefPhone) {
		this.mRefPhone = mRefPhone;
	}

	public void setRefPhoneNumber(String mRefPhoneNumber) {
		this.mRefPhoneNumber = mRefPhoneNumber;
	}

	public void setReferralCode(String mReferralCode) {
		this.mReferralCode = mReferralCode;
	}

	public void setRemoveAvatar(boolean isRemoveAvatar) {
		this.isRemoveAvatar = isRemoveAvatar;
	}

	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public void setStatusLevel(String mStatusLevel) {
		this.mStatusLevel = mStatusLevel;
	}

	public void setTranslationEngine(int mTranslationEngine) {
		this.mTranslationEngine = mTranslationEngine;
	}

	public void setUrlQrCode(String mUrlQrCode) {
		this.mUrlQrCode = mUrlQrCode;
	}

	public void setVM(String VM) {
		this.VM = VM;
	}

	public void setVerificationCode(VerificationCodeObject mVerificationCode) {
    this.mVerificationCode = mVerificationCode;
  }

	public void setWS(String WS) {
		this.WS = WS;
	}

	public void setZippieStatus(String mZippieStatus) {
		this.mZippieStatus = mZippieStatus;
	}

	public void setmDataCenterInfo(PhoneDataCenterObject mDataCenterInfo) {
		this.mDataCenterInfo = mDataCenterInfo;
	}

	public void setmNotificationInfo(NotificationInfoObject mNotificationInfo) {
		this.mNotificationInfo = mNotificationInfo;
	}

	/**
	 * Gson calls this no-argument constructor when building an object from JSON, so field
	 * initializers such as the empty mName apply.
	 */
	public AccountObject(){

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every parceled field in one fixed order that the Parcel constructor reads back value
	 * by value. Adding, removing or moving a write here without the matching read shifts every
	 * later value, including the values AccountFriendObject appends.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mPhoneNumber);
		dest.writeString(mRefPhoneNumber);
		dest.writeString(mFirstName);
		dest.writeString(mLastName);
		dest.writeString(mDisplayName);
		dest.writeString(mName);
		dest.writeString(mEmail);
		dest.writeString(mCountryCode);
		dest.writeString(mCurrency);
		// A null or empty list is written as a zero-length array, so after a round trip mCredits
		// is an empty list rather than null.
		if(mCredits != null && mCredits.size() > 0){
			AccountCreaditObject[] temp = new AccountCreaditObject[mCredits.size()];
			dest.writeParcelableArray(mCredits.toArray(temp), flags);
		}else{
			dest.writeParcelableArray(new AccountCreaditObject[0], flags);
		}
		dest.writeString(mStatus);
		dest.writeString(mCountryCodeNameV3);
		dest.writeString(mFacebookId);
		dest.writeString(mGooglePlusId);
		dest.writeString(mDeviceId);
		dest.writeString(mMccMnc);
		dest.writeString(mLanguage);
		dest.writeString(mAvatar);
		dest.writeString(mRcsUserName);
		dest.writeString(mAndroidRegistrationId);
		dest.writeString(mFacebookAccesToken);
		// Nested objects may be null; Parcel records the null, so readParcelable gives null back.
		dest.writeParcelable(mNotificationInfo, flags);
		dest.writeParcelable(mPrivacyObject, flags);
		dest.writeParcelable(mVerificationCode, flags);
		// Booleans travel as 1 or 0 and are read back with == 1.
		dest.writeInt(isRemoveAvatar ? 1 : 0);
		dest.writeString(mIpAddress);
		dest.writeString(mRCSUserId);
		dest.writeString(mBillAcctId);
		dest.writeString(mStatusLevel);
		dest.writeString(mReferralCode);
		dest.writeString(mBirthDay);
		dest.writeString(mGender);
		dest.writeString(mUrlQrCode);
		// A null balance is written as zero, so the copy never holds a null mPremiumCallBalance.
		if(mPremiumCallBalance != null){
			dest.writeSerializable(mPremiumCallBalance);
		}else{
			dest.writeSerializable(new BigDecimal("0"));
		}
		dest.writeString(mPasscode);
		dest.writeString(mZippieStatus);
		dest.writeString(IM);
		dest.writeString(VM);
		dest.writeInt(mIsSignUp? 1: 0);
		dest.writeString(mRefPhone);
		dest.writeParcelable(mExpectedRefAccount, flags);
		dest.writeInt(mNumOfChild);
		dest.writeString(mParentReferralCode);
		// writeStringList accepts null, and createStringArrayList then returns null, so a missing
		// promo list stays missing.
		dest.writeStringList(mPromo);
		dest.writeParcelable(mDataCenterInfo, flags);
		dest.writeInt(mTranslationEngine);
        dest.writeString(mCreated);
	}

	/**
	 * Reads values back in exactly the order writeToParcel wrote them. Each read advances the
	 * parcel position, so a skipped or extra read puts wrong values in every later field.
	 */
	public AccountObject(Parcel source){
		try{
			mId =  source.readString();
			mPhoneNumber = source.readString();
			mRefPhoneNumber = source.readString();
			mFirstName = source.readString();
			mLastName = source.readString();
			mDisplayName = source.readString();
			mName = source.readString();
			mEmail = source.readString();
			mCountryCode = source.readString();
			mCurrency = source.readString();
			// The class loader of AccountCreaditObject lets the parcel rebuild each entry through
			// that class's CREATOR.
			Parcelable[] p = source.readParcelableArray(AccountCreaditObject.class.getClassLoader());
			if(p != null){
				// Arrays.copyOf turns the Parcelable[] into an AccountCreaditObject[], and the new
				// ArrayList makes the list growable, since Arrays.asList alone gives a fixed-size
				// list.
				mCredits = new ArrayList<>(Arrays.asList(Arrays.copyOf(p, p.length, AccountCreaditObject[].class)));
			}
			mStatus = source.readString();
			mCountryCodeNameV3 = source.readString();
			mFacebookId=source.readString();
			mGooglePlusId = source.readString();
			mDeviceId = source.readString();
			mMccMnc = source.readString();
			mLanguage = source.readString();
			mAvatar = source.readString();
			mRcsUserName = source.readString();
			mAndroidRegistrationId = source.readString();
			mFacebookAccesToken = source.readString();
			mNotificationInfo = source.readParcelable(NotificationInfoObject.class.getClassLoader());
			mPrivacyObject = source.readParcelable(AccountPrivacyObject.class.getClassLoader());
			mVerificationCode = source.readParcelable(VerificationCodeObject.class.getClassLoader());
			isRemoveAvatar = source.readInt() == 1;
			mIpAddress = source.readString();
			mRCSUserId = source.readString();
			mBillAcctId = source.readString();
			mStatusLevel = source.readString();
			mReferralCode = source.readString();
			mBirthDay = source.readString();
			mGender = source.readString();
			mUrlQrCode = source.readString();
			// The cast to BigDecimal matches writeToParcel, which always writes one, using zero in
			// place of null.
			mPremiumCallBalance = (BigDecimal) source.readSerializable();
			mPasscode = source.readString();
			mZippieStatus = source.readString();
			// No read for WS follows VM because writeToParcel never writes it.
			IM = source.readString();
			VM = source.readString();
			mIsSignUp =  source.readInt() == 1;
			mRefPhone = source.readString();
			mExpectedRefAccount = source.readParcelable(ExpectedRefAccount.class.getClassLoader());
			mNumOfChild = source.readInt();
			mParentReferralCode = source.readString();
			mPromo = source.createStringArrayList();
			mDataCenterInfo = source.readParcelable(PhoneDataCenterObject.class.getClassLoader());
			mTranslationEngine = source.readInt();
            mCreated = source.readString();
		}catch(NullPointerException e){
            // fields read before the failure are kept
        }
	}
}
