/*
 * Keeps one Remitter per account id, created on first use. Every route with an account in its path
 * goes through withAccount, which answers UNKNOWN for an unknown account and otherwise runs the
 * handler while holding that Remitter's lock. A remitter's stage moves from null to SIGN_UP at
 * sign-up. The right code then moves it to ACTIVE when the kept SSN has nine digits, or else to
 * DOCUMENTS, which scanDocument turns into ACTIVE once two images pass isPicture. A single counter
 * starting at 501 numbers beneficiaries, sending methods and preview references alike. A preview
 * keeps a copy under its reference. Confirming it without a Uic puts a code on that copy.
 * Confirming with the matching code removes the preview and records a HOLD transaction named "MT"
 * plus the reference, whose status move can change later.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

/**
 * Money transfer (the /account/untl-* endpoints): the remitter's profile, one-time codes (made at
 * random, kept, printed on the console as the SMS would show them), the identity check,
 * beneficiaries, sending methods (cards and bank accounts), quotes from the rates and fees of
 * the data files, sending, and the transactions. A send charges a card or bank account, which
 * can't be done here: it stays unpaid, on hold, until a test's own call to move says otherwise.
 * Data: transfer-countries, -states, -rates, -payers, -fields and -fees.json.
 */
public final class Transfers implements Area {

    /** The money transfer server's result codes (the app's MoneyTransferErrorCodeType), and this server's own errors. */
    static final String SUCCESS = "0";
    static final String CODE_SENT = "50102010";
    static final String NO_PROFILE = "50105002";
    static final String DOCUMENTS_NEEDED = "50105003";
    static final String WRONG_CODE = "50102011";
    static final String WRONG_INPUT = "50101001";
    static final String UNKNOWN = "50101002";

    /** The remitter's state on this server, kept for each account. */
    static final class Remitter {
        JsonObject info;
        String ssn;
        /** A one-time code sent and not used yet, and what it is for. */
        String code;
        /** SIGN_UP, DOCUMENTS or ACTIVE; null before sign-up. */
        String stage;
        final Map<Integer, JsonObject> beneficiaries = new LinkedHashMap<>();
        final Map<Integer, JsonObject> methods = new LinkedHashMap<>();
        final Map<Integer, BigDecimal[]> deposits = new ConcurrentHashMap<>();
        final Map<Integer, JsonObject> previews = new ConcurrentHashMap<>();
        final Map<String, JsonObject> transactions = new LinkedHashMap<>();
    }

    private final Backend backend;
    private final Map<String, Remitter> remitters = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(501);

    Transfers(Backend backend) {
        this.backend = backend;
    }

    private Remitter remitter(String account) {
        return remitters.computeIfAbsent(account, id -> new Remitter());
    }

