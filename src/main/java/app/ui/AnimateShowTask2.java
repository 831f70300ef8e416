package app.ui;

public class AnimateShowTask2 implements Runnable {
    public final ContactListFragment2 activity;

    public AnimateShowTask2(ContactListFragment2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs the host activity's show animation; mBaseActivity must be set by then.
        activity.mBaseActivity.animateShow();
    }
}
