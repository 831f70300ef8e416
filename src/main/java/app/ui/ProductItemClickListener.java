/*
 * Handles a tap on an item in the unlimited plan banner list. When the host activity started from
 * MY_VODIOUT with a disabled UNLIMITED_COMBO product group, the tap only shows the group's
 * instruction text in a closable HTML dialog. Otherwise a ProductObject at that position becomes
 * the selected product, and the listener either reloads the plan or marks the account as checked.
 */
package app.ui;

import app.ui.adapter.UnlimitedPlanBannerAdapter;
import app.ui.dialog.HtmlConfirmDialog;

import android.text.TextUtils;

import com.valretia.zippie.entities.ProductObject;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.VodiOutStartType;

import io.miltec.vodi.R;

public class ProductItemClickListener implements UnlimitedPlanBannerAdapter.ProductSelectListener {
    public final UnlimitedSelectedPlanFragment target;

    public ProductItemClickListener(UnlimitedSelectedPlanFragment host) {
        this.target = host;
    }

    @Override
    public void onItemSelected(int i) {
        // All four conditions must hold: the activity has a product group, the start type is
        // MY_VODIOUT, the group's sub-product code maps to UNLIMITED_COMBO, and the group is
        // disabled.
        if (UnlimitedSelectedPlanFragment.getProductActivity(this.target).getProductGroupObject() != null
                && UnlimitedSelectedPlanFragment.getProductActivity(this.target).getVodiOutStartType() == VodiOutStartType.MY_VODIOUT
                && SubProductType.fromTypeCode(UnlimitedSelectedPlanFragment.getProductActivity(this.target).getProductGroupObject().getSubProductTypeCode())
                == SubProductType.UNLIMITED_COMBO && UnlimitedSelectedPlanFragment.getProductActivity(this.target).getProductGroupObject().isDisabled()) {
            // An empty instruction means the tap does nothing at all.
            if (!TextUtils.isEmpty(UnlimitedSelectedPlanFragment.getProductActivity(this.target).getProductGroupObject().getInstruction())) {
                String string = this.target.mBaseActivity.getResources().getString(R.string.common_close_str);
                final HtmlConfirmDialog newInstance = HtmlConfirmDialog.newInstance("", UnlimitedSelectedPlanFragment.getProductActivity(this.target).getProductGroupObject().getInstruction(), string, true);
                // ProductDialogHideListener receives this listener and the dialog it should act
                // on.
                newInstance.setListener(new ProductDialogHideListener(this, newInstance));
                newInstance.showFromActivity(this.target.mBaseActivity);
            }
        } else if (UnlimitedSelectedPlanFragment.getAmountAdapter(this.target).getItem(i) instanceof ProductObject) {
            UnlimitedSelectedPlanFragment.setSelectedProduct(this.target, (ProductObject) UnlimitedSelectedPlanFragment.getAmountAdapter(this.target).getItem(i));
            // If the activity's already selected product has the same non-empty product code, that
            // activity object is used as the current product.
            if (UnlimitedSelectedPlanFragment.getProductActivity(this.target).getSelectProductObject() != null && !TextUtils.isEmpty(UnlimitedSelectedPlanFragment.getProductActivity(this.target).getSelectProductObject().getProductCode()) && UnlimitedSelectedPlanFragment.getProductActivity(this.target).getSelectProductObject().getProductCode().equals(UnlimitedSelectedPlanFragment.getChosenProduct(this.target).getProductCode())) {
                UnlimitedSelectedPlanFragment.setCurrentProduct(this.target, UnlimitedSelectedPlanFragment.getProductActivity(this.target).getSelectProductObject());
            }
            // If the payment amount, the reward points list or the original payment amount is
            // missing, or the reward list is empty, the plan is reloaded. Otherwise the account is
            // marked as checked.
            if (UnlimitedSelectedPlanFragment.getTargetProduct(this.target).getPaymentAmount() == null || UnlimitedSelectedPlanFragment.getBaseProduct(this.target).getRewardPoints() == null || UnlimitedSelectedPlanFragment.getCartProduct(this.target).getRewardPoints().size() <= 0 || UnlimitedSelectedPlanFragment.getRefProduct(this.target).getOriginalPaymentAmount() == null) {
                UnlimitedSelectedPlanFragment.reloadPlan(this.target);
            } else {
                UnlimitedSelectedPlanFragment.setAccountChecked(this.target, true);
                UnlimitedSelectedPlanFragment.applyAccountStateTo(this.target, true);
            }
        }
    }
}
