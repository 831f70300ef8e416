/*
 * Holds an int code and a message text.
 */
package app.parcel;

public class ErrorMessage {
    public int code;
    public String message;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return "ErrorMessage{mStatusCode=" + this.code + ", mMessage=\'" + this.message + "\'" + '}';
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
