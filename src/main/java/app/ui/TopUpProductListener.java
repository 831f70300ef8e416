/*
 * Applies an amount chosen in TopUpAmountSheet to TransferFragment's edit bean and reports it to
 * the hosting TopUpActivity with the product group, the loaded flag and the schedule. Nothing
 * happens for a null product or when the fragment is not attached to a TopUpActivity.
 */
package app.ui;

import app.ui.dialog.TopUpAmountSheet;

import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.ProductObject;

public class TopUpProductListener implements TopUpAmountSheet.OnAmountSelectedListener {

    public final TransferFragment owner;

    public TopUpProductListener(TransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAmountSelected(ProductObject product) {
        if (product != null && owner.getActivity() != null && owner.getActivity() instanceof TopUpActivity) {
            // Set before the report, so onReturnTopUpUpdateSchedule always receives true from
            // here.
            TransferFragment.setDataLoadedOf(owner, true);

            // Copies the day from the edit bean to the recharge bean before the edit bean's
            // amounts are overwritten.
            TransferFragment.getRechargeBeanOf(owner).setDay(TransferFragment.getEditBeanOf(owner).getDay());

            TransferFragment.getEditBeanOf(owner).setAmount(product.getAmount());
            TransferFragment.getEditBeanOf(owner).setConvenienceFee(product.getFee());
            // The cost is the product amount without the fee; the fee is kept apart as the
            // convenience fee.
            TransferFragment.getEditBeanOf(owner).setCost(product.getAmount());
            TransferFragment.getEditBeanOf(owner).setDestAmount(product.getDestAmount());
            TransferFragment.getEditBeanOf(owner).setCurrency(product.getCurrentcy());
            TransferFragment.getEditBeanOf(owner).setDestCurrency(product.getDisplayCurrency());

            ((TopUpActivity) owner.getActivity()).onReturnTopUpUpdateSchedule(product, TransferFragment.getEditBeanOf(owner).getProductGroup(), TransferFragment.isDataLoadedOf(owner), TransferFragment.getScheduleOf(owner));
        }
    }
}
