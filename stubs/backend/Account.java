package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.PhoneDataCenterObject;
import com.valretia.zippie.entities.VerificationCodeObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * One account of the stand-in back end: the profile as the app's AccountObject (what GET
 * /account/{a} answers), the chat password, and the money that the server keeps for it.
 */
public final class Account {

    public final String id;
    public volatile AccountObject info;
    /** The account's own balance, in its currency; a new account starts at zero. */
    public BigDecimal balance = BigDecimal.ZERO;
    /** Points (v-coins); they move only by the server's rules. */
    public long points;
    /** The account's device, and whether it is signed in there. */
    public String deviceId;
    public boolean signedIn;
    /** The password that the app signs its requests with (EncPassword of its sign-in). */
    public String encPassword;
    public String lastSeen;

    Account(String id, String chatUser, String phone, String countryCode, String chatPassword, String host) {
        this.id = id;
        AccountObject account = new AccountObject();
        account.mId = id;
        account.mPhoneNumber = phone;
        account.mCountryCode = countryCode;
        account.mRCSUserId = chatUser;
        account.mReferralCode = "R" + id;
        account.mCurrency = "USD";
        account.mPremiumCallBalance = BigDecimal.ZERO;
        account.mStatus = "ACTIVE";
        account.mCreated = Reply.now();
        account.mIsSignUp = true;
        VerificationCodeObject chat = new VerificationCodeObject();
        chat.mPhone = phone;
        chat.mCountryCode = countryCode;
        chat.mRcsUserId = account.mRCSUserId;
        chat.mRcsPassword = chatPassword;
        account.mVerificationCode = chat;
        account.IM = Backend.CHAT_DOMAIN;
        account.VM = host;
        // the signalling server's host; the app reaches it at the port of its one setting
        account.WS = host.replaceFirst(":\\d+$", "");
        PhoneDataCenterObject center = Reply.GSON.fromJson("{}", PhoneDataCenterObject.class);
        center.IM = account.IM;
        center.VM = account.VM;
        center.WS = account.WS;
        account.mDataCenterInfo = center;
        this.info = account;
    }

    /** The profile with the account's points as its POINT credit, as GET /account/{a} answers it. */
    public AccountObject profile() {
        com.valretia.zippie.entities.AccountCreaditObject credit = new com.valretia.zippie.entities.AccountCreaditObject();
        credit.setType(com.valretia.zippie.enums.AccountCreditType.POINT);
        credit.setBalance(BigDecimal.valueOf(points));
        info.mCredits = java.util.Collections.singletonList(credit);
        return info;
    }

    public String phone() {
        return info.mPhoneNumber;
    }

    /** The chat (XMPP) user name, the RCSUserId of the sign-in reply. */
    public String chatUser() {
        return info.mRCSUserId;
    }

    public String chatPassword() {
        return info.mVerificationCode.mRcsPassword;
    }

    /** The chat address, user@domain. */
    public String jid() {
        return chatUser() + "@" + Backend.CHAT_DOMAIN;
    }

    /**
     * Takes the members of a JSON object that name AccountObject fields (by their wire names) into
     * the profile; the members in keep are left as they are.
     */
    public synchronized void update(JsonObject changes, String... keep) {
        JsonObject current = Reply.GSON.toJsonTree(info).getAsJsonObject();
        for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
            if (current.has(change.getKey()) || isField(change.getKey())) {
                current.add(change.getKey(), change.getValue());
            }
        }
        for (String name : keep) {
            current.add(name, Reply.GSON.toJsonTree(info).getAsJsonObject().get(name));
        }
        info = Reply.GSON.fromJson(current, AccountObject.class);
    }

    private static boolean isField(String wireName) {
        for (java.lang.reflect.Field field : AccountObject.class.getFields()) {
            com.google.gson.annotations.SerializedName name = field.getAnnotation(com.google.gson.annotations.SerializedName.class);
            if (name != null ? name.value().equals(wireName) : field.getName().equals(wireName)) {
                return true;
            }
        }
        return false;
    }
}
