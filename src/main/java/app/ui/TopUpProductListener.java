package app.ui;

import app.ui.dialog.TopUpAmountSheet;

import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.entities.ProductObject;

/**
 * Applies the top-up amount picked in the sheet to the schedule being edited and reports it to the
 * activity.
 */
public class TopUpProductListener implements TopUpAmountSheet.OnAmountSelectedListener {

    public final TopUpScheduleFragment2 owner;

    public TopUpProductListener(TopUpScheduleFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onAmountSelected(ProductObject product) {
        // A null product, a detached fragment, or an activity other than TopUpActivity is ignored.
        if (product != null && owner.getActivity() != null && owner.getActivity() instanceof TopUpActivity) {
            TopUpScheduleFragment2.setDataLoadedOf(owner, true);

            // The schedule day is copied from the edit bean to the recharge bean.
            TopUpScheduleFragment2.getRechargeBeanOf(owner).setDay(TopUpScheduleFragment2.getEditBeanOf(owner).getDay());

            TopUpScheduleFragment2.getEditBeanOf(owner).setAmount(product.getAmount());
            TopUpScheduleFragment2.getEditBeanOf(owner).setConvenienceFee(product.getFee());
            // Cost is set to the product amount alone. The fee is kept separately as the
            // convenience fee.
            TopUpScheduleFragment2.getEditBeanOf(owner).setCost(product.getAmount());
            TopUpScheduleFragment2.getEditBeanOf(owner).setDestAmount(product.getDestAmount());
            // The paid currency comes from the product's currency, and the destination currency
            // from its display currency.
            TopUpScheduleFragment2.getEditBeanOf(owner).setCurrency(product.getCurrentcy());
            TopUpScheduleFragment2.getEditBeanOf(owner).setDestCurrency(product.getDisplayCurrency());

            ((TopUpActivity) owner.getActivity()).onReturnTopUpUpdateSchedule(product, TopUpScheduleFragment2.getEditBeanOf(owner).getProductGroup(), TopUpScheduleFragment2.isDataLoadedOf(owner), TopUpScheduleFragment2.getScheduleOf(owner));
        }
    }
}
