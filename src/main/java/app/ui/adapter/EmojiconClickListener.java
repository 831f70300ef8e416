/*
 * Reports a tap on an emoji cell to the listener held by EmojiconGridAdapter, passing the Emojicon
 * bound when this listener was created.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.Emojicon;

public class EmojiconClickListener implements View.OnClickListener {
    /**
     * Emojicon object
     */
    public final Emojicon emojicon;
    /**
     * Parent class
     */
    public final EmojiconGridAdapter outer;

    public EmojiconClickListener(EmojiconGridAdapter adapter, Emojicon emojicon) {
        this.outer = adapter;
        this.emojicon = emojicon;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at click time, and with none set on the adapter the tap is
        // dropped.
        if(EmojiconGridAdapter.getListener(outer) != null) {
            EmojiconGridAdapter.getListener(outer).onEmojiconClicked(emojicon);
        }
    }
}
