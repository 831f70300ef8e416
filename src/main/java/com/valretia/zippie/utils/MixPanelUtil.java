/*
 * Builds analytics payloads as org.json JSONObjects and passes each one, with an event-name string
 * and a flush flag of true, to sendEvent. Every track method fills its payload with property keys
 * from the nested enums' display strings. The values come from those enums or from caller
 * arguments. The enums map Java constant names to the exact text used as event names and property
 * keys. Shared state is a static distinct id and a lazily created singleton whose constructor only
 * calls the static initialize. Every track method catches any exception raised while building or
 * sending, and prints its stack trace, so callers never see a failure.
 */
package com.valretia.zippie.utils;

import android.content.Context;

import org.json.JSONObject;

public class MixPanelUtil {
	
	/**
	 * Cached singleton, left null until the first getInstance call creates it. It is public, so
	 * any code can replace it or reset it to null.
	 */
	public static MixPanelUtil instance;
	/**
	 * Process-wide id, shared only through the static accessors below. It belongs to the class,
	 * not to an instance, so every caller sees the same value.
	 */
	public static String distinctId = "";
	
	/**
	 * Overwrites the previous id with whatever is passed, null included. No check is made.
	 */
	public static void setDistinctId(String distinctId) {
		MixPanelUtil.distinctId = distinctId;
	}
	
	public static String getDistinctId() {
		return distinctId;
	}
	
	/**
	 * Does nothing beyond allocation, because initialize is static and its body is empty.
	 */
	public MixPanelUtil() {
		initialize();
	}
	
	/**
	 * Each constant stores its display text in mKey, and getKey returns that text. mKey is public
	 * and not final, so code elsewhere can read or reassign it directly.
	 */
	public enum ProductName {
		RechargeMyMobile("Recharge My Mobile"),
		RechargeFriendMobile("Recharge Friend's Mobile"),
		EGiftCard("eGift Cards"),
		VodiOut("Vodi Out"),
		StickerStore("Sticker Store"),
		MissUniverseVote("Miss_Universe_Vote"),
		MissUniverseFanpage("Miss_Universe_Fanpage"),
		EARN_POINT("EARN_POINT"),
		WISHLIST("WISHLIST"),
		MONEY_TRANSFER("MONEY_TRANSFER"),
		VODI_X("VODI_X"),
		VODI_INTERACTIVE("VODI_INTERACTIVE"),
		;
		public String mKey;

		private ProductName(String key) {
			this.mKey = key;
		}
		
		public String getKey() {
			return this.mKey;
		}
	}
	
	/**
	 * trackChangedSettings takes a PropertyName, not this enum. The matching setting keys it
	 * writes therefore come from PropertyName.
	 */
	public enum SettingName {
		AccountProfile("Account&Profile"),
		Privacy("Privacy"),
		Notification("Notification");
		
		public String mKey;
		
		private SettingName(String key) {
			this.mKey = key;
		}
		
		public String getKey() {
			return this.mKey;
		}
	}
	
