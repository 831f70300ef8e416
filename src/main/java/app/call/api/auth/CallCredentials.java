/*
 * Declares a read-only pair: a user id and a password.
 */
package app.call.api.auth;

public interface CallCredentials {
    String getPassword();

    String getUserId();
}
