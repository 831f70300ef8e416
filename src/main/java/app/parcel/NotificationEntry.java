package app.parcel;

import com.valretia.zippie.enums.NotificationType;

/**
 * A queued in-app notification: its type and what it shows (an order, a text or an Intent to
 * start).
 */
public class NotificationEntry {

    public Object payload;
    public NotificationType type;

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public NotificationType getType() {
        return type;
    }

    public void setType(NotificationType type) {
        this.type = type;
    }
}
