package app.ui.adapter;

import com.valretia.zippie.entities.CharityResponseObject;
import com.valretia.zippie.views.MissUniverseCharityView;

/**
 * Maps charity row positions to list indexes before calling the adapter's select listener.
 */
public class CharityItemClickListener implements MissUniverseCharityView.MissUniverseCharityViewHolderListener {
    public final CharityAdapter owner;

    public CharityItemClickListener(CharityAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClickHolder(int position) {
        if (CharityAdapter.getSelectListener(owner) != null) {
            // While the header row is shown it takes position 0, so for example position 3 reads
            // index 2.
            int loc = !CharityAdapter.isHeaderDisabled(owner) ? position - 1 : position;

            CharityResponseObject e = (CharityResponseObject) CharityAdapter.getCharities(owner).get(loc);

            CharityAdapter.getSelectListener(owner).onCharitySelected(e);
        }
    }

    @Override
    public void onItemLongClickHolder(int position) {
        if (CharityAdapter.getSelectListener(owner) != null) {
            int loc = !CharityAdapter.isHeaderDisabled(owner) ? position - 1 : position;

            CharityResponseObject e = (CharityResponseObject) CharityAdapter.getCharities(owner).get(loc);

            // The long click passes the raw adapter position on, not the list index.
            CharityAdapter.getSelectListener(owner).onCharityLongClick(e, position);
        }
    }
}
