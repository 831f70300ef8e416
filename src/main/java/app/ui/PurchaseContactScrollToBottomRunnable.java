/*
 * Scrolls the purchase contact list so that its last item, at position item count minus one, is
 * shown.
 */
package app.ui;

public class PurchaseContactScrollToBottomRunnable implements Runnable {

    public final PurchaseContactFragment owner;

    public PurchaseContactScrollToBottomRunnable(PurchaseContactFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // An empty adapter gives position -1 here.
        PurchaseContactFragment.getContactListView(owner).scrollToPosition(
                PurchaseContactFragment.getContactAdapter(owner).getItemCount() - 1
        );
    }
}
