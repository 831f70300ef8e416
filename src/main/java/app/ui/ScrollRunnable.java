/*
 * Runnable that smooth-scrolls the HomeFragment's carousel to the fragment's stored carousel
 * position when run.
 */
package app.ui;

public class ScrollRunnable implements Runnable {

    public final HomeFragment host;

    public ScrollRunnable(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        HomeFragment.getCarousel(host).smoothScrollToPosition(HomeFragment.getCarouselPosition(host), false);
    }
}
