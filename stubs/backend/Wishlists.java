package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;

/**
 * Wishlists: each account's lists (the app's WishListBean fields) with their items
 * (WishListDetailBean), made and changed by one POST, shared by a link, deleted whole or item by
 * item; the accounts that follow another's wishlists, and which of an account's contacts have
 * wishlists. Paths name an account by its id or by its chat user, as the app sends either.
 */
public final class Wishlists implements Area {

    private final Backend backend;
    private final Map<String, List<JsonObject>> lists = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> following = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1);

    Wishlists(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void routes(Router router) {
        router.get("/wishlist/{a}/wishlist", call -> {
            Account account = account(call.path("a"));
            return account == null ? Reply.status(404) : Reply.json(of(account));
        });
        router.get("/wishlist/{a}/wishlist/{id}", call -> {
            Account account = account(call.path("a"));
            JsonObject list = account == null ? null : find(account, call.path("id"));
            return list == null ? Reply.status(404) : Reply.json(list);
        });
        router.post("/wishlist/{a}/wishlist", this::save);
        router.delete("/wishlist/{a}/wishlist", call -> {
            Account account = account(call.path("a"));
            JsonObject list = account == null ? null : find(account, call.query("wishlist_id"));
            if (list == null) {
                return Reply.error(Accounts.WRONG_INPUT, "Unknown wishlist");
            }
            lists.get(account.id).remove(list);
            return Reply.ok();
        });
        router.delete("/wishlist/{a}/wishlist-detail", call -> {
            Account account = account(call.path("a"));
            JsonObject list = account == null ? null : find(account, call.query("wishlist_id"));
            JsonArray details = list == null ? new JsonArray() : list.getAsJsonArray("WishlistDetails");
            for (JsonElement detail : details) {
                if (detail.getAsJsonObject().get("Id").getAsString().equals(call.query("detail_id"))) {
                    details.remove(detail);
                    return Reply.ok();
                }
            }
            return Reply.error(Accounts.WRONG_INPUT, "Unknown wishlist item");
        });
        router.get("/wishlist/{a}/exist-wishlist", call -> {
            // one entry per account that contact_acct_id names (chat users joined by commas)
            Account account = account(call.path("a"));
            JsonArray infos = new JsonArray();
            boolean any = false, following = false;
            for (String name : String.valueOf(call.query("contact_acct_id")).split(",")) {
                Account contact = account(name.trim());
                if (contact == null || account == null) {
                    return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
                }
                JsonObject info = new JsonObject();
                info.addProperty("HasWishlist", !of(contact).isEmpty());
                info.addProperty("IsFollowing", following(account).contains(contact.id));
                info.addProperty("ContactAccountId", name.trim());
                infos.add(info);
                any |= !of(contact).isEmpty();
                following |= following(account).contains(contact.id);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("HasWishlist", any);
            reply.addProperty("IsFollowing", following);
            reply.add("Info", infos);
            return Reply.json(reply);
        });
        router.post("/contact/{a}/sync-wishlist", call -> {
            // which accounts of the account's phone book have wishlists, by their chat user
            Account account = account(call.path("a"));
            if (account == null) {
                return Reply.status(404);
            }
            JsonObject results = new JsonObject();
            for (JsonObject contact : backend.contacts.book(account).values()) {
                for (JsonElement phone : contact.has("Phones") ? contact.getAsJsonArray("Phones") : new JsonArray()) {
                    Account other = backend.accounts.byPhone(phone.getAsString());
                    if (other != null && other != account && !backend.contacts.blocks(other, account)) {
                        results.addProperty(other.chatUser().toLowerCase(java.util.Locale.US), !of(other).isEmpty());
                    }
                }
            }
            Backend.say("account " + account.id + " synced the wishlists of " + results.size() + " contacts");
            JsonObject reply = new JsonObject();
            reply.add("results", results);
            return Reply.json(reply);
        });
        router.post("/wishlist/{a}/follow", call -> {
            Account account = account(call.path("a"));
            Account contact = account(call.query("to_acct_id"));
            if (account == null || contact == null || contact == account) {
                return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
            }
            if (Boolean.parseBoolean(call.query("is_follow"))) {
                following(account).add(contact.id);
            } else {
                following(account).remove(contact.id);
            }
            return Reply.ok();
        });
    }

    /** The account that a path value names, by id or by chat user. */
    Account account(String name) {
        Account account = backend.accounts.get(name);
        return account != null || name == null ? account : backend.accounts.byChatUser(name);
    }

    /** The account's wishlists, oldest first. */
    public List<JsonObject> of(Account account) {
        return lists.computeIfAbsent(account.id, id -> new CopyOnWriteArrayList<>());
    }

    /** The ids of the accounts whose wishlists the account follows. */
    public Set<String> following(Account account) {
        return following.computeIfAbsent(account.id, id -> ConcurrentHashMap.newKeySet());
    }

    private JsonObject find(Account account, String id) {
        for (JsonObject list : of(account)) {
            if (list.get("WishlistId").getAsString().equals(id)) {
                return list;
            }
        }
        return null;
    }

    /**
     * POST /wishlist/{a}/wishlist: a body without a WishlistId makes a new list, with one changes
     * that list; a list needs a title, and its items get ids of their own.
     */
    private MockResponse save(Call call) {
        Account account = account(call.path("a"));
        JsonObject body = call.json();
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        String title = call.field("Title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.error(Accounts.WRONG_INPUT, "The wishlist needs a title");
        }
        JsonObject list = body.has("WishlistId") ? find(account, call.field("WishlistId")) : new JsonObject();
        if (list == null) {
            return Reply.error(Accounts.WRONG_INPUT, "Unknown wishlist");
        }
        if (!list.has("WishlistId")) {
            String id = "W" + ids.getAndIncrement();
            list.addProperty("WishlistId", id);
            list.addProperty("Created", Reply.now());
            list.addProperty("AccountId", account.id);
            list.addProperty("Phone", account.phone());
            list.addProperty("WishlistCode", id);
            list.addProperty("ShareLink", backend.url("/detail/" + id + "/" + account.chatUser()));
            of(account).add(list);
        }
        list.addProperty("Title", title.trim());
        list.addProperty("BackgroundUrl", call.field("BackgroundUrl") == null ? "" : call.field("BackgroundUrl"));
        list.addProperty("IsCustomBackground", body.has("IsCustomBackground") && body.get("IsCustomBackground").getAsBoolean());
        JsonArray details = new JsonArray();
        for (JsonElement element : body.has("WishlistDetails") ? body.getAsJsonArray("WishlistDetails") : new JsonArray()) {
            JsonObject detail = element.getAsJsonObject().deepCopy();
            if (!detail.has("Id")) {
                detail.addProperty("Id", "D" + ids.getAndIncrement());
            }
            detail.addProperty("WishlistId", list.get("WishlistId").getAsString());
            details.add(detail);
        }
        list.add("WishlistDetails", details);
        Backend.say("wishlist " + list.get("WishlistId").getAsString() + " of account " + account.id + " saved: " + title.trim()
                + " (" + details.size() + " items)");
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("WishlistId", list.get("WishlistId").getAsString());
        return Reply.json(reply);
    }
}
