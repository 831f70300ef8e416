package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * VodiOut: calls from the app to phone numbers. Its products (vodiout-products.json) are credit,
 * which a paid order adds to the account's VodiOut balance, and unlimited plans: a plan is bought
 * for a number and a sku, lasts its product's period from the payment (a new payment while it is
 * active extends it), and lets that number call up to its product's number of numbers (B-phones)
 * without limit. A combo product's sku names several plans, all bought at once. Rates are the
 * calls area's (calls-rates.json).
 */
public final class VodiOut implements Area {

    /** The app's StatusAccountInfomation codes. */
    static final String ACTIVE = "1", EXPIRED = "2";

    private final Backend backend;
    /** Plans by "digits of the number|sku". */
    private final Map<String, JsonObject> plans = new ConcurrentHashMap<>();

    VodiOut(Backend backend) {
        this.backend = backend;
        backend.catalogue.load("vodiout-products.json");
        backend.common.descriptions("vodiout-descriptions.json");
        backend.orders.paid.add(this::deliver);
        // a plan's group is charged for the account whose number holds the plan
        backend.products.shown.add((group, account) -> {
            if (account != null && group.has("SubProductTypeCode") && group.has("Sku")) {
                JsonObject plan = plan(account.phone(), group.get("Sku").getAsString());
                group.addProperty("IsCharged", plan != null && ACTIVE.equals(status(plan)));
            }
        });
    }

    @Override
    public void routes(Router router) {
        router.get("/premium-call/balance", call -> {
            Account account = backend.accounts.get(call.query("acct_id"));
            if (account == null) {
                return Reply.status(404);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Balance", balance(account).toPlainString());
            return Reply.json(reply);
        });
        router.post("/premium-call/account", call -> {
            Account account = backend.accounts.get(call.query("acct_id"));
            if (account == null) {
                return Reply.status(404);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Balance", balance(account));
            reply.addProperty("Currency", account.info.mCurrency);
            return Reply.json(reply);
        });
        router.get("/premium-call/country-rates", this::rates);
        router.get("/unlimited/account-pinoy", call -> Reply.json(bean(call.query("phone"), sku("16003"))));
        router.get("/unlimited/account-by-phone", call -> Reply.json(bean(call.query("phone"),
                call.query("sku") == null || call.query("sku").isEmpty() ? sku("16003") : call.query("sku"))));
        router.get("/unlimited/account/{a}/{sku}", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.status(404);
            }
            JsonObject plan = plan(account.phone(), call.path("sku"));
            return Reply.json(plan == null ? none(call.path("sku")) : shown(plan));
        });
        router.get("/unlimited/account/{a}/{sku}/{phone}", call -> bPhone(call, true));
        router.delete("/unlimited/account/{a}/{sku}/{phone}", call -> bPhone(call, false));
        router.get("/unlimited/account/{a}/{sku}/combo", this::combo);
    }

    private static BigDecimal balance(Account account) {
        return account.info.mPremiumCallBalance == null ? BigDecimal.ZERO : account.info.mPremiumCallBalance;
    }

    /** The sku of the first VodiOut group of that sub-product type. */
    private String sku(String subProductType) {
        for (JsonObject group : backend.catalogue.groups()) {
            if (group.has("SubProductTypeCode") && group.get("SubProductTypeCode").getAsString().equals(subProductType)) {
                return group.get("Sku").getAsString();
            }
        }
        return null;
    }

    private JsonObject plan(String phone, String sku) {
        return phone == null || sku == null ? null : plans.get(Accounts.digits(phone) + "|" + sku);
    }

    private static String status(JsonObject plan) {
        return plan.get("Expires").getAsLong() > System.currentTimeMillis() ? ACTIVE : EXPIRED;
    }

    /** A plan as AccountUnLimitedInfoObject and UnlimitedAccountBean read it. */
    private static JsonObject shown(JsonObject plan) {
        JsonObject shown = plan.deepCopy();
        shown.remove("Expires");
        shown.addProperty("Status", status(plan));
        shown.addProperty("Enabled", ACTIVE.equals(status(plan)));
        shown.addProperty("ExpiredDate", Reply.time(new Date(plan.get("Expires").getAsLong())));
        return shown;
    }

