/*
 * Hides the home fragment's circle image while the carousel scrolls, shows it again when scrolling
 * ends, and updates the header for the mode at the old index when the carousel asks for a
 * background update. Each callback reaches the fragment's views and modes through static accessors
 * on the fragment given to the constructor.
 */
package app.ui;

import android.view.View;

import com.valretia.zippie.views.carousel.CarouselView;

public class CarouselScrollListener extends CarouselView.OnScrollListener {
    public final HomeFragment parent;

    public CarouselScrollListener(HomeFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onMove(int pIndex) {
        super.onMove(pIndex);
    }

    @Override
    public void onScrollBegin(CarouselView carouselView) {
        super.onScrollBegin(carouselView);
        // The circle image leaves the layout while the carousel scrolls.
        HomeFragment.getCircleImage(this.parent).setVisibility(View.GONE);
    }

    @Override
    public void onScrollEnd(CarouselView carouselView) {
        super.onScrollEnd(carouselView);
        // The image comes back when scrolling stops.
        HomeFragment.getCircleImage(this.parent).setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrolled(CarouselView carouselView, int pIndex, int oldIndex, float offsetX) {
        super.onScrolled(carouselView, pIndex, oldIndex, offsetX);
        // Skips the header update if there are no modes, if oldIndex is past the end (oldIndex 3
        // with three modes), if there is no carousel, or if the carousel needs no background
        // update.
        if (!(HomeFragment.getModes(this.parent) == null || HomeFragment.getModes(this.parent).size() <= oldIndex || HomeFragment.getCarousel(this.parent) == null || !HomeFragment.getCarousel(this.parent).isNeedUpdateBg())) {
            HomeFragment.updateHeaderState(this.parent, false, false, HomeFragment.getModes(this.parent).get(oldIndex));
        }
    }
}
