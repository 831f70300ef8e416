package app.parcel;

/**
 * A row of a sectioned list: a header text (PlainTextItem, RichTextItem) or a wrapped data item
 * (DataRowItem). Adapters use getType as the row's view type.
 */
public abstract class ListItem {

    public abstract int getType();
}
