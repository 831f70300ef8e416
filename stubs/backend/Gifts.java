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
                if (group != null && "GIFT_STORE".equals(Contacts.string(group, "ProductType"))
                        && (country == null || country.equalsIgnoreCase(Contacts.string(group, "CountryCode")))) {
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
                if (account.id.equals(Contacts.string(card, "AcctId")) && card.get("Type").getAsInt() == 0 && method(card, call.query("delivery_method"))) {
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
            if (tags == null || tags.equalsIgnoreCase(Contacts.string(named, "Key") + ":" + Contacts.string(named, "Value"))) {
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
        JsonObject product = backend.catalogue.product(Contacts.string(order, "ProductCode"));
        JsonObject group = product == null ? null : backend.catalogue.group(Contacts.string(product, "ProductGroupCode"));
        if (group == null || !"EGIFT".equals(Contacts.string(group, "ProductType"))) {
            return;
        }
        Account buyer = backend.accounts.get(Contacts.string(order, "AcctId"));
        String receiver = Accounts.digits(order.has("ReceiverId") ? Contacts.string(order, "ReceiverId") : Contacts.string(order, "DestPhone"));
        JsonObject message = order.has("DeliveryMessage") ? order.getAsJsonObject("DeliveryMessage") : new JsonObject();
        JsonObject card = card(group, buyer);
        card.addProperty("OrderId", Contacts.string(order, "OrderId"));
        card.addProperty("ProductCode", Contacts.string(product, "ProductCode"));
        card.addProperty("ReceiverId", receiver);
        card.addProperty("ReceiverName", order.has("ReceiverName") ? Contacts.string(order, "ReceiverName") : Contacts.string(order, "DestName"));
        card.addProperty("Amount", Contacts.string(product, "DestAmount"));
        card.addProperty("DestAmount", Contacts.string(product, "DestAmount"));
        card.addProperty("DestCurrency", Contacts.string(product, "DestCurr"));
        card.addProperty("Currency", Contacts.string(product, "DestCurr"));
        card.add("Balance", product.get("DestAmount"));
        card.add("InitialBalance", product.get("DestAmount"));
        card.addProperty("IsMySelf", buyer != null && receiver.equals(buyer.phone()));
        card.addProperty("DeliveryMethod", message.has("DeliveryMethod") ? Contacts.string(message, "DeliveryMethod") : "SMS");
        card.addProperty("DeliveryDate", order.has("DeliveryDate") ? Contacts.string(order, "DeliveryDate") : Reply.now());
        card.addProperty("DeliveryTimezone", Contacts.string(order, "DeliveryTimezone"));
        card.addProperty("OrderDate", Reply.now());
        for (String name : new String[] {"Message", "PostCardUrl", "PhotoUrl", "VideoUrl", "ThumbVideoUrl"}) {
            card.addProperty(name, Contacts.string(message, name));
        }
        card.addProperty("Pin", String.format("%04d", backend.random.nextInt(10000)));
        card.addProperty("GiftCardNumber", String.format("%016d", Math.abs(backend.random.nextLong()) % 10_000_000_000_000_000L));
        cards.add(card);
        Backend.say("e-gift card " + Contacts.string(card, "GiftCardId") + " of order " + Contacts.string(card, "OrderId") + " for +" + receiver
                + " (delivery " + Contacts.string(card, "DeliveryDate") + ")");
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
        card.addProperty("ProductGroupCode", Contacts.string(group, "ProductGroupCode"));
        card.addProperty("Name", Contacts.string(group, "Name"));
        card.addProperty("ProductGroupLogoUrl", Contacts.string(backend.common.absolute(group), "LogoUrl"));
        card.addProperty("LogoImageUrl", Contacts.string(backend.common.absolute(group), "LogoUrl"));
        card.addProperty("BgColor", Contacts.string(group, "BgColor"));
        card.addProperty("TextColor", Contacts.string(group, "TextColor"));
        card.addProperty("TermsAndConditions", Contacts.string(group, "TermAndConditions"));
        card.addProperty("UsageInstructions", Contacts.string(group, "Instruction"));
        card.addProperty("IsArchived", false);
        card.addProperty("CreatedDate", Reply.now());
        card.addProperty("UpdatedDate", Reply.now());
        return card;
    }

    /** Whether the account holds the card: it was sent to the account's phone and its delivery date has come. */
    private static boolean holds(Account account, JsonObject card) {
        return account.phone().equals(Contacts.string(card, "ReceiverId")) && delivered(card);
    }

    private static boolean delivered(JsonObject card) {
        Date at = date(Contacts.string(card, "DeliveryDate"));
        return at == null || !at.after(new Date());
    }

    private static boolean method(JsonObject card, String method) {
        return method == null || method.isEmpty() || method.equalsIgnoreCase(Contacts.string(card, "DeliveryMethod"));
    }

    /** The card as the account sees it: whether it has been delivered yet, and whether it is the account's own. */
    private static JsonObject shown(JsonObject card, Account account) {
        JsonObject copy = card.deepCopy();
        copy.addProperty("IsSent", delivered(card));
        copy.addProperty("IsMySelf", account.phone().equals(Contacts.string(card, "ReceiverId")) && account.phone().equals(Contacts.string(card, "SenderId")));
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
            if (account != null && (holds(account, card) || account.id.equals(Contacts.string(card, "AcctId")))
                    && (orderId == null || orderId.equals(Contacts.string(card, "OrderId")))
                    && (cardId == null || cardId.equals(Contacts.string(card, "GiftCardId")))) {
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
        if (card == null || !account.id.equals(Contacts.string(card, "AcctId"))) {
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
        Backend.say("e-gift card " + Contacts.string(card, "GiftCardId") + " to be delivered " + Contacts.string(card, "DeliveryDate"));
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
            orders.add(Contacts.string(named.getAsJsonObject(), "OrderId"));
        }
        boolean archived = body.has("IsArchived") && body.get("IsArchived").getAsBoolean();
        int changed = 0;
        for (JsonObject card : cards) {
            if (holds(account, card) && orders.contains(Contacts.string(card, "OrderId"))) {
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
        card.addProperty("Currency", Contacts.string(group, "DestCurrency"));
        card.addProperty("DeliveryDate", Reply.now());
        cards.add(card);
        return Reply.json(card);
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
