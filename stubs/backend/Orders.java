package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

/**
 * Orders and payments: every purchase of the app ends here. An order's price comes from the
 * catalogue; a payment from the account's points (its balance, as the app names it) completes
 * when it covers the price and takes them; every other way of paying answers unpaid: a card or
 * bank account is declined, PayPal and Play wait for a payment that never comes, a cash slip
 * (with its barcode) or a crypto address (with its QR code) waits until it expires. Orders are
 * kept as the purchase history and its receipts.
 */
public final class Orders implements Area {

    /** The app's PaymentStatus codes. */
    static final int SUCCESS = 1, FAILED = 2, PAYMENT_PROCESSING = 3, EXPIRED = 6;
    /** The Play payment type's value, which a priced vote is paid by. */
    private static final int PLAY = 3;
    /** Points a unit of money. */
    public static final BigDecimal POINT_RATE = BigDecimal.valueOf(100);

    private final Backend backend;
    /** The payment types, the methods that accounts keep, restrictions and cash stores. */
    public final Payments payments;
    /** Told of each order that is paid and complete (its JSON as the order replies show it), so the area that sold it can deliver, and add what it delivered as the order's Detail. */
    public final List<Consumer<JsonObject>> paid = new CopyOnWriteArrayList<>();
    /** Gift codes that POST /order/{a}/redeem/{code} takes once each: code to the product code it gives; the area that sells them adds them. */
    public final Map<String, String> giftCodes = new ConcurrentHashMap<>();
    private final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(100001);

    Orders(Backend backend) {
        this.backend = backend;
        this.payments = new Payments(backend);
        backend.common.descriptions("orders-descriptions.json");
    }

