package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.ContactInfoDetail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

import okhttp3.mockwebserver.MockResponse;

/**
 * Contacts: each account's phone book as its app sent it (the zipped file, auto-sync, additions
 * and deletions), answered with the numbers that belong to accounts of the server; contacts that
 * an account blocks; contacts added by phone, referral code or QR; birthdays coming.
 * The blocked side no longer finds its blocker among accounts in its answers.
 */
public final class Contacts implements Area {

    private final Backend backend;
    /** Each account's phone book: contact id to {"ContactId","Phones":[…],"Name"}. */
    private final Map<String, Map<String, JsonObject>> books = new ConcurrentHashMap<>();
    /** Each account's blocked accounts, by account id. */
    private final Map<String, Set<String>> blocks = new ConcurrentHashMap<>();

    Contacts(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void routes(Router router) {
        router.post("/contact/{a}/file", this::file);
        router.post("/contact/{a}/auto-sync", this::autoSync);
        router.put("/contact/{a}", call -> change(call, true));
        router.delete("/contact/{a}", call -> change(call, false));
        router.post("/contact/{a}/contact-avatar", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
            }
            return sync(account, array(call.json(), "Contacts"), null);
        });
        router.post("/contact/{a}/block-contact", this::block);
        router.get("/contact/{a}/block-contact", call -> {
            Account account = call.account("a");
            return account == null ? Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account") : blockList(account);
        });
        router.post("/contact/{a}/add-contact", this::addContact);
        router.get("/contact/{a}/birthday-comming", this::birthdays);
    }

    /** The account's phone book, contact id to contact. */
    public Map<String, JsonObject> book(Account account) {
        return books.computeIfAbsent(account.id, id -> new ConcurrentHashMap<>());
    }

    /** Whether the first account blocks the second. */
    public boolean blocks(Account blocker, Account other) {
        return blocks.getOrDefault(blocker.id, java.util.Collections.emptySet()).contains(other.id);
    }

    /** POST /contact/{a}/file: the zipped phone book replaces the one kept; the answer marks who is on the server. */
    private MockResponse file(Call call) throws IOException {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        Call.Part part = call.part("file");
        JsonElement sent = null;
        if (part != null) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(part.data))) {
                if (zip.getNextEntry() != null) {
                    sent = new JsonParser().parse(new InputStreamReader(zip, StandardCharsets.UTF_8));
                }
            } catch (RuntimeException e) {
                sent = null;
            }
        }
        if (sent == null || !sent.isJsonObject()) {
            return Reply.error(Accounts.WRONG_INPUT, "The contact file is not a zipped contact list");
        }
        book(account).clear();
        JsonArray contacts = array(sent.getAsJsonObject(), "Contacts");
        keep(account, contacts);
        Backend.say("account " + account.id + " synced " + contacts.size() + " contacts");
        return sync(account, contacts, null);
    }

    /** POST auto-sync: the whole book again, with its accounts' current details, and the time of this sync. */
    private MockResponse autoSync(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        JsonArray contacts = new JsonArray();
        for (JsonObject contact : book(account).values()) {
            contacts.add(contact);
        }
        return sync(account, contacts, Long.toString(System.currentTimeMillis()));
    }

    /** PUT adds or changes contacts of the book and answers them; DELETE removes them. */
    private MockResponse change(Call call, boolean put) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        JsonArray contacts = array(call.json(), "Contacts");
        if (put) {
            keep(account, contacts);
            return sync(account, contacts, null);
        }
        for (JsonElement contact : contacts) {
            book(account).remove(string(contact.getAsJsonObject(), "ContactId"));
        }
        return Reply.ok();
    }

    private void keep(Account account, JsonArray contacts) {
        for (JsonElement contact : contacts) {
            String id = string(contact.getAsJsonObject(), "ContactId");
            if (id != null) {
                book(account).put(id, contact.getAsJsonObject());
            }
        }
    }

    /**
     * {"ContactResponse":{"Contacts":[…],"OtherVodiContacts":[…]}}: each contact with a detail per
     * number, which names the account that has that number (unless that account blocks this one);
     * OtherVodiContacts holds the contacts with accounts.
     */
    private MockResponse sync(Account account, JsonArray contacts, String syncTime) {
        JsonArray answered = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement element : contacts) {
            JsonObject contact = element.getAsJsonObject();
            JsonArray details = new JsonArray();
            boolean onServer = false;
            for (JsonElement phone : array(contact, "Phones")) {
                String number = phone.isJsonObject() ? string(phone.getAsJsonObject(), "Phone") : phone.getAsString();
                Account other = backend.accounts.byPhone(number);
                boolean reached = other != null && other != account && !blocks(other, account);
                details.add(Reply.GSON.toJsonTree(detail(number, reached ? other : null)));
                onServer |= reached;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("ContactId", string(contact, "ContactId"));
            answer.add("Phones", details);
            answered.add(answer);
            if (onServer) {
                others.add(answer);
            }
        }
        JsonObject response = new JsonObject();
        response.add("Contacts", answered);
        response.add("OtherVodiContacts", others);
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        if (syncTime != null) {
            reply.addProperty("InternalMessage", syncTime);
        }
        reply.add("ContactResponse", response);
        return Reply.json(reply);
    }

    private static ContactInfoDetail detail(String number, Account other) {
        ContactInfoDetail detail = new ContactInfoDetail();
        detail.mPhoneNumber = Accounts.digits(number);
        detail.rawPhone = Accounts.digits(number);
        JsonObject standard = TopUp.standardize(number); // a number's country, by which top-up lists a contact
        detail.countryCodeA3 = standard.has("CountryCodeA3") ? standard.get("CountryCodeA3").getAsString() : null;
        if (other != null) {
            AccountObject info = other.info;
            detail.mRCSUserId = info.mRCSUserId;
            detail.mZippieAccountId = info.mId;
            detail.avatarLink = info.mAvatar;
            detail.avatarThumbLink = info.mAvatarThumbnail;
            detail.countryCode = info.mCountryCode;
            detail.countryCodeA3 = info.mCountryCodeNameV3;
            detail.IM = info.IM;
            detail.VM = info.VM;
            detail.WS = info.WS;
            detail.phoneDataCenterObject = info.mDataCenterInfo;
        }
        return detail;
    }

    /**
     * POST block-contact: {"IsResetAll","BlockAcctIds":[chat ids],"UnblockAcctIds":[chat ids]};
     * answers the account's block lists as they now stand.
     */
    private MockResponse block(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        JsonObject body = call.json();
        Set<String> blocked = blocks.computeIfAbsent(account.id, id -> ConcurrentHashMap.newKeySet());
        if (body.has("IsResetAll") && body.get("IsResetAll").getAsBoolean()) {
            blocked.clear();
        }
        for (JsonElement id : array(body, "UnblockAcctIds")) {
            Account other = backend.accounts.byChatUser(id.getAsString());
            if (other != null) {
                blocked.remove(other.id);
            }
        }
        for (JsonElement id : array(body, "BlockAcctIds")) {
            Account other = backend.accounts.byChatUser(id.getAsString());
            if (other == null || other == account) {
                return Reply.error(Accounts.WRONG_INPUT, "No account to block: " + id.getAsString());
            }
            blocked.add(other.id);
        }
        Backend.say("account " + account.id + " blocks " + blocked);
        return blockList(account);
    }

    /** BlockContactList: whom the account blocks; BlockedContactList: who blocks it. By chat id and phone. */
    private MockResponse blockList(Account account) {
        JsonArray blocking = new JsonArray();
        JsonArray blockedBy = new JsonArray();
        for (Account other : backend.accounts.all()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("AcctId", other.chatUser());
            entry.addProperty("Phone", other.phone());
            if (blocks(account, other)) {
                blocking.add(entry);
            }
            if (blocks(other, account)) {
                blockedBy.add(entry);
            }
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("BlockContactList", blocking);
        reply.add("BlockedContactList", blockedBy);
        return Reply.json(reply);
    }

    /** POST add-contact?type=PHONE|REFERRAL|QR&info=…: the account that the phone, referral code or QR code names. */
    private MockResponse addContact(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        String info = call.query("info");
        String type = call.query("type");
        Account other = info == null ? null
                : "PHONE".equals(type) ? backend.accounts.byPhone(info, account)
                : "REFERRAL".equals(type) ? backend.accounts.byReferralCode(info)
                : "QR".equals(type) ? byQr(info) : null;
        if (other == null || other == account || blocks(other, account)) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "No account was found for " + info);
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("Account", Reply.GSON.toJsonTree(other.info));
        return Reply.json(reply);
    }

    /** A QR code names an account by its referral code, its phone or its chat id. */
    private Account byQr(String code) {
        Account other = backend.accounts.byReferralCode(code);
        if (other == null) {
            other = backend.accounts.byChatUser(code);
        }
        return other != null ? other : backend.accounts.byPhone(code);
    }

    /** GET birthday-comming?day=N: the accounts in the book whose birthday comes within N days. */
    private MockResponse birthdays(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.status(404);
        }
        int days;
        try {
            days = Integer.parseInt(call.query("day"));
        } catch (NumberFormatException e) {
            return Reply.status(400);
        }
        Calendar today = Calendar.getInstance();
        for (int field : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) {
            today.set(field, 0);
        }
        Map<String, AccountObject> found = new LinkedHashMap<>();
        for (JsonObject contact : book(account).values()) {
            for (JsonElement phone : array(contact, "Phones")) {
                Account other = backend.accounts.byPhone(phone.getAsString());
                Integer until = other == null || blocks(other, account) ? null : daysUntil(other.info.mBirthDay, today);
                if (until != null && until <= days) {
                    found.put(other.id, other.info);
                }
            }
        }
        return Reply.json(new ArrayList<>(found.values()));
    }

    /** Days from today to the next birthday of a "yyyy-MM-dd…" date, or null. */
    private static Integer daysUntil(String birthday, Calendar today) {
        try {
            Calendar next = Calendar.getInstance();
            next.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday));
            next.set(Calendar.YEAR, today.get(Calendar.YEAR));
            if (next.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
                next.add(Calendar.YEAR, 1);
            }
            return Math.round((next.getTimeInMillis() - today.getTimeInMillis()) / 86400000f);
        } catch (java.text.ParseException | NullPointerException e) {
            return null;
        }
    }

    static JsonArray array(JsonObject object, String member) {
        JsonElement value = object.get(member);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static String string(JsonObject object, String member) {
        JsonElement value = object == null ? null : object.get(member);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
