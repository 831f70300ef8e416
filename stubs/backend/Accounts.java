package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.valretia.zippie.entities.AccountObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;

/**
 * Sign-up and the account: verification codes (made at random, kept, printed on the console as
 * the SMS would show them), sign-in that creates or restores the account, the profile and its
 * avatar, the passcode, the device, log-out, page check-ins and last-seen times.
 */
public final class Accounts implements Area {

    /** Codes of the app's ResponseCodeType that these replies use. */
    static final int WRONG_CODE = 101003;
    static final int NO_CODE = 101004;
    static final int UNKNOWN_ACCOUNT = 101001;
    static final int WRONG_INPUT = 101002;
    /** A number held for review (the review screen's own code). */
    static final int BLOCKED = 121039;

    private final Backend backend;
    private final Map<String, Account> byId = new ConcurrentHashMap<>();
    private final Map<String, Account> byPhone = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> verifications = new ConcurrentHashMap<>();
    /** Wrong codes per phone, on the day of the key ("phone/yyyy-mm-dd"). */
    private final Map<String, Integer> wrongCodes = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1001);
    /** Told of each account that sign-in creates (the chat server's account is made there). */
    public final List<Consumer<Account>> created = new CopyOnWriteArrayList<>();

    Accounts(Backend backend) {
        this.backend = backend;
    }

    public Account get(String id) {
        return id == null ? null : byId.get(id);
    }

    /** The account of a phone number in any written form ("+1 202…", "1202…"), or null. */
    public Account byPhone(String phone) {
        return phone == null ? null : byPhone.get(digits(phone));
    }

    /**
     * The account of a number as the asking account wrote it: one without its country code, such
     * as "(415) 555-0121", is read in the asker's country, as a real server reads it.
     */
    public Account byPhone(String phone, Account asker) {
        PhoneNumberUtil numbers = PhoneNumberUtil.getInstance();
        try {
            String region = numbers.getRegionCodeForCountryCode(Integer.parseInt(asker.info.mCountryCode));
            return byPhone(numbers.format(numbers.parse(phone, region), PhoneNumberUtil.PhoneNumberFormat.E164));
        } catch (NumberParseException | NumberFormatException e) {
            return byPhone(phone);
        }
    }

    public List<Account> all() {
        return new ArrayList<>(byId.values());
    }

    /** The account whose chat user (RCSUserId) this is, with or without its domain, or null. */
    public Account byChatUser(String user) {
        String name = user == null ? "" : user.split("@")[0];
        for (Account account : byId.values()) {
            if (account.chatUser().equalsIgnoreCase(name)) {
                return account;
            }
        }
        return null;
    }

    /** The account of a referral code, or null. */
    public Account byReferralCode(String code) {
        for (Account account : byId.values()) {
            if (account.info.mReferralCode != null && account.info.mReferralCode.equalsIgnoreCase(code)) {
                return account;
            }
        }
        return null;
    }

    static String digits(String phone) {
        return phone.replaceAll("[^0-9]", "");
    }

    @Override
    public void routes(Router router) {
        router.post("/account/verify-code", this::verifyCode);
        router.post("/account/sign-in", this::signIn);
        router.get("/account/{a}", call -> {
            // by account id, or by chat user id as the calling code looks a callee's domain up
            Account account = call.account("a") != null ? call.account("a") : byChatUser(call.path("a"));
            return account == null ? Reply.status(404) : Reply.json(account.profile());
        });
        router.get("/account", call -> {
            Account account = byPhone(call.query("phone"));
            return account == null ? Reply.status(404) : Reply.json(account.info);
        });
        router.put("/account/{a}", this::update);
        router.delete("/account/{a}/passcode", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.error(UNKNOWN_ACCOUNT, "Unknown account");
            }
            account.info.mPasscode = null;
            return Reply.ok();
        });
        router.get("/account/{a}/available-product-type", call ->
                call.account("a") == null ? Reply.status(404) : Reply.json(Backend.data("product-types.json")));
        router.put("/account/{a}/device-detail", this::deviceDetail);
        router.post("/account/{a}/logout", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.error(UNKNOWN_ACCOUNT, "Unknown account");
            }
            account.signedIn = false;
            Backend.say("account " + account.id + " logged out");
            return Reply.ok();
        });
        router.post("/account/{a}/checkin-page", call -> call.account("a") == null
                ? Reply.error(UNKNOWN_ACCOUNT, "Unknown account") : Reply.ok());
        router.post("/account/{a}/activity", call -> call.account("a") == null
                ? Reply.error(UNKNOWN_ACCOUNT, "Unknown account") : Reply.ok());
        router.get("/account/{a}/get-last-seen", call -> lastSeen(call, false));
        router.post("/account/{a}/update-last-seen", call -> lastSeen(call, true));
        router.post("/account/referral/add", this::addReferral);
    }

    /** POST /account/verify-code: makes a new code for the phone (a resend makes a new one). */
    private MockResponse verifyCode(Call call) {
        String phone = call.field("Phone");
        String country = call.field("CountryCode");
        if (phone == null || digits(phone).length() < 6 || country == null || !digits(phone).startsWith(digits(country))) {
            return Reply.json(verifyReply(WRONG_INPUT, "The phone number is not valid", null));
        }
        if (wrongCodes.getOrDefault(today(digits(phone)), 0) >= Integer.parseInt(config("LIMIT_VERIFY_WRONG_PER_DAY"))) {
            Backend.say("no code for +" + digits(phone) + ": too many wrong codes today");
            return Reply.json(verifyReply(BLOCKED, "Too many wrong codes were entered for this number today. Call support to have it reviewed.", null));
        }
        String code = String.format("%04d", backend.random.nextInt(10000));
        String verification = Long.toHexString(backend.random.nextLong());
        codes.put(digits(phone), code);
        Backend.say("verification code for +" + digits(phone) + ": " + code);
        if (call.json().has("ReGenerate") && call.json().get("ReGenerate").getAsBoolean()) {
            // a code asked for again comes by a voice call from the number that the app watches
            // for (SRC_NUM); the call itself verifies the number
            verifications.put(verification, digits(phone));
            Backend.say("calling +" + digits(phone) + " from +" + sourceNumber(digits(country)) + " to say the code");
        }
        return Reply.json(verifyReply(Reply.SUCCESS, "OK", verification));
    }

    private static JsonObject verifyReply(int code, String message, String verification) {
        JsonObject reply = Reply.result(code, message);
        if (verification != null) {
            reply.addProperty("VerificationId", verification);
        }
        return reply;
    }

    /**
     * POST /account/sign-in: checks the code sent to the phone (or the verification that an
     * automatic check made) and creates or restores the account.
     */
    private MockResponse signIn(Call call) {
        JsonObject body = call.json();
        String phone = call.field("Phone");
        String country = call.field("CountryCode");
        if (phone == null || country == null) {
            return Reply.json(Reply.result(WRONG_INPUT, "The phone number is not valid"));
        }
        String key = digits(phone);
        String code = call.field("VerificationCode");
        String verification = call.field("VerificationId");
        boolean verified = code != null ? code.equals(codes.get(key))
                : verification != null && key.equals(verifications.remove(verification));
        if (!codes.containsKey(key)) {
            return Reply.json(Reply.result(NO_CODE, "No verification code was requested for this number"));
        }
        if (!verified) {
            wrongCodes.merge(today(key), 1, Integer::sum);
            Backend.say("sign-in of +" + key + " refused: wrong code");
            return Reply.json(Reply.result(WRONG_CODE, "The verification code is not correct"));
        }
        codes.remove(key);
        Account account = byPhone.get(key);
        boolean fresh = account == null;
        if (fresh) {
            String id = Long.toString(ids.getAndIncrement());
            // the chat user is unique beyond this run too, as ejabberd keeps its accounts
            String chatUser = "u" + id + Integer.toString(backend.random.nextInt(36 * 36 * 36), 36);
            account = new Account(id, chatUser, key, digits(country), Long.toHexString(backend.random.nextLong()), backend.host());
            byId.put(id, account);
            byPhone.put(key, account);
            for (Consumer<Account> listener : created) {
                listener.accept(account);
            }
            Backend.say("account " + id + " created for +" + key + " (chat user " + account.jid() + ")");
        }
        account.info.mIsSignUp = fresh;
        account.info.mCountryCodeNameV3 = country(digits(country), "CountryCodeA3");
        account.deviceId = call.field("DeviceId");
        account.signedIn = true;
        account.encPassword = call.field("EncPassword");
        JsonObject profile = new JsonObject();
        for (String name : new String[] {"FirstName", "LastName", "DisplayName", "Email", "Language", "Currency"}) {
            if (body.has(name) && !body.get(name).isJsonNull() && fresh) {
                profile.add(name, body.get(name));
            }
        }
        account.update(profile);
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("Account", Reply.GSON.toJsonTree(account.info));
        return Reply.json(reply);
    }

    /** PUT /account/{a}: the profile's fields, the avatar (base64, kept and served), the passcode and push token. */
    private MockResponse update(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(UNKNOWN_ACCOUNT, "Unknown account");
        }
        JsonObject body = call.json();
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!entry.getKey().equals("Avatar")) {
                changes.add(entry.getKey(), entry.getValue());
            }
        }
        if (body.has("AndroidToken")) {
            account.info.mAndroidRegistrationId = body.get("AndroidToken").getAsString();
        }
        account.update(changes, "Id", "Phone", "RCSUserId", "VerificationCode", "ReferralCode", "PremiumCallBalance");
        if (body.has("IsRemoveAvatar") && body.get("IsRemoveAvatar").getAsBoolean()) {
            account.info.mAvatar = null;
            account.info.mAvatarThumbnail = null;
        } else if (body.has("Avatar")) {
            String avatar = body.get("Avatar").getAsString();
            if (avatar.startsWith("http")) {
                account.info.mAvatar = avatar;
            } else {
                byte[] picture;
                try {
                    picture = Base64.getMimeDecoder().decode(avatar);
                } catch (IllegalArgumentException e) {
                    return Reply.error(WRONG_INPUT, "The avatar is not a picture");
                }
                account.info.mAvatar = backend.files.keep(picture, "image/png", "avatar_" + account.id + ".png");
            }
            account.info.mAvatarThumbnail = account.info.mAvatar;
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("Account", Reply.GSON.toJsonTree(account.info));
        return Reply.json(reply);
    }

    /** PUT /account/{a}/device-detail: keeps the device's detail; a new network country is a country change. */
    private MockResponse deviceDetail(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(UNKNOWN_ACCOUNT, "Unknown account");
        }
        String detail = call.field("DeviceDetail");
        String operator = null;
        try {
            JsonObject phone = new JsonParser().parse(detail).getAsJsonObject().getAsJsonObject("Telephone");
            operator = phone == null || !phone.has("NetworkOperatorId") ? null : phone.get("NetworkOperatorId").getAsString();
        } catch (RuntimeException e) {
            // a detail that is no JSON names no network
        }
        String country = operator == null || operator.length() < 3 ? null : operator.substring(0, 3);
        boolean changed = account.info.mMccMnc != null && country != null && !account.info.mMccMnc.startsWith(country);
        if (operator != null && !operator.isEmpty()) {
            account.info.mMccMnc = operator;
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("IsChangeCountry", changed);
        return Reply.json(reply);
    }

    /** GET get-last-seen and POST update-last-seen: the time that the account's chat was last caught up. */
    private MockResponse lastSeen(Call call, boolean update) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(UNKNOWN_ACCOUNT, "Unknown account");
        }
        if (update && call.query("last_seen_time") != null) {
            account.lastSeen = call.query("last_seen_time");
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("LastTime", account.lastSeen);
        return Reply.json(reply);
    }

    /** POST /account/referral/add: the account names the account whose referral code it was given. */
    private MockResponse addReferral(Call call) {
        Account account = get(call.query("acct-id"));
        Account parent = byReferralCode(call.query("referral"));
        if (account == null) {
            return Reply.json(Reply.result(UNKNOWN_ACCOUNT, "Unknown account"));
        }
        if (parent == null || parent == account) {
            return Reply.json(Reply.result(WRONG_INPUT, "The referral code is not valid"));
        }
        if (account.info.mParentReferralCode != null) {
            return Reply.json(Reply.result(WRONG_INPUT, "A referral code was already added"));
        }
        account.info.mParentReferralCode = parent.info.mReferralCode;
        account.info.mRefPhoneNumber = parent.phone();
        parent.info.mNumOfChild++;
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("Account", Reply.GSON.toJsonTree(account.info));
        return Reply.json(reply);
    }

    private static String today(String phone) {
        return phone + "/" + java.time.LocalDate.now();
    }

    /** A value of the server's settings (config.json), or null. */
    static String config(String key) {
        for (JsonElement value : (JsonArray) Backend.data("config.json")) {
            if (value.getAsJsonObject().get("Key").getAsString().equals(key)) {
                return value.getAsJsonObject().get("Value").getAsString();
            }
        }
        return null;
    }

    /** The number that calls a phone of this country (config SRC_NUM, by the country's three letters). */
    static String sourceNumber(String callingCode) {
        JsonObject numbers = new JsonParser().parse(config("SRC_NUM")).getAsJsonObject();
        String country = country(callingCode, "CountryCodeA3");
        return numbers.has(country) ? numbers.get(country).getAsString() : numbers.entrySet().iterator().next().getValue().getAsString();
    }

    /** A member of the country with this calling code in countries.json, or null. */
    static String country(String callingCode, String member) {
        for (JsonElement country : (JsonArray) Backend.data("countries.json")) {
            JsonObject object = country.getAsJsonObject();
            if (digits(object.get("IddCode").getAsString()).equals(callingCode)) {
                return object.get(member).getAsString();
            }
        }
        return null;
    }
}
