/*
 * Runs the show animation of the base activity that hosts the contact tabs fragment held by this
 * task.
 */
package app.ui;

public class ContactTabAnimateShowTask implements Runnable {
    public final ContactTabsFragment activity;

    public ContactTabAnimateShowTask(ContactTabsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBaseActivity.animateShow();
    }
}