    private static JsonObject none(String sku) {
        JsonObject none = new JsonObject();
        none.addProperty("Sku", sku);
        none.add("BPhones", new JsonArray());
        return none;
    }

    /**
     * GET account-pinoy and account-by-phone: the plan that a number holds for a sku; no plan has
     * no sku, and a number that the countries don't know has a message.
     */
    private JsonObject bean(String phone, String sku) {
        if (!TopUp.standardize(phone).has("Phone")) {
            JsonObject error = Reply.result(Accounts.WRONG_INPUT, "The phone number is not valid");
            error.addProperty("Code", Integer.toString(Accounts.WRONG_INPUT));
            return error;
        }
        JsonObject plan = plan(phone, sku);
        return plan == null ? new JsonObject() : shown(plan);
    }

    /** GET (add) and DELETE (remove) /unlimited/account/{a}/{sku}/{phone}: a number that the account's plan calls without limit. */
    private MockResponse bPhone(Call call, boolean add) {
        Account account = call.account("a");
        JsonObject plan = account == null ? null : plan(account.phone(), call.path("sku"));
        JsonObject number = TopUp.standardize(call.path("phone"));
        if (plan == null || !ACTIVE.equals(status(plan))) {
            return Reply.error(Accounts.WRONG_INPUT, "There is no active plan");
        }
        if (!number.has("Phone") || Accounts.digits(call.path("phone")).equals(account.phone())) {
            return Reply.error(Accounts.WRONG_INPUT, "The phone number is not valid");
        }
        JsonArray phones = plan.getAsJsonArray("BPhones");
        JsonObject found = null;
        for (JsonElement phone : phones) {
            if (Accounts.digits(phone.getAsJsonObject().get("Phone").getAsString()).equals(Accounts.digits(call.path("phone")))) {
                found = phone.getAsJsonObject();
            }
        }
        if (add && found == null) {
            if (phones.size() >= plan.get("TotalBPhone").getAsInt()) {
                return Reply.error(Accounts.WRONG_INPUT, "The plan has no room for another number");
            }
            found = new JsonObject();
            found.addProperty("Num", phones.size() + 1);
            found.addProperty("Phone", Accounts.digits(number.get("Phone").getAsString()));
            found.addProperty("CanRemove", true);
            phones.add(found);
        } else if (!add && found == null) {
            return Reply.error(Accounts.WRONG_INPUT, "The number is not on the plan");
        } else if (!add) {
            phones.remove(found);
        }
        if (add) {
            found.addProperty("Name", call.query("dest_name"));
        }
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("Action", add ? "ADD" : "REMOVE");
        reply.addProperty("AccessPhone", number.get("Phone").getAsString());
        reply.addProperty("Status", status(plan));
        return Reply.json(reply);
    }

    /** GET /unlimited/account/{a}/{sku}/combo: the account's plans of the combo's skus, and the combo's product. */
    private MockResponse combo(Call call) {
        Account account = call.account("a");
        if (account == null) {
            return Reply.status(404);
        }
        JsonObject reply = new JsonObject();
        JsonArray accounts = new JsonArray();
        for (JsonObject product : backend.catalogue.products()) {
            JsonObject full = backend.products.product(product.get("ProductCode").getAsString());
            if (full.has("Sku") && full.get("Sku").getAsString().contains(",")
                    && java.util.Arrays.asList(full.get("Sku").getAsString().split(",")).contains(call.path("sku"))) {
                if (!reply.has("ProductCombo")) {
                    reply.add("ProductCombo", full);
                    for (String sku : full.get("Sku").getAsString().split(",")) {
                        JsonObject plan = plan(account.phone(), sku);
                        if (plan != null) {
                            accounts.add(shown(plan));
                        }
                    }
                }
            }
        }
        reply.add("Accounts", accounts);
        return Reply.json(reply);
    }

