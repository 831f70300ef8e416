package io.miltec.vodi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts a MockWebServer on 127.0.0.1 at the port of the app's server host (vodi.server.host,
 * which the build sets for the tests).
 */
public final class TestServer {

    private TestServer() {
    }

    public static MockWebServer start(Dispatcher dispatcher) {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        start(server);
        return server;
    }

    /**
     * Starts the server at the port that vodi.server.host names, or at a free one that the property
     * then names; Constants reads the property once per JVM.
     */
    public static void start(MockWebServer server) {
        String host = System.getProperty("vodi.server.host", "");
        try {
            server.start(InetAddress.getByName("127.0.0.1"), host.matches("127\\.0\\.0\\.1:\\d+") ? Integer.parseInt(host.substring(10)) : 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("vodi.server.host", "127.0.0.1:" + server.getPort());
    }
}
