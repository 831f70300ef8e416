package app.billing;

import app.api.billing.Purchase;

import java.util.HashMap;
import java.util.Map;

/**
 * The items that the store says this account owns, by sku.
 */
public class BillingInventory {
    public final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
