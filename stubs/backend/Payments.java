/*
 * Answers the app's payment routes from bundled JSON files and in-memory maps, so the methods and
 * restrictions kept here last only while this process runs, and card, bank and PayPal details are
 * checked only by format (Luhn, digit counts, a non-empty authorization code), never with any
 * outside payment service, unlike a live payment backend.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

/**
 * Ways of paying: the payment types that the server offers (orders-payment-types.json: each
 * type's group, value, logo, the countries and product types it serves, the fields of its form),
 * the methods that each account keeps (cards, bank accounts, PayPal), the account's restrictions
 * (a passcode before paying, sending money or opening e-gifts) and the stores that take cash slips
 * (orders-merchant-stores.json). Nothing here charges anything.
 */
public final class Payments implements Area {

    private final Backend backend;
    private final JsonObject data = Backend.data("orders-payment-types.json").getAsJsonObject();
    private final Map<String, List<JsonObject>> kept = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> restrictions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(501);

    Payments(Backend backend) {
        this.backend = backend;
    }

    /** The payment type with this value (PaymentMethodServiceValue), or null. */
    public JsonObject type(int value) {
        for (JsonElement type : data.getAsJsonArray("types")) {
            if (type.getAsJsonObject().get("PaymentMethodServiceValue").getAsInt() == value) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The types offered in a country (A3, A2 or calling code; null or empty for any) for a product
     * type (null or empty for any), as the app's PaymentTypeObject reads them.
     */
    public List<JsonObject> types(String country, String productType) {
        // a caller may name an account, for that account's country
        Account account = backend.accounts.get(country);
        country = account != null ? account.info.mCountryCode : country;
        String a3 = country == null || country.isEmpty() ? null : a3(country);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("types")) {
            JsonObject type = element.getAsJsonObject();
            if ((country == null || country.isEmpty() || contains(type, "Countries", a3))
                    && (productType == null || productType.isEmpty() || contains(type, "ProductTypes", productType))) {
                found.add(shown(type));
            }
        }
        return found;
    }

    /** A type with its form's fields and the URL of its logo. */
    private JsonObject shown(JsonObject type) {
        JsonObject shown = backend.common.absolute(type);
        if (type.has("Fields")) {
            JsonArray fields = data.getAsJsonObject("fields").get(type.get("Fields").getAsString()).deepCopy().getAsJsonArray();
            // a card's month, and its year from this one on, are picked from lists
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (JsonElement field : fields) {
                String name = field.getAsJsonObject().get("Field").getAsString();
                if (name.startsWith("Path-Card-Expire")) {
                    JsonArray values = new JsonArray();
                    for (int i = name.endsWith("Month") ? 1 : year; i <= (name.endsWith("Month") ? 12 : year + 10); i++) {
                        JsonObject value = new JsonObject();
                        value.addProperty("Key", String.format("%02d", i));
                        value.addProperty("Value", String.format("%02d", i));
                        values.add(value);
                    }
                    field.getAsJsonObject().add("Values", values);
                }
            }
            shown.add("PaymentFields", fields);
        }
        return shown;
    }

    private static boolean contains(JsonObject type, String member, String value) {
        return !type.has(member) || type.getAsJsonArray(member).contains(new com.google.gson.JsonPrimitive(String.valueOf(value)));
    }

    /** The three-letter code of a country named by its A3, A2 or calling code. */
    private static String a3(String country) {
        for (JsonElement element : (JsonArray) Backend.data("countries.json")) {
            JsonObject c = element.getAsJsonObject();
            if (country.equalsIgnoreCase(c.get("CountryCodeA3").getAsString()) || country.equalsIgnoreCase(c.get("CountryCodeA2").getAsString())
                    || Accounts.digits(c.get("IddCode").getAsString()).equals(Accounts.digits(country))) {
                return c.get("CountryCodeA3").getAsString();
            }
        }
        return country;
    }

    /** The method with this id that the account keeps, or null. */
    public JsonObject kept(String accountId, String id) {
        for (JsonObject setting : kept.getOrDefault(accountId, new ArrayList<>())) {
            if (setting.get("Id").getAsString().equals(id)) {
                return setting;
            }
        }
        return null;
    }

    @Override
    public void routes(Router router) {
        router.get("/common/payment-method", call -> {
            JsonArray found = new JsonArray();
            for (JsonObject type : types(call.query("country-code"), call.query("prod-type"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("ProductType", call.query("prod-type"));
                entry.addProperty("CountryCode", call.query("country-code"));
                entry.addProperty("Type", type.get("PaymentMethodServiceValue").getAsInt());
                found.add(entry);
            }
            return Reply.json(found);
        });
        router.get("/common/paymenttype-country", call -> Reply.json(types(call.query("country-code"), null)));
        router.get("/account/{a}/available-payment-type", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.status(404);
            }
            JsonArray found = new JsonArray();
            for (JsonObject type : types(account.info.mCountryCode, null)) {
                if (type.has("IsAddable") && type.get("IsAddable").getAsBoolean()) {
                    found.add(type);
                }
            }
            return Reply.json(found);
        });
        router.get("/account/{a}/payment-setting", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.status(404);
            }
            String group = call.query("type_group");
            JsonArray found = new JsonArray();
            for (JsonObject setting : kept.getOrDefault(account.id, new ArrayList<>())) {
                if (group == null || group.isEmpty() || group.equals("ALL") || group.equals(setting.get("TypeGroup").getAsString())) {
                    found.add(setting);
                }
            }
            return Reply.json(found);
        });
        router.post("/account/{a}/payment-setting/cc", call -> keep(call, "CREDIT", null));
        router.post("/account/{a}/payment-setting/bankaccount", call -> keep(call, "BANK", null));
        router.post("/account/{a}/payment-setting/paypal", call -> keep(call, "PAYPAL_ALL", null));
        router.put("/account/{a}/payment-setting/cc/{id}", call -> {
            Account account = call.account("a");
            JsonObject setting = account == null ? null : kept(account.id, call.path("id"));
            return setting == null ? settingReply(Accounts.WRONG_INPUT, "Unknown payment method", null) : keep(call, "CREDIT", setting);
        });
        router.delete("/account/{a}/payment-setting/{id}", call -> {
            Account account = call.account("a");
            JsonObject setting = account == null ? null : kept(account.id, call.path("id"));
            if (setting == null) {
                return settingReply(Accounts.WRONG_INPUT, "Unknown payment method", null);
            }
            List<JsonObject> list = kept.get(account.id);
            list.remove(setting);
            Backend.say("account " + account.id + " deleted payment method " + setting.get("Id").getAsString());
            if (setting.get("IsDefault").getAsBoolean() && !list.isEmpty()) {
                list.get(0).addProperty("IsDefault", true);
            }
            return settingReply(Reply.SUCCESS, "OK", setting);
        });
        router.get("/account/{a}/restriction", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.status(404);
            }
            JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
            reply.add("Data", restrictions(account));
            return Reply.json(reply);
        });
        router.post("/account/{a}/restriction", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
            }
            JsonElement sent = call.json().get("Data");
            if (sent == null || !sent.isJsonArray()) {
                return Reply.error(Accounts.WRONG_INPUT, "No restrictions were sent");
            }
            for (JsonElement element : sent.getAsJsonArray()) {
                JsonObject restriction = restriction(account, element.getAsJsonObject().get("RestrictionType").getAsInt());
                if (restriction == null) {
                    return Reply.error(Accounts.WRONG_INPUT, "Unknown restriction");
                }
                restriction.add("Enable", element.getAsJsonObject().get("Enable"));
            }
            Backend.say("account " + account.id + " restrictions: " + restrictions(account));
            return Reply.ok();
        });
        router.get("/common/merchant-stores", this::stores);
    }

    /** The account's restrictions: a passcode before sending money (1), paying (2) and opening e-gifts (3), all off at first. */
    private JsonArray restrictions(Account account) {
        return restrictions.computeIfAbsent(account.id, id -> {
            JsonArray all = new JsonArray();
            for (int type = 1; type <= 3; type++) {
                JsonObject restriction = new JsonObject();
                restriction.addProperty("RestrictionType", type);
                restriction.addProperty("Required", false);
                restriction.addProperty("Enable", false);
                restriction.addProperty("IsRecommended", type == 2);
                all.add(restriction);
            }
            return all;
        });
    }

    private JsonObject restriction(Account account, int type) {
        for (JsonElement restriction : restrictions(account)) {
            if (restriction.getAsJsonObject().get("RestrictionType").getAsInt() == type) {
                return restriction.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds a method to the account (or changes the one given): the type named by its value must be
     * of the group of the path; a card's number must pass the Luhn check and its month not be past;
     * a bank account needs a nine-digit routing number; PayPal needs the authorization that its SDK
     * gave. Card numbers and CVVs are not kept: the method shows the last four digits.
     */
    private MockResponse keep(Call call, String group, JsonObject changed) {
        Account account = call.account("a");
        if (account == null) {
            return settingReply(Accounts.UNKNOWN_ACCOUNT, "Unknown account", null);
        }
        JsonObject body = call.json();
        JsonObject type = body.has("PaymentMethodServiceValue") ? type(body.get("PaymentMethodServiceValue").getAsInt()) : null;
        if (changed != null && type == null) {
            type = type(changed.get("Value").getAsInt());
        }
        try {
            return settingReply(Reply.SUCCESS, "OK", keep(account, group, type, call.field("ExtraData"), changed, "true".equals(call.query("is_default"))));
        } catch (IllegalArgumentException e) {
            return settingReply(Accounts.WRONG_INPUT, e.getMessage(), null);
        }
    }

    /**
     * Adds a method of that type and group, with the form's fields (ExtraData) to the account, or
     * changes the one given; an order that adds the card or bank account it pays with comes here
     * too. Throws IllegalArgumentException with the problem where the details are wrong.
     */
    JsonObject keep(Account account, String group, JsonObject type, String extraData, JsonObject changed, boolean isDefault) {
        if (type == null || !type.get("PaymentTypeGroup").getAsString().equals(group)) {
            throw new IllegalArgumentException("This payment method can't be added here");
        }
        JsonObject fields;
        try {
            fields = new JsonParser().parse(extraData).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("The payment details are missing");
        }
        String problem = null;
        String shown;
        String number = text(fields, group.equals("BANK") ? "Path-Bank-AccountNumber" : "Path-Card-Num").replace(" ", "");
        if (group.equals("CREDIT")) {
            if (changed != null) {
                // a kept card's number stays; its other details change
                number = changed.get("Last4").getAsString();
            } else if (!luhn(number)) {
                problem = "The card number is not valid";
            }
            int month = number(text(fields, "Path-Card-ExpireMonth"));
            int year = number(text(fields, "Path-Card-ExpireYear"));
            year = year < 100 ? 2000 + year : year;
            Calendar now = Calendar.getInstance();
            if (month < 1 || month > 12 || year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
                problem = problem != null ? problem : "The card has expired or its date is not valid";
            }
            shown = "****" + last4(number);
        } else if (group.equals("BANK")) {
            if (!text(fields, "Path-Bank-RoutingNumber").matches("\\d{9}") || !number.matches("\\d{4,17}")) {
                problem = "The routing or account number is not valid";
            }
            shown = text(fields, "Path-Bank-Name") + " ****" + last4(number);
        } else {
            if (text(fields, "Path-Paypal-AuthorizationCode").isEmpty()) {
                problem = "PayPal gave no authorization";
            }
            shown = "PayPal";
        }
        if (problem != null) {
            throw new IllegalArgumentException(problem);
        }
        JsonObject setting = changed != null ? changed : new JsonObject();
        List<JsonObject> list = kept.computeIfAbsent(account.id, id -> new CopyOnWriteArrayList<>());
        if (changed == null) {
            setting.addProperty("Id", Long.toString(ids.getAndIncrement()));
            setting.addProperty("AcctId", account.id);
            setting.addProperty("IsDefault", list.isEmpty());
            list.add(setting);
        }
        setting.addProperty("Type", type.get("PaymentMethod").getAsString());
        setting.addProperty("TypeGroup", group);
        setting.addProperty("Value", type.get("PaymentMethodServiceValue").getAsInt());
        setting.addProperty("LogoUrl", backend.url(type.get("LogoUrl").getAsString()));
        setting.addProperty("DisplayInfo", shown);
        setting.addProperty("Last4", last4(number));
        fields.remove("Path-Card-Num");
        fields.remove("Path-Card-Cvv");
        fields.remove("Path-Bank-AccountNumber");
        setting.add("ExtInfo", fields);
        // the form of the kept method, as its detail shows it: each field with its value, no CVV
        JsonArray form = new JsonArray();
        for (JsonElement field : type.has("Fields") ? shown(type).getAsJsonArray("PaymentFields") : new JsonArray()) {
            String name = field.getAsJsonObject().get("Field").getAsString();
            if (!name.equals("Path-Card-Cvv")) {
                field.getAsJsonObject().add("SelectValue", fields.get(name));
                form.add(field);
            }
        }
        setting.add("PaymentFields", form);
        if (isDefault) {
            for (JsonObject other : list) {
                other.addProperty("IsDefault", other == setting);
            }
        }
        Backend.say("account " + account.id + " keeps payment method " + setting.get("Id").getAsString() + ": " + shown);
        return setting;
    }

    private static MockResponse settingReply(int code, String message, JsonObject setting) {
        return Orders.reply(code, message, "AccountPaymentSetting", setting);
    }

    private static String text(JsonObject fields, String name) {
        JsonElement value = fields.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static int number(String text) {
        return text.matches("\\d{1,4}") ? Integer.parseInt(text) : -1;
    }

    private static String last4(String number) {
        return number.length() <= 4 ? number : number.substring(number.length() - 4);
    }

    /** Whether a card number passes the Luhn check. */
    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    /**
     * GET /common/merchant-stores: the stores of the venue (the cash payment type) at the zip code,
     * or else within the radius (km) of the place, nearest first, at most limit of them.
     */
    private MockResponse stores(Call call) {
        double lat = decimal(call.query("lat"));
        double lng = decimal(call.query("lng"));
        double radius = decimal(call.query("radius"));
        int limit = call.query("limit") == null ? 20 : (int) decimal(call.query("limit"));
        String zip = call.query("zipcode");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : (JsonArray) Backend.data("orders-merchant-stores.json")) {
            JsonObject store = element.getAsJsonObject();
            JsonObject at = store.getAsJsonObject("Coordinates");
            double distance = distance(lat, lng, at.get("Latitude").getAsDouble(), at.get("Longitude").getAsDouble());
            boolean venue = call.query("venue") == null || store.get("Venue").getAsString().equals(call.query("venue"));
            boolean near = zip != null && !zip.isEmpty()
                    ? zip.equals(store.getAsJsonObject("Address").get("ZipCode").getAsString()) : distance <= radius;
            if (venue && near) {
                store.addProperty("Distance", Math.round(distance * 10) / 10.0);
                store.add("Merchant", backend.common.absolute(store.getAsJsonObject("Merchant")));
                found.add(store);
            }
        }
        found.sort((a, b) -> Double.compare(a.get("Distance").getAsDouble(), b.get("Distance").getAsDouble()));
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        JsonArray stores = new JsonArray();
        JsonArray images = new JsonArray();
        for (JsonObject store : found.subList(0, Math.min(limit, found.size()))) {
            stores.add(store);
            if (!images.contains(store.getAsJsonObject("Merchant").get("LogoUrl"))) {
                images.add(store.getAsJsonObject("Merchant").get("LogoUrl"));
            }
        }
        reply.add("Stores", stores);
        reply.add("Images", images);
        return Reply.json(reply);
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The great-circle distance in km. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
