/*
 * Carries one account's login data and server address (user id, phone number, password, host, port
 * and an SSL flag) as public final fields set once by the constructor. Each field also has a
 * matching getter that returns it directly.
 */
package com.valretia.webrtc.entities;

public class Credentials {
    public final String userId;
    public final String phoneNumber;
    public final String password;
    public final String server;
    /**
     * Declared as a long rather than an int, and stored exactly as passed, with no range check.
     */
    public final long port;
    public final boolean ssl;

    public Credentials(String userId, String phoneNumber, String password, String server,
            long port, boolean ssl) {
        this.userId = userId;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.server = server;
        this.port = port;
        this.ssl = ssl;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getPort() {
        return port;
    }

    public String getServer() {
        return server;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSsl() {
        return ssl;
    }
}
