/*
 * Handles a pick in the product-type dialog of the payment history screen. It stores the chosen
 * ProductType on the fragment and passes it to the history adapter. It then replaces the adapter's
 * list with the fragment's histories filtered by that type and refreshes the adapter. The fragment
 * shows or hides the list for that result, and the dialog is closed last.
 */
package app.ui;

import com.valretia.zippie.enums.ProductType;

import app.ui.dialog.MessageListDialogFragment;

import java.util.List;

public class ProductTypeClickListener implements MessageListDialogFragment.ItemClickListener {
    public final TopMenuSlidingPaymentHistoryFragment topMenuSlidingPaymentHistoryFragment;
    public final MessageListDialogFragment dialog;

    public ProductTypeClickListener(TopMenuSlidingPaymentHistoryFragment topMenuSlidingPaymentHistoryFragment, MessageListDialogFragment dialog) {
        this.topMenuSlidingPaymentHistoryFragment = topMenuSlidingPaymentHistoryFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClickItemListView(Object item, int position) {
        // The item is cast to ProductType, so the dialog's items must be ProductType values.
        TopMenuSlidingPaymentHistoryFragment.setSelectedProductType(topMenuSlidingPaymentHistoryFragment,(ProductType) item);
        TopMenuSlidingPaymentHistoryFragment.getHistoryAdapter(topMenuSlidingPaymentHistoryFragment).setProductType(TopMenuSlidingPaymentHistoryFragment.getSelectedProductType(topMenuSlidingPaymentHistoryFragment));
        List<Object> queryObject = TopMenuSlidingPaymentHistoryFragment.getFilteredByType(topMenuSlidingPaymentHistoryFragment,TopMenuSlidingPaymentHistoryFragment.getSelectedProductType(topMenuSlidingPaymentHistoryFragment));
        TopMenuSlidingPaymentHistoryFragment.getHistoryAdapter(topMenuSlidingPaymentHistoryFragment).setPurchasedHistories((List) queryObject);
        TopMenuSlidingPaymentHistoryFragment.getHistoryAdapter(topMenuSlidingPaymentHistoryFragment).notifyDataSetChanged();


        TopMenuSlidingPaymentHistoryFragment.showHistoryList(topMenuSlidingPaymentHistoryFragment,queryObject);

        dialog.hideFromActivity(topMenuSlidingPaymentHistoryFragment.mBaseActivity);
    }

}
