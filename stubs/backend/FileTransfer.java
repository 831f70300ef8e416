package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

/**
 * Chat media: uploads (whole, or split in parts) kept and served back by URL, fetched by their id
 * by the sender, the phones that they were sent to or the group's members, forwarded to other
 * phones as a new transfer; link previews of what this server serves.
 */
public final class FileTransfer implements Area {

    /** One transfer: the file, its thumbnail, who sent it and to whom. */
    private static final class Transfer {
        final String id;
        final String owner;
        final String group;
        final String phones;
        final String name;
        final String link;
        final String thumb;

        Transfer(String id, String owner, String group, String phones, String name, String link, String thumb) {
            this.id = id;
            this.owner = owner;
            this.group = group;
            this.phones = phones;
            this.name = name;
            this.link = link;
            this.thumb = thumb;
        }
    }

    private final Backend backend;
    private final Map<String, Transfer> transfers = new ConcurrentHashMap<>();
    /** The parts of split uploads received so far, by cid (and cid + "thumb"), in part order. */
    private final Map<String, TreeMap<Integer, byte[]>> parts = new ConcurrentHashMap<>();
    private final Map<String, String> thumbs = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1);

    FileTransfer(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void routes(Router router) {
        router.post("/file-transfer/{a}", this::upload);
        router.post("/file-transfer/{a}/split", this::split);
        router.get("/file-transfer/{a}/{id}", this::fetch);
        router.post("/file-transfer/{a}/{id}/forward", this::forward);
        router.get("/file-transfer/parse-link", this::parseLink);
    }

    /** POST /file-transfer/{a}?group_id|to-user-phone: the parts file and file_thumb are kept. */
    private MockResponse upload(Call call) {
        Account account = call.account("a");
        Call.Part file = call.part("file");
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        if (file == null || file.data.length == 0) {
            return Reply.error(Accounts.WRONG_INPUT, "No file was sent");
        }
        Call.Part thumb = call.part("file_thumb");
        String thumbLink = thumb == null ? null : keep(thumb.data, thumb.fileName);
        Transfer transfer = add(account.id, call.query("group_id"), call.query("to-user-phone"), file.fileName, keep(file.data, file.fileName), thumbLink);
        return Reply.json(reply(transfer));
    }

    /**
     * POST /file-transfer/{a}/split?cid&file_size&pid&total[&thumb=1]: one part of a large file; the
     * thumbnail's parts come with thumb=1. The last part of the file makes the transfer.
     */
    private MockResponse split(Call call) {
        Account account = call.account("a");
        Call.Part file = call.part("file");
        String cid = call.query("cid");
        int part;
        int total;
        try {
            part = Integer.parseInt(call.query("pid"));
            total = Integer.parseInt(call.query("total"));
        } catch (NumberFormatException | NullPointerException e) {
            return Reply.error(Accounts.WRONG_INPUT, "The part is not numbered");
        }
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        if (file == null || cid == null || part < 0 || part >= total) {
            return Reply.error(Accounts.WRONG_INPUT, "The part is not valid");
        }
        boolean isThumb = "1".equals(call.query("thumb"));
        TreeMap<Integer, byte[]> received = parts.computeIfAbsent(cid + (isThumb ? "thumb" : ""), k -> new TreeMap<>());
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        synchronized (received) {
            received.put(part, file.data);
            if (received.size() == total) {
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                for (byte[] data : received.values()) {
                    whole.write(data, 0, data.length);
                }
                parts.remove(cid + (isThumb ? "thumb" : ""));
                if (isThumb) {
                    thumbs.put(cid, keep(whole.toByteArray(), file.fileName));
                } else {
                    reply = reply(add(account.id, call.query("group_id"), call.query("to-user-phone"), file.fileName,
                            keep(whole.toByteArray(), file.fileName), thumbs.remove(cid)));
                }
            }
        }
        reply.addProperty("Cid", cid);
        reply.addProperty("PartId", String.valueOf(part));
        return Reply.json(reply);
    }

    /** GET /file-transfer/{a}/{id}: the transfer's links, for its sender and its recipients. */
    private MockResponse fetch(Call call) {
        Account account = call.account("a");
        Transfer transfer = transfers.get(call.path("id"));
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        if (transfer == null || !mayRead(account, transfer)) {
            return Reply.error(Accounts.WRONG_INPUT, "No such file");
        }
        return Reply.json(reply(transfer));
    }

    /** POST /file-transfer/{a}/{id}/forward {"phones":[…]}: the same file as a new transfer to those phones. */
    private MockResponse forward(Call call) {
        Account account = call.account("a");
        Transfer transfer = transfers.get(call.path("id"));
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        if (transfer == null || !mayRead(account, transfer)) {
            return Reply.error(Accounts.WRONG_INPUT, "No such file");
        }
        StringBuilder phones = new StringBuilder();
        JsonElement list = call.json().get("phones");
        for (JsonElement phone : list != null && list.isJsonArray() ? list.getAsJsonArray() : new com.google.gson.JsonArray()) {
            phones.append(phones.length() == 0 ? "" : ",").append(phone.getAsString());
        }
        Transfer copy = add(account.id, call.query("group_id"), phones.toString(), transfer.name, transfer.link, transfer.thumb);
        JsonObject reply = reply(copy);
        reply.addProperty("FileType", type(copy.name));
        return Reply.json(reply);
    }

    /**
     * GET /file-transfer/parse-link?url=: a preview of a file that this server serves (its name as
     * title, pictures as their own thumbnail); other sites are not fetched.
     */
    private MockResponse parseLink(Call call) {
        String url = call.query("url");
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null || !(parsed.host() + ":" + parsed.port()).equals(backend.host())
                || (backend.files.read(url) == null && !isData(parsed))) {
            return Reply.error(Accounts.WRONG_INPUT, "No preview for this link");
        }
        String name = parsed.pathSegments().get(parsed.pathSize() - 1);
        String type = type(name);
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("Title", name);
        reply.addProperty("HostName", parsed.host());
        reply.addProperty("FullLinkUrl", url);
        reply.addProperty("MediaType", type.startsWith("video/") ? "VIDEO" : type.startsWith("image/") ? "IMAGE" : "LINK");
        if (type.startsWith("image/")) {
            reply.addProperty("ThumbnailUrl", url);
        }
        return Reply.json(reply);
    }

    private static boolean isData(HttpUrl url) {
        return url.pathSize() == 2 && url.pathSegments().get(0).equals("data")
                && Backend.class.getResource("/backend/data/" + url.pathSegments().get(1)) != null;
    }

    private boolean mayRead(Account account, Transfer transfer) {
        if (account.id.equals(transfer.owner)) {
            return true;
        }
        if (transfer.group != null && !transfer.group.isEmpty()) {
            return Chat.affiliation(transfer.group, account) != null;
        }
        for (String phone : transfer.phones == null ? new String[0] : transfer.phones.split(",")) {
            if (!phone.trim().isEmpty() && backend.accounts.byPhone(phone) == account) {
                return true;
            }
        }
        return false;
    }

    private Transfer add(String owner, String group, String phones, String name, String link, String thumb) {
        Transfer transfer = new Transfer(Long.toString(ids.getAndIncrement()), owner, group, phones, name, link, thumb);
        transfers.put(transfer.id, transfer);
        Backend.say("file " + transfer.id + " (" + name + ") from account " + owner + " to " + (group != null ? "group " + group : phones));
        return transfer;
    }

    private String keep(byte[] data, String name) {
        return backend.files.keep(data, type(name), name);
    }

    private static String type(String name) {
        String type = name == null ? null : URLConnection.guessContentTypeFromName(name);
        return type == null ? "application/octet-stream" : type;
    }

    private static JsonObject reply(Transfer transfer) {
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        reply.addProperty("Id", transfer.id);
        reply.addProperty("FileName", transfer.name);
        reply.addProperty("Link", transfer.link);
        reply.addProperty("Thumb", transfer.thumb);
        return reply;
    }
}
