package backend;

import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valretia.zippie.entities.AccountObject;
import com.valretia.zippie.entities.AccountPrivacyObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * The chat area: each new account gets its chat account on the chat server (ejabberd, through
 * ejabberdctl); chat users are looked up by their RCSUserId; the chat presence setting; chat
 * backgrounds; group invite codes (made, revoked, and used to join, which makes the account a
 * member of the group's room).
 */
public final class Chat implements Area {

    /** The MUC service of the chat domain, where groups are rooms. */
    public static final String ROOMS = "conference." + Backend.CHAT_DOMAIN;

    private final Backend backend;
    /** The invite code of each group (room name), and the group of each code. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> groups = new ConcurrentHashMap<>();

    Chat(Backend backend) {
        this.backend = backend;
        backend.accounts.created.add(account -> {
            String out = ejabberdctl("register", account.chatUser(), Backend.CHAT_DOMAIN, account.chatPassword());
            if (out.contains("already registered")) {
                // ejabberd keeps its accounts across runs: one of an earlier run's back end is replaced
                ejabberdctl("unregister", account.chatUser(), Backend.CHAT_DOMAIN);
                out = ejabberdctl("register", account.chatUser(), Backend.CHAT_DOMAIN, account.chatPassword());
            }
            Backend.say("chat account " + account.jid() + ": " + out.trim());
        });
    }

    @Override
    public void routes(Router router) {
        router.post("/account/v2/rcs-user", this::chatUsers);
        router.put("/account/rcs-user/presence/{user}", this::presence);
        router.get("/common/background-image", call -> {
            JsonArray found = new JsonArray();
            for (JsonElement image : Backend.data("chat-backgrounds.json").getAsJsonArray()) {
                String category = call.query("category");
                if (category == null || category.isEmpty() || category.equalsIgnoreCase(image.getAsJsonObject().get("Category").getAsString())) {
                    found.add(backend.common.absolute(image.getAsJsonObject()));
                }
            }
            return Reply.json(found);
        });
        router.post("/account/chat/{a}/get-chat-group-link", this::groupLink);
        router.post("/account/chat/{a}/join-chat-group", this::joinGroup);
        router.get("/chat/qr/{code}", call -> groups.containsKey(call.path("code"))
                ? new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(qr(call.path("code"))))
                : Reply.status(404));
    }

    /** POST /account/v2/rcs-user: the accounts of the chat users (or phones) in the body's list. */
    private MockResponse chatUsers(Call call) {
        List<AccountObject> found = new ArrayList<>();
        JsonElement body = call.jsonBody();
        for (JsonElement entry : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
            JsonObject wanted = entry.getAsJsonObject();
            Account account = wanted.has("RcsUserId") ? backend.accounts.byChatUser(wanted.get("RcsUserId").getAsString()) : null;
            if (account == null && wanted.has("Phone") && !wanted.get("Phone").getAsString().isEmpty()) {
                account = backend.accounts.byPhone(wanted.get("Phone").getAsString());
            }
            if (account != null) {
                found.add(account.info);
            }
        }
        return Reply.json(found);
    }

    /** PUT /account/rcs-user/presence/{user}?disable=: hides (true) or shows the account's chat presence. */
    private MockResponse presence(Call call) {
        Account account = backend.accounts.byChatUser(call.path("user"));
        if (account == null) {
            account = backend.accounts.get(call.path("user"));
        }
        if (account == null) {
            return Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account");
        }
        if (account.info.mPrivacyObject == null) {
            account.info.mPrivacyObject = new AccountPrivacyObject();
        }
        account.info.mPrivacyObject.mChatPresence = Boolean.parseBoolean(call.query("disable"));
        return Reply.ok();
    }

    /**
     * POST /account/chat/{a}/get-chat-group-link: the group's invite code, made when it has none
     * or when IsRevoke asks for the old one to stop working. Only a member of the room gets it.
     */
    private MockResponse groupLink(Call call) {
        Account account = call.account("a");
        String group = call.field("GroupId");
        if (account == null) {
            return Reply.json(groupReply(Accounts.UNKNOWN_ACCOUNT, "Unknown account", null));
        }
        if (group == null || affiliation(group, account) == null) {
            return Reply.json(groupReply(Accounts.WRONG_INPUT, "Not a member of this group", null));
        }
        String code = codes.get(group);
        if (code == null || "true".equalsIgnoreCase(call.field("IsRevoke"))) {
            if (code != null) {
                groups.remove(code);
            }
            code = "jg_" + Long.toString(Math.abs(backend.random.nextLong()), 36);
            codes.put(group, code);
            groups.put(code, group);
        }
        JsonObject reply = groupReply(Reply.SUCCESS, "OK", group);
        reply.addProperty("CodeRaw", code);
        reply.addProperty("QRCode", code);
        reply.addProperty("QRCodeUrl", backend.url("/chat/qr/" + code));
        reply.addProperty("ShareLink", "vodi://join-group/" + code);
        reply.addProperty("IsRevoke", call.field("IsRevoke"));
        return Reply.json(reply);
    }

    /** POST /account/chat/{a}/join-chat-group: a live code makes the account a member of its group's room. */
    private MockResponse joinGroup(Call call) {
        Account account = call.account("a");
        String code = call.field("CodeRaw");
        String group = code == null ? null : groups.get(code);
        if (account == null) {
            return Reply.json(groupReply(Accounts.UNKNOWN_ACCOUNT, "Unknown account", null));
        }
        if (group == null) {
            return Reply.json(groupReply(Accounts.WRONG_INPUT, "This group link is not valid any more", null));
        }
        String out = ejabberdctl("set_room_affiliation", group, ROOMS, account.jid(), "member");
        if (!out.trim().isEmpty()) {
            return Reply.json(groupReply(Accounts.WRONG_INPUT, "The group could not be joined", null));
        }
        Backend.say("account " + account.id + " joined group " + group + " by its link");
        JsonObject reply = groupReply(Reply.SUCCESS, "OK", group);
        reply.addProperty("MessageId", "join_" + Long.toString(Math.abs(backend.random.nextLong()), 36));
        return Reply.json(reply);
    }

    private static JsonObject groupReply(int code, String message, String group) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Message", message);
        reply.addProperty("CurrentTime", System.currentTimeMillis());
        if (group != null) {
            reply.addProperty("GroupId", group);
            reply.addProperty("GroupDomain", Backend.CHAT_DOMAIN);
        }
        return reply;
    }

    /** The account's affiliation in the group's room (owner, admin, member), or null. */
    static String affiliation(String group, Account account) {
        for (String line : ejabberdctl("get_room_affiliations", group, ROOMS).split("\n")) {
            String[] fields = line.split("\t");
            if (fields.length >= 3 && (fields[0] + "@" + fields[1]).equalsIgnoreCase(account.jid())
                    && !fields[2].equals("none") && !fields[2].equals("outcast")) {
                return fields[2];
            }
        }
        return null;
    }

    /** The code as a QR picture (PNG), drawn by ZXing. */
    static byte[] qr(String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Runs Debian's ejabberdctl with these arguments; its output (an error's text when it fails). */
    public static String ejabberdctl(String... args) {
        List<String> command = new ArrayList<>();
        command.add("ejabberdctl");
        for (String arg : args) {
            command.add(arg);
        }
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            int status = process.waitFor();
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            return status == 0 ? text : "failed (" + status + "): " + text;
        } catch (IOException e) {
            return "failed: " + e;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return "failed: interrupted";
        }
    }
}
