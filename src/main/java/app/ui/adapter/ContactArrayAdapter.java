/*
 * Lists contact strings as rows in a dialog, drawing a separator line under every row except the
 * last. getCount and getItem read the contacts list held here, with getItem returning null for a
 * missing list or an out-of-range position.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valretia.zippie.views.VodiTextView;

import io.miltec.vodi.R;

import java.util.List;

public class ContactArrayAdapter extends MainThreadArrayAdapter<String> {

    public List<String> contacts;

    public ContactArrayAdapter(Context context, int resource, List<String> contacts) {
        super(context, resource, contacts);
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts != null ? contacts.size() : 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.custom_dialog_contact_item_lay, null);
        }
        TextView contactTextView = (VodiTextView) row.findViewById(R.id.custom_dialog_contact_item_number_id);
        View itemLine = row.findViewById(R.id.item_line_id);
        contactTextView.setText(contacts.get(position));
        // Visibility is set in both branches because a recycled row may have been the last one
        // before; with three contacts, rows 0 and 1 show the line and row 2 hides it.
        if (position == getCount() - 1) {
            itemLine.setVisibility(View.GONE);
        } else {
            itemLine.setVisibility(View.VISIBLE);
        }
        return row;
    }

    @Override
    public String getItem(int position) {
        if (contacts != null && position >= 0 && position < contacts.size()) {
            return contacts.get(position);
        }
        return null;
    }
}
