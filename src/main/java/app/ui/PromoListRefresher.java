/*
 * Runnable that loads one page of raffle promos into the fragment's list. The first run builds the
 * adapter and binds it to the list view. Later runs append the page only while fewer groups are
 * shown than totalRecord, and clear isLoading when they do. Every run then advances the fragment's
 * page counter.
 */
package app.ui;

import app.ui.adapter.RaffleTicketAdapter;

import com.valretia.zippie.entities.RaffleHistoryObject;

public class PromoListRefresher implements Runnable {
    public final RaffleTicketsFragment mRaffleTicketsFragment;
    public final RaffleHistoryObject mRaffleObject;

    public PromoListRefresher(RaffleTicketsFragment raffleTicketsFragment, RaffleHistoryObject raffleHistoryObject) {
        mRaffleTicketsFragment = raffleTicketsFragment;
        mRaffleObject = raffleHistoryObject;
    }

    @Override
    public void run() {
        if (RaffleTicketsFragment.getAdapter(mRaffleTicketsFragment) == null) {
            RaffleTicketsFragment.setAdapter(mRaffleTicketsFragment, new RaffleTicketAdapter(mRaffleTicketsFragment.getActivity(), mRaffleObject.getListPromo()));
            RaffleTicketsFragment.getListView(mRaffleTicketsFragment).setAdapter(RaffleTicketsFragment.getAdapter(mRaffleTicketsFragment));
        }
        else {
            //not refresh if adapter exist and full data
            if (RaffleTicketsFragment.getAdapter(mRaffleTicketsFragment).getGroupCount() < mRaffleTicketsFragment.totalRecord) {
                RaffleTicketsFragment.getAdapter(mRaffleTicketsFragment).addRules(mRaffleObject.getListPromo());
                mRaffleTicketsFragment.isLoading = false;
            }
        }
        // This runs after both branches, even when nothing was appended, so the page counter
        // advances even after every record is already shown.
        RaffleTicketsFragment.incrementPage(mRaffleTicketsFragment);
    }
}
