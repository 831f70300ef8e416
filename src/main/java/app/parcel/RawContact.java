package app.parcel;

/**
 * A raw contact of the device's contacts provider: its own id, the id of the contact that it
 * belongs to and its version, which changes on each edit. matched marks, while comparing the
 * provider with the stored copy, a raw contact that both hold.
 */
public class RawContact {

    public int rawContactId;
    public int contactId;
    public int version;
    public boolean matched;

    public int getRawContactId() {
        return rawContactId;
    }

    public void setRawContactId(int rawContactId) {
        this.rawContactId = rawContactId;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }
}
