/*
 * Carries a list position fixed at creation and hands it to the wish-list amount adapter's
 * listener on tap, doing nothing while no listener is set.
 */
package app.ui.adapter;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final WishListAmountAdapter owner;
    public final int position;

    public PositionClickListener(WishListAmountAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.getListener() != null) {
            owner.getListener().onItemSelected(position);
        }
    }
}
