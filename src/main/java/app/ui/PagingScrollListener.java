/*
 * Pages more raffle ticket details into a RaffleTicketsFragment as its list is scrolled, sending
 * one request at a time until the adapter holds all records.
 */
package app.ui;

import android.widget.AbsListView;

import app.api.SdkRegistry;

import com.valretia.zippie.sdk.AppRequest;

public class PagingScrollListener implements AbsListView.OnScrollListener {

    public final RaffleTicketsFragment owner;

    public PagingScrollListener(RaffleTicketsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (RaffleTicketsFragment.getAdapter(owner) != null) {
            // Once the adapter's group count reaches the fragment's totalRecord, scrolling never
            // requests again.
            if (RaffleTicketsFragment.getAdapter(owner).getGroupCount() >= owner.totalRecord) {
                return;
            }
            // Load the next page when the list is scrolled close to its end
            if ((view.getLastVisiblePosition() >= totalItemCount - 11)) {
                // isLoading is set before the request is made, so further scroll callbacks send
                // nothing until it is cleared again.
                if (!owner.isLoading) {
                    owner.isLoading = true;
                    AppRequest request2 = SdkRegistry.getInstance().getChat().createRaffleInfoDetailRequest(
                            RaffleTicketsFragment.getRaffleId(owner),
                            RaffleTicketsFragment.getPage(owner),
                            RaffleTicketsFragment.getPageSize(owner)
                    );

                    RaffleTicketsFragment.getRequestHashMap(owner).put(request2.id, request2);
                }
            }
        }
    }

}
