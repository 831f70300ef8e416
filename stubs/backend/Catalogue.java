package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The products that the server sells, shared by every area that sells them: product groups (the
 * app's ProductGroupObject fields) and products (ProductObject fields, each naming its group by
 * "ProductGroupCode"), read from the data files that the areas load, each
 * {"groups":[…],"products":[…]}. Orders take their prices from here.
 */
public final class Catalogue {

    private final List<JsonObject> groups = new ArrayList<>();
    private final List<JsonObject> products = new ArrayList<>();

    /** Adds the groups and products of a data file. */
    public synchronized void load(String file) {
        JsonObject data = Backend.data(file).getAsJsonObject();
        for (JsonElement group : data.has("groups") ? data.getAsJsonArray("groups") : new JsonArray()) {
            groups.add(group.getAsJsonObject());
        }
        for (JsonElement product : data.has("products") ? data.getAsJsonArray("products") : new JsonArray()) {
            products.add(product.getAsJsonObject());
        }
    }

    public synchronized List<JsonObject> groups() {
        return new ArrayList<>(groups);
    }

    public synchronized List<JsonObject> products() {
        return new ArrayList<>(products);
    }

    /** The product with this code, or null. */
    public synchronized JsonObject product(String code) {
        for (JsonObject product : products) {
            if (product.get("ProductCode").getAsString().equals(code)) {
                return product;
            }
        }
        return null;
    }

    /** The group with this code, or null. */
    public synchronized JsonObject group(String code) {
        for (JsonObject group : groups) {
            if (group.get("ProductGroupCode").getAsString().equals(code)) {
                return group;
            }
        }
        return null;
    }
}
