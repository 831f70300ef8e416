/*
 * Holds a contact list and the flat list of rows built from it for a RecyclerView, and filters
 * those rows through Android's Filter. The constructor and setContacts build one data row per
 * contact through buildRows. buildSectionedRows can instead insert a letter header before each run
 * of names with the same first letter. Subclasses supply filterRows, which ContactFilter runs on
 * the filter's worker thread; publishResults then swaps in the result, reports the new row count
 * to resultListener and redraws. Both builders recompute hasZippieContacts as a side effect.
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

public abstract class FilterableContactAdapter<T, K extends RecyclerView.ViewHolder> extends SyncListAdapter {

    public List<ContactObject> contacts;
    /**
     * Rows currently shown: the full list after buildRows, or the filtered list once a search
     * result is published.
     */
    public List<ListItem> rows;
    public Context context;
    /**
     * Read only by buildSectionedRows; buildRows ignores it.
     */
    public boolean sectioned = true;
    public ContactFilter contactFilter;
    public String searchQuery;
    /**
     * True when at least one non-null contact in the last list given to either row builder reports
     * isZippieContact.
     */
    public boolean hasZippieContacts;

	public FilterableContactAdapter(Context context, ArrayList<ContactObject> contacts, boolean sectioned) {
        this.context = context;
        this.sectioned = sectioned;
        this.contacts = contacts;
        // Uses buildRows, so the first row list is flat even when sectioned is true.
        rows = buildRows(this.contacts);
    }

    /**
     * Takes the first character of the display name, falling back to ContactHelper's name when
     * that is empty, and removes its diacritics. It returns "#" when the result is a digit or
     * anything other than an ASCII letter or digit, and "" when no name is found. Case is kept as
     * it is. For example, "zoe" gives "z", while "3rd" and "_x" both give "#".
     */
    public String sectionLetter(ContactObject contact) {
        String firstLetter = "";
        Pattern spacePattern = Pattern.compile("[^A-Za-z0-9]");
        Pattern numberPattern = Pattern.compile("[0-9]");
        String displayName = contact.getDisplayName();
        if (TextUtils.isEmpty(displayName)) {
            displayName = ContactHelper.getDisplayName(contact);
        }
        if (!TextUtils.isEmpty(displayName)) {
            firstLetter = displayName.substring(0, 1);
            String strippedFirstLetter = TextFormatter
                    .removeDiacritics(firstLetter);
            if (numberPattern.matcher(strippedFirstLetter).matches() ||
                    spacePattern.matcher(strippedFirstLetter).matches()) {
                firstLetter = "#";
            } else {
                firstLetter = strippedFirstLetter;
            }
        }
        return firstLetter;
    }

    /**
     * Called from ContactFilter.performFiltering on the filter's worker thread with the query
     * text. The result must not be null, since its size is read straight away.
     */
    public abstract List<ListItem> filterRows(String searchQuery);

    /**
     * Contacts with no name are left out here, although the unsectioned branch and buildRows
     * include them. A null list yields an empty row list.
     */
    public List<ListItem> buildSectionedRows(List<ContactObject> contacts) {
        List<ListItem> itemList = new ArrayList<>();
        

        hasZippieContacts = false;
        if (contacts != null && !contacts.isEmpty()) {
			for (ContactObject contactObject : contacts) {
				if (contactObject != null && contactObject.isZippieContact()) {
					hasZippieContacts = true;
					break;
				}
			}
		}

        if (sectioned) {
            String lastLetter = null;
            Pattern spacePattern = Pattern.compile("[^A-Za-z0-9]");
            Pattern numberPattern = Pattern.compile("[0-9]");
            if (contacts != null) {
                for (ContactObject contact : contacts) {
                    String firstLetter = "";
                    String displayName = contact.getDisplayName();
                    if (TextUtils.isEmpty(displayName)) {
                        displayName = ContactHelper.getDisplayName(contact);
                    }
                    if (!TextUtils.isEmpty(displayName)) {
                        String firstChar = displayName.substring(0, 1);
                        firstLetter = TextFormatter.removeDiacritics(firstChar);
                        if (numberPattern.matcher(firstLetter).matches() || spacePattern.matcher(firstLetter).matches()) {
                            firstLetter = "#";
                        }

                        // A header is added only when the letter differs, ignoring case, from the
                        // previous named contact's letter, so the input should be sorted. For
                        // "anna", "Bob", "bella" the rows are A, anna, B, Bob, bella. For "Ann",
                        // "Bob", "Al" they are A, Ann, B, Bob, A, Al. Because lastLetter starts as
                        // null and equalsIgnoreCase(null) is false, the first named contact always
                        // gets a header.
                        if (!firstLetter.equalsIgnoreCase(lastLetter)) {
                            itemList.add(new PlainTextItem(firstLetter.toUpperCase(Locale.getDefault())));
                            lastLetter = firstLetter;
                        }
                        itemList.add(new DataRowItem(contact));
                    }
                }
            }
        } else {
            if (contacts != null) {
                for (ContactObject contact : contacts) {
                    itemList.add(new DataRowItem(contact));
                }
            }
        }
        return itemList;
    }

    /**
     * Produces one DataRowItem per entry in input order, including nameless contacts, without
     * headers. A null list gives an empty list.
     */
    public List<ListItem> buildRows(List<ContactObject> contacts) {
        List<ListItem> itemList = new ArrayList<>(); 

        hasZippieContacts = false;
        if (contacts != null && !contacts.isEmpty()) {
			for (ContactObject contactObject : contacts) {
				if (contactObject != null && contactObject.isZippieContact()) {
					hasZippieContacts = true;
					break;
				}
			}
		}

        if (contacts != null) {
            for (ContactObject contact : contacts) {
                itemList.add(new DataRowItem(contact));
            }
        }
        return itemList;
    }

    /**
     * Returns the header or data row at that position, or null when rows is null or the position
     * is out of range.
     */
    public Object getItem(int position) {
        if (rows != null && position >= 0 && position < rows.size()) {
            return rows.get(position);
        }
        return null;
    }

    public Filter getFilter() {
        // The filter is created on first use and reused afterwards.
        if (contactFilter == null) {
            contactFilter = new ContactFilter();
        }
        return contactFilter;
    }

    private class ContactFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence searchQuery) {
            FilterResults results = new FilterResults();
            List<ListItem> filteredRows = filterRows(searchQuery.toString());
            results.count = filteredRows.size();
            results.values = filteredRows;
            return results;
        }

        @Override
        public void publishResults(CharSequence searchQuery,
                                      FilterResults filterResults) {
            // The cast needs filterRows to have returned an ArrayList; any other List type would
            // throw here.
            rows = (ArrayList<ListItem>) filterResults.values;
            if (resultListener != null) {
                resultListener
                        .onIndexSelected(rows == null ? 0 : rows.size());
            }
            notifyDataSetChanged();
        }
    }


    /***
     * Sets the list of contacts to display in the data adapter and
     * updates the list view
     *
     * @param contacts list of contacts to be displayed
     */
    public void setContacts(ArrayList<ContactObject> contacts) {
        this.contacts = contacts;
        // Rebuilding from the new list drops any filtered result that was showing.
        rows = buildRows(contacts);
        notifyDataSetChanged();
    }

    public IndexSelectListener resultListener;

    /***
     * Sets the listener for when search is made
     *
     * @param resultListener event listener for search performed
     */
    public void setResultListener(IndexSelectListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Gets the list of contacts displayed in the adapter
     *
     * @return the contacts displayed
     */
    public List<ContactObject> getContacts() {
        return contacts;
    }


}
