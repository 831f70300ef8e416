/*
 * Runnable that marks the PromotionFragment's request as pending, unless the fragment has no
 * activity when it runs.
 */
package app.ui;

public class ShowLoadingTask implements Runnable {

    public final PromotionFragment fragment;

    public ShowLoadingTask(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }

        PromotionFragment.setRequestPending(fragment, true);
    }

}