    @Override
    public void routes(Router router) {
        payments.routes(router);
        router.post("/order/{a}", call -> order(call, null));
        router.post("/order/{a}/voting/{event}/{round}", call -> order(call, call.path("event") + "/" + call.path("round")));
        router.get("/order/{a}/{order}/{receipt}", call -> decline(call, "The PayPal payment could not be confirmed"));
        router.post("/order/inapps/{a}/{order}", call -> decline(call, "The Play purchase could not be verified"));
        router.post("/order/{a}/redeem/{code}", this::redeem);
        router.get("/account/{a}/purchased-history", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.status(404);
            }
            String type = call.query("prod-type");
            int limit = call.query("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(call.query("limit"));
            JsonArray found = new JsonArray();
            for (int i = orders.size() - 1; i >= 0 && found.size() < limit; i--) {
                JsonObject order = orders.get(i);
                if (order.get("AcctId").getAsString().equals(account.id)
                        && (type == null || type.isEmpty() || type.equals(text(order, "ProductType")))) {
                    found.add(current(order));
                }
            }
            return Reply.json(found);
        });
        router.get("/account/{a}/purchased-history/{order}", call -> {
            Account account = call.account("a");
            JsonObject order = account == null ? null : find(account, call.path("order"));
            return order == null ? Reply.status(404) : Reply.json(current(order));
        });
    }

    /** The account's order with this id, or null. */
    public JsonObject find(Account account, String orderId) {
        for (JsonObject order : orders) {
            if (order.get("OrderId").getAsString().equals(orderId) && order.get("AcctId").getAsString().equals(account.id)) {
                return order;
            }
        }
        return null;
    }

    /** The order as it stands now: a slip or crypto address past its time has expired. */
    private static JsonObject current(JsonObject order) {
        if (order.get("Status").getAsInt() == PAYMENT_PROCESSING && order.has("ExpiresAt")
                && order.get("ExpiresAt").getAsLong() < System.currentTimeMillis()) {
            order.addProperty("Status", EXPIRED);
        }
        return order;
    }

    /**
     * POST /order/{a} (and its voting form, which names the vote and pays nothing itself): makes
     * the order of the product, priced from the catalogue, and takes its payments. The same Cid
     * twice gives the same order.
     */
    private MockResponse order(Call call, String vote) {
        Account account = call.account("a");
        if (account == null) {
            return orderReply(Accounts.UNKNOWN_ACCOUNT, "Unknown account", null);
        }
        JsonObject body = call.json();
        for (JsonObject order : orders) {
            if (body.has("Cid") && order.get("AcctId").getAsString().equals(account.id) && body.get("Cid").equals(order.get("Cid"))) {
                return orderReply(Reply.SUCCESS, "OK", current(order));
            }
        }
        JsonObject product = backend.catalogue.product(text(body, "ProductCode"));
        if (product == null) {
            return orderReply(Accounts.WRONG_INPUT, "Unknown product", null);
        }
        JsonArray sent = body.has("Payments") && body.get("Payments").isJsonArray() ? body.getAsJsonArray("Payments") : new JsonArray();
        if (vote == null && sent.size() == 0) {
            return orderReply(Accounts.WRONG_INPUT, "The order names no payment", null);
        }
        // the price: the product's, or the amount of the buyer's choice where the product lets it change
        boolean chosen = product.has("IsChangeAmount") && product.get("IsChangeAmount").getAsBoolean() && amount(body, "Amount").signum() > 0;
        BigDecimal price = product.has("PaymentAmount") && !chosen ? amount(product, "PaymentAmount")
                : (chosen ? amount(body, "Amount") : amount(product, "Amount")).add(amount(product, "Fee"));
        // in points: the product's point price, or POINT_RATE points a unit of money, as the product's detail shows it
        BigDecimal pointPrice = product.has("PaymentAmountPoint") && !chosen ? amount(product, "PaymentAmountPoint")
                : price.multiply(POINT_RATE).setScale(0, RoundingMode.CEILING);
        // points go first, and the first other payment decides how the rest is paid
        BigDecimal points = BigDecimal.ZERO;
        JsonObject other = null;
        JsonObject otherInfo = new JsonObject();
        for (JsonElement element : sent) {
            JsonObject payment = element.getAsJsonObject();
            JsonObject type = payments.type(payment.has("Type") ? payment.get("Type").getAsInt() : -1);
            if (type == null) {
                return orderReply(Accounts.WRONG_INPUT, "Unknown payment type", null);
            }
            JsonObject info = payment.has("PaymentInfo") && payment.get("PaymentInfo").isJsonObject() ? payment.getAsJsonObject("PaymentInfo") : new JsonObject();
            if (type.get("PaymentTypeGroup").getAsString().equals("POINT")) {
                points = points.add(amount(info, "Point"));
            } else if (other == null) {
                other = type;
                otherInfo = info;
            }
        }
        if (points.signum() < 0 || points.compareTo(BigDecimal.valueOf(account.points)) > 0) {
            return orderReply(Accounts.WRONG_INPUT, "Not enough points", null);
        }
        if (vote != null && price.signum() > 0) {
            other = payments.type(PLAY);
        }
        if (other == null && points.compareTo(pointPrice) < 0) {
            return orderReply(Accounts.WRONG_INPUT, "The points don't cover the price", null);
        }

        // a new card or bank account that the buyer asked to keep is added to the account first
        String otherGroup = other == null ? "" : other.get("PaymentTypeGroup").getAsString();
        if (body.has("IsAddCard") && body.get("IsAddCard").getAsBoolean() && otherInfo.has("ExtraData") && (otherGroup.equals("CREDIT") || otherGroup.equals("BANK"))) {
            try {
                JsonObject setting = payments.keep(account, otherGroup, other, text(otherInfo, "ExtraData"), null, body.has("IsSetCardDefault") && body.get("IsSetCardDefault").getAsBoolean());
                otherInfo.addProperty("PaymentSettingId", text(setting, "Id"));
            } catch (IllegalArgumentException e) {
                return orderReply(Accounts.WRONG_INPUT, e.getMessage(), null);
            }
        }

        JsonObject order = body.deepCopy();
        order.remove("Payments");
        order.remove("DevicePrint");
        order.addProperty("OrderId", Long.toString(ids.getAndIncrement()));
        order.addProperty("TxId", Long.toHexString(backend.random.nextLong()));
        order.addProperty("AcctId", account.id);
        JsonObject group = product.has("ProductGroupCode") ? backend.catalogue.group(product.get("ProductGroupCode").getAsString()) : null;
        for (String name : new String[] {"ProductType", "ProductGroupCode", "SubProductTypeCode", "Country", "Sku", "DestCurrency", "DestAmount", "Amount", "Fee"}) {
            JsonObject from = product.has(name) || group == null ? product : group;
            if (from.has(name) && !(chosen && name.equals("Amount"))) {
                order.add(name, from.get(name));
            }
        }
        order.addProperty("ProductName", text(product, "Name"));
        order.addProperty("ProductGroupName", group != null ? text(group, "Name") : text(product, "ProductGroupName"));
        if (group != null && group.has("LogoUrl")) {
            order.addProperty("ImageUrl", backend.common.absolute(group).get("LogoUrl").getAsString());
        }
        order.addProperty("PaymentAmount", price);
        order.addProperty("PaymentAmountWithoutFee", price.subtract(amount(product, "Fee")));
        order.addProperty("Currency", product.has("DisplayCurrency") ? text(product, "DisplayCurrency")
                : product.has("Currency") ? text(product, "Currency") : account.info.mCurrency);
        order.addProperty("CreatedTime", Reply.now());
        order.addProperty("OpenDate", Reply.now());
        order.addProperty("IsMySelf", Accounts.digits(text(body, "DestPhone")).equals(account.phone()) ? 1 : 0);
        order.addProperty("Point", points);
        if (vote != null) {
            order.addProperty("EventId", vote.split("/")[0]);
            order.addProperty("RoundId", vote.split("/")[1]);
        }
        JsonArray shown = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject entry = new JsonObject();
            entry.add("Type", element.getAsJsonObject().get("Type"));
            entry.add("Amount", element.getAsJsonObject().get("Amount"));
            shown.add(entry);
        }
        order.add("Payments", shown);

        String message;
        if (other == null) {
            account.points -= points.longValue();
            order.addProperty("PaymentTypeGroup", "POINT");
            order.addProperty("PaymentMethod", "POINT");
            order.addProperty("PaymentMethodServiceValue", sent.size() > 0 ? sent.get(0).getAsJsonObject().get("Type").getAsInt() : 0);
            order.addProperty("DisplayInfo", points + " points");
            order.addProperty("PointAmount", price);
            order.addProperty("PointFee", 0);
            order.addProperty("Status", SUCCESS);
            message = "OK";
        } else {
            String method = other.get("PaymentTypeGroup").getAsString();
            JsonObject setting = otherInfo.has("PaymentSettingId") ? payments.kept(account.id, text(otherInfo, "PaymentSettingId")) : null;
            order.addProperty("PaymentTypeGroup", method);
            order.addProperty("PaymentMethod", other.get("PaymentMethod").getAsString());
            order.addProperty("PaymentMethodServiceValue", other.get("PaymentMethodServiceValue").getAsInt());
            order.addProperty("DisplayInfo", setting != null ? text(setting, "DisplayInfo") : other.get("PaymentMethod").getAsString());
            if (setting != null) {
                order.addProperty("PaymentSettingId", text(setting, "Id"));
            }
            if (method.equals("CREDIT") || method.equals("BANK")) {
                order.addProperty("Status", FAILED);
                message = "The payment was declined: no charge can be made here";
            } else {
                order.addProperty("Status", PAYMENT_PROCESSING);
                message = "The order waits for its payment";
                BigDecimal rest = price.subtract(pointPrice.signum() == 0 ? BigDecimal.ZERO
                        : price.multiply(points).divide(pointPrice, 2, RoundingMode.HALF_UP)).max(BigDecimal.ZERO);
                if (method.equals("CASH")) {
                    String slip = String.format("%012d", Long.parseLong(text(order, "OrderId")) * 1000 + backend.random.nextInt(1000));
                    order.addProperty("BarCode", slip);
                    order.addProperty("BarCodeImage", image(BarcodeFormat.CODE_128, slip, 360, 120, "slip_" + slip + ".png"));
                    order.add("PaymentTermsAndConditions", other.get("Terms"));
                    expires(order, other.get("Days").getAsLong() * 24 * 60);
                } else if (method.equals("CRYPTO") || method.equals("BITCOINS")) {
                    String address = address();
                    BigDecimal coins = rest.multiply(amount(other, "Rate")).setScale(8, RoundingMode.UP);
                    order.addProperty("BitcoinAddress", address);
                    order.addProperty("BitcoinAmount", coins.stripTrailingZeros().toPlainString());
                    order.addProperty("PaymentTypeCode", text(other, "PaymentTypeCode"));
                    order.addProperty("BarCodeImage", image(BarcodeFormat.QR_CODE, "bitcoin:" + address + "?amount=" + coins.toPlainString(), 300, 300, "pay_" + address + ".png"));
                    expires(order, other.get("Minutes").getAsLong());
                }
            }
        }
        order.addProperty("Balance", Long.toString(account.points));
        orders.add(order);
        Backend.say("order " + text(order, "OrderId") + " of account " + account.id + " for " + text(order, "ProductCode")
                + ": status " + order.get("Status").getAsInt() + " (" + text(order, "PaymentTypeGroup") + ")");
        if (order.get("Status").getAsInt() == SUCCESS) {
            complete(account, order, product);
        }
        return orderReply(Reply.SUCCESS, message, order);
    }

    /** A paid order: the product's reward points, then the areas that deliver it. */
    private void complete(Account account, JsonObject order, JsonObject product) {
        long reward = product.has("RewardPoint") ? amount(product, "RewardPoint").longValue() : 0;
        account.points += reward;
        order.addProperty("RewardPoint", reward);
        order.addProperty("Balance", Long.toString(account.points));
        order.addProperty("ConfirmDate", Reply.now());
        for (Consumer<JsonObject> listener : paid) {
            listener.accept(order);
        }
    }

    /**
     * The continue forms (a PayPal receipt, a Play purchase): neither can be confirmed here, so
     * the order is declined.
     */
    private MockResponse decline(Call call, String message) {
        Account account = call.account("a");
        JsonObject order = account == null ? null : find(account, call.path("order"));
        if (order == null) {
            return orderReply(Accounts.WRONG_INPUT, "Unknown order", null);
        }
        if (order.get("Status").getAsInt() != SUCCESS) {
            order.addProperty("Status", FAILED);
        }
        return orderReply(Reply.SUCCESS, message, order);
    }

    /** POST /order/{a}/redeem/{code}: a gift code, once, gives its product as a paid order. */
    private MockResponse redeem(Call call) {
        Account account = call.account("a");
        String productCode = giftCodes.remove(call.path("code"));
        JsonObject product = productCode == null ? null : backend.catalogue.product(productCode);
        if (account == null || product == null) {
            return Reply.error(Accounts.WRONG_INPUT, "The code is not valid");
        }
        JsonObject order = new JsonObject();
        order.addProperty("OrderId", Long.toString(ids.getAndIncrement()));
        order.addProperty("AcctId", account.id);
        order.addProperty("Phone", account.phone());
        order.addProperty("DestPhone", account.phone());
        order.addProperty("Code", call.path("code"));
        order.addProperty("ProductCode", productCode);
        for (String name : new String[] {"ProductType", "ProductGroupCode", "Amount", "Currency", "Name"}) {
            if (product.has(name)) {
                order.add(name.equals("Name") ? "ProductName" : name, product.get(name));
            }
        }
        // the product's type and sub-type are its group's, which the app matches the redeemed product by
        JsonObject group = backend.catalogue.group(text(product, "ProductGroupCode"));
        order.addProperty("SubProductTypeCode", group == null ? "" : text(group, "SubProductTypeCode"));
        order.addProperty("ProductTypeCode", product.has("ProductType") || group == null ? text(product, "ProductType") : text(group, "ProductType"));
        order.addProperty("PaymentAmount", 0);
        order.addProperty("PaymentAmountWithoutFee", 0);
        order.addProperty("CreatedTime", Reply.now());
        order.addProperty("Status", SUCCESS);
        orders.add(order);
        complete(account, order, product);
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.add("Redeem", order);
        return Reply.json(reply);
    }

    private static MockResponse orderReply(int code, String message, JsonObject order) {
        return reply(code, message, "Order", order);
    }

    /** A Code/Message reply, with the object under that member when there is one. */
    static MockResponse reply(int code, String message, String member, JsonObject value) {
        JsonObject reply = Reply.result(code, message);
        if (value != null) {
            reply.add(member, value);
        }
        return Reply.json(reply);
    }

    private static void expires(JsonObject order, long minutes) {
        long at = System.currentTimeMillis() + minutes * 60_000;
        order.addProperty("ExpiresAt", at);
        order.addProperty("ExpiredDate", Reply.time(new Date(at)));
    }

    /** A new address of the form that wallets read (base58, 34 characters, starting with 1). */
    private String address() {
        String alphabet = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
        StringBuilder address = new StringBuilder("1");
        while (address.length() < 34) {
            address.append(alphabet.charAt(backend.random.nextInt(alphabet.length())));
        }
        return address.toString();
    }

    /** Draws a barcode or QR code of the text as a PNG, kept and served; gives its URL. */
    String image(BarcodeFormat format, String text, int width, int height, String name) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return backend.files.keep(png.toByteArray(), "image/png", name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static BigDecimal amount(JsonObject object, String name) {
        try {
            return new BigDecimal(text(object, name));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
