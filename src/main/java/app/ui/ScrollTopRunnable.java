/*
 * Scrolls the card upload scroll view to its top, then clears the fragment's scrollPending flag.
 */
package app.ui;

import android.widget.ScrollView;

public class ScrollTopRunnable implements Runnable {

    public final CardUploadFragment owner;

    public ScrollTopRunnable(CardUploadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.cardScrollView.fullScroll(ScrollView.FOCUS_UP);
        owner.scrollPending = false;
    }
}
