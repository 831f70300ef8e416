/*
 * Runnable that scrolls the home fragment's carousel to that fragment's stored carousel position,
 * passing false as the second scroll argument.
 */
package app.ui;

public class HomeCarouselScrollTask implements Runnable {
    public final HomeFragment homeFragment;

    public HomeCarouselScrollTask(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        HomeFragment.getCarousel(this.homeFragment).smoothScrollToPosition(HomeFragment.getCarouselPosition(this.homeFragment), false);
    }
}
