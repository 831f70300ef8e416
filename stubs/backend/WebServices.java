/*
 * Answers the app's calls to the outside web services from local data and the local Apertium
 * install, so it returns fixed placeholder pictures, GIFs and places, not live results.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the outside web services that the app calls at their own paths: the translator
 * (languages, detect, translate; handed on to Debian's apertium), the web search that the wishlist
 * looks pictures up with, the GIF service (trending, search, categories), the places search (nearby
 * and by text) and the static map. Pictures and GIFs are the placeholder pictures of
 * web-pictures.json, found by their tags; places are those of web-places.json.
 */
public final class WebServices implements Area {

    private final Backend backend;
    private final JsonObject pictures = Backend.data("web-pictures.json").getAsJsonObject();
    private final JsonArray places = Backend.data("web-places.json").getAsJsonArray();

    WebServices(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void routes(Router router) {
        router.get("/languages", call -> {
            JsonObject languages = new JsonObject();
            for (Map.Entry<String, String> language : Apertium.languages().entrySet()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", language.getValue());
                entry.addProperty("dir", "ltr");
                languages.add(language.getKey(), entry);
            }
            JsonObject reply = new JsonObject();
            reply.add("translation", languages);
            return Reply.json(reply);
        });
        router.post("/detect", call -> {
            JsonArray reply = new JsonArray();
            for (String text : texts(call)) {
                reply.add(detected(text));
            }
            return reply.size() == 0 ? translatorError(400000, "The request has no text.") : Reply.json(reply);
        });
        router.post("/translate", call -> {
            String from = call.query("from");
            String to = call.query("to");
            JsonArray reply = new JsonArray();
            for (String text : texts(call)) {
                JsonObject result = new JsonObject();
                String source = from;
                if (source == null) {
                    JsonObject detected = detected(text);
                    result.add("detectedLanguage", detected);
                    source = detected.get("language").getAsString();
                }
                String output = source.equals(to) ? text : Apertium.translate(text, source, to);
                if (output == null) {
                    // no installed pair joins the two languages
                    return translatorError(Apertium.languages().containsKey(source) ? 400036 : 400035, source.isEmpty() ? "The language of the text could not be detected."
                            : Apertium.languages().containsKey(source) ? "The target language is not valid." : "The source language is not valid.");
                }
                JsonObject translation = new JsonObject();
                translation.addProperty("text", output);
                translation.addProperty("to", to);
                JsonArray translations = new JsonArray();
                translations.add(translation);
                result.add("translations", translations);
                reply.add(result);
            }
            return reply.size() == 0 || to == null ? translatorError(400000, "The request has no text or target language.") : Reply.json(reply);
        });
        router.get("/customsearch/v1", call -> {
            JsonArray items = new JsonArray();
            for (JsonObject picture : found(call.query("q"))) {
                JsonObject item = new JsonObject();
                item.addProperty("title", picture.get("title").getAsString());
                item.addProperty("link", backend.url("/data/" + picture.get("file").getAsString()));
                item.addProperty("snippet", String.join(", ", tags(picture)));
                items.add(item);
            }
            JsonObject reply = new JsonObject();
            if (items.size() > 0) {
                reply.add("items", items);
            }
            return Reply.json(reply);
        });
        router.get("/v1/gifs/trending", call -> gifs(call, found("trending")));
        router.get("/v1/gifs/search", call -> gifs(call, found(call.query("q"))));
        router.get("/v1/gifs/categories/{category}/{subcategory}", call -> gifs(call, found(call.path("subcategory"))));
        router.get("/v1/gifs/categories", call -> {
            JsonArray categories = new JsonArray();
            for (JsonElement element : pictures.getAsJsonArray("categories")) {
                JsonObject category = new JsonObject();
                category.addProperty("name", element.getAsJsonObject().get("name").getAsString());
                category.addProperty("name_encoded", encoded(element.getAsJsonObject().get("name").getAsString()));
                JsonArray subcategories = new JsonArray();
                for (JsonElement name : element.getAsJsonObject().getAsJsonArray("subcategories")) {
                    JsonObject subcategory = new JsonObject();
                    subcategory.addProperty("name", name.getAsString());
                    subcategory.addProperty("name_encoded", encoded(name.getAsString()));
                    subcategories.add(subcategory);
                }
                category.add("subcategories", subcategories);
                categories.add(category);
            }
            JsonObject reply = page(categories, 0, categories.size());
            reply.add("data", categories);
            return Reply.json(reply);
        });
        router.get("/maps/api/place/nearbysearch/json", call -> {
            double[] at = point(call.query("location"));
            double radius;
            try {
                radius = Double.parseDouble(call.query("radius"));
            } catch (NullPointerException | NumberFormatException e) {
                at = null;
                radius = 0;
            }
            if (at == null) {
                return placesReply(null, "Invalid request. Missing or wrong 'location' or 'radius' parameter.");
            }
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement place : places) {
                if (distance(at, place.getAsJsonObject()) <= radius) {
                    near.add(place.getAsJsonObject());
                }
            }
            final double[] from = at;
            // Every place within the radius comes back in one reply, nearest first, with no page
            // token. The public nearby search ranks by prominence unless asked to rank by
            // distance, and it splits its results into pages.
            near.sort(Comparator.comparingDouble(place -> distance(from, place)));
            return placesReply(near, null);
        });
        router.get("/maps/api/place/textsearch/json", call -> {
            String query = call.query("query");
            if (query == null || query.trim().isEmpty()) {
                return placesReply(null, "Invalid request. Missing the 'query' parameter.");
            }
            String components = call.query("components");
            String country = components != null && components.startsWith("country:") ? components.substring(8) : "";
            List<JsonObject> named = new ArrayList<>();
            for (JsonElement element : places) {
                JsonObject place = element.getAsJsonObject();
                String text = (place.get("name").getAsString() + " " + place.get("formatted_address").getAsString()).toLowerCase(Locale.ROOT);
                boolean all = country.isEmpty() || country.equalsIgnoreCase(place.get("country").getAsString());
                for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
                    all &= text.contains(word);
                }
                if (all) {
                    named.add(place);
                }
            }
            return placesReply(named, null);
        });
        router.get("/maps/api/staticmap", call -> {
            String size = call.query("size");
            if (point(call.query("center")) == null || size == null || !size.matches("\\d+x\\d+")) {
                return Reply.status(400);
            }
            int scale = "2".equals(call.query("scale")) ? 2 : 1;
            String[] sides = size.split("x");
            BufferedImage map = new BufferedImage(Math.max(1, Integer.parseInt(sides[0]) * scale), Math.max(1, Integer.parseInt(sides[1]) * scale), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D paint = map.createGraphics();
            // Only center, size and scale are read. The picture is a flat grey-blue field with one
            // red dot in its middle, whatever zoom, map type or markers were asked for. A real
            // static map service draws the map itself and puts each marker where the markers
            // parameter says.
            paint.setColor(new java.awt.Color(0xcfd8dc));
            paint.fillRect(0, 0, map.getWidth(), map.getHeight());
            // the marker at the centre, as the markers parameter asks
            paint.setColor(java.awt.Color.RED);
            paint.fillOval(map.getWidth() / 2 - 6 * scale, map.getHeight() / 2 - 6 * scale, 12 * scale, 12 * scale);
            paint.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(map, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(png.toByteArray()));
        });
    }

