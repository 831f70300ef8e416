package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * The stand-in back end's routes: a method and a path pattern ("/account/{a}/logout", where each
 * {name} is one path segment) lead to a handler. Where several patterns match, the one with the
 * fewest {name} segments wins, so "/account/verify-code" goes before "/account/{a}".
 */
public final class Router {

    /** Computes the reply to one request. */
    public interface Handler {
        MockResponse handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final int variables;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
            int count = 0;
            for (String segment : segments) {
                if (segment.startsWith("{")) {
                    count++;
                }
            }
            this.variables = count;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> values = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    values.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return values;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    public Router get(String pattern, Handler handler) {
        return on("GET", pattern, handler);
    }

    public Router post(String pattern, Handler handler) {
        return on("POST", pattern, handler);
    }

    public Router put(String pattern, Handler handler) {
        return on("PUT", pattern, handler);
    }

    public Router delete(String pattern, Handler handler) {
        return on("DELETE", pattern, handler);
    }

    public synchronized Router on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    /** The handler and path values for a request, or null when no route matches. */
    synchronized Object[] find(String method, String path) {
        String[] parts = split(path);
        Route best = null;
        Map<String, String> bestValues = null;
        for (Route route : routes) {
            Map<String, String> values = route.match(method, parts);
            if (values != null && (best == null || route.variables < best.variables)) {
                best = route;
                bestValues = values;
            }
        }
        return best == null ? null : new Object[] {best.handler, bestValues};
    }

    /** Path segments, without the query and without empty segments (so a trailing slash is ignored). */
    static String[] split(String path) {
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }
}
