/*
 * Mutable pair of a DeliverMessageType and a message text, set and read through plain accessors.
 * Both fields stay null until they are set.
 */
package app.parcel;

import com.valretia.zippie.enums.DeliverMessageType;

public class DeliveryMessage {
    public DeliverMessageType type;
    public String message;

    public DeliveryMessage() {
    }

    public DeliverMessageType getType() {
        return this.type;
    }

    public String getMessage() {
        return this.message;
    }

    public void setType(DeliverMessageType type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
