package app.ui;

public class ShowAnimationRunnable implements Runnable {
    public final ContactListFragment2 screen;

    public ShowAnimationRunnable(ContactListFragment2 screen){
        this.screen = screen;
    }

    @Override
    public void run(){
        screen.mBaseActivity.animateShow();
    }
}
