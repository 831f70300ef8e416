/*
 * Runnable that scrolls an EgiftMessageFragment's scroll view to the bottom with
 * fullScroll(FOCUS_DOWN).
 */
package app.ui;

import android.view.View;

public class ScrollDownTask implements Runnable {
    public final EgiftMessageFragment owner;

    public ScrollDownTask(EgiftMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        EgiftMessageFragment.getScrollView(owner).fullScroll(View.FOCUS_DOWN);
    }
}
