/*
 * Delete-button delegate that lets the emoji fragment's presenter decide whether a delete press is
 * intercepted, passing it the fragment's delete button; without a presenter it returns false.
 */
package app.ui;

import com.valretia.zippie.views.messageactionview.MessageDetailDelButton;

public class MessageDetailDeleteDelegate implements MessageDetailDelButton.MessageDetailDelButtonDelegate {
    public final EmojiconFragment owner;

    @Override
    public boolean onDelete() {
        if (EmojiconFragment.getPresenterFrom(owner) != null) {
            return EmojiconFragment.getPresenterFrom(owner).shouldIntercept(EmojiconFragment.getDeleteButtonFrom(owner));
        } else {
            return false;
        }
    }

    public MessageDetailDeleteDelegate(EmojiconFragment emojiconfragment) {
        super();
        owner = emojiconfragment;
    }
}
