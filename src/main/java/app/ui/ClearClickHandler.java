/*
 * Click handler that resets the location picker. It clears what is drawn on the map, returns the
 * adapter to pin mode on its first row, dims the my-location view to half opacity and then
 * rechecks location settings.
 */
package app.ui;

import app.core.main.ui.LocationPickerFragment;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ClearClickHandler implements View.OnClickListener {

	public final LocationPickerFragment owner;
	
	public ClearClickHandler(LocationPickerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The map may not exist yet, so clearing is skipped when it is null.
		if (LocationPickerFragment.getGoogleMap(owner) != null) {
			LocationPickerFragment.getGoogleMap(owner).clear();
		}
		LocationPickerFragment.getAdapter(owner).setPinLocation(true);
		LocationPickerFragment.getAdapter(owner).setSelectedPosition(0);
		LocationPickerFragment.getAdapter(owner).notifyDataSetChanged();
		AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
		animation.setDuration(0);
		// With fill-after, the 0.5 alpha is kept once the zero-length animation ends.
		animation.setFillAfter(true);
		LocationPickerFragment.getMyLocationView(owner).startAnimation(animation);
		LocationPickerFragment.checkLocationSettingsFor(owner);
	}

}
