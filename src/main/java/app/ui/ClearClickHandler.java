package app.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class ClearClickHandler implements View.OnClickListener {

	public final ShareLocationFragment owner;
	
	public ClearClickHandler(ShareLocationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The map may not exist yet, so clearing is skipped when it is null.
		if (ShareLocationFragment.getGoogleMap(owner) != null) {
			ShareLocationFragment.getGoogleMap(owner).clear();
		}
		// The list goes back to loading with the first entry selected before location settings are
		// checked again.
		ShareLocationFragment.getAdapter(owner).setLoading(true);
		ShareLocationFragment.getAdapter(owner).setSelectedIndex(0);
		ShareLocationFragment.getAdapter(owner).notifyDataSetChanged();
		AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
		animation.setDuration(0);
		// Without fill-after, the 0.5 alpha is not kept once the zero-length animation ends.
		animation.setFillAfter(false);
		ShareLocationFragment.getMyLocationView(owner).startAnimation(animation);
		ShareLocationFragment.checkLocationSettingsFor(owner);
	}

}
