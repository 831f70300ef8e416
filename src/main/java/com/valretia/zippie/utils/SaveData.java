/*
 * Persists the app's settings, cached server configuration, sync times and account data in Android
 * SharedPreferences behind one lazily created shared instance. Most getters read one key from the
 * main preference file named by VODI and return a hard-coded default when the key is absent. Most
 * setters write that key with apply(), which updates memory at once and writes to disk later.
 * Lists are kept as ';'-joined strings and several maps and objects as JSON text, some of them in
 * separate preference files that reset() does not clear. restoreAllShareReferenceFile reads
 * exported preference XML files back into the matching preference files and then rebuilds the
 * shared instance.
 */
package com.valretia.zippie.utils;

import app.parcel.ContactBlockListResponse;
import app.parcel.RecipientSelection;
import app.util.AccountRestrictionListToken;
import app.util.TextFormatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.calling.enums.StatsDirection;
import com.valretia.zippie.entities.AccountRestrictionObject;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.RestrictionType;
import com.valretia.zippie.enums.UpgradeType;
import com.valretia.zippie.utils.log.ZippiLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * There is no declared constructor, so the implicit public one lets other code create extra
 * instances. Each such instance opens the same main preference file by name, so it reads and
 * writes the same keys as the shared one.
 */
public class SaveData {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object. The field is public, and reset() and restoreAllShareReferenceFile set
     * it back to null so that the next getInstance call constructs a fresh object.
     */
    public static volatile SaveData mInstance;
    /**
     * Opened when the instance is built, so ZippieApplication.instance must already be set, or
     * construction throws a NullPointerException. The field is public, and code that writes
     * through it directly bypasses the typed setters and their key spellings.
     */
    public SharedPreferences sharePreference = ZippieApplication.instance.getSharedPreferences(
            VODI, Context.MODE_PRIVATE);

    /**
     * Name of the main preference file behind sharePreference. The carousel and tracking-page map
     * methods also open the file by this name, so reset() clears their JSON along with the plain
     * keys.
     */
    public static final String VODI = "Vodi";
    /**
     * Preference file name shared by the admin list map, the MW settings, both conversation
     * check-in maps and the sticker package update map. Each of these uses its own key inside the
     * file, and reset() leaves the file untouched.
     */
    public static final String VODI_LIST = "VODI_LIST";
    /**
     * Separate preference file, used only by the English admin list map, so that map cannot
     * collide with keys in VODI_LIST.
     */
    public static final String VODI_LIST_ENGLISH = "VODI_LIST_ENGLISH";
    /**
     * Separate preference file, used only by the sticker list map methods.
     */
    public static final String STICKER_LIST = "STICKER_LIST";
    /**
     * Key for the registration id, shared by getRegistrationId and setRegistrationId so that the
     * two cannot drift apart.
     */
    public static final String REGISTRATIONID = "RegistrationId";

    /**
     * Key constant used by both getEncryptedPassword and setEncryptedPassword.
     */
    public static final String ENCRYPTEDPASSWORD = "EncryptedPassword";
    /**
     * Used as a preference file name, not a key, by getGiphyHistoryMap and setGiphyHistoryMap. The
     * key inside that file is a separate literal.
     */
    public static final String GiphyHistoryMap = "GiphyHistoryMap";
    /**
     * Preference file name for the owner-package methods. The key they store inside it is a
     * separate literal with a _LIST suffix.
     */
    public static final String FEELIGO_OWNER_PACKAGE = "FEELIGO_OWNER_PACKAGE";

    /**
     * Double-checked locking: the first, unsynchronized check skips the lock once an instance
     * exists. The second check, inside the lock, stops two racing threads from each constructing
     * an instance.
     */
    public static SaveData getInstance() {
        if (mInstance == null) {
            synchronized (SaveData.class) {
                if (mInstance == null) {
                    mInstance = new SaveData();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clears every key in the main file only, then drops the shared instance so the next
     * getInstance call builds a new one. Files that other methods here open by name keep their
     * data. Callers that kept the old reference keep reading through its sharePreference field.
     */
    public void reset() {
        SharedPreferences.Editor editor = sharePreference.edit();
        // clear() in this editor wipes the existing keys. apply() makes the empty state visible in
        // memory at once and writes it to disk in the background.
        editor.clear().apply();
        mInstance = null;
    }

    public boolean isForceUpdate() {
        return sharePreference.getBoolean("is_force_update", false);
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("is_force_update", isForceUpdate).apply();
    }

    public String getLatestVersion() {
        return sharePreference.getString("latest_version", "");
    }

    public void setLatestVersion(String latestVersion) {
        Editor editor = sharePreference.edit();
        editor.putString("latest_version", latestVersion).apply();
    }

    public long getLastTimeUpgrade() {
        // Returns -1 when nothing was stored, a sentinel that callers can test before comparing
        // times. Most other last-time getters here use the same -1 convention; the exceptions
        // default to 0.
        return sharePreference.getLong("last_time_upgrade", -1);
    }

    public void setLastTimeUpgrade(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_upgrade", time).apply();
    }

    public UpgradeType getAppUpgradeType() {
        // valueOf throws IllegalArgumentException when the stored text is not the name of an
        // UpgradeType constant, for example after a constant is renamed. With nothing stored, the
        // default NONE.name() converts straight back to NONE.
        return UpgradeType.valueOf(sharePreference.getString("UpgradeAppType", UpgradeType.NONE.name()));
    }

    public void setAppUpgradeType(UpgradeType type) {
        Editor editor = sharePreference.edit();
        // Stores name() rather than the ordinal. Reordering the UpgradeType constants is therefore
        // harmless, but renaming one breaks getAppUpgradeType for values already saved.
        editor.putString("UpgradeAppType", type.name()).apply();
    }

    /**
     * The key last_time_update_banner is independent of TimeBannerUpdate, which
     * getTimeBannerUpdate reads. Writing one does not move the other.
     */
    public long getLastTimeUpdateBanner() {
        return sharePreference.getLong("last_time_update_banner", -1);
    }

    public void setLastTimeUpdateBanner(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_update_banner", time).apply();
    }

    /**
     * Returns -1 until setLastGetAutoRecharge stores a time.
     */
    public long getLastGetAutoRecharge() {
        return sharePreference.getLong("last_time_get_auto_recharge", -1);
    }

    public void setLastGetAutoRecharge(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_auto_recharge", time).apply();
    }

    public long getLastTimeCacheExchangeGift() {
        return sharePreference.getLong("cache_time_show_exchange_gift", -1);
    }

    public void setLastTimeCacheExchangeGift(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("cache_time_show_exchange_gift", time).apply();
    }

    public long getLastSyncInAppOrderPending() {
        return sharePreference.getLong("last_in_app_order_pending", -1);
    }

    public void setLastSyncInAppOrderPending(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_in_app_order_pending", time).apply();
    }

    /**
     * Returns false on a fresh install. It becomes true only after the setter below stores true,
     * and reset() wipes it back to false.
     */
    public boolean isDefaultStickerPackageDownloadedFirstTime() {
        return sharePreference.getBoolean(
                "DefaultStickerPackageDownloadedFirstTime", false);
    }

    public void setDefaultStickerPackageDownloadedFirstTime(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("DefaultStickerPackageDownloadedFirstTime",
                value).apply();
    }

    /**
     * The date is stored as the string given, with no parsing or checking. getBirthDay returns an
     * empty string when nothing was stored.
     */
    public void setBirthDay(String birthDay) {
        Editor editor = sharePreference.edit();
        editor.putString("birthDay", birthDay).apply();
    }

    /**
     * getAccountId returns an empty string, not null, until this has been called.
     */
    public void setAccountId(String accountId) {
        Editor editor = sharePreference.edit();
        editor.putString("accountId", accountId).apply();
    }

    /**
     * The key is AccountCreatedDate in both this setter and getAccountCreatedDate. The text is
     * stored exactly as given.
     */
    public void setAccountCreatedDate(String accountCreatedDate) {
        Editor editor = sharePreference.edit();
        editor.putString("AccountCreatedDate", accountCreatedDate).apply();
    }

    /**
     * Writes the key recurringTimeIndex, which getCurrentSelectedIndex also reads. That getter
     * returns 0 when nothing was stored.
     */
    public void setCurrentSelectedIndex(int currentSelectedIndex) {
        Editor editor = sharePreference.edit();
        editor.putInt("recurringTimeIndex", currentSelectedIndex).apply();
    }

    /**
     * getBrandSelected returns an empty string when this was never called.
     */
    public void setBrandSelected(String brandSelected) {
        Editor editor = sharePreference.edit();
        editor.putString("BrandSelected", brandSelected).apply();
    }

    /**
     * Joins the entries with ';', appending one after each, then trims the trailing separators.
     * For example, ["A","B"] becomes "A;B;" and then "A;B". An entry that contains ';' reads back
     * as several entries. A null list stores an empty string, which getCircleMenuData turns into
     * null.
     */
    public void setCircleMenuData(List<String> circleMenu) {
        if (circleMenu != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < circleMenu.size(); i++) {
                buffer.append(circleMenu.get(i));
                buffer.append(";");
            }
            String circleMenuStr = buffer.toString();
            // Removes one trailing ';' per pass, so trailing empty entries disappear too: ["A",""]
            // gives "A;;" and ends as "A". An empty list ends as "", the same result as a null
            // list.
            while (circleMenuStr.endsWith(";")) {
                // Because the loop runs only while the string ends with ';', lastIndexOf always
                // finds that final character, and each pass shortens the string by exactly one.
                circleMenuStr = circleMenuStr.substring(0,
                        circleMenuStr.lastIndexOf(";"));
            }
            Editor editor = sharePreference.edit();
            editor.putString("CircleMenuData", circleMenuStr).apply();
        } else {
            Editor editor = sharePreference.edit();
            editor.putString("CircleMenuData", "").apply();
        }
    }

    /**
     * Uses the same ';' encoding as setCircleMenuData, under the ProductCarousel key that
     * getProductCarousel reads.
     */
    public void setProductCarousel(List<String> productCaroue) {
        if (productCaroue != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < productCaroue.size(); i++) {
                buffer.append(productCaroue.get(i));
                buffer.append(";");
            }
            String productCaroueStr = buffer.toString();
            while (productCaroueStr.endsWith(";")) {
                productCaroueStr = productCaroueStr.substring(0,
                        productCaroueStr.lastIndexOf(";"));
            }
            Editor editor = sharePreference.edit();
            editor.putString("ProductCarousel", productCaroueStr).apply();
        } else {
            Editor editor = sharePreference.edit();
            editor.putString("ProductCarousel", "").apply();
        }
    }

    /**
     * Uses the same ';' encoding again, under the ProductLeftMenu key that getProductLeftMenu
     * reads.
     */
    public void setProductLeftMenu(List<String> productLeftMenu) {
        if (productLeftMenu != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < productLeftMenu.size(); i++) {
                buffer.append(productLeftMenu.get(i));
                buffer.append(";");
            }
            String productLeftMenuStr = buffer.toString();
            while (productLeftMenuStr.endsWith(";")) {
                productLeftMenuStr = productLeftMenuStr.substring(0,
                        productLeftMenuStr.lastIndexOf(";"));
            }
            Editor editor = sharePreference.edit();
            editor.putString("ProductLeftMenu", productLeftMenuStr).apply();
        } else {
            Editor editor = sharePreference.edit();
            editor.putString("ProductLeftMenu", "").apply();
        }
    }

    /**
     * getAccountLevel returns an empty string until this stores a level.
     */
    public void setAccountLevel(String accountLevel) {
        Editor editor = sharePreference.edit();
        editor.putString("accountLevel", accountLevel).apply();
    }

    /**
     * Paired with getImageLimitSize, which returns 1 when this was never called.
     */
    public void setImageLimitSize(int imageSize) {
        Editor editor = sharePreference.edit();
        editor.putInt("image_limit_size_config", imageSize).apply();
    }

    /**
     * getImageDimension returns 800 when this was never called.
     */
    public void setImageDimension(int imageDimension) {
        Editor editor = sharePreference.edit();
        editor.putInt("image_dimension_config", imageDimension).apply();
    }

    /**
     * The key avatar_dimention_config must be spelled the same way in getImageAvatarDimention,
     * which also defaults to 800.
     */
    public void setImageAvatarDimention(int imageDimension) {
        Editor editor = sharePreference.edit();
        editor.putInt("avatar_dimention_config", imageDimension).apply();
    }

    /**
     * getCsrCallOutPrefixToken falls back to a fixed token string when this was never called.
     */
    public void setCsrCallOutPrefixToken(String csr) {
        Editor editor = sharePreference.edit();
        editor.putString("CSR_CALL_OUT_PREFIX_TOKEN", csr).apply();
    }

    /**
     * The limit is stored as a string. getTopupRecentLimit returns "10" when nothing was stored,
     * so callers parse the value themselves.
     */
    public void setTopupRecentLimit(String limit) {
        Editor editor = sharePreference.edit();
        editor.putString("TOPUP_RECENT_LIMIT", limit).apply();
    }

    /**
     * Returns 3 when nothing was stored. Nothing here checks it against getMaxReferralCodeLength,
     * whose default is 20, so a stored minimum can exceed a stored maximum.
     */
    public int getMinReferralCodeLength() {
        return sharePreference.getInt("MIN_REFERRAL_CODE_LENGTH", 3);
    }

    public void setMinReferralCodeLength(int length) {
        Editor editor = sharePreference.edit();
        editor.putInt("MIN_REFERRAL_CODE_LENGTH", length).apply();
    }

    public int getMaxReferralCodeLength() {
        return sharePreference.getInt("MAX_REFERRAL_CODE_LENGTH", 20);
    }

    public void setMaxReferralCodeLength(int length) {
        Editor editor = sharePreference.edit();
        editor.putInt("MAX_REFERRAL_CODE_LENGTH", length).apply();
    }

    /**
     * Returns 5 when setMinUserGroupCheckIn was never called.
     */
    public int getMinUserGroupCheckIn() {
        return sharePreference.getInt("MIN_USER_GROUP_CHECKIN", 5);
    }

    public void setMinUserGroupCheckIn(int count) {
        Editor editor = sharePreference.edit();
        editor.putInt("MIN_USER_GROUP_CHECKIN", count).apply();
    }

    /**
     * Returns 0 when nothing was stored, so a stored 0 cannot be told apart from an absent value.
     */
    public int getAndroidVersion() {
        return sharePreference.getInt("AndroidVersion", 0);
    }

    public void setAndroidVersion(int androidVersion) {
        Editor editor = sharePreference.edit();
        editor.putInt("AndroidVersion", androidVersion).apply();
    }

    /**
     * getTimeSyncContactLastTime, further down, reads this key and returns -1 when it was never
     * written.
     */
    public void setTimeSyncContactLastTime(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("get_sync_contact_last_time", time).apply();
    }

    /**
     * The matching getters sit near the end of the class and return 600, 30 and 30 seconds for the
     * rate-app, call-end and auto-close values when these setters were never called.
     */
    public void setSecondsShowRateApp(int seconds) {
        Editor editor = sharePreference.edit();
        editor.putInt("SECONDS_SHOW_RATE_APP", seconds).apply();
    }

    public void setSecondsShowCallEnd(int seconds) {
        Editor editor = sharePreference.edit();
        editor.putInt("SECONDS_SHOW_CALL_END", seconds).apply();
    }

    public void setSecondsCallEndAutoClose(int time) {
        Editor editor = sharePreference.edit();
        editor.putInt("SECONDS_CALL_END_AUTO_CLOSE", time).apply();
    }

    /**
     * Returns the two-letter default "MX" until setMoneyTransferDefaultRequest stores another
     * value.
     */
    public String getMoneyTransferDefaultRequest() {
        return sharePreference.getString("DefaultRequest", "MX");
    }

    public void setMoneyTransferDefaultRequest(String request) {
        Editor editor = sharePreference.edit();
        editor.putString("DefaultRequest", request).apply();
    }

    /**
     * Stored under the short key CountDown. Any other code using that key in the main file shares
     * this value. Returns 0 when unset.
     */
    public int getMoneyTransferCountDownOTP() {
        return sharePreference.getInt("CountDown", 0);
    }

    public void setMoneyTransferCountDownOTP(int request) {
        Editor editor = sharePreference.edit();
        editor.putInt("CountDown", request).apply();
    }

    /**
     * setAccountPremiumCall, much further down, writes this flag. It reads false when absent.
     */
    public boolean isAccountPremiumCall() {
        return sharePreference.getBoolean("is_account_premium_call", false);
    }

    /**
     * The balance is kept as text with the default "0". setPremiumCallBalance at the end of the
     * class writes it, and callers convert it themselves.
     */
    public String getPremiumCallBalance() {
        return sharePreference.getString("premiumCallBalance", "0");
    }

    public void setVodiInteractiveUrl(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("VODI_INTERACTIVE_URL", url).apply();
    }

    public void setPromotionUrl(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("PROMOTION_URL", url).apply();
    }

    /**
     * The String overload of setBitcoinWalletList writes this key. The boolean overload of the
     * same name writes IS_SEND_BITCOIN_WALLET_LIST instead.
     */
    public String getBitcoinWalletList() {
        return sharePreference.getString("BITCOIN_WALLET_LIST", "");
    }

    public void setBitcoinWalletList(String list) {
        Editor editor = sharePreference.edit();
        editor.putString("BITCOIN_WALLET_LIST", list).apply();
    }

    /**
     * Falls back to a fixed store address when no wallet was saved.
     */
    public String getDefaultBitcoinWallet() {
        return sharePreference.getString("DEFAULT_BITCOIN_WALLET", "market://details?id=com.coinbase.android");
    }

    public void setDefaultBitcoinWallet(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("DEFAULT_BITCOIN_WALLET", url).apply();
    }

    public void setVodiXUrl(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("VODI_X_URL", url).apply();
    }

    /**
     * Stores the value under gg_Key, which getGGKey reads back near the end of the class.
     */
    public void setGGKey(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("gg_Key", url).apply();
    }

    /**
     * The key keeps the spelling CUSTOMER_SEVICE_PHONE, which getCustomServicePhone also uses.
     * Changing the spelling in only one place would orphan values already stored.
     */
    public void setCustomServicePhone(String customerServicePhone) {
        Editor editor = sharePreference.edit();
        editor.putString("CUSTOMER_SEVICE_PHONE",
                customerServicePhone).apply();
    }

    /**
     * getFriendReferralCode reads this key and returns an empty string when it is unset.
     * FriendReferralCode is separate from the referralCode and REFERRAL_CODE_ACCOUNT keys.
     */
    public void setFriendReferralCode(String FriendReferralCode) {
        Editor editor = sharePreference.edit();
        editor.putString("FriendReferralCode",
                FriendReferralCode).apply();
    }

    public void setTutorialUrl(String tutorialUrl) {
        Editor editor = sharePreference.edit();
        editor.putString("TUTORIAL_URL", tutorialUrl).apply();
    }

    public void setRechargePromotionUrl(String rechargePromotionUrl) {
        Editor editor = sharePreference.edit();
        editor.putString("RECHARGE_PROMOTION_URL",
                rechargePromotionUrl).apply();
    }

    /**
     * getAccountLanguage, further down, reads AccountLanguage with an empty default.
     */
    public void setAccountLanguage(String lang) {
        Editor editor = sharePreference.edit();
        editor.putString("AccountLanguage", lang).apply();
    }

    /**
     * Stores any int given. getCallTimeOut returns 90000 when nothing was stored.
     */
    public void setCallTimeOut(int timeout) {
        Editor editor = sharePreference.edit();
        editor.putInt("CALL_TIME_OUT", timeout).apply();
    }

    public int getCallTimeOut() {
        return sharePreference.getInt("CALL_TIME_OUT", 90000);
    }

    /**
     * getDisplayCurrency reads this key with an empty-string default.
     */
    public void setDisplayCurrency(String currency) {
        Editor editor = sharePreference.edit();
        editor.putString("DisplayCurrency", currency).apply();
    }

    /**
     * The getter below returns an empty string until this stores a currency.
     */
    public void setYourZippiOutBalanceCurrency(String currency) {
        Editor editor = sharePreference.edit();
        editor.putString("yourZippiOutBalanceCurrency", currency).apply();
    }

    public String getYourZippiOutBalanceCurrency() {
        return sharePreference.getString("yourZippiOutBalanceCurrency", "");
    }

    /**
     * The value is stored as text. getMinChargePoint returns "10" when it was never set.
     */
    public void setMinChargePoint(String minChargePoint) {
        Editor editor = sharePreference.edit();
        editor.putString("MIN_CHARGE_POINT", minChargePoint).apply();
    }

    /**
     * Defaults to true, so this first-run flag reads true until setFirstTime(false) is stored, and
     * reads true again after reset().
     */
    public boolean isFirstTime() {
        return sharePreference.getBoolean("first_time", true);
    }

    public void setFirstTime(boolean isFirstTime) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("first_time", isFirstTime).apply();
    }

