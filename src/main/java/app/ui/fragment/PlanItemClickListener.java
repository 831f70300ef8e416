/*
 * Item click handler shared by the top-up fragment's amount grid and its product group list. Taps
 * made while offline only show a warning, and taps are ignored while itemClickDisabled is set.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.ui.adapter.ProductAmountAdapter;
import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.utils.Utils;

// Handles taps on the amount grid or on the product group list
public class PlanItemClickListener implements AdapterView.OnItemClickListener {
    public final TopUpAmountFragment plan;

    public PlanItemClickListener(TopUpAmountFragment topUpAmountFragment) {
        this.plan = topUpAmountFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(plan.mBaseActivity);
        } else if (!plan.itemClickDisabled) {
            GridView amountGrid = plan.amountGrid;
            // When there is no grid holding a ProductAmountAdapter, the tap counts as a group
            // choice: position i selects from productGroups, and products are requested for that
            // group's code.
            if (amountGrid == null || !(amountGrid.getAdapter() instanceof ProductAmountAdapter)) {
                plan.selectedGroup = plan.productGroups.get(i);
                plan.requestProductsForNumber(plan.selectedGroup.getCode());
            } else {
                // Tapping the amount already selected, or a position past the adapter count, does
                // not select it again, but the adapter is refreshed in both cases.
                if (plan.selectedIndex != i && i < plan.productAdapter.getCount()) {
                    plan.selectAmount(i);
                }
                plan.productAdapter.notifyDataSetChanged();
            }
        }
    }
}
