/*
 * Relays clicks and long clicks from a charity view holder to the owning CharityAdapter's
 * listener, looking up the clicked charity in the adapter's list; nothing happens while no
 * listener is set.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.CharityResponseObject;
import com.valretia.zippie.views.MissUniverseCharityView;

public class CharityItemClickListener implements MissUniverseCharityView.MissUniverseCharityViewHolderListener {
    public final CharityAdapter owner;

    public CharityItemClickListener(CharityAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClickHolder(int position) {
        if (owner.getListener() != null) {
            // When the header row is shown it takes position 0, so position 3 maps to list index
            // 2; without a header the position is used as is.
            int loc = !owner.isHeaderDisabled() ? position - 1 : position;

            CharityResponseObject e = CharityAdapter.getCharities(owner).get(loc);

            owner.getListener().onCharityClick(e);
        }
    }

    @Override
    public void onItemLongClickHolder(int position) {
        if (owner.getListener() != null) {
            int loc = !owner.isHeaderDisabled() ? position - 1 : position;

            CharityResponseObject e = CharityAdapter.getCharities(owner).get(loc);

            owner.getListener().onCharityAction(e, position);
        }
    }
}