    @Override
    public void routes(Router router) {
        router.get("/account/untl-profile/{a}", call -> withAccount(call, this::profile));
        router.put("/account/untl-profile/{a}", call -> withAccount(call, this::updateProfile));
        router.post("/account/untl-security/signup/{a}", call -> withAccount(call, this::signUp));
        router.post("/account/untl-security/verify-opt-code/{a}", call -> withAccount(call, this::verifyCode));
        router.get("/account/untl-security/resend-otp/{a}", call -> withAccount(call, this::resendCode));
        router.post("/account/untl-profile/scan-document/{a}", call -> withAccount(call, this::scanDocument));

        router.get("/account/untl-common/dest-country", call -> Reply.json(destinations()));
        router.get("/account/untl-common/country-states", call -> {
            JsonElement states = Backend.data("transfer-states.json").getAsJsonObject().get(upper(call.query("country_iso_code")));
            JsonObject reply = result(states == null ? WRONG_INPUT : SUCCESS, states == null ? "No states for this country" : "OK");
            reply.add("state", states == null ? new JsonArray() : states);
            return Reply.json(reply);
        });
        router.get("/account/untl-common/country-currencies", call -> {
            JsonObject country = destination(call.query("country_iso_code"));
            JsonObject reply = result(country == null ? WRONG_INPUT : SUCCESS, country == null ? "Money can't be sent to this country" : "OK");
            reply.add("countryCurrencies", country == null ? new JsonArray() : country.get("currencies"));
            return Reply.json(reply);
        });
        router.get("/account/untl-common/payer-with-reception-methods-list", call -> {
            JsonArray payers = new JsonArray();
            for (JsonElement payer : Backend.data("transfer-payers.json").getAsJsonArray()) {
                JsonObject object = payer.getAsJsonObject();
                if (object.get("country").getAsString().equalsIgnoreCase(call.query("country_iso_code"))
                        && object.getAsJsonArray("currencies").contains(new JsonPrimitive(upper(call.query("currency_iso_code"))))) {
                    JsonObject entry = new JsonObject();
                    entry.add("payer", object.get("payer"));
                    entry.add("receptionMethods", object.getAsJsonObject("payer").get("receiptionMethod"));
                    payers.add(entry);
                }
            }
            JsonObject reply = result(SUCCESS, "OK");
            reply.add("payerWithReceptionMethods", payers);
            return Reply.json(reply);
        });
        router.get("/account/untl-common/additional-field", call -> {
            JsonObject reply = result(SUCCESS, "OK");
            reply.add("additionalFieldInfo", additionalFields(call.query("payer_specific_code"), call.query("reception_method_name")));
            return Reply.json(reply);
        });
        router.get("/account/untl-common/creditcard-field", call ->
                Reply.json(Backend.data("transfer-fields.json").getAsJsonObject().get("card")));
        router.get("/account/untl-common/sending-methods-name", call -> {
            JsonObject reply = result(SUCCESS, "OK");
            reply.add("sendingMethodsName", fees().get("sendingMethods"));
            return Reply.json(reply);
        });
        router.get("/account/untl-remittance/current-exchange-rate", call ->
                Reply.json(exchangeRate(call.query("country_iso_code"), call.query("currency_iso_code"))));
        router.post("/account/untl-common/quick-quote", call -> Reply.json(quote(call.field("TransactionAmount"),
                call.field("DestCountryISOCode"), call.field("DestCurrencyISOCode"), call.field("SendingMethodName"))));
        router.get("/account/untl-profile/data-send-money/{a}", call -> withAccount(call, this::dataSendMoney));

        router.post("/account/untl-profile/add-beneficiary/{a}", call -> withAccount(call, (c, r) -> saveBeneficiary(c, r, false)));
        router.put("/account/untl-profile/edit-beneficiary/{a}/v1", call -> withAccount(call, (c, r) -> saveBeneficiary(c, r, true)));
        router.post("/account/untl-profile/deactivate-beneficiary/{a}/v1", call -> withAccount(call, this::deactivateBeneficiaries));
        router.get("/account/untl-profile/recent-beneficiary/{a}", call -> withAccount(call, (c, r) -> {
            JsonArray found = new JsonArray();
            for (JsonObject beneficiary : r.beneficiaries.values()) {
                if (matches(beneficiary, "destCountryISOCode", c.query("country_iso_code"))
                        && (c.query("phone") == null || Accounts.digits(c.query("phone")).equals(Accounts.digits(string(beneficiary, "cellPhone"))))) {
                    found.add(beneficiary);
                }
            }
            JsonObject reply = result(SUCCESS, "OK");
            reply.add("RecentBeneficiary", found);
            return Reply.json(reply);
        }));

        router.get("/account/untl-profile/sending-methods-list/{a}", call -> withAccount(call, (c, r) -> {
            JsonArray found = new JsonArray();
            for (JsonObject method : r.methods.values()) {
                if (matches(method, "sendingMethodName", c.query("sending_method_name")) && matches(method, "status", c.query("sending_method_status"))) {
                    found.add(method);
                }
            }
            JsonObject reply = result(SUCCESS, "OK");
            reply.add("sendingMethodSummary", found);
            return Reply.json(reply);
        }));
        router.post("/account/untl-profile/add-sending-method/{a}", call -> withAccount(call, (c, r) -> saveMethod(c, r, false)));
        router.put("/account/untl-profile/edit-cc/{a}", call -> withAccount(call, (c, r) -> saveMethod(c, r, true)));
        router.post("/account/untl-profile/send-method-detail/{a}", call -> withAccount(call, (c, r) -> {
            JsonObject method = r.methods.get(number(c.field("SendingMethodId")));
            JsonObject reply = method == null ? result(UNKNOWN, "No such sending method") : result(SUCCESS, "OK");
            reply.add("sendingMethodSummary", method);
            return Reply.json(reply);
        }));
        router.post("/account/untl-profile/verify-sending-method/{a}", call -> withAccount(call, this::verifyMethod));

        router.post("/account/untl-remittance/send-money-preview/{a}", call -> withAccount(call, this::preview));
        router.post("/account/untl-remittance/send-money-confirm/{a}", call -> withAccount(call, this::confirm));
        router.post("/account/untl-remittance/transaction-list/{a}", call -> withAccount(call, (c, r) -> {
            JsonArray list = new JsonArray();
            List<JsonObject> newestFirst = new ArrayList<>(r.transactions.values());
            java.util.Collections.reverse(newestFirst);
            for (JsonObject transaction : newestFirst) {
                list.add(summary(transaction));
            }
            JsonObject reply = result(SUCCESS, "OK");
            reply.add("transactionSummary", list);
            return Reply.json(reply);
        }));
        router.post("/account/untl-remittance/transaction-detail/{a}", call -> withAccount(call, (c, r) -> {
            JsonObject transaction = r.transactions.get(c.field("TransactionNumber"));
            JsonObject reply = transaction == null ? result(UNKNOWN, "No such transaction") : result(SUCCESS, "OK");
            reply.add("transactionDetail", transaction);
            return Reply.json(reply);
        }));
    }

    private interface RemitterHandler {
        MockResponse handle(Call call, Remitter remitter) throws Exception;
    }

    private MockResponse withAccount(Call call, RemitterHandler handler) throws Exception {
        Account account = call.account("a");
        if (account == null) {
            return Reply.json(result(UNKNOWN, "Unknown account"));
        }
        Remitter remitter = remitter(account.id);
        synchronized (remitter) {
            return handler.handle(call, remitter);
        }
    }

    // ---- profile, codes and the identity check ----

    private MockResponse profile(Call call, Remitter remitter) {
        return Reply.json(profile(remitter));
    }

    /** GET untl-profile: what the remitter still has to do decides the code, as the app routes it. */
    private JsonObject profile(Remitter remitter) {
        JsonObject reply;
        if (remitter.stage == null) {
            reply = result(NO_PROFILE, "Sign up for money transfer first");
        } else if ("SIGN_UP".equals(remitter.stage)) {
            reply = result(CODE_SENT, "Enter the code sent to your phone");
        } else if ("DOCUMENTS".equals(remitter.stage)) {
            reply = result(DOCUMENTS_NEEDED, "Send a photo of an identity document");
            JsonObject verification = new JsonObject();
            verification.add("documentType", fees().get("documentTypes"));
            reply.add("informationVerification", verification);
        } else {
            reply = result(SUCCESS, "OK");
            reply.addProperty("remitterCurrency", "USD");
            reply.addProperty("remitterLevel", "1");
            reply.addProperty("statusCode", "ACTIVE");
            reply.addProperty("toDayLimit", fees().get("dailyLimit").getAsInt() - sentToday(remitter).intValue());
        }
        reply.add("remitterPersonalInfo", remitter.info);
        return reply;
    }

    private static final String[] REQUIRED = {"firstName", "lastName", "emailAddress", "cellPhone", "birthDate"};
    private static final String[] ADDRESS = {"address1", "city", "state", "zipCode"};

