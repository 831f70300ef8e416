package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The stand-in back end: a small working replacement for the app's servers, which can't be had
 * here. okhttp3's MockWebServer with a Dispatcher that computes each reply from the request and
 * the state kept in memory for the run. It listens on 127.0.0.1 at the port that the app's one
 * setting, vodi.server.host, names (80 when it names none). Each area of the server is a class of
 * its own that adds its routes; its data files are in backend/data.
 * Run it alone with {@link #main}; {@link #start} starts it once per JVM.
 */
public final class Backend {

    /** The chat (XMPP) domain, ejabberd's virtual host, that the sign-in reply names as IM. */
    public static final String CHAT_DOMAIN = "localhost";

    private static Backend running;

    public final MockWebServer server = new MockWebServer();
    public final Router router = new Router();
    public final Random random = new SecureRandom();
    public final Files files = new Files(this);
    public final Accounts accounts = new Accounts(this);
    public final Common common = new Common(this);
    public final Catalogue catalogue = new Catalogue();
    public final Orders orders = new Orders(this);
    public final Products products = new Products(this);
    public final Contacts contacts = new Contacts(this);
    public final Referrals referrals = new Referrals(this);
    public final Transfers transfers = new Transfers(this);

    private Backend() {
        // MockWebServer logs each request; the console keeps the server's own lines
        java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
        // each area adds its routes; a new area is one more entry here
        for (Area area : new Area[] {files, accounts, common, orders, new Chat(this), new FileTransfer(this), contacts, referrals, new Calls(this), products, new TopUp(this), new VodiOut(this), new Gifts(this), new Stickers(this), transfers, new Points(this), new Wishlists(this), new Voting(this), new Home(this), new WebServices(this)}) {
            area.routes(router);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Backend.this.dispatch(request);
            }
        });
    }

    /** Starts the back end, once per JVM, and says on the console where it listens. */
    public static synchronized Backend start() {
        if (running == null) {
            Backend backend = new Backend();
            String host = System.getProperty("vodi.server.host", "127.0.0.1");
            int colon = host.lastIndexOf(':');
            int port = colon < 0 ? 80 : Integer.parseInt(host.substring(colon + 1));
            try {
                backend.server.start(InetAddress.getByName("127.0.0.1"), port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.out.println("backend: listening on " + backend.url(""));
            running = backend;
        }
        return running;
    }

    /** The running back end, or null. */
    public static synchronized Backend get() {
        return running;
    }

    public static synchronized void stop() throws IOException {
        if (running != null) {
            running.server.shutdown();
            running = null;
        }
    }

    /** Runs the back end alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /** host:port, as the app's setting names this server. */
    public String host() {
        return "127.0.0.1:" + server.getPort();
    }

    /** An absolute URL on this server. */
    public String url(String path) {
        return "http://" + host() + path;
    }

    /** A data file of backend/data, parsed as JSON. */
    public static JsonElement data(String name) {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/data/" + name)) {
            if (in == null) {
                throw new IllegalArgumentException("no data file " + name);
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A file of backend/data as bytes. */
    public static byte[] dataBytes(String name) {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/data/" + name)) {
            if (in == null) {
                throw new IllegalArgumentException("no data file " + name);
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Prints a line on the server's console, as the SMS or the operator would see it. */
    public static void say(String line) {
        System.out.println("backend: " + line);
    }

    @SuppressWarnings("unchecked")
    private MockResponse dispatch(RecordedRequest request) {
        Object[] found = router.find(request.getMethod(), request.getPath());
        if (found == null) {
            say("no route for " + request.getMethod() + " " + request.getPath());
            return Reply.status(404);
        }
        try {
            return ((Router.Handler) found[0]).handle(new Call(this, request, (Map<String, String>) found[1]));
        } catch (Exception e) {
            say("failed " + request.getMethod() + " " + request.getPath() + ": " + e);
            e.printStackTrace();
            return Reply.status(500);
        }
    }
}
