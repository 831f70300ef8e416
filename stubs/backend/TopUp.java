package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

/**
 * Mobile top-up: the countries and prepaid operators that the catalogue's top-up groups
 * (topup-products.json) serve, phone numbers normalised to their calling code, each account's
 * loved ones (the numbers it tops up), and its scheduled recharge of its own number, set up from
 * its last paid top-up of that number. An operator with an Instruction recharges by a PIN, made
 * at random, printed and redeemed on a plain page (data/topup-redeem.html); the promotion view
 * lists the operators whose top-ups reward points.
 */
public final class TopUp implements Area {

    private final Backend backend;
    private final Map<String, List<JsonObject>> lovedOnes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> schedules = new ConcurrentHashMap<>();
    /** Each account's last paid top-up of its own number, which a schedule can repeat. */
    private final Map<String, JsonObject> ownTopUps = new ConcurrentHashMap<>();

    TopUp(Backend backend) {
        this.backend = backend;
        backend.catalogue.load("topup-products.json");
        // a paid top-up reaches the number's operator, as its console shows, and the order tells what it sent
        backend.orders.paid.add(order -> {
            if ("TOPUP".equals(order.has("ProductType") ? order.get("ProductType").getAsString() : null)) {
                String sent = order.get("DestAmount").getAsString() + " " + order.get("DestCurrency").getAsString() + " by " + order.get("ProductGroupName").getAsString();
                Backend.say("top-up of +" + Accounts.digits(order.get("DestPhone").getAsString()) + ": " + sent);
                JsonObject detail = new JsonObject();
                detail.addProperty("Code", order.get("OrderId").getAsString());
                detail.addProperty("Message", sent);
                JsonObject group = backend.catalogue.group(backend.catalogue.product(order.get("ProductCode").getAsString()).get("ProductGroupCode").getAsString());
                if (group.has("Instruction")) {
                    // an operator that recharges by PIN: the number's owner redeems it as the instruction says
                    String pin = String.format("%012d", Math.floorMod(backend.random.nextLong(), 1_000_000_000_000L));
                    Backend.say("top-up PIN for +" + Accounts.digits(order.get("DestPhone").getAsString()) + ": " + pin);
                    detail.addProperty("Pin", pin);
                    detail.addProperty("Instruction", group.get("Instruction").getAsString());
                    detail.addProperty("LandingUrl", backend.url("/data/topup-redeem.html"));
                }
                order.add("Detail", detail);
                if (Accounts.digits(order.get("DestPhone").getAsString()).equals(backend.accounts.get(order.get("AcctId").getAsString()).phone())) {
                    ownTopUps.put(order.get("AcctId").getAsString(), order);
                }
            }
        });
    }

    @Override
    public void routes(Router router) {
        router.get("/country", this::countries);
        router.get("/common/carrier-country", this::carriers);
        router.get("/product/{a}/get-promotion-view", this::promotions);
        router.get("/common/standardlize-phone", call -> Reply.json(standardize(call.query("phone"))));
        router.get("/account/{a}/loved-ones", call -> call.account("a") == null ? Reply.status(404)
                : Reply.json(lovedOnes(call.account("a"))));
        router.post("/account/{a}/loved-ones", this::addLovedOne);
        router.put("/account/{a}/loved-ones/{phone}", this::renameLovedOne);
        router.delete("/account/{a}/loved-ones/{phone}", this::deleteLovedOne);
        router.get("/account/{a}/check-auto-recharge", call -> call.account("a") == null ? Reply.status(404)
                : Reply.json(ownTopUps.getOrDefault(call.account("a").id, new JsonObject())));
        router.get("/auto-recharge/{a}", call -> {
            JsonArray list = new JsonArray();
            if (call.account("a") != null && schedules.containsKey(call.account("a").id)) {
                list.add(schedules.get(call.account("a").id));
            }
            return Reply.json(list);
        });
        router.post("/auto-recharge/{a}/product-detail", call -> schedule(call, false));
        router.post("/auto-recharge/{a}/setup", call -> schedule(call, true));
        router.post("/auto-recharge/{a}/cancel", call -> {
            Account account = call.account("a");
            JsonObject schedule = account == null ? null : schedules.get(account.id);
            String code = call.query("product-code");
            if (schedule == null || (code != null && !code.equals(schedule.get("ProductCode").getAsString()))) {
                return Reply.error(Accounts.WRONG_INPUT, "No such recharge schedule");
            }
            schedules.remove(account.id);
            return Reply.ok();
        });
    }

