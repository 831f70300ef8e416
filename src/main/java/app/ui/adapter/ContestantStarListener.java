/*
 * Star-row click handler for ContestantAdapter: on click or long click it reads the adapter's
 * listener, item list and searching flag through static accessors, turns the position into a list
 * index, and passes that contestant to onItemSelected.
 */
package app.ui.adapter;

import com.valretia.zippie.entities.ContestantObject;
import com.valretia.zippie.views.MissUniverseVotesStarViewHolder;

public class ContestantStarListener implements MissUniverseVotesStarViewHolder.MissUniverseStarViewListener {
    private final ContestantAdapter owner;

    public ContestantStarListener(ContestantAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClickHolder(int position) {
        if (ContestantAdapter.listenerOf(owner) != null
                && ContestantAdapter.itemsOf(owner) != null && ContestantAdapter.itemsOf(owner).size() > 0
                && position >= 0) {
            // When not searching, row 0 is not an item, so position 4 maps to index 3; while
            // searching, positions map directly.
            ContestantObject contestantItem = ContestantAdapter.itemsOf(owner).get(!ContestantAdapter.searchingOf(owner) ? position - 1 : position);

            ContestantAdapter.listenerOf(owner).onItemSelected(contestantItem);
        }
    }

    @Override
    public void onItemLongClickHolder(int position) {
        if (ContestantAdapter.listenerOf(owner) != null
                && ContestantAdapter.itemsOf(owner) != null && ContestantAdapter.itemsOf(owner).size() > 0
                && position >= 0) {
            ContestantObject contestantItem = ContestantAdapter.itemsOf(owner).get(!ContestantAdapter.searchingOf(owner) ? position - 1 : position);

            // A long click reports through onItemSelected as well, the same as a plain click.
            ContestantAdapter.listenerOf(owner).onItemSelected(contestantItem);
        }
    }
}
