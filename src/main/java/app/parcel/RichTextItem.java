package app.parcel;

/**
 * A ListItem holding one string; getType returns 2, while PlainTextItem returns 0.
 */
public class RichTextItem extends ListItem {
    public String text;

    public RichTextItem(String text) {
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
        return 2;
    }
}
