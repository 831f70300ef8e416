package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

/**
 * Points (v-coins) and what earns them: each account's point history (the reward points of its
 * paid orders), the status that its referred friends give it, the reward-video offer (ads are a
 * stand-in that never has a video, so this server never pays a video's reward), raffles and their
 * tickets (a paid order is one), and VodiX bounty claims (points-*.json).
 */
public final class Points implements Area {

    /** VodiX claim codes (the app's VdxCodeType) and claim statuses (VdxStatusCodeType). */
    static final int CLAIM_NOT_FOUND = 311001, WRONG_EMAIL_OR_CODE = 311002, DUPLICATE_ADDRESS = 311003, TOO_MANY_TRIES = 311004;
    static final int PROCESSING = 0, INVALID_ADDRESS = 3;

    private final Backend backend;
    private final JsonObject settings = Backend.data("points-settings.json").getAsJsonObject();
    private final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> claims = new ConcurrentHashMap<>();
    private final Map<String, Integer> claimTries = new ConcurrentHashMap<>();
    /** Each account's raffle tickets, by "account/raffle", as RaffleTicketRuleObject entries. */
    private final Map<String, List<JsonObject>> tickets = new ConcurrentHashMap<>();

    Points(Backend backend) {
        this.backend = backend;
        backend.common.descriptions("points-descriptions.json");
        backend.common.advertising("points-advertising.json");
        backend.orders.paid.add(this::paid);
    }

    @Override
    public void routes(Router router) {
        router.get("/referral/{a}/point-history/v1", this::pointHistory);
        router.get("/account/{a}/referral-active", this::referralActive);
        router.get("/account/offerwall/reward/{a}", this::rewardVideo);
        router.get("/account/offerwall/{a}/check-vpn", call -> {
            JsonObject proxy = Reply.result(Reply.SUCCESS, "OK");
            proxy.addProperty("IsProxy", false);
            return call.account("a") == null ? Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account") : Reply.json(proxy);
        });
        router.get("/product/check-previous-result", call -> {
            JsonObject previous = Reply.result(Reply.SUCCESS, "OK");
            previous.addProperty("HasPreviousRaffle", !raffles(true).isEmpty());
            return Reply.json(previous);
        });
        router.get("/account/raffle/{a}", call -> call.account("a") == null ? Reply.status(404) : Reply.json(raffles(false)));
        router.get("/account/raffle/{a}/history", this::raffleHistory);
        router.get("/account/claim-bounty/config/{a}", call ->
                call.account("a") == null ? Reply.status(404) : Reply.json(settings.get("bountyConfig")));
        router.get("/account/claim-bounty/{a}", call -> {
            Account account = call.account("a");
            JsonObject claim = account == null ? null : claims.get(account.id);
            return claim == null ? Reply.error(CLAIM_NOT_FOUND, "No bounty has been claimed yet") : Reply.json(claim);
        });
        router.post("/account/claim-bounty/{a}", this::claimBounty);
    }

    /** Adds an entry to the account's point history (PointHistoryBean fields), dated now. */
    private void record(Account account, JsonObject entry) {
        entry.addProperty("AcctId", account.id);
        entry.addProperty("DateTime", Reply.now());
        entry.addProperty("ActivatedBalance", Long.toString(account.points));
        history.computeIfAbsent(account.id, id -> new CopyOnWriteArrayList<>()).add(entry);
    }