	/**
	 * These strings are passed as the event name to sendEvent. Most track methods also reuse the
	 * same string as the value of the Frequency property.
	 */
	public enum EventName {
		SignUp("Sign-up"),
		ProductViewed("Product Viewed"),
		EGiftBrandViewed("eGift brand Viewed"),
		AboutApp("About App"),
		ViewedSupportPage("Viewed Support Page"),
		ChangedSettings("Changed Settings"),
		AddFriendToContactList("Add Friend to contact list"),
		InviteAFriend("Invite a Friend"),
		Reinvite("Reinvite"),
		ProceedToCheckout("Proceed to Checkout"),
		EarnPoints("Earn points"),
		StickersDownload("Stickers Download"),
		ShareLocationOnChat("Share location on chat"),
		PhotoVideoVoiceMessageSending("Photo/Video/Voice Message sending"),
		PushNotificationsOpen("Push Notifications Open"),
		InAppMessageOpen("In-App Message Open"),
		MakeAVodiCallOut("Make a Vodi call out"),
		Logout("Logout"),
		OrderDetails("Order Details"),
		ActiveFriends("Active Friends"),
		GoldStatus("Gold Status"),
		SendPhotoCameraMessage("Send Photo/Camera at Message"),
		SendPhotoCameraHome("Send Photo/Camera at Home"),
		Translation("Translation"),
		VCoinsButton("V-Coin Button"),
		PromotionVCoinsTab("Vodi Coins Promotion tab"),
		AboutVCoinsPage("About Vodi Coins page"),
		GamificationPage("Gamification Page"),
		GamificationAboutPromotionPage("Gamification - About Promotion page"),
		RecentChatPage("Recent Chat Page"),
		ViewRedeemPage("View Redeem Page"),
		StatusIcon("Status Icon (Silver/Gold)"),
		PendingFriendPage("Pending friend Page"),
		AddAFriendPageFromSideMenu("Add a friend page from Side Menu"),
		VodiNetworkFriendPending("Vodi Network - Friends pending"),
		OwnerSticker("Owner Sticker"),
		Vodi_Promotion("Vodi Promotion"),
		VCoins_Earned("Vodi Coins Earned"),
		VCoins_Giveaway("Vodi Coins Giveaway"),
		Monthly_Contest("Monthly Contest"),
		Monthly_Raffle("Monthly Raffle"),
		;
		public String mKey;
		private EventName(String key) {
			this.mKey = key;
		}
		
		public String getKey() {
			return this.mKey;
		}
	}
	
	/**
	 * The key texts become property names in the payload. The Undefined constant's text is written
	 * as the value of properties that do not apply to the current event.
	 */
	public enum PropertyName {
		DidUserInvitedFromOtherUser("Did user invited from other user?"),
		DidUserCompleteTheSignUp("Did user complete the sign up?"),
		ProductName("Product name"),
		ProductID("Product ID"),
		NumberOfViews("Number of views"),
		BrandName("Brand name"),
		NumberOfChangeSetting("Number of change setting"),
		FriendAdded("Friend Added"),
		InviteType("Invite type"),
		NumberOfFriendsInvited("Number of Friends Invited"),
		NumberOfReinvites("Number of reinvites"),
		LeaveBeforeSubmit("Leave before submit"),
		TransactionStatus("Transaction status"),
		ProductType("Product type"),
		BonusType("Bonus type (DIRECT/INDIRECT)"),
		NumberOfPoints("Number of Points"),
		StickerAmount("Sticker amount"),
		NumberOfLocationSharing("Number of location sharing"),
		NumberOfPhotoSending("Number of Photo sending"),
		NumberOfVideoSending("Number of Video sending"),
		NumberOfVoiceMessageSending("Number of Voice message sending"),
		NumberOfOpening("Number of opening"),
		NumberOfCalls("Number of calls"),
		CallDuration("Call duration"),
		Destination("Destination"),
		NumberOfLogouts("Number of logouts"),
		SupportMenu("Support menu"),
		ContactSupport("Contact support"),
		FAQ("FAQ"),
		ItemName("Item name"),
		CountryOfUserPhone("Country of user phone"),
		StickerID("Sticker ID"),
		TypeOfLevel("Type of Level"),
		CountryCode("Country Code"),
		ChatPageLink("vodi://"),
		ClickHere("Click Here"),
		Frequency("Frequency"),
		ReInvite("Re-Invite"),
		AddFriendsUsing("Add friends using"),
		AccountProfile("Account & Profile"),
		Privacy("Privacy"),
		PrivacyPolicy("Privacy policy"),
		TermsOfUse("T&C - Terms of Use"),
		HideOnlineStatus("Privacy Hide Online Status"),
		Notification("Notification"),
		NotificationTextAlerts("Notification Text Alerts"),
		NotificationSound("Notification Sound"),
		NotificationVibration("Notification Vibration"),
		Media("Media"),
		AutoSuggestedStickers("Auto Suggested Stickers"),
		AutoPlayGIFs("Autoplay GIFs"),
		SaveToGallary("Save to Gallary"),
		ClickBanner("Click Banner"),
		Undefined("undefined"),
		;
		
		public String mKey;
		private PropertyName(String key) {
			this.mKey = key;
		}
		
		public String getKey() {
			return this.mKey;
		}
	}
	
