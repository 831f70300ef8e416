/*
 * Click listener that accepts taps and takes no action; it only stores its sticker adapter owner.
 */
package app.ui.adapter;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    private final StickerEmojiAdapter owner;

    public NoOpClickListener(StickerEmojiAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // do nothing
    }
}
