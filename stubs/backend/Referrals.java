/*
 * Serves a mock backend's referral, mass-message, notification-acknowledgement and installed-app
 * routes, keeping each account's state in memory maps keyed by account id. Invited numbers are
 * stored as digits; an invited number counts as pending while no account has that phone. Friends
 * are found by scanning every account for a parent referral code equal to the asker's code, and
 * the summary repeats that scan from the level-1 friends to count level 2. Setting a code rewrites
 * the friends' parent codes before the account's own code, both uppercased, so the friends stay
 * linked to it. Held messages get ids from their list's size plus one, and get-mass-message
 * returns those above last_mass_id together with the highest id it returned.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

/**
 * Invites and referral codes: the numbers that an account invited, the friends who signed up with
 * its code (directly, level 1, and through them, level 2), new and chosen referral codes; the
 * messages that the server holds for an account (mass messages) and their acknowledgement; the
 * apps that an account reports installed.
 */
public final class Referrals implements Area {

    private final Backend backend;
    /** Numbers (digits) that each account invited. */
    private final Map<String, Set<String>> invited = new ConcurrentHashMap<>();
    /** Messages held for each account: {"Id","Message","Moderator","Sender"}. */
    private final Map<String, CopyOnWriteArrayList<JsonObject>> held = new ConcurrentHashMap<>();
    /** Notification ids that each account acknowledged, and the apps it reported. */
    public final Map<String, Set<String>> acknowledged = new ConcurrentHashMap<>();
    public final Map<String, String> installedApps = new ConcurrentHashMap<>();