    /**
     * Follows the same true-until-cleared pattern as isFirstTime, on its own key. The egift, topup
     * and topupme flags below work the same way, each independently.
     */
    public boolean isFirstZippiOut() {
        return sharePreference.getBoolean("first_zippi_out", true);
    }

    public void setFirstZippiOut(boolean isFirstTime) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("first_zippi_out", isFirstTime).apply();
    }

    public boolean isFirstEgift() {
        return sharePreference.getBoolean("first_egift", true);
    }

    public void setFirstEgift(boolean isFirstTime) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("first_egift", isFirstTime).apply();
    }

    public boolean isFirstTopup() {
        return sharePreference.getBoolean("first_topup", true);
    }

    public void setFirstTopup(boolean isFirstTime) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("first_topup", isFirstTime).apply();
    }

    public boolean isFirstTopupMe() {
        return sharePreference.getBoolean("first_topupme", true);
    }

    public void setFirstTopupMe(boolean isFirstTime) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("first_topupme", isFirstTime).apply();
    }

    /**
     * Each profile field below uses its own key and returns an empty string, not null, when unset.
     */
    public String getMyName() {
        return sharePreference.getString("myName", "");
    }

    public void setMyName(String myName) {
        Editor editor = sharePreference.edit();
        editor.putString("myName", myName).apply();
    }

    /**
     * The key is spelled myemail, all lower case, in both getMyEmail and setMyEmail.
     */
    public String getMyEmail() {
        return sharePreference.getString("myemail", "");
    }

    public String getBirthDay() {
        return sharePreference.getString("birthDay", "");
    }

    public void setMyEmail(String myemail) {
        Editor editor = sharePreference.edit();
        editor.putString("myemail", myemail).apply();
    }

    public String getMyAvatar() {
        return sharePreference.getString("myAvatar", "");
    }

    public void setMyAvatar(String myAvatar) {
        Editor editor = sharePreference.edit();
        editor.putString("myAvatar", myAvatar).apply();
    }

    /**
     * Returns an empty string, not null, when no account id was stored, so callers test the result
     * with isEmpty.
     */
    public String getAccountId() {
        return sharePreference.getString("accountId", "");
    }

    public String getAccountCreatedDate() {
        return sharePreference.getString("AccountCreatedDate", "");
    }

    /**
     * Reads recurringTimeIndex, the key written by setCurrentSelectedIndex, and returns 0 when it
     * is unset.
     */
    public int getCurrentSelectedIndex() {
        return sharePreference.getInt("recurringTimeIndex", 0);
    }

    public String getBrandSelected() {
        return sharePreference.getString("BrandSelected", "");
    }

    /**
     * Rebuilds the list saved by setCircleMenuData. When topupEnable is true, it folds the
     * TOPUP_MYPHONE and TOPUP_FRIENDS codes into a single TOPUP_PREPAID entry. Returns null, not
     * an empty list, when nothing is stored.
     */
    public List<String> getCircleMenuData(boolean topupEnable) {
        String circleMenuStr = sharePreference.getString("CircleMenuData", "");
        if (!TextUtils.isEmpty(circleMenuStr)) {
            // String.split drops trailing empty strings but keeps inner ones, so "A;;B" yields
            // ["A","","B"].
            String[] temp = circleMenuStr.split(";");
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
            // the iterator removals and the add below would throw on it.
            List<String> circleMenu = new ArrayList<String>(Arrays.asList(temp));

            // With top-up disabled, the stored codes are returned in their stored order, including
            // any specific top-up codes.
            if (!topupEnable) {
                return circleMenu;
            }

            // If the prepaid code is already present, the two specific top-up codes are only
            // removed and nothing is added, so the prepaid entry keeps its position.
            if (circleMenu.contains(ProductType.TOPUP_PREPAID.getTypeCode())) {
                // Iterator.remove is used because removing through the list while looping over it
                // would throw ConcurrentModificationException.
                for (Iterator<String> it = circleMenu.iterator(); it.hasNext(); ) {
                    String gender = it.next();
                    if (gender.equals(ProductType.TOPUP_MYPHONE.getTypeCode())
                            || gender.equals(ProductType.TOPUP_FRIENDS.getTypeCode())) {
                        it.remove();
                    }
                }
                return circleMenu;
            }

            // Otherwise, if either specific code is present, both are removed and one prepaid code
            // is appended at the end. For example, ["X", MYPHONE, "Y", FRIENDS] becomes ["X", "Y",
            // TOPUP_PREPAID].
            if (circleMenu.contains(ProductType.TOPUP_FRIENDS.getTypeCode())
                    || circleMenu.contains(ProductType.TOPUP_MYPHONE.getTypeCode())) {
                for (Iterator<String> it = circleMenu.iterator(); it.hasNext(); ) {
                    String gender = it.next();
                    if (gender.equals(ProductType.TOPUP_MYPHONE.getTypeCode())
                            || gender.equals(ProductType.TOPUP_FRIENDS.getTypeCode())) {
                        it.remove();
                    }
                }
                circleMenu.add(ProductType.TOPUP_PREPAID.getTypeCode());
            }

            // When none of the three top-up codes is present, the list comes back exactly as
            // stored.
            return circleMenu;
        }
        return null;
    }

    /**
     * Applies the same decoding and top-up folding as getCircleMenuData to the ProductCarousel
     * key. Returns null when nothing is stored.
     */
    public List<String> getProductCarousel(boolean topupEnable) {
        String productCaroueStr = sharePreference.getString(
                "ProductCarousel", "");
        if (!TextUtils.isEmpty(productCaroueStr)) {
            String[] temp = productCaroueStr.split(";");
            // A mutable copy, needed for the removals and the add below.
            List<String> products = new ArrayList<String>(Arrays.asList(temp));

            if (!topupEnable) {
                return products;
            }

            // If the prepaid code is already in the carousel, only the two specific codes are
            // dropped.
            if (products.contains(ProductType.TOPUP_PREPAID.getTypeCode())) {
                for (Iterator<String> it = products.iterator(); it.hasNext(); ) {
                    String gender = it.next();
                    if (gender.equals(ProductType.TOPUP_MYPHONE.getTypeCode())
                            || gender.equals(ProductType.TOPUP_FRIENDS.getTypeCode())) {
                        it.remove();
                    }
                }
                return products;
            }

            if (products.contains(ProductType.TOPUP_FRIENDS.getTypeCode())
                    || products.contains(ProductType.TOPUP_MYPHONE.getTypeCode())) {
                for (Iterator<String> it = products.iterator(); it.hasNext(); ) {
                    String gender = it.next();
                    if (gender.equals(ProductType.TOPUP_MYPHONE.getTypeCode())
                            || gender.equals(ProductType.TOPUP_FRIENDS.getTypeCode())) {
                        it.remove();
                    }
                }
                // Appended last, so a folded prepaid entry always moves to the end of the carousel
                // order.
                products.add(ProductType.TOPUP_PREPAID.getTypeCode());
            }

            return products;
        }
        return null;
    }

    /**
     * Applies the same rules again to ProductLeftMenu. The three readers each hold their own copy
     * of the folding logic, so a change to it has to be repeated in each one for them to agree.
     */
    public List<String> getProductLeftMenu(boolean topupEnable) {
        String productLeftMenuStr = sharePreference.getString(
                "ProductLeftMenu", "");
        if (!TextUtils.isEmpty(productLeftMenuStr)) {
            String[] temp = productLeftMenuStr.split(";");
            List<String> products = new ArrayList<String>(Arrays.asList(temp));

            if (!topupEnable) {
                return products;
            }

            if (products.contains(ProductType.TOPUP_PREPAID.getTypeCode())) {
                for (Iterator<String> it = products.iterator(); it.hasNext(); ) {
                    String gender = it.next();
                    if (gender.equals(ProductType.TOPUP_MYPHONE.getTypeCode())
                            || gender.equals(ProductType.TOPUP_FRIENDS.getTypeCode())) {
                        it.remove();
                    }
                }
                return products;
            }
            // Reached only when TOPUP_PREPAID is absent from the stored left menu.
            if (products.contains(ProductType.TOPUP_FRIENDS.getTypeCode())
                    || products.contains(ProductType.TOPUP_MYPHONE.getTypeCode())) {
                for (Iterator<String> it = products.iterator(); it.hasNext(); ) {
                    String gender = it.next();
                    if (gender.equals(ProductType.TOPUP_MYPHONE.getTypeCode())
                            || gender.equals(ProductType.TOPUP_FRIENDS.getTypeCode())) {
                        it.remove();
                    }
                }
                // Added once, however many of the two specific codes were removed.
                products.add(ProductType.TOPUP_PREPAID.getTypeCode());
            }

            return products;
        }
        return null;
    }

    public String getAccountLevel() {
        return sharePreference.getString("accountLevel", "");
    }

    /**
     * Returns 1 when setImageLimitSize was never called.
     */
    public int getImageLimitSize() {
        return sharePreference.getInt("image_limit_size_config", 1);
    }

    public int getImageDimension() {
        return sharePreference.getInt("image_dimension_config", 800);
    }

    public int getImageAvatarDimention() {
        return sharePreference.getInt("avatar_dimention_config", 800);
    }

    /**
     * Kept as a string with the default "600000". Callers convert it, so a non-numeric stored
     * value fails at their parse, not here.
     */
    public String getTimeReuseverificationCode() {
        return sharePreference.getString("TIME_REUSE_VERIFICATION_CODE",
                "600000");
    }

    public void setTimeReuseverificationCode(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("TIME_REUSE_VERIFICATION_CODE", value).apply();
    }

    /**
     * Like the other limit getters that follow, this returns a numeric default as text. The
     * setters accept any string, so parsing and range checks fall to the callers.
     */
    public String getLimitVerifyWrongPerDay() {
        return sharePreference.getString("LIMIT_VERIFY_WRONG_PER_DAY",
                "10");
    }

    public void setLimitVerifyWrongPerDay(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("LIMIT_VERIFY_WRONG_PER_DAY", value).apply();
    }

    /**
     * Returns "6" when unset, the same default that getLimitVerificationCode uses.
     */
    public String getLimitSMSSendPerPhonePerDay() {
        return sharePreference.getString("LIMIT_SMS_SEND_PER_PHONE_PER_DAY",
                "6");
    }

    public void setLimitSMSSendPerPhonePerDay(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("LIMIT_SMS_SEND_PER_PHONE_PER_DAY", value).apply();
    }

    /**
     * The free and order expiry limits both default to "365" and are stored under separate keys.
     */
    public String getLimitFreeExpiredDate() {
        return sharePreference.getString("FREE_EXPIRED_DATE",
                "365");
    }

    public void setLimitFreeExpiredDate(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("FREE_EXPIRED_DATE", value).apply();
    }

    public String getLimitOrderExpiredDate() {
        return sharePreference.getString("ORDER_EXPIRED_DATE",
                "365");
    }

    public void setLimitOrderExpiredDate(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("ORDER_EXPIRED_DATE", value).apply();
    }

    /**
     * Returns "7" as text when nothing was stored.
     */
    public String getLimitUpComingBirthday() {
        return sharePreference.getString("UPCOMING_BIRTHDAY_DAY",
                "7");
    }

    public void setLimitUpComingBirthday(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("UPCOMING_BIRTHDAY_DAY", value).apply();
    }

    public String getLimitVerificationCode() {
        return sharePreference.getString("LIMIT_VERIFICATION_CODE",
                "6");
    }

    public void setLimitVerificationCode(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("LIMIT_VERIFICATION_CODE", value).apply();
    }

    /**
     * Returns "1000000" when unset, the same default that getLimitFriend uses.
     */
    public String getLimitReferralCodeAccount() {
        return sharePreference.getString("LIMIT_REFERRAL",
                "1000000");
    }

    public void setLimitReferralCodeAccount(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("LIMIT_REFERRAL", value).apply();
    }

    public String getLimitFriend() {
        return sharePreference.getString("LIMIT_FRIEND",
                "1000000");
    }

    public void setLimitFriend(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("LIMIT_FRIEND", value).apply();
    }

    /**
     * The setter is setMaxLengthFirstWordDisplayName, near the end of the class. Returns "10" when
     * unset.
     */
    public String getMaxLengthFirstWordDisplayName() {
        return sharePreference.getString("MAX_LENGTH_FIRST_WORD_DISPLAYNAME",
                "10");
    }

    public String getPhoneNumber() {
        return sharePreference.getString("phonenumber", "");
    }

    public void setPhoneNumber(String phoneNumber) {
        Editor editor = sharePreference.edit();
        editor.putString("phonenumber", phoneNumber).apply();
    }

    /**
     * phonenumber and changePhone are separate keys, so storing a new phone here leaves the
     * current number unchanged.
     */
    public String getNewPhone() {
        return sharePreference.getString("changePhone", "");
    }

    public void setNewPhone(String newPhone) {
        Editor editor = sharePreference.edit();
        editor.putString("changePhone", newPhone).apply();
    }

    /**
     * VersionApp is a string key, independent of the int AppVersionCode and of latest_version.
     */
    public String getVersionApp() {
        return sharePreference.getString("VersionApp", "");
    }

    public void setVersionApp(String versionApp) {
        Editor editor = sharePreference.edit();
        editor.putString("VersionApp", versionApp).apply();
    }

    /**
     * TimeBannerUpdate is a different key from the last_time_update_banner key used by
     * getLastTimeUpdateBanner, so the two times are tracked independently.
     */
    public long getTimeBannerUpdate() {
        return sharePreference.getLong("TimeBannerUpdate", -1);
    }

    public void setTimeBannerUpdate(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("TimeBannerUpdate", time).apply();
    }

    /**
     * Reads the string key auto_sync_contact, which is empty when unset. It is unrelated to the
     * long that getTimeSyncContactLastTime returns.
     */
    public String getTimeSync() {
        return sharePreference.getString("auto_sync_contact", "");
    }

    public void setTimeSync(String timeSync) {
        Editor editor = sharePreference.edit();
        editor.putString("auto_sync_contact", timeSync).apply();
    }

    /**
     * Returns "1000" as text when nothing was stored.
     */
    public String getTimeOutApi() {
        return sharePreference.getString("TIMEOUT_API",
                "1000");
    }

    public void setTimeOutApi(String timeOut) {
        Editor editor = sharePreference.edit();
        editor.putString("TIMEOUT_API", timeOut).apply();
    }

    /**
     * Written by setTimeSyncContactLastTime near the top of the class. Returns -1 until that has
     * been called.
     */
    public long getTimeSyncContactLastTime() {
        return sharePreference.getLong("get_sync_contact_last_time", -1);
    }

    public String getRegistrationId() {
        return sharePreference.getString(REGISTRATIONID, "");
    }

    /**
     * Returns 0 when unset, so a stored version code of 0 cannot be told apart from one that was
     * never stored.
     */
    public int getAppVersionCode() {
        return sharePreference.getInt("AppVersionCode", 0);
    }

    public void setAppVersionCode(int versionCode) {
        Editor editor = sharePreference.edit();
        editor.putInt("AppVersionCode", versionCode).apply();
    }

    /**
     * A single draft string under message_draft. Each call to setDrafts replaces the whole value.
     */
    public String getDrafts() {
        return sharePreference.getString("message_draft", "");
    }

    public void setDrafts(String drafts) {
        Editor editor = sharePreference.edit();
        editor.putString("message_draft", drafts).apply();
    }

    /**
     * Returns "2" when unset, while the payment variant below defaults to an empty string.
     */
    public String getRetryGenerateSecurityToken() {
        return sharePreference.getString("RETRY_GENERATE_SECURITY_TOKEN", "2");
    }

    public void setRetryGenerateSecurityToken(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("RETRY_GENERATE_SECURITY_TOKEN", value).apply();
    }

    public String getRetryGenerateSecurityPaymentToken() {
        return sharePreference.getString(
                "RETRY_GENERATE_SECURITY_PAYMENT_TOKEN", "");
    }

    public void setRetryGenerateSecurityPaymentToken(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("RETRY_GENERATE_SECURITY_PAYMENT_TOKEN", value).apply();
    }

    public String getDisplayCurrency() {
        return sharePreference.getString("DisplayCurrency", "");
    }

    /**
     * Returns a built-in support address when setFromEmail was never called.
     */
    public String getFromEmail() {
        return sharePreference.getString("FROM_EMAIL",
                "help@support.example");
    }

    public void setFromEmail(String fromEmail) {
        Editor editor = sharePreference.edit();
        editor.putString("FROM_EMAIL", fromEmail).apply();
    }

    /**
     * Has the same built-in default as getFromEmail. setSupportTeam, near the end of the class,
     * writes this key.
     */
    public String getSupportTeam() {
        return sharePreference.getString("SUPPORT_TEAM",
                "help@support.example");
    }

    public String getTopupRecentLimit() {
        return sharePreference.getString("TOPUP_RECENT_LIMIT",
                "10");
    }

    /**
     * Falls back to a fixed prefix token when setCsrCallOutPrefixToken was never called.
     */
    public String getCsrCallOutPrefixToken() {
        return sharePreference.getString("CSR_CALL_OUT_PREFIX_TOKEN",
                "vodicsr");
    }

    /**
     * Falls back to a built-in phone number when setCustomServicePhone was never called. The key
     * keeps the setter's spelling.
     */
    public String getCustomServicePhone() {
        return sharePreference.getString("CUSTOMER_SEVICE_PHONE",
                "15555550100");
    }

    public String getFriendReferralCode() {
        return sharePreference.getString("FriendReferralCode", "");
    }

    /**
     * Written by setReferralCodeAccount near the end of the class. It is unrelated to the
     * referralCode key that getReferralCode reads.
     */
    public String getReferralCodeAccount() {
        return sharePreference.getString("REFERRAL_CODE_ACCOUNT", "");
    }

    public String getTutorialUrl() {
        return sharePreference.getString("TUTORIAL_URL", "");
    }

    public String getRechargePromotionUrl() {
        return sharePreference.getString("RECHARGE_PROMOTION_URL", "");
    }

    /**
     * SRC_NUM is stored as plain text and is empty when unset.
     */
    public String getSrcNum() {
        return sharePreference.getString("SRC_NUM", "");
    }

    public void setSrcNum(String srcNum) {
        Editor editor = sharePreference.edit();
        editor.putString("SRC_NUM", srcNum).apply();
    }

    public String getAccountLanguage() {
        return sharePreference.getString("AccountLanguage", "");
    }

    /**
     * The first of many per-page check-in times. Each has its own key and returns -1 when never
     * stored, and setting one never touches the others.
     */
    public long getLastTimeCheckinPageHome() {
        return sharePreference.getLong("last_time_get_checkin_page_home", -1);
    }

    public void setLastTimeCheckinPageHome(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_home", time).apply();
    }

    public long getLastTimeCheckinPageContact() {
        return sharePreference.getLong("last_time_get_checkin_page_contact", -1);
    }

    public void setLastTimeCheckinPageContact(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_contact", time).apply();
    }

    public long getLastTimeCheckinPageCall() {
        return sharePreference.getLong("last_time_get_checkin_page_call", -1);
    }

    public void setLastTimeCheckinPageCall(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_call", time).apply();
    }

    public long getLastTimeCheckinPageChat() {
        return sharePreference.getLong("last_time_get_checkin_page_chat", -1);
    }

    public void setLastTimeCheckinPageChat(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_chat", time).apply();
    }

    public long getLastTimeCheckinPageUserPoint() {
        return sharePreference
                .getLong("last_time_get_checkin_page_user_point", -1);
    }

    public void setLastTimeCheckinPageUserPoint(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_user_point", time).apply();
    }

    public long getLastTimeCheckinPageAllContact() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_all_contact", -1);
    }

    public void setLastTimeCheckinPageAllContact(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_all_contact", time).apply();
    }

    /**
     * This key ends in topup_me, while the friend variant below uses topup_friend.
     */
    public long getLastTimeCheckinPageTopupMyMobile() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_topup_me", -1);
    }

    public void setLastTimeCheckinPageTopupMyMobile(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_topup_me", time).apply();
    }

    public long getLastTimeCheckinPageTopupFriend() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_topup_friend", -1);
    }

    public void setLastTimeCheckinPageTopupFriend(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_topup_friend", time).apply();
    }

    /**
     * The key keeps the spelling gifphy in both the getter and the setter.
     */
    public long getLastTimeCheckinPageGifphy() {
        return sharePreference.getLong("last_time_get_checkin_page_gifphy", -1);
    }

    public void setLastTimeCheckinPageGifphy(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_gifphy", time).apply();
    }

    public long getLastTimeCheckinPageSticker() {
        return sharePreference
                .getLong("last_time_get_checkin_page_sticker", -1);
    }

    public void setLastTimeCheckinPageSticker(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_sticker", time).apply();
    }

    public long getLastTimeCheckinPageOwnSticker() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_own_sticker", -1);
    }

    public void setLastTimeCheckinPageOwnSticker(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_own_sticker", time).apply();
    }

    public long getLastTimeCheckinPageTranslate() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_translate", -1);
    }

    public void setLastTimeCheckinPageTranslate(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_translate", time).apply();
    }

    public long getLastTimeCheckinPageEgift() {
        return sharePreference.getLong("last_time_get_checkin_page_egift", -1);
    }

    public void setLastTimeCheckinPageEgift(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_egift", time).apply();
    }

    public long getLastTimeCheckinPageGiveAways() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_giveaways", -1);
    }

    public void setLastTimeCheckinPageGiveAways(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_giveaways", time).apply();
    }

    public long getLastTimeCheckinPageContest() {
        return sharePreference
                .getLong("last_time_get_checkin_page_contest", -1);
    }

    public void setLastTimeCheckinPageContest(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_contest", time).apply();
    }

    public long getLastTimeCheckinPageVodiOut() {
        return sharePreference
                .getLong("last_time_get_checkin_page_vodi_out", -1);
    }

    public void setLastTimeCheckinPageVodiOut(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_vodi_out", time).apply();
    }

    public long getLastTimeCheckinPageInviteFriend() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_invite_friend", -1);
    }

    public void setLastTimeCheckinPageInviteFriend(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_invite_friend", time)
                .apply();
    }

    /**
     * The key spells net_work with an underscore in both methods.
     */
    public long getLastTimeCheckinPageInviteVodiNetWork() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_invite_vodi_net_work", -1);
    }

    public void setLastTimeCheckinPageInviteVodiNetWork(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_invite_vodi_net_work", time)
                .apply();
    }

    public long getLastTimeCheckinPageRedeem() {
        return sharePreference
                .getLong("last_time_get_checkin_page_redeem", -1);
    }

    public void setLastTimeCheckinPageRedeem(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_redeem", time).apply();
    }

    /**
     * Coordinates are kept as float, which holds about seven significant digits. Both return 0
     * when nothing was cached, and callers cannot tell that from a real zero coordinate.
     */
    public float getCacheLat() {
        return sharePreference.getFloat("cache_gps_lat", 0);
    }

    public void setCacheLat(float value) {
        Editor editor = sharePreference.edit();
        editor.putFloat("cache_gps_lat", value).apply();
    }

    public float getCacheLong() {
        return sharePreference.getFloat("cache_gps_long", 0);
    }

    public void setCacheLong(float value) {
        Editor editor = sharePreference.edit();
        editor.putFloat("cache_gps_long", value).apply();
    }

    public String getGender() {
        return sharePreference.getString("gender", "");
    }

    public void setGender(String gender) {
        Editor editor = sharePreference.edit();
        editor.putString("gender", gender).apply();
    }

    public long getLastTimeCheckinPageMenuSliding() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_menu_sliding", -1);
    }

    public void setLastTimeCheckinPageMenuSliding(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_menu_sliding", time).apply();
    }

    public long getLastTimeCheckinPageVodiStatus() {
        return sharePreference.getLong(
                "last_time_get_checkin_page_vodi_status", -1);
    }

    public void setLastTimeCheckinPageVodiStatus(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_checkin_page_vodi_status", time).apply();
    }

    /**
     * These LastTimeCheckIn keys also return -1 when unset. The key for the send-sticker time is
     * spelled Ticker in both methods.
     */
    public long getLastTimeSendGifphy() {
        return sharePreference.getLong("LastTimeCheckInSendGifphy", -1);
    }

    public void setLastTimeSendGifphy(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("LastTimeCheckInSendGifphy", time).apply();
    }

    public long getLastTimeSendTicker() {
        return sharePreference.getLong("LastTimeCheckInSendTicker", -1);
    }

    public void setLastTimeSendTicker(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("LastTimeCheckInSendTicker", time).apply();
    }

    public long getLastTimeOpenHyperLink() {
        return sharePreference.getLong("LastTimeCheckInOpenHyperLink", -1);
    }

    public void setLastTimeOpenHyperLink(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("LastTimeCheckInOpenHyperLink", time).apply();
    }

    /**
     * Unlike the long check-in times, these usage markers are stored as strings with an empty
     * default, so callers format and parse them.
     */
    public String getLastTimeCheckinUsageMesssage() {
        return sharePreference
                .getString("LastTimeCheckinUsageMesssage", "");
    }

    public void setLastTimeCheckinUsageMesssage(String time) {
        Editor editor = sharePreference.edit();
        editor.putString("LastTimeCheckinUsageMesssage", time).apply();
    }

    public String getLastTimeCheckinUsageOpenApp() {
        return sharePreference.getString(
                "LastTimeCheckinUsageOpenApp", "");
    }

    public void setLastTimeCheckinUsageOpenApp(String usageOpenApp) {
        Editor editor = sharePreference.edit();
        editor.putString("LastTimeCheckinUsageOpenApp", usageOpenApp)
                .apply();
    }

    public String getLastTimeCheckInUsageMessageGroup() {
        return sharePreference.getString(
                "LastTimeCheckInUsageMessageGroup", "");
    }

    public void setLastTimeCheckInUsageMessageGroup(String usageMessageGroup) {
        Editor editor = sharePreference.edit();
        editor.putString("LastTimeCheckInUsageMessageGroup",
                usageMessageGroup).apply();
    }

    /**
     * The active-group marker has its own key, separate from LastTimeCheckInUsageMessageGroup.
     */
    public String getLastTimeCheckInUsageMessageGroupActive() {
        return sharePreference.getString(
                "LastTimeCheckInUsageMessageGroupActive", "");
    }

    public void setLastTimeCheckInUsageMessageGroupActive(String usageMessageGroup) {
        Editor editor = sharePreference.edit();
        editor.putString(
                "LastTimeCheckInUsageMessageGroupActive",
                usageMessageGroup).apply();
    }

    public long getLastTimeUseTranslation() {
        return sharePreference.getLong("LastTimeCheckInUseTranslate", -1);
    }

    public void setLastTimeUseTranslation(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("LastTimeCheckInUseTranslate", time).apply();
    }

    /**
     * Defaults to 0 rather than the -1 used by most time getters here, so a test against -1 would
     * not detect an unset value for this key.
     */
    public long getLastTimeGetAvailableEGiftCountry() {
        return sharePreference.getLong("LastTimeGetAvailableEGiftCountry", 0);
    }

    public void setLastTimeGetAvailableEGiftCountry(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("LastTimeGetAvailableEGiftCountry", time).apply();
    }

    /**
     * Stores any string under currentfragment, which getCurrentFragmentSignUp reads back with an
     * empty default.
     */
    public void setCurrentFragmentSignUp(String time) {
        Editor editor = sharePreference.edit();
        editor.putString("currentfragment", time).apply();
    }

    public String getCurrentFragmentSignUp() {
        return sharePreference.getString("currentfragment", "");
    }

    /**
     * countrycode, CurrentCountryCodeName and countryCodeNameV3 are three independent keys, and
     * setting one leaves the others as they were.
     */
    public String getCountryCode() {
        return sharePreference.getString("countrycode", "");
    }

    public String getCurrentCountryCodeName() {
        return sharePreference.getString("CurrentCountryCodeName", "");
    }

    public void setCurrentCountryCodeName(String currentCountry) {
        Editor editor = sharePreference.edit();
        editor.putString("CurrentCountryCodeName", currentCountry).apply();
    }

    public String getCountryCodeNameV3() {
        return sharePreference.getString("countryCodeNameV3", "");
    }

    public void setCountryCodeNameV3(String currentCountry) {
        Editor editor = sharePreference.edit();
        editor.putString("countryCodeNameV3", currentCountry).apply();
    }

    public void setCountryCode(String currentCountry) {
        Editor editor = sharePreference.edit();
        editor.putString("countrycode", currentCountry).apply();
    }

    /**
     * Returns false on a fresh install and after reset(), which clears the main file.
     */
    public boolean isRegistered() {
        return sharePreference.getBoolean("registered", false);
    }

    public void setRegistered(boolean isRegister) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("registered", isRegister).apply();
    }

    /**
     * Notification sound, vibration and popup alerts all default to true until their setters store
     * false.
     */
    public boolean isNotificationSound() {
        return sharePreference.getBoolean("notificationSound", true);
    }

    public boolean isNotificationVibration() {
        return sharePreference.getBoolean("notificationVibration", true);
    }

    public boolean isNotificationPopupAlert() {
        return sharePreference.getBoolean("notificationPopupAlert", true);
    }

    /**
     * user_contest defaults to true, unlike the feature switches further down, which default to
     * false.
     */
    public boolean isUserContest() {
        return sharePreference.getBoolean("user_contest", true);
    }

    /**
     * Returns true when unset, while getCallTimeOutWhileCheckNetwork below defaults to 3000.
     */
    public boolean getCallCheckNetworkWhileCalling() {
        return sharePreference.getBoolean("call_is_check_network_while_calling", true);
    }

    public void setCallCheckNetworkWhileCalling(boolean check) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("call_is_check_network_while_calling", check).apply();
    }

    public int getCallTimeOutWhileCheckNetwork() {
        return sharePreference.getInt("call_timeout_while_check_network", 3000);
    }

    public void setCallTimeOutWhileCheckNetwork(int timeout) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_timeout_while_check_network", timeout).apply();
    }

    /**
     * Returns 30000 when unset. The setter stores any int without checking it.
     */
    public int getCallTimeoutEndCallBitrateNull() {
        return sharePreference.getInt("call_timeout_end_call_bitrate_null",
                30000);
    }

    public void setCallTimeoutEndCallBitrateNull(int timeout) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_timeout_end_call_bitrate_null", timeout).apply();
    }

    /**
     * Stored by enum name. A name that no longer matches a StatsDirection constant makes valueOf
     * throw IllegalArgumentException. The default comes from
     * Constants.CALL_CHECK_NETWORK_TYPE_DEFAULT.
     */
    public StatsDirection getCallCheckNetworkType() {
        return StatsDirection.valueOf(sharePreference.getString(
                "call_check_network_type", Constants.CALL_CHECK_NETWORK_TYPE_DEFAULT.name()));
    }

    public void setCallCheckNetworkType(StatsDirection direction) {
        Editor editor = sharePreference.edit();
        editor.putString("call_check_network_type", direction.name()).apply();
    }

    /**
     * Stored as the quality's ratio int. When nothing is stored, the device's own quality ratio
     * from DeviceUtils is used, and fromRatio maps the int back to a QUALITY.
     */
    public DeviceUtils.QUALITY getCallQuality() {
        int quality = sharePreference
                .getInt("call_quality", DeviceUtils.getDeviceQuality().getRatio());
        return DeviceUtils.QUALITY.fromRatio(quality);
    }

    public void setCallQuality(DeviceUtils.QUALITY quality) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_quality", quality.getRatio()).apply();
    }

    /**
     * The video bandwidth floors default to 0, 200000 and 400000 for low, standard and high. The
     * setters near the end store any int, so nothing here keeps the three in order.
     */
    public int getCallVideoLowBandwidthMin() {
        return sharePreference.getInt("call_low_bandwidth_min", 0);
    }

    public int getCallVideoStdBandwidthMin() {
        return sharePreference.getInt("call_std_bandwidth_min", 200_000);
    }

    public int getCallVideoHighBandwidthMin() {
        return sharePreference.getInt("call_high_bandwidth_min", 400_000);
    }

    /**
     * The voice floors default to 0, 8000 and 18000, in the same low-to-high order and with the
     * same lack of ordering checks.
     */
    public int getCallVoiceLowBandwidthMin() {
        return sharePreference.getInt("call_voice_low_bandwidth_min", 0);
    }

    public int getCallVoiceStdBandwidthMin() {
        return sharePreference.getInt("call_voice_std_bandwidth_min", 8000);
    }

    public int getCallVoiceHighBandwidthMin() {
        return sharePreference.getInt("call_voice_high_bandwidth_min", 18000);
    }

    /**
     * Returns 0 when unset.
     */
    public int getCallVideoMinimumBitrateToVoice() {
        return sharePreference.getInt("call_video_minimum_bitrate_to_voice", 0);
    }

    public void setNotificationSound(boolean isSound) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("notificationSound", isSound).apply();
    }

    public void setNotificationVibration(boolean isVibration) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("notificationVibration", isVibration).apply();
    }

    public void setNotificationPopupAlert(boolean isPopupAlert) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("notificationPopupAlert", isPopupAlert).apply();
    }

    public void setUserContest(boolean isContest) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("user_contest", isContest).apply();
    }

    /**
     * Returns true when unset, so the flag starts raised until setNeedSendLastTime(false) is
     * stored.
     */
    public boolean needSendLastTime() {
        return sharePreference.getBoolean("needSendLastTime", true);
    }

    public void setNeedSendLastTime(boolean needSendLasttime) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("needSendLastTime", needSendLasttime).apply();
    }

    /**
     * Returns false until setVerified(true). The verification id below is a separate string key.
     */
    public boolean isVerified() {
        return sharePreference.getBoolean("IsVerified", false);
    }

    public void setVerified(boolean isVerify) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("IsVerified", isVerify).apply();
    }

    public String getVerificationId() {
        return sharePreference.getString("VerificationId", "");
    }

    public void setVerificationId(String verificationId) {
        Editor editor = sharePreference.edit();
        editor.putString("VerificationId", verificationId).apply();
    }

    /**
     * Auto-save media and auto-suggested stickers both default to true.
     */
    public boolean isAutoSaveMedia() {
        return sharePreference.getBoolean("autoSaveMedia", true);
    }

    public boolean isAutoSuggestedStickers() {
        return sharePreference.getBoolean("auto_suggested_stickers", true);
    }

    /**
     * Returns true on a fresh install, so native contacts count as changed until
     * setContactNativeChange(false) is stored.
     */
    public boolean isContactNativeChange() {
        return sharePreference.getBoolean("isContactNativeChange", true);
    }

    /**
     * Returns false until setCopiedBundleImage(true), and again after reset().
     */
    public boolean isCopiedBundleImage() {
        return sharePreference.getBoolean("isCopiedBundleImage", false);
    }

    public void setCopiedBundleImage(boolean copied) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isCopiedBundleImage", copied).apply();
    }

    public void setContactNativeChange(boolean isContactNativeChange) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isContactNativeChange", isContactNativeChange).apply();
    }

    public void setAutoSaveMedia(boolean autoLoadMedia) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("autoSaveMedia", autoLoadMedia).apply();
    }

    public void setAutoSuggestedStickers(boolean autoSuggestedStickers) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("auto_suggested_stickers", autoSuggestedStickers).apply();
    }

    /**
     * The key privacypasscode defaults to true, while the upload flag below defaults to false.
     */
    public boolean isPivacyPassCode() {
        return sharePreference.getBoolean("privacypasscode", true);
    }

    public void setPivacyPassCode(boolean isPassCode) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("privacypasscode", isPassCode).apply();
    }

    public boolean isPassCodeUploadedToServer() {
        return sharePreference.getBoolean("passcode_uploaded_to_server", false);
    }

    public void setPassCodeUploadedToServer(boolean uploaded) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("passcode_uploaded_to_server", uploaded).apply();
    }

    /**
     * The scan-notify flag and the phone number stored below it use separate keys, and each setter
     * writes only its own.
     */
    public boolean isAddContactScanNotify() {
        return sharePreference.getBoolean("AddContactScanNotify", false);
    }

    public boolean isProtectAppHasNotified() {
        return sharePreference.getBoolean("ProtectAppNotify", false);
    }

    public void setProtectAppHasNotified(boolean hasNotified) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ProtectAppNotify", hasNotified).apply();
    }

    public boolean isRoamingChange() {
        return sharePreference.getBoolean("isRoamingChange", false);
    }

    public void setRoamingChange(boolean isRoaming) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isRoamingChange", isRoaming).apply();
    }

    public void setAddContactScanNotify(boolean isScan) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("AddContactScanNotify", isScan).apply();
    }

    public String getPhoneNumberScanNotify() {
        return sharePreference.getString("PhoneNumberScanNotify", "");
    }

    public void setPhoneNumberScanNotify(String phoneScan) {
        Editor editor = sharePreference.edit();
        editor.putString("PhoneNumberScanNotify", phoneScan).apply();
    }

    /**
     * The add and sync flags for native contacts are independent, and both default to false.
     */
    public boolean isAddContactVodiToNative() {
        return sharePreference.getBoolean("AddContactVodiToNative", false);
    }

    public void setAddContactVodiToNative(boolean isAdd) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("AddContactVodiToNative", isAdd).apply();
    }

    public boolean isSyncContactVodiToNative() {
        return sharePreference.getBoolean("SyncContactVodiToNative", false);
    }

    public void setSyncContactVodiToNative(boolean isSync) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("SyncContactVodiToNative", isSync).apply();
    }

    /**
     * Returns false until setDeleteDuplicateContact(true) is stored.
     */
    public boolean hasDeleteDuplicateContact() {
        return sharePreference.getBoolean("hasDeleteDuplicateContact", false);
    }

    public void setDeleteDuplicateContact(boolean deleted) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("hasDeleteDuplicateContact", deleted).apply();
    }

    public String getVodiXUrl() {
        return sharePreference.getString("VODI_X_URL", "");
    }

    public String getVodiInteractiveUrl() {
        return sharePreference.getString("VODI_INTERACTIVE_URL", "");
    }

    /**
     * The value is stored under REGISTRATIONID, the same key that getRegistrationId reads.
     */
    public void setRegistrationId(String accessToken) {
        Editor editor = sharePreference.edit();
        editor.putString(REGISTRATIONID, accessToken).apply();
    }

    public String getPromotionUrl() {
        return sharePreference.getString("PROMOTION_URL", "");
    }

    public boolean isUserCloseHintList() {
        return sharePreference.getBoolean("Close_Hint_Chat", false);
    }

    public void setUserCloseHintList(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("Close_Hint_Chat", value).apply();
    }

    /**
     * Returns an empty ContactBlockListResponse, never an exception, both when nothing is stored
     * and when the stored JSON fails to parse, so callers cannot tell a corrupt value from an
     * empty one.
     */
    public ContactBlockListResponse getBlockContact() {
        String jsonContact = sharePreference.getString("BlockContact", "");
        if (TextUtils.isEmpty(jsonContact)) {
            return new ContactBlockListResponse();
        }
        // A new Gson instance is built on each call and holds no state between reads.
        Gson gson = new GsonBuilder().create();
        try {
            // fromJson returns null for the JSON text "null"; only exceptions fall back to a new
            // object.
            return gson.fromJson(jsonContact, ContactBlockListResponse.class);
        } catch (Exception e) {
            return new ContactBlockListResponse();
        }
    }

    /**
     * A null argument stores an empty string, which getBlockContact reads back as a fresh empty
     * response.
     */
    public void setBlockContact(ContactBlockListResponse newBlockContact) {
        Gson gson = new GsonBuilder().create();
        String value = newBlockContact == null ? "" : gson.toJson(newBlockContact);
        Editor editor = sharePreference.edit();
        editor.putString("BlockContact", value).apply();
    }

    public boolean isPushNotificationToLogin() {
        return sharePreference.getBoolean("pushToLogin", false);
    }

    public void setPushNotificationToLogin(boolean ispushTo) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("pushToLogin", ispushTo).apply();
    }

    /**
     * Returns 0 when unset.
     */
    public int getTranslateType() {
        return sharePreference.getInt("TranslateType", 0);
    }

    public void setTranslateType(int type) {
        Editor editor = sharePreference.edit();
        editor.putInt("TranslateType", type).apply();
    }

    /**
     * Returns 0 when no navigation bar height was stored.
     */
    public int getNavBarHeight() {
        return sharePreference.getInt("NAV_BAR_HEIGHT", 0);
    }

    public void setNavBarHeight(int type) {
        Editor editor = sharePreference.edit();
        editor.putInt("NAV_BAR_HEIGHT", type).apply();
    }

    /**
     * Returns -1 when no limit was stored. Any int given to the setter is kept as is.
     */
    public int getMaxGroupCanCreate() {
        return sharePreference.getInt("MAX_GROUP_PER_USER", -1);
    }

    public void setMaxGroupCanCreate(int type) {
        Editor editor = sharePreference.edit();
        editor.putInt("MAX_GROUP_PER_USER", type).apply();
    }

    /**
     * Returns 6 when unset. The history month below is a separate key that defaults to 0.
     */
    public int getMaxMonthPointhistory() {
        return sharePreference.getInt("MAX_MONTH_POINT_HISTORY", 6);
    }

    public void setMaxMonthPointhistory(int type) {
        Editor editor = sharePreference.edit();
        editor.putInt("MAX_MONTH_POINT_HISTORY", type).apply();
    }

    public int getHistoryMonth() {
        return sharePreference.getInt("historyMonth", 0);
    }

    public void setHistoryMonth(int month) {
        Editor editor = sharePreference.edit();
        editor.putInt("historyMonth", month).apply();
    }

    /**
     * Returns "30" as text when unset.
     */
    public String getMaxRewardPointPercent() {
        return sharePreference.getString("MAX_REWARD_POINT_PERCENT", "30");
    }

    public void setMaxRewardPointPercent(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("MAX_REWARD_POINT_PERCENT", value).apply();
    }

    /**
     * The video time and size limits default to "60" and "30", both as text for callers to parse.
     */
    public String getVideoLimitTime() {
        return sharePreference.getString("VIDEO_LIMIT_TIME", "60");
    }

    public void setVideoLimitTime(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("VIDEO_LIMIT_TIME", value).apply();
    }

    public String getVideoLimitSize() {
        return sharePreference.getString("VIDEO_LIMIT_SIZE", "30");
    }

    public void setVideoLimitSize(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("VIDEO_LIMIT_SIZE", value).apply();
    }

    /**
     * Returns 200 when unset.
     */
    public int getMaxMemberInGroup() {
        return sharePreference.getInt("MAX_USER_PER_GROUP", 200);
    }

    public void setMaxMemberInGroup(int type) {
        Editor editor = sharePreference.edit();
        editor.putInt("MAX_USER_PER_GROUP", type).apply();
    }

    /**
     * Returns true when unset, so bookmarks are marked for loading until setLoadBookmark(false) is
     * stored.
     */
    public boolean needLoadBookmark() {
        return sharePreference.getBoolean("needLoadBookmark", true);
    }

    public void setLoadBookmark(boolean needLoad) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("needLoadBookmark", needLoad).apply();
    }

    /**
     * Colour text with a fixed hex default. Neither side checks the format.
     */
    public String getWishListBackGroundColor() {

        return sharePreference.getString("WishListBackGroundColor", "#3b73f1");
    }

    public void setWishListBackGroundColor(String backGroundColor) {
        Editor editor = sharePreference.edit();
        editor.putString("WishListBackGroundColor", backGroundColor).apply();
    }

    /**
     * Returns 50 when unset.
     */
    public int getMaxUserPerInvite() {
        return sharePreference.getInt("MAX_USER_PER_INVITE", 50);
    }

    public void setMaxUserPerInvite(int num) {
        Editor editor = sharePreference.edit();
        editor.putInt("MAX_USER_PER_INVITE", num).apply();
    }

    /**
     * Returns true when unset.
     */
    public boolean isShowHintChatServer() {
        return sharePreference.getBoolean("SHOW_HINT_CHAT", true);
    }

    public void setShowHintChatServer(boolean showHint) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("SHOW_HINT_CHAT", showHint).apply();
    }

    /**
     * Restores every preference XML file found in pSourcePath into the preference file with the
     * same base name, skipping the keys listed for each file in pSharePrefExcept, and then
     * rebuilds the shared instance.
     */
    public void restoreAllShareReferenceFile(String pSourcePath,
                                             Map<String, List<String>> pSharePrefExcept) {
        File sourceDir = new File(pSourcePath);
        // A missing, non-directory or unreadable path skips the restore but still falls through to
        // the instance rebuild below.
        if (sourceDir.exists() && sourceDir.isDirectory() && sourceDir.canRead()) {
            String iFileName[] = sourceDir.list();
            // list() returns null on an I/O error. With no entries, the method returns here,
            // before the instance rebuild.
            if (iFileName == null || iFileName.length == 0) {
                ZippiLog.v("can not find any file inside directory::"
                        + sourceDir.getAbsolutePath());
                return;
            }

            for (int i = 0; i < iFileName.length; i++) {
                File iFile = new File(sourceDir, iFileName[i]);
                String sharePrefName = iFileName[i];
                ZippiLog.v(SaveData.class.getSimpleName() + "::restoreAllShareReferenceFile::fileName::"
                        + sharePrefName);
                // Strips the last extension only when the dot is not the first character.
                // "prefs.xml" gives "prefs", "a.b.xml" gives "a.b", and ".xml" stays ".xml".
                if (!TextUtils.isEmpty(sharePrefName) && sharePrefName.lastIndexOf(".") > 0) {
                    sharePrefName = sharePrefName.substring(0, sharePrefName.lastIndexOf("."));
                }
                // exists() is also true for a subdirectory. Opening one as a stream then fails
                // inside restoreUserPrefs and is caught there, so the loop continues.
                if (iFile.exists() && !TextUtils.isEmpty(sharePrefName)) {
                    // Each file is restored on its own, so a parse failure in one file leaves the
                    // files restored before and after it in place.
                    restoreUserPrefs(iFile.getAbsolutePath(), sharePrefName, pSharePrefExcept);
                }
            }
        }

        // make sure to recreate sharepreference
        mInstance = null;
        // The result is discarded. The call only forces construction, so the new instance reopens
        // the main file after the restore.
        SaveData.getInstance();
    }

    /**
     * Parses one preference XML file and copies its string, boolean, int, float and long entries
     * into the preference file named pShareReferenceName. Keys that are not in the XML file are
     * left untouched. pSharePrefExcept must not be null, because containsKey on null throws a
     * NullPointerException that no catch below handles.
     */
    public void restoreUserPrefs(String pSourcePath, String pShareReferenceName,
                                 Map<String, List<String>> pSharePrefExcept) {
        ZippiLog.v(SaveData.class.getSimpleName() + "::restoreUserPrefs::pSourcePath::"
                + pSourcePath + "::pShareReferenceName::"
                + pShareReferenceName);
        File sourceFile = new File(pSourcePath);
        FileInputStream fis = null;
        try {
            // Opening by name creates the file if it does not exist yet. When the name equals
            // VODI, the entries land in the same file as sharePreference.
            SharedPreferences iSp = ZippieApplication.instance.getSharedPreferences(
                    pShareReferenceName, Context.MODE_PRIVATE);
            // All puts go into one editor, which is applied once at the end, so a failure midway
            // leaves the target file without any of this file's values.
            Editor iEdit = iSp.edit();
            fis = new FileInputStream(sourceFile);

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            // A malformed file throws SAXException here, and the catch below only prints it.
            Document doc = docBuilder.parse(fis);
            Element rootElement = doc.getDocumentElement();
            // step through child nodes (data values) and put them into the editor
            Node childNode = rootElement.getFirstChild();
            // Only direct children of the root are visited. Text nodes, such as the whitespace
            // between elements, fail the ELEMENT_NODE check and are skipped.
            while (childNode != null) {
                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) childNode;
                    // The tag name gives the value type, and the name attribute gives the
                    // preference key.
                    String key = element.getNodeName();
                    String name = element.getAttribute("name");

                    // skip names listed as excluded for this preference file
                    boolean isExcept = false;
                    // Exclusion lists are looked up by the target file name and compared with each
                    // key ignoring case, so excluding "registered" also skips "Registered".
                    if (pSharePrefExcept.containsKey(pShareReferenceName)) {
                        List<String> iSharePrefExceptValue = pSharePrefExcept.get(pShareReferenceName);
                        if (iSharePrefExceptValue != null && !iSharePrefExceptValue.isEmpty()) {
                            for (int i = 0; i < iSharePrefExceptValue.size(); i++) {
                                String iValue = iSharePrefExceptValue.get(i);
                                if (!TextUtils.isEmpty(iValue)
                                        && iValue.equalsIgnoreCase(name)) {
                                    isExcept = true;
                                    ZippiLog.v("restoreUserPrefs:: skip value::" + iValue);
                                    break;
                                }
                            }
                        }
                    }

                    if (!isExcept) {
                        // Only the five tags string, boolean, int, float and long are handled. Any
                        // other tag, such as a string set, is skipped. getTextContent returns the
                        // element's text with XML entities already decoded.
                        if (key.equals("string")) {
                            iEdit.putString(
                                    name,
                                    element.getTextContent());
                        } else if (key.equals("boolean")) {
                            // Only the exact text "true" gives true. "TRUE", "1" or a missing
                            // attribute all give false.
                            boolean value = element.getAttribute("value").equals(
                                    "true") ? true : false;
                            iEdit.putBoolean(
                                    name,
                                    value);
                        } else if (key.equals("int")) {
                            // An empty or non-numeric value attribute throws
                            // NumberFormatException. That ends the whole file's restore before
                            // apply, so nothing from this file is written.
                            int value = Integer.parseInt(element.getAttribute("value"));
                            iEdit.putInt(name, value);
                        } else if (key.equals("float")) {
                            // Float.parseFloat accepts forms such as "1e3" and "NaN", so those are
                            // stored as given.
                            float value = Float.parseFloat(element.getAttribute("value"));
                            iEdit.putFloat(name, value);
                        } else if (key.equals("long")) {
                            long value = Long.parseLong(element.getAttribute("value"));
                            iEdit.putLong(name, value);
                        }
                    }
                }
                childNode = childNode.getNextSibling();
            }
            // Reached only when every entry parsed. Runtime exceptions other than
            // NumberFormatException are not caught and propagate to the caller.
            iEdit.apply();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released on success and after every caught
            // failure.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isDownloadedSlidingImage() {
        return sharePreference.getBoolean("isDownloadedSlidingImage", false);
    }

    public void setDownloadedSlidingImage(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isDownloadedSlidingImage", value).apply();
    }

    /**
     * Returns 0 when unset; the value is an int, not a boolean.
     */
    public int getMyStickerFirst() {
        return sharePreference.getInt("IsMyStickerFirst", 0);
    }

    public void setMyStickerFirst(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("IsMyStickerFirst", value).apply();
    }

    /**
     * Returns 5000 when unset.
     */
    public int getWaitForSynackTimeOut() {
        return sharePreference.getInt("WaitForSynackTimeOut", 5000);
    }

    public void setWaitForSynackTimeOut(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("WaitForSynackTimeOut", value).apply();
    }

    /**
     * The message-count value and the period value below both return -1 when unset.
     */
    public int getMessageCountUpdateLastArchiveMessage() {
        return sharePreference.getInt("PO_UPDATE_LAST_SEEN_NUM_MESSAGE", -1);
    }

    public void setMessageCountUpdateLastArchiveMessage(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("PO_UPDATE_LAST_SEEN_NUM_MESSAGE", value).apply();
    }

    public int getPeriodUpdateLastArchiveMessage() {
        return sharePreference.getInt("PO_UPDATE_LAST_SEEN_NUM_MINUTES", -1);
    }

    public void setPeriodUpdateLastArchiveMessage(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("PO_UPDATE_LAST_SEEN_NUM_MINUTES", value).apply();
    }

    /**
     * Returns 90 when unset, while the OTP variant below defaults to 60.
     */
    public int getResendSmsInterval() {
        return sharePreference.getInt("RESEND_SMS_INTERVAL",
                90);
    }

    public void setResendSmsInterval(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("RESEND_SMS_INTERVAL", value).apply();
    }

    /**
     * Returns false when unset.
     */
    public boolean getCheckinPageFirstLogin() {
        return sharePreference.getBoolean(
                "get_checkin_page_first_login", false);
    }

    public void setCheckinPageFirstLogin(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("get_checkin_page_first_login", value).apply();
    }

    public int getResendSmsIntervalOTP() {
        return sharePreference.getInt("RESEND_SMS_INTERVAL_OTP",
                60);
    }

    public void setResendSmsIntervalOTP(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("RESEND_SMS_INTERVAL_OTP", value).apply();
    }

    /**
     * Returns false until setExchangeGiftEnabled(true) is stored.
     */
    public boolean isExchangeGiftEnabled() {
        return sharePreference.getBoolean("ExchangeGiftEnabled", false);
    }

    public void setExchangeGiftEnabled(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ExchangeGiftEnabled", value).apply();
    }

    /**
     * Returns -1 until setLastTimeGetConfigAll stores a time.
     */
    public long getLastTimeGetConfigAll() {
        return sharePreference.getLong("last_time_get_config_all", -1);
    }

    public void setLastTimeGetConfigAll(long last_time_get_config_all) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_time_get_config_all", last_time_get_config_all).apply();
    }

    /**
     * Device height and width use separate keys, and both read 0 when unset.
     */
    public void setDeviceHeight(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("deviceHeight", value).apply();
    }

    public int getDeviceHeight() {
        return sharePreference.getInt("deviceHeight", 0);
    }

    public int getDeviceWidth() {
        return sharePreference.getInt("deviceWidth", 0);
    }

    public void setDeviceWidth(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("deviceWidth", value).apply();
    }

    /**
     * Returns the stored restriction list. On the first read with nothing stored, it also saves
     * three defaults, so later reads parse them from JSON. A parse failure returns an empty list
     * and leaves the stored text unchanged.
     */
    public List<AccountRestrictionObject> getAccountRestriction() {
        String value = sharePreference.getString("AccountRestriction", "");
        // The value is also empty after setAccountRestriction(null), which stores "", so clearing
        // the list brings back the defaults on the next read.
        if (TextUtils.isEmpty(value)) {
            // nothing stored yet: store and return the default restrictions
            List<AccountRestrictionObject> accountRestrictionObjects = new ArrayList<>();
            // The defaults are VODI_TRANSFER and MAKE_PAYMENT as required and enabled, and
            // MY_EGIFT as optional, disabled and marked recommended.
            AccountRestrictionObject vodiTransfer = new AccountRestrictionObject();
            vodiTransfer.setRestrictionType(RestrictionType.VODI_TRANSFER.getRestrictionType());
            vodiTransfer.setRequired(true);
            vodiTransfer.setEnable(true);
            vodiTransfer.setIsRecommended(false);
            accountRestrictionObjects.add(vodiTransfer);
            AccountRestrictionObject makePayment = new AccountRestrictionObject();
            makePayment.setRestrictionType(RestrictionType.MAKE_PAYMENT.getRestrictionType());
            makePayment.setRequired(true);
            makePayment.setEnable(true);
            makePayment.setIsRecommended(false);
            accountRestrictionObjects.add(makePayment);
            AccountRestrictionObject myEgift = new AccountRestrictionObject();
            myEgift.setRestrictionType(RestrictionType.MY_EGIFT.getRestrictionType());
            myEgift.setRequired(false);
            myEgift.setEnable(false);
            myEgift.setIsRecommended(true);
            accountRestrictionObjects.add(myEgift);
            // Saved before returning, so calling this getter can write to the preference file.
            setAccountRestriction(accountRestrictionObjects);
            return accountRestrictionObjects;
        }
        Gson gson = new GsonBuilder().create();
        try {
            // The token supplies the generic list type that Gson needs to build
            // AccountRestrictionObject elements rather than untyped maps.
            return gson.fromJson(value, new AccountRestrictionListToken(this).getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Scans a fresh read of the restriction list and returns the first entry whose restriction
     * type equals the requested one, or null when none matches. Because it goes through
     * getAccountRestriction, it can store the defaults as a side effect the first time it is used.
     */
    public AccountRestrictionObject getAccountRestrictionByType(RestrictionType type) {
        List<AccountRestrictionObject> accountRestriction = getAccountRestriction();
        if (accountRestriction != null && accountRestriction.size() > 0) {
            for (AccountRestrictionObject object : accountRestriction) {
                if (object.getRestrictionType() == type.getRestrictionType()) {
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * Serializes the whole list with Gson and replaces whatever list was stored before. A null
     * list stores an empty string.
     */
    public void setAccountRestriction(List<AccountRestrictionObject> accountRestrictionObjects) {
        Gson gson = new GsonBuilder().create();
        String value = accountRestrictionObjects == null ? "" : gson.toJson(accountRestrictionObjects);
        Editor editor = sharePreference.edit();
        editor.putString("AccountRestriction", value).apply();
    }

    /**
     * Characters that a restricted text field refuses: the printable ASCII that is neither a
     * letter, a digit nor a space, as in CustomEditText's filter.
     */
    public String getRestrictionSpecialCharRegex() {
        return "[!-/:-@\\[-`{-~]";
    }

    /**
     * The text when it holds a text smiley (those that TextFormatter.removeEmoticons drops), else
     * null.
     */
    public String findStringInStringHash(CharSequence text) {
        // Calls toString() on text, so a null argument throws a NullPointerException.
        String value = text.toString();
        return value.equals(replaceStringInSmileHash(text)) ? null : value;
    }

    /**
     * findStringInStringHash compares its input against this result, so any change here changes
     * what that method reports.
     */
    public String replaceStringInSmileHash(CharSequence text) {
        return TextFormatter.removeEmoticons(text.toString());
    }

    /**
     * This key is only read in this class. Within the class, only restoreUserPrefs can set it,
     * from a backup. Other code can also write it through the public sharePreference field.
     */
    public boolean isProcessingPayment() {
        return sharePreference.getBoolean("processing_payment", false);
    }

    /**
     * Returns 0 when unset. The setter replaces the value rather than adding to it.
     */
    public int getCountPointEarn() {
        return sharePreference.getInt("CountPointEarn", 0);
    }

    public void setCountPointEarn(int countPoint) {
        Editor editor = sharePreference.edit();
        editor.putInt("CountPointEarn", countPoint).apply();
    }

    /**
     * Returns 0 when unset. This key is separate from the NAV_BAR_HEIGHT key used by
     * getNavBarHeight.
     */
    public int getDeviceSoftNavigationHeight() {
        return sharePreference.getInt("deviceSoftNavigationHeight", 0);
    }

    public void setDeviceSoftNavigationHeight(int deviceSoftNavigationHeight) {
        Editor editor = sharePreference.edit();
        editor.putInt("deviceSoftNavigationHeight", deviceSoftNavigationHeight).apply();
    }

    /**
     * Returns true until setWishlistFirstTime(false) is stored.
     */
    public boolean isWishlistFirstTime() {
        return sharePreference.getBoolean("wishlist_first_time", true);
    }

    public void setWishlistFirstTime(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("wishlist_first_time", value).apply();
    }

    /**
     * Returns false when unset.
     */
    public boolean isScheduleTopUp() {
        return sharePreference.getBoolean("topup_schedule_setup", false);
    }

    public void setScheduleTopUp(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("topup_schedule_setup", value).apply();
    }

    /**
     * Unlike the other ';' list readers here, this returns an empty list rather than null when
     * nothing is stored, and the list is a mutable ArrayList.
     */
    public List<String> getWishListSearchHistory() {
        String wishListSearchHistory = sharePreference.getString(
                "WISHLIST_SEARCH_HISTORY", "");
        List<String> wishListString = new ArrayList<>();
        if (!TextUtils.isEmpty(wishListSearchHistory)) {
            // split drops trailing empty strings, so a stored "a;b;" would still read as two
            // entries.
            List<String> items = Arrays.asList(wishListSearchHistory.split(";"));
            wishListString.addAll(items);
        }
        return wishListString;
    }

    /**
     * Uses the same encoding as setCircleMenuData. A null list clears the history.
     */
    public void setWishListSearchHistory(List<String> history) {
        if (history != null) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < history.size(); i++) {
                builder.append(history.get(i));
                builder.append(";");
            }
            String historyStr = builder.toString();
            while (historyStr.endsWith(";")) {
                historyStr = historyStr.substring(0, historyStr.lastIndexOf(";"));
            }
            Editor editor = sharePreference.edit();
            editor.putString("WISHLIST_SEARCH_HISTORY", historyStr).apply();
        } else {
            Editor editor = sharePreference.edit();
            editor.putString("WISHLIST_SEARCH_HISTORY", "").apply();
        }
    }

    /**
     * Points are stored as text. Any value that Long.parseLong rejects, such as "12.5", an empty
     * string or a number beyond the long range, reads as 0.
     */
    public long getYourPoint() {
        try {
            return Long.parseLong(sharePreference.getString("yourPoint", "0"));
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * Stores the text without checking it, so a bad value shows up only as 0 in getYourPoint.
     */
    public void setYourPoint(String myPoint) {
        Editor editor = sharePreference.edit();
        editor.putString("yourPoint", myPoint).apply();
    }

    /**
     * Returns false when unset.
     */
    public boolean isEnableUserPointBottomBanner() {
        return sharePreference.getBoolean("ENABLE_USER_POINT_BOTTOM_BANNER", false);
    }

    public void setEnableUserPointBottomBanner(boolean enableUserPointBottomBanner) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_USER_POINT_BOTTOM_BANNER", enableUserPointBottomBanner).apply();
    }

    /**
     * Returns false when unset.
     */
    public boolean getHasSendActivity() {
        return sharePreference.getBoolean("hasSendActivity", false);
    }

    public void setHasSendActivity(boolean hasSend) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("hasSendActivity", hasSend).apply();
    }

    public String getTwitterAccessToken() {
        return sharePreference.getString("twitter_access_token", "");
    }

    public void setTwitterAccessToken(String token) {
        Editor editor = sharePreference.edit();
        editor.putString("twitter_access_token", token).apply();
    }

    public String getTwitterAccessTokenSecret() {
        return sharePreference.getString("twitter_access_token_secret", "");
    }

    public void setTwitterAccessTokenSecret(String secretToken) {
        Editor editor = sharePreference.edit();
        editor.putString("twitter_access_token_secret", secretToken).apply();
    }

    public String getPremiumCallSku() {
        return sharePreference.getString("PREMIUM_CALL_SKU", "");
    }

    public void setPremiumCallSku(String sku) {
        Editor editor = sharePreference.edit();
        editor.putString("PREMIUM_CALL_SKU", sku).apply();
    }

    public boolean isFeeligoAutoEnable() {
        return sharePreference.getBoolean("FeeligoAutoEnable", false);
    }

    public void setFeeligoAutoEnable(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("FeeligoAutoEnable", value).apply();
    }

    /**
     * Returns true when unset.
     */
    public boolean isAutoGif() {
        return sharePreference.getBoolean("AutoGif", true);
    }

    public void setAutoGif(boolean isAutoGif) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("AutoGif", isAutoGif).apply();
    }

    /**
     * The new-version sync flag and the system sync flag below use separate keys, and both default
     * to false.
     */
    public boolean isSyncContactNewVersion() {
        return sharePreference.getBoolean("SyncContactNewVersion", false);
    }

    public void setSyncContactNewVersion(boolean isFromNewVer) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("SyncContactNewVersion", isFromNewVer).apply();
    }

    public boolean isShowVDXIcon() {
        return sharePreference.getBoolean("showVDXIcon", false);
    }

    public void setShowVDXIcon(boolean showVDXIcon) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("showVDXIcon", showVDXIcon).apply();
    }

    public boolean isSyncContactSystem() {
        return sharePreference.getBoolean("isSyncContactSystem", false);
    }

    public void setSyncContactSystem(boolean isSync) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isSyncContactSystem", isSync).apply();
    }

    /**
     * Returns false until setEnableFingerPrint(true) is stored.
     */
    public boolean isEnableFingerPrint() {
        return sharePreference.getBoolean("IS_ENABLE_FINGER_PRINT", false);
    }

    public void setEnableFingerPrint(boolean isEnableFingerprint) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("IS_ENABLE_FINGER_PRINT",
                isEnableFingerprint).apply();
    }

    /**
     * Returns 0 when no tab index was stored.
     */
    public int getIndexTabContacts() {
        return sharePreference.getInt("INDEX_TAB_CONTACTS", 0);
    }

    public void setIndexTabContacts(int tab) {
        Editor editor = sharePreference.edit();
        editor.putInt("INDEX_TAB_CONTACTS", tab).apply();
    }

    /**
     * urlQrCode and urlQrCodeServer are separate keys with separate setters, so updating one
     * leaves the other as it was.
     */
    public String getUrlQrCode() {
        return sharePreference.getString("urlQrCode", "");
    }

    public void setUrlQrCode(String urlQrCode) {
        Editor editor = sharePreference.edit();
        editor.putString("urlQrCode", urlQrCode).apply();
    }

    public void setUrlQrCodeServer(String urlQrCodeServer) {
        Editor editor = sharePreference.edit();
        editor.putString("urlQrCodeServer", urlQrCodeServer).apply();
    }

    public String getUrlQrCodeServer() {
        return sharePreference.getString("urlQrCodeServer", "");
    }

    public void setEnableInviteLinkFunction(boolean enableInviteLinkFunction) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_INVITE_CHAT_LINK", enableInviteLinkFunction).apply();
    }

    /**
     * Returns false when unset.
     */
    public boolean isEnableInviteLinkFunction() {
        return sharePreference.getBoolean("ENABLE_INVITE_CHAT_LINK", false);
    }

    /**
     * Uses the same ';' join as setCircleMenuData, but an empty list is treated like null and
     * stores "". getUniSupportCountrySend then returns null.
     */
    public void setUniSupportCountrySend(List<String> list) {
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                builder.append(";");
            }
            String data = builder.toString();
            while (data.endsWith(";")) {
                data = data.substring(0, data.lastIndexOf(";"));
            }

            Editor editor = sharePreference.edit();
            editor.putString("UniSupportCountrySend", data).apply();
        } else {
            Editor editor = sharePreference.edit();
            editor.putString("UniSupportCountrySend", "").apply();
        }
    }

    /**
     * Returns null, not an empty list, when nothing is stored; otherwise a mutable copy of the
     * split entries.
     */
    public List<String> getUniSupportCountrySend() {
        String data = sharePreference.getString("UniSupportCountrySend", "");

        if (!TextUtils.isEmpty(data)) {
            String[] temp = data.split(";");
            List<String> list = new ArrayList<String>(Arrays.asList(temp));
            return list;
        }
        return null;
    }

    /**
     * Uses the same encoding as setUniSupportCountrySend, under UniSupportCountryRequest.
     */
    public void setUniSupportCountryRequest(List<String> list) {
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                builder.append(";");
            }
            String data = builder.toString();
            while (data.endsWith(";")) {
                data = data.substring(0, data.lastIndexOf(";"));
            }

            Editor editor = sharePreference.edit();
            editor.putString("UniSupportCountryRequest", data).apply();
        } else {
            Editor editor = sharePreference.edit();
            editor.putString("UniSupportCountryRequest", "").apply();
        }
    }

    /**
     * Returns null when nothing is stored, like the send-side reader.
     */
    public List<String> getUniSupportCountryRequest() {
        String data = sharePreference.getString("UniSupportCountryRequest", "");

        if (!TextUtils.isEmpty(data)) {
            String[] temp = data.split(";");
            List<String> list = new ArrayList<String>(Arrays.asList(temp));
            return list;
        }
        return null;
    }

    public void setUniAchUrl(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("UNI_ACH_URL", url).apply();
    }

    public String getUniAchUrl() {
        return sharePreference.getString("UNI_ACH_URL", "");
    }

    /**
     * SharedPreferences has no double type, so the value is stored as its raw IEEE 754 bits in a
     * long. A value such as 0.1 therefore reads back exactly, which storing it as a float would
     * not do. A null argument throws a NullPointerException when unboxed.
     */
    public void setUniSupportCountryMaxSend(Double data) {
        Editor editor = sharePreference.edit();
        editor.putLong("UNI_MAX_SEND", Double.doubleToRawLongBits(data)).apply();

    }

    public Double getUniSupportCountryMaxSend() {
        // The default bits are those of 0.0, so an unset limit reads as 0.0.
        return Double.longBitsToDouble(sharePreference.getLong("UNI_MAX_SEND",
                Double.doubleToRawLongBits(0.0)));
    }

    /**
     * Uses the same bit encoding for the minimum. A null argument fails in the same way.
     */
    public void setUniSupportCountryMinSend(Double data) {
        Editor editor = sharePreference.edit();
        editor.putLong("UNI_MIN_SEND", Double.doubleToRawLongBits(data)).apply();
    }

    public Double getUniSupportCountryMinSend() {
        return Double.longBitsToDouble(sharePreference.getLong("UNI_MIN_SEND",
                Double.doubleToRawLongBits(0.0)));
    }

    /**
     * Stored under the short key WS, which getCallUrlDomain reads back.
     */
    public void setCallUrlDomain(String domain) {
        Editor editor = sharePreference.edit();
        editor.putString("WS", domain).apply();
    }

    public String getCallUrlDomain() {
        return sharePreference.getString("WS", "");
    }

    public void setContestResult(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("CONTEST_RESULT", url).apply();
    }

    public void setContestResultFinal(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("CONTEST_RESULT_FINAL", url).apply();
    }

    /**
     * getCardUrl expects this to be JSON object text mapping card type names to URLs. Nothing is
     * checked here.
     */
    public void setCardUrl(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("CardUrl", url).apply();
    }

    /**
     * Returns the value of the first stored key whose upper-cased text occurs inside the
     * upper-cased cardType, or an empty string. For a stored {"VISA":"u1"} and cardType "Visa
     * Debit", "VISA DEBIT" contains "VISA", so "u1" is returned.
     */
    public String getCardUrl(String cardType) {
        String cardUrl = "";
        try {
            String data = sharePreference.getString("CardUrl", "");
            // With nothing stored, the empty string is not valid JSON, so JSONObject throws and
            // the catch leaves cardUrl empty. A null cardType throws inside the try and ends the
            // same way.
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // the first stored key contained in the card type wins
                if (cardType.toUpperCase(Locale.getDefault())
                        .contains(key.toUpperCase(Locale.getDefault()))) {
                    cardUrl = jsonObject.getString(key);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardUrl;
    }

    public String getContestResult() {
        return sharePreference.getString("CONTEST_RESULT", "");
    }

    public String getContestResultFinal() {
        return sharePreference.getString("CONTEST_RESULT_FINAL", "");
    }

    /**
     * The giveaways, contest, offer-wall contest and raffle switches all default to false, so each
     * feature reads off until its setter stores true.
     */
    public boolean isEnableGiveAways() {
        return sharePreference.getBoolean("ENABLE_GIVEAWAYS", false);
    }

    public void setEnableGiveAways(boolean show) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_GIVEAWAYS", show).apply();
    }

    public void setEnableContest(boolean enableContest) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_CONTEST", enableContest).apply();
    }

    public boolean isEnableContest() {
        return sharePreference.getBoolean("ENABLE_CONTEST", false);
    }

    /**
     * The icon, text and result values for these features are plain strings, empty when unset and
     * stored without checks.
     */
    public void setIconContest(String iconContest) {
        Editor editor = sharePreference.edit();
        editor.putString("ICON_CONTEST", iconContest).apply();
    }

    public String getIconContest() {
        return sharePreference.getString("ICON_CONTEST", "");
    }

    public void setTextContest(String textContest) {
        Editor editor = sharePreference.edit();
        editor.putString("TEXT_CONTEST", textContest).apply();
    }

    public String getTextContest() {
        return sharePreference.getString("TEXT_CONTEST", "");
    }

    public void setEnableOfferwallContest(boolean enableContest) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_OFFER_WALL_CONTEST", enableContest).apply();
    }

    public boolean isEnableOfferwallContest() {
        return sharePreference.getBoolean("ENABLE_OFFER_WALL_CONTEST", false);
    }

    public void setIconOfferwallContest(String iconContest) {
        Editor editor = sharePreference.edit();
        editor.putString("ICON_OFFER_WALL_CONTEST", iconContest).apply();
    }

    public String getIconOfferwallContest() {
        return sharePreference.getString("ICON_OFFER_WALL_CONTEST", "");
    }

    public void setTextOfferwallContest(String textOfferwall) {
        Editor editor = sharePreference.edit();
        editor.putString("TEXT_OFFER_WALL_CONTEST", textOfferwall).apply();
    }

    public String getTextOfferwallContest() {
        return sharePreference.getString("TEXT_OFFER_WALL_CONTEST", "");
    }

    public void setOfferwallContestResult(String offerwallContestResult) {
        Editor editor = sharePreference.edit();
        editor.putString("OFFERWALL_CONTEST_RESULT", offerwallContestResult).apply();
    }

    public String getOfferwallContestResult() {
        return sharePreference.getString("OFFERWALL_CONTEST_RESULT", "");
    }

    public void setEnableRaffles(boolean enableRaffles) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_RAFFLES", enableRaffles).apply();
    }

    public boolean isEnableRaffles() {
        return sharePreference.getBoolean("ENABLE_RAFFLES", false);
    }

    public void setIconRaffles(String iconContest) {
        Editor editor = sharePreference.edit();
        editor.putString("ICON_RAFFLES", iconContest).apply();
    }

    public String getIconRaffles() {
        return sharePreference.getString("ICON_RAFFLES", "");
    }

    public void setTextRaffles(String textRaffles) {
        Editor editor = sharePreference.edit();
        editor.putString("TEXT_RAFFLES", textRaffles).apply();
    }

    public String getTextRaffles() {
        return sharePreference.getString("TEXT_RAFFLES", "");
    }

    public void setRaffleResult(String raffleResult) {
        Editor editor = sharePreference.edit();
        editor.putString("RAFFLE_RESULT", raffleResult).apply();
    }

    public String getRaffleResult() {
        return sharePreference.getString("RAFFLE_RESULT", "");
    }

    /**
     * Stored under the key is_sync_account; false when unset.
     */
    public void setGetSyncAccount(boolean isSynsAcc) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("is_sync_account", isSynsAcc).apply();
    }

    public boolean isGetSyncAccount() {
        return sharePreference.getBoolean("is_sync_account", false);
    }

    /**
     * The key is spelled isSynsContactWishList in both methods.
     */
    public void setSyncContactWishList(boolean isSync) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isSynsContactWishList", isSync).apply();
    }

    public boolean isSyncContactWishList() {
        return sharePreference.getBoolean("isSynsContactWishList", false);
    }

    /**
     * The stored key is isSyncContactInit, even though both method names use Syns.
     */
    public void setSynsContactInit(boolean firstTime) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isSyncContactInit", firstTime).apply();
    }

    public boolean isSynsContactInit() {
        return sharePreference.getBoolean("isSyncContactInit", false);
    }

    /**
     * Returns 3 when unset.
     */
    public void setRetryPacketTimes(int times) {
        Editor editor = sharePreference.edit();
        editor.putInt("RetryPacketTimes", times).apply();
    }

    public int getRetryPacketTimes() {
        return sharePreference.getInt("RetryPacketTimes", 3);
    }

    /**
     * These are the setters for the bandwidth floors whose getters and defaults appear earlier in
     * the class. They store any int without ordering checks.
     */
    public void setCallVideoLowBandwidthMin(int min) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_low_bandwidth_min", min).apply();
    }

    public void setCallVideoStdBandwidthMin(int min) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_std_bandwidth_min", min).apply();
    }

    public void setCallVideoHighBandwidthMin(int min) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_high_bandwidth_min", min).apply();
    }

    public void setCallVoiceLowBandwidthMin(int min) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_voice_low_bandwidth_min", min).apply();
    }

    public void setCallVoiceStdBandwidthMin(int min) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_voice_std_bandwidth_min", min).apply();
    }

    public void setCallVoiceHighBandwidthMin(int min) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_voice_high_bandwidth_min", min).apply();
    }

    public void setCallVideoMinimumBitrateToVoice(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("call_video_minimum_bitrate_to_voice", value).apply();
    }

    /**
     * Builds the key by prefixing the option name, so opt "fps" reads call_option_fps and an empty
     * opt reads the bare prefix. Returns an empty string when unset.
     */
    public String getCallOpt(String opt) {
        return sharePreference.getString("call_option_" + opt, "");
    }

    public void setCallOpt(String opt, String value) {
        Editor editor = sharePreference.edit();
        editor.putString("call_option_" + opt, value).apply();
    }

    /**
     * The default, high, low and standard quality options each use their own prefix, so the same
     * option name can hold four independent values.
     */
    public String getCallDefaultQualityOption(String option) {
        return sharePreference.getString("call_default_quality_option_" + option, "");
    }

    public void setCallDefaultQualityOption(String option, String value) {
        Editor editor = sharePreference.edit();
        editor.putString("call_default_quality_option_" + option, value).apply();
    }

    public String getCallHighQualityOption(String option) {
        return sharePreference.getString("call_high_quality_option_" + option, "");
    }

    public void setCallHighQualityOption(String option, String value) {
        Editor editor = sharePreference.edit();
        editor.putString("call_high_quality_option_" + option, value).apply();
    }

    public String getCallLowQualityOption(String option) {
        return sharePreference.getString("call_low_quality_option_" + option, "");
    }

    public void setCallLowQualityOption(String option, String value) {
        Editor editor = sharePreference.edit();
        editor.putString("call_low_quality_option_" + option, value).apply();
    }

    public String getCallStdQualityOption(String option) {
        return sharePreference.getString("call_std_quality_option_" + option, "");
    }

    public void setCallStdQualityOption(String option, String value) {
        Editor editor = sharePreference.edit();
        editor.putString("call_std_quality_option_" + option, value).apply();
    }

    /**
     * The enable, show and download flags for the home guide are three independent keys, all false
     * when unset.
     */
    public boolean isEnableHomeGuide() {
        return sharePreference.getBoolean("ENABLE_HOME_GUIDE", false);
    }

    public void setEnableHomeGuide(boolean enableHomeGuide) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_HOME_GUIDE", enableHomeGuide).apply();
    }

    public boolean isShowHomeGuide() {
        return sharePreference.getBoolean("IsShowHomeGuide", false);
    }

    public void setShowHomeGuide(boolean showHomeGuide) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("IsShowHomeGuide", showHomeGuide).apply();
    }

    public boolean isDownloadHomeGuide() {
        return sharePreference.getBoolean("IsDownloadHomeGuide", false);
    }

    public void setDownloadHomeGuide(boolean downloadHomeGuide) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("IsDownloadHomeGuide", downloadHomeGuide).apply();
    }

    public void setDeleteRegisterId(boolean value) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("DeleteRegisterId", value).apply();
    }

    /**
     * Returns true when unset, unlike most flags here.
     */
    public boolean isDeleteRegisterId() {
        return sharePreference.getBoolean("DeleteRegisterId", true);
    }

    public void setPhoneNumberCallKeyPadCache(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("PhoneNumberCallKeyPadCache", value).apply();
    }

    /**
     * Returns an empty string when no keypad number was cached.
     */
    public String getPhoneNumberCallKeyPadCache() {
        return sharePreference.getString("PhoneNumberCallKeyPadCache", "");
    }

    public String getGGKey() {
        return sharePreference.getString("gg_Key", "");
    }

    /**
     * Returns false when unset.
     */
    public boolean isEnableIntroGuide() {

        return sharePreference.getBoolean("ENABLE_INTRO_GUIDE", false);
    }

    public void setEnableIntroGuide(boolean enableIntroGuide) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_INTRO_GUIDE", enableIntroGuide).apply();
    }

    /**
     * Returns "10" as text when unset. The setter is setMinChargePoint, near the top of the class.
     */
    public String getMinChargePoint() {
        return sharePreference.getString("MIN_CHARGE_POINT", "10");
    }

    /**
     * Returns null when nothing is stored; otherwise a mutable list of the ';'-separated codes.
     */
    public List<String> getVdxBountyNotAlowCountry() {
        String data = sharePreference.getString("NOT_ALLOW_CLAIM_BOUNTY_COUNTRY", "");

        if (!TextUtils.isEmpty(data)) {
            String[] temp = data.split(";");
            List<String> list = new ArrayList<String>(Arrays.asList(temp));
            return list;
        }
        return null;
    }

    /**
     * An empty list and a null list both store "", which the getter reads back as null.
     */
    public void setVdxBountyNotAlowCountry(List<String> list) {
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                builder.append(";");
            }
            String data = builder.toString();
            while (data.endsWith(";")) {
                data = data.substring(0, data.lastIndexOf(";"));
            }

            Editor editor = sharePreference.edit();
            editor.putString("NOT_ALLOW_CLAIM_BOUNTY_COUNTRY", data).apply();
        } else {
            Editor editor = sharePreference.edit();
            editor.putString("NOT_ALLOW_CLAIM_BOUNTY_COUNTRY", "").apply();
        }
    }

    /**
     * Stores the given text under content_about, which getContentAbout reads back with an empty
     * default.
     */
    public void setContentAbout(String vodiUpdatePageUrl) {
        Editor editor = sharePreference.edit();
        editor.putString("content_about", vodiUpdatePageUrl).apply();
    }

    public String getContentAbout() {
        return sharePreference.getString("content_about", "");
    }

    /**
     * Returns false when unset.
     */
    public boolean isReloadPremiumBalance() {
        return sharePreference.getBoolean("isReloadPremiumBalance", false);
    }

    public void setIsReloadPremiumBalance(boolean isReload) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isReloadPremiumBalance", isReload).apply();
    }

    public boolean isEnableVodiWebFunction() {
        return sharePreference.getBoolean("ENABLE_VODI_WEB", false);
    }

    public void setEnableVodiWebFunction(boolean enable) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ENABLE_VODI_WEB", enable).apply();
    }

    /**
     * Returns an empty string until setAndroidDeviceId stores an id.
     */
    public String getAndroidDeviceId() {
        return sharePreference.getString("Android_Device_Id", "");
    }

    public void setAndroidDeviceId(String androidDeviceId) {
        Editor editor = sharePreference.edit();
        editor.putString("Android_Device_Id", androidDeviceId).apply();
    }

    /**
     * Returns 0 when unset.
     */
    public int getTypeSortSticker() {
        return sharePreference.getInt("TypeSortSticker", 0);
    }

    public void setTypeSortSticker(int type) {
        Editor editor = sharePreference.edit();
        editor.putInt("TypeSortSticker", type).apply();
    }

    /**
     * The banner index and distance default to "3" and "10", both as text.
     */
    public String getIndexBannerMessageList() {
        return sharePreference.getString("INDEX_BANNER_MSGLIST", "3");
    }

    public void setIndexBannerMessageList(String indexBannerRecentList) {
        Editor editor = sharePreference.edit();
        editor.putString("INDEX_BANNER_MSGLIST", indexBannerRecentList).apply();
    }

    public String getIndexBannerMessageListDistance() {
        return sharePreference.getString("INDEX_BANNER_MSGLIST_DISTANCE", "10");
    }

    public void setIndexBannerMessageListDistance(String indexBannerRecentListDistance) {
        Editor editor = sharePreference.edit();
        editor.putString("INDEX_BANNER_MSGLIST_DISTANCE", indexBannerRecentListDistance).apply();
    }

    /**
     * Returns 20 when unset.
     */
    public int getMaxPhotoNumberPerMessage() {
        return sharePreference.getInt("NUM_PHOTO_LIMIT_PER_MESSAGE", 20);
    }

    public void setMaxPhotoNumberPerMessage(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("NUM_PHOTO_LIMIT_PER_MESSAGE", value).apply();
    }

    public boolean isSendBitcoinWalletList() {
        return sharePreference.getBoolean("IS_SEND_BITCOIN_WALLET_LIST",
                false);
    }

    /**
     * This boolean overload of setBitcoinWalletList is chosen by argument type. It writes
     * IS_SEND_BITCOIN_WALLET_LIST, not BITCOIN_WALLET_LIST.
     */
    public void setBitcoinWalletList(boolean isSend) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("IS_SEND_BITCOIN_WALLET_LIST", isSend).apply();
    }

    /**
     * Returns false when unset.
     */
    public boolean isShowTooltipFirstTime() {
        return sharePreference.getBoolean("tooltip_firsttime",
                false);
    }

    public void setShowTooltipFirstTime(boolean isFirstTime) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("tooltip_firsttime", isFirstTime).apply();
    }

    public boolean isAccountStatusChange() {
        return sharePreference.getBoolean("is_account_status_change", false);
    }

    /**
     * Sets the flag that isAccountPremiumCall, near the top of the class, reads.
     */
    public void setAccountPremiumCall(boolean isPremiumCall) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("is_account_premium_call", isPremiumCall).apply();
    }

    public void setAccountStatusChange(boolean isAccountChange) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("is_account_status_change", isAccountChange).apply();
    }

    /**
     * Stores the map as JSON object text under VODI_LIST_MAP in the VODI_LIST file. A null map
     * stores "{}".
     */
    public void setVodiAdminListMap(Map<String, String> map) {
        // The file is looked up by name on every read and write rather than kept in a field like
        // sharePreference.
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            // The removal is applied first. The same editor then puts the new text and applies
            // again, leaving the key holding the new JSON.
            editor.remove("VODI_LIST_MAP").apply();
            editor.putString("VODI_LIST_MAP", data);
            editor.apply();
        }
    }

    /**
     * Returns a new HashMap, which is empty when nothing is stored because the default text is
     * "{}". If parsing fails, the map comes back empty or with only the entries copied before the
     * failing value, and the error is only printed.
     */
    public Map<String, String> getVodiAdminListMap() {
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("VODI_LIST_MAP", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, jsonObject.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * An English copy of the admin list map, kept in its own file, VODI_LIST_ENGLISH. Unlike
     * setVodiAdminListMap, all failures here are caught and only printed.
     */
    public void setVodiAdminListMapByEnglish(Map<String, String> map) {
        try {
            SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST_ENGLISH, Context.MODE_PRIVATE);
            if (preferences != null) {
                if (map == null) {
                    map = new HashMap<>();
                }
                String data = new JSONObject(map).toString();
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("VODI_LIST_MAP_ENGLISH").apply();
                editor.putString("VODI_LIST_MAP_ENGLISH", data);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the English map with the same empty-on-absence and partial-on-failure behaviour
     * as getVodiAdminListMap.
     */
    public Map<String, String> getVodiAdminListMapByEnglish() {
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST_ENGLISH, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("VODI_LIST_MAP_ENGLISH", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, jsonObject.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Stores a map of names to booleans as JSON in STICKER_LIST. A null map stores "{}".
     */
    public void setgetStickerListMap(Map<String, Boolean> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(STICKER_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("STICKER_LIST_MAP").apply();
            editor.putString("STICKER_LIST_MAP", data);
            editor.apply();
        }
    }

    public Map<String, Boolean> getStickerListMap() {
        Map<String, Boolean> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(STICKER_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("STICKER_LIST_MAP", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // The cast requires a JSON boolean. Any other value throws ClassCastException,
                    // which the catch turns into a partly filled map.
                    map.put(key, (Boolean) jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Kept in the VODI_LIST file under MW_VODI_SETTING, beside the admin list map but under its
     * own key.
     */
    public void setMWSetting(Map<String, Integer> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("MW_VODI_SETTING").apply();
            editor.putString("MW_VODI_SETTING", data);
            editor.apply();
        }
    }

    public Map<String, Integer> getMWSetting() {
        Map<String, Integer> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("MW_VODI_SETTING", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // A value that cannot be read as an int throws and ends the copy, leaving only
                    // the entries read so far.
                    map.put(key, jsonObject.getInt(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns "auto" when unset.
     */
    public String getCameraFlashMode() {
        return sharePreference.getString("OwnStickerCameraFlashMode", "auto");
    }

    public void setCameraFlashMode(String onView) {
        Editor editor = sharePreference.edit();
        editor.putString("OwnStickerCameraFlashMode", onView).apply();
    }

    /**
     * The getter, spelled Dowload, reads the same key that the setter writes; 0 when unset.
     */
    public int getStatusDowloadStartPromo() {
        return sharePreference.getInt("isDownloadStartPromo", 0);
    }

    public void setStatusDownloadStartPromo(int type) {
        Editor editor = sharePreference.edit();
        editor.putInt("isDownloadStartPromo", type).apply();
    }

    /**
     * Writes an int under top_up_can_setup_schedule. getCanSetUpAutoRecharge returns -1 when this
     * was never called.
     */
    public void isCanSetUpAutoRecharge(int canSetUpAutoRecharge) {
        Editor editor = sharePreference.edit();
        editor.putInt("top_up_can_setup_schedule", canSetUpAutoRecharge).apply();
    }

    public int getCanSetUpAutoRecharge() {
        return sharePreference.getInt("top_up_can_setup_schedule", -1);
    }

    public boolean isEnableMixpanel() {
        return sharePreference.getBoolean("MIXPANEL_ENABLE", false);
    }

    public void setEnableMixpanel(boolean enable) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("MIXPANEL_ENABLE", enable).apply();
    }

    /**
     * Returns false when unset.
     */
    public boolean isLoadCircleMenu() {
        return sharePreference.getBoolean("isLoadCircleMenu", false);
    }

    public void setLoadCircleMenu(boolean load) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isLoadCircleMenu", load).apply();
    }

    public String getSkuForUnLimitPinoy() {
        return sharePreference.getString("sku_unlimited_pinoy", "");
    }

    public void setSkuForUnLimitPinoy(String sku) {
        Editor editor = sharePreference.edit();
        editor.putString("sku_unlimited_pinoy", sku).apply();
    }

    /**
     * Returns -1 until setSignUpTime stores a time.
     */
    public long getSignUpTime() {
        return sharePreference.getLong("sign_up_time", -1);
    }

    public void setSignUpTime(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("sign_up_time", time).apply();
    }

    public void setSettingPresenceStatus(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("setting_presence_status", value).apply();
    }

    /**
     * Returns 2 when unset.
     */
    public int getSettingPresenceStatus() {
        return sharePreference.getInt("setting_presence_status",
                2);
    }

    public void setReloadMyEgift(boolean isReload) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("isReloadMyEgift", isReload).apply();
    }

    public boolean isReloadMyEgift() {
        return sharePreference.getBoolean("isReloadMyEgift", false);
    }

    /**
     * The domain, port and user-name suffix are separate keys. The port reads 0 when unset.
     */
    public void setVMServerFreeDomain(String domain) {
        Editor editor = sharePreference.edit();
        editor.putString("vm_server_free_domain", domain).apply();
    }

    public String getVMServerFreeDomain() {
        return sharePreference.getString("vm_server_free_domain", "");
    }

    public void setVMServerFreePort(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("vm_server_free_port", value).apply();
    }

    public int getVMServerFreePort() {
        return sharePreference.getInt("vm_server_free_port", 0);
    }

    public void setVMSuffixUserName(String name) {
        Editor editor = sharePreference.edit();
        editor.putString("vm_suffix_user_name", name).apply();
    }

    public String getVMSuffixUserName() {
        return sharePreference.getString("vm_suffix_user_name", "");
    }

    /**
     * Returns -1 when no height was stored, so callers can tell an unknown height from a measured
     * one.
     */
    public int getHeightKeyboard() {
        return sharePreference.getInt("keyboard_height", -1);
    }

    public void setHeightKeyboard(int heightKeyboard) {
        Editor editor = sharePreference.edit();
        editor.putInt("keyboard_height", heightKeyboard).apply();
    }

    /**
     * The current and previous user ids are separate keys, and nothing here copies one into the
     * other.
     */
    public String getRCSUserId() {
        return sharePreference.getString("RCSUserId", "");
    }

    public void setRCSUserId(String accessToken) {
        Editor editor = sharePreference.edit();
        editor.putString("RCSUserId", accessToken).apply();
    }

    public String getPreviousRcsUserId() {
        return sharePreference.getString("PreviousRcsUserId", "");
    }

    public void setPreviousRcsUserId(String preAccessToken) {
        Editor editor = sharePreference.edit();
        editor.putString("PreviousRcsUserId", preAccessToken).apply();
    }

    /**
     * Stored under the short key sessionId.
     */
    public String getXmppSessionId() {
        return sharePreference.getString("sessionId", "");
    }

    public void setXmppSessionId(String accessToken) {
        Editor editor = sharePreference.edit();
        editor.putString("sessionId", accessToken).apply();
    }

    public String getXmppServer() {
        return sharePreference.getString("XmppServer", "");
    }

    public void setXmppServer(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("XmppServer", url).apply();
    }

    public String getAvatarServer() {
        return sharePreference.getString("avatarServer", "");
    }

    public void setAvatarServer(String url) {
        Editor editor = sharePreference.edit();
        editor.putString("avatarServer", url).apply();
    }

    public String getRCSUserPassword() {
        return sharePreference.getString("RCSUserPassword", "");
    }

    public void setRCSUserPassword(String accessToken) {
        Editor editor = sharePreference.edit();
        editor.putString("RCSUserPassword", accessToken).apply();
    }

    /**
     * Stored under ENCRYPTEDPASSWORD as the given text. This class performs no encryption itself.
     */
    public String getEncryptedPassword() {
        return sharePreference.getString(ENCRYPTEDPASSWORD, "");
    }

    public void setEncryptedPassword(String password) {
        Editor editor = sharePreference.edit();
        editor.putString(ENCRYPTEDPASSWORD, password).apply();
    }

    public String getBillUserId() {
        return sharePreference.getString("BillUserId", "");
    }

    public void setBillUserId(String billUserId) {
        Editor editor = sharePreference.edit();
        editor.putString("BillUserId", billUserId).apply();
    }

    public String getLinkedInAccessToken() {
        return sharePreference.getString("linkedin_access_token", "");
    }

    public void setLinkedInAccessToken(String accesstoken) {
        Editor editor = sharePreference.edit();
        editor.putString("linkedin_access_token", accesstoken).apply();
    }

    public long getLinkedInExpireDate() {
        return sharePreference.getLong("linkedin_expiredate", 0);
    }

    /**
     * Takes a boxed Long, so a null argument throws a NullPointerException when unboxed. The
     * matching getter returns 0 when unset.
     */
    public void setLinkedInExpireDate(Long date) {
        Editor editor = sharePreference.edit();
        editor.putLong("linkedin_expiredate", date).apply();
    }

    /**
     * Returns 0 when unset, not the -1 that most time getters here use.
     */
    public long getLastTimeUpdateLocation() {
        return sharePreference.getLong("last_update_location_time", 0);
    }

    public void setLastTimeUpdateLocation(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("last_update_location_time", time).apply();
    }

    public String getRefCode() {
        return sharePreference.getString("refCode", "");
    }

    public void setRefCode(String refCode) {
        Editor editor = sharePreference.edit();
        editor.putString("refCode", refCode).apply();
    }

    /**
     * Kept as JSON in the main file, so reset() clears it with the plain keys. A non-boolean value
     * throws ClassCastException, and the map comes back partly filled.
     */
    public Map<String, Boolean> getCarouselTrackedListMap() {
        Map<String, Boolean> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("TRACKED_CAROUSEL_LIST_MAP", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, (Boolean) jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * A null map stores "{}", which reads back as an empty map.
     */
    public void setCarouselTrackedListMap(Map<String, Boolean> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("TRACKED_CAROUSEL_LIST_MAP").apply();
            editor.putString("TRACKED_CAROUSEL_LIST_MAP", data);
            editor.apply();
        }
    }

    /**
     * Returns 0 when unset.
     */
    public int getLatestMassId() {
        return sharePreference.getInt("LATEST_MASS_ID", 0);
    }

    public void setLatestMassId(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("LATEST_MASS_ID", value).apply();
    }

    /**
     * FIRST_PAGE_SEQ_NEW and FIRST_PAGE_SEQ_OLD both default to -1 and are stored independently.
     */
    public int getFirstPageSeq() {
        return sharePreference.getInt("FIRST_PAGE_SEQ_NEW", -1);
    }

    public void setFirstPageSeq(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("FIRST_PAGE_SEQ_NEW", value).apply();
    }

    public int getFirstPageSeqOld() {
        return sharePreference.getInt("FIRST_PAGE_SEQ_OLD", -1);
    }

    public void setFirstPageSeqOld(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("FIRST_PAGE_SEQ_OLD", value).apply();
    }

    /**
     * setFirstPage writes FIRST_PAGE and setFirstPageFromServer writes FIRST_PAGE_SERVER. Nothing
     * in this class merges the two.
     */
    public String getFirstPage() {
        return sharePreference.getString("FIRST_PAGE", "");
    }

    public void setFirstPage(String firstPage) {
        Editor editor = sharePreference.edit();
        editor.putString("FIRST_PAGE", firstPage).apply();
    }

    public String getFirstPageServer() {
        return sharePreference.getString("FIRST_PAGE_SERVER", "");
    }

    public void setFirstPageFromServer(String firstPage) {
        Editor editor = sharePreference.edit();
        editor.putString("FIRST_PAGE_SERVER", firstPage).apply();
    }

    public void setMaxLengthFirstWordDisplayName(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("MAX_LENGTH_FIRST_WORD_DISPLAYNAME", value).apply();
    }

    public void setReferralCodeAccount(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("REFERRAL_CODE_ACCOUNT", value).apply();
    }

    /**
     * Maps string keys to ints as JSON in the VODI_LIST file. Group and single conversations use
     * separate keys.
     */
    public Map<String, Integer> getGroupConversationsCheckIn() {
        Map<String, Integer> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("GroupConversationsCheckIn", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, jsonObject.getInt(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * A null map stores "{}", so the getter reads an empty map.
     */
    public void setGroupConversationsCheckIn(Map<String, Integer> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("GroupConversationsCheckIn").apply();
            editor.putString("GroupConversationsCheckIn", data);
            editor.apply();
        }
    }

    public Map<String, Integer> getSingleConversationsCheckIn() {
        Map<String, Integer> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("SingleConversationsCheckIn", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, jsonObject.getInt(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void setSingleConversationsCheckIn(Map<String, Integer> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("SingleConversationsCheckIn").apply();
            editor.putString("SingleConversationsCheckIn", data);
            editor.apply();
        }
    }

    /**
     * A string-to-string map kept as JSON under STICKER_PACKAGE_UPDATE_LIST_MAP in the VODI_LIST
     * file.
     */
    public void setStickerPackageUpdateListMap(Map<String, String> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("STICKER_PACKAGE_UPDATE_LIST_MAP").apply();
            editor.putString("STICKER_PACKAGE_UPDATE_LIST_MAP", data);
            editor.apply();
        }
    }

    public Map<String, String> getStickerPackageUpdateListMap() {
        Map<String, String> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI_LIST, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("STICKER_PACKAGE_UPDATE_LIST_MAP", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, jsonObject.getString(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Returns false when unset.
     */
    public boolean isShowAllMessageStatus() {
        return sharePreference.getBoolean("ShowAllMessageStatus", false);
    }

    public void setShowAllMessageStatus(boolean isShow) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("ShowAllMessageStatus", isShow).apply();
    }

    /**
     * Returns true until setIsReloadEmoji(false) is stored. The key is a fixed literal, so
     * changing its text makes every install read the default true again.
     */
    public boolean isReloadEmoji() {
        return sharePreference.getBoolean("IS_RELOAD_EMOJI_2.3.1", true);
    }

    public void setIsReloadEmoji(boolean isReload) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("IS_RELOAD_EMOJI_2.3.1", isReload).apply();
    }

    public String getRedDummy() {
        return sharePreference.getString("IS_RED_DUMMY",
                "");
    }

    public void setRedDummy(String redDummy) {
        Editor editor = sharePreference.edit();
        editor.putString("IS_RED_DUMMY", redDummy).apply();
    }

    /**
     * Returns 30 when unset. setSecondsCallEndAutoClose, near the top of the class, writes it.
     */
    public int getSecondsCallEndAutoClose() {
        return sharePreference.getInt("SECONDS_CALL_END_AUTO_CLOSE",
                30);
    }

    public int getSecondsShowCallEnd() {
        return sharePreference.getInt("SECONDS_SHOW_CALL_END",
                30);
    }

    /**
     * Returns 600 when unset.
     */
    public int getSecondsShowRateApp() {
        return sharePreference.getInt("SECONDS_SHOW_RATE_APP",
                600);
    }

    /**
     * Returns -1 when no id was stored.
     */
    public int getMaxNativeId() {
        return sharePreference.getInt("MaxNativeId", -1);
    }

    public void setMaxNativeId(int value) {
        Editor editor = sharePreference.edit();
        editor.putInt("MaxNativeId", value).apply();
    }

    /**
     * Returns an empty string when no call log id was stored.
     */
    public String getLastCallLogIdFromServer() {
        return sharePreference.getString(
                "LastCallLogIdFromServer", "");
    }

    public void setLastCallLogIdFromServer(String lastCallLogId) {
        Editor editor = sharePreference.edit();
        editor.putString("LastCallLogIdFromServer", lastCallLogId).apply();
    }

    /**
     * Kept in the main file as JSON of booleans. A non-boolean value throws ClassCastException,
     * and the map comes back partly filled.
     */
    public Map<String, Boolean> getTrackingPageListMap() {
        Map<String, Boolean> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("TRACKING_PAGE_LIST_MAP", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, (Boolean) jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void setTrackingPageListMap(Map<String, Boolean> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("TRACKING_PAGE_LIST_MAP").apply();
            editor.putString("TRACKING_PAGE_LIST_MAP", data);
            editor.apply();
        }
    }

    /**
     * The Integer cast holds only for JSON numbers parsed as Integer. A value too large for an
     * int, or one with a fraction, parses as another Number type, so the cast fails and the copy
     * stops.
     */
    public Map<String, Integer> getPointTrackingPageListMap() {
        Map<String, Integer> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("POINT_TRACKING_PAGE_LIST_MAP", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    map.put(key, (Integer) jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void setPointTrackingPageListMap(Map<String, Integer> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(VODI, Context.MODE_PRIVATE);
        if (preferences != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            String data = new JSONObject(map).toString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("POINT_TRACKING_PAGE_LIST_MAP").apply();
            editor.putString("POINT_TRACKING_PAGE_LIST_MAP", data);
            editor.apply();
        }
    }

    /**
     * Serializes the map with Gson into a JSON object of string lists. A null map makes toJsonTree
     * return JsonNull, and getAsJsonObject then throws IllegalStateException, which the catch
     * swallows, so nothing is written.
     */
    public void setFeeligoOwnerPackage(Map<String, List<String>> map) {
        try {
            SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(FEELIGO_OWNER_PACKAGE, Context.MODE_PRIVATE);
            if (preferences != null) {
                String data;
                Gson gson = new GsonBuilder().create();
                JsonElement newValue = gson.toJsonTree(map).getAsJsonObject();
                // A JsonObject's text is at least "{}", so for a non-null map this branch runs and
                // replaces the stored value.
                if (newValue != null && !TextUtils.isEmpty(newValue.toString())) {
                    data = newValue.toString();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.remove("FEELIGO_OWNER_PACKAGE_LIST").apply();
                    editor.putString("FEELIGO_OWNER_PACKAGE_LIST", data);
                    editor.apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys whose value is not a JSON array are skipped, and empty strings inside arrays are
     * dropped, so ["a","","b"] reads as ["a","b"]. Returns an empty map when nothing is stored.
     */
    public Map<String, List<String>> getFeeligoOwnerPackage() {
        Map<String, List<String>> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(FEELIGO_OWNER_PACKAGE, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("FEELIGO_OWNER_PACKAGE_LIST", new JSONObject().toString());
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    JSONArray jsonArray = jsonObject.optJSONArray(key);
                    if (jsonArray != null) {
                        List<String> gp = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            if (!TextUtils.isEmpty(jsonArray.getString(i))) {
                                gp.add(jsonArray.getString(i));
                            }
                        }
                        map.put(key, gp);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Reads a JSON array of {id, name} objects into an id-to-name map. With nothing stored, the
     * default text is an object rather than an array, so the JSONArray constructor throws and the
     * catch returns the empty map.
     */
    public HashMap<Integer, String> getGiphyHistoryMap() {
        HashMap<Integer, String> map = new HashMap<>();
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(GiphyHistoryMap, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                String data = preferences.getString("GiphyHistory_MAP", new JSONObject().toString());
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // When ids repeat in the array, the last name read for an id is kept.
                    map.put(jsonObject.getInt("id"), jsonObject.getString("name"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Writes each entry as {"id": key, "name": value} into a JSON array, and an empty map stores
     * "[]". A null map throws a NullPointerException at entrySet(), which the JSONException catch
     * does not handle.
     */
    public void setGiphyHistoryMap(Map<Integer, String> map) {
        SharedPreferences preferences = ZippieApplication.instance.getSharedPreferences(GiphyHistoryMap, Context.MODE_PRIVATE);
        if (preferences != null) {
            try {
                JSONArray jsonArray = new JSONArray();
                Set<Map.Entry<Integer, String>> entrySet = map.entrySet();
                if (entrySet != null && !entrySet.isEmpty()) {
                    for (Map.Entry<Integer, String> entry : entrySet) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", entry.getKey());
                        jsonObject.put("name", entry.getValue());
                        jsonArray.put(jsonObject);
                    }
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.remove("GiphyHistory_MAP").apply();
                editor.putString("GiphyHistory_MAP", jsonArray.toString());
                editor.apply();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns an empty string when no id was stored. The limited-tracking flag below defaults to
     * false.
     */
    public String getGoogleAdId() {
        return sharePreference.getString("GoogleAdId", "");
    }

    public void setGoogleAdId(String googleAdId) {
        Editor editor = sharePreference.edit();
        editor.putString("GoogleAdId", googleAdId).apply();
    }

    public boolean isGoogleAdLimitedTrackingEnabled() {
        return sharePreference.getBoolean("GoogleAdLimitedTrackingEnabled", false);
    }

    public void setGoogleAdLimitedTrackingEnabled(boolean enabled) {
        Editor editor = sharePreference.edit();
        editor.putBoolean("GoogleAdLimitedTrackingEnabled", enabled).apply();
    }

    public String getKochavaCampaign() {
        return sharePreference.getString("KochavaCampaign", "");
    }

    public void setKochavaCampaign(String campaign) {
        Editor editor = sharePreference.edit();
        editor.putString("KochavaCampaign", campaign).apply();
    }

    public String getKochavaTracker() {
        return sharePreference.getString("KochavaTracker", "");
    }

    public void setKochavaTracker(String tracker) {
        Editor editor = sharePreference.edit();
        editor.putString("KochavaTracker", tracker).apply();
    }

    public String getKochavaTrackerId() {
        return sharePreference.getString("KochavaTrackerId", "");
    }

    public void setKochavaTrackerId(String trackerId) {
        Editor editor = sharePreference.edit();
        editor.putString("KochavaTrackerId", trackerId).apply();
    }

    public long getLastTimeCheckinMissuniverseVote() {
        return sharePreference.getLong("LastTimeCheckinMissuniverseVote", -1);
    }

    public void setLastTimeCheckinMissuniverseVote(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("LastTimeCheckinMissuniverseVote", time).apply();
    }

    public long getLastTimeCheckinMissuniverseFanpage() {
        return sharePreference.getLong("LastTimeCheckinMissuniverseFanpage", -1);
    }

    public void setLastTimeCheckinMissuniverseFanpage(long time) {
        Editor editor = sharePreference.edit();
        editor.putLong("LastTimeCheckinMissuniverseFanpage", time).apply();
    }

    /**
     * Returns an empty string when no default package id was stored.
     */
    public String getDefaultStickerPackageID() {
        return sharePreference.getString("stickerPackageID",
                "");
    }

    public void setDefaultStickerPackageID(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("stickerPackageID", value).apply();
    }

    /**
     * Returns 0 when unset, not -1. The setter takes a boxed Long and throws on null when
     * unboxing.
     */
    public long getLastTimeStampArchive() {
        return sharePreference.getLong("lastTimeStampQueryMessageArchive", 0);
    }

    public void setLastTimeStampArchive(Long l) {
        Editor editor = sharePreference.edit();
        editor.putLong("lastTimeStampQueryMessageArchive", l).apply();
    }

    /**
     * referralCode is a different key from REFERRAL_CODE_ACCOUNT and FriendReferralCode, and each
     * is written only by its own setter.
     */
    public void setReferralCode(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("referralCode", value).apply();
    }

    public String getReferralCode() {
        return sharePreference.getString("referralCode", "");
    }

    /**
     * Returns a new RecipientSelection when nothing is stored. Unlike getBlockContact, a parse
     * failure is not caught here, so Gson's exception reaches the caller, and the stored text
     * "null" returns null.
     */
    public RecipientSelection getChatPromoConfig() {
        String jsonContact = sharePreference.getString("CHAT_PROMO_CONFIG", "");
        if (TextUtils.isEmpty(jsonContact)) {
            return new RecipientSelection();
        }
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(jsonContact, RecipientSelection.class);
    }

    /**
     * Stores raw JSON text without checking it, so malformed text only shows up when
     * getChatPromoConfig reads it.
     */
    public void setChatPromoConfig(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("CHAT_PROMO_CONFIG", value).apply();
    }

    /**
     * The set returned by getStringSet should not be modified. Callers copy it before changing it
     * and store the copy with setAddContactPanelList.
     */
    public Set<String> getAddContactPanelList() {
        return sharePreference.getStringSet("AddContactPanelList", new HashSet<String>());
    }

    public void setAddContactPanelList(Set<String> valueSet) {
        // A null set is replaced by an empty one, so the key is always written rather than left as
        // it was.
        valueSet = valueSet == null ? new HashSet<String>() : valueSet;
        Editor editor = sharePreference.edit();
        editor.putStringSet("AddContactPanelList", valueSet).apply();
    }

    /**
     * Writes the key that getSupportTeam reads, replacing its built-in default.
     */
    public void setSupportTeam(String supportTeam) {
        Editor editor = sharePreference.edit();
        editor.putString("SUPPORT_TEAM", supportTeam).apply();
    }

    public void setIronSourceAppKey(String value) {
        Editor editor = sharePreference.edit();
        editor.putString("IRS_APP_KEY_ANDROID", value).apply();
    }

    public String getIronSourceAppKey() {
        return sharePreference.getString("IRS_APP_KEY_ANDROID", "");
    }

    /**
     * Stores the balance as text. getPremiumCallBalance, near the top of the class, returns "0"
     * when this was never called.
     */
    public void setPremiumCallBalance(String premiumCallBalance) {
        Editor editor = sharePreference.edit();
        editor.putString("premiumCallBalance", premiumCallBalance).apply();
    }
}
