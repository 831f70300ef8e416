/*
 * Reports the sheet's selected product to the sheet's listener when the bound view is clicked,
 * then hides the sheet if its activity is a BaseActivityWithApplication; with no listener set, a
 * click does nothing.
 */
package app.ui.dialog;

import android.view.View;

import com.valretia.zippie.activities.BaseActivityWithApplication;

public class ActionClickListener implements View.OnClickListener {
	public final TopUpAmountSheet owner;

	public ActionClickListener(TopUpAmountSheet topUpAmountSheet) {
		owner = topUpAmountSheet;
	}

	@Override
	public void onClick(View v) {
		if (TopUpAmountSheet.getListener(owner) != null) {
			TopUpAmountSheet.getListener(owner).onAmountSelected(TopUpAmountSheet.getSelectedProduct(owner));
			if (owner.getActivity() != null && owner.getActivity() instanceof BaseActivityWithApplication) {
				owner.hideFromActivity((BaseActivityWithApplication) owner.getActivity());
			}
		}
	}
}