    /**
     * A paid order is a ticket in each raffle that runs (as the raffle's description says), and its
     * reward points (the orders area adds them to the account) go into the point history.
     */
    private void paid(JsonObject order) {
        Account account = backend.accounts.get(order.get("AcctId").getAsString());
        if (account == null) {
            return;
        }
        for (JsonObject raffle : raffles(false)) {
            if (time(raffle.get("EndTime").getAsString()) > System.currentTimeMillis()) {
                JsonObject ticket = new JsonObject();
                ticket.addProperty("PromoName", order.has("ProductName") ? order.get("ProductName").getAsString() : order.get("ProductCode").getAsString());
                ticket.addProperty("PromoDescription", raffle.get("Description").getAsString());
                ticket.addProperty("Count", 1);
                ticket.addProperty("Created", Reply.now());
                JsonArray numbers = new JsonArray();
                numbers.add(String.format("%08d", backend.random.nextInt(100000000)));
                ticket.add("ListTicketNumber", numbers);
                tickets.computeIfAbsent(account.id + "/" + raffle.get("RaffleId").getAsString(), key -> new CopyOnWriteArrayList<>()).add(ticket);
                Backend.say("account " + account.id + " got ticket " + numbers.get(0).getAsString() + " in raffle " + raffle.get("RaffleId").getAsString());
            }
        }
        long reward = order.has("RewardPoint") ? order.get("RewardPoint").getAsLong() : 0;
        if (reward <= 0) {
            return;
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("Type", "BUY");
        entry.addProperty("Action", "ORDER");
        entry.addProperty("Point", reward);
        entry.addProperty("Direct", "DIRECT");
        // the history's members (PointHistoryBean) and the order's that they come from
        String[] members = {"ProductType", "ProductType", "ProductGroup", "ProductGroupName", "ProductAmount", "Amount",
                "ProductCurrency", "Currency", "ProductDestAmount", "DestAmount", "ProductDestCurr", "DestCurrency", "ProductCountry", "Country"};
        for (int i = 0; i < members.length; i += 2) {
            if (order.has(members[i + 1]) && order.get(members[i + 1]).isJsonPrimitive()) {
                entry.add(members[i], order.get(members[i + 1]));
            }
        }
        record(account, entry);
    }

    /**
     * GET /referral/{a}/point-history/v1: the points earned in a month, newest first; the month is
     * the server's current one, or the range that page and month name (epoch milliseconds).
     */
    private MockResponse pointHistory(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        long from, to;
        try {
            from = Long.parseLong(call.query("page"));
            to = Long.parseLong(call.query("month"));
        } catch (NumberFormatException | NullPointerException e) {
            Calendar month = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
            from = month.getTimeInMillis();
            month.add(Calendar.MONTH, 1);
            to = month.getTimeInMillis() - 1;
        }
        JsonArray list = new JsonArray();
        List<JsonObject> entries = new ArrayList<>(history.getOrDefault(account.id, new ArrayList<>()));
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject entry = entries.get(i);
            long at = time(entry.get("DateTime").getAsString());
            boolean earned = entry.get("Point").getAsDouble() > 0;
            if (at >= from && at <= to && earned == !"REDEEM".equals(call.query("type"))) {
                list.add(entry);
            }
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("Count", list.size());
        reply.add("List", list);
        return Reply.json(reply);
    }

    /**
     * GET /account/{a}/referral-active: the friends who signed up with the account's referral
     * code; those signed in count as active, and enough of them make the next status level.
     */
    private MockResponse referralActive(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.status(404);
        }
        JsonArray friends = new JsonArray();
        int active = 0;
        for (Account friend : backend.accounts.all()) {
            if (account.info.mReferralCode.equalsIgnoreCase(String.valueOf(friend.info.mParentReferralCode))) {
                JsonObject info = Reply.GSON.toJsonTree(friend.info).getAsJsonObject();
                info.addProperty("ZippieStatus", friend.signedIn ? "ACTIVED" : "INACTIVED");
                friends.add(info);
                active += friend.signedIn ? 1 : 0;
            }
        }
        int gold = settings.get("activeFriendsForGold").getAsInt();
        JsonObject status = Reply.result(Reply.SUCCESS, "OK");
        status.addProperty("CurrentStatusLevel", account.info.mStatusLevel == null ? "SILVER" : account.info.mStatusLevel);
        status.addProperty("CurrentActive", active);
        status.addProperty("NextStatusLevel", "GOLD");
        status.addProperty("NextMonthStatusLevel", active >= gold ? "GOLD" : "SILVER");
        status.addProperty("NumActiveForNextStatusLevel", Math.max(0, gold - active));
        status.add("FriendList", friends);
        return Reply.json(status);
    }

    /**
     * GET /account/offerwall/reward/{a}: the reward-video offer. The points come only when the ad
     * network reports a watched video, and the stand-in ads never have one, so all remain.
     */
    private MockResponse rewardVideo(Call call) {
        if (call.account("a") == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        JsonObject video = settings.getAsJsonObject("rewardVideo").deepCopy();
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        for (Map.Entry<String, JsonElement> member : video.entrySet()) {
            reply.add(member.getKey(), member.getValue());
        }
        reply.addProperty("Remain", video.get("Total").getAsInt());
        reply.addProperty("IsProxy", "1".equals(call.query("proxy-type")));
        reply.addProperty("Cid", Long.toHexString(backend.random.nextLong()));
        return Reply.json(reply);
    }

    /** The raffles of points-settings.json that have begun (ended, when over), newest first, as RaffleMonthObject. */
    private List<JsonObject> raffles(boolean over) {
        List<JsonObject> found = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonElement raffle : settings.getAsJsonArray("raffles")) {
            JsonObject object = raffle.getAsJsonObject();
            if (time(object.get("StartTime").getAsString()) <= now && (!over || time(object.get("EndTime").getAsString()) < now)) {
                found.add(0, object);
            }
        }
        return found;
    }

