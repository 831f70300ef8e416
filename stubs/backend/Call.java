package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One request to the stand-in back end, as its handler reads it: the path's values, the query,
 * and the body as text, JSON, a form or multipart parts.
 */
public final class Call {

    /** One part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    public final Backend backend;
    public final RecordedRequest request;
    private final Map<String, String> pathValues;
    private final HttpUrl url;
    private final byte[] body;

    Call(Backend backend, RecordedRequest request, Map<String, String> pathValues) {
        this.backend = backend;
        this.request = request;
        this.pathValues = pathValues;
        this.url = HttpUrl.parse("http://h" + request.getPath());
        this.body = request.getBody().readByteArray();
    }

    public String method() {
        return request.getMethod();
    }

    /** The value of {name} in the route's pattern, decoded. */
    public String path(String name) {
        String value = pathValues.get(name);
        return value == null ? null : decode(value);
    }

    public String query(String name) {
        return url == null ? null : url.queryParameter(name);
    }

    public byte[] bytes() {
        return body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as JSON: an object or array as sent, JsonNull when there is none or it isn't JSON. */
    public JsonElement jsonBody() {
        try {
            JsonElement element = new JsonParser().parse(text());
            return element == null ? JsonNull.INSTANCE : element;
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    /** The body's JSON object, empty when the body is something else. */
    public JsonObject json() {
        JsonElement element = jsonBody();
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** A string member of the body's JSON object, or null. */
    public String field(String name) {
        JsonElement value = json().get(name);
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The body as application/x-www-form-urlencoded fields. */
    public Map<String, String> form() {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(formDecode(pair.substring(0, eq)), formDecode(pair.substring(eq + 1)));
            }
        }
        return fields;
    }

    /** The parts of a multipart body, in their order. */
    public List<Part> parts() {
        List<Part> parts = new ArrayList<>();
        String type = request.getHeader("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length;
            if (headersStart + 1 < body.length && body[headersStart] == '-' && body[headersStart + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            parts.add(new Part(headerParam(headers, "name"), headerParam(headers, "filename"),
                    header(headers, "Content-Type"), data));
            start = next;
        }
        return parts;
    }

    /** The first part with this name, or null. */
    public Part part(String name) {
        for (Part part : parts()) {
            if (name.equals(part.name)) {
                return part;
            }
        }
        return null;
    }

    /** The account that the path value {name} names, or null when the server has none. */
    public Account account(String name) {
        return backend.accounts.get(path(name));
    }

    private static String header(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith(name.toLowerCase() + ":")) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return null;
    }

    private static String headerParam(String headers, String param) {
        String disposition = header(headers, "Content-Disposition");
        if (disposition == null) {
            return null;
        }
        for (String piece : disposition.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(param + "=")) {
                return piece.substring(param.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String formDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    static String decode(String value) {
        try {
            return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
