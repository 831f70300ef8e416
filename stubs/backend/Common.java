package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What most screens read: the server's settings (config.json), the countries the app is offered
 * in (countries.json), texts by keyword (descriptions.json), the server's time, the product types
 * of the account's home carousel (product-types.json) and advertising pictures by location
 * (advertising.json). Pictures named by data files are served at GET /data/{name}.
 */
public final class Common implements Area {

    private final Backend backend;
    private final List<String> descriptionFiles = new CopyOnWriteArrayList<>(Collections.singletonList("descriptions.json"));
    private final List<String> advertisingFiles = new CopyOnWriteArrayList<>(Collections.singletonList("advertising.json"));

    Common(Backend backend) {
        this.backend = backend;
    }

    /** Adds an area's texts: a data file of CommonDescriptionObject entries (keyword, description, type, content). */
    public void descriptions(String file) {
        descriptionFiles.add(file);
    }

    /** Adds an area's advertising entries: a data file of objects with a "Location", as GET /product/advertising answers them. */
    public void advertising(String file) {
        advertisingFiles.add(file);
    }

    private static JsonArray all(List<String> files) {
        JsonArray all = new JsonArray();
        for (String file : files) {
            all.addAll(Backend.data(file).getAsJsonArray());
        }
        return all;
    }

    @Override
    public void routes(Router router) {
        router.get("/common/config-all", call -> {
            JsonArray all = new JsonArray();
            for (JsonElement value : (JsonArray) Backend.data("config.json")) {
                all.add(absolute(value.getAsJsonObject()));
            }
            return Reply.json(all);
        });
        router.get("/common/config", call -> {
            for (JsonElement value : (JsonArray) Backend.data("config.json")) {
                if (value.getAsJsonObject().get("Key").getAsString().equals(call.query("key"))) {
                    return Reply.json(value);
                }
            }
            return Reply.status(404);
        });
        router.get("/country/available", call -> Reply.json(Backend.data("countries.json")));
        router.get("/country/lookup", call -> {
            // No address can be located here: the answer is the account's own country, when the
            // caller names an account, with full confidence, and else no country at all.
            JsonObject geo = new JsonObject();
            Account account = backend.accounts.get(call.query("acct_id"));
            geo.addProperty("Confidence", account == null ? 0 : 100);
            if (account != null) {
                geo.addProperty("IsoCode", Accounts.country(account.info.mCountryCode, "CountryCodeA2"));
                geo.addProperty("CountryName", Accounts.country(account.info.mCountryCode, "CountryName"));
                geo.addProperty("CountryCode", Integer.parseInt(account.info.mCountryCode));
            }
            return Reply.json(geo);
        });
        router.get("/common/description", call -> {
            String keyword = call.query("keyword");
            JsonArray found = new JsonArray();
            for (JsonElement text : all(descriptionFiles)) {
                if (keyword == null || text.getAsJsonObject().get("keyword").getAsString().startsWith(keyword)) {
                    found.add(text);
                }
            }
            return Reply.json(found);
        });
        router.get("/common/current-time", call -> Reply.ok());
        router.get("/product/advertising", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement ad : all(advertisingFiles)) {
                JsonObject object = ad.getAsJsonObject();
                if (matches(object, "Location", call.query("location")) && matches(object, "ProductType", call.query("prod-type"))) {
                    JsonObject entry = absolute(object);
                    entry.addProperty("CurrentTime", Reply.now());
                    found.add(entry);
                }
            }
            return Reply.json(found);
        });
        router.get("/data/{name}", call -> {
            if (Backend.class.getResource("/backend/data/" + call.path("name")) == null) {
                return Reply.status(404);
            }
            byte[] data = Backend.dataBytes(call.path("name"));
            return new okhttp3.mockwebserver.MockResponse()
                    .setHeader("Content-Type", call.path("name").endsWith(".png") ? "image/png" : "application/octet-stream")
                    .setBody(new okio.Buffer().write(data));
        });
    }

    private static boolean matches(JsonObject object, String member, String wanted) {
        return wanted == null || wanted.isEmpty() || !object.has(member) || object.get(member).getAsString().equals(wanted);
    }

    /** A copy of the object whose members that begin with "/data/" become URLs of this server. */
    public JsonObject absolute(JsonObject object) {
        JsonObject copy = object.deepCopy();
        for (java.util.Map.Entry<String, JsonElement> member : object.entrySet()) {
            if (member.getValue().isJsonPrimitive() && member.getValue().getAsString().startsWith("/data/")) {
                copy.addProperty(member.getKey(), backend.url(member.getValue().getAsString()));
            }
        }
        return copy;
    }
}
