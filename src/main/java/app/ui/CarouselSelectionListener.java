/*
 * Keeps the fragment's selected mode in step with the carousel: when an item is selected, the mode
 * at that index becomes the fragment's mode, the position is stored and the header is refreshed.
 * Deselection does nothing.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.carousel.CarouselView;

import app.util.SoundEffectPlayer;

import io.miltec.vodi.R;

public class CarouselSelectionListener implements CarouselView.OnItemSelectedListener {
		
		public final HomeFragment ownerFragment;
		
		public CarouselSelectionListener (HomeFragment ownerFragment) {
			this.ownerFragment = ownerFragment;
		}
		
		@Override
		public void onItemSelected(CarouselView parent, int oldPosition, int newPosition,
									RecyclerView.Adapter adapter, boolean isAutomatic) {
			
			// Ignores positions with no matching mode and fragments that are detached, so the
			// lookup by newPosition cannot run past the end of the list.
			if (ownerFragment.getModes() == null || ownerFragment.getModes().size() <= newPosition
										|| ownerFragment.getActivity() == null || !ownerFragment.isAdded())
				return;
			
			// The sliding sound plays only for automatic changes.
			if (isAutomatic)
				SoundEffectPlayer.getInstance(ownerFragment.getActivity()).playSound(R.raw.carousel_sliding);
			ownerFragment.setSelectedMode(ownerFragment.getModes().get(newPosition));
			ownerFragment.setCarouselPosition(newPosition);
			// The header refreshes last, so it shows both the new mode and the new position.
			ownerFragment.refreshHeader(true);
		}
		
		@Override
		public void onItemDeselected(CarouselView parent, int oldPosition,
									int newPosition, RecyclerView.Adapter adapter) {
		}
	}
