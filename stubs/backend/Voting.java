package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

/**
 * Voting events and the charity fan page (voting-events.json, voting-charities.json): events are
 * soon, live or past by their dates and the server's time; a free round gives every account its
 * votes once (again, where the round lets it), and the votes cast are counted per contestant; a
 * paid round sells vote packs, catalogue products (voting-products.json) that the orders area
 * sells, whose votes count as the buyer's once the order is paid.
 */
public final class Voting implements Area {

    static final int NOT_OPEN = 281015;

    private final Backend backend;
    private final JsonObject data = Backend.data("voting-events.json").getAsJsonObject();
    private final JsonObject charities = Backend.data("voting-charities.json").getAsJsonObject();
    /** Votes counted, by "event/round/contestant". */
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    /** Votes an account has cast, by "account/event/round". */
    private final Map<String, Integer> cast = new ConcurrentHashMap<>();

    Voting(Backend backend) {
        this.backend = backend;
        backend.catalogue.load("voting-products.json");
        backend.orders.paid.add(this::paid);
        // events and rounds end the days after this server's start that the data gives, which a countdown shows
        for (JsonElement event : data.getAsJsonArray("events")) {
            ends(event.getAsJsonObject(), "Days", "EndDate");
            for (JsonElement round : event.getAsJsonObject().getAsJsonArray("Rounds")) {
                ends(round.getAsJsonObject(), "RoundDays", "RoundEndDate");
            }
        }
    }

