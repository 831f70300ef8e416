package app.ui;

import app.ui.dialog.CustomDialogFragment;

import com.valretia.zippie.entities.ContactInfoDetail;

/**
 * Handles the pick in the contact's phone list: the list closes and the purchase for the picked
 * number is confirmed.
 */
public class PhonePickerItemListener implements CustomDialogFragment.ItemClickListener {
    public final PurchaseContactFragment owner;
    public final CustomDialogFragment dialog;

    public PhonePickerItemListener(PurchaseContactFragment owner, CustomDialogFragment dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        this.dialog.hideFromActivity(this.owner.mBaseActivity);
        if (item instanceof ContactInfoDetail) {
            PurchaseContactFragment.confirmPurchaseFor(this.owner, (ContactInfoDetail) item);
        }
    }
}
