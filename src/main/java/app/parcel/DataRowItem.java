package app.parcel;

/**
 * A data row of a sectioned list, view type 1: it wraps one object (a contact, a call log, a
 * payment setting, a purchase or a payment amount) that the adapter casts back. A "more" row
 * wraps the same object as the row before it and stands for the rest of its group.
 */
public class DataRowItem extends ListItem {

    public Object data;
    public boolean more;

    public DataRowItem(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    @Override
    public int getType() {
        return 1;
    }
}
