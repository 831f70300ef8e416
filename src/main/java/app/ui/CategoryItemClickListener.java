/*
 * Handles a tap on a carousel item for a HomeFragment. When the fragment's mode list covers the
 * tapped position and the fragment is attached, it plays a sound, stores the mode at that position
 * and the carousel position on the fragment, and then asks the fragment to open that selection.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.carousel.CarouselView;

import app.util.SoundEffectPlayer;

import io.miltec.vodi.R;

public class CategoryItemClickListener implements CarouselView.OnItemClickListener {

    public final HomeFragment target;

    public CategoryItemClickListener(HomeFragment target) {
        this.target = target;
    }

    @Override
    public void onItemClick(
            RecyclerView.Adapter adapter, View itemView,
            int viewPos, int position) {
        // The position must be below the list size, so a tap on position 3 with 3 modes does
        // nothing. The activity check also keeps a null context away from the sound player.
        if (HomeFragment.getModes(target) != null && HomeFragment.getModes(target).size() > position
                && target.getActivity() != null && target.isAdded()) {
            SoundEffectPlayer.getInstance(target.getActivity()).playSound(R.raw.choose_category);
            TopMenuSelectedMode selectedMode = HomeFragment.getModes(target).get(position);
            HomeFragment.setSelectedMode(target, selectedMode);
            HomeFragment.setCarouselPosition(target, position);
            HomeFragment.triggerOpenSelected(target);
        }
    }
}
