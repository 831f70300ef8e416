package app.parcel;

/**
 * Mutable holder for a label, level, total, code, note and extra value; every field is public, so
 * callers may bypass the setters, and nothing is validated or defaulted beyond Java's null and
 * zero.
 */
public class DetailHolder {


    public String label;
    public int level;
    public int total;
    public String code;
    public String note;

    public String getLabel() {
        return label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getTotal() {
        return total;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getNote() {
        return note;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Declared after several accessors but behaves like the other fields, starting null until
     * setExtra or direct assignment sets it.
     */
    public String extra;

    public String getExtra() {
        return extra;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
