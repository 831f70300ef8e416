package app.ui;

import com.valretia.zippie.utils.Utils;

/**
 * Runnable that opens the keyboard for the chat message field, focuses that field and marks its
 * info layout active.
 */
public class MessageFocusDelayTask implements Runnable {
    public final ChatFragment chatFragment;

    public MessageFocusDelayTask(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        Utils.showKeyboard(this.chatFragment.mBaseActivity, ChatFragment.getMessageEdit(this.chatFragment).getEditText());
        ChatFragment.getMessageEdit(this.chatFragment).requestFocus();
        ChatFragment.getMessageInfoLayout(this.chatFragment).setActivated(true);
    }
}
