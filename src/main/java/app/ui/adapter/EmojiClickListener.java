/*
 * Click handler for emoji cells: it converts the clicked view's tag into an emoji and passes it to
 * the adapter's selection callback.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.views.emoji.EmojiUtils;

import app.ui.callback.EmojiconSelectListener;

public class EmojiClickListener implements View.OnClickListener
{
    public final EmojiAdapter.EmojiViewHolder holder;
    public final EmojiAdapter owner;

    public EmojiClickListener(EmojiAdapter.EmojiViewHolder holder, EmojiAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EmojiconSelectListener callback = owner.callback;
        if (callback != null) {
            // The callback is read at click time, and a null callback ignores the click. The
            // view's tag must hold a Long, or the cast fails.
            callback.onEmojiconClicked(EmojiUtils.convert((long)v.getTag()));
        }
    }
}