    private static void ends(JsonObject object, String days, String date) {
        object.addProperty(date, Reply.time(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(object.remove(days).getAsLong()))));
    }

    @Override
    public void routes(Router router) {
        router.get("/voting/{a}/event", call -> {
            if (call.account("a") == null) {
                return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
            }
            JsonArray events = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("events")) {
                JsonObject event = backend.common.absolute(element.getAsJsonObject());
                event.remove("JoinCode");
                event.remove("Rounds");
                long now = System.currentTimeMillis();
                event.addProperty("EventType", now < time(event, "StartDate") ? 0 : now < time(event, "EndDate") ? 1 : 2);
                events.add(event);
            }
            JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
            reply.add("VotingEvents", events);
            return Reply.json(reply);
        });
        router.get("/voting/{a}/event/{id}", this::round);
        router.post("/voting/{a}/vote/{event}/{round}", this::vote);
        router.get("/voting/{a}/contestant/{event}/{round}/{id}", call -> {
            JsonObject contestant = contestant(call.path("id"));
            if (call.account("a") == null || contestant == null || round(call.path("event"), call.path("round")) == null) {
                return Reply.status(404);
            }
            JsonObject profile = backend.common.absolute(contestant);
            profile.addProperty("NumVotes", String.valueOf(counts.getOrDefault(call.path("event") + "/" + call.path("round") + "/" + call.path("id"), 0)));
            return Reply.json(profile);
        });
        router.get("/product/check-time-vote", this::voteTime);
        router.get("/voting/result/{event}/{round}", call -> {
            JsonObject round = round(call.path("event"), call.path("round"));
            if (round == null) {
                return Reply.status(404);
            }
            StringBuilder page = new StringBuilder("<html><body><h1>" + round.get("RoundName").getAsString() + "</h1><ul>");
            for (JsonElement id : round.getAsJsonArray("Contestants")) {
                page.append("<li>").append(contestant(id.getAsString()).get("Name").getAsString()).append(": ")
                        .append(counts.getOrDefault(call.path("event") + "/" + call.path("round") + "/" + id.getAsString(), 0)).append(" votes</li>");
            }
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(page.append("</ul></body></html>").toString());
        });
        router.get("/account/miss-universe/{a}/contestant", call -> {
            if (call.account("a") == null) {
                return Reply.status(404);
            }
            String charity = call.query("charity_id");
            JsonArray found = new JsonArray();
            for (JsonElement contestant : charities.getAsJsonArray("contestants")) {
                JsonObject object = contestant.getAsJsonObject();
                if (charity == null || charity.isEmpty() || "0".equals(charity) || charity.equals(object.get("CharityId").getAsString())) {
                    found.add(backend.common.absolute(object));
                }
            }
            return Reply.json(found);
        });
        router.get("/account/miss-universe/charity", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement charity : charities.getAsJsonArray("charities")) {
                JsonObject object = charity.getAsJsonObject();
                if (matches(object, "CharityId", call.query("charity_id")) && matches(object, "CharityName", call.query("charity_name"))
                        && matches(object, "Category", call.query("category"))) {
                    found.add(backend.common.absolute(object));
                }
            }
            return Reply.json(found);
        });
    }

    private static boolean matches(JsonObject object, String member, String wanted) {
        return wanted == null || wanted.isEmpty() || object.get(member).getAsString().equalsIgnoreCase(wanted);
    }

    private JsonObject event(String id) {
        for (JsonElement event : data.getAsJsonArray("events")) {
            if (event.getAsJsonObject().get("EventId").getAsString().equals(id)) {
                return event.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject round(String eventId, String roundId) {
        JsonObject event = event(eventId);
        for (JsonElement round : event == null ? new JsonArray() : event.getAsJsonArray("Rounds")) {
            if (round.getAsJsonObject().get("RoundId").getAsString().equals(roundId)) {
                return round.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject contestant(String id) {
        for (JsonElement contestant : data.getAsJsonArray("contestants")) {
            if (contestant.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return contestant.getAsJsonObject();
            }
        }
        return null;
    }

    /** The votes the account may still choose in the round: its free votes until it votes, or in a paid round as many as its biggest vote pack gives. */
    private int left(Account account, JsonObject event, JsonObject round) {
        int required = round.get("RequiredVotes").getAsInt();
        if (!round.get("IsFree").getAsBoolean()) {
            int most = 0;
            for (JsonElement code : round.getAsJsonArray("ListProduct")) {
                most = Math.max(most, packs(backend.catalogue.product(code.getAsString())));
            }
            return most * required;
        }
        boolean voted = cast.containsKey(account.id + "/" + event.get("EventId").getAsString() + "/" + round.get("RoundId").getAsString());
        return voted && !round.get("IsMultipleTime").getAsBoolean() ? 0 : required;
    }

    /** How many times the round's required votes a vote pack gives: its description is "Xn" ("XX" once). */
    private static int packs(JsonObject product) {
        String times = product.get("Description").getAsString().substring(1);
        return "X".equalsIgnoreCase(times) ? 1 : Integer.parseInt(times);
    }

    /**
     * GET /voting/{a}/event/{id}: the event's round that is open now (or its last one), with the
     * contestants, the vote packages, and the account's own votes and whether it voted. A private
     * event wants its code.
     */
    private MockResponse round(Call call) {
        Account account = call.account("a");
        JsonObject event = event(call.path("id"));
        if (account == null || event == null) {
            return Reply.error(Accounts.WRONG_INPUT, "Unknown voting event");
        }
        if (event.has("JoinCode") && !event.get("JoinCode").getAsString().equalsIgnoreCase(String.valueOf(call.query("code")))) {
            return Reply.error(Accounts.WRONG_INPUT, "The event's code is not right");
        }
        long now = System.currentTimeMillis();
        JsonObject round = null;
        for (JsonElement candidate : event.getAsJsonArray("Rounds")) {
            if (time(candidate.getAsJsonObject(), "RoundStartDate") <= now) {
                round = candidate.getAsJsonObject();
            }
        }
        if (round == null) {
            return Reply.error(NOT_OPEN, "Voting has not started yet");
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        for (String member : new String[] {"EventId", "EventName", "BannerUrl", "VoteFromVodi", "IsShowInfo"}) {
            reply.add(member, event.get(member));
        }
        reply.addProperty("EventStartDate", event.get("StartDate").getAsString());
        reply.addProperty("EventEndDate", event.get("EndDate").getAsString());
        for (Map.Entry<String, JsonElement> member : round.entrySet()) {
            reply.add(member.getKey(), member.getValue().deepCopy());
        }
        JsonArray contestants = new JsonArray();
        for (JsonElement id : round.getAsJsonArray("Contestants")) {
            JsonObject contestant = backend.common.absolute(contestant(id.getAsString()));
            JsonObject bean = new JsonObject();
            for (String member : new String[] {"Id", "Name", "Description", "AvatarUrl"}) {
                bean.add(member, contestant.get(member));
            }
            contestants.add(bean);
        }
        reply.add("Contestants", contestants);
        JsonArray products = new JsonArray();
        for (JsonElement code : round.has("ListProduct") ? round.getAsJsonArray("ListProduct") : new JsonArray()) {
            products.add(backend.catalogue.product(code.getAsString()));
        }
        reply.add("ListProduct", products);
        String key = account.id + "/" + event.get("EventId").getAsString() + "/" + round.get("RoundId").getAsString();
        int left = left(account, event, round);
        reply.addProperty("NumVotes", left);
        reply.addProperty("RemainVotes", left);
        reply.addProperty("IsVoted", cast.containsKey(key) && left == 0);
        reply.addProperty("VotedMessage", String.format(round.get("VotedMessage").getAsString(), cast.getOrDefault(key, 0)));
        reply.addProperty("BannerUrl", backend.common.absolute(event).get("BannerUrl").getAsString());
        return Reply.json(reply);
    }

    /**
     * GET /product/check-time-vote: whether a round of a free event is open now, and the web page
     * of the open round (its standings), as TimeVoteObject.
     */
    private MockResponse voteTime(Call call) {
        if (backend.accounts.get(call.query("acct-id")) == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        JsonObject vote = Reply.result(Reply.SUCCESS, "OK");
        long now = System.currentTimeMillis();
        for (JsonElement event : data.getAsJsonArray("events")) {
            for (JsonElement element : event.getAsJsonObject().getAsJsonArray("Rounds")) {
                JsonObject round = element.getAsJsonObject();
                if (!vote.has("VoteUrl") && round.get("IsFree").getAsBoolean() && time(round, "RoundStartDate") <= now && now < time(round, "RoundEndDate")) {
                    vote.add("Name", event.getAsJsonObject().get("EventName"));
                    vote.addProperty("VoteUrl", backend.url("/voting/result/" + event.getAsJsonObject().get("EventId").getAsString() + "/" + round.get("RoundId").getAsString()));
                }
            }
        }
        vote.addProperty("IsVoteTime", vote.has("VoteUrl"));
        return Reply.json(vote);
    }

    /**
     * POST /voting/{a}/vote/{event}/{round}: the votes for contestants of an open round; together
     * they are whole clicks, and they make the round's required votes (at least them, where the
     * round lets an account vote again) without passing the account's votes left.
     */
    private MockResponse vote(Call call) {
        Account account = call.account("a");
        JsonObject event = event(call.path("event"));
        JsonObject round = round(call.path("event"), call.path("round"));
        if (account == null || round == null) {
            return Reply.error(Accounts.WRONG_INPUT, "Unknown voting round");
        }
        long now = System.currentTimeMillis();
        if (now < time(round, "RoundStartDate") || now >= time(round, "RoundEndDate")) {
            return Reply.error(NOT_OPEN, "This round is not open for votes");
        }
        JsonArray votes = call.json().has("Votes") ? call.json().getAsJsonArray("Votes") : new JsonArray();
        int total = 0;
        for (JsonElement vote : votes) {
            JsonObject object = vote.getAsJsonObject();
            int number = object.get("NumVotes").getAsInt();
            if (number <= 0 || !round.getAsJsonArray("Contestants").contains(object.get("ContestantId"))) {
                return Reply.error(Accounts.WRONG_INPUT, "A vote names no contestant of this round");
            }
            total += number;
        }
        int required = round.get("RequiredVotes").getAsInt();
        boolean again = round.get("IsMultipleTime").getAsBoolean();
        int left = left(account, event, round);
        if (total == 0 || total % round.get("VotesPerClick").getAsInt() != 0 || (again ? total < required : total != required) || total > left) {
            return Reply.error(Accounts.WRONG_INPUT, left == 0 ? "You have no votes left in this round" : "Cast " + required + " votes");
        }
        String roundKey = call.path("event") + "/" + call.path("round");
        for (JsonElement vote : votes) {
            JsonObject object = vote.getAsJsonObject();
            counts.merge(roundKey + "/" + object.get("ContestantId").getAsString(), object.get("NumVotes").getAsInt(), Integer::sum);
        }
        String key = account.id + "/" + roundKey;
        cast.merge(key, total, Integer::sum);
        Backend.say("account " + account.id + " cast " + total + " votes in round " + roundKey);
        // the app shows the reply's message as the page of the round's standings
        return Reply.json(Reply.result(Reply.SUCCESS, backend.url("/voting/result/" + roundKey)));
    }

    /** A paid vote pack's votes count as the buyer's votes in the order's round. */
    private void paid(JsonObject order) {
        Account account = backend.accounts.get(order.get("AcctId").getAsString());
        JsonObject round = order.has("EventId") ? round(order.get("EventId").getAsString(), order.get("RoundId").getAsString()) : null;
        JsonObject product = backend.catalogue.product(order.get("ProductCode").getAsString());
        if (account == null || round == null || product == null) {
            return;
        }
        String key = order.get("EventId").getAsString() + "/" + order.get("RoundId").getAsString();
        int votes = round.get("RequiredVotes").getAsInt() * packs(product);
        cast.merge(account.id + "/" + key, votes, Integer::sum);
        Backend.say("account " + account.id + " bought " + votes + " votes in round " + key);
    }

    private static long time(JsonObject object, String member) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(object.get(member).getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(object.get(member).getAsString(), e);
        }
    }
}
