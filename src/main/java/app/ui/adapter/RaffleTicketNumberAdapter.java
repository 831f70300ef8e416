/*
 * Shows a list of ticket number strings, one AutoResizeTextView row each; getView reuses
 * convertView when the list supplies one and inflates the row layout otherwise.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valretia.zippie.views.AutoResizeTextView;

import io.miltec.vodi.R;

import java.util.List;

public class RaffleTicketNumberAdapter extends SearchableBaseAdapter {

    /**
     * Read directly by getCount and getItem, so it must be non-null; getItem also throws for an
     * index outside the list.
     */
    public List<String> tickets;
    // Keep a reference to the Context

    public Context context;
    public RaffleTicketNumberAdapter(Context context, List<String> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public int getCount() {
        return tickets.size();
    }

    @Override
    public String getItem(int position) {
        return tickets.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on every call, even when convertView is reused.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_raffle_ticket_child_item, null);
        }

        AutoResizeTextView ticketName = convertView.findViewById(R.id.txt_value_ticket);
        ticketName.setText(getItem(position));

        return convertView;
    }
}
