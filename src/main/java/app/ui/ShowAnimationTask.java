package app.ui;

// Runs the activity's show animation via animateShow().
public class ShowAnimationTask implements Runnable {
    public final ContactListNotificationListener host;

    public ShowAnimationTask(ContactListNotificationListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The fragment must still hold mBaseActivity when this runs.
        host.fragment.mBaseActivity.animateShow();
    }
}
