/*
 * Reloads the circle menu of the HomeFragment given to the constructor each time it runs.
 */
package app.ui;

public class ResultUpdateRunnable implements Runnable {

    public final HomeFragment homeFragment;

    public ResultUpdateRunnable(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void run() {
        HomeFragment.reloadCircleMenu(homeFragment);
    }
}
