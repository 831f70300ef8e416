/*
 * Reports a tap on an offer wall row by passing the row's OfferWallBean to the GetMoreAdapter's
 * listener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.OfferWallBean;

public class OfferWallClickListener implements View.OnClickListener {
    private final GetMoreAdapter owner;
    private final OfferWallBean offerWall;

    public OfferWallClickListener(GetMoreAdapter getMoreAdapter, OfferWallBean offerWall) {
        this.owner = getMoreAdapter;
        this.offerWall = offerWall;
    }

    @Override
    public void onClick(View view) {
        // The listener is fetched from the owner on each click, so one set after binding is used;
        // with none set, the tap is ignored.
        if (GetMoreAdapter.getListener(owner) !=null) {
            GetMoreAdapter.getListener(owner).onOfferWallClick(offerWall);
        }
    }
}