	/**
	 * The first call constructs and caches the instance, and later calls return the cached one. If
	 * instance has been set back to null, the next call builds a fresh object.
	 */
	public static final MixPanelUtil getInstance() {
		if (instance == null) {
			instance = new MixPanelUtil();
		}
		
		return instance;
	}
	
	/**
	 * Has an empty body and is reached from the constructor. Calling it directly has no effect.
	 */
	public static void initialize() {
	}
	
	// Event sending is disabled; this is a no-op.
	public static void sendEvent(Context context, JSONObject props, String EVENT_NAME, boolean shouldFlushNow) {
	}
	
	/**
	 * Writes one property whose value is the event's own text, for example {"Frequency":
	 * "Gamification Page"}, sent as event "Gamification Page". The catch covers the checked
	 * JSONException that put declares.
	 */
	public static void trackGamificationPage(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.GamificationPage.getKey());
			sendEvent(context, props, EventName.GamificationPage.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same single-property pattern, with "Owner Sticker" as both the Frequency value and the event
	 * name.
	 */
	public static void trackOwnerSticker(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.OwnerSticker.getKey());
			sendEvent(context, props, EventName.OwnerSticker.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same pattern, using the "Recent Chat Page" text.
     */
    public static void trackRecentChatPage(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.RecentChatPage.getKey());
			sendEvent(context, props, EventName.RecentChatPage.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same pattern, using the "V-Coin Button" text.
     */
    public static void trackVCoinsButton(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.VCoinsButton.getKey());
			sendEvent(context, props, EventName.VCoinsButton.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The user leaves a product before submitting it.
     */
    public static void trackCloseProduct(Context context) {
		// The event name here comes from PropertyName, not EventName. The event is therefore
		// called "Leave before submit", and Frequency carries that same text.
		try {
			JSONObject props = new JSONObject();
			props.put(PropertyName.Frequency.getKey(), PropertyName.LeaveBeforeSubmit.getKey());
			sendEvent(context, props, PropertyName.LeaveBeforeSubmit.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same pattern, using the "Vodi Coins Earned" text.
     */
    public static void trackVCoinsEarned(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.VCoins_Earned.getKey());
			sendEvent(context, props, EventName.VCoins_Earned.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same pattern, using the "Vodi Coins Giveaway" text.
     */
    public static void trackVCoinsGiveaway(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.VCoins_Giveaway.getKey());
			sendEvent(context, props, EventName.VCoins_Giveaway.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same pattern, using the "Monthly Contest" text.
     */
    public static void trackMonthlyContest(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.Monthly_Contest.getKey());
			sendEvent(context, props, EventName.Monthly_Contest.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Sends the same event as trackVodiPromotionBanner but with the two properties swapped. Here
     * Frequency is "Vodi Promotion" and "Click Banner" is "undefined".
     */
    public static void trackVodiPromotion(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.Vodi_Promotion.getKey());
			props.put(PropertyName.ClickBanner.getKey(), PropertyName.Undefined.getKey());
			sendEvent(context, props, EventName.Vodi_Promotion.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The mirror of trackVodiPromotion, giving {"Click Banner": "Vodi Promotion", "Frequency":
     * "undefined"} under event "Vodi Promotion". A receiver tells the two apart only by which
     * property is not "undefined".
     */
    public static void trackVodiPromotionBanner(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.ClickBanner.getKey(), EventName.Vodi_Promotion.getKey());
			props.put(PropertyName.Frequency.getKey(), PropertyName.Undefined.getKey());
			sendEvent(context, props, EventName.Vodi_Promotion.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same pattern, using the "Monthly Raffle" text.
     */
    public static void trackMonthlyRaffle(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.Monthly_Raffle.getKey());
			sendEvent(context, props, EventName.Monthly_Raffle.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same pattern, using the "Gamification - About Promotion page" text.
     */
    public static void trackGamificationAboutPromotionPage(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.GamificationAboutPromotionPage.getKey());
			sendEvent(context, props, EventName.GamificationAboutPromotionPage.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Same pattern, using the "About Vodi Coins page" text.
     */
    public static void trackAboutVCoinsPage(Context context) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.Frequency.getKey(), EventName.AboutVCoinsPage.getKey());
			sendEvent(context, props, EventName.AboutVCoinsPage.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The caller's productName is stored as given under "Product name". With Android's JSONObject,
     * putting a null value removes the mapping, so a null name yields an empty payload, not an
     * exception.
     */
    public static void trackViewRedeemPage(Context context, String productName) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.ProductName.getKey(), productName);
			sendEvent(context, props, EventName.ViewRedeemPage.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Stores the caller's string under "Add friends using" and sends "Add a friend page from Side
     * Menu". A null argument leaves the payload empty, as in trackViewRedeemPage.
     */
    public static void trackAddFriendFromSideMenu(Context context, String addFriendsUsing) {
		try {
			JSONObject props = new JSONObject();
			
			props.put(PropertyName.AddFriendsUsing.getKey(), addFriendsUsing);
			sendEvent(context, props, EventName.AddAFriendPageFromSideMenu.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Always writes the same twelve keys, giving the matching key its own text and every other key
     * "undefined". For example, Privacy yields {"Privacy": "Privacy", "Account & Profile":
     * "undefined", ...}. Any other constant, such as FAQ, gets all twelve keys set to "undefined".
     * A null settingName throws at the first equals call; the catch prints the error and no event
     * is sent.
     */
    public static void trackChangedSettings(Context context, PropertyName settingName) {
		try {
			JSONObject props = new JSONObject();
			
			// Each check is a separate if, not an else-if chain. Every key is written whatever the
			// match, so the payload's shape is the same for all inputs.
			if (settingName.equals(PropertyName.AccountProfile)) {
				props.put(PropertyName.AccountProfile.getKey(), PropertyName.AccountProfile.getKey());
			} else
				props.put(PropertyName.AccountProfile.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.Privacy)) {
				props.put(PropertyName.Privacy.getKey(), PropertyName.Privacy.getKey());
			} else
				props.put(PropertyName.Privacy.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.PrivacyPolicy)) {
				props.put(PropertyName.PrivacyPolicy.getKey(), PropertyName.PrivacyPolicy.getKey());
			} else
				props.put(PropertyName.PrivacyPolicy.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.TermsOfUse)) {
				props.put(PropertyName.TermsOfUse.getKey(), PropertyName.TermsOfUse.getKey());
			} else
				props.put(PropertyName.TermsOfUse.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.HideOnlineStatus)) {
				props.put(PropertyName.HideOnlineStatus.getKey(), PropertyName.HideOnlineStatus.getKey());
			} else
				props.put(PropertyName.HideOnlineStatus.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.Notification)) {
				props.put(PropertyName.Notification.getKey(), PropertyName.Notification.getKey());
			} else
				props.put(PropertyName.Notification.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.NotificationTextAlerts)) {
				props.put(PropertyName.NotificationTextAlerts.getKey(), PropertyName.NotificationTextAlerts.getKey());
			} else
				props.put(PropertyName.NotificationTextAlerts.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.NotificationSound)) {
				props.put(PropertyName.NotificationSound.getKey(), PropertyName.NotificationSound.getKey());
			} else
				props.put(PropertyName.NotificationSound.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.NotificationVibration)) {
				props.put(PropertyName.NotificationVibration.getKey(), PropertyName.NotificationVibration.getKey());
			} else
				props.put(PropertyName.NotificationVibration.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.Media)) {
				props.put(PropertyName.Media.getKey(), PropertyName.Media.getKey());
			} else
				props.put(PropertyName.Media.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.AutoPlayGIFs)) {
				props.put(PropertyName.AutoPlayGIFs.getKey(), PropertyName.AutoPlayGIFs.getKey());
			} else
				props.put(PropertyName.AutoPlayGIFs.getKey(), PropertyName.Undefined.getKey());
			
			if (settingName.equals(PropertyName.SaveToGallary)) {
				props.put(PropertyName.SaveToGallary.getKey(), PropertyName.SaveToGallary.getKey());
			} else
				props.put(PropertyName.SaveToGallary.getKey(), PropertyName.Undefined.getKey());
			
			// Runs only after all twelve keys are in place. An exception in any earlier put skips
			// the send entirely.
			sendEvent(context, props, EventName.ChangedSettings.getKey(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
