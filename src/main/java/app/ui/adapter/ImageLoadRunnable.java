/*
 * Deferred task that redraws a message with search-term highlighting, handing MessageListAdapter
 * the holder's messageView, the stored url text, the adapter's current search text and the view's
 * width.
 */
package app.ui.adapter;

public class ImageLoadRunnable implements Runnable {
        /**
         * Parent
         */
        public final MessageListAdapter outer;
        /**
         * View holder
         */
        public final MessageListAdapter.MessageViewHolder holder;
        /**
         * Url
         */
        public final String url;

        public ImageLoadRunnable(MessageListAdapter adapter, MessageListAdapter.MessageViewHolder holder, String url) {
            this.outer = adapter;
            this.holder = holder;
            this.url = url;
        }

        @Override
        public void run() {
            // The width is read when the task runs rather than at construction, so posting it
            // after layout gives a measured width; before the first layout, getWidth returns 0.
            MessageListAdapter.setHighlightedText(outer, holder.messageView, url,
                    MessageListAdapter.getSearchText(outer), holder.messageView.getWidth());
        }
    }
