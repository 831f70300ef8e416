/*
 * Holds an int status and a message. setCode and getCode read and write the status field, and the
 * two-argument constructor sets both fields at once.
 */
package app.parcel;

public class StatusMessage {
    public int status;
    public String message;

    public StatusMessage() {
    }

    public void setCode(int code) {
        this.status = code;
    }

    public int getCode() {
        return this.status;
    }

    public StatusMessage(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
