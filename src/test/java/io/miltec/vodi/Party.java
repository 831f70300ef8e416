package io.miltec.vodi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A second party: another phone that signs up at the stand-in back end through its HTTP API, as
 * the app does, with the code that the server's console shows. Its account's chat and call
 * credentials are then in {@link #account}.
 */
public final class Party {

    private static final MediaType JSON = MediaType.parse("application/json");

    public final JsonObject account;

    private Party(JsonObject account) {
        this.account = account;
    }

    /** Signs up the number (country calling code, then national number) with a display name. */
    public static Party signUp(String countryCode, String number, String name) throws IOException, InterruptedException {
        Backend backend = App.servers();
        String phone = countryCode + number;
        post(backend, "/account/verify-code", "{\"Phone\":\"" + phone + "\",\"CountryCode\":" + countryCode + "}");
        String code = Console.await("verification code for \\+" + phone + ": (\\d+)");
        JsonObject reply = post(backend, "/account/sign-in", "{\"Phone\":\"" + phone + "\",\"CountryCode\":" + countryCode
                + ",\"VerificationCode\":\"" + code + "\",\"DisplayName\":\"" + name + "\",\"FirstName\":\"" + name + "\"}");
        return new Party(reply.getAsJsonObject("Account"));
    }

    public String id() {
        return account.get("Id").getAsString();
    }

    public String chatUser() {
        return account.get("RCSUserId").getAsString().toLowerCase();
    }

    public String chatPassword() {
        return account.getAsJsonObject("VerificationCode").get("RCSPassword").getAsString();
    }

    public String phone() {
        return account.get("Phone").getAsString();
    }

    /** A request of this party to the back end; the reply's JSON object. */
    public static JsonObject post(Backend backend, String path, String json) throws IOException {
        return send(backend, new Request.Builder().url(backend.url(path)).post(RequestBody.create(JSON, json)).build());
    }

    public static JsonObject send(Backend backend, Request request) throws IOException {
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
