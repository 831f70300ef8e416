/*
 * Long-press counterpart of the row click listener. Each long press fetches the adapter's load
 * callback and returns its onItemLongClick result, passing the holder's rowView and the thread.
 * With no callback it returns false, so Android treats the press as not consumed.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.MessageThreadObject;

// Forwards long presses on chat-list rows to the adapter's callback.
public class MessageThreadLongClickListener implements View.OnLongClickListener {
    public final MessageListAdapter adapter;
    public final MessageListAdapter.MessageViewHolder holder;
    public final MessageThreadObject thread;

    public MessageThreadLongClickListener(MessageListAdapter adapter, MessageListAdapter.MessageViewHolder holder, MessageThreadObject thread) {
        this.adapter = adapter;
        this.holder = holder;
        this.thread = thread;
    }

    @Override
    public boolean onLongClick(View v) {
        if (MessageListAdapter.getLoadCallback(adapter) != null) {
            return MessageListAdapter.getLoadCallback(adapter).onItemLongClick(holder.rowView, thread);
        }
        return false;
    }
}