    /** Null when the remitter's details are complete, else what is missing or wrong. */
    private static String check(JsonObject info) {
        if (info == null) {
            return "The sender's details are missing";
        }
        JsonObject address = info.has("address") && info.get("address").isJsonObject() ? info.getAsJsonObject("address") : new JsonObject();
        for (String name : REQUIRED) {
            if (string(info, name).trim().isEmpty()) {
                return "The sender's " + name + " is missing";
            }
        }
        for (String name : ADDRESS) {
            if (string(address, name).trim().isEmpty()) {
                return "The sender's " + name + " is missing";
            }
        }
        if (!string(info, "emailAddress").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "The email address is not valid";
        }
        if (date(string(info, "birthDate")) == null) {
            return "The birth date is not valid";
        }
        return null;
    }

    /** POST signup: keeps the details and sends a one-time code to the phone. */
    private MockResponse signUp(Call call, Remitter remitter) {
        if ("ACTIVE".equals(remitter.stage)) {
            return Reply.json(result(WRONG_INPUT, "This account already sends money"));
        }
        JsonObject body = call.json();
        JsonObject info = body.has("RemitterPersonalInfo") && body.get("RemitterPersonalInfo").isJsonObject() ? body.getAsJsonObject("RemitterPersonalInfo") : null;
        String wrong = check(info);
        if (wrong != null) {
            return Reply.json(result(WRONG_INPUT, wrong));
        }
        remitter.info = info;
        remitter.ssn = string(body, "SSN").replaceAll("[^0-9]", "");
        remitter.stage = "SIGN_UP";
        sendCode(remitter);
        return Reply.json(result(CODE_SENT, "A code was sent to +" + string(info, "cellPhone")));
    }

    private void sendCode(Remitter remitter) {
        remitter.code = String.format("%04d", backend.random.nextInt(10000));
        Backend.say("money transfer code for +" + Accounts.digits(string(remitter.info, "cellPhone")) + ": " + remitter.code);
    }

    /**
     * POST verify-opt-code: the code sent at sign-up. A sender that gave a social security
     * number is known by it; one that didn't shows an identity document next.
     */
    private MockResponse verifyCode(Call call, Remitter remitter) {
        if (remitter.code == null || !"SIGN_UP".equals(remitter.stage)) {
            return Reply.json(result(WRONG_INPUT, "No code was sent"));
        }
        if (!remitter.code.equals(call.query("verify_code"))) {
            return Reply.json(result(WRONG_CODE, "The code is not correct"));
        }
        remitter.code = null;
        remitter.stage = remitter.ssn.length() == 9 ? "ACTIVE" : "DOCUMENTS";
        return Reply.json(result(SUCCESS, "OK"));
    }

    /** GET resend-otp: a new code in place of the one sent. */
    private MockResponse resendCode(Call call, Remitter remitter) {
        if (!"SIGN_UP".equals(remitter.stage)) {
            return Reply.json(result(WRONG_INPUT, "No code is waiting"));
        }
        sendCode(remitter);
        return Reply.json(result(CODE_SENT, "A new code was sent to +" + string(remitter.info, "cellPhone")));
    }

    /** POST scan-document: the front and back of a document, two pictures in Base64. */
    private MockResponse scanDocument(Call call, Remitter remitter) {
        if (!"DOCUMENTS".equals(remitter.stage)) {
            return Reply.json(result(WRONG_INPUT, "No document is needed"));
        }
        JsonObject body = call.json();
        if (!fees().getAsJsonArray("documentTypes").contains(body.get("UploadDocumentType"))) {
            return Reply.json(result(WRONG_INPUT, "This kind of document is not accepted"));
        }
        int pictures = 0;
        for (JsonElement image : body.has("DocImage") ? body.getAsJsonArray("DocImage") : new JsonArray()) {
            byte[] data;
            try {
                data = java.util.Base64.getMimeDecoder().decode(string(image.getAsJsonObject(), "image"));
            } catch (IllegalArgumentException e) {
                data = new byte[0];
            }
            if (isPicture(data)) {
                pictures++;
            }
        }
        if (pictures < 2) {
            return Reply.json(result(DOCUMENTS_NEEDED, "Both sides of the document are needed"));
        }
        remitter.stage = "ACTIVE";
        return Reply.json(result(SUCCESS, "OK"));
    }

