/*
 * Work meant to run later: it opens the soft keyboard for the message editor, gives the editor
 * focus and marks its info layout activated.
 */
package app.ui;

import com.valretia.zippie.utils.Utils;

public class FocusSearchRunnable implements Runnable {

    public final EgiftMessageFragment fragment;

    public FocusSearchRunnable(EgiftMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Utils.showKeyboard(fragment.mBaseActivity, EgiftMessageFragment.getMessageEditText(fragment).getEditText());
        EgiftMessageFragment.getMessageEditText(fragment).requestFocus();
        EgiftMessageFragment.getMessageInfoLayout(fragment).setActivated(true);
    }
}
