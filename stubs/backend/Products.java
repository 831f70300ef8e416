package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import okhttp3.mockwebserver.MockResponse;

/**
 * The catalogue's endpoints, for every area's products in {@link Catalogue}: product groups by
 * tags ("prodtype:TOPUP;countrycode:PHL;prodgrcat:…"), by name and by the phone number that a
 * group serves (its "PhonePrefix" numbers, or its country's calling code; any, for a group of no
 * country), each as the asking account sees it (see {@link #shown}); products by tags
 * ("prodgrcode:…;prodtype:…;countrycode:…;os:…;") and sku, each priced, in money and in points,
 * with each way of paying that the orders area offers the buyer for it; a product's detail.
 */
public final class Products implements Area {

    static final int UNKNOWN_PRODUCT = 104001;

    private final Backend backend;
    /** Told of each group as a list shows it to an account (the query's acct_id; null for none), to add what is that account's. */
    public final List<BiConsumer<JsonObject, Account>> shown = new CopyOnWriteArrayList<>();

    Products(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void routes(Router router) {
        router.get("/product-group", call -> Reply.json(groups(call, false)));
        router.get("/product-group/search", call -> Reply.json(groups(call, true)));
        router.get("/product", this::products);
        router.get("/product/detail/{code}", this::detail);
    }

    /** "k:v;k:v;" as its pairs. */
    static Map<String, String> tags(String tags) {
        Map<String, String> pairs = new LinkedHashMap<>();
        for (String pair : tags == null ? new String[0] : tags.split(";")) {
            int colon = pair.indexOf(':');
            if (colon > 0 && colon < pair.length() - 1) {
                pairs.put(pair.substring(0, colon).trim().toLowerCase(), pair.substring(colon + 1).trim());
            }
        }
        return pairs;
    }

    private static final Map<String, String> MEMBERS = new LinkedHashMap<>();

    static {
        MEMBERS.put("prodtype", "ProductType");
        MEMBERS.put("countrycode", "CountryCode");
        MEMBERS.put("prodgrcode", "ProductGroupCode");
    }

    /**
     * Whether the object carries every tag: prodtype, countrycode and prodgrcode as its members,
     * any other key as a "key:value" entry of its ListTag; countrycode and os tags hold for objects
     * that name no country or os.
     */
    static boolean matches(JsonObject object, Map<String, String> tags) {
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            String member = MEMBERS.get(tag.getKey());
            if (member != null) {
                if (!object.has(member) ? !member.equals("CountryCode") : !object.get(member).getAsString().equalsIgnoreCase(tag.getValue())) {
                    return false;
                }
                continue;
            }
            List<String> listed = new ArrayList<>();
            for (JsonElement entry : object.has("ListTag") ? object.getAsJsonArray("ListTag") : new JsonArray()) {
                listed.add(entry.getAsString().toLowerCase());
            }
            boolean named = false;
            for (String entry : listed) {
                named |= entry.startsWith(tag.getKey() + ":");
            }
            if (!listed.contains((tag.getKey() + ":" + tag.getValue()).toLowerCase()) && (named || !tag.getKey().equals("os"))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the group serves this phone number: one of its prefixes, else its country's calling code, begins it; a group of no country serves any. */
    static boolean serves(JsonObject group, String phone) {
        String digits = Accounts.digits(phone);
        if (group.has("PhonePrefix")) {
            for (JsonElement prefix : group.getAsJsonArray("PhonePrefix")) {
                if (digits.startsWith(prefix.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        if (!group.has("CountryCode")) {
            return true;
        }
        String calling = country(group.get("CountryCode").getAsString(), "IddCode");
        return calling != null && digits.startsWith(Accounts.digits(calling));
    }

    /** A member of the country with this A3 code in countries.json, or null. */
    static String country(String a3, String member) {
        for (JsonElement country : (JsonArray) Backend.data("countries.json")) {
            if (country.getAsJsonObject().get("CountryCodeA3").getAsString().equalsIgnoreCase(a3)) {
                return country.getAsJsonObject().get(member).getAsString();
            }
        }
        return null;
    }

    private JsonArray groups(Call call, boolean search) {
        Map<String, String> tags = tags(call.query("tags"));
        String name = search ? call.query("name") : null;
        String phone = call.query("phone");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject group : backend.catalogue.groups()) {
            if (matches(group, tags) && (name == null || group.get("Name").getAsString().toLowerCase().contains(name.toLowerCase()))
                    && (phone == null || phone.isEmpty() || serves(group, phone))) {
                found.add(group);
            }
        }
        found.sort(Comparator.comparing(group -> group.get("Name").getAsString()));
        JsonArray reply = new JsonArray();
        for (JsonObject group : found) {
            JsonObject shownGroup = backend.common.absolute(group);
            for (BiConsumer<JsonObject, Account> listener : shown) {
                listener.accept(shownGroup, backend.accounts.get(call.query("acct_id")));
            }
            reply.add(shownGroup);
        }
        return reply;
    }

    /** The product as the app reads it: its group's type, country and name where it names none. */
    JsonObject product(JsonObject product) {
        JsonObject full = product.deepCopy();
        JsonObject group = backend.catalogue.group(product.get("ProductGroupCode").getAsString());
        if (group != null) {
            for (String[] inherited : new String[][] {{"ProductType", "ProductType"}, {"CountryCode", "CountryCode"},
                    {"Country", "Country"}, {"Name", "ProductGroupName"}, {"LogoUrl", "LogoUrl"}, {"Sku", "Sku"},
                    {"SubProductTypeCode", "SubProductTypeCode"}}) {
                if (group.has(inherited[0]) && !full.has(inherited[1])) {
                    full.add(inherited[1], group.get(inherited[0]));
                }
            }
        }
        return backend.common.absolute(full);
    }

    /** The catalogue's product with this code as the app reads it, or null. */
    public JsonObject product(String code) {
        JsonObject product = code == null ? null : backend.catalogue.product(code);
        return product == null ? null : product(product);
    }

    private MockResponse products(Call call) {
        Map<String, String> tags = tags(call.query("tags"));
        String sku = call.query("sku");
        JsonArray reply = new JsonArray();
        for (JsonObject product : backend.catalogue.products()) {
            JsonObject full = product(product);
            if (matches(full, tags) && (sku == null || (full.has("Sku") && java.util.Arrays.asList(full.get("Sku").getAsString().split(",")).contains(sku)))) {
                reply.add(priced(full, call.query("acct_id"), null, null));
            }
        }
        return Reply.json(reply);
    }

    /**
     * GET /product/detail/{code}: the product priced for the caller (an amount of its choice where
     * the product lets it change); a payment_type names one way of paying alone.
     */
    private MockResponse detail(Call call) {
        JsonObject product = product(call.path("code"));
        return product == null ? Reply.status(404)
                : Reply.json(priced(product, call.query("acct-id"), call.query("amount"), call.query("payment_type")));
    }

    /**
     * The product with its price and fee, in money and in points, and each way of paying that the
     * orders area offers the account for it, with what it charges.
     */
    private JsonObject priced(JsonObject product, String account, String chosenAmount, String paymentType) {
        BigDecimal amount = product.has("Amount") ? product.get("Amount").getAsBigDecimal() : BigDecimal.ZERO;
        boolean chosen = product.has("IsChangeAmount") && product.get("IsChangeAmount").getAsBoolean() && number(chosenAmount) != null;
        if (chosen) {
            amount = number(chosenAmount);
        }
        BigDecimal fee = product.has("Fee") ? product.get("Fee").getAsBigDecimal() : BigDecimal.ZERO;
        // in points: the product's point price, or the orders' rate of points a unit of money
        BigDecimal points = product.has("PaymentAmountPoint") && !chosen ? product.get("PaymentAmountPoint").getAsBigDecimal()
                : amount.add(fee).multiply(Orders.POINT_RATE).setScale(0, RoundingMode.CEILING);
        product.addProperty("Amount", amount);
        product.addProperty("Fee", fee);
        product.addProperty("PaymentAmount", amount.add(fee));
        product.addProperty("OriginalPaymentAmount", amount.add(fee));
        product.addProperty("OriginalPaymentAmountWithoutFee", amount);
        product.addProperty("PaymentAmountPoint", points);
        product.addProperty("DisplayCurrency", product.has("Currency") ? product.get("Currency").getAsString() : "USD");
        JsonArray payments = new JsonArray();
        for (JsonObject type : backend.orders.payments.types(account, product.get("ProductType").getAsString())) {
            JsonObject payment = new JsonObject();
            payment.add("PaymentType", type.get("PaymentMethod"));
            payment.add("PaymentTypeValue", type.get("PaymentMethodServiceValue"));
            for (String member : new String[] {"PaymentTypeGroup", "PaymentTypeGroupTitle", "PaymentTypeCode", "LogoUrl", "IsAddable", "PaymentFields"}) {
                if (type.has(member)) {
                    payment.add(member, type.get(member));
                }
            }
            payment.addProperty("Fee", fee);
            payment.addProperty("PaymentAmount", amount.add(fee));
            payment.addProperty("PaymentAmountPoint", points);
            if (paymentType == null || paymentType.equals(payment.get("PaymentTypeValue").getAsString())) {
                payments.add(payment);
            }
        }
        product.add("ProductDetailPaymentAmountBean", payments);
        return product;
    }

    static BigDecimal number(String text) {
        try {
            return text == null ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