    /** The texts of a translator request's body, [{"Text": …}, …]. */
    private static List<String> texts(Call call) {
        List<String> texts = new ArrayList<>();
        JsonElement body = call.jsonBody();
        for (JsonElement item : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
            if (item.isJsonObject() && item.getAsJsonObject().has("Text")) {
                texts.add(item.getAsJsonObject().get("Text").getAsString());
            }
        }
        return texts;
    }

    private static JsonObject detected(String text) {
        Object[] found = Apertium.detect(text);
        JsonObject detected = new JsonObject();
        detected.addProperty("language", (String) found[0]);
        detected.addProperty("score", (Double) found[1]);
        return detected;
    }

    /** The translator's error: an HTTP 400 with {"error":{"code","message"}}. */
    private static MockResponse translatorError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return Reply.json(reply).setResponseCode(400);
    }

    /** The pictures with most of the words among their tags or title, those with more first. */
    private List<JsonObject> found(String words) {
        List<JsonObject> found = new ArrayList<>();
        List<Integer> hits = new ArrayList<>();
        for (JsonElement element : pictures.getAsJsonArray("pictures")) {
            JsonObject picture = element.getAsJsonObject();
            String title = picture.get("title").getAsString().toLowerCase(Locale.ROOT);
            int hit = 0;
            for (String word : words == null ? new String[0] : words.toLowerCase(Locale.ROOT).trim().split("[\\s,+-]+")) {
                hit += !word.isEmpty() && (tags(picture).contains(word) || Arrays.asList(title.split(" ")).contains(word)) ? 1 : 0;
            }
            if (hit > 0) {
                found.add(picture);
                hits.add(hit);
            }
        }
        List<JsonObject> sorted = new ArrayList<>(found);
        sorted.sort(Comparator.comparingInt(picture -> -hits.get(found.indexOf(picture))));
        return sorted;
    }

    private static List<String> tags(JsonObject picture) {
        List<String> tags = new ArrayList<>();
        for (JsonElement tag : picture.getAsJsonArray("tags")) {
            tags.add(tag.getAsString());
        }
        return tags;
    }

    /** A page of GIFs from offset (limit, 25 unless given), with its pagination. */
    private MockResponse gifs(Call call, List<JsonObject> found) {
        int offset;
        int limit;
        try {
            offset = call.query("offset") == null ? 0 : Integer.parseInt(call.query("offset"));
            limit = call.query("limit") == null ? 25 : Integer.parseInt(call.query("limit"));
        } catch (NumberFormatException e) {
            return Reply.status(400);
        }
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, offset); i < found.size() && data.size() < limit; i++) {
            data.add(gif(found.get(i)));
        }
        JsonObject reply = page(data, offset, found.size());
        reply.add("data", data);
        return Reply.json(reply);
    }

    private JsonObject gif(JsonObject picture) {
        String url = backend.url("/data/" + picture.get("file").getAsString());
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Backend.dataBytes(picture.get("file").getAsString())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject rendition = new JsonObject();
        rendition.addProperty("url", url);
        rendition.addProperty("width", image.getWidth());
        rendition.addProperty("height", image.getHeight());
        rendition.addProperty("size", Backend.dataBytes(picture.get("file").getAsString()).length);
        // each GIF's WebP form sits beside it under the same name
        String webp = picture.get("file").getAsString().replaceFirst("\\.gif$", ".webp");
        rendition.addProperty("webp", backend.url("/data/" + webp));
        rendition.addProperty("webp_size", Backend.dataBytes(webp).length);
        JsonObject images = new JsonObject();
        images.add("fixed_height", rendition);
        // fixed_height and original are the same rendition at the file's own size. A real GIF
        // service serves fixed_height scaled to a set height.
        images.add("original", rendition);
        JsonObject gif = new JsonObject();
        gif.addProperty("type", "gif");
        gif.addProperty("id", picture.get("id").getAsString());
        gif.addProperty("slug", picture.get("id").getAsString());
        gif.addProperty("title", picture.get("title").getAsString());
        gif.addProperty("url", url);
        gif.add("images", images);
        return gif;
    }

    private static JsonObject page(JsonArray data, int offset, int total) {
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", total);
        pagination.addProperty("count", data.size());
        pagination.addProperty("offset", offset);
        JsonObject meta = new JsonObject();
        meta.addProperty("status", 200);
        meta.addProperty("msg", "OK");
        JsonObject reply = new JsonObject();
        reply.add("pagination", pagination);
        reply.add("meta", meta);
        return reply;
    }

    private static String encoded(String name) {
        return name.toLowerCase(Locale.ROOT).replace(' ', '-');
    }

    /** "lat,lng" as two numbers, or null. */
    private static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    /** Metres between a point and a place, on the sphere. */
    private static double distance(double[] at, JsonObject place) {
        JsonObject location = place.getAsJsonObject("geometry").getAsJsonObject("location");
        double lat1 = Math.toRadians(at[0]);
        double lat2 = Math.toRadians(location.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(location.get("lng").getAsDouble() - at[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The places' reply: OK with results, ZERO_RESULTS, or INVALID_REQUEST with its message. */
    private static MockResponse placesReply(List<JsonObject> found, String error) {
        JsonObject reply = new JsonObject();
        JsonArray results = new JsonArray();
        for (JsonObject place : found == null ? new ArrayList<JsonObject>() : found) {
            results.add(place);
        }
        reply.add("results", results);
        reply.addProperty("status", error != null ? "INVALID_REQUEST" : results.size() > 0 ? "OK" : "ZERO_RESULTS");
        if (error != null) {
            reply.addProperty("error_message", error);
        }
        return Reply.json(reply);
    }
}
