/*
 * Reacts to the combo plan limit warning dialog. Confirming marks the product activity for
 * renew-and-activate, applies the stored active flag to the plan, then checks products and
 * proceeds; tapping outside does nothing.
 */
package app.ui;

import app.ui.dialog.CustomAlertDialog;

import com.valretia.zippie.utils.Utils;

public class ComboPlanLimitWarningListener implements CustomAlertDialog.AlertListener {
    public final UnlimitedComboPlanFragment owner;
    public final boolean active;

    public ComboPlanLimitWarningListener(UnlimitedComboPlanFragment owner, boolean active) {
        this.owner = owner;
        this.active = active;
    }

    @Override
    public void onClickYes() {
        // The connection check runs only when no plan products are loaded yet (null or empty);
        // with products present, the flow continues without checking the network.
        if (UnlimitedComboPlanFragment.getMyPlanProducts(owner) == null || UnlimitedComboPlanFragment.getMyPlanProducts(owner).size() == 0) {
            // check connection
            if (!Utils.isNetworkAvailable(owner.mBaseActivity)) {
                Utils.createNoConnectionDialog(owner.mBaseActivity);
                return;
            }
        }

        UnlimitedComboPlanFragment.getProductActivity(owner).setRenewAndActive(true);

        UnlimitedComboPlanFragment.setMyPlan(owner, active);

        UnlimitedComboPlanFragment.invokeCheckProductsAndProceed(owner, true);
    }

    @Override
    public void onTapOutSide() {

    }
}
