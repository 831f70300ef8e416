package app.parcel;

/**
 * A ListItem holding one string; getType returns 0, while RichTextItem returns 2.
 */
public class PlainTextItem extends ListItem {
    public String text;

    public PlainTextItem(String text) {
        this.text = text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getType() {
        return 0;
    }
}
