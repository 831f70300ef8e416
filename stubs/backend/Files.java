package backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Files kept by the stand-in back end (uploads, avatars, data pictures), each served back at
 * GET /files/{id}/{name}.
 */
public final class Files implements Area {

    private static final class Stored {
        final byte[] data;
        final String type;

        Stored(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private final Backend backend;
    private final Map<String, Stored> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1);

    Files(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void routes(Router router) {
        router.get("/files/{id}/{name}", call -> {
            Stored file = files.get(call.path("id"));
            return file == null ? Reply.status(404) : new MockResponse()
                    .setHeader("Content-Type", file.type == null ? "application/octet-stream" : file.type)
                    .setBody(new Buffer().write(file.data));
        });
    }

    /** Keeps a file and gives the URL that serves it. */
    public String keep(byte[] data, String type, String name) {
        String id = Long.toString(ids.getAndIncrement());
        files.put(id, new Stored(data, type));
        return backend.url("/files/" + id + "/" + (name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_")));
    }

    /** The bytes at a URL that keep gave, or null. */
    public byte[] read(String url) {
        if (url == null || !url.startsWith(backend.url("/files/"))) {
            return null;
        }
        String[] segments = Router.split(url.substring(backend.url("").length()));
        Stored file = segments.length < 2 ? null : files.get(segments[1]);
        return file == null ? null : file.data;
    }
}
