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

import okhttp3.mockwebserver.MockResponse;

/**
 * The catalogue's endpoints, for every area's products in {@link Catalogue}: product groups by
 * tags ("prodtype:TOPUP;countrycode:PHL;prodgrcat:…"), by name and by the phone number that a
 * group serves (its "PhonePrefix" numbers, or its country's calling code); products by tags
 * ("prodgrcode:…;prodtype:…;countrycode:…;os:…;") and sku; a product's detail with its price, in
 * money and in points, and each way of paying that the orders area offers the buyer for it.
 */
public final class Products implements Area {

    static final int UNKNOWN_PRODUCT = 104001;

    private final Backend backend;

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
     * any other key as a "key:value" entry of its ListTag; an os tag holds for objects that name
     * no os.
     */
    static boolean matches(JsonObject object, Map<String, String> tags) {
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            String member = MEMBERS.get(tag.getKey());
            if (member != null) {
                if (!object.has(member) || !object.get(member).getAsString().equalsIgnoreCase(tag.getValue())) {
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

    /** Whether the group serves this phone number: one of its prefixes, else its country's calling code, begins it. */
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
        String calling = country(group.has("CountryCode") ? group.get("CountryCode").getAsString() : "", "IddCode");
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
            reply.add(backend.common.absolute(group));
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
            if (matches(full, tags) && (sku == null || (full.has("Sku") && full.get("Sku").getAsString().equals(sku)))) {
                reply.add(full);
            }
        }
        return Reply.json(reply);
    }

    /**
     * GET /product/detail/{code}: the product with its price (an amount of the caller's choice
     * where the product lets it change), its fee, and each way of paying with what it charges; a
     * payment_type names one of them alone.
     */
    private MockResponse detail(Call call) {
        JsonObject product = product(call.path("code"));
        if (product == null) {
            return Reply.status(404);
        }
        BigDecimal amount = product.has("Amount") ? product.get("Amount").getAsBigDecimal() : BigDecimal.ZERO;
        boolean chosen = product.has("IsChangeAmount") && product.get("IsChangeAmount").getAsBoolean() && number(call.query("amount")) != null;
        if (chosen) {
            amount = number(call.query("amount"));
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
        for (JsonObject type : backend.orders.payments.types(call.query("acct-id"), product.get("ProductType").getAsString())) {
            JsonObject payment = new JsonObject();
            payment.add("PaymentType", type.get("PaymentMethod"));
            payment.add("PaymentTypeValue", type.get("PaymentMethodServiceValue"));
            for (String member : new String[] {"PaymentTypeGroup", "PaymentTypeCode", "LogoUrl", "IsAddable", "PaymentFields"}) {
                if (type.has(member)) {
                    payment.add(member, type.get(member));
                }
            }
            payment.addProperty("Fee", fee);
            payment.addProperty("PaymentAmount", amount.add(fee));
            payment.addProperty("PaymentAmountPoint", points);
            String only = call.query("payment_type");
            if (only == null || only.equals(payment.get("PaymentTypeValue").getAsString())) {
                payments.add(payment);
            }
        }
        product.add("ProductDetailPaymentAmountBean", payments);
        return Reply.json(product);
    }

    static BigDecimal number(String text) {
        try {
            return text == null ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
