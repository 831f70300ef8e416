/*
 * Callbacks from an emoji panel for picks as an object or a string, the delete and add buttons,
 * and page changes.
 */
package app.ui.callback;

import android.view.View;

public interface EmojiPanelListener {

    void onEmojiconClicked(Object data);

    void onEmojiconClicked(String data);

    boolean onClickButtonDelete(View view);

    void onClickAddButton();

    void onPageChange(int pos);

}
