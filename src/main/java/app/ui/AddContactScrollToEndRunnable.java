/*
 * When run, fetches the owning add-contact fragment's scroll view and moves it to its end.
 */
package app.ui;

public class AddContactScrollToEndRunnable implements Runnable {
    public final AddContactFragment owner;

    public AddContactScrollToEndRunnable(AddContactFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void run() {
        AddContactFragment.getScrollView(owner).moveToEnd();
    }
}
