/*
 * Base for contact lists that turns a contact list into display rows, optionally grouped under
 * first-letter headers, and narrows them through an Android Filter whose matching comes from the
 * subclass. contacts is the source; rows is what is shown, and it is replaced either by buildItems
 * (constructor, setContacts) or by filter results. After each filter pass the IndexSelectListener
 * gets the new row count, headers included.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Filter;

import com.valretia.zippie.entities.ContactObject;

import app.parcel.DataRowItem;
import app.parcel.ListItem;
import app.parcel.PlainTextItem;
import app.ui.callback.IndexSelectListener;
import app.util.ContactHelper;
import app.util.TextFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Holds the source contacts and rows, the displayed mix of letter headers and contact rows.
 * Subclasses supply search for filtering.
 */
public abstract class LetterGroupedContactAdapter<T, K extends RecyclerView.ViewHolder> extends SyncListAdapter {
    public Context context;
    public List<ListItem> rows;
    public String query;

    /**
     * When false, buildItems emits one plain row per contact, with no headers and no name check.
     */
    public boolean groupByLetter = true;
    public ContactFilter filter;
    public List<ContactObject> contacts;
    public IndexSelectListener callback;
    /**
     * Recomputed by every buildItems call: true when at least one non-null contact reports
     * isZippieContact.
     */
    public boolean hasZippieContact;


    public LetterGroupedContactAdapter(Context ctx, ArrayList<ContactObject> contactList, boolean isGroupByLetter) {
        context = ctx;
        groupByLetter = isGroupByLetter;
        contacts = contactList;
        rows = buildItems(contacts);
    }

    public Filter getFilter() {
        // Created lazily and kept, so repeated getFilter calls share one Filter instance.
        if (filter == null) {
            filter = new ContactFilter();
        }
        return filter;
    }

    private class ContactFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // Android runs performFiltering on a worker thread, so search must not touch views,
            // and it must return a non-null list because its size is read directly.
            List<ListItem> objects = search(constraint.toString());
            results.count = objects.size();
            results.values = objects;
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        public void publishResults(CharSequence constraint,
                FilterResults results) {
            // Runs on the UI thread and swaps in the list search returned. The callback then gets
            // the row count, e.g. 3 for one header and two contacts, or 0 if the list is null.
            rows = (ArrayList<ListItem>) results.values;
            if( callback != null) {
                callback.onIndexSelected(rows == null ? 0 : rows.size());
            }
            notifyDataSetChanged();
        }
    }

    public abstract List<ListItem> search(String query);


    public List<ListItem> buildItems(List<ContactObject> contacts) {

        List<ListItem> items = new ArrayList<ListItem>();

        if(contacts != null && !contacts.isEmpty()){
            for(ContactObject obj: contacts){
                // Stops at the first such contact, leaving true; otherwise each pass writes false,
                // so a list with none ends false.
                if(obj != null  && obj.isZippieContact()){
                    hasZippieContact = true;
                    break;
                }else{
                    hasZippieContact = false;
                }
            }
        }else{
            hasZippieContact = false;
        }

        if (groupByLetter) {
            String previousLetter = null;
            Pattern nAlpNum = Pattern.compile("[^A-Za-z0-9]");
            Pattern numb = Pattern.compile("[0-9]");

            if (contacts != null) {
                for (ContactObject contact : contacts) {
                    String name = contact.getDisplayName();

                    if (TextUtils.isEmpty(name)) {
                        // fall back to a name built from the contact
                        name = ContactHelper.getDisplayName(contact);
                    }
                    // In grouped mode, a contact with no usable name even after the fallback gets
                    // no row.
                    if (!TextUtils.isEmpty(name)) {
                        // Takes the first UTF-16 char of the name after removing diacritics; a
                        // digit or any char outside A-Z, a-z and 0-9 becomes #.
                        String firstLetter = TextFormatter.removeDiacritics(name.substring(0, 1));
                        if (numb.matcher(firstLetter).matches() || nAlpNum.matcher(firstLetter).matches()) {
                            // digits and symbols are grouped under #
                            firstLetter = "#";
                        }
                        // A header is emitted only when the letter differs, ignoring case, from
                        // the previous contact's, so the input must be sorted by name: Anna, alex,
                        // Bob gives A, Anna, alex, B, Bob, but Anna, Bob, Amy repeats the A
                        // header.
                        if (!firstLetter.equalsIgnoreCase(previousLetter)) {
                            items.add(new PlainTextItem(firstLetter.toUpperCase(Locale.getDefault())));
                            previousLetter = firstLetter;
                        }

                        items.add(new DataRowItem(contact));
                    }
                }
            }
        } else {
            if (contacts != null) {
                for (ContactObject contact : contacts) {
                    items.add(new DataRowItem(contact));
                }
            }
        }
        return items;
    }

    public ListItem getItem(int i) {
        if (this.rows != null && i >= 0 && i < this.rows.size()) {
            return this.rows.get(i);
        }
        return null;
    }

    public void setContacts(ArrayList<ContactObject> contacts) {
        this.contacts = contacts;
        this.rows = buildItems(contacts);
        this.notifyDataSetChanged();
    }

    public void setCallback(IndexSelectListener callback) {
        this.callback = callback;
    }

    public List<ContactObject> getContacts() {
        return contacts;
    }
}
