package app.api.billing;

/**
 * The outcome of a billing operation: the store's response code (0 is success; the helper's own
 * codes are negative) and a message for the log or the user.
 */
public class PurchaseResult {
    public final int response;
    public final String message;

    public PurchaseResult(int response, String message) {
        this.response = response;
        this.message = message == null || message.trim().length() == 0
                ? "response " + response
                : message + " (response " + response + ")";
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "PurchaseResult: " + message;
    }
}