    /** GET /premium-call/country-rates: the rate a minute of calls to a country (all when none is named). */
    private MockResponse rates(Call call) {
        String a3 = call.query("country_code_a3");
        JsonArray reply = new JsonArray();
        for (JsonElement element : Backend.data("calls-rates.json").getAsJsonArray()) {
            JsonObject rate = element.getAsJsonObject();
            String code = rate.get("CountryCode").getAsString();
            String countryA3 = Accounts.country(code, "CountryCodeA3");
            if (a3 == null || a3.isEmpty() || a3.equalsIgnoreCase(countryA3)) {
                JsonObject shown = new JsonObject();
                shown.addProperty("Location", Accounts.country(code, "CountryName"));
                shown.addProperty("Rate", rate.get("Rate").getAsBigDecimal().toPlainString());
                shown.addProperty("Type", "Mobile");
                shown.addProperty("Prefix", "+" + code);
                shown.addProperty("CountryCodeA3", countryA3);
                reply.add(shown);
            }
        }
        return Reply.json(reply);
    }

    /**
     * A paid order of a VodiOut product, for the order's number (the buyer's own when it names
     * none): credit adds its amount to the balance of the account that owns the number (which the
     * order then shows when it is the buyer's); a plan is made or extended for the number.
     */
    private void deliver(JsonObject order) {
        JsonObject product = order.has("ProductCode") ? backend.products.product(order.get("ProductCode").getAsString()) : null;
        Account buyer = backend.accounts.get(order.get("AcctId").getAsString());
        if (product == null || buyer == null || !"PREMIUMCALL".equals(product.get("ProductType").getAsString())) {
            return;
        }
        String phone = order.has("DestPhone") && !Accounts.digits(order.get("DestPhone").getAsString()).isEmpty()
                ? Accounts.digits(order.get("DestPhone").getAsString()) : buyer.phone();
        if (!product.has("Period")) {
            Account owner = backend.accounts.byPhone(phone);
            if (owner == null) {
                Backend.say("no account owns +" + phone + ", whose VodiOut credit has no balance to go to");
                return;
            }
            BigDecimal credit = product.has("DestAmount") ? product.get("DestAmount").getAsBigDecimal() : product.get("Amount").getAsBigDecimal();
            owner.info.mPremiumCallBalance = balance(owner).add(credit);
            if (owner == buyer) {
                order.addProperty("PremiumCallBalance", owner.info.mPremiumCallBalance);
            }
            Backend.say("VodiOut balance of " + owner.id + " is " + owner.info.mPremiumCallBalance);
            return;
        }
        for (String sku : product.get("Sku").getAsString().split(",")) {
            JsonObject plan = plan(phone, sku);
            if (plan == null) {
                plan = new JsonObject();
                plan.addProperty("Sku", sku);
                plan.addProperty("Pin", phone);
                plan.addProperty("Cycle", "DAY");
                plan.addProperty("ActivatedDate", Reply.now());
                plan.addProperty("UsageMinutes", 0);
                plan.add("BPhones", new JsonArray());
                plan.addProperty("Expires", System.currentTimeMillis());
                plans.put(phone + "|" + sku, plan);
            }
            Calendar expires = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            expires.setTimeInMillis(Math.max(plan.get("Expires").getAsLong(), System.currentTimeMillis()));
            expires.add(Calendar.DAY_OF_MONTH, product.get("Period").getAsInt());
            plan.addProperty("Expires", expires.getTimeInMillis());
            plan.add("Period", product.get("Period"));
            plan.add("TotalBPhone", product.get("TotalBPhone"));
            plan.add("RemainMinutes", product.get("Minutes"));
            // a combo's plan shows the group that sells its sku alone
            JsonObject shown = product.deepCopy();
            for (JsonObject group : backend.catalogue.groups()) {
                if (group.has("Sku") && group.get("Sku").getAsString().equals(sku)) {
                    shown.add("ProductGroupName", group.get("Name"));
                    shown.add("SubProductTypeCode", group.get("SubProductTypeCode"));
                }
            }
            plan.add("Product", shown);
            Backend.say("plan " + sku + " of +" + phone + " runs until " + Reply.time(expires.getTime()));
        }
    }

}