    /** GET /country?product-type=: the countries whose groups of that type the catalogue holds. */
    private MockResponse countries(Call call) {
        String type = call.query("product-type");
        JsonArray reply = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject group : backend.catalogue.groups()) {
            String code = group.has("CountryCode") ? group.get("CountryCode").getAsString() : null;
            String groupType = group.get("ProductType").getAsString();
            if (code != null && (type == null || type.isEmpty() || type.equals(groupType)) && !seen.contains(groupType + code)) {
                seen.add(groupType + code);
                JsonObject country = new JsonObject();
                country.addProperty("ProductType", groupType);
                country.addProperty("CountryCode", code);
                country.addProperty("Country", Products.country(code, "CountryName"));
                reply.add(country);
            }
        }
        return Reply.json(reply);
    }

    /**
     * GET /product/{a}/get-promotion-view: the ways to earn points by a top-up, one for each
     * operator whose amounts reward points (a product's RewardPoint), with the most it rewards.
     */
    private MockResponse promotions(Call call) {
        if (call.account("a") == null) {
            return Reply.status(404);
        }
        JsonArray reply = new JsonArray();
        for (JsonObject group : backend.catalogue.groups()) {
            long most = 0;
            for (JsonObject product : backend.catalogue.products()) {
                if (product.get("ProductGroupCode").getAsString().equals(group.get("ProductGroupCode").getAsString()) && product.has("RewardPoint")) {
                    most = Math.max(most, product.get("RewardPoint").getAsLong());
                }
            }
            if (group.get("ProductType").getAsString().equals("TOPUP") && most > 0) {
                JsonObject promotion = new JsonObject();
                promotion.addProperty("CountryCodeA3", group.get("CountryCode").getAsString());
                promotion.addProperty("Icon", group.get("LogoUrl").getAsString());
                promotion.addProperty("Title", "Top up " + group.get("Name").getAsString());
                promotion.addProperty("Description", "Top up a phone of " + group.get("Country").getAsString() + " and earn up to (V) " + most);
                promotion.addProperty("Bonus", "+" + most);
                promotion.addProperty("Link", "vodi://tu");
                reply.add(backend.common.absolute(promotion));
            }
        }
        return Reply.json(reply);
    }

    /** GET /common/carrier-country?country-code=A3: the prepaid operators (top-up groups) of the country. */
    private MockResponse carriers(Call call) {
        JsonArray reply = new JsonArray();
        for (JsonObject group : backend.catalogue.groups()) {
            if (group.get("ProductType").getAsString().equals("TOPUP") && group.has("Mcc")
                    && group.get("CountryCode").getAsString().equalsIgnoreCase(call.query("country-code"))) {
                JsonObject carrier = new JsonObject();
                carrier.addProperty("Mcc", group.get("Mcc").getAsString());
                carrier.addProperty("Mnc", group.get("Mnc").getAsString());
                carrier.addProperty("CarrierCode", group.get("ProductGroupCode").getAsString());
                carrier.addProperty("CarrierName", group.get("Name").getAsString());
                carrier.addProperty("CountryCode", group.get("CountryCode").getAsString());
                carrier.addProperty("CountryName", group.get("Country").getAsString());
                carrier.addProperty("IddCode", Integer.parseInt(Accounts.digits(Products.country(group.get("CountryCode").getAsString(), "IddCode"))));
                carrier.addProperty("Priority", reply.size() + 1);
                carrier.addProperty("Logo", group.get("LogoUrl").getAsString());
                reply.add(backend.common.absolute(carrier));
            }
        }
        return Reply.json(reply);
    }

    /**
     * A phone number in international form as the app's PhoneObject reads it: "+" and its digits,
     * the national number and the country's A3 code; no Phone and a message when no country of
     * countries.json has its calling code or the national number is too short.
     */
    static JsonObject standardize(String phone) {
        String digits = phone == null ? "" : Accounts.digits(phone);
        JsonObject reply = new JsonObject();
        for (JsonElement element : (JsonArray) Backend.data("countries.json")) {
            JsonObject country = element.getAsJsonObject();
            String calling = Accounts.digits(country.get("IddCode").getAsString());
            if (digits.startsWith(calling) && digits.length() - calling.length() >= 6) {
                reply.addProperty("Phone", "+" + digits);
                reply.addProperty("RawPhone", digits.substring(calling.length()));
                reply.addProperty("CountryCodeA3", country.get("CountryCodeA3").getAsString());
                reply.addProperty("Status", Reply.SUCCESS);
                return reply;
            }
        }
        reply.addProperty("Status", Accounts.WRONG_INPUT);
        reply.addProperty("Message", "The phone number is not valid");
        return reply;
    }

    private List<JsonObject> lovedOnes(Account account) {
        return lovedOnes.computeIfAbsent(account.id, id -> new CopyOnWriteArrayList<>());
    }

    private JsonObject lovedOne(Account account, String phone) {
        String digits = phone == null ? "" : Accounts.digits(phone);
        for (JsonObject one : lovedOnes(account)) {
            if (Accounts.digits(one.get("DestPhone").getAsString()).equals(digits)) {
                return one;
            }
        }
        return null;
    }

    /** POST /account/{a}/loved-ones/?dest_phone=&name=: adds a number (once) with its name, and the account that has it. */
    private MockResponse addLovedOne(Call call) {
        Account account = call.account("a");
        JsonObject phone = standardize(call.query("dest_phone"));
        if (account == null || !phone.has("Phone")) {
            return Reply.error(Accounts.WRONG_INPUT, account == null ? "Unknown account" : "The phone number is not valid");
        }
        JsonObject one = lovedOne(account, phone.get("Phone").getAsString());
        if (one == null) {
            one = new JsonObject();
            one.addProperty("AcctId", account.id);
            one.addProperty("DestPhone", Accounts.digits(phone.get("Phone").getAsString()));
            Account dest = backend.accounts.byPhone(phone.get("Phone").getAsString());
            if (dest != null) {
                one.addProperty("DestAcctId", dest.chatUser()); // the app writes to it by this chat id
                one.addProperty("AvatarThumbnail", dest.info.mAvatarThumbnail);
            }
            lovedOnes(account).add(one);
        }
        one.addProperty("DestName", call.query("name"));
        return Reply.json(one);
    }

    private MockResponse renameLovedOne(Call call) {
        Account account = call.account("a");
        JsonObject one = account == null ? null : lovedOne(account, call.path("phone"));
        if (one == null) {
            return Reply.error(Accounts.WRONG_INPUT, "No such loved one");
        }
        one.addProperty("DestName", call.query("name"));
        return Reply.json(one);
    }

    private MockResponse deleteLovedOne(Call call) {
        Account account = call.account("a");
        JsonObject one = account == null ? null : lovedOne(account, call.path("phone"));
        if (one == null) {
            return Reply.error(Accounts.WRONG_INPUT, "No such loved one");
        }
        lovedOnes(account).remove(one);
        return Reply.ok();
    }

    /**
     * POST /auto-recharge/{a}/product-detail and /setup: the recharge of a top-up product on a day
     * of each month for the account's own number, its price, the ways of paying that can be
     * charged unattended (those kept on file) and the next charge date; setup keeps
     * it as the account's schedule (one an account), paid by the body's Type with a kept way of paying.
     */
    private MockResponse schedule(Call call, boolean setup) {
        Account account = call.account("a");
        JsonObject product = backend.catalogue.product(call.query("product-code") == null ? "" : call.query("product-code"));
        Integer day = Products.number(call.query("day")) == null ? null : Products.number(call.query("day")).intValue();
        if (account == null || product == null || !"TOPUP".equals(typeOf(product))) {
            return setup ? Reply.error(Accounts.WRONG_INPUT, "Unknown product") : Reply.status(404);
        }
        if (day == null || day < 1 || day > 31) {
            return setup ? Reply.error(Accounts.WRONG_INPUT, "The day is not valid") : Reply.status(400);
        }
        JsonObject group = backend.catalogue.group(product.get("ProductGroupCode").getAsString());
        JsonObject bean = new JsonObject();
        bean.addProperty("ProductCode", product.get("ProductCode").getAsString());
        bean.addProperty("ProductGroupCode", group.get("ProductGroupCode").getAsString());
        bean.addProperty("ProductGroup", group.get("Name").getAsString());
        bean.addProperty("Country", group.get("Country").getAsString());
        bean.addProperty("Phone", "+" + account.phone());
        bean.add("Amount", product.get("Amount"));
        bean.add("Currency", product.get("Currency"));
        bean.add("DestAmount", product.get("DestAmount"));
        bean.add("DestCurrency", product.get("DestCurr"));
        bean.addProperty("Day", day);
        bean.addProperty("NextChargeDate", Reply.time(next(day)));
        bean.addProperty("CurrentTime", Reply.now());
        JsonArray allowed = new JsonArray();
        for (JsonObject payment : backend.orders.payments.types(account.id, "TOPUP")) {
            // a schedule is charged unattended, by a way of paying kept on file
            if (payment.has("IsAddable") && payment.get("IsAddable").getAsBoolean()) {
                JsonObject allowedType = new JsonObject();
                allowedType.add("PaymentTypeGroup", payment.get("PaymentTypeGroup"));
                allowedType.add("PaymentType", payment.get("PaymentMethod"));
                allowedType.add("PaymentTypeValue", payment.get("PaymentMethodServiceValue"));
                allowedType.addProperty("ConvenienceFee", BigDecimal.ZERO);
                allowed.add(allowedType);
            }
        }
        bean.add("AllowedPaymentType", allowed);
        if (!setup) {
            return Reply.json(bean);
        }
        JsonObject body = call.json();
        JsonObject paidBy = null;
        for (JsonElement type : allowed) {
            if (body.has("Type") && type.getAsJsonObject().get("PaymentTypeValue").getAsInt() == body.get("Type").getAsInt()) {
                paidBy = type.getAsJsonObject();
            }
        }
        JsonObject info = body.has("PaymentInfo") && body.get("PaymentInfo").isJsonObject() ? body.getAsJsonObject("PaymentInfo") : new JsonObject();
        if (paidBy == null || !info.has("PaymentSettingId") || backend.orders.payments.kept(account.id, info.get("PaymentSettingId").getAsString()) == null) {
            return Reply.error(Accounts.WRONG_INPUT, "This way of paying can't be scheduled");
        }
        bean.add("PaymentType", paidBy.get("PaymentType"));
        bean.add("PaymentTypeValue", paidBy.get("PaymentTypeValue"));
        bean.add("PaymentTypeGroup", paidBy.get("PaymentTypeGroup"));
        bean.add("ConvenienceFee", paidBy.get("ConvenienceFee"));
        JsonObject payment = new JsonObject();
        payment.add("Type", paidBy.get("PaymentType"));
        payment.add("Amount", product.get("Amount"));
        payment.add("PaymentInfo", info);
        bean.add("PaymentInfo", payment);
        schedules.put(account.id, bean);
        Backend.say("account " + account.id + " recharges " + bean.get("ProductCode").getAsString() + " on day " + day);
        return Reply.ok();
    }

    private String typeOf(JsonObject product) {
        JsonObject group = backend.catalogue.group(product.get("ProductGroupCode").getAsString());
        return product.has("ProductType") ? product.get("ProductType").getAsString()
                : group == null ? null : group.get("ProductType").getAsString();
    }

    /** The next date, after today, that falls on that day of the month (or a shorter month's last day). */
    static java.util.Date next(int day) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (date.get(Calendar.DAY_OF_MONTH) >= day) {
            date.set(Calendar.DAY_OF_MONTH, 1);
            date.add(Calendar.MONTH, 1);
        }
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return date.getTime();
    }
}
