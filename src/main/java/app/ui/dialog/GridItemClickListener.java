/*
 * Handles a tap on an amount in EGiftSelectAmountDialog, and first refuses while offline. For an
 * EGiftActivity in REQUEST mode it selects the tapped product directly. Otherwise it hands the
 * position to the dialog's selectProduct.
 */
package app.ui.dialog;

import app.ui.adapter.ProductAmountAdapter;

import android.view.View;
import android.widget.AdapterView;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.BaseActivityWithApplication;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.enums.ProductOutSideType;
import com.valretia.zippie.utils.Utils;

public class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final EGiftSelectAmountDialog dialog;

    public GridItemClickListener(EGiftSelectAmountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // An offline tap shows a warning and changes nothing. The cast assumes the dialog's
        // activity is a BaseActivityWithApplication.
        if (!Utils.isNetworkAvailable(ZippieApplication.instance)) {
            Utils.showNoConnectionWarning(((BaseActivityWithApplication) dialog.getActivity()));
            return;
        }
        if (dialog.getActivity() != null && dialog.getActivity() instanceof EGiftActivity
                && ((EGiftActivity) dialog.getActivity()).getProductOutSideType() != null
                && ((EGiftActivity) dialog.getActivity()).getProductOutSideType() == ProductOutSideType.REQUEST) {
            EGiftSelectAmountDialog.getBonusLayout(dialog).setVisibility(View.GONE);
            // Change the selected position in adapter
            if (position >= 0 && position < dialog.products.size()) {
                dialog.adapter.selectPosition(position);
                EGiftSelectAmountDialog.setSelectedProduct(dialog, dialog.products.get(position));
            }
            dialog.adapter.notifyDataSetChanged();
            EGiftSelectAmountDialog.setYesButtonEnabledOf(dialog, true);
            return;
        }
        // Outside REQUEST mode, selection goes through selectProduct only when the grid exists and
        // holds a ProductAmountAdapter.
        if (dialog.amountGrid == null || !(dialog.amountGrid.getAdapter() instanceof ProductAmountAdapter)) {
            return;
        }
        dialog.selectProduct(position);
    }
}
