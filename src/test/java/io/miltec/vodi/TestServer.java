package io.miltec.vodi;

import com.valretia.zippie.utils.Constants;

import java.io.IOException;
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

    public static MockWebServer start(Dispatcher dispatcher) throws IOException {
        String host = Constants.SERVER_HOST;
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName("127.0.0.1"), host.contains(":") ? Integer.parseInt(host.substring(host.indexOf(':') + 1)) : 80);
        return server;
    }
}
