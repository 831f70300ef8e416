/*
 * Reacts to a choice in the friend plan banner. It stores the chosen product on the fragment, then
 * either fetches its payment details or redraws the payment state at once.
 */
package app.ui;

import app.client.android.ui.UnlimitedAccountInfoFragment;

import app.ui.adapter.UnlimitedPlanBannerAdapter;

import com.valretia.zippie.entities.ProductObject;

public class UnlimitedFriendProductSelectListener implements UnlimitedPlanBannerAdapter.ProductSelectListener {
    public final UnlimitedAccountInfoFragment fragment;

    public UnlimitedFriendProductSelectListener(UnlimitedAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Items that are not a ProductObject are skipped, so the previous selection stays in
        // place.
        if (UnlimitedAccountInfoFragment.getFriendProductAdapter(fragment).getItem(position) instanceof ProductObject) {
            UnlimitedAccountInfoFragment.setSelectedFriendProduct(fragment, (ProductObject) UnlimitedAccountInfoFragment.getFriendProductAdapter(fragment).getItem(position));
            // Payment info is fetched when the payment amount or original payment amount is null,
            // or the reward points list is null or empty. Only a fully filled product goes
            // straight to refreshPaymentState.
            if (UnlimitedAccountInfoFragment.getSelectedFriendProduct(fragment).getPaymentAmount() == null || UnlimitedAccountInfoFragment.getSelectedFriendProduct(fragment).getRewardPoints() == null || UnlimitedAccountInfoFragment.getSelectedFriendProduct(fragment).getRewardPoints().size() <= 0 || UnlimitedAccountInfoFragment.getSelectedFriendProduct(fragment).getOriginalPaymentAmount() == null) {
                UnlimitedAccountInfoFragment.loadPaymentInfo(fragment);
            } else {
                UnlimitedAccountInfoFragment.refreshPaymentState(fragment, true);
            }
        }
    }
}
