/*
 * Asks for a new layout pass on the owner's imageView whenever it is run.
 */
package app.util;

public class LayoutRequestTask implements Runnable {

    public final BitmapSizeListener owner;

    public LayoutRequestTask(BitmapSizeListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.imageView.requestLayout();
    }
}
