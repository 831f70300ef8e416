/*
 * Click handler for one nearby-place row. On click it passes the captured place and its row
 * position to the given NearbyPlaceAdapter.PlaceClickListener.
 */
package app.ui.adapter;

import android.view.View;

import com.valretia.zippie.entities.PlaceObject;

public class PlaceClickListener implements View.OnClickListener {
    public final NearbyPlaceAdapter.PlaceViewHolder selectListener;
    public final NearbyPlaceAdapter.PlaceClickListener clickListener;
    public final PlaceObject place;
    public final int position;

    public PlaceClickListener(NearbyPlaceAdapter.PlaceViewHolder holder, NearbyPlaceAdapter.PlaceClickListener clickListener, PlaceObject place, int position) {
        this.selectListener = holder;
        this.clickListener = clickListener;
        this.place = place;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // clickListener is called with no null check, so it must be non-null when this handler is
        // built.
        this.clickListener.onPlaceClick(this.place, this.position);
    }
}
