package app.parcel;

import java.util.List;

/**
 * Holds a string list and a text value; setItems stores the caller's list reference itself, so
 * later changes to that list show through getItems.
 */
public class StringListHolder {
    public List<String> items;

    public String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }


    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }
}
