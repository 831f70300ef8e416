package app.ui;

public class ScrollToPositionTask2 implements Runnable {
    public final HomeFragment homeFragment;

    public ScrollToPositionTask2(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        // The position is read when the task runs, not when it is created.
        HomeFragment.getCarousel(this.homeFragment).smoothScrollToPosition(HomeFragment.getCarouselPosition(this.homeFragment), false);
    }
}
