package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

/**
 * E-gifts: the countries and brands they are sold in (gifts-countries.json, gifts-catalogue.json),
 * post cards (gifts-postcards.json), the gift store, and the cards themselves. A paid e-gift order
 * becomes a card of the phone it was sent to, which that phone's account holds once the delivery
 * date has come; its sender tracks it until then and may move the date. Holders keep each card's
 * balance, archive it, and upload physical cards of their own.
 */
public final class Gifts implements Area {

    private final Backend backend;
    private final List<JsonObject> cards = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(7001);

    Gifts(Backend backend) {
        this.backend = backend;
        backend.catalogue.load("gifts-catalogue.json");
        backend.common.advertising("gifts-advertising.json");
        backend.orders.paid.add(this::deliver);
        // the gift codes that the interactive page (gifts-interactive.html) hands out, each taken once
        for (java.util.Map.Entry<String, JsonElement> code : Backend.data("gifts-codes.json").getAsJsonObject().entrySet()) {
            backend.orders.giftCodes.put(code.getKey(), code.getValue().getAsString());
        }
    }

    @Override
    public void routes(Router router) {
        router.get("/country/egift-country", call -> {
            JsonArray countries = new JsonArray();
            for (JsonElement country : (JsonArray) Backend.data("gifts-countries.json")) {
                countries.add(backend.common.absolute(country.getAsJsonObject()));
            }
            return Reply.json(countries);
        });
        router.get("/post-card/all", call -> Reply.json(postCards(null)));
        // the cards of the category that the tags name ("category:birthday"), each a post card of its own
        router.get("/post-card", call -> {
            JsonArray cards = new JsonArray();
            for (JsonElement category : postCards(call.query("tags"))) {
                for (JsonElement card : category.getAsJsonObject().getAsJsonArray("PostCards")) {
                    JsonObject named = card.getAsJsonObject().deepCopy();
                    named.add("Name", category.getAsJsonObject().get("Name"));
                    cards.add(named);
                }
            }
            return Reply.json(cards);
        });
        router.get("/post-card/category", call -> {
            JsonArray categories = new JsonArray();
            for (JsonElement category : postCards(null)) {
                JsonObject named = category.getAsJsonObject().deepCopy();
                named.remove("PostCards");
                categories.add(named);
            }
            return Reply.json(categories);
        });
        router.get("/product/gift-store", call -> {
            String country = Products.tags(call.query("tags")).get("countrycode");
            JsonArray gifts = new JsonArray();
            for (JsonObject product : backend.catalogue.products()) {
                JsonObject group = backend.catalogue.group(product.get("ProductGroupCode").getAsString());
                if (group != null && "GIFT_STORE".equals(text(group, "ProductType"))
                        && (country == null || country.equalsIgnoreCase(text(group, "CountryCode")))) {
                    gifts.add(backend.common.absolute(product));
                }
            }
            return Reply.json(gifts);
        });
        router.get("/account/{a}/card", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
            }
            boolean archived = Boolean.parseBoolean(call.query("is_archived"));
            JsonArray held = new JsonArray();
            boolean anyArchived = false;
            for (JsonObject card : cards) {
                if (holds(account, card)) {
                    anyArchived |= card.get("IsArchived").getAsBoolean();
                    if (card.get("IsArchived").getAsBoolean() == archived && method(card, call.query("delivery_method"))) {
                        held.add(shown(card, account));
                    }
                }
            }
            return cardsReply(held, anyArchived);
        });
        router.get("/account/{a}/sent-card", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
            }
            JsonArray sent = new JsonArray();
            for (JsonObject card : cards) {
                if (account.id.equals(text(card, "AcctId")) && card.get("Type").getAsInt() == 0 && method(card, call.query("delivery_method"))) {
                    sent.add(shown(card, account));
                }
            }
            return cardsReply(sent, false);
        });
        router.get("/egift/{a}/{order}", call -> orderInfo(call.account("a"), call.path("order"), null));
        router.get("/egift/{a}/{order}/{card}/info", call -> orderInfo(call.account("a"), call.path("order"), call.path("card")));
        router.post("/egift/{a}/update-delivery", this::updateDelivery);
        router.post("/egift/{a}/edit-balance", this::editBalance);
        router.post("/egift/{a}/archived", this::archive);
        router.post("/egift/{a}/upload-card", this::upload);
    }

    /** The post-card categories of the data file, all or the one that the tags ("key:value") name; their pictures as URLs. */
    private JsonArray postCards(String tags) {
        JsonArray found = new JsonArray();
        for (JsonElement element : (JsonArray) Backend.data("gifts-postcards.json")) {
            JsonObject named = backend.common.absolute(element.getAsJsonObject());
            if (tags == null || tags.equalsIgnoreCase(text(named, "Key") + ":" + text(named, "Value"))) {
                JsonArray pictures = new JsonArray();
                for (JsonElement picture : named.getAsJsonArray("PostCards")) {
                    pictures.add(backend.common.absolute(picture.getAsJsonObject()));
                }
                named.add("PostCards", pictures);
                found.add(named);
            }
        }
        return found;
    }

    /**
     * A paid order of an e-gift product: a card for the phone it names (ReceiverId, else
     * DestPhone), delivered at its DeliveryDate or at once.
     */
    private void deliver(JsonObject order) {
        JsonObject product = backend.catalogue.product(text(order, "ProductCode"));
        JsonObject group = product == null ? null : backend.catalogue.group(text(product, "ProductGroupCode"));
        if (group == null || !"EGIFT".equals(text(group, "ProductType"))) {
            return;
        }
        Account buyer = backend.accounts.get(text(order, "AcctId"));
        String receiver = Accounts.digits(order.has("ReceiverId") ? text(order, "ReceiverId") : text(order, "DestPhone"));
        JsonObject message = order.has("DeliveryMessage") ? order.getAsJsonObject("DeliveryMessage") : new JsonObject();
        JsonObject card = card(group, buyer);
        card.addProperty("OrderId", text(order, "OrderId"));
        card.addProperty("ProductCode", text(product, "ProductCode"));
        card.addProperty("ReceiverId", receiver);
        card.addProperty("ReceiverName", order.has("ReceiverName") ? text(order, "ReceiverName") : text(order, "DestName"));
        card.addProperty("Amount", text(product, "DestAmount"));
        card.addProperty("DestAmount", text(product, "DestAmount"));
        card.addProperty("DestCurrency", text(product, "DestCurr"));
        card.addProperty("Currency", text(product, "DestCurr"));
        card.add("Balance", product.get("DestAmount"));
        card.add("InitialBalance", product.get("DestAmount"));
        card.addProperty("IsMySelf", buyer != null && receiver.equals(buyer.phone()));
        card.addProperty("DeliveryMethod", message.has("DeliveryMethod") ? text(message, "DeliveryMethod") : "SMS");
        card.addProperty("DeliveryDate", order.has("DeliveryDate") ? text(order, "DeliveryDate") : Reply.now());
        card.addProperty("DeliveryTimezone", text(order, "DeliveryTimezone"));
        card.addProperty("OrderDate", Reply.now());
        for (String name : new String[] {"Message", "PostCardUrl", "PhotoUrl", "VideoUrl", "ThumbVideoUrl"}) {
            card.addProperty(name, text(message, name));
        }
        card.addProperty("Pin", String.format("%04d", backend.random.nextInt(10000)));
        card.addProperty("GiftCardNumber", String.format("%016d", Math.abs(backend.random.nextLong()) % 10_000_000_000_000_000L));
        cards.add(card);
        Backend.say("e-gift card " + text(card, "GiftCardId") + " of order " + text(card, "OrderId") + " for +" + receiver
                + " (delivery " + text(card, "DeliveryDate") + ")");
    }

    /** A new card of the brand, by the account that sends or keeps it. */
    private JsonObject card(JsonObject group, Account sender) {
        JsonObject card = new JsonObject();
        card.addProperty("GiftCardId", Long.toString(ids.getAndIncrement()));
        card.addProperty("Type", 0);
        card.addProperty("Status", 1);
        card.addProperty("AcctId", sender == null ? null : sender.id);
        card.addProperty("SenderId", sender == null ? null : sender.phone());
        card.addProperty("SenderName", sender == null ? null : sender.info.mDisplayName);
        card.addProperty("ProductGroupCode", text(group, "ProductGroupCode"));
        card.addProperty("Name", text(group, "Name"));
        card.addProperty("ProductGroupLogoUrl", text(backend.common.absolute(group), "LogoUrl"));
        card.addProperty("LogoImageUrl", text(backend.common.absolute(group), "LogoUrl"));
        card.addProperty("BgColor", text(group, "BgColor"));
        card.addProperty("TextColor", text(group, "TextColor"));
        card.addProperty("TermsAndConditions", text(group, "TermAndConditions"));
        card.addProperty("UsageInstructions", text(group, "Instruction"));
        card.addProperty("IsArchived", false);
        card.addProperty("CreatedDate", Reply.now());
        card.addProperty("UpdatedDate", Reply.now());
        return card;
    }

    /** Whether the account holds the card: it was sent to the account's phone and its delivery date has come. */
    private static boolean holds(Account account, JsonObject card) {
        return account.phone().equals(text(card, "ReceiverId")) && delivered(card);
    }

    private static boolean delivered(JsonObject card) {
        Date at = date(text(card, "DeliveryDate"));
        return at == null || !at.after(new Date());
    }

    private static boolean method(JsonObject card, String method) {
        return method == null || method.isEmpty() || method.equalsIgnoreCase(text(card, "DeliveryMethod"));
    }

    /** The card as the account sees it: whether it has been delivered yet, and whether it is the account's own. */
    private static JsonObject shown(JsonObject card, Account account) {
        JsonObject copy = card.deepCopy();
        copy.addProperty("IsSent", delivered(card));
        copy.addProperty("IsMySelf", account.phone().equals(text(card, "ReceiverId")) && account.phone().equals(text(card, "SenderId")));
        return copy;
    }

    private static MockResponse cardsReply(JsonArray cards, boolean anyArchived) {
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("IsExistArchived", anyArchived);
        reply.add("Cards", cards);
        return Reply.json(reply);
    }

    /** The card of this order that the account holds or sent (and, where named, of this card id), or null. */
    private JsonObject find(Account account, String orderId, String cardId) {
        for (JsonObject card : cards) {
            if (account != null && (holds(account, card) || account.id.equals(text(card, "AcctId")))
                    && (orderId == null || orderId.equals(text(card, "OrderId")))
                    && (cardId == null || cardId.equals(text(card, "GiftCardId")))) {
                return card;
            }
        }
        return null;
    }

    /** GET /egift/{a}/{order} and …/{card}/info: the card's order, its number, pin and balance now. */
    private MockResponse orderInfo(Account account, String orderId, String cardId) {
        JsonObject card = find(account, orderId, cardId);
        if (card == null) {
            return Reply.error(Accounts.WRONG_INPUT, "No such e-gift order");
        }
        JsonObject order = new JsonObject();
        for (String[] names : new String[][] {{"OrderId", "OrderId"}, {"GiftCardId", "GiftCardId"}, {"ProductCode", "ProductCode"},
                {"Amount", "Amount"}, {"DestAmount", "DestAmount"}, {"DestCurrency", "DestCurrency"}, {"Name", "Name"},
                {"GiftCardName", "Name"}, {"Status", "Status"}, {"CardStatus", "Status"}, {"Message", "Message"},
                {"AcctId", "AcctId"}, {"GiftCardNumber", "GiftCardNumber"}, {"BarcodeValue", "GiftCardNumber"}, {"Pin", "Pin"},
                {"Balance", "Balance"}, {"InitialBalance", "InitialBalance"}, {"LogoUrl", "LogoImageUrl"},
                {"FullLogoUrl", "LogoImageUrl"}, {"DeliveryDate", "DeliveryDate"}, {"PostCardUrl", "PostCardUrl"},
                {"PhotoUrl", "PhotoUrl"}, {"VideoUrl", "VideoUrl"}, {"CreatedDate", "CreatedDate"}, {"UpdatedDate", "UpdatedDate"},
                {"TermsAndConditions", "TermsAndConditions"}, {"UsageInstructions", "UsageInstructions"},
                {"BgColor", "BgColor"}, {"TextColor", "TextColor"}, {"FrontUrl", "FrontUrl"}, {"BackUrl", "BackUrl"}}) {
            if (card.has(names[1])) {
                order.add(names[0], card.get(names[1]));
            }
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("Order", order);
        return Reply.json(reply);
    }

    /** POST /egift/{a}/update-delivery: the sender moves the delivery date of a card not yet delivered. */
    private MockResponse updateDelivery(Call call) {
        Account account = call.account("a");
        JsonObject card = account == null ? null : find(account, call.field("OrderId"), null);
        if (card == null || !account.id.equals(text(card, "AcctId"))) {
            return Reply.error(Accounts.WRONG_INPUT, "No such e-gift order");
        }
        if (delivered(card)) {
            return Reply.error(Accounts.WRONG_INPUT, "The e-gift was already delivered");
        }
        if (date(call.field("DeliveryDate")) == null) {
            return Reply.error(Accounts.WRONG_INPUT, "The delivery date is not valid");
        }
        card.addProperty("DeliveryDate", Reply.time(date(call.field("DeliveryDate"))));
        card.addProperty("DeliveryTimezone", call.field("DeliveryTimezone"));
        card.addProperty("UpdatedDate", Reply.now());
        Backend.say("e-gift card " + text(card, "GiftCardId") + " to be delivered " + text(card, "DeliveryDate"));
        return Reply.ok();
    }

    /** POST /egift/{a}/edit-balance: the holder notes what is left on a card, at most what it held at first. */
    private MockResponse editBalance(Call call) {
        Account account = call.account("a");
        JsonObject card = account == null ? null : find(account, call.field("OrderId"), null);
        if (card == null || !holds(account, card)) {
            return Reply.error(Accounts.WRONG_INPUT, "No such e-gift card");
        }
        BigDecimal balance = number(call.field("Balance"));
        if (balance == null || balance.signum() < 0
                || (card.has("InitialBalance") && balance.compareTo(card.get("InitialBalance").getAsBigDecimal()) > 0)) {
            return Reply.error(Accounts.WRONG_INPUT, "The balance is not valid");
        }
        card.addProperty("Balance", balance);
        card.addProperty("UpdatedDate", Reply.now());
        return Reply.ok();
    }

    /** POST /egift/{a}/archived: archives or brings back the holder's cards that the request (and its Groups) name. */
    private MockResponse archive(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        JsonObject body = call.json();
        List<String> orders = new ArrayList<>();
        orders.add(call.field("OrderId"));
        for (JsonElement named : body.has("Groups") ? body.getAsJsonArray("Groups") : new JsonArray()) {
            orders.add(text(named.getAsJsonObject(), "OrderId"));
        }
        boolean archived = body.has("IsArchived") && body.get("IsArchived").getAsBoolean();
        int changed = 0;
        for (JsonObject card : cards) {
            if (holds(account, card) && orders.contains(text(card, "OrderId"))) {
                card.addProperty("IsArchived", archived);
                changed++;
            }
        }
        return changed == 0 ? Reply.error(Accounts.WRONG_INPUT, "No such e-gift card") : Reply.ok();
    }

    /** POST /egift/{a}/upload-card: a physical card of a brand, its two faces uploaded, kept among the account's cards. */
    private MockResponse upload(Call call) {
        Account account = call.account("a");
        JsonObject group = backend.catalogue.group(call.field("ProductGroupCode"));
        // the balance is the user's to give or leave out
        BigDecimal balance = call.field("Balance") == null ? BigDecimal.ZERO : number(call.field("Balance"));
        if (account == null || group == null || call.field("FrontUrl") == null || balance == null || balance.signum() < 0) {
            return Reply.error(Accounts.WRONG_INPUT, "The card is not complete");
        }
        JsonObject card = card(group, account);
        card.addProperty("Type", 1);
        card.addProperty("OrderId", "U" + card.get("GiftCardId").getAsString());
        card.addProperty("ReceiverId", account.phone());
        card.addProperty("IsMySelf", true);
        card.addProperty("FrontUrl", call.field("FrontUrl"));
        card.addProperty("BackUrl", call.field("BackUrl"));
        card.addProperty("Balance", balance);
        card.addProperty("Currency", text(group, "DestCurrency"));
        card.addProperty("DeliveryDate", Reply.now());
        cards.add(card);
        return Reply.json(card);
    }

    static String text(JsonObject object, String member) {
        JsonElement value = object == null ? null : object.get(member);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static BigDecimal number(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A time as the app writes it ("yyyy-MM-dd'T'HH:mm:ss" with or without its offset), or null. */
    static Date date(String text) {
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss"}) {
            try {
                return text == null ? null : new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return null;
    }
}