    /** GET /account/raffle/{a}/history: the account's tickets in a raffle, a page of their entries at a time. */
    private MockResponse raffleHistory(Call call) {
        Account account = call.account("a");
        JsonObject raffle = null;
        for (JsonObject candidate : raffles(false)) {
            if (candidate.get("RaffleId").getAsString().equals(call.query("raffle-id"))) {
                raffle = candidate;
            }
        }
        if (account == null || raffle == null) {
            return Reply.error(Accounts.WRONG_INPUT, "Unknown raffle");
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("RaffleName", raffle.get("Name").getAsString());
        reply.addProperty("RaffleDescription", raffle.get("Description").getAsString());
        List<JsonObject> own = tickets.getOrDefault(account.id + "/" + raffle.get("RaffleId").getAsString(), new ArrayList<>());
        int size = call.query("page-size") == null ? 20 : Integer.parseInt(call.query("page-size"));
        int from = (Math.max(1, call.query("page") == null ? 1 : Integer.parseInt(call.query("page"))) - 1) * size;
        JsonArray page = new JsonArray();
        int count = 0;
        for (int i = 0; i < own.size(); i++) {
            count += own.get(i).get("Count").getAsInt();
            if (i >= from && i < from + size) {
                page.add(own.get(i));
            }
        }
        reply.addProperty("AccountTickets", count);
        reply.addProperty("TotalRecord", own.size());
        reply.add("ListPromo", page);
        return Reply.json(reply);
    }

    /**
     * POST /account/claim-bounty/{a}: a bounty of points-settings.json is claimed with its email
     * and claim code, once, to a receiving address that no other claim uses; the tokens then wait
     * to be sent, unless the address is not one they can be sent to. Wrong codes count, up to a
     * limit.
     */
    private MockResponse claimBounty(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        String email = call.field("Email"), code = call.field("Code"), address = call.field("Address");
        int tries = claimTries.getOrDefault(account.id, 0);
        if (tries >= settings.get("claimTries").getAsInt()) {
            return Reply.error(TOO_MANY_TRIES, "Too many wrong claim codes");
        }
        JsonObject bounty = null;
        for (JsonElement candidate : settings.getAsJsonArray("bounties")) {
            JsonObject object = candidate.getAsJsonObject();
            if (object.get("Email").getAsString().equalsIgnoreCase(String.valueOf(email)) && object.get("ClaimCode").getAsString().equals(code)) {
                bounty = object;
            }
        }
        if (bounty == null) {
            claimTries.put(account.id, tries + 1);
            JsonObject wrong = Reply.result(WRONG_EMAIL_OR_CODE, "The email or claim code is not right");
            wrong.addProperty("Attempt", tries + 1);
            return Reply.json(wrong);
        }
        for (JsonObject claim : claims.values()) {
            boolean sameBounty = claim.get("Email").getAsString().equalsIgnoreCase(email);
            if (!claim.get("AcctId").getAsString().equals(account.id) && (sameBounty || claim.get("Address").getAsString().equals(address))) {
                return Reply.error(sameBounty ? WRONG_EMAIL_OR_CODE : DUPLICATE_ADDRESS,
                        sameBounty ? "This bounty has been claimed" : "This address is used by another claim");
            }
        }
        JsonObject claim = Reply.result(Reply.SUCCESS, "OK");
        claim.addProperty("Id", claims.size() + 1);
        claim.addProperty("AcctId", account.id);
        claim.addProperty("Address", address);
        claim.addProperty("Email", email);
        claim.addProperty("ClaimCode", code);
        claim.addProperty("Reward", bounty.get("Reward").getAsInt());
        claim.addProperty("Status", address != null && address.matches("0x[0-9a-fA-F]{40}") ? PROCESSING : INVALID_ADDRESS);
        claim.addProperty("Attempt", tries);
        claims.put(account.id, claim);
        Backend.say("bounty of " + email + " claimed by account " + account.id + ": " + bounty.get("Reward") + " VDX to " + address);
        return Reply.json(claim);
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }
}
