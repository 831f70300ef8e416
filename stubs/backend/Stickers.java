package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The sticker store: the packages of stickers-store.json, free ones and ones sold as catalogue
 * products. A paid order of a package's product unlocks it for the account that bought it; an
 * account downloads the packages that are free or its own, as a zip of one folder per sticker.
 * A package's pictures are named by its id (the app keeps a package in a folder named by its
 * picture's file name).
 */
public final class Stickers implements Area {

    private final Backend backend;
    /** The packages that each account has bought, by account id. */
    private final Map<String, Set<String>> bought = new ConcurrentHashMap<>();

    Stickers(Backend backend) {
        this.backend = backend;
        backend.orders.paid.add(order -> {
            for (JsonElement element : (JsonArray) Backend.data("stickers-store.json")) {
                JsonObject pack = element.getAsJsonObject();
                if (pack.has("ProductCode") && pack.get("ProductCode").equals(order.get("ProductCode")) && order.has("AcctId")) {
                    bought.computeIfAbsent(Contacts.string(order, "AcctId"), id -> ConcurrentHashMap.newKeySet()).add(Contacts.string(pack, "PackageId"));
                    Backend.say("sticker package " + Contacts.string(pack, "PackageId") + " unlocked for account " + Contacts.string(order, "AcctId"));
                }
            }
        });
    }

    @Override
    public void routes(Router router) {
        router.get("/sticker/{a}/list-stickers", call -> {
            Account account = call.account("a");
            if (account == null) {
                return Reply.status(404);
            }
            JsonArray packages = new JsonArray();
            for (JsonElement pack : (JsonArray) Backend.data("stickers-store.json")) {
                JsonObject shown = shown(account, pack.getAsJsonObject());
                shown.remove("Stickers");
                packages.add(shown);
            }
            return Reply.json(packages);
        });
        router.get("/sticker/{a}/sticker-category", call -> {
            Account account = call.account("a");
            JsonObject pack = pack(call.query("pakage-id"));
            return account == null || pack == null ? Reply.status(404) : Reply.json(shown(account, pack));
        });
        router.get("/sticker/{a}/sticker", call -> {
            Account account = call.account("a");
            JsonObject pack = pack(call.query("pakage-id"));
            if (account != null && pack != null) {
                for (JsonElement sticker : shown(account, pack).getAsJsonArray("Stickers")) {
                    if (Contacts.string(sticker.getAsJsonObject(), "StickerId").equals(call.query("sticker-id"))) {
                        return Reply.json(sticker);
                    }
                }
            }
            return Reply.status(404);
        });
        router.get("/sticker/{a}/package/{file}", this::download);
        // a package's picture, named by the package as the app names its folder
        router.get("/sticker/image/{file}", call -> {
            JsonObject pack = pack(call.path("file").replaceAll("\\.png$", ""));
            return pack == null ? Reply.status(404) : new MockResponse().setHeader("Content-Type", "image/png")
                    .setBody(new Buffer().write(Backend.dataBytes(Contacts.string(pack, "Picture"))));
        });
    }

    private static JsonObject pack(String id) {
        for (JsonElement pack : (JsonArray) Backend.data("stickers-store.json")) {
            if (pack.getAsJsonObject().get("PackageId").getAsString().equals(id)) {
                return pack.getAsJsonObject();
            }
        }
        return null;
    }

    /** Whether the account may download the package: it is free, or the account bought it. */
    private boolean owns(Account account, JsonObject pack) {
        return !pack.has("ProductCode") || bought.getOrDefault(account.id, ConcurrentHashMap.newKeySet()).contains(Contacts.string(pack, "PackageId"));
    }

    /**
     * The package as the account sees it: FREE, PURCHASE (with its product and price) or PAID
     * once bought; its zip's link; its stickers, each with its picture's URL.
     */
    private JsonObject shown(Account account, JsonObject pack) {
        JsonObject shown = pack.deepCopy();
        String id = Contacts.string(pack, "PackageId");
        shown.remove("Picture");
        shown.addProperty("DefaultImage", backend.url("/sticker/image/" + id + ".png"));
        shown.addProperty("ActiveImage", backend.url("/sticker/image/" + id + ".png"));
        shown.addProperty("Type", !pack.has("ProductCode") ? "FREE" : owns(account, pack) ? "PAID" : "PURCHASE");
        shown.addProperty("StickerType", "NORMAL");
        shown.addProperty("NumItem", pack.getAsJsonArray("Stickers").size());
        shown.addProperty("Link", backend.url("/sticker/" + account.id + "/package/" + id + ".zip"));
        if (pack.has("ProductCode")) {
            JsonObject product = backend.catalogue.product(Contacts.string(pack, "ProductCode")).deepCopy();
            product.addProperty("DisplayCurrency", Contacts.string(product, "Currency"));
            shown.add("Product", product);
        }
        JsonArray stickers = new JsonArray();
        for (JsonElement number : pack.getAsJsonArray("Stickers")) {
            JsonObject sticker = new JsonObject();
            sticker.addProperty("PackageId", id);
            sticker.add("StickerId", number);
            JsonArray images = new JsonArray();
            images.add(shown.get("DefaultImage"));
            sticker.add("Images", images);
            sticker.addProperty("MetaData", "{\"ratio\":\"1:1\"}");
            stickers.add(sticker);
        }
        shown.add("Stickers", stickers);
        return shown;
    }

    /**
     * GET /sticker/{a}/package/{id}.zip: the package's folder, its default picture and one folder
     * per sticker with its picture and metadata; only for an account that may have it.
     */
    private MockResponse download(Call call) throws IOException {
        Account account = call.account("a");
        String file = call.path("file");
        JsonObject pack = file.endsWith(".zip") ? pack(file.substring(0, file.length() - 4)) : null;
        if (account == null || pack == null) {
            return Reply.status(404);
        }
        if (!owns(account, pack)) {
            return Reply.status(403);
        }
        String id = Contacts.string(pack, "PackageId");
        byte[] picture = Backend.dataBytes(Contacts.string(pack, "Picture"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(id + "/default.png"));
            zip.write(picture);
            for (JsonElement number : pack.getAsJsonArray("Stickers")) {
                zip.putNextEntry(new ZipEntry(id + "/" + number.getAsString() + "/1.png"));
                zip.write(picture);
                zip.putNextEntry(new ZipEntry(id + "/" + number.getAsString() + "/metadata"));
                zip.write("{\"ratio\":\"1:1\"}".getBytes(StandardCharsets.UTF_8));
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/zip").setBody(new Buffer().write(bytes.toByteArray()));
    }
}
