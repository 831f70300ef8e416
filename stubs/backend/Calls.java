package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valretia.zippie.entities.PhoneRateObject;
import com.valretia.zippie.entities.ZippiOutTokenObject;
import com.valretia.zippie.enums.CallingType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

/**
 * Calls: the signalling WebSocket of free calls ({@link Signalling}), the rates of phone numbers
 * (a Vodi account's number is free, others are VodiOut at their country's rate per minute from
 * calls-rates.json), tokens for VodiOut calls (only while the account's VodiOut balance covers a
 * minute) and for the free support line, and each account's call log, where a VodiOut call is
 * charged by the minute from that balance.
 */
public final class Calls implements Area {

    private final Backend backend;
    private final Signalling signalling;
    /** Tokens given for VodiOut calls: token → its account, destination and rate. */
    private final Map<String, Object[]> tokens = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> logs = new ConcurrentHashMap<>();
    private final AtomicLong logIds = new AtomicLong(1);

    Calls(Backend backend) {
        this.backend = backend;
        this.signalling = new Signalling(backend);
    }

    @Override
    public void routes(Router router) {
        router.get("/signaling", signalling::open);
        router.post("/common/{a}/phone-rates", this::phoneRates);
        router.post("/premium-call/auth-token", this::token);
        router.post("/premium-call/auth-token/free-call", this::supportToken);
        router.post("/account/{a}/call-log", this::addLog);
        router.get("/account/{a}/call-log-client", this::logs);
        router.post("/account/{a}/call-log-file", call -> {
            Call.Part file = call.part("file");
            if (call.account("a") == null || file == null) {
                return Reply.error(Accounts.WRONG_INPUT, "No call log file");
            }
            Backend.say("call log file of call " + call.query("call_id") + " kept at "
                    + backend.files.keep(file.data, "text/plain", call.query("call_id") + ".txt"));
            return Reply.ok();
        });
    }

