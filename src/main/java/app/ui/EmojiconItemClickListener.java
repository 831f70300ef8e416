/*
 * Click handler that moves a MessageDetailEmojiconsFragment's emoji pager to the page whose index
 * equals the clicked position; long clicks do nothing.
 */
package app.ui;

import android.view.View;

import app.ui.callback.ItemClickListener;

import com.valretia.zippie.fragments.MessageDetailEmojiconsFragment;

public class EmojiconItemClickListener implements ItemClickListener {
    public final MessageDetailEmojiconsFragment fragment;

    public EmojiconItemClickListener(MessageDetailEmojiconsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (MessageDetailEmojiconsFragment.getPagerAdapter(fragment) != null) {
            final int currentTab = position;
            // Bounds check: with 3 pages, positions 0 to 2 switch pages and position 3 is ignored.
            if (MessageDetailEmojiconsFragment.getPagerAdapter(fragment).getCount() > currentTab) {
                MessageDetailEmojiconsFragment.getEmojiPager(fragment).setCurrentItem(currentTab);
            }
        }
    }

    @Override
    public void onLongItemClick(View view, int position) {
    }
}