    Referrals(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void routes(Router router) {
        router.post("/referral/{a}/invite", this::invite);
        router.post("/referral/{a}/action-invite", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
            }
            Backend.say("account " + account.id + " " + call.query("action") + " " + call.query("phone") + " with " + call.query("invite-referal-code"));
            return Reply.ok();
        });
        router.get("/referral/{a}/friend-summary", this::summary);
        router.get("/referral/{a}/friend-direct", this::direct);
        router.get("/account/referral-code", call -> {
            JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
            reply.addProperty("InternalMessage", newCode());
            return Reply.json(reply);
        });
        router.post("/account/{a}/referral-code", this::setCode);
        router.get("/account/{a}/get-mass-message", this::massMessages);
        router.post("/notification/ack", call -> {
            Account account = backend.accounts.get(call.field("acctId"));
            if (account == null) {
                return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
            }
            for (JsonElement id : Contacts.array(call.json(), "nIds")) {
                acknowledged.computeIfAbsent(account.id, a -> ConcurrentHashMap.newKeySet()).add(id.getAsString());
            }
            return Reply.ok();
        });
        router.post("/account/{a}/installed-app", call -> {
            Account account = call.account("a");
            if (account == null || call.field("InstalledApp") == null) {
                return Reply.error(Accounts.WRONG_INPUT, "No account or no app list");
            }
            installedApps.put(account.id, call.field("InstalledApp"));
            Backend.say("account " + account.id + " has apps " + call.field("InstalledApp"));
            return Reply.ok();
        });
    }

    /** Holds a message for the account, as the server's operators send them; gives its id. */
    public int hold(Account account, String moderator, String message) {
        CopyOnWriteArrayList<JsonObject> messages = held.computeIfAbsent(account.id, a -> new CopyOnWriteArrayList<>());
        JsonObject held = new JsonObject();
        held.addProperty("Id", messages.size() + 1);
        held.addProperty("Message", message);
        held.addProperty("Moderator", moderator);
        held.addProperty("Sender", moderator);
        messages.add(held);
        return messages.size();
    }

    /** POST invite: [{"Phone","Name"}]; answers the invite text with the account's referral code. */
    private MockResponse invite(Call call) {
        Account account = call.account("a");
        JsonElement body = call.jsonBody();
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Reply.error(Accounts.WRONG_INPUT, "No number to invite");
        }
        for (JsonElement friend : body.getAsJsonArray()) {
            String phone = Accounts.digits(Contacts.string(friend.getAsJsonObject(), "Phone"));
            if (phone.length() < 6) {
                return Reply.error(Accounts.WRONG_INPUT, "The number is not valid");
            }
            invited.computeIfAbsent(account.id, a -> ConcurrentHashMap.newKeySet()).add(phone);
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("ReferralCode", account.info.mReferralCode);
        invite.addProperty("Message", (account.info.mDisplayName == null ? "A friend" : account.info.mDisplayName)
                + " invites you to Vodi: sign up with the referral code " + account.info.mReferralCode);
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("InviteFriendBean", invite);
        return Reply.json(reply);
    }

    /** GET friend-summary: for levels 1 and 2, the friends signed up with the code and the invites still pending. */
    private MockResponse summary(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.status(404);
        }
        JsonArray levels = new JsonArray();
        java.util.List<Account> level = children(account);
        for (int n = 1; n <= 2; n++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("Level", n);
            entry.addProperty("SignUp", level.size());
            entry.addProperty("Pending", n == 1 ? pending(account).size() : 0);
            levels.add(entry);
            java.util.List<Account> next = new java.util.ArrayList<>();
            for (Account child : level) {
                next.addAll(children(child));
            }
            level = next;
        }
        return Reply.json(levels);
    }

    /** GET friend-direct?status=SIGNUP|PENDING: the friends signed up with the code, or the invited numbers with no account yet. */
    private MockResponse direct(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.status(404);
        }
        JsonArray friends = new JsonArray();
        if ("PENDING".equals(call.query("status"))) {
            for (String phone : pending(account)) {
                JsonObject friend = new JsonObject();
                friend.addProperty("Phone", phone);
                friend.addProperty("Status", "PENDING");
                friends.add(friend);
            }
        } else {
            for (Account child : children(account)) {
                JsonObject friend = new JsonObject();
                friend.addProperty("AcctId", child.id);
                friend.addProperty("Phone", child.phone());
                friend.addProperty("Name", child.info.mDisplayName);
                friend.addProperty("Status", "SIGNUP");
                friend.addProperty("RCSUserId", child.chatUser());
                friend.addProperty("Avatar", child.info.mAvatar);
                friend.addProperty("AvatarThumbnail", child.info.mAvatarThumbnail);
                friend.add("DataCenterInfo", Reply.GSON.toJsonTree(child.info.mDataCenterInfo));
                friends.add(friend);
            }
        }
        return Reply.json(friends);
    }

    private java.util.List<Account> children(Account parent) {
        java.util.List<Account> children = new java.util.ArrayList<>();
        for (Account account : backend.accounts.all()) {
            if (parent.info.mReferralCode != null && parent.info.mReferralCode.equals(account.info.mParentReferralCode)) {
                children.add(account);
            }
        }
        return children;
    }

    private java.util.List<String> pending(Account account) {
        java.util.List<String> pending = new java.util.ArrayList<>();
        for (String phone : invited.getOrDefault(account.id, java.util.Collections.emptySet())) {
            if (backend.accounts.byPhone(phone) == null) {
                pending.add(phone);
            }
        }
        return pending;
    }

    private String newCode() {
        String code;
        do {
            code = Long.toString(100000 + backend.random.nextInt(900000), 36).toUpperCase();
        } while (backend.accounts.byReferralCode(code) != null);
        return code;
    }

    /** POST /account/{a}/referral-code?referral_code=X: the account takes a code that no other account has; its friends keep it as their referrer. */
    private MockResponse setCode(Call call) {
        Account account = call.account("a");
        String code = call.query("referral_code");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        if (code == null || !code.matches("[A-Za-z0-9]{4,20}")) {
            return Reply.error(Accounts.WRONG_INPUT, "The referral code is not valid");
        }
        Account owner = backend.accounts.byReferralCode(code);
        if (owner != null && owner != account) {
            return Reply.error(Accounts.WRONG_INPUT, "The referral code is taken");
        }
        for (Account child : children(account)) {
            child.info.mParentReferralCode = code.toUpperCase();
        }
        account.info.mReferralCode = code.toUpperCase();
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        JsonObject mine = new JsonObject();
        mine.addProperty("AccountId", account.id);
        mine.addProperty("ReferralCode", account.info.mReferralCode);
        reply.add("ReferralCodeByAccountResponse", mine);
        return Reply.json(reply);
    }

    /** GET get-mass-message?last_mass_id=N: the messages held for the account after N. */
    private MockResponse massMessages(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        int after;
        try {
            after = Integer.parseInt(call.query("last_mass_id"));
        } catch (NumberFormatException e) {
            return Reply.error(Accounts.WRONG_INPUT, "last_mass_id is not a number");
        }
        JsonArray messages = new JsonArray();
        int last = after;
        for (JsonObject message : held.getOrDefault(account.id, new CopyOnWriteArrayList<>())) {
            if (message.get("Id").getAsInt() > after) {
                messages.add(message);
                last = Math.max(last, message.get("Id").getAsInt());
            }
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("LstMessage", messages);
        reply.addProperty("LastMassId", last);
        return Reply.json(reply);
    }
}
