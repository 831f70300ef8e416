package app.ui.dialog;

import app.ui.adapter.CountryAdapter;

import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.entities.ValueObject;

public class ValueSelectClickListener implements CountryAdapter.CountryItemClickListener {
    private final CreditCardListDialog dialog;

    public ValueSelectClickListener(CreditCardListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        // Clicks are ignored while the item list is null or empty.
        if (CreditCardListDialog.itemsOf(dialog) != null && CreditCardListDialog.itemsOf(dialog).size() > 0) {
            // Without a listener the click is dropped and the dialog stays open.
            if (CreditCardListDialog.listenerOf(dialog) != null) {
                CreditCardListDialog.listenerOf(dialog)
                        .onCardSelected(CreditCardListDialog
                                                .itemsOf(dialog)
                                                .get(position));
                // Closes only after a listener has received the value.
                dialog.hideFromActivity((BaseActivityWithApplication) dialog.getActivity());
            }
        }
    }
}
