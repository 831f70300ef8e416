/*
 * Turns a contact list into display rows of DataRowItem entries, optionally with a letter header
 * before each run of contacts sharing a first character. It also records whether any contact
 * reports isZippieContact(). The constructor and both setters rebuild rows through buildItems,
 * which never adds headers; buildSectionItems is the path that produces headers. Searching goes
 * through one lazily created Filter. Its worker-thread step calls the subclass's filterItems, and
 * its result step swaps rows, reports the new row count and notifies the view.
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
 * The displayed rows live in rows. Subclasses supply filterItems, which the filter runs on its
 * worker thread.
 */
public abstract class ContactFilterAdapter<T, K extends RecyclerView.ViewHolder> extends SyncListAdapter {
    /**
     * Only buildSectionItems reads this; the constructor stores it but builds rows without
     * headers.
     */
    protected boolean sectionsEnabled = true;
    protected List<ContactObject> contacts = new ArrayList<>();
    /**
     * Set as a side effect of every buildItems and buildSectionItems call.
     */
    protected boolean hasZippieContact;

    protected Context context;
    protected String query;
    protected List<ContactObject> sourceContacts;

    /**
     * The rows currently bound to the list: getItem reads them and the filter's result step
     * replaces them.
     */
    protected List<ListItem> rows;

    protected ContactFilterAdapter<T, K>.ContactFilter filter;
    protected IndexSelectListener countListener;

    public ContactFilterAdapter(Context context, ArrayList<ContactObject> contacts, boolean sectionsEnabled) {
        super();
        this.context = context;

        this.sectionsEnabled = sectionsEnabled;
        this.sourceContacts = contacts;

        this.rows = buildItems(this.sourceContacts);
    }

    /**
     * Falls back to ContactHelper when the contact's own name is empty. Returns "" when no name is
     * found, "#" when the first character (after removeDiacritics) is a digit or anything but an
     * ASCII letter, and that character otherwise, not upper-cased. Example: "9lives" gives "#",
     * "bob" gives "b".
     */
    public String getSectionKey(ContactObject contact) {
        Pattern alphaNumericPattern = Pattern.compile("[^A-Za-z0-9]");
        Pattern numericPattern = Pattern.compile("[0-9]");
        String sectionKey = "";
        String displayName = contact.getDisplayName();
        if (TextUtils.isEmpty(displayName))
            displayName = ContactHelper.getDisplayName(contact);

        if (!TextUtils.isEmpty(displayName)) {
            sectionKey = TextFormatter.removeDiacritics(displayName.substring(0, 1));

            if (numericPattern.matcher(sectionKey).matches() || alphaNumericPattern.matcher(sectionKey).matches()) {
                sectionKey = "#";
            }
        }
        return sectionKey;
    }

    public List<ListItem> buildSectionItems(List<ContactObject> contacts) {
        List<ListItem> result = new ArrayList<>();
        // detect & check zippie contact
        if (contacts == null || contacts.isEmpty()) {
            hasZippieContact = false;
        } else {
            // The flag ends true only if the loop breaks on such a contact, because every other
            // element resets it to false.
            for (ContactObject contact : contacts) {
                if (contact != null) {
                    if (contact.isZippieContact()) {
                        hasZippieContact = true;
                        break;
                    }
                }
                hasZippieContact = false;
            }
        }

        if (sectionsEnabled) {
            String alpha = null;
            Pattern alphaNumericPattern = Pattern.compile("[^A-Za-z0-9]");
            Pattern numericPattern = Pattern.compile("[0-9]");

            if (contacts != null) {
                for (ContactObject c : contacts) {
                    String displayName = c.getDisplayName();
                    if (TextUtils.isEmpty(displayName))
                        displayName = ContactHelper.getDisplayName(c);
                    // Contacts with no resolvable name are dropped here, while the unsectioned
                    // path keeps every element.
                    if (!TextUtils.isEmpty(displayName)) {
                        String firstChar = TextFormatter.removeDiacritics(displayName.substring(0, 1));

                        if (numericPattern.matcher(firstChar).matches() || alphaNumericPattern.matcher(firstChar).matches()) {
                            firstChar = "#";
                        }

                        // A header is added only when the key differs, ignoring case, from the
                        // previous contact's key, so contacts must arrive grouped by first
                        // character. Names "Adam", "bob", "Anna" yield headers A, B, A.
                        if (!firstChar.equalsIgnoreCase(alpha)) {
                            result.add(new PlainTextItem(firstChar.toUpperCase(Locale.getDefault())));
                            alpha = firstChar;
                        }
                        result.add(new DataRowItem(c));
                    }
                }
            }

        } else {
            if (contacts != null) {
                for (ContactObject c : contacts) {
                    result.add(new DataRowItem(c));
                }
            }
        }

        return result;
    }

    public List<ListItem> buildItems(List<ContactObject> listContact) {
        List<ListItem> details = new ArrayList<>();

        // detect & check zippie contact
        if (listContact == null || listContact.isEmpty()) {
            hasZippieContact = false;
        } else {
            for (ContactObject contact : listContact) {
                if (contact != null) {
                    if (contact.isZippieContact()) {
                        hasZippieContact = true;
                        break;
                    }
                }
                hasZippieContact = false;
            }
        }

        // Every element, null included, becomes a row, and no headers are produced here.
        if (listContact != null && listContact.size() > 0) {
            // add contact item
            for (ContactObject contact : listContact) {
                details.add(new DataRowItem(contact));
            }
        }

        return details;
    }

    /**
     * Replaces the shown contacts but leaves sourceContacts untouched.
     */
    public void setContacts(List<ContactObject> contacts) {
        this.contacts = contacts;
        this.rows = buildItems(this.contacts);
        notifyDataSetChanged();
    }

    public void setSourceContacts(List<ContactObject> contacts) {
        this.sourceContacts = contacts;
        this.rows = buildItems(this.sourceContacts);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        if (this.rows != null && position >= 0 && position < this.rows.size()) {
            return this.rows.get(position);
        }

        return null;
    }

    /**
     * One filter per adapter, created on first request and reused afterwards.
     */
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new ContactFilter();
        }
        return filter;
    }

    public void setCountListener(IndexSelectListener indexListener) {
        this.countListener = indexListener;
    }

    public List<ContactObject> getSourceContacts() {
        return this.sourceContacts;
    }

    /**
     * Must return an ArrayList, because publishResults casts the values to that type;
     * performFiltering also calls size() on the result.
     */
    public abstract List<ListItem> filterItems(String constraint);

    private class ContactFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence filterParam) {
            FilterResults oReturn = new FilterResults();
            List<ListItem> filteredItems = filterItems(filterParam.toString());

            oReturn.count = filteredItems.size();
            oReturn.values = filteredItems;

            return oReturn;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, then passes the new row count to the count listener before
            // the view refreshes.
            rows = (ArrayList<ListItem>) results.values;

            if (countListener != null) {
                countListener.onIndexSelected(rows == null ? 0 : rows.size());
            }

            notifyDataSetChanged();
        }
    }
}
