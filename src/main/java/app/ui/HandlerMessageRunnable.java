/*
 * When run, sends an empty message with what 0 to the handler that SplashFragment.getHandler
 * returns for the held fragment.
 */
package app.ui;

public class HandlerMessageRunnable implements Runnable {
    public final SplashFragment fragment;

    public HandlerMessageRunnable(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override
    public void run() {
        SplashFragment.getHandler(this.fragment).sendEmptyMessage(0);
    }
}
