/*
 * Selects an e-gift amount when the wheel settles on a row, storing the position, refreshing the
 * amount UI and calling selectIndex with it.
 */
package app.ui;

import com.valretia.zippie.views.WheelView;

public class WheelSelectListener extends WheelView.OnWheelViewListener {
    public final EGiftAmountFragment owner;

    public WheelSelectListener(final EGiftAmountFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onSelected(int position, String item) {
        // Positions outside 0..size-1, or a missing products list, are dropped before anything is
        // stored.
        if (position < 0) return;
        if (EGiftAmountFragment.getProducts(owner) == null) return;
        if (position >= EGiftAmountFragment.getProducts(owner).size()) return;
        EGiftAmountFragment.setSelectedIndex(owner, position);
        EGiftAmountFragment.refreshAmountUi(owner);
        owner.selectIndex(EGiftAmountFragment.getSelectedIndex(owner));
    }
}
