/*
 * On click, resets the top-up activity's group type to EMPTY and then asks it to load products
 * again for its current order info.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.enums.TopUpGroupType;

public class TopUpClickListener implements View.OnClickListener {

    public final TopUpEditDayFragment fragment;

    public TopUpClickListener(TopUpEditDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The group type is set before callApiGetProduct, so the product call runs with EMPTY.
        TopUpEditDayFragment.getTopUpActivity(fragment).setTopUpGroupType(TopUpGroupType.EMPTY);
        TopUpEditDayFragment.getTopUpActivity(fragment).callApiGetProduct(TopUpEditDayFragment.getTopUpActivity(fragment).getOrderInfoObject());
    }
}
