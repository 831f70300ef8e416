package app.ui;

public class ContactTabAnimateShowTask implements Runnable {
    public final ContactListFragment2 activity;

    public ContactTabAnimateShowTask(ContactListFragment2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs the host activity's show animation; mBaseActivity must be set by then.
        activity.mBaseActivity.animateShow();
    }
}
