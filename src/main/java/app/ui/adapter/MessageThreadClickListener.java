/*
 * Click listener holding a message thread and its row holder. Each tap fetches the adapter's load
 * callback afresh and, if present, calls onItemClick with the holder's rowView rather than the
 * clicked view, plus the thread.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MessageThreadObject;

// Forwards row clicks to the adapter's callback.
public class MessageThreadClickListener implements View.OnClickListener {
    public final MessageListAdapter adapter;
    public final MessageListAdapter.MessageViewHolder holder;
    public final MessageThreadObject thread;

    public MessageThreadClickListener(MessageListAdapter adapter, MessageListAdapter.MessageViewHolder holder, MessageThreadObject thread) {
        this.adapter = adapter;
        this.holder = holder;
        this.thread = thread;
    }

    @Override
    public void onClick(View v) {
        if (MessageListAdapter.getLoadCallback(adapter) != null) {
            MessageListAdapter.getLoadCallback(adapter).onItemClick(holder.rowView, thread);
        }
    }
}
