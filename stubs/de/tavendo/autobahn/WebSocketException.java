// Stand-in for autobahn's de.tavendo.autobahn.WebSocketException (not served): a connection that cannot be started.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
