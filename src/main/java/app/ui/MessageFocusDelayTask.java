/*
 * Runnable that, when run, shows the soft keyboard for the chat fragment's message edit text,
 * requests focus on that field and marks the message info layout activated.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class MessageFocusDelayTask implements Runnable {
    public final UnlimitedPlanFragment chatFragment;

    public MessageFocusDelayTask(UnlimitedPlanFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        // The fragment's views are looked up when the task runs, not when it is built.
        Utils.showKeyboard(this.chatFragment.mBaseActivity, UnlimitedPlanFragment.getMessageEdit(this.chatFragment).getEditText());
        UnlimitedPlanFragment.getMessageEdit(this.chatFragment).requestFocus();
        UnlimitedPlanFragment.getMessageInfoLayout(this.chatFragment).setActivated(true);
    }
}
