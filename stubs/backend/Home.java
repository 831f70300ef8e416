package backend;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

/**
 * The home screen's side of the server: each account's QR code, a picture of its chat id made
 * when the account is (the QRCode URL of its profile); the web sessions of the web client, which a
 * browser opens with a one-time login code that the phone scans (POST /account/verify-token), that
 * the phone reads back (GET /account/device-login) and ends (POST /account/log-out-web); the
 * tutorials' and the carousel's pictures (home-advertising.json) and the texts of the FAQ, the
 * privacy policy and the terms of use (home-descriptions.json).
 */
public final class Home implements Area {

    private final Backend backend;
    /** Login codes that browsers asked for and no phone has scanned yet, with the browser's session. */
    private final Map<String, JsonObject> codes = new ConcurrentHashMap<>();
    /** The web session of each account: DeviceName, DeviceType, Ip, LastLoginTime, Os. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    Home(Backend backend) {
        this.backend = backend;
        backend.accounts.created.add(account -> account.info.mUrlQrCode
                = backend.orders.image(BarcodeFormat.QR_CODE, account.chatUser(), 300, 300, "qr_" + account.id + ".png"));
        backend.common.advertising("home-advertising.json");
        backend.common.descriptions("home-descriptions.json");
    }

    @Override
    public void routes(Router router) {
        // the web client's page: a browser asks for a login code and shows it as a QR code
        router.get("/web/login-code", call -> {
            String agent = call.request.getHeader("User-Agent");
            JsonObject browser = new JsonObject();
            browser.addProperty("DeviceName", agent == null ? "Browser" : agent.replaceAll(".*\\s([^\\s/]+)/\\S*$", "$1"));
            browser.addProperty("DeviceType", "WEB");
            // the server listens on this machine only, so every browser reaches it from here
            browser.addProperty("Ip", "127.0.0.1");
            browser.addProperty("Os", agent == null || !agent.contains("(") ? "" : agent.replaceAll("^[^(]*\\(([^;)]*).*$", "$1"));
            String code = "vw_" + Long.toHexString(backend.random.nextLong());
            codes.put(code, browser);
            Backend.say("web login code " + code + " for " + browser.get("DeviceName").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("Token", code);
            return Reply.json(reply);
        });
        router.post("/account/verify-token", call -> {
            Account account = signed(call);
            JsonObject browser = call.field("Token") == null ? null : codes.remove(call.field("Token"));
            if (account == null || browser == null) {
                return Reply.error(account == null ? Accounts.UNKNOWN_ACCOUNT : Accounts.WRONG_CODE, account == null ? "Unknown account" : "The code is not valid or was used");
            }
            browser.addProperty("LastLoginTime", Reply.now());
            sessions.put(account.id, browser);
            Backend.say("account " + account.id + " signed in on the web from " + browser.get("DeviceName").getAsString());
            return session(browser);
        });
        router.get("/account/device-login", call -> {
            Account account = signed(call);
            return account == null ? Reply.error(Accounts.UNKNOWN_ACCOUNT, "Unknown account") : session(sessions.get(account.id));
        });
        router.post("/account/log-out-web", call -> {
            Account account = signed(call);
            if (account == null || sessions.remove(account.id) == null) {
                return Reply.error(account == null ? Accounts.UNKNOWN_ACCOUNT : Accounts.WRONG_INPUT, account == null ? "Unknown account" : "No web session");
            }
            Backend.say("account " + account.id + " logged out of the web");
            return Reply.ok();
        });
    }

    private static MockResponse session(JsonObject browser) {
        JsonObject reply = Reply.result(Reply.SUCCESS, "OK");
        if (browser != null) {
            reply.add("DeviceLoginResponse", browser);
        }
        return Reply.json(reply);
    }

    /** The account that signed the request: its tk is the MD5 of the Basic credentials of its id and password. */
    private Account signed(Call call) {
        String token = call.query("tk");
        for (Account account : backend.accounts.all()) {
            String basic = "Basic " + Base64.getEncoder().encodeToString((account.id + ":" + account.encPassword).getBytes(StandardCharsets.UTF_8));
            if (account.encPassword != null && md5(basic).equals(token)) {
                return account;
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
