/*
 * Runnable that holds a title and, when run, sets it as the toolbar title of the given
 * SelectContactFragment, passing 0.0f as the second argument.
 */
package app.ui;

public class TitleUpdateRunnable implements Runnable {
    public final SelectContactFragment fragment;
    public final String title;

    public TitleUpdateRunnable(SelectContactFragment selectContactFragment, String str) {
        this.fragment = selectContactFragment;
        this.title = str;
    }

    @Override
    public void run() {
        SelectContactFragment.setTitleToolbarOf(this.fragment, this.title, 0.0f);
    }
}