    /** POST /common/{a}/phone-rates: {"Phones":[…]} → the rate of each number. */
    private MockResponse phoneRates(Call call) {
        Account account = call.account("a");
        if (account == null || !call.json().has("Phones")) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        ArrayList<PhoneRateObject> rates = new ArrayList<>();
        for (JsonElement phone : call.json().getAsJsonArray("Phones")) {
            PhoneRateObject rate = rate(account, phone.getAsString());
            if (rate != null) {
                rates.add(rate);
            }
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        JsonObject phones = new JsonObject();
        phones.add("Phones", Reply.GSON.toJsonTree(rates));
        reply.add("PhoneRatesResponse", phones);
        return Reply.json(reply);
    }

    /** A number's rate: free to a Vodi account or the support line, else its country's VodiOut rate; null for a country with none. */
    private PhoneRateObject rate(Account caller, String raw) {
        String digits = Accounts.digits(raw);
        if (raw.trim().startsWith("0")) {
            digits = caller.info.mCountryCode + digits.substring(1);
        }
        PhoneRateObject rate = new PhoneRateObject();
        rate.mRawPhone = raw;
        rate.mPhoneNumber = "+" + digits;
        rate.mSubProductTypeCode = "";
        Account callee = backend.accounts.byPhone(digits);
        if (callee != null) {
            rate.mRCSUserId = callee.chatUser();
            rate.mAccountPhone = "+" + callee.phone();
            rate.mDataCenterInfo = callee.info.mDataCenterInfo;
            rate.mAvatar = callee.info.mAvatar;
            rate.mCallingType = CallingType.FREE.getTypeCode();
            return rate;
        }
        if (digits.equals(Accounts.digits(supportPhone()))) {
            rate.mRate = BigDecimal.ZERO;
            rate.mCallingType = CallingType.VODI_SUPPORT.getTypeCode();
            return rate;
        }
        for (JsonElement entry : Backend.data("calls-rates.json").getAsJsonArray()) {
            String code = entry.getAsJsonObject().get("CountryCode").getAsString();
            if (digits.startsWith(code)) {
                rate.isVodiOut = true;
                rate.mRate = entry.getAsJsonObject().get("Rate").getAsBigDecimal();
                rate.mRateType = "MIN";
                rate.mCountryCode = Integer.parseInt(code);
                rate.mCountryCodeA3 = Accounts.country(code, "CountryCodeA3");
                rate.mCallingType = CallingType.VODI_OUT.getTypeCode();
                return rate;
            }
        }
        return null;
    }

    /** POST /premium-call/auth-token: a VodiOut call's token, while the balance covers a minute at the number's rate. */
    private MockResponse token(Call call) {
        Account account = backend.accounts.get(call.query("acct_id"));
        String destination = call.query("dest_phone");
        PhoneRateObject rate = account == null || destination == null ? null : rate(account, destination);
        if (rate == null || !rate.isVodiOut) {
            return Reply.error(Accounts.WRONG_INPUT, "This number can't be called");
        }
        BigDecimal balance = account.info.mPremiumCallBalance == null ? BigDecimal.ZERO : account.info.mPremiumCallBalance;
        if (balance.compareTo(rate.mRate) < 0) {
            Backend.say("VodiOut call of " + account.id + " to " + rate.mPhoneNumber + " refused: balance " + balance);
            return Reply.error(Accounts.WRONG_INPUT, "Not enough VodiOut balance");
        }
        return tokenReply(account, rate);
    }

    /** POST /premium-call/auth-token/free-call: a token to the support line, which is free. */
    private MockResponse supportToken(Call call) {
        String destination = call.query("dest_phone");
        if (destination == null || !Accounts.digits(destination).equals(Accounts.digits(supportPhone()))) {
            return Reply.error(Accounts.WRONG_INPUT, "Only the support line is free");
        }
        PhoneRateObject line = new PhoneRateObject();
        line.mPhoneNumber = supportPhone();
        line.mRate = BigDecimal.ZERO;
        return tokenReply(null, line);
    }

    private MockResponse tokenReply(Account account, PhoneRateObject rate) {
        ZippiOutTokenObject token = new ZippiOutTokenObject();
        token.token = Long.toHexString(backend.random.nextLong());
        String host = backend.host().replaceFirst(":\\d+$", "");
        token.sipIp = host + ":5060";
        token.sourceIp = host;
        token.mDestPhone = rate.mPhoneNumber;
        tokens.put(token.token, new Object[] {account, rate});
        Backend.say("call token for " + rate.mPhoneNumber + (account == null ? "" : " (account " + account.id + ")"));
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("Token", Reply.GSON.toJsonTree(token));
        return Reply.json(reply);
    }

    private static String supportPhone() {
        for (JsonElement value : Backend.data("config.json").getAsJsonArray()) {
            if (value.getAsJsonObject().get("Key").getAsString().equals("CUSTOMER_SEVICE_PHONE")) {
                return value.getAsJsonObject().get("Value").getAsString();
            }
        }
        return "";
    }

    /** POST /account/{a}/call-log: keeps a call; a VodiOut call's token is charged once, by the started minute. */
    private MockResponse addLog(Call call) {
        Account account = call.account("a");
        JsonObject body = call.json();
        if (account == null || !body.has("TypeOfAction")) {
            return Reply.error(Accounts.WRONG_INPUT, "No call log");
        }
        // the log as CallLogResponse reads it
        JsonObject log = new JsonObject();
        log.addProperty("LogId", Long.toString(logIds.getAndIncrement()));
        log.addProperty("Created", body.has("CreatedTime") ? Contacts.string(body, "CreatedTime") : Reply.now());
        log.addProperty("TypeOpCall", Contacts.string(body, "TypeOfCall"));
        log.addProperty("DestAcctId", Contacts.string(body, "DestAccountId"));
        for (String name : new String[] {"TypeOfAction", "Duration", "DestPhone", "ClientLogId", "IsReceived", "IsVideoCall", "CallId", "Domain"}) {
            log.add(name, body.get(name));
        }
        int duration = body.has("Duration") ? body.get("Duration").getAsInt() : 0;
        BigDecimal charge = BigDecimal.ZERO;
        Object[] token = body.has("TokenKey") ? tokens.remove(Contacts.string(body, "TokenKey")) : null;
        synchronized (account) {
            if (token != null && token[0] == account) {
                charge = ((PhoneRateObject) token[1]).mRate.multiply(BigDecimal.valueOf((duration + 59) / 60)).setScale(2, RoundingMode.UP);
                account.info.mPremiumCallBalance = account.info.mPremiumCallBalance.subtract(charge);
            }
            log.addProperty("Charge", charge);
            log.addProperty("Balance", account.info.mPremiumCallBalance);
            logs.computeIfAbsent(account.id, id -> new ArrayList<>()).add(log);
        }
        Backend.say("call log " + Contacts.string(log, "LogId") + " of " + account.id + ": " + Contacts.string(log, "TypeOfAction") + " "
                + Contacts.string(log, "DestPhone") + ", " + duration + " s, charged " + charge);
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("Code", "1");
        reply.add("callLogResponse", log);
        return Reply.json(reply);
    }

    /** GET /account/{a}/call-log-client?last-log-id: the calls kept after that one. */
    private MockResponse logs(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        String last = call.query("last-log-id");
        long after = last == null || last.isEmpty() ? 0 : Long.parseLong(last);
        JsonArray found = new JsonArray();
        synchronized (account) {
            for (JsonObject log : logs.getOrDefault(account.id, new ArrayList<>())) {
                if (log.get("LogId").getAsLong() > after) {
                    found.add(log);
                }
            }
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("LstCallLog", found);
        reply.addProperty("LastLogId", found.size() == 0 ? last : Contacts.string(found.get(found.size() - 1).getAsJsonObject(), "LogId"));
        return Reply.json(reply);
    }
}
