/*
 * Runnable that asks the base activity of a ContactTabsFragment to play its show animation.
 */
package app.ui;

public class ShowAnimationRunnable implements Runnable {
    public final ContactTabsFragment screen;

    public ShowAnimationRunnable(ContactTabsFragment screen){
        this.screen = screen;
    }

    @Override
    public void run(){
        screen.mBaseActivity.animateShow();
    }
}
