/*
 * Scrolls the owning fragment's contact list smoothly to its last item; for example, an adapter
 * holding 5 items scrolls to position 4.
 */
package app.ui;

import static app.ui.PurchaseContactFragment.getContactAdapter;
import static app.ui.PurchaseContactFragment.getContactListView;

public class ContactSelectedScrollRunnable implements Runnable {
  
  public final PurchaseContactFragment owner;

  public ContactSelectedScrollRunnable(PurchaseContactFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    getContactListView(owner).smoothScrollToPosition(getContactAdapter(owner).getItemCount() - 1);
  }
}
