/*
 * Declares one method, now, which supplies the current time as a long.
 */
package app.call.api;

public interface CallClock {
    long now();
}
