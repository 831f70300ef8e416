/*
 * Handles a tap on one entry of a ChatActionBarAdapter: toggles that adapter's single selection
 * for selectable entries, refreshes the whole list, then reports the tap to the adapter's action
 * listener.
 */
package app.ui.adapter;

import android.view.View;

public class ChatActionClickListener implements View.OnClickListener {
    public final int position;
    public final ChatActionBarAdapter owner;

    public ChatActionClickListener(ChatActionBarAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.items.get(this.position).selectable) {
            // Tapping the entry that is already selected clears the selection to -1.
            if (this.owner.selectedPosition == this.position) {
                this.owner.selectedPosition = -1;
            } else {
                this.owner.selectedPosition = this.position;
            }
        }
        // Runs for non-selectable entries too, which leave selectedPosition unchanged.
        this.owner.notifyDataSetChanged();
        if (this.owner.getActionListener() != null) {
            this.owner.getActionListener().onItemClick(v, this.position);
        }
    }
}
