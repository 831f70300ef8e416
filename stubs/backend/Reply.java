package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.mockwebserver.MockResponse;

/** The replies of the stand-in back end: JSON written by Gson, and the app's Code/Message results. */
public final class Reply {

    /** The app's success code (ResponseCodeType.SUCCESS). */
    public static final int SUCCESS = 1;

    static final Gson GSON = new Gson();

    private Reply() {
    }

    /** A 200 reply whose body is the object written as JSON. */
    public static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body instanceof String ? (String) body : GSON.toJson(body));
    }

    /** {"Code":1,"Message":"OK","CurrentTime":…}, the app's ResponseResult of a success. */
    public static MockResponse ok() {
        return json(result(SUCCESS, "OK"));
    }

    /** A ResponseResult with the given code and message, in a 200 reply as the app reads it. */
    public static MockResponse error(int code, String message) {
        return json(result(code, message));
    }

    /** A Code/Message/CurrentTime object that a handler may add members to. */
    public static JsonObject result(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("Code", code);
        result.addProperty("Message", message);
        result.addProperty("CurrentTime", now());
        return result;
    }

    /** A bare HTTP status with no body. */
    public static MockResponse status(int status) {
        return new MockResponse().setResponseCode(status);
    }

    /** This moment as the server writes times: "yyyy-MM-dd'T'HH:mm:ssZ" in UTC, as the app's DateUtils.SERVER_PATTERN reads them. */
    public static String now() {
        return time(new Date());
    }

    public static String time(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
