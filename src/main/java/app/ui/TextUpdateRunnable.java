/*
 * Runnable that sets the recipients fragment's toolbar title to the stored text, passing 0.0F as
 * the third argument.
 */
package app.ui;

public class TextUpdateRunnable implements Runnable {

    public final SelectRecipientsFragment owner;
    public final String text;

    public TextUpdateRunnable(SelectRecipientsFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        SelectRecipientsFragment.setToolbarTitle(owner, text, 0.0F);
    }
}
