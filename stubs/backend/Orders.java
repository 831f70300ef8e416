package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Orders and payments: every purchase of the app ends here. An order's price comes from the
 * catalogue; a payment from the account's balance or points completes when it covers the price;
 * every other way of paying answers unpaid.
 */
public final class Orders implements Area {

    private final Backend backend;
    /** Told of each order that is paid and complete (its JSON as the order replies show it), so the area that sold it can deliver. */
    public final List<Consumer<JsonObject>> paid = new CopyOnWriteArrayList<>();

    Orders(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void routes(Router router) {
    }
}
