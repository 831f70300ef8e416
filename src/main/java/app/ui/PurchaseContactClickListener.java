/*
 * Click handler that writes the contact choice from a PurchaseContactFragment into the host
 * activity's order info, then passes the fragment's edit flag, purchase type and contact list to
 * the activity and opens the amount-selection step.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.enums.CurrentType;

public class PurchaseContactClickListener implements View.OnClickListener {
    public final PurchaseContactFragment purchaseFragment;

    public PurchaseContactClickListener(PurchaseContactFragment purchaseFragment) {
        this.purchaseFragment = purchaseFragment;
    }

    @Override
    public void onClick(View v) {
        // Without a host activity the click is ignored entirely.
        if (PurchaseContactFragment.getVodiOutActivity(purchaseFragment) != null) {
            // Buying for oneself clears any chosen contact, phone number and unlimited account
            // from both the fragment and the activity.
            if (PurchaseContactFragment.getCurrentType(purchaseFragment) == CurrentType.PURCHASE_FOR_ME) {
                PurchaseContactFragment.setSelectedContact(purchaseFragment, null);
                PurchaseContactFragment.getVodiOutActivity(purchaseFragment).getOrderInfoObject().setContact(null);
                PurchaseContactFragment.getVodiOutActivity(purchaseFragment).getOrderInfoObject().setPhoneNumber(null);
                PurchaseContactFragment.getVodiOutActivity(purchaseFragment).setUnlimitedAccountBean(null);
            } else {
                // For other types the order is updated only when it exists and a contact is
                // selected; otherwise previous order values stay as they were.
                if (PurchaseContactFragment.getVodiOutActivity(purchaseFragment).getOrderInfoObject() != null
                        && PurchaseContactFragment.getSelectedContact(purchaseFragment) != null) {
                    PurchaseContactFragment.getVodiOutActivity(purchaseFragment).getOrderInfoObject().setContact(PurchaseContactFragment.getSelectedContact(purchaseFragment));
                    // Only the contact's first phone is used: a list of two numbers stores the
                    // first, and an empty or null list stores null.
                    if (PurchaseContactFragment.getSelectedContact(purchaseFragment).getListPhone() != null
                            && PurchaseContactFragment.getSelectedContact(purchaseFragment).getListPhone().size() > 0) {
                        PurchaseContactFragment.getVodiOutActivity(purchaseFragment).getOrderInfoObject().setPhoneNumber(PurchaseContactFragment.getSelectedContact(purchaseFragment).getListPhone().get(0));
                    } else {
                        PurchaseContactFragment.getVodiOutActivity(purchaseFragment).getOrderInfoObject().setPhoneNumber(null);
                    }
                }
            }
            PurchaseContactFragment.getVodiOutActivity(purchaseFragment).setEditContact(PurchaseContactFragment.isEditContact(purchaseFragment));
            PurchaseContactFragment.getVodiOutActivity(purchaseFragment).setCurrentType(PurchaseContactFragment.getCurrentType(purchaseFragment));
            PurchaseContactFragment.getVodiOutActivity(purchaseFragment).setContactList(PurchaseContactFragment.getContacts(purchaseFragment));
            PurchaseContactFragment.getVodiOutActivity(purchaseFragment).startVodiOutSelectAmountFragment(true, true);
        }
    }
}
