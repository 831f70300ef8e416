/*
 * Deferred update of the emoji panel. When run, it shows the emoji layout, hands the new items to
 * the fragment and refreshes its adapter.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.fragments.MessageDetailEmojiconsFragment;

import java.util.List;

public class SetEmojiItemsRunnable implements Runnable {

    public final MessageDetailEmojiconsFragment fragment;
    public final List items;

    public SetEmojiItemsRunnable(MessageDetailEmojiconsFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        // Skipped when the parent fragment is gone or detached from its activity, so late work
        // does not touch the views of a removed screen.
        if (MessageDetailEmojiconsFragment.getParentFragment(fragment) != null && MessageDetailEmojiconsFragment.getParentFragment(fragment).getActivity() != null) {
            MessageDetailEmojiconsFragment.getEmojisLayout(fragment).setVisibility(View.VISIBLE);
            MessageDetailEmojiconsFragment.setEmojiconOptions(fragment, items);
            MessageDetailEmojiconsFragment.updateAdapterOf(fragment);
        }
    }
}
