/*
 * Receives emoji picks as an object or a string, and answers shouldIntercept for a view.
 */
package app.ui.callback;

import android.view.View;

public interface EmojiconSelectListener {
    void onEmojiconClicked(Object emojicon);

    void onEmojiconClicked(String data);

    boolean shouldIntercept(View view);
}