    private static boolean isPicture(byte[] data) {
        return data.length > 3 && ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 || (data[0] & 0xff) == 0x89 && data[1] == 'P');
    }

    /** PUT untl-profile: the details of an active remitter; the name and birth date stay as verified. */
    private MockResponse updateProfile(Call call, Remitter remitter) {
        if (!"ACTIVE".equals(remitter.stage)) {
            return Reply.json(result(NO_PROFILE, "Sign up for money transfer first"));
        }
        JsonObject body = call.json();
        JsonObject info = body.has("RemitterInfo") && body.get("RemitterInfo").isJsonObject() ? body.getAsJsonObject("RemitterInfo") : null;
        String wrong = check(info);
        if (wrong != null) {
            return Reply.json(result(WRONG_INPUT, wrong));
        }
        for (String kept : new String[] {"firstName", "middleName", "lastName", "birthDate"}) {
            info.remove(kept);
            if (remitter.info.has(kept)) {
                info.add(kept, remitter.info.get(kept));
            }
        }
        remitter.info = info;
        return profile(call, remitter);
    }

    // ---- destinations, rates and fees ----

    private static JsonObject destination(String iso) {
        for (JsonElement country : Backend.data("transfer-countries.json").getAsJsonArray()) {
            if (country.getAsJsonObject().get("isoCode").getAsString().equalsIgnoreCase(iso)) {
                return country.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject fees() {
        return Backend.data("transfer-fees.json").getAsJsonObject();
    }

    /** How many of the currency one dollar buys, when the country pays out in it; else null. */
    static BigDecimal rate(String country, String currency) {
        JsonObject destination = destination(country);
        JsonElement rate = Backend.data("transfer-rates.json").getAsJsonObject().getAsJsonObject("to").get(upper(currency));
        if (destination == null || rate == null) {
            return null;
        }
        for (JsonElement offered : destination.getAsJsonArray("currencies")) {
            if (offered.getAsJsonObject().get("isoCode").getAsString().equalsIgnoreCase(currency)) {
                return rate.getAsBigDecimal();
            }
        }
        return null;
    }

    /** The fee of a sending method for an amount: its fixed part and its percentage, to the cent. */
    static BigDecimal fee(String sendingMethod, BigDecimal amount) {
        JsonObject fee = fees().getAsJsonObject("fees").getAsJsonObject(upper(sendingMethod));
        return fee.get("fixed").getAsBigDecimal()
                .add(amount.multiply(fee.get("percent").getAsBigDecimal()).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP));
    }

    private static JsonArray additionalFields(String payer, String receptionMethod) {
        for (JsonElement entry : Backend.data("transfer-fields.json").getAsJsonObject().getAsJsonArray("additional")) {
            JsonObject object = entry.getAsJsonObject();
            if (object.get("payer").getAsString().equalsIgnoreCase(payer) && object.get("receptionMethod").getAsString().equalsIgnoreCase(receptionMethod)) {
                return object.getAsJsonArray("fields");
            }
        }
        return new JsonArray();
    }

    /** The destination countries, with their flags. */
    private JsonObject destinations() {
        JsonObject reply = result(SUCCESS, "OK");
        JsonArray countries = new JsonArray();
        for (JsonElement country : Backend.data("transfer-countries.json").getAsJsonArray()) {
            JsonObject shown = backend.common.absolute(country.getAsJsonObject());
            shown.remove("currencies");
            countries.add(shown);
        }
        reply.add("destinationCountriesList", countries);
        return reply;
    }

    private static JsonObject exchangeRate(String country, String currency) {
        BigDecimal rate = rate(country, currency);
        if (rate == null) {
            return result(WRONG_INPUT, "No exchange rate for this country and currency");
        }
        JsonObject exchange = new JsonObject();
        exchange.addProperty("destCountryISOCode", upper(country));
        exchange.addProperty("destCurrencyISOCode", upper(currency));
        exchange.addProperty("exchangeRate", rate);
        JsonObject reply = result(SUCCESS, "OK");
        reply.add("exchangeRate", exchange);
        return reply;
    }

    /** POST quick-quote: the fee, total and amount received for each sending method, or the one named. */
    private static JsonObject quote(String transactionAmount, String country, String currency, String sendingMethod) {
        BigDecimal amount = money(transactionAmount);
        BigDecimal rate = rate(country, currency);
        if (amount == null || amount.signum() <= 0) {
            return result(WRONG_INPUT, "The amount is not valid");
        }
        if (rate == null) {
            return result(WRONG_INPUT, "No exchange rate for this country and currency");
        }
        JsonArray quotes = new JsonArray();
        for (JsonElement method : fees().getAsJsonArray("sendingMethods")) {
            String name = method.getAsString();
            if (sendingMethod == null || sendingMethod.isEmpty() || name.equalsIgnoreCase(sendingMethod)) {
                JsonObject quote = new JsonObject();
                quote.addProperty("sendingMethodName", name);
                quote.addProperty("serviceFee", fee(name, amount));
                quote.addProperty("totalTransactionAmount", amount.add(fee(name, amount)));
                quote.addProperty("receivedAmount", amount.multiply(rate).setScale(2, RoundingMode.HALF_UP));
                quotes.add(quote);
            }
        }
        JsonObject reply = result(SUCCESS, "OK");
        reply.addProperty("exchangeRate", rate);
        reply.addProperty("transactionAmount", amount);
        reply.add("quickQuotes", quotes);
        return reply;
    }

    /**
     * GET data-send-money: what chat's send-money dialog needs for a contact, by its phone: the
     * sender's profile, the destinations, the saved beneficiary with that phone and its rate, the
     * verified sending methods, and the quote for the amount when one is given.
     */
    private MockResponse dataSendMoney(Call call, Remitter remitter) {
        JsonObject reply = result(SUCCESS, "OK");
        reply.add("UserProfileInfo", profile(remitter));
        reply.add("DestCountries", destinations());
        String phone = call.query("phone") == null ? "" : Accounts.digits(call.query("phone"));
        JsonObject beneficiary = null;
        for (JsonObject saved : remitter.beneficiaries.values()) {
            if (!phone.isEmpty() && phone.equals(Accounts.digits(string(saved, "cellPhone")))) {
                beneficiary = saved;
            }
        }
        JsonArray methods = new JsonArray();
        for (JsonObject method : remitter.methods.values()) {
            if ("Verified".equals(string(method, "status"))) {
                methods.add(method);
            }
        }
        JsonObject recent = result(SUCCESS, "OK");
        recent.add("RecentSendingMethod", methods);
        reply.add("SendingMethod", recent);
        if (beneficiary != null) {
            JsonObject detail = result(SUCCESS, "OK");
            detail.add("beneficiarySummary", beneficiary);
            reply.add("BeneficiaryDetail", detail);
            String country = string(beneficiary, "destCountryISOCode");
            String currency = string(beneficiary, "destCurrencyISOCode");
            reply.add("ExchangeRate", exchangeRate(country, currency));
            if (call.query("amount") != null && methods.size() > 0) {
                reply.add("QuickQuotes", quote(call.query("amount"), country, currency, null));
            }
        }
        return Reply.json(reply);
    }

    // ---- beneficiaries ----

    /** POST add-beneficiary and PUT edit-beneficiary ({"BeneficiarySummary": …}): a recipient that a payer in the data can pay. */
    private MockResponse saveBeneficiary(Call call, Remitter remitter, boolean edit) {
        if (!"ACTIVE".equals(remitter.stage)) {
            return Reply.json(result(NO_PROFILE, "Sign up for money transfer first"));
        }
        JsonObject beneficiary = call.json().has("BeneficiarySummary") ? call.json().getAsJsonObject("BeneficiarySummary") : new JsonObject();
        int id = edit ? beneficiary.has("id") ? beneficiary.get("id").getAsInt() : 0 : ids.getAndIncrement();
        if (edit && !remitter.beneficiaries.containsKey(id)) {
            return Reply.json(result(UNKNOWN, "No such beneficiary"));
        }
        String wrong = string(beneficiary, "firstName").trim().isEmpty() || string(beneficiary, "lastName").trim().isEmpty()
                ? "The recipient's name is missing" : payerProblem(beneficiary);
        if (wrong != null) {
            return Reply.json(result(WRONG_INPUT, wrong));
        }
        beneficiary.addProperty("id", id);
        beneficiary.addProperty("beneStatus", "ACTIVE");
        remitter.beneficiaries.put(id, beneficiary);
        JsonObject reply = result(SUCCESS, "OK");
        reply.add("beneficiarySummary", beneficiary);
        return Reply.json(reply);
    }

    /** Null when a payer of the data pays this currency in this country by this reception method with these details. */
    private static String payerProblem(JsonObject beneficiary) {
        for (JsonElement entry : Backend.data("transfer-payers.json").getAsJsonArray()) {
            JsonObject object = entry.getAsJsonObject();
            JsonObject payer = object.getAsJsonObject("payer");
            if (!payer.get("payerSpecificCode").getAsString().equals(string(beneficiary, "payerSpecificCode"))) {
                continue;
            }
            if (!object.get("country").getAsString().equals(string(beneficiary, "destCountryISOCode"))
                    || !object.getAsJsonArray("currencies").contains(new JsonPrimitive(string(beneficiary, "destCurrencyISOCode")))) {
                return "This payer doesn't pay out that currency in that country";
            }
            for (JsonElement method : payer.getAsJsonArray("receiptionMethod")) {
                if (method.getAsJsonObject().get("name").getAsString().equals(string(beneficiary, "receptionMethod"))) {
                    if (!"ACCOUNT_CREDIT".equals(string(beneficiary, "receptionMethod"))) {
                        return null;
                    }
                    String regex = payer.has("beneAccountRegex") ? payer.get("beneAccountRegex").getAsString() : ".+";
                    if (!string(beneficiary, "accNumber").matches(regex)) {
                        return payer.has("accountRegexMsg") ? payer.get("accountRegexMsg").getAsString() : "The account number is not valid";
                    }
                    for (JsonElement field : additionalFields(string(beneficiary, "payerSpecificCode"), "ACCOUNT_CREDIT")) {
                        String value = valueOf(beneficiary, field.getAsJsonObject().get("fieldId").getAsInt());
                        if (!value.matches(field.getAsJsonObject().get("validationRegex").getAsString())) {
                            return field.getAsJsonObject().get("fieldLabel").getAsString() + " is not valid";
                        }
                    }
                    return null;
                }
            }
            return "This payer doesn't offer that reception method";
        }
        return "Choose a payer";
    }

    private static String valueOf(JsonObject beneficiary, int fieldId) {
        if (beneficiary.has("additionalFieldInfo") && beneficiary.get("additionalFieldInfo").isJsonArray()) {
            for (JsonElement field : beneficiary.getAsJsonArray("additionalFieldInfo")) {
                if (field.getAsJsonObject().get("fieldId").getAsInt() == fieldId) {
                    return string(field.getAsJsonObject(), "fieldValue");
                }
            }
        }
        return "";
    }

    /** POST deactivate-beneficiary: each id of "ListBeneficiaryId" ("5,7"), with its own result. */
    private MockResponse deactivateBeneficiaries(Call call, Remitter remitter) {
        JsonArray results = new JsonArray();
        boolean all = true;
        for (String id : string(call.json(), "ListBeneficiaryId").split(",")) {
            JsonObject one = new JsonObject();
            Integer key = number(id.trim());
            boolean known = key != null && remitter.beneficiaries.remove(key) != null;
            all &= known;
            one.addProperty("beneficiaryId", key == null ? 0 : key);
            one.add("errorCode", code(known ? SUCCESS : UNKNOWN, known ? "OK" : "No such beneficiary"));
            results.add(one);
        }
        JsonObject reply = result(all ? SUCCESS : UNKNOWN, all ? "OK" : "Some beneficiaries were not found");
        reply.add("result", results);
        return Reply.json(reply);
    }

    // ---- sending methods ----

    /**
     * POST add-sending-method and PUT edit-cc: a card (its number, expiry and holder in the
     * request's ExtraData) or a bank account (routing and account numbers). A bank account is
     * checked by two small deposits, which the console shows as the bank statement would.
     */
    private MockResponse saveMethod(Call call, Remitter remitter, boolean edit) {
        if (!"ACTIVE".equals(remitter.stage)) {
            return Reply.json(result(NO_PROFILE, "Sign up for money transfer first"));
        }
        JsonObject request = call.json();
        String name = upper(string(request, "SendingMethodName")).replace(' ', '_');
        Integer id = edit ? number(string(request, "SendingMethodId")) : Integer.valueOf(ids.getAndIncrement());
        if (id == null || edit && !remitter.methods.containsKey(id)) {
            return Reply.json(result(UNKNOWN, "No such sending method"));
        }
        JsonObject method = new JsonObject();
        method.addProperty("id", id);
        method.addProperty("sendingMethodName", name);
        method.addProperty("nickName", string(request, "NickName"));
        method.addProperty("allowEditandDeactivate", true);
        if ("CREDIT_CARD".equals(name) || "DEBIT_CARD".equals(name)) {
            JsonObject card;
            try {
                card = new JsonParser().parse(string(request, "ExtraData")).getAsJsonObject();
            } catch (RuntimeException e) {
                card = new JsonObject();
            }
            String number = string(card, "Path-Card-Num").replaceAll("[ -]", "");
            if (!luhn(number)) {
                return Reply.json(result(WRONG_INPUT, "The card number is not valid"));
            }
            if (expired(string(card, "Path-Card-ExpireMonth"), string(card, "Path-Card-ExpireYear"))) {
                return Reply.json(result(WRONG_INPUT, "The card has expired"));
            }
            if (!string(card, "Path-Card-Cvv").matches("[0-9]{3,4}")) {
                return Reply.json(result(WRONG_INPUT, "The security code is not valid"));
            }
            method.addProperty("sendingMethodType", number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : "CARD");
            method.addProperty("sendingMethodNumber", "************" + number.substring(number.length() - 4));
            method.addProperty("status", "Verified");
        } else if ("BANK_ACCOUNT".equals(name)) {
            String routing = string(request, "RoutingNumber");
            String account = string(request, "AccountNumber");
            if (!routing.matches("[0-9]{9}") || !account.matches("[0-9]{4,17}")) {
                return Reply.json(result(WRONG_INPUT, "The routing or account number is not valid"));
            }
            method.addProperty("sendingMethodType", string(request, "AccountType").isEmpty() ? "CHECKING" : string(request, "AccountType"));
            method.addProperty("sendingMethodNumber", "****" + account.substring(account.length() - 4));
            method.addProperty("bankName", string(request, "BankName"));
            method.addProperty("routingNumber", routing);
            method.addProperty("accVerifySource", "MANUAL");
            method.addProperty("status", "Not Verified");
            BigDecimal first = new BigDecimal(backend.random.nextInt(98) + 1).movePointLeft(2);
            BigDecimal second = new BigDecimal(backend.random.nextInt(98) + 1).movePointLeft(2);
            remitter.deposits.put(id, new BigDecimal[] {first, second});
            Backend.say("bank account " + method.get("sendingMethodNumber").getAsString() + " got deposits of " + first + " and " + second);
        } else {
            return Reply.json(result(WRONG_INPUT, "Unknown sending method " + name));
        }
        remitter.methods.put(id, method);
        JsonObject reply = result(SUCCESS, "OK");
        reply.add("sendingMethodDetails", method);
        return Reply.json(reply);
    }

    /** POST verify-sending-method: the two deposit amounts, in cents, verify a bank account. */
    private MockResponse verifyMethod(Call call, Remitter remitter) {
        JsonObject request = call.json();
        Integer id = number(string(request, "SendingMethodId"));
        BigDecimal[] deposits = id == null ? null : remitter.deposits.get(id);
        if (deposits == null) {
            return Reply.json(result(UNKNOWN, "No bank account waits for its deposits"));
        }
        List<BigDecimal> given = new ArrayList<>();
        for (String amount : new String[] {string(request, "FirstAmount"), string(request, "SecondAmount")}) {
            BigDecimal cents = money(amount);
            given.add(cents == null ? BigDecimal.ZERO : cents.movePointLeft(2).setScale(2, RoundingMode.HALF_UP));
        }
        if (!new java.util.HashSet<>(given).equals(new java.util.HashSet<>(Arrays.asList(deposits)))) {
            return Reply.json(result(WRONG_INPUT, "The amounts don't match the deposits"));
        }
        remitter.deposits.remove(id);
        JsonObject method = remitter.methods.get(id);
        method.addProperty("status", "Verified");
        JsonObject reply = result(SUCCESS, "OK");
        reply.add("sendingMethodDetails", method);
        return Reply.json(reply);
    }

    static boolean luhn(String number) {
        if (!number.matches("[0-9]{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    private static boolean expired(String month, String year) {
        try {
            int m = Integer.parseInt(month.trim());
            int y = Integer.parseInt(year.trim());
            y = y < 100 ? 2000 + y : y;
            java.util.Calendar now = java.util.Calendar.getInstance();
            return m < 1 || m > 12 || y * 12 + m < now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH) + 1;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    // ---- sending and transactions ----

    /**
     * POST send-money-preview: the amount, fee and amount paid out for a saved beneficiary and a
     * verified sending method, under a reference that the confirmation names.
     */
    private MockResponse preview(Call call, Remitter remitter) {
        JsonObject request = call.json();
        JsonObject beneficiary = remitter.beneficiaries.get(number(string(request, "BeneficiaryId")));
        JsonObject method = remitter.methods.get(number(string(request, "SendingMethodId")));
        BigDecimal amount = money(string(request, "TransactionAmount"));
        String wrong = !"ACTIVE".equals(remitter.stage) ? "Sign up for money transfer first"
                : beneficiary == null ? "Choose a saved beneficiary"
                : method == null ? "Choose a saved sending method"
                : !"Verified".equals(string(method, "status")) ? "This sending method is not verified yet"
                : amount == null || amount.signum() <= 0 ? "The amount is not valid"
                : amount.compareTo(new BigDecimal(fees().get("dailyLimit").getAsInt()).subtract(sentToday(remitter))) > 0 ? "The amount is over today's limit"
                : !string(request, "PromoCode").isEmpty() ? "The promotion code is not valid" : null;
        JsonObject preview = result(wrong == null ? SUCCESS : WRONG_INPUT, wrong == null ? "OK" : wrong);
        JsonObject reply = result(SUCCESS, "OK");
        reply.add("SendMoneyPreview", preview);
        if (wrong != null) {
            return Reply.json(reply);
        }
        BigDecimal rate = rate(string(beneficiary, "destCountryISOCode"), string(beneficiary, "destCurrencyISOCode"));
        BigDecimal fee = fee(string(method, "sendingMethodName"), amount);
        int reference = ids.getAndIncrement();
        preview.addProperty("remitterFirstname", string(remitter.info, "firstName"));
        preview.addProperty("remitterLastName", string(remitter.info, "lastName"));
        preview.addProperty("sendingMethodName", string(method, "sendingMethodName"));
        preview.addProperty("sendingMethodType", string(method, "sendingMethodType"));
        String number = string(method, "sendingMethodNumber");
        preview.addProperty("sendingMethodLast4Digits", number.substring(Math.max(0, number.length() - 4)));
        preview.addProperty("beneficiaryFirstname", string(beneficiary, "firstName"));
        preview.addProperty("beneficiaryMiddleName", string(beneficiary, "midName"));
        preview.addProperty("beneficiaryLastName", string(beneficiary, "lastName"));
        preview.add("beneficiaryAddress", beneficiary.get("address"));
        preview.addProperty("beneficiaryPhone", string(beneficiary, "cellPhone"));
        preview.addProperty("bankName", string(beneficiary, "payer"));
        preview.addProperty("receptionMethodName", string(beneficiary, "receptionMethod"));
        preview.addProperty("transactionInternalReference", reference);
        preview.addProperty("txAmount", amount);
        preview.addProperty("txCurrency", "USD");
        preview.addProperty("exchangeRate", rate);
        preview.addProperty("serviceFee", fee);
        preview.addProperty("paymentAmount", amount.multiply(rate).setScale(2, RoundingMode.HALF_UP));
        preview.addProperty("paymentCurrency", string(beneficiary, "destCurrencyISOCode"));
        preview.addProperty("createDate", Reply.now());
        preview.addProperty("processingDate", Reply.now());
        JsonArray receipt = new JsonArray();
        JsonObject mobile = new JsonObject();
        mobile.addProperty("sourceMode", "SMS");
        mobile.addProperty("source", string(remitter.info, "cellPhone"));
        receipt.add(mobile);
        preview.add("uicReceiptMode", receipt);
        JsonObject kept = preview.deepCopy();
        kept.addProperty("beneficiaryId", beneficiary.get("id").getAsInt());
        kept.addProperty("sendingMethodId", method.get("id").getAsInt());
        remitter.previews.put(reference, kept);
        return Reply.json(reply);
    }

    /**
     * POST send-money-confirm: the previewed transfer. Without a code, one is sent to the
     * sender's phone; with the code that was sent, the transfer is made. Its money
     * comes from a card or bank account, which can't be charged here: the transaction stays on
     * hold, unpaid, until a test's own call marks it paid.
     */
    private MockResponse confirm(Call call, Remitter remitter) {
        JsonObject request = call.json();
        Integer reference = number(string(request, "TransactionInternalReference"));
        JsonObject preview = reference == null ? null : remitter.previews.get(reference);
        if (preview == null) {
            return Reply.json(result(UNKNOWN, "Preview the transfer first"));
        }
        if (string(request, "Uic").isEmpty()) {
            String code = String.format("%04d", backend.random.nextInt(10000));
            preview.addProperty("code", code);
            Backend.say("money transfer code for +" + Accounts.digits(string(remitter.info, "cellPhone")) + ": " + code);
            return Reply.json(result(CODE_SENT, "A code was sent to +" + string(remitter.info, "cellPhone")));
        }
        if (!string(request, "Uic").equals(string(preview, "code"))) {
            return Reply.json(result(WRONG_CODE, "The code is not correct"));
        }
        remitter.previews.remove(reference);
        JsonObject beneficiary = remitter.beneficiaries.get(preview.get("beneficiaryId").getAsInt());
        JsonObject method = remitter.methods.get(preview.get("sendingMethodId").getAsInt());
        BigDecimal amount = preview.get("txAmount").getAsBigDecimal();
        BigDecimal fee = preview.get("serviceFee").getAsBigDecimal();
        String number = "MT" + reference;

        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionNumber", number);
        transaction.addProperty("transactionStatus", "HOLD");
        transaction.addProperty("txDisplayStatus", "On hold");
        transaction.addProperty("descriptionStatus", "Waiting for the payment from your " + ("BANK_ACCOUNT".equals(string(method, "sendingMethodName")) ? "bank account" : "card"));
        transaction.addProperty("transactionAmount", amount);
        transaction.addProperty("serviceFee", fee);
        transaction.addProperty("actualServiceFee", fee);
        transaction.addProperty("discountAmount", BigDecimal.ZERO);
        transaction.addProperty("totalTransactionAmount", amount.add(fee));
        transaction.addProperty("actualTotalTxAmount", amount.add(fee));
        transaction.addProperty("exchangeRate", preview.get("exchangeRate").getAsBigDecimal());
        transaction.addProperty("payingAmount", preview.get("paymentAmount").getAsBigDecimal());
        transaction.add("payCurrency", currency(string(beneficiary, "destCurrencyISOCode")));
        transaction.add("transactionCurrency", currency("USD"));
        transaction.addProperty("transactionCreateDate", Reply.now());
        // the day it can be paid out, in the form the app reads it (MMddyyyy)
        transaction.addProperty("transactionPayableDate", new SimpleDateFormat("MMddyyyy", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L)));
        transaction.add("beneficiarySummary", beneficiary);
        transaction.add("remitterInfo", remitter.info);
        transaction.add("sendingMethodSummary", method);
        JsonObject payer = new JsonObject();
        payer.addProperty("payerName", string(beneficiary, "payer"));
        transaction.add("payerSummary", payer);
        remitter.transactions.put(number, transaction);
        Backend.say("money transfer " + number + " of " + amount + " USD to " + string(beneficiary, "firstName") + " is on hold, unpaid");

        JsonObject reply = result(SUCCESS, "OK");
        reply.addProperty("txNumber", number);
        reply.addProperty("txStatus", "HOLD");
        reply.addProperty("txSubStatus", "UNPAID");
        reply.addProperty("txDisplayStatus", "On hold");
        reply.add("descriptionStatus", transaction.get("descriptionStatus"));
        reply.addProperty("creationTimestamp", Reply.now());
        reply.add("availableDate", transaction.get("transactionPayableDate"));
        reply.addProperty("transactionAmount", amount);
        reply.addProperty("serviceFee", fee);
        reply.addProperty("actualServiceFee", fee);
        reply.addProperty("totalChargedAmount", amount.add(fee));
        reply.addProperty("actualTotalTxAmount", amount.add(fee));
        reply.add("exchangeRate", transaction.get("exchangeRate"));
        reply.add("totalReceivableAmount", transaction.get("payingAmount"));
        reply.addProperty("beneficiaryFirstName", string(beneficiary, "firstName"));
        reply.addProperty("beneficiaryLastName", string(beneficiary, "lastName"));
        reply.addProperty("receptionMethod", string(beneficiary, "receptionMethod"));
        reply.addProperty("payerName", string(beneficiary, "payer"));
        reply.addProperty("remitterFirstName", string(remitter.info, "firstName"));
        reply.addProperty("remitterLastName", string(remitter.info, "lastName"));
        reply.addProperty("sendingMethodName", string(method, "sendingMethodName"));
        reply.addProperty("sendingMethodType", string(method, "sendingMethodType"));
        reply.addProperty("sendingMethodNumber", string(method, "sendingMethodNumber"));
        reply.addProperty("payCurrency", string(beneficiary, "destCurrencyISOCode"));
        reply.addProperty("txCurrency", "USD");
        reply.addProperty("beneCellPhone", string(beneficiary, "cellPhone"));
        reply.addProperty("remiCellPhone", string(remitter.info, "cellPhone"));
        return Reply.json(reply);
    }

    /**
     * Moves a stored transfer to a new status and display status, as the payout side does when
     * it pays the transfer out; the description of the status that it leaves goes. Gives the
     * status before, or null when the account sent no such transfer.
     */
    public String move(Account account, String number, String status, String displayStatus) {
        Remitter remitter = remitter(account.id);
        synchronized (remitter) {
            JsonObject transaction = remitter.transactions.get(number);
            if (transaction == null) {
                return null;
            }
            String before = string(transaction, "transactionStatus");
            transaction.addProperty("transactionStatus", status);
            transaction.addProperty("txDisplayStatus", displayStatus);
            transaction.remove("descriptionStatus");
            Backend.say("money transfer " + number + " moved from " + before + " to " + status);
            return before;
        }
    }

    private static JsonObject currency(String iso) {
        JsonObject currency = new JsonObject();
        currency.addProperty("isoCode", iso);
        currency.addProperty("name", iso);
        return currency;
    }

    private static JsonObject summary(JsonObject transaction) {
        JsonObject beneficiary = transaction.getAsJsonObject("beneficiarySummary");
        JsonObject summary = new JsonObject();
        summary.add("transactionNumber", transaction.get("transactionNumber"));
        summary.addProperty("transactionAmount", transaction.get("transactionAmount").getAsString());
        summary.addProperty("transactionCurrency", "USD");
        summary.add("transactionStatus", transaction.get("transactionStatus"));
        summary.add("txDisplayStatus", transaction.get("txDisplayStatus"));
        summary.add("transactionCreateDate", transaction.get("transactionCreateDate"));
        summary.addProperty("beneficiaryFirstName", string(beneficiary, "firstName"));
        summary.addProperty("beneficiaryMiddleName", string(beneficiary, "midName"));
        summary.addProperty("beneficiaryLastName", string(beneficiary, "lastName"));
        summary.addProperty("receptionMethodName", string(beneficiary, "receptionMethod"));
        summary.addProperty("sendingMethodId", string(transaction.getAsJsonObject("sendingMethodSummary"), "id"));
        summary.addProperty("sendingMethodName", string(transaction.getAsJsonObject("sendingMethodSummary"), "sendingMethodName"));
        summary.addProperty("payerName", string(beneficiary, "payer"));
        summary.addProperty("destCountryISOCode", string(beneficiary, "destCountryISOCode"));
        summary.addProperty("paymentAmount", transaction.get("payingAmount").getAsString());
        summary.addProperty("paymentCurrency", string(beneficiary, "destCurrencyISOCode"));
        return summary;
    }

    /** What the remitter's transfers of today add up to. */
    private static BigDecimal sentToday(Remitter remitter) {
        BigDecimal sum = BigDecimal.ZERO;
        String today = Reply.now().substring(0, 10);
        for (JsonObject transaction : remitter.transactions.values()) {
            if (transaction.get("transactionCreateDate").getAsString().startsWith(today)) {
                sum = sum.add(transaction.get("transactionAmount").getAsBigDecimal());
            }
        }
        return sum;
    }

    // ---- replies and values ----

    /** A reply of the money transfer server: its errorCode object and its timestamps. */
    static JsonObject result(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.add("errorCode", code(code, message));
        reply.addProperty("requestTimestamp", Reply.now());
        reply.addProperty("responseTimestamp", Reply.now());
        return reply;
    }

    private static JsonObject code(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorCode", code);
        error.addProperty("errorMessage", message);
        return error;
    }

    static String string(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static boolean matches(JsonObject object, String name, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(string(object, name));
    }

    private static String upper(String value) {
        return value == null ? "" : value.toUpperCase(Locale.US);
    }

    private static Integer number(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static BigDecimal money(String value) {
        try {
            return new BigDecimal(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A birth date as the app writes it (MMddyyyy), or null. */
    private static Date date(String value) {
        SimpleDateFormat format = new SimpleDateFormat("MMddyyyy", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(value);
            return date.before(new Date()) ? date : null;
        } catch (java.text.ParseException e) {
            return null;
        }
    }
}
