/*
 * Adapts the selection callback of PaymentAppAdapter to the OnAppClickListener of SelectAppDialog,
 * passing the object and position unchanged. The listener is looked up on each selection, and a
 * selection made while no listener is set is dropped.
 */
package app.ui.dialog;

import app.ui.adapter.PaymentAppAdapter;

/**
 * Forward the new selection event to the main listener.
 */
class SelectAppClickForwarder implements PaymentAppAdapter.OnAppSelectedListener {

    private final SelectAppDialog owner;

    SelectAppClickForwarder(SelectAppDialog owner) {
        this.owner = owner;
    }


    @Override
    public void onAppSelected(final Object paymentObject, final int pos) {
        if (SelectAppDialog.getListener(owner) != null) {
            SelectAppDialog.getListener(owner).onClickItemListView(paymentObject, pos);
        }
    }
}
